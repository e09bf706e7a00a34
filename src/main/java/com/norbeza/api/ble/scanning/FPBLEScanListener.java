package com.norbeza.api.ble.scanning;

import android.bluetooth.BluetoothDevice;

/**
 * FPBLEScanListener is a callback interface for devices to listen to when they
 * receive advertisements from a device.
 *
 * @see FPBLEScanner
 * @see FPBLEScannerLegacy
 */
public interface FPBLEScanListener {

    /**
     * @param scanType
     * <p>
     * scanFailed is a callback to indicate that the scan has failed with the
     * given error code.
     * </p>
     */
    public void scanFailed(int scanType);

    /**
     * @param bluetoothDevice
     * @param intRssi
     * @param byteScanRecord
     * <p>
     * processScan is a callback to pass along the advertisement response
     * received while scanning.
     * </p>
     */
    public void processScan(BluetoothDevice bluetoothDevice, int intRssi,
                            byte[] byteScanRecord);
}
