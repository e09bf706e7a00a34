/*
 * Provides a two-option toggle between control and sleep stages, built from a RadioGroup with two
 * RadioButtons. init selects control and styles it as active. onCheckedChanged then swaps the
 * background, alpha and text colour between the buttons and tells ControlToggleListner which state
 * is now active.
 */
package com.selnotra.widgetlib.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selnotra.widgetlib.R;

public class WidgetControlNSleepToggle extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

    private RadioButton control;
    private RadioButton sleepstage;
    private RadioGroup mControlToggle;
    /**
     * Optional; set through setControlToggleListner, and while it is null only the styling
     * happens.
     */
    private ControlToggleListner mcontrolToggleListner;

    public WidgetControlNSleepToggle(Context context) {
        super(context);
        init(context);
    }

    public WidgetControlNSleepToggle(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }


    public WidgetControlNSleepToggle(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context);
    }

    /**
     * The change listener is attached before control.setChecked(true), so any callback this fires
     * runs while mcontrolToggleListner is still null, and no outside listener hears the starting
     * state. The lines after it apply the same active styling as the control branch of
     * onCheckedChanged.
     */
    public void init(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.widget_control_sleep_toggel, this, true);
        control = (RadioButton) view.findViewById(R.id.tg_control);
        sleepstage = (RadioButton) view.findViewById(R.id.tg_sleep_stages);
        mControlToggle = (RadioGroup) view.findViewById(R.id.togglegroup);
        mControlToggle.setOnCheckedChangeListener(this);
        mControlToggle.setBackground(getResources().getDrawable(R.drawable.toggle_selected_bg));
        control.setChecked(true);
        control.setBackground(getResources().getDrawable(R.drawable.bg_toggle));
        sleepstage.setTextColor(getResources().getColor(R.color.white));
        sleepstage.setAlpha(0.3f);
        control.setAlpha(1f);
        control.setTextColor(getResources().getColor(R.color.colorPrimaryDark));

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (i == R.id.tg_control) {
            control.setBackground(getResources().getDrawable(R.drawable.bg_toggle));
            sleepstage.setBackground(null);
            sleepstage.setTextColor(getResources().getColor(R.color.white));
            sleepstage.setAlpha(0.3f);
            control.setAlpha(1f);
            control.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        } else {

            sleepstage.setBackground(getResources().getDrawable(R.drawable.bg_toggle));
            control.setBackground(null);
            control.setAlpha(0.3f);
            sleepstage.setAlpha(1f);
            sleepstage.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            control.setTextColor(getResources().getColor(R.color.white));

        }

        if (mcontrolToggleListner != null) {
            if (i == R.id.tg_control)
                mcontrolToggleListner.onControlChange("controlstate");

            else {
                if (i == R.id.tg_sleep_stages)
                    mcontrolToggleListner.onControlChange("sleepstate");
            }


        }
    }


    public interface ControlToggleListner {
        /**
         * type is controlstate or sleepstate.
         */
        void onControlChange(String type);
    }

    public void setControlToggleListner(ControlToggleListner controlToggleListner) {
        this.mcontrolToggleListner = controlToggleListner;
    }
}
