package com.brivono.api.models;

import com.brivono.api.constants.FPBLEConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FPMobileSeahorseModel is a class describing the Seahorse mobile connect object.
 * <p>
 */
public class FPMobileSeahorseModel extends FPMobileModel {

    /**
     * Constant describing this class.
     */
    private static final String TAG = FPMobileSeahorseModel.class.getSimpleName();

    /**
     * Constructor for JSON object.
     *
     * @param newPeripheralObject the new peripheral object
     * @throws JSONException for parsing exception
     */
    public FPMobileSeahorseModel(JSONObject newPeripheralObject) throws JSONException {
        super(newPeripheralObject);
    }

    /**
     * Constructor for an object of the Mobile Seahorse type with the following parameters
     *
     * @param uuid               The uuid of the object.
     * @param strAppNickname     The nickname of the object
     * @param iSerialNum         The serial number for the object
     * @param basePeripheralType The base peripheral type
     */
    public FPMobileSeahorseModel(String uuid, String strAppNickname, int iSerialNum, final FPBLEConstants.CONNECT_PERIPHERAL_TYPE basePeripheralType) {
        super(uuid, strAppNickname, iSerialNum, basePeripheralType);
    }

    /**
     * Interface method to describe the format string of the Firmware File Name.
     *
     * @return String describing the Firmware File Name format for peripheral type
     */
    @Override
    public String getFirmwareFileName() {
        return "fp_ble_fpcmk06_v%02d_img%c_bin.bin";
    }

    /**
     * Interface method for retrieving the latest Firmware Version.
     *
     * @return The Latest Firmware Version for the current peripheral Model
     */
    @Override
    public int getLatestFirmwareVersion() {
        return 1;
    }

    /**
     * Interface method that checks to see if model supports power saving.
     *
     * @return true
     */
    @Override
    public boolean supportsPowerSaving() {
        return true;
    }
}
