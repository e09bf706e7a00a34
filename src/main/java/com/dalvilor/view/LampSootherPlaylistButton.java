package com.dalvilor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Custom button that distinguishes a short tap from a long press.
 *
 * Tapping the button for a short time will select it, whereas pressing and
 * holding the button for a longer time will toggle it.
 *
 * This class works by kicking off a timer whenever the button is touched.
 * In the timer's callback, the toggle method is called on the button's
 * listener. If the user lifts their finger before the timer fires, then
 * the select method is called instead and the timer is canceled.
 */
public class LampSootherPlaylistButton extends ImageButton {
    /**
     * Non-null only while a press is held and the 1000 ms toggle has not fired yet.
     */
    private Timer mTimer;
    private LampSootherPlaylistButtonListener mListener;

    public LampSootherPlaylistButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Holding for 1000 ms toggles; releasing sooner selects.
                        final Timer timer = new Timer();
                        synchronized (LampSootherPlaylistButton.this) {
                            mTimer = timer;
                        }
                        timer.schedule(new TimerTask() {
                            public void run() {
                                // Runs on the Timer's background thread, not the UI thread. The
                                // listener must be set and able to handle that.
                                synchronized (LampSootherPlaylistButton.this) {
                                    if (mTimer != timer) {
                                        return;
                                    }
                                    mTimer = null;
                                }
                                timer.cancel();
                                mListener.onDidToggle();
                            }
                        }, 1000);
                    } break;
                    case MotionEvent.ACTION_CANCEL: {
                        synchronized (LampSootherPlaylistButton.this) {
                            if (mTimer != null) {
                                mTimer.cancel();
                            }
                            mTimer = null;
                        }
                    } break;
                    case MotionEvent.ACTION_UP: {
                        synchronized (LampSootherPlaylistButton.this) {
                            // A timer still present means the hold time had not passed, so the release
                            // counts as a short tap.
                            if (mTimer != null && LampSootherPlaylistButton.this.isEnabled()) {
                                // The timer wasn't null and the button is enabled, so this was a normal
                                // touch event which should cause a select.
                                mListener.onDidSelect();
                            }
                            if (mTimer != null) {
                                mTimer.cancel();
                            }
                            mTimer = null;
                        }
                    }
                }

                // Every touch is consumed here, so the button's own click handling never runs.
                return true;
            }
        });
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);

        this.setAlpha(isEnabled ? 1.0f : 0.65f);
    }

    public void setListener(LampSootherPlaylistButtonListener listener) {
        mListener = listener;
    }

    public interface LampSootherPlaylistButtonListener {
        public void onDidToggle();
        public void onDidSelect();
    }
}
