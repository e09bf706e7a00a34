/*
 * Shows a modal alert whose title, message and two button labels come from the caller, and reports
 * which button was pressed. Callers store the texts with setDialogValues and a listener with
 * setOnClickListener. onCreate copies the stored strings into the layout once, so setDialogValues
 * must run before the dialog is first shown; later calls don't change views already built.
 */
package com.ellalin.common.ui.dialogfragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.ellalin.common.R;
import com.ellalin.common.utils.Utils;

/**
 * Generic alert dialog. The header, body, button1 label and button2 label are passed in
 * by the caller.
 */

public class GenericAlertDialogFragment extends Dialog{
    /**
     * These texts are held until onCreate reads them and stay null until setDialogValues is
     * called.
     */
    private String mHeader;
    private String mMessage;
    private String mBtn1Label;
    private String mBtn2Label;

    /**
     * The listener is optional; when it is null, the buttons only dismiss the dialog.
     */
    OnDialogActionListner listner;


    public GenericAlertDialogFragment(@NonNull Context context) {
        super(context, R.style.DialogFragmentPopup);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_generic_alert_layout);

        TextView titleView,messageView,btn1Label, btn2Label;
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        btn1Label = (TextView) findViewById(R.id.button1_txt);
        btn2Label = (TextView) findViewById(R.id.button2_txt);

        titleView.setText(mHeader);
        messageView.setText(mMessage);
        btn1Label.setText(mBtn1Label);
        btn2Label.setText(mBtn2Label);

        btn1Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Button1 maps to the negative callback, and the listener runs before dismiss.
                if(listner != null)
                    listner.onNegativeButtonClick();
                dismiss();
            }
        });

        btn2Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listner != null)
                    listner.onPositiveButtonClick();
                dismiss();
            }
        });


        // With back presses and outside touches disabled, only the two buttons close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Utils.logEvents("popoverErrorShown");
    }

    public void setDialogValues(String header, String message, String label1, String label2){
        mHeader = header;
        mMessage = message;
        mBtn1Label = label1;
        mBtn2Label = label2;
    }


    public void setOnClickListener(OnDialogActionListner listner){
        this.listner = listner;
    }


    public interface OnDialogActionListner{
        void onNegativeButtonClick();
        void onPositiveButtonClick();
    }


}
