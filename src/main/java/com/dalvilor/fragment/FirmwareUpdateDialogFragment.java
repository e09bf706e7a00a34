/*
 * Base for the firmware update dialogs, holding one listener and a flag that decides whether a
 * dismissal counts as a negative response. Subclass buttons call triggerPositiveResponse or
 * triggerNegativeResponse, and onDismiss reports a negative response while the flag is still set.
 */
package com.dalvilor.fragment;

import android.app.DialogFragment;
import android.content.DialogInterface;

import com.norbeza.api.FPApiApplication;

public class FirmwareUpdateDialogFragment extends DialogFragment
{

    public interface FirmwareUpdateDialogFragmentListener {
        void onPositiveResponse();
        void onNegativeResponse();
    }

    private FirmwareUpdateDialogFragmentListener mListener;

    /**
     * Starts true, so any dismissal counts as negative until triggerPositiveResponse or
     * dismissButDontTriggerNegativeResponse clears it.
     */
    private boolean mSendNegativeResponse = true;


    @Override
    public void onStart() {
        super.onStart();

        // Don't allow the fragment dialog to be cancelled (i.e. touching outside the modal)
        setCancelable(false);
    }

    @Override
    public void onDismiss(DialogInterface di) {
        super.onDismiss(di);
        if (mSendNegativeResponse) {
            triggerNegativeResponse();
        }
    }

    public void setListener(FirmwareUpdateDialogFragmentListener theListener) {
        mListener = theListener;
    }

    public void dismissButDontTriggerNegativeResponse() {
        mSendNegativeResponse = false;
        if (FPApiApplication.instance().foreground()) {
            dismiss();
        }
        else {
            // When foreground() is false, dismissAllowingStateLoss avoids the exception dismiss()
            // throws after the activity has saved its state.
            dismissAllowingStateLoss();
        }
    }

    protected void triggerPositiveResponse() {
        mSendNegativeResponse = false;
        mListener.onPositiveResponse();
    }

    protected void triggerNegativeResponse() {
        mListener.onNegativeResponse();
    }

}
