/*
 * A fixed panel that only inflates widget_night_light into itself; it has no state, listeners or
 * setters.
 */
package com.selnotra.widgetlib.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.selnotra.widgetlib.R;

public class WidgetNightLight extends LinearLayout {

    public WidgetNightLight(Context context) {
        super(context);
        init(context);
    }

    public WidgetNightLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WidgetNightLight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated content directly to this LinearLayout, so nothing else needs to
        // add it.
        layoutInflater.inflate(R.layout.widget_night_light, this);

    }
}
