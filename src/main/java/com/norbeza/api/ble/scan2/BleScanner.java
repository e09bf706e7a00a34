/*
 * Base for Bluetooth LE scanners: it holds the adapter and a result listener, and parses
 * advertisement payloads through a ScanRecordFilter restricted to the service UUIDs given to
 * setFilterUuids. Subclasses supply the ScanStatus queries and call parseScanRecord for each
 * advertisement; an address that once yields no record is cached, so later packets from it skip
 * parsing. After release drops the adapter, filter and listener, parsing is no longer attempted,
 * so every address not yet cached returns null and is added to the cache.
 */
package com.norbeza.api.ble.scan2;

public abstract class BleScanner implements ScanStatus
{
    private static final java.lang.String logTag;
    static
    {
        logTag = "a";
    }

    private com.norbeza.api.ble.scan.ScanRecordFilter scanFilter;
    private com.norbeza.api.ble.scan2.ScanListener listener;
    /**
     * Addresses known to give no record; the list only grows, and each call runs a linear contains
     * check up to twice.
     */
    private java.util.List<java.lang.String> seenDevices = new java.util.ArrayList<java.lang.String>( );
    private android.bluetooth.BluetoothAdapter bluetoothAdapter;

    public BleScanner ( final com.norbeza.api.ble.scan2.ScanListener listener, final android.bluetooth.BluetoothAdapter bluetoothAdapter )
    {
        this.listener = listener;
        this.bluetoothAdapter = bluetoothAdapter;

        scanFilter = new com.norbeza.api.ble.scan.ScanRecordFilter ( );
    }

    protected final android.bluetooth.BluetoothAdapter getBluetoothAdapter ( )
    {
        return bluetoothAdapter;
    }

    public final com.norbeza.api.ble.scan2.ScanListener getListener ( )
    {
        return listener;
    }

    protected final boolean isBluetoothEnabled ( )
    {
        return null != bluetoothAdapter && bluetoothAdapter.isEnabled ( );
    }

    public final void setFilterUuids ( final java.util.List<java.util.UUID> filterUuids )
    {
        scanFilter.setServiceUuids( filterUuids );
    }

    // Devices whose payload gives no scan record are remembered and skipped afterwards.
    public final com.norbeza.api.ble.scan.ScanRecord parseScanRecord ( final java.lang.String deviceAddress, final byte[] scanRecord )
    {
        com.norbeza.api.ble.scan.ScanRecord retScanRecord = null;

        if ( null != seenDevices )
        {
            try
            {
                if ( !seenDevices.contains ( deviceAddress ) && null != scanFilter )
                {
                    retScanRecord = scanFilter.parse ( scanRecord );
                }

                // Reached when parse returned null or was skipped; an exception from parse jumps
                // past this, so that address stays uncached and is parsed again on its next
                // packet.
                if ( null == retScanRecord && !seenDevices.contains ( deviceAddress ) )
                {
                    seenDevices.add ( deviceAddress );
                }
            }
            catch ( final java.lang.Exception ex )
            {
                com.norbeza.api.utilities.FPLogger.e ( logTag, "Error getting the scan record from payload. " + ex.getMessage ( ) );
            }
        }

        return retScanRecord;
    }

    public final void release ( )
    {
        isStopped ( );

        bluetoothAdapter = null;
        scanFilter = null;
        listener = null;
    }
}
