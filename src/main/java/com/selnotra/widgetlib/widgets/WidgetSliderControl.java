/*
 * Wraps a SeekBar between a low icon and a high icon and reports only user-driven position changes
 * to a SlideControlChangeListener. Before moving the bar, setProgress sets a one-shot flag so that
 * the resulting onProgressChanged is not reported. This lets the host change the position without
 * hearing its own change echoed back.
 */
package com.selnotra.widgetlib.widgets;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.selnotra.widgetlib.R;

public class WidgetSliderControl extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    private ImageView mImgLow, mImgHigh;
    private SeekBar mSlider;
    /**
     * True only between a programmatic setProgress and the next onProgressChanged.
     */
    private boolean mIsSetCalled = false;
    private SlideControlChangeListener mSlideControlChangeListener;

    public WidgetSliderControl(Context context) {
        super(context);
        init(context);
    }

    public WidgetSliderControl(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WidgetSliderControl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        final LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.widget_slider_control, this);
        mImgLow = (ImageView) view.findViewById(R.id.low_icon);
        mImgHigh = (ImageView) view.findViewById(R.id.high_icon);
        mSlider = (SeekBar) view.findViewById(R.id.slider);
        mSlider.setOnSeekBarChangeListener(this);

    }

    public void setLowImage(int mLowImage) {
        mImgLow.setImageResource(mLowImage);
    }

    public void setHighImage(int mHighImage) {
        mImgHigh.setImageResource(mHighImage);
    }

    /**
     * Sets the SeekBar max, so the slider has noOfDiscrete + 1 positions; for example, 6 gives
     * positions 0 to 6.
     */
    public void setNoofDiscrete(int noOfDiscrete) {
        mSlider.setMax(noOfDiscrete);
    }

    public int getProgress() {
        return mSlider.getProgress();
    }

    public void setSlideControlChangeListener(SlideControlChangeListener mSlideControlChangeListener) {
        this.mSlideControlChangeListener = mSlideControlChangeListener;
    }


    /**
     * Every change, whatever its source, clears the flag afterwards, so only the one event that
     * follows setProgress is suppressed.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mSlideControlChangeListener != null && !mIsSetCalled)
            mSlideControlChangeListener.onProgressChange(progress);

        mIsSetCalled = false;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Equal values are skipped because the SeekBar would send no change event to clear the flag,
     * and the flag would then swallow the next user move. On API 24 and up the move is animated.
     */
    public void setProgress(int progress) {
        if (getProgress() != progress) {
            mIsSetCalled = true;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mSlider.setProgress(progress, true);
            } else {
                mSlider.setProgress(progress);
            }
        }
    }

    public interface SlideControlChangeListener {
        void onProgressChange(int progress);
    }
}
