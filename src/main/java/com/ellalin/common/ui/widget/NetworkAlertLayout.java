package com.ellalin.common.ui.widget;

import android.content.Context;

import com.ellalin.common.R;

/**
 * The offline popover's content: an alert with a spinner shown while a retry waits.
 */
public class NetworkAlertLayout extends ShAlertView {

    public NetworkAlertLayout(Context context) {
        super(context);
    }

    public void setLayoutVisibility(boolean waiting) {
        findViewById(R.id.alert_progress).setVisibility(waiting ? VISIBLE : GONE);
    }
}
