/*
 * Popover content view. The constructor inflates the alert layout into this LinearLayout, and each
 * setter then writes one child view found by id, so callers fill the view piece by piece after
 * construction. The main button has the id ok; button2 is the optional second, shown or hidden by
 * setButton2Visibility.
 */
package com.ellalin.common.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.common.R;

/**
 * A popover's content: image, title, message and one or two buttons.
 */
public class ShAlertView extends LinearLayout {

    public ShAlertView(Context context) {
        super(context);
        // Inflating with this as root adds the layout's views as children, so the setters' lookups
        // work from here on.
        inflate(context, R.layout.view_sh_alert, this);
    }

    public void setImgAlert(int drawableResId) {
        ((ImageView) findViewById(R.id.img_alert)).setImageResource(drawableResId);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.alert_title)).setText(title);
    }

    public void setMessage(String message) {
        ((TextView) findViewById(R.id.alert_message)).setText(message);
    }

    public void setButtonText(String text) {
        ((Button) findViewById(R.id.ok)).setText(text);
    }

    public void setButton2Text(String text) {
        ((Button) findViewById(R.id.button2)).setText(text);
    }

    public void setButton2Visibility(boolean visible) {
        findViewById(R.id.button2).setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * One color for both buttons, including a hidden second one.
     */
    public void setButtonTextColor(int color) {
        ((Button) findViewById(R.id.ok)).setTextColor(color);
        ((Button) findViewById(R.id.button2)).setTextColor(color);
    }

    /**
     * Only the main button; the second gets its own listener below.
     */
    public void setButtonClickListener(View.OnClickListener listener) {
        findViewById(R.id.ok).setOnClickListener(listener);
    }

    public void setButton2ClickListener(View.OnClickListener listener) {
        findViewById(R.id.button2).setOnClickListener(listener);
    }
}
