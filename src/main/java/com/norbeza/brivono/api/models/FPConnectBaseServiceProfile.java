package com.norbeza.brivono.api.models;

import com.norbeza.api.models.FPSmartModel;
import com.norbeza.api.models.FPSmartServiceProfile;
import com.norbeza.brivono.api.constants.FPBLEConstants;

/**
 * Base for connect peripheral service profiles. Fixes where the connection-state and
 * firmware-update flags sit in the peripheral state read, and holds the volume level.
 */
public abstract class FPConnectBaseServiceProfile extends FPSmartServiceProfile {
    public static final int FP_DEFAULT_CONN_STATE_BIT_INDEX = 0;

    private static final int FP_SC_CRYPTO_AES_SIZE = 16;
    private static final int FP_SC_CRYPTO_KEY_SIZE = 8;

    // Commands
    private static final int FP_SC_MASTER_CMD_MAX_SIZE = 8;
    private static final int FP_SC_PERIPHERAL_STATE_SIZE = 6;

    // Reads
    static final int FP_SC_PERIPHERAL_STATE_READ_PAYLOAD_SOUND_AND_VOLUME_MODE_BYTE_INDEX = 1;
    static final int FP_SC_PERIPHERAL_STATE_READ_PAYLOAD_MOBILE_STATE_BYTE_INDEX = 2;
    static final int FP_SC_PERIPHERAL_STATE_READ_PAYLOAD_TIMER_SETTING_BYTE_INDEX = 3;
    static final int FP_SC_PERIPHERAL_STATE_READ_PAYLOAD_BATTERY_VOLTAGE_BYTE_INDEX = 4;
    static final int FP_SC_PERIPHERAL_STATE_READ_PAYLOAD_BLE_CONNECTION_STATUS_BYTE_INDEX = 5;

    private static final int FP_SC_PERIPHERAL_STATE_READ_PAYLOAD_FIRMWARE_UPGRADE_BIT_IN_PROGRESS_INDEX = 6;

    // SC Current State
    protected FPBLEConstants.VOLUME obVolumeLevel;

    FPConnectBaseServiceProfile(FPSmartModel obJliSmartModel) {
        super(obJliSmartModel);
    }

    /**
     * Return byte index at which firmware upgrade progress byte is found in peripheral state chars
     * @param fVerifyUseRead A boolean to indicate whether the read has been verified to be the state read or not
     * @return byte index at which firmware upgrade progress byte is found in peripheral state chars
     */
    @Override
    public int getFirmwareUpdateByteIndex(boolean fVerifyUseRead) {
        // The firmware update progress byte location depends on the peripheral type
        final FPBLEConstants.CONNECT_PERIPHERAL_TYPE etConnectFeature = (FPBLEConstants.CONNECT_PERIPHERAL_TYPE)getModel()
                .getBasePeripheralType();
        final int firmwareByteIndex;

        // A null peripheral type throws here, as does any type that is not a
        // CONNECT_PERIPHERAL_TYPE at the cast above. fVerifyUseRead does not change the result.
        switch (etConnectFeature) {
            case SOOTHER:
            case SLEEPER:
            case DELUXE_SLEEPER:
            case SEAHORSE:
                // Resolves to 4 + 1 = 5, the same byte getConnectionStateByteIndex returns. For
                // these types the connection bit and the firmware-update bit share one byte.
                firmwareByteIndex = FP_SC_PERIPHERAL_STATE_READ_PAYLOAD_BATTERY_VOLTAGE_BYTE_INDEX + 1;     //6th byte (peripheral state read) + firmware update progress
                break;
            default:
                firmwareByteIndex = 1;
                break;
        }
        return firmwareByteIndex;
    }

    @Override
    public void setDefaults() {
        // Volume is the only state this class owns, so it is reset here before the base defaults
        // run.
        obVolumeLevel = FPBLEConstants.VOLUME.LEVEL_0;
        super.setDefaults();
    }

    /**
     * Return the current volume level
     * @return the current volume level
     */
    public FPBLEConstants.VOLUME getVolumeLevel() {
        return obVolumeLevel;
    }

    /**
     * Return the bit index to determine the BLE connection status
     * @return the bit index to determine the BLE connection status
     */
    @Override
    public int getConnectionStateBitIndex() {
        return FP_DEFAULT_CONN_STATE_BIT_INDEX;
    }

    /**
     * Return the byte index to determine the BLE connection status
     * @param fVerifyUseRead A boolean to indicate whether the read has been verified to be the state read or not
     * @return the byte index to determine the BLE connection status
     */
    @Override
    public int getConnectionStateByteIndex(boolean fVerifyUseRead) {
        return FP_SC_PERIPHERAL_STATE_READ_PAYLOAD_BLE_CONNECTION_STATUS_BYTE_INDEX;
    }

    /**
     * Return bit index at which firmware upgrade progress bit is stored in peripheral state read
     * @return the bit index at which firmware upgrade is stored in peripheral state read
     */
    @Override
    public int getFirmwareUpdateBitIndex() {
        // Bit 6 within the byte given by getFirmwareUpdateByteIndex.
        return FP_SC_PERIPHERAL_STATE_READ_PAYLOAD_FIRMWARE_UPGRADE_BIT_IN_PROGRESS_INDEX;
    }

    /**
     * Return max number of bytes to iterate upon to determine if state of peripheral has changed
     * @param nNumBytesR the number of bytes read from the peripheral
     * @return max number of bytes to iterate upon to determine if state of peripheral has changed
     */
    @Override
    public int getMaxCompareIndex(int nNumBytesR) {
        // Compares every byte read. Subclasses may narrow this, as the deluxe sleeper profile
        // does.
        return nNumBytesR;
    }
}
