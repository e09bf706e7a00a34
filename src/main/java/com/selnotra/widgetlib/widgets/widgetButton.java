/*
 * Button that applies a shared background drawable and a fixed height from resources when it is
 * enabled at construction; the overridden methods only pass through to the superclass.
 */
package com.selnotra.widgetlib.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.selnotra.widgetlib.R;

public class widgetButton extends AppCompatButton {
    public widgetButton(Context context, AttributeSet attrs) {
        // Inflation from XML uses this constructor. It passes on to the three-argument constructor
        // with the borderless button style as default, and then runs the same enabled check a
        // second time with the same result.
        this(context, attrs, R.attr.borderlessButtonStyle);

        if (isEnabled()) {
            setBackgroundResource(R.drawable.bg_button);
            this.setHeight(getResources().getDimensionPixelSize(R.dimen.widget_button_height));
        }

    }

    /**
     * The style is applied only if isEnabled() is true at construction. A button disabled later
     * keeps the background and the height.
     */
    public widgetButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (isEnabled()) {
            setBackgroundResource(R.drawable.bg_button);
            this.setHeight(getResources().getDimensionPixelSize(R.dimen.widget_button_height));
        }

    }

    /**
     * Unlike the other constructors, this one sets the background whether or not the button is
     * enabled.
     */
    public widgetButton(Context context) {
        super(context);
        if (isEnabled()) {
            this.setBackgroundResource(R.drawable.bg_button);
            this.setHeight(getResources().getDimensionPixelSize(R.dimen.widget_button_height));
        } else {
            this.setBackgroundResource(R.drawable.bg_button);
            this.setTextColor(R.drawable.textbg);
        }

    }

    /**
     * This and the overrides below call only the superclass method and add no behaviour.
     */
    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        super.setBackgroundDrawable(d);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
    }

    @Override
    public void setTextAppearance(Context context, int resid) {
        super.setTextAppearance(context, resid);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
    }

    @Override
    public void setSupportAllCaps(boolean supportAllCaps) {
        super.setSupportAllCaps(supportAllCaps);
    }


}
