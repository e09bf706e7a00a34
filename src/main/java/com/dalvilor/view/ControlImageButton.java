package com.dalvilor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Subclass of ImageButton that forces the alpha value of the button to a
 * consistent level that hints at the enabled/disabled state of the button.
 */
public class ControlImageButton extends ImageButton {
    public ControlImageButton(Context context) {
        super(context);
    }

    public ControlImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);

        // Disabled buttons draw at 65% opacity; the alpha is set on every call, so it always
        // follows the enabled state.
        this.setAlpha(isEnabled ? 1.0f : 0.65f);
    }


}
