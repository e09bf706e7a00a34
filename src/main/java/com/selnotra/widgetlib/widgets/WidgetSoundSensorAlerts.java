/*
 * Sound sensor alert panel with a toggle header, a noise sensitivity slider of six steps, and a
 * query label whose taps are reported to a SoundSensorQryListner. Nothing here reads the toggle or
 * the slider; the only event this view sends out is the query click.
 */
package com.selnotra.widgetlib.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnotra.widgetlib.R;

public class WidgetSoundSensorAlerts extends LinearLayout implements View.OnClickListener {
    /**
     * Step count given to the sensitivity slider, which yields positions 0 to 6.
     */
    public static final int MUSIC_SOUND_VOLUME_MAX = 6;
    private WidgetHeaderToggle mSoundSensorWidgetHeaderToggle;
    private SoundSensorQryListner mSoundSensorQryListner;


    public WidgetSoundSensorAlerts(Context context) {
        super(context);
        init(context);
    }

    public WidgetSoundSensorAlerts(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WidgetSoundSensorAlerts(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Relies on the four-argument LinearLayout constructor, which exists only from API 21.
     */
    public WidgetSoundSensorAlerts(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {


        // Inflating with this view as root attaches the layout to it, so the child lookups below
        // search inside this view.
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.control_sound_sensor, this);

        mSoundSensorWidgetHeaderToggle = (WidgetHeaderToggle) view.findViewById(R.id.sound_sensor_header);
        mSoundSensorWidgetHeaderToggle.setIcon(R.drawable.ic_mobilealert_icon);
        mSoundSensorWidgetHeaderToggle.setTitle(getResources().getString(R.string.widget_header_sound_sensor));
        WidgetSliderControl volumecontrol = (WidgetSliderControl) view.findViewById(R.id.noicesensitivity);
        TextView lblsensorqry = (TextView) view.findViewById(R.id.lblsensorqry);
        volumecontrol.setLowImage(R.drawable.ic_low_icon);
        volumecontrol.setHighImage(R.drawable.ic_high_icon);
        volumecontrol.setNoofDiscrete(MUSIC_SOUND_VOLUME_MAX);
        // Only the query label uses this click listener, which is why onClick does not check which
        // view was tapped.
        lblsensorqry.setOnClickListener(this);

    }


    public void setSoundSensorQryListner(SoundSensorQryListner mSoundSensorQryListner) {
        this.mSoundSensorQryListner = mSoundSensorQryListner;
    }

    /**
     * Always passes true; nothing happens if no listener is set.
     */
    @Override
    public void onClick(View view) {
        if (mSoundSensorQryListner != null)
            mSoundSensorQryListner.onSoundSensorQryClick(true);

    }

    public interface SoundSensorQryListner {
        void onSoundSensorQryClick(Boolean qryClicked);
    }
}
