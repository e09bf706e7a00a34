package com.norbeza.api.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.norbeza.api.ble.scan2.BleScanner;
import com.norbeza.api.ble.scan2.ScanListener;

public class LegacyScanner extends BleScanner implements BluetoothAdapter.LeScanCallback {

	private static final String TAG = LegacyScanner.class.getSimpleName();

	/**
	 * Starts as false, so the first isPaused call starts a scan.
	 */
	private boolean scanning = false;

	public LegacyScanner(ScanListener arListener, BluetoothAdapter arBluetoothAdapter) {
		super(arListener, arBluetoothAdapter);
	}

	@Override
	public final boolean isActive() {
		return this.scanning;
	}

	@Override
	public final synchronized boolean isPaused() {
		// Starts a scan unless already marked active. The flag is set only when startLeScan succeeds.
		if (isActive()) return true;

		scanning = getBluetoothAdapter().startLeScan(this);

		return scanning;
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
