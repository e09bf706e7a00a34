/*
 * A compound view for the projection section: init inflates control_rnp_projection into this
 * LinearLayout and gives its header toggle the projection icon. All three constructors call init,
 * so the icon is set however the view is created. The toggle is kept in a field, but nothing here
 * reads it afterwards.
 */
package com.selnotra.widgetlib.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selnotra.widgetlib.R;

/**
 * Projection section header only. It inflates control_rnp_projection and sets the icon, but sets no title
 * here.
 */
public class ControlRNPProjection extends LinearLayout {

    private WidgetHeaderToggle mProjectionWidgetHeaderToggle;

    public ControlRNPProjection(Context context) {
        super(context);
        init(context);
    }

    public ControlRNPProjection(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ControlRNPProjection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.control_rnp_projection, this);

        // control_rnp_projection holds star_projection_header, a WidgetHeaderToggle.
        mProjectionWidgetHeaderToggle = (WidgetHeaderToggle) view.findViewById(R.id.star_projection_header);
        mProjectionWidgetHeaderToggle.setIcon(R.drawable.ic_projection_icon);

    }


}
