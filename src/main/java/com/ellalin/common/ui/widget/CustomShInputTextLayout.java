package com.ellalin.common.ui.widget;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;

/**
 * The forms' field frame: label and error message around a CustomShEditText.
 */
public class CustomShInputTextLayout extends TextInputLayout {
    public CustomShInputTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
