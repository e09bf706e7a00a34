/*
 * Contract for a profile that parses two payload kinds, auxiliary state and main state, and
 * exposes per-peripheral byte and bit positions, timing values, crypto key sizes and the minimum
 * firmware version that uses the newer encryption scheme.
 */
package com.norbeza.api.models.interfaces;

public interface FPSmartServiceProfileInterface {
    public void processPeripheralAuxStatePayload(byte[] _peripheralAuxStateAry);
    /**
     * The flag tells the implementation whether the state bytes passed in are already decrypted.
     */
    public void processPeripheralStatePayload(byte[] _peripheralStateAry, boolean _decrypted);
    public boolean supportsBatteryPower();
    public void setDefaults();
    //the following values are parameters that can vary per peripheral
    public int getBatteryByteIndex();
    public int getLowBatteryLockoutValue();
    public int getMaxCompareIndex(int _receivedLength);

    public int getSleepAdvertPeriodByteIndex();
    public int getSleepAdvertPeriodBitIndex();

    public int getFirmwareUpdateByteIndex(boolean _newProfile);
    public int getFirmwareUpdateBitIndex();

    public int getConnectionStateByteIndex(boolean _newProfile);
    public int getConnectionStateBitIndex();

    public int getRssiPairingRequirement();
    public int getConnectionTimeoutInterval();

    public boolean requiresConstantRssiUpdating();
    public int getWatchdogTimeout();
    public int getDecryptionCryptoKeySize();
    public int getEncryptionCryptoKeySize();
    public int getMinimumFirmwareVersionForNewEncryptionScheme();
}
