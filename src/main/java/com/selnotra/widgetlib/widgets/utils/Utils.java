package com.selnotra.widgetlib.widgets.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.selnotra.widgetlib.R;
import com.wx.wheelview.widget.WheelView;

import java.util.StringTokenizer;

/**
 * Helpers the control widgets share: the number in a timer label and the pickers' wheel style.
 */
public class Utils {
    public static final String TAG = "WidgetUtils";

    /**
     * The first space-separated token of a timer label: "45 min" gives "45". An empty label gives
     * an empty string.
     */
    public static String getTimerValue(String label) {
        StringTokenizer tokens = new StringTokenizer(label, " ");
        return tokens.hasMoreTokens() ? tokens.nextToken() : "";
    }

    /**
     * The pickers' wheel style: items in the secondary text colour, the selected one in the
     * primary colour.
     */
    public static WheelView.WheelViewStyle getWheelViewStyle1(Context context) {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = ContextCompat.getColor(context, R.color.grey);
        style.selectedTextColor = ContextCompat.getColor(context, R.color.colorPrimary);
        return style;
    }
}
