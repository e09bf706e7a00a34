package com.dalvilor.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.fisher_price.smart_connect_china.R;

/**
 * Shown while the device checks and installs the transferred image; it has no buttons, and the
 * next firmware callback replaces it.
 */
public class FirmwareUpdateProcessingDialogFragment extends FirmwareUpdateDialogFragment {

    public FirmwareUpdateProcessingDialogFragment() {
        // Nothing to do
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View theView = inflater.inflate(R.layout.fragment_dialog_firmware_update_processing, null);

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(theView);

        // Create the AlertDialog object and return it
        return builder.create();
    }
}
