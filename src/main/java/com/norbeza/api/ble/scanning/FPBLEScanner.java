package com.norbeza.api.ble.scanning;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Build;

import com.norbeza.api.utilities.FPLogFilter;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * FPBLEScanner is used to define a {@link ScanCallback}. Each instance of an
 * FPBLEScanner is used to oversee what happens with scans. This class also
 * handles the listener pattern by utilizing the {@link FPBLEScanListener} and
 * passing certain callbacks to those who listen.
 *
 * @see FPBLEScanListener
 * @see ScanCallback
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class FPBLEScanner implements FPBLEScannerInterface {

    //Keeps track of an instance passed in.
    private WeakReference<FPBLEScanListener> obBleScanListenerRef;
    //The scan callback object.
    private ScanCallback obBleScanCallback;
    /**
     * Tag for the error logged when a scan fails with any code other than already-started.
     */
    private static final String TAG = FPBLEScanner.class.getSimpleName();

    /**
     * Constructor to initialize the class. This constructor also defines the
     * {@link ScanCallback} which will pass certain callbacks
     * to the listener
     *
     * @param fpBleScanListener - A {@link FPBLEScanListener} instance to pass callbacks.
     */
    public FPBLEScanner(FPBLEScanListener fpBleScanListener) {
        // The listener is held only weakly, so the caller must keep its own reference to it for as
        // long as scans run.
        obBleScanListenerRef = new WeakReference<FPBLEScanListener>(fpBleScanListener);

        //Create the ScanCallback to handle the call backs from bluetooth.
        obBleScanCallback = new ScanCallback() {
            /**
             * Batch results are not forwarded to the listener.
             */
            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                // Batch results are not forwarded, so a scan set up with a report delay delivers
                // nothing to the listener.
                super.onBatchScanResults(results);
            }

            /**
             * Overriding the scan callback to call on scanFailed
             */
            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
                // Ignore failures caused by a scan that is already running.
                if (errorCode != SCAN_FAILED_ALREADY_STARTED) {
                    FPLogFilter.e(TAG, "onScanFailed() called with error code " + errorCode);
                    FPBLEScanListener listener = obBleScanListenerRef.get();
                    if (listener != null) {
                        listener.scanFailed(errorCode);
                    }
                }
            }

            /**
             * Overriding the scan callback to call on scanResult
             */
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                // Parse the scan result if available
                FPBLEScanListener listener = obBleScanListenerRef.get();
                if (listener != null && result != null && result.getScanRecord() != null) {
                    listener.processScan(
                            result.getDevice(), result.getRssi(), result
                                    .getScanRecord().getBytes());
                }
            }
        };
    }

    /**
     * getScanner
     *
     * @return Object returns the ScanCallback.
     */
    @Override
    public Object getScanner() {
        // Callers cast this back to ScanCallback to start or stop a scan.
        return (Object) obBleScanCallback;
    }

    /**
     * Simple cleanUp method to invalidate a reference.
     */
    @Override
    public void cleanup() {
        // After this, getScanner returns null; the listener reference stays as it was.
        obBleScanCallback = null;
    }
}
