/*
 * Receives each scanned device with its RSSI and parsed record, or a scan error code.
 */
package com.norbeza.api.ble.scan2;

public interface ScanListener
{
    void onDeviceScanned ( android.bluetooth.BluetoothDevice peripheralDevice, int rssi, com.norbeza.api.ble.scan.ScanRecord scanRecord );
    void onScanError ( int errorCode );
}
