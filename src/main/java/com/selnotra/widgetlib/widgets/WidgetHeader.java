/*
 * A header row with an icon and a title, inflated from widget_header into this view. Every
 * constructor calls init, and because init is public and overridable, a subclass's version runs
 * from these constructors. Subclasses call super.init first and then add their own control to the
 * header's placeholder.
 */
package com.selnotra.widgetlib.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnotra.widgetlib.R;

public class WidgetHeader extends RelativeLayout {

    private TextView mHeaderTitle;
    private ImageView mHeaderIcon;

    public WidgetHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WidgetHeader(Context context) {
        super(context);
        init(context);
    }

    public WidgetHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WidgetHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    /**
     * This runs during construction, before any subclass field initializers, so an override must
     * not rely on its own fields being initialised yet.
     */
    public void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        RelativeLayout view = (RelativeLayout) layoutInflater.inflate(R.layout.widget_header, this);
        mHeaderIcon = view.findViewById(R.id.header_icon);
        mHeaderTitle = view.findViewById(R.id.header_title);
    }

    public void setIcon(int recid) {
        mHeaderIcon.setImageResource(recid);
    }

    public void setTitle(String title) {
        mHeaderTitle.setText(title);
    }
}
