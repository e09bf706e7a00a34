/*
 * Drives the platform BLE scanner through a queue of START and STOP commands, handled one at a
 * time on a Handler and spaced at least one second apart. isPaused and isStopped only enqueue a
 * command. scheduleNextCommand posts commandRunner after the spacing delay; the runner collapses
 * the queue and calls processNextCommand. That method posts a runnable which updates scanning,
 * calls the scanner and then calls onCommandFinished to schedule the next command. Results are
 * parsed and passed to the listener; a failure clears scanning and is reported as an error.
 */
package com.norbeza.api.ble.scan;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Handler;

import com.norbeza.api.ble.scan2.BleScanner;
import com.norbeza.api.ble.scan2.ScanListener;
import com.norbeza.api.utilities.FPLogger;

import java.util.LinkedList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class LollipopScanner extends BleScanner {

	private final static String TAG = LollipopScanner.class.getSimpleName();

	/**
	 * getBluetoothLeScanner can return null while Bluetooth is off, so it is looked up again on
	 * each enqueue while it is null.
	 */
	private BluetoothLeScanner scanner;
	/**
	 * Set when the runner fires and used to space commands one second apart; the initial 0 lets
	 * the first command run without delay.
	 */
	private long lastCommandTime = 0;
	/**
	 * Compared with the head command in the runner and checked by each command runnable, so it
	 * must reflect the last command actually carried out.
	 */
	private boolean scanning = false;
	/**
	 * True from polling a command until its runnable calls onCommandFinished, so a second runner
	 * pass cannot start another command meanwhile.
	 */
	private boolean commandInProcess;

	private LinkedList<ScanCommand> commandQueue;

	private ScanCallback scanCallback;
	private Handler handler;

	private enum ScanCommand {
		START, STOP
	}

	public LollipopScanner(ScanListener arListener, BluetoothAdapter arBluetoothAdapter) {
		super(arListener, arBluetoothAdapter);

		scanner = arBluetoothAdapter.getBluetoothLeScanner();
		scanCallback = new ScanResultCallback();
		commandQueue = new LinkedList<ScanCommand>();
		handler = new Handler();
	}

	@Override
	public final boolean isActive() {
		return this.scanning;
	}

	@Override
	public final boolean isPaused() {
		if (scanner == null) {
			scanner = getBluetoothAdapter().getBluetoothLeScanner();
		}
		// Always returns true, because the command is only queued; the result says nothing about
		// whether scanning started.
		return enqueueCommand(ScanCommand.START);
	}

	@Override
	public final boolean isStopped() {
		if (scanner == null) {
			scanner = getBluetoothAdapter().getBluetoothLeScanner();
		}
		return enqueueCommand(ScanCommand.STOP);
	}

	private boolean enqueueCommand(ScanCommand arCommand) {
		// Example: with [START] queued, another START is skipped, while STOP gives [START, STOP];
		// the queue therefore alternates.
		if (!commandQueue.isEmpty() && commandQueue.getLast() == arCommand) {
			FPLogger.w(TAG, "BLE Scanning Duplicated command, skipping.");
		} else {
			commandQueue.add(arCommand);
			scheduleNextCommand();
		}

		return true;
	}

	@SuppressWarnings("deprecation")
	private void processNextCommand() {
		if (commandInProcess) {
			FPLogger.w(TAG, "BLE Scanning A command is being processed already; Ignoring.");
			return;
		} else if (commandQueue.isEmpty()) {
			FPLogger.w(TAG, "BLE Scanning Command queue is empty");
			return;
		}

		commandInProcess = true;

		ScanCommand command = commandQueue.poll();
		Runnable commandRunnable;
		// This local Handler shadows the field and is bound to the looper of the calling thread,
		// like the field's Handler.
		final Handler handler = new Handler();
		if (command == ScanCommand.START) {
			commandRunnable = new Runnable() {
				@Override
				public void run() {
					// Each early exit still calls onCommandFinished; otherwise commandInProcess
					// would stay true and every later command would be ignored.
					if (scanner == null || getBluetoothAdapter() == null || 
							!getBluetoothAdapter().isEnabled()) {
						if (scanner == null) {
							FPLogger.e(TAG, "BLE Scanning could not START " +
									"scanning because scanner is null");
							if (scanCallback != null) {
								// Reported as an internal error so the listener is told about a
								// null scanner.
								scanCallback.onScanFailed(ScanCallback.
										SCAN_FAILED_INTERNAL_ERROR);
							}
						} else if (getBluetoothAdapter()==null||
								!getBluetoothAdapter().isEnabled()) {
							if (scanCallback != null) {
								// Reported as SCAN_FAILED_BLE_OFF
								scanCallback.onScanFailed(2);
							}
						}
						onCommandFinished();
						return;
					}

					// A START while already scanning finishes without calling startScan a second
					// time.
					if (scanning) {
						FPLogger.w(TAG, "BLE Scanning scanning already started");
						onCommandFinished();
						return;
					}

					ScanSettings settings = new ScanSettings.Builder()
							.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
					if (!isBluetoothEnabled() || scanCallback == null) {
						FPLogger.e(TAG, "BLE Scanning Bluetooth was disabled while trying to start scan");
						onCommandFinished();
						return;
					}

					// The flag is set before startScan so that a later failure callback, which
					// clears it, leaves the final state correct.
					scanning = true;
					scanner.startScan(null, settings, scanCallback);

					onCommandFinished();
				}
			};
		} else {
			commandRunnable = new Runnable() {
				@Override
				public void run() {
					// A STOP while not scanning does nothing but release the command slot.
					if (!scanning) {
						FPLogger.w(TAG, "BLE Scanning scanning already stopped");
						onCommandFinished();
						return;
					}
					if (scanner == null || scanCallback == null || !isBluetoothEnabled()) {
						FPLogger.e(TAG, "BLE Scanning could not STOP scanning");
						// The flag is cleared even though stopScan is not called, so that a later
						// START is not skipped as already started.
						scanning = false;
						onCommandFinished();
						return;
					}

					scanning = false;
					// Pending batched results are delivered to the callback before the scan stops.
					scanner.flushPendingScanResults(scanCallback);
					scanner.stopScan(scanCallback);
					onCommandFinished();
				}
			};
		}

		handler.post(commandRunnable);
	}

	private void onCommandFinished() {
		commandInProcess = false;
		scheduleNextCommand();
	}

	private void scheduleNextCommand() {
		// Removes a runner already posted, so that only one is pending and its delay is recomputed
		// from now.
		handler.removeCallbacks(commandRunner);

		long currentTime = System.currentTimeMillis();

		// Keep at least one second between two scan commands
		long waitTime = 0;
		// Example: last command at 10000 ms, now 10300 ms, so the wait is 700 ms; after 1000 ms or
		// more the wait is 0.
		if ((currentTime - lastCommandTime) < 1000L) {
			waitTime = 1000L
					- (currentTime - lastCommandTime);
		}

		handler.postDelayed(commandRunner, waitTime);
	}

	private Runnable commandRunner = new Runnable() {
		@Override
		public void run() {
			lastCommandTime = System.currentTimeMillis();

			// A first command that the scanner's state already has (STOP while stopped) changes nothing and
			// is dropped, so that the queue starts with a change.
			if (!commandInProcess && commandQueue.peek() == (scanning ? ScanCommand.START : ScanCommand.STOP)) {
				commandQueue.poll();
			}
			// Several queued commands are collapsed. Because the queue alternates, an even count
			// cancels out to an empty queue and an odd count keeps only its first command.
			// Example: [STOP, START, STOP] becomes [STOP].
			if (commandQueue.size() > 1) {
				if (commandQueue.size() % 2 == 0) {
					commandQueue = new LinkedList<ScanCommand>();
				} else {
					ScanCommand command = commandQueue.peek();
					commandQueue = new LinkedList<ScanCommand>();
					commandQueue.add(command);
				}
			}

			processNextCommand();
		}
	};

	private final class ScanResultCallback extends ScanCallback {
		@Override
		public void onBatchScanResults(List<ScanResult> arResults) {
			super.onBatchScanResults(arResults);
		}

		@Override
		public void onScanFailed(int arErrorCode) {
			super.onScanFailed(arErrorCode);

			// A scan already started with this callback keeps running.
			if (arErrorCode == ScanCallback.SCAN_FAILED_ALREADY_STARTED) return;

			// Any other failure, including the ones reported from the START runnable, marks
			// scanning as stopped so that a later START is attempted again.
			scanning = false;

			String lError = "SCAN_FAILED_APPLICATION_REGISTRATION_FAILED";
			if (arErrorCode == SCAN_FAILED_FEATURE_UNSUPPORTED) {
				lError = "SCAN_FAILED_FEATURE_UNSUPPORTED";
			} else if (arErrorCode == SCAN_FAILED_INTERNAL_ERROR) {
				lError = "SCAN_FAILED_INTERNAL_ERROR";
			} else if (arErrorCode == 2) {
				lError = "SCAN_FAILED_BLE_OFF";
			}

			FPLogger.e(TAG, "onScanFailed() called with error code " + arErrorCode + " : " + lError);

			if (getListener() != null) {
				getListener().onScanError(arErrorCode);
			}
		}

		@Override
		public void onScanResult(int arCallbackType, ScanResult arResult) {
			super.onScanResult(arCallbackType, arResult);

			// Only records advertising at most one service UUID are considered
			if (arResult == null || arResult.getScanRecord() == null || arResult.getScanRecord().getServiceUuids() == null || arResult.getScanRecord().getServiceUuids().size() > 1) {
				return;
			}

			// Records rejected by parseScanRecord are dropped; the listener receives only parsed
			// ones, together with the device and RSSI.
			ScanRecord scanRecord = parseScanRecord(arResult.getDevice().getAddress(), arResult.getScanRecord().getBytes());
			if (scanRecord != null) {
				getListener().onDeviceScanned(arResult.getDevice(), arResult.getRssi(), scanRecord);
			}
		}
	}
}
