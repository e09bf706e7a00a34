/*
 * Builds a night-light panel by inflating a layout into this LinearLayout, giving the brightness
 * slider low and high images and NIGHT_LIGHT_BRIGHTNESS_MAX discrete steps, and setting the header
 * toggle's icon and title. Each constructor calls init, so code-created and XML-inflated instances
 * are set up the same way.
 */
package com.selnotra.widgetlib.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.selnotra.widgetlib.R;

public class ControlNightLight extends LinearLayout
{
    /**
     * Passed to the slider as its number of discrete steps, so it holds seven brightness levels.
     */
    public static final int NIGHT_LIGHT_BRIGHTNESS_MAX = 7;

    private WidgetHeaderToggle mNightLightWidgetHeader;

    public ControlNightLight(Context context)
    {
        super(context);
        init(context);
    }

    public ControlNightLight(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public ControlNightLight(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With this as parent the layout is attached here and the returned root is this
        // LinearLayout, so the cast holds.
        LinearLayout nightLightRoot = (LinearLayout) inflater.inflate(R.layout.control_night_light, this);

        WidgetSliderControl nightLightControl = (WidgetSliderControl) nightLightRoot.findViewById(R.id.brightness_control);
        nightLightControl.setLowImage(R.drawable.ic_light_low);
        nightLightControl.setHighImage(R.drawable.ic_light_high);
        nightLightControl.setNoofDiscrete(NIGHT_LIGHT_BRIGHTNESS_MAX);

        mNightLightWidgetHeader = (WidgetHeaderToggle) nightLightRoot.findViewById(R.id.night_light_header);
        mNightLightWidgetHeader.setIcon(R.drawable.ic_light_icon);
        mNightLightWidgetHeader.setTitle(getResources().getString(R.string.widget_header_night_light));
    }
}
