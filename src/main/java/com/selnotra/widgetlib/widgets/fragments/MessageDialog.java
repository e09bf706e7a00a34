/*
 * Alert dialog built on BaseAlertDialog that shows an error icon with a title, message and button
 * labels set through setDialogValues. The getters hand those values to the base class, the second
 * button is reported hidden, and the positive-button listener dismisses the dialog when the
 * clicked view is R.id.ok.
 */
package com.selnotra.widgetlib.widgets.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.selnotra.widgetlib.R;
import com.ellalin.common.ui.dialogfragment.BaseAlertDialog;
import com.ellalin.common.utils.Utils;

import org.jetbrains.annotations.NotNull;

public class MessageDialog extends BaseAlertDialog {


    public static final String EXTRA_MESSAGE = "extra_msg";
    public static final String EXTRA_HEADER = "extra_header";
    public static final String EXTRA_BUTTON_OK = "extra_btnok";
    private String mMessage;
    private String mBtn1Label;
    private String mBtn2Label;
    private String mHeader;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setOnPositiveBtnClickListener(mOnClickListener);
        super.onCreate(savedInstanceState);
    }

    /**
     * Call this before the base class reads the getters, which return null until these fields are
     * set.
     */
    public void setDialogValues(String title, String message, String btnLabel1, String btnLabel2) {
        mHeader = title;
        mMessage = message;
        mBtn1Label = btnLabel1;
        mBtn2Label = btnLabel2;

    }


    public MessageDialog(@NotNull Context context) {
        super(context);
        // Records the event name through Utils.logEvents on each construction, before the dialog
        // is shown.
        Utils.logEvents("popoverUnsavedChangesShown");
    }

    @Override
    public int getImage(){
        return R.drawable.ic_error_icon;
    }

    @NotNull
    @Override
    public String getTitle() {
         return mHeader;
    }

    @NotNull
    @Override
    public String getMessage() {
        return mMessage;
    }

    @NotNull
    @Override
    public String getButtonText() {
        return mBtn1Label;
    }

    @NotNull
    @Override
    public String getButton2Text() {
        return mBtn2Label;
    }

    @Override
    public boolean getButton2Visibility() {
        // Always false, so mBtn2Label is stored but the second button is reported as not visible.
        return false;
    }



    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the view with id R.id.ok dismisses; other clicks are ignored.
            if (view.getId() == R.id.ok) {
                dismiss();
            }
        }
    };
}
