/*
 * Shows a modal firmware-transfer progress dialog with a cancel button that reports a negative
 * response to the listener in FirmwareUpdateDialogFragment. While the transfer runs, callers push
 * updates through updateProgress. It hands the transfer's percentage to the progress bar captured
 * when the dialog was built.
 */
package com.dalvilor.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.fisher_price.smart_connect_china.R;
import com.norbeza.api.models.file_transfer.FPFileTransferInfo;

public class FirmwareUpdateTransferringDialogFragment extends FirmwareUpdateDialogFragment {

    private ProgressBar mFirmwareProgressBar;


    public FirmwareUpdateTransferringDialogFragment() {
        // Nothing to do
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View theView = inflater.inflate(R.layout.fragment_dialog_firmware_update_transferring, null);

        // The bar is kept in a field so updateProgress can reach it later, which means
        // updateProgress relies on this step having run first.
        mFirmwareProgressBar = (ProgressBar) theView.findViewById(R.id.firmwareUpdateTransferring_ProgressBar);

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(theView)
                .setNegativeButton(R.string.firmwareUpdateTransferringCancelButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        triggerNegativeResponse();
                    }
                });

        // Create the AlertDialog object and return it
        return builder.create();
    }

    public void updateProgress(final FPFileTransferInfo transferInfo, int progress) {

        // getActivity() returns null once the fragment is detached, and in that case the update is
        // simply dropped.
        Activity theActivity = getActivity();

        if (null != theActivity) {
            // Views must be touched on the UI thread, so the update is posted there whatever
            // thread calls updateProgress.
            theActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mFirmwareProgressBar.setProgress((int) transferInfo.getProgressPercentage());
                }
            });
        }
    }
}
