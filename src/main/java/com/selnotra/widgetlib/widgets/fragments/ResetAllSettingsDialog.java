/*
 * Shows an alert with an icon, a title, a message and two buttons, and tells a listener whether
 * the user confirmed the reset. setDialogValues stores the four strings that the getter overrides
 * return. One click listener serves both buttons and tells them apart by view id.
 */
package com.selnotra.widgetlib.widgets.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.selnotra.widgetlib.R;
import com.ellalin.common.ui.dialogfragment.BaseAlertDialog;

import org.jetbrains.annotations.NotNull;

public class ResetAllSettingsDialog extends BaseAlertDialog {

    private String            mHeader;
    private String            mMessage;
    private String            mBtn1Label;
    private String            mBtn2Label;
    private ResetAllListner   mresetAllListner;
    /**
     * Id ok reports true and id button2 reports false, and each closes the dialog. A click from
     * any other id is ignored and leaves the dialog open.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ok) {
                if (mresetAllListner != null) {
                    mresetAllListner.OnRestClicked(true);
                }
                dismiss();
            } else if (id == R.id.button2) {
                if (mresetAllListner != null) {
                    mresetAllListner.OnRestClicked(false);
                }
                dismiss();
            }
        }
    };

    public ResetAllSettingsDialog(@NotNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The same listener is given for the positive and the negative button, and it branches on
        // the clicked view's id.
        setOnPositiveBtnClickListener(mOnClickListener);
        setOnNegativeBtnClickListener(mOnClickListener);
        super.onCreate(savedInstanceState);
    }

    public void setDialogValues(String header, String message, String btn1Label, String btn2Label) {
        mHeader = header;
        mMessage = message;
        mBtn1Label = btn1Label;
        mBtn2Label = btn2Label;
    }
    public void setResetAllListner(ResetAllListner resetAllListner){
        mresetAllListner = resetAllListner;
    }

    @Override
    public int getImage() {
        return R.drawable.ic_error_icon;
    }

    @Override
    @NotNull
    public String getTitle() {
        return mHeader;
    }

    @Override
    @NotNull
    public String getMessage() {
        return mMessage;
    }

    @Override
    @NotNull
    public String getButtonText() {
        return mBtn1Label;
    }

    @Override
    @NotNull
    public String getButton2Text() {
        return mBtn2Label;
    }


    @Override
    public boolean getButton2Visibility() {
        // Always true, so the second button, the one that reports false, is requested every time.
        return true;
    }

    public interface ResetAllListner{
        void OnRestClicked(Boolean isReset);
    }
}
