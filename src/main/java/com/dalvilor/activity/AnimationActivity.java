/*
 * Plays a looping full-screen video from the app's assets, chosen by AnimationManager's current
 * animation type, and draws a star animation wherever the screen is touched. The MediaPlayer
 * exists only between onResume and onPause: onResume opens the asset and prepares a new player
 * asynchronously, and once it is prepared the player starts and is attached to the video view's
 * surface; onPause releases the player. Touches on the video move the star image view so it is
 * centred on the finger, then replay its 32 frames, and its finish callback hides it again. The
 * home button view is the way out of this screen, and onKeyDown swallows hardware keys.
 */
package com.dalvilor.activity;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.fisher_price.smart_connect_china.R;
import com.bratevik.view.SBAnimatedImageView;
import com.bratevik.view.SBVideoView;
import com.dalvilor.model.AnimationManager;
import com.dalvilor.view.HomeButtonView;

public class AnimationActivity extends BaseActivity {
    private static final String sTAG = AnimationActivity.class.getSimpleName();

    private SBVideoView mVideoView;
    /**
     * Null whenever the activity is paused, or when onResume failed before creating a player;
     * onPause relies on this to know whether there is anything to release.
     */
    private MediaPlayer mMediaPlayer;
    private SBAnimatedImageView mAnimatedImageView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so both calls come before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_animation);

        mVideoView = (SBVideoView) findViewById(R.id.animation_videoView);
        mVideoView.setMediaController(new MediaController(this));
        // This listener reads mAnimatedImageView only when a touch arrives, so it is safe that the
        // field is assigned a few lines below.
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent e) {
                int action = e.getActionMasked();

                // Only the first finger down starts the star; moves, ups and later pointers are
                // ignored.
                if (action == MotionEvent.ACTION_DOWN) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAnimatedImageView.getLayoutParams();
                    // Centres the star on the touch point: with a 100-pixel-wide star and a touch
                    // at x = 300, leftMargin becomes 300 - 50 = 250. This only centres when the
                    // layout gives the view a fixed size; MATCH_PARENT (-1) and WRAP_CONTENT (-2)
                    // halve to 0 and -1.
                    params.leftMargin = (int) e.getX() - params.width / 2;
                    params.topMargin = (int) e.getY() - params.height / 2;

                    mAnimatedImageView.setLayoutParams(params);

                    mAnimatedImageView.setVisibility(View.VISIBLE);
                    // Resetting before play restarts the animation from the first frame even if an
                    // earlier touch's playback has not finished.
                    mAnimatedImageView.reset();
                    mAnimatedImageView.play();
                }

                // Returning true consumes every event, so the video view's own onTouchEvent never
                // runs and the rest of each gesture keeps coming to this listener.
                return true;
            }
        });

        mAnimatedImageView = (SBAnimatedImageView) findViewById(R.id.animation_touchStarAnimatedImageView);
        // At 24 frames per second the 32 frames below take about 1.33 seconds per play.
        mAnimatedImageView.setFramerate(24);
        mAnimatedImageView.setResetWhenFinished(true);
        mAnimatedImageView.setImageResourceIDs(new int[] { R.drawable.touch_star_frame01,
                                                           R.drawable.touch_star_frame02,
                                                           R.drawable.touch_star_frame03,
                                                           R.drawable.touch_star_frame04,
                                                           R.drawable.touch_star_frame05,
                                                           R.drawable.touch_star_frame06,
                                                           R.drawable.touch_star_frame07,
                                                           R.drawable.touch_star_frame08,
                                                           R.drawable.touch_star_frame09,
                                                           R.drawable.touch_star_frame10,
                                                           R.drawable.touch_star_frame11,
                                                           R.drawable.touch_star_frame12,
                                                           R.drawable.touch_star_frame13,
                                                           R.drawable.touch_star_frame14,
                                                           R.drawable.touch_star_frame15,
                                                           R.drawable.touch_star_frame16,
                                                           R.drawable.touch_star_frame17,
                                                           R.drawable.touch_star_frame18,
                                                           R.drawable.touch_star_frame19,
                                                           R.drawable.touch_star_frame20,
                                                           R.drawable.touch_star_frame21,
                                                           R.drawable.touch_star_frame22,
                                                           R.drawable.touch_star_frame23,
                                                           R.drawable.touch_star_frame24,
                                                           R.drawable.touch_star_frame25,
                                                           R.drawable.touch_star_frame26,
                                                           R.drawable.touch_star_frame27,
                                                           R.drawable.touch_star_frame28,
                                                           R.drawable.touch_star_frame29,
                                                           R.drawable.touch_star_frame30,
                                                           R.drawable.touch_star_frame31,
                                                           R.drawable.touch_star_frame32 });

        mAnimatedImageView.setListener(new SBAnimatedImageView.SBAnimatedImageViewListener() {
            @Override public void onDidFinish() {
                // Hides the star after each play so it shows only while animating.
                mAnimatedImageView.setVisibility(View.INVISIBLE);
            }
        });
        // Starts hidden until the first touch.
        mAnimatedImageView.setVisibility(View.INVISIBLE);

        HomeButtonView homeButtonView = (HomeButtonView) findViewById(R.id.animation_homeButtonView);
        homeButtonView.setListener(new HomeButtonView.HomeButtonViewListener() {
            @Override public void onAction(HomeButtonView homeButtonView) {
                finish();
            }
        });
    }

    @Override public void onResume() {
        super.onResume();

        try {
            // If the current type's filename has no matching asset, openFd throws before any
            // player is created; the catch below logs it, the screen stays without video and
            // mMediaPlayer stays null.
            AssetFileDescriptor afd = getAssets().openFd(AnimationManager.sharedInstance(this).getFilenameForCurrentAnimationType());

            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setLooping(true);
            // The offset and length are needed because an asset descriptor can point into a larger
            // packed file rather than at a file of its own.
            mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // Closed once setDataSource has returned, since the player no longer needs this
            // descriptor.
            afd.close();
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override public void onPrepared(MediaPlayer mp) {
                    // Playback starts before the surface is attached, so the display is connected
                    // afterwards once waitForSurface returns.
                    mMediaPlayer.start();

                    mVideoView.waitForSurface();
                    mMediaPlayer.setDisplay(mVideoView.getHolder());
                    // The video's real width and height are known only after preparation, which is
                    // why sizing happens here and not in onCreate.
                    mVideoView.setVideoSize(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight(), SBVideoView.VIEW_MODE.ASPECT_FILL);
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void onPause() {
        super.onPause();

        if (mMediaPlayer != null) {
            // Releasing in onPause frees the decoder whenever the screen leaves the foreground;
            // onResume builds a fresh player every time, so the pair must stay balanced.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    // Disable hardware buttons
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called, so the Activity's default key handling, including Back, never runs;
        // leaving is only through the home button, which calls finish.
        return false;
    }
}
