/*
 * Builds a compound control panel by inflating a layout into this LinearLayout, then setting up
 * the header toggle with an icon and title string and the brightness slider with low and high
 * images and a fixed number of discrete steps. All three constructors call init after the
 * superclass constructor, so the same setup runs whether the view is created in code or inflated
 * from XML.
 */
package com.selnotra.widgetlib.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.selnotra.widgetlib.R;

public class ControlAnimalProjection extends LinearLayout
{
    SeekBar mLightControlSeek;

    /**
     * Passed to the slider as its number of discrete steps, so brightness is set in
     * ANIMAL_PROJECTION_BRIGHTNESS_MAX increments.
     */
    public static final int ANIMAL_PROJECTION_BRIGHTNESS_MAX = 10;

    private WidgetHeaderToggle mWidgetHeaderToggle;

    public ControlAnimalProjection(Context context)
    {
        super(context);
        init(context);
    }

    public ControlAnimalProjection(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public ControlAnimalProjection(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }
    public void init(Context context)
    {
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the parent attaches the layout's views to this LinearLayout, so rootView
        // is this view and the later lookups search its children.
        View rootView =  layoutInflater.inflate(R.layout.control_animal_projection, this);

        mWidgetHeaderToggle = (WidgetHeaderToggle) rootView.findViewById(R.id.animal_projection_header);
        mWidgetHeaderToggle.setIcon(R.drawable.ic_animalprojection_icon);
        mWidgetHeaderToggle.setTitle(getResources().getString(R.string.widget_header_animal_projection));

        WidgetSliderControl brightControl = (WidgetSliderControl) rootView.findViewById(R.id.brightness_control);
        brightControl.setLowImage(R.drawable.ic_light_low);
        brightControl.setHighImage(R.drawable.ic_light_high);
        brightControl.setNoofDiscrete(ANIMAL_PROJECTION_BRIGHTNESS_MAX);

        // Found by id across the whole inflated tree, so it is the first view with R.id.slider in
        // that tree.
        mLightControlSeek = (SeekBar) rootView.findViewById(R.id.slider);
    }
}
