/*
 * Asks the user whether to update a peripheral's firmware, with a message chosen by peripheral
 * type. The caller builds the arguments with getBundleFromModel and passes them to setArguments
 * before the dialog is shown. onCreateDialog reads the stored PERIPHERAL_TYPE int back, maps it to
 * a peripheral type and picks the matching string. Update reports a positive response, while
 * Cancel dismisses without notifying the listener at all.
 */
package com.dalvilor.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.fisher_price.smart_connect_china.R;
import com.norbeza.api.ble.FPManager;
import com.norbeza.api.constants.FPBLEConstants;
import com.norbeza.api.models.FPModel;

public class FirmwareUpdateQueryUserDialogFragment extends FirmwareUpdateDialogFragment {

    private Bundle mBundle;

    public FirmwareUpdateQueryUserDialogFragment() {
        // Nothing to do
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // onCreateDialog reads the peripheral type from this field, so setArguments must run
        // before the dialog is created.
        mBundle = bundle;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        FPBLEConstants.PERIPHERAL_TYPE thePeripheral = FPManager.instance().getModelHelper().getPeripheralType(mBundle.getInt("PERIPHERAL_TYPE"));
        int theFWUpdateMessageResource = 0;

        // Only the sleeper, seahorse and lamp soother types get a message; any other type leaves
        // the resource id at 0.
        switch ((com.norbeza.brivono.api.constants.FPBLEConstants.CONNECT_PERIPHERAL_TYPE) thePeripheral) {
            case SLEEPER:
                theFWUpdateMessageResource = R.string.firmwareUpdatePendingDialog_FirmwareUpdateMessageSleeper;
                break;

            case SEAHORSE:
                theFWUpdateMessageResource = R.string.firmwareUpdatePendingDialog_FirmwareUpdateMessageSeahorse;
                break;

            case LAMP_SOOTHER:
                theFWUpdateMessageResource = R.string.firmwareUpdatePendingDialog_FirmwareUpdateMessageLampSoother;
                break;

            default:
                // Nothing to do here...
        }

        // Use the Builder class for convenient dialog construction
        AlertDialog theAlert = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.firmwareUpdatePendingDialog_FirmwareUpdateTitle)
                .setMessage(theFWUpdateMessageResource)
                .setNegativeButton(R.string.firmwareUpdatePendingDialog_FirmwareUpdateCancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The negative-response flag is cleared before dismissing, so cancelling
                        // here notifies the listener of neither response.
                        dismissButDontTriggerNegativeResponse();
                    }

                })
                .setPositiveButton(R.string.firmwareUpdatePendingDialog_FirmwareUpdateUpdate, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        triggerPositiveResponse();
                    }
                })
                .create();

        // Create the AlertDialog object and return it
        return theAlert;
    }

    public static Bundle getBundleFromModel(FPModel theModel) {
        Bundle theBundle = new Bundle();
        // Stores the model's base peripheral type as its int value, under the same key that
        // onCreateDialog reads.
        theBundle.putInt("PERIPHERAL_TYPE", theModel.getBasePeripheralType().getValue());

        return theBundle;
    }

}
