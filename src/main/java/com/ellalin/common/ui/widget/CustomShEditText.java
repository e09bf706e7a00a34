package com.ellalin.common.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The forms' text field; showErrorMsg(false) clears the error set on it.
 */
public class CustomShEditText extends AppCompatEditText {
    public CustomShEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showErrorMsg(boolean show) {
        if (!show) {
            setError(null);
        }
    }
}
