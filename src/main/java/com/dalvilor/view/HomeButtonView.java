/*
 * Shows a head-shaped home button that plays a one-time open-and-close frame animation on the
 * first touch after install. The first touch is remembered in default shared preferences. A double
 * tap stops any animation, shows the closed frame and reports the action to the listener. A
 * java.util.Timer drives the animation, but each tick is posted to the UI thread, so
 * mCurrentFrameIndex and mTimer change only there. updateUI maps the frame index to a drawable.
 */
package com.dalvilor.view;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.fisher_price.smart_connect_china.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Displays an animation when initially touched.
 * Sends the home action when double tapped.
 */
public class HomeButtonView extends ImageView {

    /**
     * Key in the default shared preferences. Once it is true, later touches, including after
     * restarts, never start the animation.
     */
    private static final String sHasPlayedAnimationKey = "homeButtonViewHasPlayedAnimation";
    /**
     * The value 0 is the closed image and 1 to 32 are animation steps. mTimer is non-null only
     * while the animation runs.
     */
    private int mCurrentFrameIndex;
    private GestureDetector mGestureDector;
    private Timer mTimer;
    private HomeButtonViewListener mListener;

    public HomeButtonView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        // All touches go to this detector through onTouchEvent, so these callbacks are the view's
        // only touch handling.
        mGestureDector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {

                // Kicks off the start of the animation.
                // The animation is only played on the first touch ever.
                if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean(sHasPlayedAnimationKey, false)) {
                    // Kick off the "head adjust" if this is the first run.
                    if (mTimer == null) {
                        // The mTimer == null check stops a second touch from starting another
                        // timer while one is running.
                        mCurrentFrameIndex = 1;
                        mTimer = new Timer();
                        // The timer fires every 41 ms, about 24 frames per second, starting at
                        // once. Going from frame 1 past 32 takes 32 ticks, about 1.3 seconds.
                        mTimer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A tick posted before a double tap or the final tick
                                        // cancelled the timer may still run. This null check makes
                                        // such a leftover tick do nothing.
                                        if (mTimer != null) {
                                            // Advance the current frame until we hit the last frame.
                                            mCurrentFrameIndex++;
                                            // After frame 32 the timer stops and the index returns
                                            // to 0, so the following updateUI shows the closed
                                            // image.
                                            if (mCurrentFrameIndex > 32) {
                                                mTimer.cancel();
                                                mTimer = null;
                                                mCurrentFrameIndex = 0;
                                            }

                                            // Update the UI.
                                            updateUI();
                                        }
                                    }
                                });
                            }
                        }, 0, 41);
                    }

                    // Set the "has played" flag.
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(sHasPlayedAnimationKey, true).commit();
                }

                // Returning true from onDown lets GestureDetector keep receiving the gesture,
                // which it needs to detect a double tap.
                return true;
            }

            // mListener is called without a null check, so setListener must be called before the
            // user can double tap.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Reset the open/close head animation.
                mCurrentFrameIndex = 0;
                // Cancelling here means a first-touch animation cut short by a double tap is never
                // replayed, because the preference flag is already committed.
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }

                // Tell our listener about the event.
                mListener.onAction(HomeButtonView.this);

                // Force an update of the UI.
                updateUI();

                return true;
            }
        });

        // Initial update of the UI. This will be the "off" state of the home button view.
        updateUI();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is passed to the detector, and because onDown returns true the view consumes
        // every touch sequence.
        return mGestureDector.onTouchEvent(event);
    }

    /**
     * The listener is required by onDoubleTap. See the note above it.
     */
    public void setListener(HomeButtonViewListener listener) {
        mListener = listener;
    }

    /**
     * Resets the frame to the initial start frame.
     */
    public void reset() {
        // Does not cancel a running timer. If the animation is running, its next tick advances
        // from 0 to 1 and the animation continues.
        mCurrentFrameIndex = 0;
        updateUI();
    }

    private void updateUI() {
        // Frames 1 to 6 open the head, 7 to 26 hold it open for 20 ticks (about 820 ms), and 27 to
        // 32 close it. Any index outside 0 to 32 leaves the current image unchanged.
        switch (mCurrentFrameIndex) {
            case 0: {
                this.setImageResource(R.drawable.home_button_closed);
            } break;
            case 1: {
                this.setImageResource(R.drawable.home_button_open_frame01);
            } break;
            case 2: {
                this.setImageResource(R.drawable.home_button_open_frame02);
            } break;
            case 3: {
                this.setImageResource(R.drawable.home_button_open_frame03);
            } break;
            case 4: {
                this.setImageResource(R.drawable.home_button_open_frame04);
            } break;
            case 5: {
                this.setImageResource(R.drawable.home_button_open_frame05);
            } break;
            case 6: {
                this.setImageResource(R.drawable.home_button_open_frame06);
            } break;
            // Repeating the opened image here holds the head open without extra drawables.
            case 7: {
                this.setImageResource(R.drawable.home_button_opened);
            } break;
            case 8: {
                this.setImageResource(R.drawable.home_button_opened);
            } break;
            case 9: {
                this.setImageResource(R.drawable.home_button_opened);
            } break;
            case 10: {
                this.setImageResource(R.drawable.home_button_opened);
            } break;
            case 11: {
                this.setImageResource(R.drawable.home_button_opened);
            } break;
            case 12: {
                this.setImageResource(R.drawable.home_button_opened);
            } break;
            case 13: {
                this.setImageResource(R.drawable.home_button_opened);
            } break;
            case 14: {
                this.setImageResource(R.drawable.home_button_opened);
            } break;
            case 15: {
                this.setImageResource(R.drawable.home_button_opened);
            } break;
            case 16: {
                this.setImageResource(R.drawable.home_button_opened);
            } break;
            case 17: {
                this.setImageResource(R.drawable.home_button_opened);
            } break;
            case 18: {
                this.setImageResource(R.drawable.home_button_opened);
            } break;
            case 19: {
                this.setImageResource(R.drawable.home_button_opened);
            } break;
            case 20: {
                this.setImageResource(R.drawable.home_button_opened);
            } break;
            case 21: {
                this.setImageResource(R.drawable.home_button_opened);
            } break;
            case 22: {
                this.setImageResource(R.drawable.home_button_opened);
            } break;
            case 23: {
                this.setImageResource(R.drawable.home_button_opened);
            } break;
            case 24: {
                this.setImageResource(R.drawable.home_button_opened);
            } break;
            case 25: {
                this.setImageResource(R.drawable.home_button_opened);
            } break;
            case 26: {
                this.setImageResource(R.drawable.home_button_opened);
            } break;
            case 27: {
                // The closing frames end at 32. The next tick resets the index to 0, and updateUI
                // then shows home_button_closed.
                this.setImageResource(R.drawable.home_button_close_frame01);
            } break;
            case 28: {
                this.setImageResource(R.drawable.home_button_close_frame02);
            } break;
            case 29: {
                this.setImageResource(R.drawable.home_button_close_frame03);
            } break;
            case 30: {
                this.setImageResource(R.drawable.home_button_close_frame04);
            } break;
            case 31: {
                this.setImageResource(R.drawable.home_button_close_frame05);
            } break;
            case 32: {
                this.setImageResource(R.drawable.home_button_close_frame06);
            } break;
        }
    }

    public interface HomeButtonViewListener {
        void onAction(HomeButtonView homeButtonView);
    }
}
