/*
 * Contract for a service profile that parses raw peripheral payload bytes and tells callers where
 * fields sit in that payload, as byte and bit index pairs, along with timing and RSSI settings for
 * the connection.
 */
package com.norbeza.api.models.interfaces;

import java.util.UUID;

public interface FPServiceProfileInterface {
    public static final int FP_NOT_SUPPORTED = -1;

    public void processPeripheralPayload(byte[] _peripheralStateAry);
    /**
     * Overload that also receives the UUID of the characteristic whose update produced these
     * bytes.
     */
    public void processPeripheralPayload(byte[] _peripheralStateAry, UUID _updatedBitCharacteristicUuid);
    public boolean supportsBatteryPower();
    public void setDefaults();

    //byte info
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
}
