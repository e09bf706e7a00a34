/*
 * Shows a modal dialog saying the firmware update has finished, built from an inflated layout with
 * a single acknowledgement button. Pressing it reports a positive response to the listener held by
 * FirmwareUpdateDialogFragment. That call clears the negative-response flag first, so the
 * dismissal that follows is not also reported as negative.
 */
package com.dalvilor.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.fisher_price.smart_connect_china.R;

public class FirmwareUpdateCompletedDialogFragment extends FirmwareUpdateDialogFragment {

    /**
     * The framework needs this empty public no-argument constructor to recreate the fragment after
     * a configuration change.
     */
    public FirmwareUpdateCompletedDialogFragment() {
        // Nothing to do
    }


    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View theView = inflater.inflate(R.layout.fragment_dialog_firmware_update_completed, null);

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(theView)
                .setPositiveButton(R.string.firmwareUpdateCompletedButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        triggerPositiveResponse();
                    }
                });

        // Create the AlertDialog object and return it
        return builder.create();
    }
}
