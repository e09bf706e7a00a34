/*
 * Contract an implementer fulfils to receive a peripheral's GATT connection, discovery, read,
 * write, notification and disconnection events, while also answering lookups by characteristic
 * UUID, readiness checks and a request to start a firmware update from raw bytes.
 */
package com.norbeza.api.ble.peripheral;

import android.bluetooth.BluetoothGattCharacteristic;

public interface PeripheralCallback
{
    void bluetoothFailedOnDevice ( );

    void peripheralConnected ( int status );

    void servicesDiscovered ( java.util.List<android.bluetooth.BluetoothGattService> serviceList, int status );

    BluetoothGattCharacteristic getCharacteristicForUuid ( java.util.UUID uuid );

    void characteristicChanged ( BluetoothGattCharacteristic characteristic );

    void characteristicRead ( BluetoothGattCharacteristic characteristic, int status );

    void characteristicWrote ( BluetoothGattCharacteristic characteristic, int status );

    void peripheralDisconnected ( int status );

    boolean servicesAndCharacteristicsAreReady ( );

    boolean startFirmwareUpdate ( byte[] payload );
}
