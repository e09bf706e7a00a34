/*
 * Abstract base for smart peripheral profiles. It decodes state payloads into GATT connection
 * status, file-transfer state, advertisement interval and battery fields, then calls updateModel.
 * It decodes the infrastructure payload into firmware version, bank and API level, and returns a
 * cipher chosen by that version, or null when the firmware API level is incompatible. Subclasses
 * set where each value sits in the payload, and peripheral-specific limits, by overriding index
 * and value hooks; the defaults here switch off battery and sleep-advert parsing. Firmware fields
 * hold -1 until an infrastructure payload is processed, and the encryption key size depends on
 * them, so that payload must come first.
 */
package com.norbeza.api.models;

import com.norbeza.api.ble.FPManager;
import com.norbeza.api.ble.codec.SessionCrypto;
import com.norbeza.api.ble.codec.UniqueKeyCipher;
import com.norbeza.api.ble.events.BleEventMarker;
import com.norbeza.api.config.FPApplicationConfig;
import com.norbeza.api.constants.FPBLEFileTransferConstants;
import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.models.interfaces.FPSmartServiceProfileInterface;
import com.norbeza.api.utilities.FPLogger;
import com.norbeza.api.utilities.FPUtilities;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

public abstract class FPSmartServiceProfile extends FPServiceProfile<FPSmartModel> implements FPSmartServiceProfileInterface {
    private static final String TAG = FPSmartServiceProfile.class.getSimpleName();

    /**
     * Used for decryption in every case, and for encryption when the firmware is below the
     * new-scheme minimum version.
     */
    public static final int FP_DEFAULT_CRYPTO_SIZE = 8;
    public static final int FP_LEGACY_ENCRYPTION_CRYPTO_SIZE = 8;
    /**
     * Encryption key size once the stored firmware version reaches the subclass's minimum for the
     * new scheme.
     */
    public static final int FP_ENCRYPTION_CRYPTO_SIZE = 4;

    private int obBatteryVoltage;
    /**
     * Set true when the battery reading is at or below the subclass lockout value.
     */
    private boolean obLowBatteryLockout;

    // Firmware data
    private int obCurrentFirmwareBank;
    private int obCurrentFirmwareVersion;
    private short currentFirmwareApiLevel;

    // Sound and Light timer settings
    protected FPSmartModel.TIMER_SETTING obSoundTimerSettings;

    // File transfer state
    protected FPBLEFileTransferConstants.PERIPHERAL_FILE_TRANSFER_CONN_STATE obFileTransferConnState;

    public static final int FP_SC_PERIPHERAL_STATE_READ_PAYLOAD_GEN_1_FIRMWARE_UPGRADE_BYTE_IN_PROGRESS_INDEX = 1;
    public static final int FP_SC_PERIPHERAL_STATE_READ_PAYLOAD_GEN_2_FIRMWARE_UPGRADE_BYTE_IN_PROGRESS_INDEX = 5;
    /**
     * Absolute offset of the firmware API level byte in the infrastructure payload. It lies past
     * the error code at 0, the little-endian version at 1–2 and the bank at 3.
     */
    public static final short PERIPHERAL_INFRA_STATE_CURRENT_FW_API_VERSION_INDEX = 5;
    public static final short PERIPHERAL_INFRA_STATE_CURRENT_FW_API_VERSION_LEN = 1;

    public FPSmartServiceProfile(FPSmartModel model) {
        super(model);
    }

    // -- GETTER METHODS ---------------------------------------------

    @Override
    public void setDefaults() {
        obGattConnStatus = FPBLEPeripheralConstants.GATT_SERVER_CONNECTION_STATUS.GATT_SERVER_NOT_FOUND;

        // A Bluetooth-off status is kept through a reset so that it is not hidden by the generic
        // not-found status.
        if (obMobileDeviceConnStatus != FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_BT_TURNED_OFF) {
            obMobileDeviceConnStatus = FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_PERIPHERAL_NOT_FOUND;
        }

        obSoundTimerSettings = FPSmartModel.TIMER_SETTING.TIMER_VALUE_30_MIN;

        // -1 marks each reading as unknown until a payload is decoded.
        obBatteryVoltage = -1;
        obLowBatteryLockout = false;

        // With -1 stored, almost any version or bank that processInfrastructurePayload reads
        // counts as changed, so the first read pushes firmware info to the model.
        obCurrentFirmwareBank = -1;
        obCurrentFirmwareVersion = -1;
        currentFirmwareApiLevel = -1;
        obFileTransferConnState = FPBLEFileTransferConstants.PERIPHERAL_FILE_TRANSFER_CONN_STATE.NO_PENDING_FT;
    }

    @Override
    public void setGattConnStatus(FPBLEPeripheralConstants.GATT_SERVER_CONNECTION_STATUS gattConnStatus) {
        obGattConnStatus = gattConnStatus;
    }

    @Override
    public FPBLEPeripheralConstants.GATT_SERVER_CONNECTION_STATUS getGattConnStatus() {
        return obGattConnStatus;
    }

    @Override
    public FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS getMobileDeviceConnStatus() {
        return obMobileDeviceConnStatus;
    }

    // -- BATTERY METHODS ---------------------

    @Override
    public int getBatteryByteIndex() {
        // Default value, battery byte index is protocol specific.
        return 0;
    }

    @Override
    public int getLowBatteryLockoutValue() {
        // Default value, battery lockout value is protocol and peripheral specific.
        return -1;
    }

    public int getBatteryVoltage() {
        return obBatteryVoltage;
    }

    public boolean getLowBatteryLockout() {
        return obLowBatteryLockout;
    }

    public FPSmartModel.TIMER_SETTING getSoundTimerSettings() {
        return obSoundTimerSettings;
    }

    public int getCurrentFirmwareBank() {
        return obCurrentFirmwareBank;
    }

    public int getCurrentFirmwareVersion() {
        return obCurrentFirmwareVersion;
    }

    public short getCurrentFirmwareApiLevel() {
        return currentFirmwareApiLevel;
    }

    public FPBLEFileTransferConstants.PERIPHERAL_FILE_TRANSFER_CONN_STATE getFileTransferConnState() {
        return obFileTransferConnState;
    }


    // -- PROCESS METHODS ----------------------------------------------

    /*
        Extracts the two GATT connection status bits from a peripheral state payload.
     */
    @Override
    public FPBLEPeripheralConstants.GATT_SERVER_CONNECTION_STATUS getGattConnectionStatusFromPayload(byte[] rawData, boolean hasWifi) {

        FPBLEPeripheralConstants.GATT_SERVER_CONNECTION_STATUS gattConStatus = FPBLEPeripheralConstants.GATT_SERVER_CONNECTION_STATUS.GATT_SERVER_NOT_FOUND;

        // Process the values and set the fields.
        int connectionStateInt = getConnectionStateBitIndex();

        // Masking with 0xFF keeps the byte unsigned (0–255) before shifting, so a set high bit
        // cannot sign-extend into the extracted bits.
        final int firmwareUpdateStart = rawData[getConnectionStateByteIndex(hasWifi)]
                & 0xFF;
        // Takes two bits starting at the subclass bit index. For example, byte 0x30 with bit index
        // 4 gives (0x30 >> 4) & 3 = 3, which is then mapped to a status.
        final int conStatValue = (firmwareUpdateStart >> connectionStateInt) & 3;
        gattConStatus = FPBLEPeripheralConstants.GATT_SERVER_CONNECTION_STATUS.get(conStatValue);

        return gattConStatus;
    }

    @Override
    public void updatePairingStatus(FPBLEPeripheralConstants.PAIRING_STATUS pairingStatus) {
        getModel().setPairingStatus(pairingStatus);
    }

    @Override
    public void processPeripheralPayload(byte[] rawData) {

        // The single-argument form always decodes with the non-Wi-Fi byte layout.
        processPeripheralStatePayload(rawData, false);
    }

    @Override
    public void processPeripheralPayload(byte[] rawData, UUID uuid) {
        // Only characteristics whose UUID contains FFF1, in any case, are decoded, and they use
        // the Wi-Fi byte layout; other UUIDs are ignored.
        if(uuid.toString().toUpperCase().contains("FFF1")){
            processPeripheralStatePayload(rawData, true);
        }
    }

    @Override
    public void processSoundData(byte[] payload) {
    }

    @Override
    public void processPeripheralStatePayload(byte[] rawData, boolean hasWifi) {
        // Connection State
        obGattConnStatus = getGattConnectionStatusFromPayload(rawData, hasWifi);
        // The file-transfer state is a single bit, 0 or 1, at the subclass-given byte and bit.
        final int buildingBlackStateStart = rawData[getFirmwareUpdateByteIndex(hasWifi)] & 0xFF;
        final int currentBuildingBlockState = (buildingBlackStateStart >> getFirmwareUpdateBitIndex()) & 1;
        obFileTransferConnState = FPBLEFileTransferConstants.PERIPHERAL_FILE_TRANSFER_CONN_STATE.get(currentBuildingBlockState);

        // Sleep Cycle
        if (getSleepAdvertPeriodByteIndex() != -1 && getSleepAdvertPeriodBitIndex() != -1) {
            // Shift binds tighter than &, so this is ((byte & 0xFF) >> bit) & 3, a two-bit
            // interval code. It runs only when a subclass overrides both indices away from -1.
            obAdvertisementInterval = FPModel.ADVERTISEMENT_INTERVAL.get((rawData[getSleepAdvertPeriodByteIndex()] & 0xFF) >> getSleepAdvertPeriodBitIndex() & 3);
        }

        // Battery status
        if (supportsBatteryPower()) {
            // The raw unsigned byte, 0–255, is stored as the voltage reading.
            obBatteryVoltage = rawData[getBatteryByteIndex()] & 0xFF;
            // A lockout value of -1 disables the check. For example, with a lockout value of 30, a
            // reading of 28 sets the lockout and a reading of 31 clears it.
            if (getLowBatteryLockoutValue() != -1 && obBatteryVoltage <= getLowBatteryLockoutValue()) {
                obLowBatteryLockout = true;
            } else {
                obLowBatteryLockout = false;
            }

        }

        // Runs after every field above is set, so the model sees one consistent update.
        updateModel();
    }

    @Override
    public void processPeripheralAuxStatePayload(byte[] auxPayload) {
        // do nothing by default
    }

    @Override
    public boolean supportsBatteryPower() {
        // default value. Battery voltage is peripheral specific.
        return false;
    }

    @Override
    public int getEncryptionCryptoKeySize() {
        // For example, with a minimum version of 40, firmware 42 gives 4 and firmware 39 gives 8.
        return useNewEncryption() ? FP_ENCRYPTION_CRYPTO_SIZE : FP_DEFAULT_CRYPTO_SIZE;
    }

    public final boolean useNewEncryption() {
        // Reads the stored firmware version, so the answer changes only after
        // processInfrastructurePayload stores a new version.
        return obCurrentFirmwareVersion >= getMinimumFirmwareVersionForNewEncryptionScheme();
    }

    @Override
    public int getDecryptionCryptoKeySize() {
        return FP_DEFAULT_CRYPTO_SIZE;
    }

    @Override
    public boolean requiresConstantRssiUpdating() {
        return false;
    }

    @Override
    public int getRSSI() {
        return obRSSI;
    }

    @Override
    public void setRSSI(int obRSSI) {
        this.obRSSI = obRSSI;
    }

    @Override
    public void saveBytesToFile() {
    }

    public boolean isFwApiCompatibleWithApp() {
        // without a stored key there is nothing to compare yet
        if(FPUtilities.getSecureBytes(String.format("kPeripheralAes128Key_%s", this.getModel().getUUID())) == null){
            return true;
        }
        // Both API levels use -1 for "unknown"; the check below treats any unknown level as
        // compatible.
        short appApiLevel = FPManager.instance().getModelHelper().getApiLevel(this.getModel().getPeripheralType());
        if (currentFirmwareApiLevel >= 0 && appApiLevel >= 0) { // -1 indicates failure to get api level
            // For example, a downgrade app at level 3 rejects firmware at level 4, while a normal
            // app at level 3 accepts level 4 and rejects level 2.
            if (FPManager.instance().getAppConfig().getAppRegion() == FPApplicationConfig.AppRegion.V3_DOWNGRADE) {
                // a downgrade app can only talk to firmware with a lower or equal API level
                return appApiLevel >= currentFirmwareApiLevel;
            }else{
                // otherwise the firmware API level must be at least the app's
                return appApiLevel <= currentFirmwareApiLevel;
            }
        }
        return true;
    }

    public BleEventMarker processInfrastructurePayload(byte[] data) {
        // Fields are read little-endian: error code at byte 0, version at bytes 1–2, bank at byte
        // 3. The data must be at least 6 bytes long, because byte 5 is read below.
        ByteBuffer val = ByteBuffer.wrap(data); //Get a ByteBuffer from the value
        val.order(ByteOrder.LITTLE_ENDIAN); //Change the order
        byte cc2541ErrorCode = val.get();
        short firmwareVersion = val.getShort();
        byte currentFirmwareBank = val.get();
        boolean isNewVersion = false;
        String msg = "[FW_PROCESS] Current firmware bank is "+currentFirmwareBank+" and error code is "+cc2541ErrorCode+" for "+getModel().obUUID;

        if (cc2541ErrorCode != 0) {
            // Error case, report it.
            String error = FPUtilities.getCc2541ErrorFromCode(cc2541ErrorCode);
            String errorMessageString = "Infra. read error code is " + error + " for " + getModel().obUUID;
            FPLogger.e(TAG, errorMessageString);
        }

        // Process the rest of the data even if error code is not 0.
        currentFirmwareApiLevel = data[PERIPHERAL_INFRA_STATE_CURRENT_FW_API_VERSION_INDEX];

        /*
            If the firmware version or firmware bank is different, the model's firmware
            information is updated.
         */

        SessionCrypto encrypter = null;
        // When incompatible, the version and bank are not stored and null is returned, so callers
        // must handle a null cipher.
        if (isFwApiCompatibleWithApp()) {
            if (this.obCurrentFirmwareVersion != firmwareVersion) {
                this.obCurrentFirmwareVersion = firmwareVersion;
                isNewVersion = true;
            }
            if (this.obCurrentFirmwareBank != currentFirmwareBank) {
                this.obCurrentFirmwareBank = currentFirmwareBank;
                isNewVersion = true;
            }

            if (isNewVersion) {
                // Called once per payload, even when both version and bank changed.
                getModel().updateFirmwareInformation(this);
            }

            // Pick the cipher matching the firmware's encryption scheme
            if(useNewEncryption()){
                // useNewEncryption sees the version stored just above, so the cipher and key size
                // match this payload's firmware.
                encrypter = new UniqueKeyCipher(getEncryptionCryptoKeySize(),getDecryptionCryptoKeySize(), getModel().getPeripheralType(),getModel().getUUID());
            }else {
                encrypter = new SessionCrypto(getEncryptionCryptoKeySize(), getDecryptionCryptoKeySize(), getModel().getPeripheralType(),getModel().getUUID());
            }
        }

        return encrypter;
    }


    @Override
    public int getSleepAdvertPeriodByteIndex() {
        // -1 disables sleep-advert parsing in processPeripheralStatePayload; the byte and bit
        // indices must both be overridden to enable it.
        return -1;
    }

    @Override
    public int getSleepAdvertPeriodBitIndex() {
        return -1;
    }

    @Override
    public int getRssiPairingRequirement() {
        return -70;
    }

    @Override
    public int getWatchdogTimeout() {
        // time in ms
        return 20 * 1000;
    }
}
