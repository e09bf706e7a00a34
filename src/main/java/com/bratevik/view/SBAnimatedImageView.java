/*
 * Steps an ImageView through an array of drawable resource IDs on a timer, like an animated GIF.
 * play() picks the step direction from the play mode and starts a java.util.Timer whose ticks are
 * posted to the UI thread. Each tick moves the current index by the delta, handles running off
 * either end according to the mode, and then shows that frame. pause() and reset() stop the timer,
 * and the attach and detach callbacks stop playback while the view is off screen and restart it on
 * return. The resource IDs must be set before play() or reset(), because every tick and every
 * reset indexes into them.
 */
package com.bratevik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays back an animated sequence of images, similar to an animated GIF.
 */
public class SBAnimatedImageView extends ImageView {

    /**
     * Defines the various playback modes.
     */
    public enum PlayMode {
        /**
         * Animate forward once, and stop
         */
        ONCE_FORWARD,

        /**
         * Animate backward once, and stop
         */
        ONCE_BACKWARD,

        /**
         * Animate forward, and repeat
         */
        LOOP_FORWARD,

        /**
         * Animate forward, then backwards, and repeat
         */
        LOOP_FORWARD_AND_BACKWARD,
    }

    /*
     * Defines a protocol for communicating with a delegate
     */
    public interface SBAnimatedImageViewListener {
        /**
         * Fires in ONCE mode when the animation has finished
         */
        void onDidFinish();
    }

    /**
     * Frames to show. updateUI indexes into this array with mCurrentFrameIndex, so it must be
     * non-null and non-empty once playback or a reset starts.
     */
    private int[] mImageResourceIDs;
    private PlayMode mPlayMode;
    /**
     * Index of the frame being shown. It is kept across pause and detach, so playback resumes
     * where it stopped.
     */
    private int mCurrentFrameIndex;
    /**
     * Step per tick: +1 going forward, -1 going backward. LOOP_FORWARD_AND_BACKWARD flips it at
     * each end, and play() leaves it unchanged for that mode, so a resumed bounce keeps its
     * direction.
     */
    private int mFrameIndexDelta;
    /**
     * Frames per second. play() turns it into a whole-millisecond period; for example, 30 gives
     * 1000 / 30 = 33 ms.
     */
    private float mFramerate;
    /**
     * Non-null exactly while animating. pause() and reset() cancel and clear it, and play() uses
     * null to tell that it is not already running.
     */
    private Timer mTimer;
    /**
     * In the once modes, chooses the frame left showing at the end: true returns to the starting
     * end of the run, and false stays on the last frame reached.
     */
    private boolean mResetWhenFinished;
    private SBAnimatedImageViewListener mListener;
    /**
     * Set in onDetachedFromWindow when a timer was running, so that onAttachedToWindow knows to
     * restart playback.
     */
    private boolean mPlayingWhenDetached;

    public SBAnimatedImageView(Context context) {
        super(context);
        init();
    }

    public SBAnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SBAnimatedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mFrameIndexDelta = 1;
        mFramerate = (float)30.0;
        mPlayMode = PlayMode.ONCE_FORWARD;
    }

    public PlayMode getPlayMode() {
        return mPlayMode;
    }

    public void setPlayMode(PlayMode pPlayMode) {
        this.mPlayMode = pPlayMode;
    }

    public float getFramerate() {
        return mFramerate;
    }

    public void setFramerate(float pFramerate) {
        this. mFramerate = pFramerate;
    }

    public void setResetWhenFinished(boolean pResetWhenFinished) {
        this.mResetWhenFinished = pResetWhenFinished;
    }

    public void setListener(SBAnimatedImageViewListener pListener) {
        this.mListener = pListener;
    }

    public void setImageResourceIDs(int[] pImageIDs) {
        this.mImageResourceIDs = pImageIDs;
    }

    /**
     * Starts playing the animation
     */
    public void play() {
        // Only create a new Timer object if we don't already have one
        if (mTimer == null) {
            switch (mPlayMode) {
                case ONCE_FORWARD:
                    mFrameIndexDelta = 1;
                    break;
                case ONCE_BACKWARD:
                    mFrameIndexDelta = -1;
                    // Backward playback from the first frame starts from the last frame instead;
                    // otherwise the first tick would go to -1 and end at once.
                    if (mCurrentFrameIndex == 0) mCurrentFrameIndex = mImageResourceIDs.length - 1;
                    break;
                case LOOP_FORWARD:
                    mFrameIndexDelta = 1;
                    break;
                case LOOP_FORWARD_AND_BACKWARD:
                    break;
                default:
                    break;
            }

            mTimer = new Timer();

            // Timer ticks run on the timer's own thread, so each tick posts its work to the view's
            // UI thread, where the index changes and setImageResource is called. A delay of 0
            // makes the first tick come immediately.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // The index moves before the frame is shown. With three frames and
                            // ONCE_FORWARD from index 0, the ticks show 1, then 2, and the next
                            // tick reaches 3 and ends.
                            mCurrentFrameIndex += mFrameIndexDelta;

                            if (mCurrentFrameIndex >= mImageResourceIDs.length) {
                                switch (mPlayMode) {
                                    case ONCE_BACKWARD:
                                    case ONCE_FORWARD:
                                        // pause() only cancels the timer. The rest of this tick
                                        // still runs, so the final frame chosen below is displayed
                                        // by updateUI.
                                        pause();
                                        if (mListener != null) mListener.onDidFinish();
                                        if (mResetWhenFinished) {
                                            mCurrentFrameIndex = 0;
                                        } else {
                                            mCurrentFrameIndex = mImageResourceIDs.length - 1;
                                        }
                                        break;
                                    case LOOP_FORWARD:
                                        mCurrentFrameIndex = 0;
                                        break;
                                    // Bounce at the top: with three frames, index 3 becomes 2 and
                                    // the delta becomes -1, so frame 2 shows on two ticks in a row
                                    // before 1 and then 0.
                                    case LOOP_FORWARD_AND_BACKWARD:
                                        mFrameIndexDelta = -1;
                                        mCurrentFrameIndex = mImageResourceIDs.length - 1;
                                        break;
                                }
                            } else if (mCurrentFrameIndex < 0) {
                                // Only a negative delta gets here. ONCE_BACKWARD stops,
                                // LOOP_FORWARD_AND_BACKWARD turns around, and the other modes
                                // leave the index alone.
                                switch (mPlayMode) {
                                    case ONCE_BACKWARD:
                                        pause();
                                        if (mListener != null) mListener.onDidFinish();
                                        if (mResetWhenFinished) {
                                            mCurrentFrameIndex = mImageResourceIDs.length - 1;
                                        } else {
                                            mCurrentFrameIndex = 0;
                                        }
                                        break;
                                    // Bounce at the bottom mirrors the top: -1 becomes 0 and the
                                    // delta becomes +1.
                                    case LOOP_FORWARD_AND_BACKWARD:
                                        mFrameIndexDelta = 1;
                                        mCurrentFrameIndex = 0;
                                        break;
                                    default:
                                        break;
                                }
                            }

                            updateUI();
                        }
                    });
                }
            }, 0, 1000 / (int) mFramerate);
        }
    }

    /**
     * Pauses the animation, if active
     */
    public void pause() {
        // Cancelling the timer stops further ticks. The frame index stays, so a later play()
        // continues from the current frame.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Cancels any active animation and resets the view to the beginning
     */
    public void reset() {
        // This pauses the animation and also resets it to the beginning
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        // Unlike pause(), this rewinds to frame 0 and shows it at once.
        mCurrentFrameIndex = 0;
        updateUI();
    }

    private void updateUI() {
        setImageResource( mImageResourceIDs[mCurrentFrameIndex]);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPlayingWhenDetached) {
            mPlayingWhenDetached = false;
            play();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Records whether playback was active before pause() clears the timer.
        mPlayingWhenDetached = mTimer != null;
        pause();
        super.onDetachedFromWindow();
    }
}
