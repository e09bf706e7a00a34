/*
 * A Seahorse variant of the mobile model that keeps the parent's constructors and JSON loading and
 * changes only one thing: it reports that power saving is supported.
 */
package com.norbeza.brivono.api.models;

import com.norbeza.brivono.api.constants.FPBLEConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class FPMobileSeahorseModel extends FPMobileModel {
    private static final String TAG = FPMobileSeahorseModel.class.getSimpleName();

    public FPMobileSeahorseModel(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
    }

    public FPMobileSeahorseModel(String id, String deviceName, int scFirmwareVersion, FPBLEConstants.CONNECT_PERIPHERAL_TYPE device) {
        super(id, deviceName, scFirmwareVersion, device);
    }

    /**
     * The result is fixed at true, whatever the firmware version or device type.
     */
    @Override
    public boolean supportsPowerSaving() {
        return true;
    }
}
