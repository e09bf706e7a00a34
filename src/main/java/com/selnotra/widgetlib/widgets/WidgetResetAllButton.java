/*
 * Shows a factory-reset button that logs the event popoverFactoryResetShown through
 * Utils.logEvents and opens a ResetAllSettingsDialog with factory-reset texts. The dialog's answer
 * comes back through OnRestClicked and is passed on to the ResetControlListner, if one is set.
 */
package com.selnotra.widgetlib.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.selnotra.widgetlib.R;
import com.selnotra.widgetlib.widgets.fragments.ResetAllSettingsDialog;
import com.ellalin.common.utils.Utils;

public class WidgetResetAllButton extends RelativeLayout implements View.OnClickListener,
        ResetAllSettingsDialog.ResetAllListner {

    ResetControlListner mresetAllListner;
    ResetAllSettingsDialog.ResetAllListner mResetAllListner;
    private static final String DIALOG = "dialog";

    public WidgetResetAllButton(Context context) {
        super(context);
        init(context);
    }

    public WidgetResetAllButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WidgetResetAllButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.widget_resetall_button, this, true);
        Button button = (Button) view.findViewById(R.id.resetallbutton);
        button.setOnClickListener(this);
        // The dialog listener is this view, so dialog answers land in OnRestClicked below.
        mResetAllListner = this;
    }

    @Override
    public void onClick(View v) {
        // Create and show the dialog.
        ResetAllSettingsDialog factoryresetValueDialog = new ResetAllSettingsDialog(getContext());
    	// Logged each time the button is tapped, before the dialog is shown.
    	Utils.logEvents("popoverFactoryResetShown");
        factoryresetValueDialog.setDialogValues(getResources().getString(R.string
                .device_factory_reset_title), getResources().getString(R.string.device_factory_reset_body),
                getResources().getString(R.string.device_factory_reset_confirm), getResources().getString(R.string
                        .child_profile_cancel));
        factoryresetValueDialog.setResetAllListner(this.mResetAllListner);
        factoryresetValueDialog.show();
    }

    public interface ResetControlListner {
        void onResetControls(Boolean value);
    }

    @Override
    public void OnRestClicked(Boolean reset) {
        // Forwards both answers, true and false, unchanged; with no listener set, the answer is
        // dropped.
        if (mresetAllListner != null) {
            mresetAllListner.onResetControls(reset);
        }
    }

    public void setResetControlListner(ResetControlListner resetallListner) {
        this.mresetAllListner = resetallListner;
    }
}
