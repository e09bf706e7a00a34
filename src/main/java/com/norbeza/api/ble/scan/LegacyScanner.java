package com.norbeza.api.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.norbeza.api.ble.scan2.BleScanner;
import com.norbeza.api.ble.scan2.ScanListener;

public class LegacyScanner extends BleScanner implements BluetoothAdapter.LeScanCallback {

	private static final String TAG = LegacyScanner.class.getSimpleName();

	/**
	 * Starts as true, so isPaused returns true without scanning until isStopped has run once.
	 */
	private boolean scanning = true;

	public LegacyScanner(ScanListener arListener, BluetoothAdapter arBluetoothAdapter) {
		super(arListener, arBluetoothAdapter);
	}

	@Override
	public final boolean isActive() {
		return this.scanning;
	}

	@Override
	public final synchronized boolean isPaused() {
		// Starts a scan unless already marked active. The flag is set even when startLeScan fails.
		if (isActive()) return true;

		scanning = true;

		return getBluetoothAdapter().startLeScan(this);
	}

	@Override
	public final synchronized boolean isStopped() {
		getBluetoothAdapter().stopLeScan(this);

		scanning = false;

		return true;
	}

	@Override
	public void onLeScan(BluetoothDevice arDevice, int arRssi, byte[] arScanRecord) {
		ScanRecord scanRecord = parseScanRecord(arDevice.getAddress(), arScanRecord);
		if (scanRecord != null) {
			getListener().onDeviceScanned(arDevice, arRssi, scanRecord);
		}
	}
}
