/*
 * Plays a video file stored in the app's assets in a full-screen window, and closes itself when
 * playback ends. The file name arrives as an intent extra set by getLaunchIntentForAssets. A
 * MediaPlayer is created and prepared in onResume, and it draws into SBVideoView once the view's
 * surface is ready. onPause releases the player, so each return to the screen plays the video from
 * the start.
 */
package com.dalvilor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;

import com.fisher_price.smart_connect_china.R;
import com.bratevik.view.SBVideoView;

public class VideoPlayerActivity extends BaseActivity {

    /**
     * Extra key linking getLaunchIntentForAssets to onCreate.
     */
    private static final String sAssetsFilenameKey = "assetsFilename";

    private SBVideoView mVideoView;
    private String mAssetsFilename;
    private MediaPlayer mMediaPlayer;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Static methods
    ////////////////////////////////////////////////////////////////////////////////////////////////
    public static Intent getLaunchIntentForAssets(Context context, String assetsFilename) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(sAssetsFilenameKey, assetsFilename);
        return intent;
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Overrides
    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        super.onCreate(savedInstanceState);

        mAssetsFilename = getIntent().getStringExtra(sAssetsFilenameKey);
        
        setContentView(R.layout.activity_video_player);

        mVideoView = (SBVideoView)findViewById(R.id.videoView);
        mVideoView.setMediaController(new MediaController(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Any exception from here on, such as an asset that cannot be opened, is only printed.
            // The activity stays open with no video.
            AssetFileDescriptor afd = getAssets().openFd(mAssetsFilename);
            mMediaPlayer = new MediaPlayer();
            try {
                mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                // The descriptor is closed as soon as setDataSource returns or throws.
                afd.close();
            }
            // Preparation finishes in the background; playback begins in onPrepared.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts first. The display is attached after the view's surface
                    // exists, and the view is then sized to fit the video's aspect ratio.
                    mMediaPlayer.start();
                    mVideoView.waitForSurface();
                    mMediaPlayer.setDisplay(mVideoView.getHolder());
                    mVideoView.setVideoSize(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight(), SBVideoView.VIEW_MODE.ASPECT_FIT);
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    // The activity closes itself when the video ends.
                    finish();
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // The player is missing if the asset could not be opened
        if (null != mMediaPlayer) {
            // Releasing here means onResume always builds a new player, which restarts the video
            // from the beginning.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }    
}
