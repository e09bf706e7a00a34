/*
 * Runs as an Android service that acts as the Bluetooth LE central, turning scan results into
 * peripheral objects and deciding when to connect to them. Scan callbacks arrive through
 * ScanListener, the advertised service UUID is matched to a supported peripheral type, and each
 * device is kept in the peripherals map under its address. All timers run on one main-looper
 * handler: the watchdog refreshes found status every 5 s, the restart timer retries scanning 40 s
 * after a connect or scan error, and the timeout timer ends the short scans that a repeating 90 s
 * alarm starts in the background. onCreate must have run before the other methods, and on an
 * emulator it builds nothing.
 */
package com.norbeza.api.ble;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.norbeza.api.FPApiApplication;
import com.norbeza.api.R;
import com.norbeza.api.ble.scan.LegacyScanner;
import com.norbeza.api.ble.scan.LollipopScanner;
import com.norbeza.api.ble.scan.ScanRecord;
import com.norbeza.api.ble.scan2.BleScanner;
import com.norbeza.api.ble.scan2.ScanListener;
import com.norbeza.api.ble.peripheral.FPBasePeripheral;
import com.norbeza.api.config.FPApplicationConfig;
import com.norbeza.api.constants.FPBLEConstants;
import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.models.FPModel;
import com.norbeza.api.utilities.FPLogger;
import com.norbeza.api.utilities.FPTimer;
import com.norbeza.api.utilities.FPUtilities;

import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Service acting as the BLE central: scans for supported peripherals and connects to them.
 */
public final class FPBLECentralService extends Service implements ScanListener {
    private static final String TAG = FPBLECentralService.class.getSimpleName();

    private static final int PERSISTENT_NOTIFICATION_ID = 500;

    /**
     * Set in onCreate and cleared in onDestroy; the static alarm receiver reaches the running
     * service only through this reference and does nothing while it is null.
     */
    private static FPBLECentralService instance;

    // Peripheral map; key = address, value = peripheral object
    private ConcurrentHashMap<String, FPBasePeripheral> peripherals;

    private BleScanner bleScanner;

    private BluetoothAdapter bluetoothAdapter;
    private BluetoothManager bluetoothManager;
    private ScanRestartTimer scanRestartTimer;
    private ScanTimeoutTimer scanTimeoutTimer;

    private PeripheralWatchdogTimer watchdogTimer;
    private FPApplicationConfig appConfig;
    /**
     * Long.MIN_VALUE means no scan has started yet; it is set once, by the first scan in the life
     * of the service, and is never reset.
     */
    private long scanStartTime = Long.MIN_VALUE;
    /**
     * Latches true once a scan has been running for more than 5000 ms, and hasScanWindowElapsed
     * reads it to hold back connections until then.
     */
    private boolean scanWindowOpen = false;
    private Handler handler;
    /**
     * Tracks whether the persistent notification is currently shown, so setRunInForeground can
     * skip calls that would not change it; this is separate from whether the app itself is in the
     * foreground.
     */
    private boolean foreground;

    private AlarmManager alarmManager;
    private PendingIntent alarmIntent;

    /**
     * When true, the STATE_OFF branch of the Bluetooth receiver turns the adapter back on once and
     * then clears the flag.
     */
    private boolean bluetoothResumePending = false;

    // interval of the background scan alarm in milliseconds
    private long alarmInterval = 90000L;
    // duration of a background scan in milliseconds
    private long scanTimeout = 10000L;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // On an emulator every field stays null, so later methods and onDestroy use a null
        // peripherals map or appConfig as the sign that nothing was set up.
        if (!FPUtilities.isEmulator()) {
            peripherals = new ConcurrentHashMap<>();
            appConfig = FPManager.instance().getAppConfig();
            initBluetooth();

            handler = new Handler(getMainLooper());

            foreground = false;

            // register receiver to handle hardware BLE toggling:
            super.registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

            IntentFilter bleIntentFilter = new IntentFilter();
            bleIntentFilter.addAction("SCANNING");
            bleIntentFilter.addAction("UPDATE_CONNECTED");

            // Picks the scanner that matches the platform API level; both are given the supported
            // service UUIDs as a filter.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                bleScanner = new LollipopScanner(this, bluetoothAdapter);
            } else {
                bleScanner = new LegacyScanner(this, bluetoothAdapter);
            }
            bleScanner.setFilterUuids(appConfig.getSupportedPeripheralUuids());

            scanTimeoutTimer = new ScanTimeoutTimer(handler);
            watchdogTimer = new PeripheralWatchdogTimer(handler);
            scanRestartTimer = new ScanRestartTimer(handler);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FPLogger.d(TAG, TAG + " onDestroy() called");
        instance = null;
        // The alarm is cancelled before the emulator check so that no repeating alarm outlives the
        // service, whichever path was taken.
        if (alarmManager != null && alarmIntent != null) {
            alarmManager.cancel(alarmIntent);
        }
        if (peripherals == null) {
            // Nothing was set up in onCreate on an emulator.
            FPManager.instance().setCentralService(null);
            return;
        }
        // Peripherals are disconnected while the handler and timers still exist, and only
        // afterwards are pending handler callbacks dropped, so no timer can fire on a torn-down
        // service.
        disconnectAll();

        handler.removeCallbacksAndMessages(null);
        handler = null;

        // Unregistered through super to match the way it was registered in onCreate.
        super.unregisterReceiver(bluetoothStateReceiver);
        bluetoothStateReceiver = null;

        scanTimeoutTimer.stop();
        watchdogTimer.stop();
        scanRestartTimer.stop();

        bleScanner.release();
        bleScanner = null;

        peripherals = null;

        FPManager.instance().setCentralService(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FPLogger.d(TAG, TAG + " onStartCommand() called");
        // With START_STICKY a system restart calls this method with a null intent; in that case,
        // or when another object is registered, this service is registered with FPManager again.
        if (intent != null && FPManager.instance().getCentralService() == this) {
            // service is already registered
        } else {
            FPManager.instance().setCentralService(this);
        }
        startScanIfAllowed();
        return START_STICKY;
    }

    /**
     * If the manager is missing, the adapter is left unchanged; callers check for null adapters
     * themselves.
     */
    private void initBluetooth() {
        // Initializes the Bluetooth manager and adapter classes. So, the
        // Bluetooth adapter can be obtained and used.

        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            FPLogger.e(TAG, "Bluetooth manager failed to initialize");
            return;
        }

        bluetoothAdapter = bluetoothManager.getAdapter();

        if (bluetoothAdapter == null) {
            FPLogger.e(TAG, "Bluetooth adapter failed to initialize");
        }
    }

    public final BluetoothManager getBluetoothManager() {
        // Retries initialization when either object is missing, but it can still return null if
        // the system has no Bluetooth service.
        if (bluetoothManager == null || bluetoothAdapter == null) {
            FPLogger.e(TAG, "BT adapter or BT manager is null");
            initBluetooth();
        }
        return bluetoothManager;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Nullable
    final FPBasePeripheral getPeripheral2(String uuid) {
        return peripherals.get(uuid);
    }

    /**
     * Stops the current scan, then either starts the repeating background alarm or, when
     * background connections are not allowed, cancels that alarm and drops every connection.
     */
    final void applyScanPolicy() {
        stopScanIfAllowed();

        if (appConfig.allowConnectionsInBackground()) {
            // start the background scan alarm
            startBleScanAlarm2();
        } else {
            if (alarmManager != null && alarmIntent != null) {
                alarmManager.cancel(alarmIntent);
            }
            disconnectAll();
        }
    }

    /**
     * Stops the scan timeout timer and resumes scanning
     */
    final void resumeScanAfterTimeout() {
        // The restart is skipped while FPManager reports that a scan restart is already under way,
        // or when BLE permissions are missing.
        scanTimeoutTimer.stop();
        if (!FPManager.instance().isRestartingScan() && FPUtilities.hasBLEPermissions()) {
            startScanIfAllowed();
        }
    }

    /**
     * Returns true for an empty map; a single peripheral that is connecting or sending a firmware
     * file blocks scanning for all of them.
     */
    private boolean shouldStartScanning2() {
        for (FPBasePeripheral peripheral : peripherals.values()) {
            if (peripheral.getConnectionState() == BluetoothGatt.STATE_CONNECTING
                    || peripheral.isSendingFWFile()) {
                // no scanning while a peripheral is connecting or transferring a FW file
                return false;
            }
        }
        return true;
    }

    private void startScan() {
        if (FPUtilities.hasBLEPermissions()) {
            // Scanning in the background happens only when the configuration allows background
            // connections.
            if (!FPApiApplication.instance().foreground() && !appConfig.allowConnectionsInBackground()) {
                return; //No scanning in background
            }

            if (bluetoothAdapter == null) {
                FPLogger.e(TAG, "BLE Scanning Cannot start discovery because BT adapter is null");
                // A missing adapter only triggers re-initialization; no scan state is set on this
                // call, so a later call must retry.
                initBluetooth();
            } else {
                if (shouldStartScanning2()) {
                    bleScanner.isPaused();
                    // Only the first scan sets the start time, so the 5 s connect hold-off counts
                    // from the first scan of the service, not from each restart.
                    if (scanStartTime == Long.MIN_VALUE) {
                        scanStartTime = System.currentTimeMillis();
                    }

                    // The watchdog runs only while scanning, and a pending restart is cancelled
                    // because scanning has now resumed.
                    watchdogTimer.start();
                    scanRestartTimer.stop();
                } else {
                    FPLogger.w(TAG, "BLE Scanning Not starting scan because shouldStartScanning() returned false");
                }
            }
        } else {
            String message = "BLE Scanning \n***** Scanning can't start *****\n" +
                    "Application has no BLE permission, you need to add ACCESS_COARSE_LOCATION to your manifest; The permission\n" +
                    "will be requested automatically and you must be listening in the Activity's for the request code\n" +
                    "FPApiApplication.COARSE_LOCATION_PERMISSION_REQUEST in the activity onRequestPermissionsResult method.";
            FPLogger.e(TAG, message);
        }
    }

    private void stopScan() {
        bleScanner.isStopped();
        watchdogTimer.stop();
    }

    final boolean isScannerActive() {
        return bleScanner.isActive();
    }

    final void resumeScan() {
        startScan();
    }

    final void pauseScan() {
        stopScan();
    }

    /**
     * Returns early when appConfig is null, which is the emulator case, and when the app controls
     * scanning by hand, so automatic triggers never override a manual choice.
     */
    private void startScanIfAllowed() {
        // if we are manually controlling the BLE Scanning then ignore any programmatically started scans.
        if (appConfig == null || appConfig.manuallyControlBleScanning()) {
            return;
        }
        startScan();
    }

    private void stopScanIfAllowed() {
        // if we are manually controlling the BLE Scanning then ignore any programmatically stopped scans.
        if (appConfig == null || appConfig.manuallyControlBleScanning()) {
            return;
        }
        stopScan();
    }

    /**
     * Called when a peripheral is detected
     *
     * @param device     the device found
     * @param rssi       the RSSI for this device
     * @param scanRecord the Bluetooth scan record
     */
    @Override
    public final void onDeviceScanned(BluetoothDevice device, int rssi, ScanRecord scanRecord) {
        // The type can be null when the service UUID is not among the supported peripherals; it is
        // passed on unchanged.
        FPBLEConstants.PERIPHERAL_TYPE type = findPeripheralType(scanRecord);

        handleAdvertisement(device, rssi, scanRecord, type);
    }

    @Override
    public final void onScanError(int errorCode) {
        FPLogger.e(TAG, "scanFailed with error " + errorCode);
        // After a scan error, scanning is stopped and tried again when the 40 s restart timer
        // fires.
        stopScanIfAllowed();
        scanRestartTimer.start();
    }

    /**
     * Find the peripheral type based on an advertisement payload
     *
     * @param scanRecord scan record
     * @return the peripheral type, or null if the service UUID is not supported
     */
    @Nullable
    private FPBLEConstants.PERIPHERAL_TYPE findPeripheralType(ScanRecord scanRecord) {
        UUID uuid = scanRecord.getServiceUuid();
        if (uuid != null) {
            // The first supported type whose service UUID equals the advertised one wins, so the
            // order of the configured list decides ties.
            for (FPBLEConstants.PERIPHERAL_TYPE type : appConfig.getSupportedPeripherals()) {

                if (type.getServiceUuid().equals(uuid)) {
                    return type;
                }
            }
        }
        return null;
    }

    /**
     * Handle a BLE advertisement from one of our supported peripherals
     *
     * @param device     the peripheral that sent the advertisement
     * @param rssi       the signal strength
     * @param scanRecord the advertisement payload
     * @param type       the service type derived from the advertisement payload
     */
    private void handleAdvertisement(BluetoothDevice device, int rssi, ScanRecord scanRecord, FPBLEConstants.PERIPHERAL_TYPE type) {
        String address = device.getAddress();
        byte[] payload = scanRecord.getManufacturerData();

        // Advertisements without manufacturer data are dropped before any lookup, so such devices
        // are never registered.
        if (payload == null) {
            return;
        }

        FPBasePeripheral peripheral = peripherals.get(address);
        // A new device gets a model and a peripheral object and is registered before the connect
        // check; it is then known even when no connection is attempted.
        if (peripheral == null) {
            FPLogger.d(TAG, "Found new device with advertisement: " + FPUtilities.byteArrayToHex(payload)
                    + " and address " + address);

            FPModel model = FPManager.instance().getOrCreateModel(address, type);
            peripheral = FPManager.instance().getModelHelper().getPeripheral(device, model, type);
            registerPeripheral(peripheral);

            FPBLEPeripheralConstants.GATT_SERVER_CONNECTION_STATUS gattStatus = peripheral.getGattStatusFromPayload(payload, false);
            // Connection is attempted only when the payload does not report the GATT server as
            // already connected and the initial 5 s scan window has passed.
            if (gattStatus != FPBLEPeripheralConstants.GATT_SERVER_CONNECTION_STATUS.GATT_SERVER_CONNECTED && hasScanWindowElapsed()) {
                boolean isPairing = true;
                // Without pairing mode in the configuration every device counts as pairing; with
                // it, only a payload whose status is GATT_SERVER_PAIRING does.
                if (appConfig.doesRequiresPairingMode()) {
                    isPairing = gattStatus ==
                            FPBLEPeripheralConstants.GATT_SERVER_CONNECTION_STATUS.GATT_SERVER_PAIRING;
                }
                peripheral.updateValuesFromBroadcastPayload(payload);
                if (peripheral.canConnect(rssi, isPairing)) {
                    connectToPeripheral2(peripheral);
                }
            }
        } else {
            // Only a disconnected known device is considered for a new connection; connected or
            // connecting ones just take the broadcast values.
            if (peripheral.getConnectionState() == BluetoothGatt.STATE_DISCONNECTED) {
                peripheral.updateValuesFromBroadcastPayload(payload);
                FPBLEPeripheralConstants.GATT_SERVER_CONNECTION_STATUS gattStatus = peripheral.getGattStatusFromPayload(payload, false);
                if (gattStatus != FPBLEPeripheralConstants.GATT_SERVER_CONNECTION_STATUS.GATT_SERVER_CONNECTED) {
                    if (hasScanWindowElapsed()) {
                        boolean isPairing = true;
                        if (appConfig.doesRequiresPairingMode()) {
                            isPairing = gattStatus ==
                                    FPBLEPeripheralConstants.GATT_SERVER_CONNECTION_STATUS.GATT_SERVER_PAIRING;
                        }
                        if (peripheral.canConnect(rssi, isPairing)) {
                            FPLogger.v(TAG, "Found device with advertisement " + FPUtilities.byteArrayToHex(payload));
                            FPLogger.v(TAG, "Device with address " + address + " became connectable. Will try to connect");
                            connectToPeripheral2(peripheral);
                        }
                    }
                }
            } else {
                peripheral.updateValuesFromBroadcastPayload(payload);
            }
        }
    }

    final void connect2(FPModel model) {
        FPLogger.v(TAG, "connect() called for " + model.getUUID());
        FPBasePeripheral peripheral = getPeripheral2(model.getUUID());
        if (peripheral != null) {
            // perform connection actions
            peripheral.startToPair(true);
            if (peripheral.canConnect(Integer.MAX_VALUE, false)) {
                boolean checkConnectionState = peripheral.getGattConnectionStatus() != FPBLEPeripheralConstants.GATT_SERVER_CONNECTION_STATUS.GATT_SERVER_CONNECTED;
                // Connects only when the GATT server is not already connected and the model both
                // supports power saving and asks to connect.
                if (checkConnectionState && model.supportsPowerSaving() && model.shouldConnect()) {
                    connectToPeripheral2(peripheral);
                }
            }
        }
    }

    /**
     * Connect to a peripheral
     *
     * @param peripheral the peripheral to connect to
     */
    private void connectToPeripheral2(FPBasePeripheral peripheral) {
        if (!appConfig.allowConnectionsInBackground()) {
            if (!FPApiApplication.instance().foreground()) { // only allow connections in the background when they have background policy
                return;
            }
        }

        if (!appConfig.doesSupportMultipleConnections()) {
            // In single-connection mode one peripheral that is connected, connecting or scheduled
            // to connect blocks every other connect.
            if (countActiveConnections() > 0) {
                // return because there are already 1 or more connections in the app
                return;
            }
        }

        FPLogger.v(TAG, "connectToPeripheral() called for address " + peripheral.getBluetoothDevice().getAddress());

        // Scanning stops for the connect attempt, and the restart timer resumes it after 40 s, if
        // shouldStartScanning2 then allows it.
        stopScanIfAllowed();

        peripheral.connect();

        scanRestartTimer.start();
    }

    private void registerPeripheral(FPBasePeripheral peripheral) {
        BluetoothDevice device = peripheral.getBluetoothDevice();
        String address = device.getAddress();
        peripherals.put(address, peripheral);
        Intent intent = new Intent("NEW_PERIPHERAL");
        intent.putExtra(FPModel.UUID_KEY, address);
        sendBroadcast(intent);
    }

    /**
     * Periodically updates the found status of the known peripherals
     */
    private final class PeripheralWatchdogTimer extends FPTimer {
        PeripheralWatchdogTimer(Handler handler) {
            super(handler, 5000);
        }

        @Override
        protected void timerExpired() {
            // The timer re-arms itself first, so it keeps firing every 5000 ms for as long as it
            // is not stopped.
            start();
            // The map is nulled in onDestroy, and this check covers a tick that is still queued at
            // that time.
            if (peripherals == null) {
                return;
            }
            long now = System.currentTimeMillis();

            // peripheral watchdogs:
            for (FPBasePeripheral peripheral : peripherals.values()) {
                long lastTime = peripheral.getLastActivityTime();
                // A last-activity time of 0 means no activity has been recorded, so the found
                // status is left as it is.
                if (lastTime == 0 || peripheral.getBluetoothDevice() == null) {
                    continue;
                }

                // Only a disconnected peripheral can be marked not found; for example, with a
                // 30000 ms watchdog timeout and last activity 40000 ms ago it becomes not found,
                // while a connected one is always marked found.
                if (peripheral.getConnectionState() ==
                        BluetoothGatt.STATE_DISCONNECTED &&
                        now - lastTime > peripheral.getWatchdogTimeout()) {
                    peripheral.setFoundStatus(false);
                } else {
                    peripheral.setFoundStatus(true);
                }
            }
        }
    }

    @Override
    public final void sendBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public final Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        // Always returns null, because a local registration yields no sticky intent.
        return null;
    }

    @Override
    public final void unregisterReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * Public method for other classes to invoke in order to force the scan
     */
    public final void resumeOrRestartScan() {
        // If a peripheral is connecting or sending firmware, scanning stops now and is retried
        // after the 40 s restart delay.
        if (shouldStartScanning2()) {
            startScanIfAllowed();
        } else {
            scheduleScanRestart();
        }
    }

    public final void scheduleScanRestart() {
        stopScanIfAllowed();
        scanRestartTimer.start();
    }

    /**
     * On the initial scan we should not be attempting to connect right away
     *
     * @return true if we can connect or false
     */
    private boolean hasScanWindowElapsed() {
        // Example: with the first scan started at t, a call at t+3000 returns false and a call at
        // t+6000 returns true. While the start time is still Long.MIN_VALUE the subtraction
        // overflows to a negative value, so the window stays closed.
        if (!scanWindowOpen || scanStartTime != Long.MIN_VALUE) {
            long now = System.currentTimeMillis();
            scanWindowOpen = (now - scanStartTime) > 5000;
        }
        return scanWindowOpen;
    }

    /**
     * Update the BT state of all peripherals when the state changes
     *
     * @param bluetoothEnabled if BT state is enabled or not
     */
    private void setPeripheralsBluetoothState(boolean bluetoothEnabled) {
        for (FPBasePeripheral peripheral : peripherals.values()) {
            peripheral.setBluetoothState(bluetoothEnabled);
        }
    }

    final void setBluetoothResumePending(boolean bluetoothResumePending) {
        this.bluetoothResumePending = bluetoothResumePending;
    }

    /**
     * System Bluetooth state changes: scanning stops as the adapter turns off, and it restarts and
     * peripherals are told that Bluetooth is on when the adapter comes back.
     */
    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {

                case BluetoothAdapter.STATE_TURNING_OFF:
                    stopScanIfAllowed();
                    setPeripheralsBluetoothState(false);
                    break;
                case BluetoothAdapter.STATE_ON:
                    bluetoothResumePending = false;
                    setPeripheralsBluetoothState(true);
                    startScanIfAllowed();
                    break;
                case BluetoothAdapter.STATE_OFF:
                    if (bleScanner.isActive()) {
                        pauseScan();
                    }
                    // The pending flag is cleared right after the adapter is switched back on, so
                    // one request turns it on once.
                    if (bluetoothResumePending) {
                        FPUtilities.setBluetoothState(true);
                        bluetoothResumePending = false;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Kick off the scanner to continue or start a new
     */
    private final class ScanRestartTimer extends FPTimer {
        ScanRestartTimer(Handler handler) {
            super(handler, 40000);
        }

        @Override
        protected void timerExpired() {
            // When the timer fires while a peripheral is still connecting or sending firmware,
            // nothing happens and nothing is rescheduled here.
            if (shouldStartScanning2()) {
                startScanIfAllowed();
            }
        }
    }

    private final class ScanTimeoutTimer extends FPTimer {
        ScanTimeoutTimer(Handler handler) {
            // Field initializers run before onCreate, so this reads the 10000 ms default.
            super(handler, FPBLECentralService.this.scanTimeout);
        }

        @Override
        protected void timerExpired() {
            // Ends the short background scan that the alarm receiver started.
            stopScanIfAllowed();
        }
    }

    private void disconnectAll() {
        for (FPBasePeripheral peripheral : peripherals.values()) {
            // Peripherals already disconnected are skipped.
            if (peripheral.getConnectionState() != BluetoothGatt.STATE_DISCONNECTED) {
                peripheral.disconnect();
            }
        }
    }

    private int countActiveConnections() {
        int count = 0;
        for (FPBasePeripheral peripheral : peripherals.values()) {
            // Connecting and scheduled peripherals count as active too, so single-connection mode
            // cannot start a second connect while one is pending.
            if (peripheral.getConnectionState() == BluetoothGatt.STATE_CONNECTED ||
                    peripheral.getConnectionState() == BluetoothGatt.STATE_CONNECTING ||
                    peripheral.isScheduledToAttemptConnection()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Check to see if any peripherals are connected
     *
     * @return true if one or more are connected, false otherwise
     */
    final boolean hasConnectedPeripheral() {
        for (FPBasePeripheral peripheral : peripherals.values()) {
            // Unlike countActiveConnections, only fully connected peripherals count here.
            if (peripheral.getConnectionState() == BluetoothGatt.STATE_CONNECTED) {
                return true;
            }
        }
        return false;
    }

    private void updateForegroundNotification() {
        if (foreground) {
            Notification notification = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.app_icon)
                    .setAutoCancel(true)
                    .setContentTitle(getString(R.string.app_smart_connect))
                    .setContentText(getString(R.string.app_smart_connect_running))
                    .build();

            // Keeps the service in the foreground with a fixed notification ID;
            // stopForeground(true) below also removes that notification.
            startForeground(PERSISTENT_NOTIFICATION_ID, notification);
        } else {
            stopForeground(true);
        }
    }

    final void setRunInForeground(boolean foreground) {
        if (this.foreground != foreground) {
            this.foreground = foreground;
            updateForegroundNotification();
        }
    }

    public static class FPAlarmBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Woken by the repeating alarm; while the app is in the foreground it does nothing.
            if (FPApiApplication.instance().foreground()) {
                return; // nothing to do while the app is in the foreground
            }

            FPLogger.v(TAG, "onReceive() called for " + FPAlarmBroadcastReceiver.class.getSimpleName());
            // The timer check covers a service created on an emulator, where the timers stay null,
            // and a service that has been destroyed.
            boolean shouldStart = instance != null &&
                    instance.scanTimeoutTimer != null &&
                    instance.shouldStartScanning2();
            if (shouldStart) {
                // start scanner, then start timer to stop scanner
                instance.startScanIfAllowed();
                // The timeout timer then stops this scan after 10000 ms, so each alarm gives a
                // short scan burst.
                instance.scanTimeoutTimer.start();
            }
        }

    }

    private void startBleScanAlarm2() {
        long triggerInterval = alarmInterval;
        FPLogger.v(TAG, "BLE Scanning startBleScanAlarm() called. Alarm will trigger in " + triggerInterval / 1000 + " seconds");
        if (alarmManager == null) { // try not to recreate the manager over and over again
            alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        }
        Intent intentToFire = new Intent(FPBLECentralService.this, FPAlarmBroadcastReceiver.class);
        // Request code 0 and flags 0 give back the same PendingIntent on each call, so
        // setRepeating replaces any earlier alarm for it rather than adding another.
        alarmIntent = PendingIntent.getBroadcast(FPBLECentralService.this, 0, intentToFire, 0);
        // A wakeup alarm on elapsed realtime: it first fires 90000 ms (90 s) from now and then
        // every 90 s, even while the device sleeps.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + triggerInterval,
                triggerInterval, alarmIntent);
    }
}
