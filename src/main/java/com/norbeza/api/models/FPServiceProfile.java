package com.norbeza.api.models;

import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.models.interfaces.FPServiceProfileInterface;
import com.norbeza.api.utilities.FPLogger;

/**
 * <p>
 * A <code>FPServiceProfile</code> is tied to an <code>FPModel</code> and holds the connection state,
 * advertisement interval, RSSI and unique identifier of a peripheral.
 *
 * <p>
 * Subclasses work on the byte level and override the hook methods they need.
 */
public abstract class FPServiceProfile<T extends FPModel> implements FPServiceProfileInterface {

    private static final String TAG = FPServiceProfile.class.getSimpleName();

    private T obModel;

    private boolean obWasInitialized = false;

    public static final int PERIPHERAL_INFRA_STATE_AES_KEY_INDEX = -1;

    public static final int PERIPHERAL_INFRA_STATE_AES_KEY_LEN = -1;

    public static final int FP_DEFAULT_CRYPTO_SIZE = 8;

    public static final String kPeripheralAes128Key = "kPeripheralAes128Key_%s";

    public static final int FP_SC_PERIPHERAL_STATE_READ_PAYLOAD_GEN_2_FIRMWARE_UPGRADE_BYTE_IN_PROGRESS_INDEX = 5;

    public static final int FP_SC_PERIPHERAL_STATE_READ_PAYLOAD_GEN_1_FIRMWARE_UPGRADE_BYTE_IN_PROGRESS_INDEX = 1;

    protected int obRSSI;


    protected FPBLEPeripheralConstants.GATT_SERVER_CONNECTION_STATUS obGattConnStatus;

    protected FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS obMobileDeviceConnStatus;

    /*
    The UI layer has no setter for this value.
     */
    protected FPModel.ADVERTISEMENT_INTERVAL obAdvertisementInterval;

    protected byte[] obUniqueIdentifier;
    /**
     * Creates the service profile for the given model and applies the default state.
     *
     * @param pseudoEntity    The model this profile belongs to.
     */
    public FPServiceProfile(T pseudoEntity) {
        this.obModel = pseudoEntity;
        // obModel must be assigned first because later setDefaults calls read it. A subclass
        // override of setDefaults runs here, before the subclass's own field initializers.
        setDefaults();
    }

    protected void updateModel() {
        // The model decides whether this profile may change it. When it refuses, the update is
        // dropped.
        if (obModel.canUpdateModel(this)) {
            obModel.updateModel(this);
        }
    }

    @Override
    public void setDefaults() {
        //Note that we do not have to set the connected bit in here.
        //That can only update when it gets an update from the Peripheral itself.
        this.obGattConnStatus = FPBLEPeripheralConstants.GATT_SERVER_CONNECTION_STATUS.GATT_SERVER_NOT_FOUND;
        // A Bluetooth-off status survives a reset. On the constructor call the field is still
        // null, so it becomes NOT_CONNECTED_PERIPHERAL_NOT_FOUND.
        if(this.obMobileDeviceConnStatus != FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_BT_TURNED_OFF){
            this.obMobileDeviceConnStatus = FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_PERIPHERAL_NOT_FOUND;
        }
        this.obAdvertisementInterval = FPModel.ADVERTISEMENT_INTERVAL.FOUR_SECONDS;

        // The first call comes from the constructor, so the model is not notified then. Later
        // calls push the reset state to the model.
        if (this.obWasInitialized) {
            this.updateModel();
        }

        this.obWasInitialized = true;
    }

    /**
     * Does nothing by default; subclasses may override.
     */
    public void saveBytesToFile() {
    }

    public void setGattConnStatus(FPBLEPeripheralConstants.GATT_SERVER_CONNECTION_STATUS value) {
        this.obGattConnStatus = value;
    }

    public FPBLEPeripheralConstants.GATT_SERVER_CONNECTION_STATUS getGattConnStatus() {
        return obGattConnStatus;
    }

    public FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS getMobileDeviceConnStatus() {
        return obMobileDeviceConnStatus;
    }

    /**
     * Stores the mobile device connection status and updates the model.
     *
     * @param value
     */
    public void setMobileDeviceConnStatus(FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS value) {

        if (this.obMobileDeviceConnStatus != value) {
            this.obMobileDeviceConnStatus = value;
        }

        // The model is asked to update even when the status did not change.
        this.updateModel();
    }

    public FPModel.ADVERTISEMENT_INTERVAL getAdvertisementInterval() {
        return obAdvertisementInterval;
    }

    public int getRSSI() {
        return obRSSI;
    }

    public void setRSSI(int rssi) {
        this.obRSSI = rssi;
    }

    public void processSoundData(byte[] payload) {
    }


    /*
    This is the connection state on the swing itself, not whether or not we are connected to the device
     */
    public FPBLEPeripheralConstants.GATT_SERVER_CONNECTION_STATUS getGattConnectionStatusFromPayload(byte[] payload, boolean isGen2) {
        // Takes the byte at the connection-state index, shifts it right by the bit index and keeps
        // the low two bits, because >> binds tighter than &. For example, byte 0xB4 (180) with bit
        // index 2 gives 180 >> 2 = 45, and 45 & 3 = 1. A payload shorter than the index throws
        // ArrayIndexOutOfBoundsException.
        return FPBLEPeripheralConstants.GATT_SERVER_CONNECTION_STATUS.get((payload[this.getConnectionStateByteIndex(isGen2)] & 0xFF) >> this.getConnectionStateBitIndex() & 0x0003);
    }

    public void updatePairingStatus(FPBLEPeripheralConstants.PAIRING_STATUS pairingStatus) {
        this.obModel.setPairingStatus(pairingStatus);
    }

    public byte[] getUniqueIdentifier() {
        return obUniqueIdentifier;
    }

    // Hook methods that can be overridden in subclasses

    /**
     * Hook that specifies if a <code>FPServiceProfile</code> supports using battery.
     *
     * @return true if the serviceProfile supports battery power, false otherwise.
     */
    @Override
    public boolean supportsBatteryPower() {
        return false;
    }

    //By default, this is index 0.

    /**
     * Hook that implements characteristic byte index for receiving battery info
     * from payload. Default byte index of battery is index 0. This method can be
     * overriden to specific a different byte index of battery info in payload.
     *
     * @return battery info byte index from payload.
     */
    @Override
    public int getBatteryByteIndex(){
        return 0;
    };

    @Override
    public int getLowBatteryLockoutValue(){
        return -1;
    };

    @Override
    public int getSleepAdvertPeriodByteIndex() {
        return -1;
    }

    @Override
    public int getSleepAdvertPeriodBitIndex(){
        return -1;
    };

    /**
     * Hook that specifies if a <code>FPServiceProfile</code> requires a constant cycle of RSSI characteristic reads.
     *
     * @return true if a <code>FPServiceProfile</code> requires a constant cycle of RSSI characteristic reads, false otherwise.
     */
    @Override
    public boolean requiresConstantRssiUpdating() {
        return false;
    }

    @Override
    public int getRssiPairingRequirement() {
        return -70;
    }

    @Override
    public int getWatchdogTimeout() {
        return 20000;
    }

    @Override
    public int getConnectionTimeoutInterval() {
        // With power saving the timeout is 40000, twice the 20000 used otherwise.
        if (this.obModel.supportsPowerSaving()) {
            return 40000;
        } else {
            return 20000;
        }
    }

    public void processPeripheralUniqueIdentifierPayload(byte[] payload) {
        // Keeps the caller's array itself, and getUniqueIdentifier returns that same reference.
        this.obUniqueIdentifier = payload;
    }

    /*
    * Masks the byte with bitBoundary and shifts the result left for a positive shift value
    * or right for a negative one. Returns the masked value unshifted if shifting fails.
    * */
    protected short getPayloadValue(byte backingValue, short bitBoundary, short rightShiftVal) {
        // The byte is sign-extended before masking, so the mask decides which bits survive. For
        // example, 0xF0 with mask 0x00F0 and shift -4 gives 0x000F = 15.
        short returnValue = (short) (backingValue & bitBoundary);
        try {
            short shiftAmount = (short) Math.abs(rightShiftVal);

            if (rightShiftVal > 0) {
                // The left shift is truncated to 16 bits. For example, 0xFF << 9 = 0x1FE00 becomes
                // 0xFE00 = -512.
                return (short) (returnValue << shiftAmount);
            } else if (rightShiftVal < 0) {
                return (short) (returnValue >> shiftAmount);
            } else {
                return returnValue;
            }
        } catch (Exception e) {
            FPLogger.e(TAG, "Error getting value from data. " + e.getMessage());
            return returnValue;
        }
    }

    /*
     * Masks the byte with bitBoundary without shifting.
     * */
    protected short getPayloadValue(byte backingValue, short bitBoundary) {
        return getPayloadValue(backingValue, bitBoundary, (short)0);
    }

    public final T getModel() {
        return obModel;
    }

}
