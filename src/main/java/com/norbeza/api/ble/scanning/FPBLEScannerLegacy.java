package com.norbeza.api.ble.scanning;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.lang.ref.WeakReference;

/**
 * Fpble scanner legacy class is a legacy
 * {@link android.bluetooth.BluetoothAdapter.LeScanCallback} based scanner.
 */
public class FPBLEScannerLegacy implements FPBLEScannerInterface {

    //Reference to the scan listener.
    private WeakReference<FPBLEScanListener> obBleScanListenerRef;
    //The scan callback object.
    private BluetoothAdapter.LeScanCallback obLeScanCallback;

    /**
     * Constructor for fpble scanner legacy.
     *
     * @param fpBleScanListener
     */
    public FPBLEScannerLegacy(FPBLEScanListener fpBleScanListener) {
        //Create a reference to the scan listener.
        obBleScanListenerRef = new WeakReference<FPBLEScanListener>(fpBleScanListener);
        // Callback for BluetoothAdapter LE scans; every advertisement is forwarded as received,
        // with no check on the record bytes.
        obLeScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bytes) {
                // The listener is held weakly; once it has been collected, results are dropped
                // without notice.
                if (obBleScanListenerRef != null && obBleScanListenerRef.get() != null) {
                    //Call the scan callback from the FPBLEScanListener class.
                    obBleScanListenerRef.get().processScan(bluetoothDevice, i, bytes);
                }
            }
        };
    }

    /**
     * getScanner
     *
     * @return Object returns the LeScanCallback object
     */
    @Override
    public Object getScanner() {
        return (Object) obLeScanCallback;
    }

    /**
     * Cleanup method to invalidate
     */
    @Override
    public void cleanup() {
        // After this, getScanner returns null.
        obLeScanCallback = null;
    }
}
