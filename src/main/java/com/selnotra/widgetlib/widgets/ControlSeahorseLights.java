/*
 * A lights section view: each constructor runs init, which inflates control_sh_lights into this
 * LinearLayout. init then sets the header toggle's icon and title and configures the brightness
 * slider with low and high images and SH_LIGHT_BRIGHTNESS_MAX steps. The view holds no state
 * beyond the header reference, and it exposes no listeners of its own.
 */
package com.selnotra.widgetlib.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selnotra.widgetlib.R;

public class ControlSeahorseLights extends LinearLayout {
    /**
     * Public, so code outside can match the slider's step count of 9.
     */
    public static final int SH_LIGHT_BRIGHTNESS_MAX = 9;
    private WidgetHeaderToggle mShLightsHeaderToogle;
    public ControlSeahorseLights(Context context) {
        super(context);
        init(context);
    }

    public ControlSeahorseLights(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ControlSeahorseLights(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * This four-argument form relies on the LinearLayout constructor that takes a style resource,
     * which Android provides from API level 21.
     */
    public ControlSeahorseLights(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.control_sh_lights, this);

        mShLightsHeaderToogle = (WidgetHeaderToggle) view.findViewById(R.id.sh_lights_header);
        mShLightsHeaderToogle.setIcon(R.drawable.ic_light_icon);
        mShLightsHeaderToogle.setTitle(getResources().getString(R.string.device_lights_title));

        // The slider is not kept in a field, so other code has to reach it through the
        // brightnesscontrol id.
        WidgetSliderControl widgetSliderControl = (WidgetSliderControl) view.findViewById(R.id.brightnesscontrol);
        widgetSliderControl.setLowImage(R.drawable.ic_light_low);
        widgetSliderControl.setHighImage(R.drawable.ic_light_high);
        widgetSliderControl.setNoofDiscrete(SH_LIGHT_BRIGHTNESS_MAX);
    }
}
