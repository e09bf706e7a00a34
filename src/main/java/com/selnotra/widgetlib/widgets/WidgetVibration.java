/*
 * Compound view that shows a header toggle above a radio group of four vibration levels. Checking
 * a button, either by the user or through setVibrationSpeed, reaches onCheckedChanged. That method
 * maps the button id to a value from SPEEDONE to SPEEDFOUR and passes it to the
 * VibrationButtonListener. setVibrationSpeed with RESET_ALL clears the group instead, and sets
 * mClearCheckCalled so that the change it causes is not reported.
 */
package com.selnotra.widgetlib.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.selnotra.widgetlib.R;

public class WidgetVibration extends RelativeLayout implements RadioGroup.OnCheckedChangeListener {
    private WidgetHeaderToggle mVibrationWidgetHeaderToggle;
    private RadioGroup mVibrationRadioGroup;
    private RadioButton mLevelone, mLeveltwo, mLevelthree, mLevelfour;
    private VibrationButtonListener mVibrationButtonListner;
    /**
     * Level values passed to and from the listener. SPEED_NONE marks no button, and RESET_ALL is
     * accepted only by setVibrationSpeed.
     */
    public static final int SPEED_NONE = -1, SPEEDONE = 1, SPEEDTWO = 2, SPEEDTHREE = 3, SPEEDFOUR = 4, RESET_ALL = 5;

    /**
     * Raised just before clearCheck and lowered at the end of every onCheckedChanged, so it
     * suppresses at most one callback.
     */
    public boolean mClearCheckCalled = false;

    public WidgetVibration(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WidgetVibration(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WidgetVibration(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's views directly under this
        // RelativeLayout, which is why the later findViewById calls on this view find the buttons.
        View view = layoutInflater.inflate(R.layout.vibration_widget, this);
        mVibrationWidgetHeaderToggle = (WidgetHeaderToggle) view.findViewById(R.id.vibration_header);
        mVibrationWidgetHeaderToggle.setIcon(R.drawable.ic_vibration_icon);
        mVibrationWidgetHeaderToggle.setTitle(getResources().getString(R.string.device_vib_mode_title));
        mVibrationRadioGroup = (RadioGroup) view.findViewById(R.id.vibration_radio_group);
        mVibrationRadioGroup.setOnCheckedChangeListener(this);
        mLevelone = (RadioButton) findViewById(R.id.btnone);
        mLeveltwo = (RadioButton) findViewById(R.id.btntwo);
        mLevelthree = (RadioButton) findViewById(R.id.btnthree);
        mLevelfour = (RadioButton) findViewById(R.id.btnfour);


    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int vibrationSpeed = SPEED_NONE;
        if (checkedId == R.id.btnone)
            vibrationSpeed = SPEEDONE;
        else if (checkedId == R.id.btntwo)
            vibrationSpeed = SPEEDTWO;
        else if (checkedId == R.id.btnthree)
            vibrationSpeed = SPEEDTHREE;
        else if (checkedId == R.id.btnfour)
            vibrationSpeed = SPEEDFOUR;

        // Any id other than the four buttons, such as the -1 a cleared group reports, leaves the
        // speed at -1, so no callback is made.
        if (mVibrationButtonListner != null && !mClearCheckCalled && vibrationSpeed != -1)
            mVibrationButtonListner.onVibrationButtonSelected(vibrationSpeed);

        mClearCheckCalled = false;
    }

    public void setVibrationButtonListner(VibrationButtonListener vibrationButtonListner) {
        this.mVibrationButtonListner = vibrationButtonListner;
    }

    /**
     * Calling setChecked on a grouped button fires onCheckedChanged. For example,
     * setVibrationSpeed(2) also calls the listener with 2. Values outside the listed cases do
     * nothing.
     */
    public void setVibrationSpeed(int vibrationSpeed) {
        switch (vibrationSpeed) {
            case SPEEDONE:
                mLevelone.setChecked(true);
                break;
            case SPEEDTWO:
                mLeveltwo.setChecked(true);
                break;
            case SPEEDTHREE:
                mLevelthree.setChecked(true);
                break;
            case SPEEDFOUR:
                mLevelfour.setChecked(true);
                break;
            case RESET_ALL:
                mClearCheckCalled = true;
                // This case runs on into default, which only breaks.
                mVibrationRadioGroup.clearCheck();
            default:
                break;
        }

    }

    public interface VibrationButtonListener {
        void onVibrationButtonSelected(int vibrationSpeed);
    }

}
