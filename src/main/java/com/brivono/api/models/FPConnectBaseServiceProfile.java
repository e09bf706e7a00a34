package com.brivono.api.models;

import com.norbeza.api.ble.encryption.FPCypherConfiguration;
import com.norbeza.api.models.FPModel;
import com.norbeza.api.models.FPServiceProfile;
import com.brivono.api.constants.FPBLEConstants;

/**
 * FPConnectBaseServiceProfile is a class representing a base common service profile. Provides common byte and bit
 * indexes.
 * <p>
 */
public abstract class FPConnectBaseServiceProfile extends FPServiceProfile {

    /**
     * Constant describing the peripheral state read payload battery voltage byte index.
     */
    static final int FP_SC_PERIPHERAL_STATE_READ_PAYLOAD_BATTERY_VOLTAGE_BYTE_INDEX = 4;

    /**
     * Constant describing the peripheral state read payload ble connection status byte index.
     */
    static final int FP_SC_PERIPHERAL_STATE_READ_PAYLOAD_BLE_CONNECTION_STATUS_BYTE_INDEX = 5;

    /**
     * Constant describing the mobile state read payload mobile state byte index.
     */
    static final int FP_SC_PERIPHERAL_STATE_READ_PAYLOAD_MOBILE_STATE_BYTE_INDEX = 2;

    /**
     * Constant describing the peripheral state read payload sleeper mode byte index.
     */
    static final int FP_SC_PERIPHERAL_STATE_READ_PAYLOAD_SOUND_AND_VOLUME_MODE_BYTE_INDEX = 1;

    /**
     * Constant describing the state read payload timer setting byte index.
     */
    static final int FP_SC_PERIPHERAL_STATE_READ_PAYLOAD_TIMER_SETTING_BYTE_INDEX = 3;

    /**
     * Constant describing the default peripheral state bit index.
     */
    public static final int FP_DEFAULT_CONN_STATE_BIT_INDEX = 0;

    /**
     * Constant describing crypto key size.
     */
    private static final int FP_SC_CRYPTO_KEY_SIZE = 8;

    /**
     * Constant describing the max connect peripheral command size.
     */
    private static final int FP_SC_MASTER_CMD_MAX_SIZE = 8;

    /**
     * Constant describing the crypto AES size.
     */
    private static final int FP_SC_CRYPTO_AES_SIZE = 16;

    /**
     * Constant describing the connect range peripheral state size.
     */
    private static final int FP_SC_PERIPHERAL_STATE_SIZE = 6;

    /**
     * Variable containing current volume level.
     */
    protected FPBLEConstants.VOLUME obVolumeLevel;

    /**
     * Constant describing the peripheral state read payload firmware upgrade bit index.
     */
    private static final int FP_SC_PERIPHERAL_STATE_READ_PAYLOAD_FIRMWARE_UPGRADE_BIT_IN_PROGRESS_INDEX = 6;


    /**
     * Overloaded constructor
     *
     * @param model reference to model
     */
    FPConnectBaseServiceProfile(final FPModel model) {
        super(model);
    }

    /**
     * Method to retrieve the cypher configuration for the connect peripheral.
     *
     * @return the cypher configuration.
     */
    @Override
    public FPCypherConfiguration getCypherConfig() {
        return new FPCypherConfiguration(FP_SC_CRYPTO_AES_SIZE, FP_SC_CRYPTO_KEY_SIZE, FP_SC_MASTER_CMD_MAX_SIZE, FP_SC_PERIPHERAL_STATE_SIZE);
    }

    /**
     * Interface method describing the connection state byte index.
     *
     * @param isNewPeripheral whether to check the new peripheral state byte index
     *                        (some peripherals expect the byte index to change in
     *                        the future).
     * @return the connection state byte index.
     */
    @Override
    public int getConnectionStateByteIndex(final boolean isNewPeripheral) {
        return FP_SC_PERIPHERAL_STATE_READ_PAYLOAD_BLE_CONNECTION_STATUS_BYTE_INDEX;
    }

    /**
     * Interface method describing the connection state bit index.
     *
     * @return the connection state bit index.
     */
    @Override
    public int getConnectionStateBitIndex() {
        return FP_DEFAULT_CONN_STATE_BIT_INDEX;
    }

    /**
     * Interface method describing the firmware update in progress byte index.
     *
     * @return the firmware update in progress byte index.
     */
    @Override
    public int getFirmwareUpdateByteIndex(final boolean isNewPeripheral) {

        switch ((FPBLEConstants.CONNECT_PERIPHERAL_TYPE) obModelRef.get().getBasePeripheralType()) {
            case SOOTHER:
            case SLEEPER:
            case DELUXE_SLEEPER:
            case SEAHORSE:
                return FP_SC_PERIPHERAL_STATE_READ_PAYLOAD_BLE_CONNECTION_STATUS_BYTE_INDEX;
            default:
                return FP_SC_PERIPHERAL_STATE_READ_PAYLOAD_SOUND_AND_VOLUME_MODE_BYTE_INDEX;
        }
    }

    /**
     * Interface method describing the firmware update in progress bit index.
     *
     * @return The firmware update in progress bit index.
     */
    @Override
    public int getFirmwareUpdateBitIndex() {
        return FP_SC_PERIPHERAL_STATE_READ_PAYLOAD_FIRMWARE_UPGRADE_BIT_IN_PROGRESS_INDEX;
    }

    /**
     * Method to set default values for model.
     */
    @Override
    public void setDefaults() {
        obVolumeLevel = FPBLEConstants.VOLUME.LEVEL_0;
        super.setDefaults();
    }

    /**
     * getter methods
     */

    public FPBLEConstants.VOLUME getVolumeLevel() {
        return obVolumeLevel;
    }

    @Override
    public int getMaxCompareIndex(int maxCompareIndex) {
        return maxCompareIndex;
    }
}
