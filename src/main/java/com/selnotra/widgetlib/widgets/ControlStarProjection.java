/*
 * A star projection section view: each constructor runs init, which inflates
 * control_star_projection into this LinearLayout. init then sets the header toggle's icon and
 * title and configures the brightness slider with low and high images and
 * START_PROJECTION_BRIGHTNESS_MAX steps. It has the same structure as the seahorse lights view,
 * but uses a different layout, icon, title, slider id and step count.
 */
package com.selnotra.widgetlib.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selnotra.widgetlib.R;

public class ControlStarProjection extends LinearLayout {

    /**
     * Public, so code outside can match the slider's step count of 6.
     */
    public static final int START_PROJECTION_BRIGHTNESS_MAX = 6;
    private WidgetHeaderToggle mStarProjectionWidgetHeaderToggle;

    public ControlStarProjection(Context context) {
        super(context);
        init(context);
    }

    public ControlStarProjection(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ControlStarProjection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.control_star_projection, this);

        mStarProjectionWidgetHeaderToggle = (WidgetHeaderToggle) view.findViewById(R.id.star_projection_header);
        mStarProjectionWidgetHeaderToggle.setIcon(R.drawable.ic_starprojection_icon);
        mStarProjectionWidgetHeaderToggle.setTitle(getResources().getString(R.string.widget_header_star_projection));

        // The slider id here is brightness_control, with an underscore, unlike the lights layout.
        // It is not kept in a field.
        WidgetSliderControl widgetSliderControl = (WidgetSliderControl) view.findViewById(R.id.brightness_control);
        widgetSliderControl.setLowImage(R.drawable.ic_light_low);
        widgetSliderControl.setHighImage(R.drawable.ic_light_high);
        widgetSliderControl.setNoofDiscrete(START_PROJECTION_BRIGHTNESS_MAX);
    }
}
