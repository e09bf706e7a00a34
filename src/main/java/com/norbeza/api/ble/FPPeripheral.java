/*
 * Manages one BLE peripheral's connection. Connect, disconnect and close run as tasks posted to a
 * main-looper handler. GATT callbacks arrive in connectionChanged, characteristicRead,
 * characteristicWrote and characteristicChanged, which update the operation queue, the pairing
 * status and the int connection state. Decrypted notifications and advertisement payloads are
 * passed to the service profile. Every call to setConnectionState ends by recomputing a
 * PERIPHERAL_CONN_STATUS by priority and handing it to a debouncing timer before it reaches the
 * profile. A firmware-upgrade state machine is advanced by infrastructure-write results, state
 * reads and reconnects, while java.util.Timer tasks for connection and discovery time-outs call
 * back into disconnect.
 */
package com.norbeza.api.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.norbeza.api.FPApiApplication;
import com.norbeza.api.ble.encryption.FPBLECrypto;
import com.norbeza.api.ble.file_transfer.FPFileTransferManager;
import com.norbeza.api.ble.file_transfer.FPPeripheralFileTransferListener;
import com.norbeza.api.ble.file_transfer.FPUIFirmwareUpgradeListener;
import com.norbeza.api.ble.gatt_queue.FPGattOperationQueue;
import com.norbeza.api.ble.gatt_queue.interfaces.FPOperationInterface;
import com.norbeza.api.ble.gatt_queue.interfaces.FPOperationListener;
import com.norbeza.api.ble.gatt_queue.queue_operations.FPCharReadOperation;
import com.norbeza.api.ble.gatt_queue.queue_operations.FPCharWriteOperation;
import com.norbeza.api.ble.gatt_queue.queue_operations.FPDescReadOperation;
import com.norbeza.api.ble.gatt_queue.queue_operations.FPDescWriteOperation;
import com.norbeza.api.ble.gatt_queue.queue_operations.FPEncryptedCharWriteOperation;
import com.norbeza.api.ble.gatt_queue.queue_operations.FPGattOperation;
import com.norbeza.api.constants.FPBLEConstants;
import com.norbeza.api.constants.FPBLEFileTransferConstants;
import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.models.FPModel;
import com.norbeza.api.models.FPServiceProfile;
import com.norbeza.api.models.file_transfer.FPFileTransferInfo;
import com.norbeza.api.utilities.FPLogFilter;
import com.norbeza.api.utilities.FPUtilities;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements three callback roles. The connection monitor reports excessive connection attempts.
 * The file transfer manager asks this object to send packets and infrastructure requests. The GATT
 * operation queue created in the constructor calls the add* methods and the failure, mismatch,
 * timeout and emptied hooks. GATT callbacks may arrive on other threads, but connect, disconnect
 * and close always run on the main looper through obHandler.
 */
public class FPPeripheral implements FPConnectionMonitor.FPConnectionMonitorListener, FPPeripheralFileTransferListener, FPOperationInterface {

    private final static String TAG = FPPeripheral.class.getSimpleName();
    /**
     * Delay returned by getTimeToWaitBeforeInitiatingConnection when it is already too late in the
     * current advertisement interval to wait. connect() then posts the connect task with no delay.
     */
    private static final int POWER_SAVING_DONT_WAIT_TO_CONNECT = 0;
    /**
     * Margin in milliseconds subtracted from the advertisement interval. A delayed connect is
     * timed to start this long before the peripheral's next expected advertisement.
     */
    private static final int MINIMUM_TIME_BEFORE_INITIATING_CONNECTION_ATTEMPT = 3000;
    private BluetoothGattService obPeripheralService;
    private BluetoothGattCharacteristic obPeripheralStateChar;
    private BluetoothGattCharacteristic obPeripheralStateChangeChar;
    private BluetoothGattCharacteristic obPeripheralPairingRequestChar;
    private BluetoothGattCharacteristic obPeripheralInfrastructureRequestChar;
    private BluetoothGattCharacteristic obPeripheralInfrastructureStateChar;
    private BluetoothGattCharacteristic obPeripheralFirmwareTransferChar;
    private BluetoothGattCharacteristic obPeripheralSoundChar;
    private BluetoothGattCharacteristic obPeripheralAuxStateChar;
    private BluetoothDevice obBluetoothDevice;
    /**
     * Set by ConnectTask from connectGatt and nulled by CloseTask. Each callback compares the gatt
     * it receives with this reference. The characteristic fields above are object identities taken
     * from its discovered services, so they are cleared together with it.
     */
    private BluetoothGatt obBluetoothGatt;

    private String obUUID;

    private FPServiceProfile obServiceProfile;
    private FPBLECrypto obEncryptor;

    private FPConnectionMonitor obConnectionMonitor;
    private boolean obDidExceedConnectionAttempts;
    private Handler obHandler;
    private FPOperationListener obOperationListener;

    /**
     * Wall-clock millis of the last state change, payload, or ignored advertisement from a
     * power-saving device. connect() uses it to estimate where the peripheral is in its
     * advertisement cycle.
     */
    private long obLastActivityTime;
    private FPBLEPeripheralConstants.PAIRING_STATUS obPairingStatus;

    /**
     * Last accepted decrypted state payload. Null means the peripheral counts as not found:
     * setMobileDeviceConnStatus reports NOT_CONNECTED_PERIPHERAL_NOT_FOUND, and setPayload treats
     * the next payload as new.
     */
    private byte[] obPreviousPayload;
    /**
     * Holds BluetoothProfile STATE_* values and is written only through setConnectionState. The
     * int default 0 equals STATE_DISCONNECTED, so a new instance starts disconnected.
     * STATE_CONNECTED is set only after services and characteristics have been processed, not on
     * the platform's connected callback.
     */
    private int obConnectionState;

    private boolean obIsInChargeOfFWUpdate = false;
    /**
     * Set by canConnect from each real RSSI reading. It starts true for an already paired
     * peripheral, so the peripheral counts as in range before any RSSI arrives.
     */
    private boolean obDidEnterValidRSSIRange;
    /**
     * Set by handleBTFailure and cleared only by setBTOnOff. While it is true, canConnect refuses
     * and the status reads NOT_CONNECTED_BT_RESET_REQUESTED.
     */
    private boolean obWaitingForBtReset = false;

    private FPPairingTimeoutTimer obPairingTimeoutTimer;
    private FPConnUpdateTimer obConnUpdateTimer;
    private ConnectTask obConnectTask;

    private FPFileTransferManager obFPFileTransfer;
    /**
     * Counts failed queue operations while connected. Successful reads, writes, descriptor
     * callbacks and notifications reset it. When it reaches exactly 3, operationFailed posts a
     * disconnect.
     */
    private int obOperationFailedCount = 0;
    /**
     * Counts consecutive discoveries that lacked the peripheral service. The first miss
     * disconnects, and the second triggers handleBTFailure.
     */
    private int obServiceNotFoundCount = 0;
    /**
     * Counts connection-timer expiries since the last successful connect. The fourth triggers
     * handleBTFailure instead of a plain disconnect.
     */
    private int obConnectionTimeoutCount = 0;
    private Timer obConnectionTimer;
    private Timer obServicesTimer;
    /**
     * Timestamp of the last ordinary disconnect or disconnecting state. 0 means none.
     * obDidDisconnectingTimerExpire compares it with a 3000 ms window.
     */
    private long obDisconnectTimer = 0;
    /**
     * Set when a paired peripheral is disconnected by the user. It blocks canConnect until
     * ConnectTask or startToPair clears it.
     */
    private boolean obUserInvokedDisconnect = false;
    /**
     * Static, so one manager is shared by all peripherals. It is filled either by
     * setBluetoothManager or lazily by getConnectionStateFromManager, and
     * setMobileDeviceConnStatus dereferences it whenever the state is disconnected.
     */
    private static BluetoothManager sBluetoothManager;

    // Number of advertisement packets from the peripheral that are not processed after disconnecting
    private int obAdvtPacketsToIgnoreAfterDisconnect = 0;

    /**
     * Builds the per-peripheral helpers from the model: a fresh service profile for the peripheral
     * type, a crypto instance and a connection monitor. It also creates the GATT operation queue,
     * which calls back into this object. The pairing status is copied from the model, so a
     * peripheral that is already paired starts with the in-range flag set.
     */
    FPPeripheral(BluetoothDevice device, FPModel model, FPBLEConstants.PERIPHERAL_TYPE peripheralType){
        FPLogFilter.v(TAG, "Creating peripheral for " + model.getUUID());
        obBluetoothDevice = device;
        obUUID = model.getUUID();
        obServiceProfile = FPManager.instance().getModelHelper().getNewServiceProfile(model, peripheralType);
        obEncryptor = new FPBLECrypto();
        obConnectionMonitor = new FPConnectionMonitor(this);
        obDidExceedConnectionAttempts = false;
        obOperationListener = new FPGattOperationQueue(this);
        obLastActivityTime = System.currentTimeMillis();
        obPairingStatus = model.getPairingStatus();
        obDidEnterValidRSSIRange = obPairingStatus == FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_SUCCEEDED;

        // The status debounce timer is created inside a post to the main looper. A CountDownTimer
        // delivers its callbacks through a Handler bound to the looper of the creating thread, so
        // this ties it to the main thread. Until the post runs, obConnUpdateTimer is null and
        // setMobileDeviceConnStatus only logs a warning.
        obHandler = new Handler(Looper.getMainLooper());
        obHandler.post(new Runnable() {
            @Override
            public void run() {
                obConnUpdateTimer = new FPConnUpdateTimer();
            }
        });
    }

    /** The bare Bluetooth device this class will be wrapping */
    BluetoothDevice getBluetoothDevice(){
        return obBluetoothDevice;
    }

    long getLastActivityTime() {
        return obLastActivityTime;
    }

    private long getTimeSinceLastSeen() {
        return (System.currentTimeMillis() - getLastActivityTime());
    }

    private void resetLastActivityTimer(){
        obLastActivityTime = System.currentTimeMillis();
    }

    /**
     * Only a move to STATE_CONNECTING asks scanning to stop, and the monitor hears of a connection
     * attempt only on the first entry into CONNECTING. Every other state, CONNECTED included,
     * broadcasts START_SCANNING true. Dropping from CONNECTED straight to DISCONNECTED also marks
     * the GATT server as advertising again, so a stale connected flag does not make the peripheral
     * look taken by another central.
     */
    private void setConnectionState(int connectionState){
        boolean startScanning;

        if(connectionState == BluetoothProfile.STATE_CONNECTING) {
            startScanning = false;
            if(obConnectionState != BluetoothProfile.STATE_CONNECTING) {
                obConnectionMonitor.connectionInitiated();
            }
        } else {
            startScanning = true;

            if(obConnectionState == BluetoothProfile.STATE_CONNECTED && connectionState == BluetoothProfile.STATE_DISCONNECTED) {
                obServiceProfile.setGattConnStatus(FPBLEPeripheralConstants.GATT_SERVER_CONNECTION_STATUS.GATT_SERVER_ADVERTISING);
            }
        }


        // The check reads the old state before it is overwritten. It applies whenever this is
        // called on a connected peripheral during a firmware upgrade, and
        // updateValuesFromBroadcastPayload then drops the next five advertisements.
        if(obConnectionState == BluetoothProfile.STATE_CONNECTED && isInFWUpgradeMode()){

            // If we are disconnecting for FW update we will set this to 5 so that it disconnects before we reconnect.
            // 5 is just an abstract number really.
            obAdvtPacketsToIgnoreAfterDisconnect = 5;
        }
        obConnectionState = connectionState;


        // Whatever receives the SCANNING broadcast pauses or resumes scanning according to the
        // extra. The broadcast is sent even when the state did not change.
        sendScanningBroadcast(startScanning);

        resetLastActivityTimer();
        setMobileDeviceConnStatus();
    }

    int getConnectionState(){
        return obConnectionState;
    }

    /**
     * Stores the monitor's verdict. While it is true, canConnect refuses to connect, and the
     * advertising-state branch of setMobileDeviceConnStatus reports NOT_CONNECTED. The
     * EXCESSIVE_CONNECTS broadcast carrying the UUID goes out only on true. setBTOnOff(false)
     * clears the flag.
     */
    @Override
    public void didExceededConnectionAttempts(boolean didExceedConnectionAttempts) {
        obDidExceedConnectionAttempts = didExceedConnectionAttempts;
        if(obDidExceedConnectionAttempts) {
            FPLogFilter.v(TAG, "didExceededConnectionAttempts(true) called for " + obUUID);
            FPManager.instance().context().sendBroadcast(
                    new Intent("EXCESSIVE_CONNECTS")
                            .putExtra(FPModel.UUID_KEY, obUUID)
            );
        }
    }

    /**
     * Asks the platform BluetoothManager for the real GATT state of this device, caching the
     * shared manager on first use. Any exception, including a failing stack, is read as
     * STATE_DISCONNECTED, so callers fall through to their reconnect paths instead of crashing.
     */
    private int getConnectionStateFromManager(){
        int connectionState;

        try {
            if(sBluetoothManager == null) {
                sBluetoothManager = FPManager.instance().getCentralService().getBluetoothManager();
            }
            connectionState = sBluetoothManager.getConnectionState(obBluetoothDevice, BluetoothProfile.GATT);
        } catch (Exception e) {
            FPLogFilter.w(TAG, "BT stack is having problems");
            connectionState = BluetoothProfile.STATE_DISCONNECTED;
        }
        return connectionState;
    }

    /**
     * The first manager set wins, and later calls are ignored because the field is static and
     * shared.
     */
    void setBluetoothManager(BluetoothManager btManager) {
        if(sBluetoothManager == null) {
            sBluetoothManager = btManager;
        }
    }


    /** Returns true if the button was pressed; false otherwise */
    private boolean setPayload(byte[] peripheralStatePayload) {
        boolean didPressButton;
        resetLastActivityTimer();

        // Only the leading regPayloadLength bytes take part in the change test, so differences
        // beyond that index count as an unchanged payload.
        final int regPayloadLength = obServiceProfile.getMaxCompareIndex(obServiceProfile.getCypherConfig().getPeripheralStateSize());

        // A missing previous payload, or Bluetooth having been reported off, makes the new payload
        // the baseline and counts as a press. An identical payload counts only for power-saving
        // models, and only when the status is not NOT_CONNECTED_DISCONNECTING. In that status an
        // equal payload falls to the last branch and counts as a change.
        if(obPreviousPayload == null || obServiceProfile.getMobileDeviceConnStatus() == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_BT_TURNED_OFF) {
            FPLogFilter.d(TAG, "Setting new previous value for " + obUUID);
            obPreviousPayload = peripheralStatePayload;
            didPressButton = true;
        } else if(FPUtilities.arraysEquals(obPreviousPayload, peripheralStatePayload, regPayloadLength)
                && obServiceProfile.getMobileDeviceConnStatus() != FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_DISCONNECTING){
            // Unchanged payload: only power saving devices are processed further
            didPressButton = getModelForPeripheral().supportsPowerSaving();
        } else {
            FPLogFilter.d(TAG, "Setting new previous value for " + obUUID + " with old " + FPUtilities.byteArrayToHex(obPreviousPayload) + " and new " + FPUtilities.byteArrayToHex(peripheralStatePayload));
            obPreviousPayload = peripheralStatePayload;
            didPressButton = true;
        }

        return didPressButton;
    }

    FPBLEPeripheralConstants.GATT_SERVER_CONNECTION_STATUS getGattStatusFromPayload(byte[] payload, boolean didReadPayload) {
        return obServiceProfile.getGattConnectionStatusFromPayload(payload, didReadPayload);
    }

    FPBLEPeripheralConstants.GATT_SERVER_CONNECTION_STATUS getGattConnectionStatus() {
        return obServiceProfile.getGattConnStatus();
    }



    private FPModel getModelForPeripheral() {
        return FPManager.instance().getModel(obUUID);
    }

    int getWatchdogTimeout() {
        return obServiceProfile.getWatchdogTimeout();
    }


    /**
     * A platform CONNECTED event does not set the connection state. It stays CONNECTING until
     * processServiceAndCharacteristics finishes, so scanning and status do not report connected
     * before the characteristics exist. A CONNECTED event with an error status is disconnected at
     * once.
     */
    private void connectionChanged(int status, int newState) {
        if(newState == BluetoothProfile.STATE_CONNECTED){
            stopConnectionTimer();
            FPLogFilter.i(TAG, "Connected " + obBluetoothGatt.getDevice().getAddress());


            if(status != BluetoothGatt.GATT_SUCCESS){
                disconnect();
            } else {
                obConnectionTimeoutCount = 0;
                // The 10000 ms services timer disconnects if discovery never returns.
                // onServicesDiscovered stops it when discovery returns.
                boolean didStartDiscovery = obBluetoothGatt.discoverServices();
                startServicesTimer();
                FPLogFilter.i(TAG, "Service discovery started with status " + didStartDiscovery);
                // A successful connection counts as proof of pairing, so a peripheral in
                // PAIRING_REQUESTED becomes PAIRING_SUCCEEDED here.
                updatePairing(FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_SUCCEEDED);
            }
        } else if(newState == BluetoothProfile.STATE_DISCONNECTED) {
            FPLogFilter.i(TAG, "Disconnected " + obUUID);
            // The discovery watchdog is stopped and queued operations are dropped, because they
            // refer to the GATT that just went away.
            stopServicesTimer();

            obOperationListener.clearQueue();
            obServiceProfile.saveBytesToFile();

            // Only an ordinary disconnect is timestamped: status success, no 30 s pairing timeout
            // running, and not user-invoked. For the next 3000 ms, a peripheral that still reports
            // a connected GATT server shows as disconnecting rather than as held by another
            // central.
            if(!isPairingTimeoutRunning() && !obUserInvokedDisconnect && status == BluetoothGatt.GATT_SUCCESS) {
                // Usual case of disconnection completing
                obDisconnectTimer = System.currentTimeMillis();
            }

            // DisconnectTask already sets DISCONNECTED before the platform reports it, so this
            // close runs only for disconnects that this object did not start, such as a
            // peripheral-side drop from CONNECTED or CONNECTING.
            if(obConnectionState != newState) {
                close();
            }

            // The broadcast is sent before resetFWInfo below, which clears the firmware
            // information the check reads.
            if(obServiceProfile != null && obServiceProfile.getActualFirmwareAvailabilityStatus() == FPBLEFileTransferConstants.FIRMWARE_AVAILABILITY_STATUS.APP_OUT_OF_DATE) {
                FPManager.instance().context().sendBroadcast(
                        new Intent(
                                "APP_OUT_OF_DATE"
                        ).putExtra(FPModel.UUID_KEY, obUUID));
            }

            // Wait until we have told the user that app is out of date to reset
            if(obServiceProfile != null) {
                obServiceProfile.resetFWInfo();
            }

            checkIfDisconnectedDuringTransfer();
        } else {
            FPLogFilter.e(TAG, "Unknown connection state " + FPUtilities.getStrForConnState(newState) + " for " + obUUID);
        }

        // We set connected to STATE_DISCONNECTED only when we are absolutely sure that we are done
        // because the disconnect broadcast will start scanning
        if(newState != BluetoothProfile.STATE_CONNECTED){
            setConnectionState(newState);
        }
    }

    /**
     * A read that reports failure is still decoded, because the characteristic may hold a value.
     * Only a success resets the failure counter. The state characteristic is decrypted, the
     * pairing request is checked for a disconnect flag, the infrastructure state reloads the
     * cipher config, and the aux state is decrypted and handed to the profile.
     */
    private void characteristicRead(BluetoothGattCharacteristic characteristic, int status){
        if(status != BluetoothGatt.GATT_SUCCESS){
            FPUtilities.printBLEStatus(TAG, status);
        } else {
            obOperationFailedCount = 0;
        }

        if (characteristic == obPeripheralStateChar) {
            byte[] decryptedPayload;
            final byte[] payload = characteristic.getValue();
            decryptedPayload = obEncryptor.decrypt(payload);

            // If decryption fails, the infrastructure state is queued for reading, and
            // processInfrastructureState reloads the cipher config from it. The method then
            // returns at once, skipping the finished notification and the firmware checks below.
            if (decryptedPayload == null) {
                FPLogFilter.e(TAG, "Failed to decrypt peripheral state data for " + obUUID);
                addReadCharacteristic(obPeripheralInfrastructureStateChar);
                return;
            }

            processStateChangeCharacteristicChange(decryptedPayload);

        } else if(characteristic == obPeripheralPairingRequestChar) {
            checkDisconnectPayload(characteristic.getValue());
        } else if (characteristic == obPeripheralInfrastructureStateChar) {
            processInfrastructureState(characteristic.getValue());
        } else if (characteristic == obPeripheralAuxStateChar) {
            byte[] decryptedPayload;
            final byte[] payload = characteristic.getValue();
            decryptedPayload = obEncryptor.decrypt(payload);

            if (decryptedPayload == null) {
                FPLogFilter.e(TAG, "Failed to decrypt aux peripheral state data for " + obUUID);
                addReadCharacteristic(obPeripheralInfrastructureStateChar);
                return;
            }

            obServiceProfile.processPeripheralAuxStatePayload(decryptedPayload);
        } else if(characteristic.getUuid().toString().equals(obPeripheralStateChar.getUuid().toString())) {
            FPLogFilter.e(TAG, "Services not synchronized");
        }

        notifyOperationFinished(FPGattOperation.GATT_OPERATION.CHARACTERISTIC_READ);

        // The firmware checks run after the queue is told the read finished. They compare the
        // state just processed by the profile with the transfer manager's status, and may start
        // the transfer or mark it failed.
        if(characteristic == obPeripheralStateChar) {
            // We are in fw update state
            // but the peripheral is not in fw update state
            checkStateChangeForFirmwareStatus();
            // If we want to start fw, but have not yet received ack
            checkIsWaitingForReadAfterFWStartRequest();
        }
    }

    /**
     * Firmware packets are written directly in sendFilePacket, outside the queue. Their completion
     * therefore goes to the transfer manager and never notifies the queue.
     */
    private void characteristicWrote(BluetoothGattCharacteristic characteristic, int status) {
        if(characteristic == obPeripheralFirmwareTransferChar) {

            firmwareWritePacketSent(status);

        } else {
            if(status == BluetoothGatt.GATT_SUCCESS){
                obOperationFailedCount = 0;
                notifyOperationFinished(FPGattOperation.GATT_OPERATION.CHARACTERISTIC_WRITE);

                if(characteristic == obPeripheralInfrastructureRequestChar) {
                    infrastructureWriteSent();
                }
            } else {
                FPUtilities.printBLEStatus(TAG, status);

                // A failed write to the encrypted state-change characteristic means the cipher
                // state differs from the peripheral's. A read of the state characteristic is
                // handed to the queue's resynchronisation method. The listener is cast to
                // FPGattOperationQueue, the concrete type created in the constructor.
                if(characteristic == obPeripheralStateChangeChar) {
                    FPLogFilter.e(TAG, "Encryption is not synchronized.");
                    // TODO: This raw access is less than ideal. Look to see what is happening
                    try {
                        FPCharReadOperation operation = new FPCharReadOperation(obBluetoothGatt, obPeripheralStateChar);
                        ((FPGattOperationQueue) obOperationListener).synchronizeEncryptionDueToWriteFailure(operation);
                    } catch(Exception e) {
                        FPLogFilter.e(TAG, e.getMessage());
                    }
                } else {
                    // Any other failed write still counts as finished, with the counter reset, so
                    // the queue moves on instead of waiting. A failed infrastructure request also
                    // advances the firmware state machine through infrastructureWriteFailed.
                    notifyOperationFinished(FPGattOperation.GATT_OPERATION.CHARACTERISTIC_WRITE);
                    obOperationFailedCount = 0;

                    if(characteristic == obPeripheralInfrastructureRequestChar) {
                        infrastructureWriteFailed();
                    }
                }
            }
        }
    }

    /**
     * Notifications differ from reads: a state notification is processed only when setPayload
     * reports a change, or any payload for power-saving models. Payloads that fail to decrypt are
     * just logged. Sound data is passed to the profile unencrypted.
     */
    private void characteristicChanged(BluetoothGattCharacteristic characteristic){
        if (characteristic == obPeripheralStateChar) {

            final byte[] payload = characteristic.getValue();
            final byte[] decryptedPayload = obEncryptor.decrypt(payload);

            if (decryptedPayload == null) {
                FPLogFilter.e(TAG, "Failed to decrypt peripheral state data");
            } else if (setPayload(decryptedPayload)) {

                // A state payload whose first byte is 0xFF is answered before the profile sees the
                // payload.
                processTestMode(decryptedPayload);
                obServiceProfile.processPeripheralStatePayload(decryptedPayload, true);
                setMobileDeviceConnStatus();

                if (obServiceProfile.requiresConstantRssiUpdating()) {
                    requestRSSI();
                }
            }
        } else if(characteristic == obPeripheralPairingRequestChar) {
            checkDisconnectPayload(characteristic.getValue());
        } else if(characteristic == obPeripheralSoundChar) {
            obServiceProfile.processSoundData(characteristic.getValue());
        } else if (characteristic == obPeripheralAuxStateChar) {
            final byte[] payload = characteristic.getValue();
            final byte[] decryptedPayload = obEncryptor.decrypt(payload);

            if (decryptedPayload == null) {
                FPLogFilter.e(TAG, "Failed to decrypt aux peripheral state data");
            } else {
                obServiceProfile.processPeripheralAuxStatePayload(decryptedPayload);
            }
        }
    }

    /**
     * True from the moment connect() schedules a ConnectTask until that task finishes running.
     */
    boolean isConnectionTaskPending() {
        return obConnectTask != null;
    }

    /** Wrapper around the native connectGatt method so that the connection state will be appropriately set */
    void connect(){
        // At most one connect task is pending. Later calls are ignored until ConnectTask clears
        // obConnectTask. Power-saving models delay the connect so that it starts just before their
        // next expected advertisement, while other models connect on the next main-loop turn.
        if(obConnectTask == null) {
            FPModel model = getModelForPeripheral();
            if(model.supportsPowerSaving()) {


                // Example with a 10000 ms interval and the peripheral last seen 2000 ms ago. The
                // delay is 5000, the peripheral should reappear in 8000 ms, and the expected
                // connection time is stored on the model as now + 8000.
                long delay = getTimeToWaitBeforeInitiatingConnection(model.getAdvertisementIntervalInMilliSeconds());
                long timeRemainingBeforeThisDeviceWillBeSeen = model.getAdvertisementIntervalInMilliSeconds() - getTimeSinceLastSeen();
                long expectedConnectionTime = System.currentTimeMillis() + timeRemainingBeforeThisDeviceWillBeSeen;

                FPLogFilter.w(TAG, "time to wait before initiating connection - "+delay + "\t Expected to connect in " + timeRemainingBeforeThisDeviceWillBeSeen + " ms" );


                // The remaining time is negative when the peripheral was last seen more than a
                // full interval ago, for example 12000 ms ago with a 10000 ms interval. The
                // negative value is logged but still stored.
                if(timeRemainingBeforeThisDeviceWillBeSeen <= 0){
                    Log.e(TAG,"Negative with interval " + model.getAdvertisementInterval() + " and last seen " + getTimeSinceLastSeen());
                }


                model.setExpectedConnectionTime(expectedConnectionTime);

                if(delay > POWER_SAVING_DONT_WAIT_TO_CONNECT) {
                    obConnectTask = new ConnectTask();
                    obHandler.postDelayed(obConnectTask, delay);
                } else {
                    obConnectTask = new ConnectTask();
                    obHandler.post(obConnectTask);
                }
            } else {
                obConnectTask = new ConnectTask();
                obHandler.post(obConnectTask);
            }
        }
    }

    /**
     * This will return the time remaining before its safe to connect in an interval style.
     *
     * @param advInterval Advertisement interval. Must be in ms
     * @return The time remaining before its safe to connect
     */
    private long getTimeToWaitBeforeInitiatingConnection(long advInterval) {
        // Example with a 10000 ms interval. Last seen 12000 ms ago gives 1 whole interval, a 10000
        // ms stanza and 2000 ms into the current interval. Since 2000 ≤ 7000, it waits 7000 - 2000
        // = 5000 ms. Last seen 8500 ms ago gives 8500 > 7000, so it returns 0 and connects now.
        // The long division already truncates, and advInterval must be non-zero or it throws
        // ArithmeticException.
        long timePassedSinceLastSeen = (getTimeSinceLastSeen());
        long numberOfAdvertisementIntervals = (long) Math.floor(timePassedSinceLastSeen / advInterval);
        long powerSwipingStanza          = numberOfAdvertisementIntervals * advInterval;
        long timeRemainingInThisInterval = timePassedSinceLastSeen - powerSwipingStanza;

        if(timeRemainingInThisInterval <= (advInterval - MINIMUM_TIME_BEFORE_INITIATING_CONNECTION_ATTEMPT)){
            // There is time remaining in this interval

            long timeToStartConnection = (advInterval - MINIMUM_TIME_BEFORE_INITIATING_CONNECTION_ATTEMPT) - timeRemainingInThisInterval;

            // remainingTime = advInterval - timeRemainingInThisInterval
            // timeToWaitForNextInterval = remainingTime - constant

            return timeToStartConnection;
        }
        return POWER_SAVING_DONT_WAIT_TO_CONNECT;
    }

    /**
     * Posting makes disconnect callable from GATT, Timer and main threads alike, because
     * DisconnectTask always runs on the main looper in posting order.
     */
    public void disconnect(){
        obHandler.post(new DisconnectTask());
    }

    /** Wrapper around the native close method so that the connection state will be appropriately set */
    private void close(){
        // Only posts CloseTask. The GATT handle and characteristics are released when the main
        // looper runs it.
        obHandler.post(new CloseTask());
    }

    /**
     * Reads are queued rather than issued, because the platform GATT accepts one outstanding
     * operation at a time. A null characteristic, for example one the peripheral did not expose,
     * is logged and dropped.
     */
    @Override
    public void addReadCharacteristic(BluetoothGattCharacteristic characteristic){
        FPLogFilter.d(TAG, "addReadCharacteristic() called for " + obUUID);

        final FPCharReadOperation operation;

        if(characteristic == null) {
            FPLogFilter.e(TAG, "Cannot add read request because characteristic is null");
        } else {
            operation = new FPCharReadOperation(obBluetoothGatt, characteristic);
            obOperationListener.addOperation(operation);
        }
    }

    /**
     * Writes go through checkServicesAndCharacteristics first. When core characteristics are
     * missing, the write is dropped and a new service discovery is started instead.
     */
    @Override
    public void addWriteCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value){
        FPLogFilter.d(TAG, "addWriteCharacteristic() called for " + obUUID);

        final FPCharWriteOperation operation;

        if(characteristic == null || value == null) {
            FPLogFilter.e(TAG, "Cannot add write request because characteristic or value is null");
        } else if(checkServicesAndCharacteristics()){
            //TODO: Clean this up some
            if (characteristic == obPeripheralStateChangeChar || characteristic == obPeripheralInfrastructureRequestChar) {
                // The state-change and infrastructure-request characteristics are written through
                // the shared encryptor. All other characteristics are written as given.
                operation = new FPEncryptedCharWriteOperation(obBluetoothGatt,obEncryptor, characteristic, value);
            } else {
                operation = new FPCharWriteOperation(obBluetoothGatt, characteristic, value);
            }

            obOperationListener.addOperation(operation);
        }
    }

    @Override
    public void addReadDescriptor(BluetoothGattDescriptor descriptor) {
        FPLogFilter.d(TAG, "addReadDescriptor() called for " + obUUID);
        final FPDescReadOperation operation;

        if(descriptor == null) {
            FPLogFilter.e(TAG, "Cannot add read request because descriptor is null");
        } else {
            operation = new FPDescReadOperation(obBluetoothGatt, descriptor);
            obOperationListener.addOperation(operation);
        }
    }

    /**
     * Descriptor writes are the client-configuration writes queued by
     * setRegistrationForNotification. Null descriptors or values are logged and dropped.
     */
    @Override
    public void addWriteDescriptor(BluetoothGattDescriptor descriptor, byte[] value){
        FPLogFilter.d(TAG, "addWriteDescriptor() called for " + obUUID);
        final FPDescWriteOperation operation;

        if(descriptor == null || value == null) {
            FPLogFilter.e(TAG, "Cannot add write request because descriptor or value is null");
        } else {
            operation = new FPDescWriteOperation(obBluetoothGatt, descriptor, value);
            obOperationListener.addOperation(operation);
        }
    }

    /**
     * A DeadObjectException from the platform means the binder to the Bluetooth stack is gone, so
     * the connection is torn down.
     */
    @Override
    public void exceptionWhileExecuting(DeadObjectException e) {
        FPLogFilter.e(TAG, "Error while executing request " + e.getMessage());
        disconnect();
    }

    /**
     * Example while connected: three failures without an intervening success bring the count to 3
     * and post a disconnect. When not connected, the count is zeroed and the queue is emptied,
     * because queued operations cannot run.
     */
    @Override
    public void operationFailed() {
        obOperationFailedCount++;
        if(obConnectionState != BluetoothProfile.STATE_CONNECTED) {
            obOperationFailedCount = 0;
            obOperationListener.clearQueue();
        } else if(obOperationFailedCount == 3) {
            disconnect();
        }
    }

    /**
     * When the queue reports a completion that does not match its pending operation, the session
     * is resynchronised. Notifications are re-registered, the default interval is rewritten and
     * the characteristics are read again.
     */
    @Override
    public void operationsDidNotMatch() {
        FPLogFilter.v(TAG, "operationsDidNotMatch() called for " + obUUID);
        reRegisterForNotifications();

        setDefaultConnectionInterval();
        readCharacteristics();
    }

    /**
     * Only logs. Recovery is left to the disconnect the log line expects.
     */
    @Override
    public void operationFailedToExecuteAtStackLevel(FPGattOperation.GATT_OPERATION opType) {
        FPLogFilter.w(TAG, "Operation failed to execute at stack level for " + obUUID + " and type " + opType.getName());
        if(opType != FPGattOperation.GATT_OPERATION.CHARACTERISTIC_WRITE && opType == FPGattOperation.GATT_OPERATION.DESCRIPTOR_WRITE) {
            FPLogFilter.w(TAG, "Descriptor write failed. Expecting to get disconnected");
        }
    }

    /**
     * A characteristic write timing out while the transfer is REBOOTING counts as success, because
     * the peripheral can restart before acknowledging. Other timeouts only log and wait for the
     * expected disconnect.
     */
    @Override
    public void operationTimedOut(FPGattOperation.GATT_OPERATION opType) {
        if(opType == FPGattOperation.GATT_OPERATION.CHARACTERISTIC_WRITE) {
            if (obFPFileTransfer != null && obFPFileTransfer.getFirmwareUpgradeStatus() == FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.REBOOTING) {
                FPLogFilter.i(TAG, "Setting FW to success because reboot write timedout as expected");

                fileTransferSucceeded();
            } else {
                FPLogFilter.w(TAG, "Characteristic write timed out. Expecting to get disconnected");
            }
        } else if(opType == FPGattOperation.GATT_OPERATION.DESCRIPTOR_WRITE) {
            FPLogFilter.w(TAG, "Descriptor write timed out. Expecting to get disconnected");
        }
    }

    /**
     * Broadcasts an action made of a fixed prefix plus the UUID, so receivers can listen for one
     * peripheral's queue draining.
     */
    @Override
    public void operationQueueEmptied() {
        FPLogFilter.v(TAG, "operationQueueEmptied() called for " + obUUID);
        FPApiApplication.instance().sendBroadcast(new Intent(String.format("FP_GATT_QUEUE_EMPTY_NOTIF_%s", obUUID)));
    }

    /**
     * Every GATT completion handler reports here, so the queue can release its pending operation
     * and start the next.
     */
    private void notifyOperationFinished(FPGattOperation.GATT_OPERATION gattOpCode) {
        if (obOperationListener == null) {
            FPLogFilter.e(TAG, "Cannot notify operation listener of finished event because listener is null");
        } else {
            obOperationListener.operationFinished(gattOpCode);
        }
    }

    /**
     * Payloads shorter than 2 bytes are rejected before reaching the encrypted write.
     */
    void writePeripheralState(byte[] value) {
        if (value.length >= 2) {
            FPLogFilter.d(TAG, "Writing change state with data " + FPUtilities.byteArrayToHex(value) + " for peripheral " + obUUID);
            addWriteCharacteristic(obPeripheralStateChangeChar, value);
        } else {
            FPLogFilter.w(TAG, "Cannot write swing state because value length is " + value.length);
        }
    }

    /**
     * Writes only while connected. Each infrastructure write is followed by a queued state read,
     * and that read's completion runs checkIsWaitingForReadAfterFWStartRequest, which the firmware
     * start sequence relies on.
     */
    void writeInfrastructure(byte[] value) {
        FPLogFilter.d(TAG, "writeInfrastructure() called with data " + FPUtilities.byteArrayToHex(value) + " for peripheral " + obUUID);
        if (obConnectionState == BluetoothProfile.STATE_CONNECTED) {


            addWriteCharacteristic(obPeripheralInfrastructureRequestChar, value);
            addReadCharacteristic(obPeripheralStateChar);
        }
    }

    /**
     * Needs a full state-size payload. A first byte of 255 makes it queue a state-change write of
     * {0xFF, 0x00}, which passes writePeripheralState's 2-byte minimum.
     */
    private void processTestMode(byte[] payload) {

        if (payload == null || payload.length < obServiceProfile.getCypherConfig().getPeripheralStateSize()) {
            FPLogFilter.e(TAG, "Invalid data received. Not processing test mode for " + obUUID);
        } else {
            int dataPacketStatus = payload[0] & 0xFF;
            if (dataPacketStatus == 255) {
                FPLogFilter.i(TAG, "Received test mode byte for " + obUUID);
                writePeripheralState(new byte[]{-1, 0});
            }
        }
    }


    // This method is called when a bluetooth device is first connected to. It scans all services supported by the peripheral,
    // looks up the characteristics and reads them
    private void processServiceAndCharacteristics(List<BluetoothGattService> deviceServiceList) {
        // Runs on each successful discovery. Setting CONNECTED first and clearing the queue
        // discards operations queued against the previous GATT. If the required characteristics
        // turn out to be missing, disconnect still follows.
        FPLogFilter.v(TAG, "Processing services for " + obUUID);
        setConnectionState(BluetoothProfile.STATE_CONNECTED);
        obOperationListener.clearQueue();

        for (BluetoothGattService service : deviceServiceList) {
            String UUID = service.getUuid().toString().toUpperCase(Locale.getDefault());
            FPLogFilter.d(TAG, "Found service with UUID " + UUID);

            // Services are matched by substring of the upper-cased UUID, and the first match wins.
            // obPeripheralService is not cleared here; CloseTask clears it before each new
            // connection.
            if (UUID.contains("FFF0")) {
                obPeripheralService = service;
                break;
            }
        }

        // Example: a first miss posts a disconnect, so the next connection can retry. A second
        // consecutive miss calls handleBTFailure, which blocks reconnects until Bluetooth is
        // toggled. Any success resets the count to 0.
        if (obPeripheralService == null) {
            FPLogFilter.e(TAG, "Could not find peripheral service with count " + ++obServiceNotFoundCount);

            if(obServiceNotFoundCount == 2) {
                handleBTFailure();
            } else {
                disconnect();
            }

        } else {
            obServiceNotFoundCount = 0;
            // succeeded, proceed with looking up the characteristics
            for (BluetoothGattCharacteristic _char : obPeripheralService.getCharacteristics()) {
                String UUID = _char.getUuid().toString().toUpperCase(Locale.getDefault());
                FPLogFilter.d(TAG, "Found characteristic with UUID " + UUID);

                // Characteristics are likewise matched by substring. Those ending in FFF1, FFF3,
                // FFF7 and FFF8 get notification registration, which queues descriptor writes
                // ahead of the reads queued later.
                if (UUID.contains("FFF1")) {
                    obPeripheralStateChar = _char;
                    setRegistrationForNotification(_char, true);
                } else if (UUID.contains("FFF2")) {
                    obPeripheralStateChangeChar = _char;
                } else if (UUID.contains("FFF3")) {
                    obPeripheralPairingRequestChar = _char;
                    setRegistrationForNotification(_char, true);
                } else if (UUID.contains("FFF4")) {
                    obPeripheralInfrastructureRequestChar = _char;
                } else if (UUID.contains("FFF5")) {
                    obPeripheralInfrastructureStateChar = _char;
                } else if (UUID.contains("FFF6")) {
                    obPeripheralFirmwareTransferChar = _char;
                } else if (UUID.contains("FFF7")) {
                    obPeripheralSoundChar = _char;
                    setRegistrationForNotification(_char, true);
                } else if (UUID.contains("FFF8")) {
                    obPeripheralAuxStateChar = _char;
                    setRegistrationForNotification(_char, true);
                }
            }

            // Four characteristics are required. The infrastructure state, firmware, sound and aux
            // characteristics may be absent, and code using them checks for null or relies on the
            // add* null checks.
            if (obPeripheralStateChangeChar == null || obPeripheralStateChar == null || obPeripheralPairingRequestChar == null || obPeripheralInfrastructureRequestChar == null) {
                FPLogFilter.e(TAG, "Could not find all characteristics");
                disconnect();
            } else {
                // Reads are queued before the default interval write, and firmware reconnect
                // handling runs last, so a resumed upgrade can replace the interval.
                readCharacteristics();
                setDefaultConnectionInterval();

                servicesAndCharacteristicsProcessed();
            }
        }
    }

    // This function sets notification registration for the characteristic that is passed into it's call list. The register parameter
    // defines whether we are registering for changes of the characteristic or not.
    private void setRegistrationForNotification(BluetoothGattCharacteristic characteristic, boolean register) {
        // Enables delivery locally, then queues the client-configuration descriptor write so the
        // peripheral starts sending. A characteristic without that descriptor is skipped. A local
        // failure disconnects, because the session would miss state changes.
        FPLogFilter.i(TAG, "Setting notification for device " + obUUID + " with characteristic " + characteristic.getUuid().toString() + " to " + register);

        BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(FPBLEConstants.NOTIFY_DESCRIPTOR_UUID);

        if(clientConfig != null) {
            byte[] payload = register ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;

            if (!obBluetoothGatt.setCharacteristicNotification(characteristic, register)) {
                FPLogFilter.e(TAG, "Could not set notification characteristic " + characteristic.getUuid() + " for device " + obUUID);
                disconnect();
            } else {
                addWriteDescriptor(clientConfig, payload);
            }
        }
    }

    /**
     * Has a side effect: when the service or either state characteristic is missing but a GATT
     * exists, it starts a new discovery and reports failure, so callers drop their operation.
     */
    private boolean checkServicesAndCharacteristics() {
        boolean didCheckServicesAndCharacteristicsSucceed = true;
        // Will be null if they were not set up right
        if(obPeripheralService == null || obPeripheralStateChar == null || obPeripheralStateChangeChar == null) {
            FPLogFilter.e(TAG, "Service and characteristics are null!");
            if(obBluetoothGatt != null) {
                obBluetoothGatt.discoverServices();
            }

            didCheckServicesAndCharacteristicsSucceed = false;
        }

        return didCheckServicesAndCharacteristicsSucceed;
    }

    /**
     * The infrastructure state is queued first. Processing it loads the cipher config into the
     * encryptor that the following state and aux reads decrypt with.
     */
    private void readCharacteristics() {
        FPLogFilter.d(TAG, "readCharacteristics() called");
        if(checkServicesAndCharacteristics()) {
            addReadCharacteristic(obPeripheralInfrastructureStateChar);
            addReadCharacteristic(obPeripheralStateChar);

            if(obPeripheralAuxStateChar != null) {
                addReadCharacteristic(obPeripheralAuxStateChar);
            }
        }
    }

    /**
     * Only a live transfer manager means an upgrade needs resuming after this reconnect.
     */
    private void servicesAndCharacteristicsProcessed() {
        if(obFPFileTransfer != null){
            processFirmwareUpgradeReconnect();
        }
    }

    /**
     * Used for explicit reads. Unlike notifications, the payload is always processed, and
     * setPayload is called only to store it as the new baseline.
     */
    private void processStateChangeCharacteristicChange(byte[] decryptedPayload) {
        FPLogFilter.i(TAG, "Decrypted payload is " + FPUtilities.byteArrayToHex(decryptedPayload) + " for " + obUUID);
        setPayload(decryptedPayload);
        processTestMode(decryptedPayload);
        obServiceProfile.processPeripheralStatePayload(decryptedPayload, true);
        setMobileDeviceConnStatus();

        if(obServiceProfile.requiresConstantRssiUpdating()) {
            requestRSSI();
        }
    }

    /**
     * Example: after a disconnect during an upgrade sets the count to 5, the next five
     * advertisements are dropped. Power-saving peripherals still refresh the activity time, so
     * connect() keeps tracking their advertisement cycle.
     */
    void updateValuesFromBroadcastPayload(byte[] payload) {
        if(obAdvtPacketsToIgnoreAfterDisconnect > 0) {
            Log.i(TAG, "Ignoring packet for " + obUUID + " with data " + FPUtilities.byteArrayToHex(payload));
            obAdvtPacketsToIgnoreAfterDisconnect--;

            if(getModelForPeripheral().supportsPowerSaving()) {
                resetLastActivityTimer();
            }

            return;
        }

        final int peripheralStateSize = obServiceProfile.getCypherConfig().getPeripheralStateSize();
        if(payload == null || payload.length < peripheralStateSize) {
            FPLogFilter.e(TAG, "Invalid broadcast payload received. Not processing for " + obUUID);
            return;
        }

        // Only the first state-size bytes are used, and anything after them is discarded.
        byte[] valuesOfInterest = new byte[peripheralStateSize];
        System.arraycopy(payload, 0, valuesOfInterest, 0, peripheralStateSize);

        // The profile sees every valid advertisement, with false marking it as broadcast data.
        // Only the connection status refresh depends on setPayload detecting a change.
        obServiceProfile.processPeripheralStatePayload(valuesOfInterest, false);

        if(obServiceProfile.requiresConstantRssiUpdating()) {
            requestRSSI();
        }

        if(setPayload(valuesOfInterest)) {
            setMobileDeviceConnStatus();
        }
    }

    /**
     * A first byte of 1 on the pairing-request characteristic asks this central to leave. Other
     * values and empty payloads are ignored.
     */
    private void checkDisconnectPayload(byte[] payload) {

        if(payload != null && payload.length >= 1) {
            if(payload[0] == 1) {
                FPLogFilter.i(TAG, "Received a disconnect request from the swing");

                // Posted to the main looper because the pairing timeout is a CountDownTimer and
                // must be created on a looper thread, while this code runs in a GATT callback.
                obHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        disconnect();
                        startDisconnectionTimeout();
                    }
                });
            }
        }
    }

    /**
     * Restarts the 30 s window rather than stacking timers. A running timer is cancelled and
     * replaced, and the new one starts itself.
     */
    private void startDisconnectionTimeout() {
        if(obPairingTimeoutTimer != null) {
            obPairingTimeoutTimer.cancel();
            obPairingTimeoutTimer = null;
        }

        obPairingTimeoutTimer = new FPPairingTimeoutTimer();
    }

    /**
     * Stays true from construction until onFinish. A cancelled timer is replaced right away in
     * startDisconnectionTimeout, so its stale flag is never read.
     */
    private boolean isPairingTimeoutRunning() {
        return obPairingTimeoutTimer == null? false : obPairingTimeoutTimer.isRunning();
    }

    /**
     * At most one discovery watchdog runs. Its task runs on the Timer's thread, and disconnect
     * hands the work to the main looper.
     */
    private void startServicesTimer() {
        if(obServicesTimer == null) {
            obServicesTimer = new Timer();
            obServicesTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    FPLogFilter.i(TAG, "Disconnecting because service discovery timed out");
                    disconnect();
                }
            }, 10000L);
        }
    }

    private void stopServicesTimer() {
        if(obServicesTimer != null) {
            obServicesTimer.cancel();
            obServicesTimer.purge();
            obServicesTimer = null;
        }
    }

    /**
     * Fires when connectGatt produced no connected callback within the profile's timeout. Example:
     * the 1st to 3rd expiries disconnect so the next scan can retry, and the 4th consecutive one
     * calls handleBTFailure.
     */
    private class ConnectionTimerTask extends TimerTask {
        @Override
        public void run() {
            FPLogFilter.w(TAG, "Connection timer expired for " + obUUID + " with count " + ++obConnectionTimeoutCount);
            if(obConnectionTimeoutCount == 4) {
                handleBTFailure();
            } else {
                disconnect();
            }
        }
    }

    /**
     * Started by ConnectTask after connectGatt. Stopped by a connected callback or by
     * DisconnectTask, which also allows a new timer to be created.
     */
    private void startConnectionTimer() {
        if(obConnectionTimer == null) {
            obConnectionTimer = new Timer();
            obConnectionTimer.schedule(new ConnectionTimerTask(), obServiceProfile.getConnectionTimeoutInterval());
        }
    }

    private void stopConnectionTimer() {
        if(obConnectionTimer != null) {
            obConnectionTimer.cancel();
            obConnectionTimer.purge();
            obConnectionTimer = null;
        }
    }

    /**
     * Example: 2000 ms after a disconnect was stamped it returns false. At 3500 ms, or when no
     * stamp exists, it clears the stamp to 0 and returns true.
     */
    private boolean obDidDisconnectingTimerExpire() {
        boolean didDisconnectingTimerExpire;

        if(obDisconnectTimer != 0 && (System.currentTimeMillis() - obDisconnectTimer) <= 3000L) {
            didDisconnectingTimerExpire = false;
        } else {
            obDisconnectTimer = 0;
            didDisconnectingTimerExpire = true;
        }

        return didDisconnectingTimerExpire;
    }

    /** Returns true if the status was actually changed (i.e. we are in disconnected state); false otherwise */
    boolean setFoundStatus(boolean didFindPeripheral) {
        // Recomputes the status only on a change of found state, and never while Bluetooth is
        // reported off. Losing the peripheral clears the previous payload, which makes
        // setMobileDeviceConnStatus choose NOT_FOUND and makes the next payload a fresh baseline.
        boolean didSetStatus = false;

        FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS connStatus = obServiceProfile.getMobileDeviceConnStatus();

        // Bypass checks if BT turned off
        if(connStatus != FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_BT_TURNED_OFF) {
            if(didFindPeripheral && connStatus == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_PERIPHERAL_NOT_FOUND) {

                FPLogFilter.v(TAG, "Found " + obUUID);
                setMobileDeviceConnStatus();
                didSetStatus = true;
            } else if(!didFindPeripheral && connStatus != FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_PERIPHERAL_NOT_FOUND){
                FPLogFilter.v(TAG, "setNotFound() called for " + obUUID);
                obPreviousPayload = null;
                setMobileDeviceConnStatus();
                didSetStatus = true;
            }
        }

        return didSetStatus;
    }

    /**
     * Any Bluetooth toggle ends a pending BT-reset wait. Turning off also forgets connection
     * attempts and the excessive-attempts flag, stops or pauses a transfer, and tears down the
     * connection.
     */
    void setBTOnOff(boolean isOn){
        obWaitingForBtReset = false;
        if(!isOn){
            obDidExceedConnectionAttempts = false;
            obConnectionMonitor.clearConnectionAttemptHistory();
            stopFileTransferDueToBTFailure();
            disconnect();
        }
        setMobileDeviceConnStatus();
    }

    /**
     * Skipped during a firmware upgrade so the transfer's own interval request is not overwritten.
     */
    private void setDefaultConnectionInterval(){
        if (obFPFileTransfer != null && obFPFileTransfer.isInFWUpgradeMode()){
            FPLogFilter.i(TAG, "Not sending default interval change because we are doing firmware upgrade");
        } else {
            writeInfrastructure(new byte[]{2, 0x23, 0x00, 0x50, 0x00, 0x00, (byte) 0xE8, 0x03});
        }
    }

    /**
     * Ignored when already disconnected or disconnecting. Moving a connected peripheral to
     * DISCONNECTING first stamps obDisconnectTimer and stops incoming state payloads from changing
     * the displayed status before the disconnect completes.
     */
    void userInvokedDisconnect() {
        if(obConnectionState != BluetoothProfile.STATE_DISCONNECTED && obConnectionState != BluetoothProfile.STATE_DISCONNECTING){
            FPLogFilter.i(TAG, "The user invoked a disconnect on " + obUUID);
            obConnectionMonitor.clearConnectionAttemptHistory();
            if(obConnectionState == BluetoothProfile.STATE_CONNECTED) {
                // To prevent the swing state changing we set this so that if the user pressed disconnect we will not process swing state
                setConnectionState(BluetoothProfile.STATE_DISCONNECTING);

            }
            // Only a paired peripheral is held off from reconnecting. An unpaired one just
            // disconnects.
            if(obPairingStatus == FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_SUCCEEDED) {
                obUserInvokedDisconnect = true;
            }

            if(obConnectionState != BluetoothProfile.STATE_DISCONNECTED) {
                disconnect();
            }


        }
    }

    /**
     * Acts only while disconnected. An unpaired peripheral moves to PAIRING_REQUESTED, so
     * canConnect will connect when it is in range. An already paired one, or a missing device,
     * just has its user-disconnect block lifted.
     */
    void startToPair(boolean shouldClearConnectionHistory) {


        // We don't set we are pairing since this is to be cancellable.
        if(obConnectionState == BluetoothProfile.STATE_DISCONNECTED) {
            if (shouldClearConnectionHistory) {
                obConnectionMonitor.clearConnectionAttemptHistory();
            }
            if(obBluetoothDevice != null && obPairingStatus != FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_SUCCEEDED) {
                updatePairing(FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_REQUESTED);
                setMobileDeviceConnStatus();
            } else {
                obUserInvokedDisconnect = false;
            }

        }
    }

    /**
     * Keeps this object's pairing status and the profile's in step, which canConnect and the
     * status logic both read.
     */
    private void updatePairing(FPBLEPeripheralConstants.PAIRING_STATUS pairingStatus) {
        if(obPairingStatus == null) {
            FPLogFilter.w(TAG, "Pairing status is null");
        } else {
            FPLogFilter.d(TAG, "Updating pairing from " + obPairingStatus + " to " + pairingStatus + " for " + obUUID);
        }
        obPairingStatus = pairingStatus;

        obServiceProfile.updatePairing(pairingStatus);
    }

    /**
     * The result arrives asynchronously in onReadRemoteRssi, which passes it to the profile.
     */
    private void requestRSSI() {

        if(obBluetoothGatt != null) {
            obBluetoothGatt.readRemoteRssi();
        }
    }

    /**
     * Also refreshes the in-range flag and sometimes the status. A pairing timeout, user
     * disconnect, BT reset wait, excessive attempts or a connect already in progress blocks
     * connecting. With RSSI checking, the app must also be in the foreground.
     */
    boolean canConnect(int rssi, boolean shouldCheckRSSI) {
        boolean canConnect = false;

        // We just show the user the status but don't care about connecting at this point but if trying to pair, we're in range.
        if(rssi != Integer.MAX_VALUE){
            // Integer.MAX_VALUE means no reading, and the previous range verdict is kept.
            obDidEnterValidRSSIRange = isInValidRSSIRange(rssi);
        }

        if(isPairingTimeoutRunning() || obUserInvokedDisconnect || obWaitingForBtReset || obDidExceedConnectionAttempts || obConnectionState == BluetoothProfile.STATE_CONNECTING) {
            if(shouldCheckRSSI || obDidExceedConnectionAttempts) {
                setMobileDeviceConnStatus();
            }
        } else if(!shouldCheckRSSI || FPApiApplication.instance().foreground()) {

            // Ensure the battery indicator doesn't flash
            if (obServiceProfile.getMobileDeviceConnStatus() != FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.PERIPHERAL_CONN_STATUS_NOT_CONNECTED_LOW_BATTERY_LOCKOUT
                    && obServiceProfile.getActualFirmwareAvailabilityStatus() != FPBLEFileTransferConstants.FIRMWARE_AVAILABILITY_STATUS.APP_OUT_OF_DATE) {

                // If we are in fw update mode then we want to continue with the fw update
                if(obServiceProfile.getFileTransferConnState() == FPBLEFileTransferConstants.PERIPHERAL_FILE_TRANSFER_CONN_STATE.PENDING_FT_WAITING_FOR_RECONNECT) {
                    if(obIsInChargeOfFWUpdate) {
                        // User wants to fw and is in specified range
                        FPLogFilter.d(TAG, "Will reconnect to continue FW transfer");
                    }

                    // While an upgrade waits for reconnect, only the central that started it
                    // reconnects, whatever the RSSI.
                    canConnect = obIsInChargeOfFWUpdate;
                } else if(obServiceProfile.getModel().shouldConnect()) {
                    if(obPairingStatus == FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_SUCCEEDED) {
                        // Paired
                        if(!shouldCheckRSSI || obDidEnterValidRSSIRange) {
                            // Scanning in background OR user span to set desired distance and is at the valid distance
                            canConnect = true;
                        }
                    } else if(obPairingStatus != FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_NOT_REQUESTED && shouldCheckRSSI && obDidEnterValidRSSIRange){
                        // Not paired and was looking for device to pair manually
                        // Check RSSI to ensure high enough

                        setMobileDeviceConnStatus();
                        // Example: with PAIRING_REQUESTED, RSSI checking and the peripheral in
                        // range, this returns true. Any other unpaired status only refreshes the
                        // displayed status.
                        canConnect = obPairingStatus == FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_REQUESTED;
                    }
                }
            }
        }

        return canConnect;
    }

    /**
     * Example with a requirement of -70: -65 is in range, while -80 is not, and neither is +5,
     * since readings above 0 are rejected.
     */
    private boolean isInValidRSSIRange(int rssi) {
        return rssi >= obServiceProfile.getRssiPairingRequirement() && rssi <= 0;
    }

    /**
     * Runs once until setBTOnOff clears obWaitingForBtReset. All retry counters reset, so counting
     * restarts after the stack is reset. The BT_FAILURE broadcast goes out before the disconnect.
     */
    private void handleBTFailure() {
        FPLogFilter.w(TAG, "handleBTFailure called");

        if(!obWaitingForBtReset) {
            obWaitingForBtReset = true;
            obOperationFailedCount = 0;
            obServiceNotFoundCount = 0;
            obConnectionTimeoutCount = 0;

            stopFileTransferDueToBTFailure();

            try {
                FPManager.instance().context().sendBroadcast(new Intent("BT_FAILURE"));
                disconnect();

            } catch (Exception e) {
                FPLogFilter.e(TAG, "BT failure: trouble closing connection : " + e.getMessage());
            }

            // Set our disconnected status now.
            setMobileDeviceConnStatus();
        }
    }

    /**
     * The checks run in priority order: BT reset wait, then the connection state, then, when
     * disconnected, adapter off, not found, low battery, pairing timeout, another central
     * upgrading, a connected GATT server, app out of date, user disconnect, and finally the
     * pairing and advertising cases. The result goes through the debounce timer, not straight to
     * the profile.
     */
    private void setMobileDeviceConnStatus() {
        FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS connStatus = null;

        // The order in which we do these checks is important!
        if(obWaitingForBtReset) {
            connStatus = FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_BT_RESET_REQUESTED;
        } else if(obConnectionState == BluetoothProfile.STATE_CONNECTING) {
            connStatus = FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTING;
        } else if(obConnectionState == BluetoothProfile.STATE_DISCONNECTING) {
            connStatus = FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED_DISCONNECTING;
            // Each call while disconnecting restamps the window, so the 3000 ms in
            // obDidDisconnectingTimerExpire count from the latest call.
            obDisconnectTimer = System.currentTimeMillis();
        } else if(obConnectionState == BluetoothProfile.STATE_CONNECTED) {
            connStatus = FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED;
        } else if(obConnectionState == BluetoothProfile.STATE_DISCONNECTED){
            // Requires sBluetoothManager to have been set already, either through
            // setBluetoothManager or a connect attempt.
            if(!sBluetoothManager.getAdapter().isEnabled()) {
                connStatus = FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_BT_TURNED_OFF;
            } else if(obPreviousPayload == null) {
                connStatus = FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_PERIPHERAL_NOT_FOUND;
            } else if(obServiceProfile.getLowBatteryLockout()) {
                connStatus = FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.PERIPHERAL_CONN_STATUS_NOT_CONNECTED_LOW_BATTERY_LOCKOUT;
            } else if(isPairingTimeoutRunning()){
                connStatus = FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_IN_PAIRING_BUTTON_TIMEOUT;
            } else if(obServiceProfile.getFileTransferConnState() == FPBLEFileTransferConstants.PERIPHERAL_FILE_TRANSFER_CONN_STATE.PENDING_FT_WAITING_FOR_RECONNECT && !obIsInChargeOfFWUpdate) {
                connStatus = FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_ANOTHER_MASTER_UPGRADING_FW;
            } else if(obServiceProfile.getGattConnStatus() == FPBLEPeripheralConstants.GATT_SERVER_CONNECTION_STATUS.GATT_SERVER_CONNECTED) {

                // A GATT server reported as connected within 3000 ms of this central's own
                // disconnect is assumed to be this central's stale link.
                if(!obDidDisconnectingTimerExpire()) {
                    connStatus = FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_DISCONNECTING;
                } else if(obIsInChargeOfFWUpdate && obServiceProfile.getFileTransferConnState() == FPBLEFileTransferConstants.PERIPHERAL_FILE_TRANSFER_CONN_STATE.PENDING_FT_WAITING_FOR_RECONNECT){
                    FPLogFilter.d(TAG, "Ignoring change because user is in charge of FT for " + obUUID);
                    // The current status is left untouched, so the upgrading central is not told
                    // that it is the other central.
                    return;
                } else {
                    // There is a master connected to the peripheral and that master is not this one
                    connStatus = FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_PERIPHERAL_ANOTHER_MASTER;
                }

            } else if(obServiceProfile.getActualFirmwareAvailabilityStatus() == FPBLEFileTransferConstants.FIRMWARE_AVAILABILITY_STATUS.APP_OUT_OF_DATE){
                connStatus = FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_APP_VERSION_OUT_OF_DATE;
            } else if(obUserInvokedDisconnect && obServiceProfile.getGattConnStatus() != FPBLEPeripheralConstants.GATT_SERVER_CONNECTION_STATUS.GATT_SERVER_PAIRING) {
                // User requested us to disconnect. We haven't gotten a sniff that we are ready to pair yet.
                connStatus = FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED;
            } else if(obServiceProfile.getGattConnStatus() == FPBLEPeripheralConstants.GATT_SERVER_CONNECTION_STATUS.GATT_SERVER_PAIRING) {
                if (obPairingStatus == FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_NOT_REQUESTED) {
                    connStatus = FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_READY_TO_PAIR;
                } else if (obPairingStatus == FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_SUCCEEDED) {
                    if(obDidEnterValidRSSIRange){
                        connStatus = FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED;
                    } else {
                        connStatus = FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_PAIRED_NOT_IN_RANGE;
                    }
                } else {
                    if(obDidEnterValidRSSIRange){
                        connStatus = FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED;
                    } else {
                        connStatus = FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_NOT_PAIRED_NOT_IN_RANGE;
                    }
                }
            } else if(obServiceProfile.getGattConnStatus() == FPBLEPeripheralConstants.GATT_SERVER_CONNECTION_STATUS.GATT_SERVER_ADVERTISING){
                if(obPairingStatus == FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_NOT_REQUESTED) {
                    // This allows users to see the mobile device connection status when their device isn't paired
                    connStatus = FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_READY_TO_PAIR;
                } else if(obPairingStatus == FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_REQUESTED){
                    connStatus = FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_NOT_PAIRED_PERIPHERAL_NOT_IN_PAIRING_MODE;
                } else if(obDidExceedConnectionAttempts){
                    connStatus = FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED;
                } else {
                    connStatus = FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_DISCONNECTING;
                }
            }
        }

        // Combinations that match no branch, such as an unknown connection state or a GATT server
        // status none of the branches handles, fall back to NOT_CONNECTED_DISCONNECTING.
        if(connStatus == null) connStatus = FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_DISCONNECTING;

        if(obConnUpdateTimer != null) {
            obConnUpdateTimer.queueStatus(connStatus);
        } else {
            FPLogFilter.w(TAG, "Cannot update conn status for " + obUUID + " because timer is null");
        }
    }


    /**
     * Sent on the application context, unlike the broadcasts that go through FPManager's context.
     */
    private void sendScanningBroadcast(boolean shouldStartScanning){
        FPApiApplication.instance().sendBroadcast(new Intent("SCANNING").putExtra("START_SCANNING", shouldStartScanning));
    }

    boolean isSendingFWFile() {
        return obFPFileTransfer != null && obFPFileTransfer.isSendingFWFile();
    }

    boolean isInFWUpgradeMode() {
        return obFPFileTransfer != null && obFPFileTransfer.isInFWUpgradeMode();
    }

    boolean isInChargeOfFWUpdate() {
        return obIsInChargeOfFWUpdate;
    }

    /**
     * A null payload disconnects. Otherwise the current cipher config is loaded into the encryptor
     * before the profile parses the firmware information. A parse the profile rejects also
     * disconnects.
     */
    private void processInfrastructureState(byte[] payload) {
        if(payload == null) {
            FPLogFilter.e(TAG, "Received infrastructure state that is null or of incorrect length");
            disconnect();
        } else {
            FPLogFilter.d(TAG, "Read peripheral infrastructure state with payload " + FPUtilities.byteArrayToHex(payload));
            obEncryptor.loadConfig(obServiceProfile.getCypherConfig());
            if(!obServiceProfile.updateFirmwareInformation(payload)){
                disconnect();
            }
        }
    }

    /**
     * These statuses mean the link is up or only briefly down. Any other status, such as BT off or
     * another central, ends the transfer.
     */
    private boolean canContinueWithFileTransfer(FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS connStatus) {
        boolean canContinueWithFileTransfer = false;
        switch(connStatus) {
            case CONNECTED:
            case CONNECTED_DISCONNECTING:
            case CONNECTING:
            case NOT_CONNECTED:
            case NOT_CONNECTED_DISCONNECTING:
                canContinueWithFileTransfer = true;
                break;
            default:
                break;
        }

        return canContinueWithFileTransfer;
    }

    /**
     * Called from queueStatus before debouncing, so a transfer is failed as soon as a blocking
     * status is queued, not 2 s later.
     */
    private void checkConnStatusForFWUpdate(FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS connStatus) {
        if(obIsInChargeOfFWUpdate && obFPFileTransfer != null && obFPFileTransfer.isInFWUpgradeMode()) {
            if(!canContinueWithFileTransfer(connStatus)){
                FPLogFilter.w(TAG, "Marking FT as a failure because we cannot continue for address " + obUUID);
                obIsInChargeOfFWUpdate = false;
                obFPFileTransfer.setFirmwareUpgradeStatus(FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.FAILED);
            }
        }
    }

    /**
     * Runs after each state read. If this central believes an upgrade is running but the
     * peripheral reports no pending transfer, the upgrade is failed and the normal session is
     * restored. RESTARTING_TRANSFER_ADVERT is excluded, because during a restart the peripheral is
     * expected to have left transfer mode.
     */
    private void checkStateChangeForFirmwareStatus() {
        if(obFPFileTransfer != null) {
            FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS firmwareUpgradeStatus = obFPFileTransfer.getFirmwareUpgradeStatus();
            if(firmwareUpgradeStatus != FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.RESTARTING_TRANSFER_ADVERT) {
                if (obFPFileTransfer.isInFWUpgradeMode()) {
                    if (obServiceProfile.getFileTransferConnState() == FPBLEFileTransferConstants.PERIPHERAL_FILE_TRANSFER_CONN_STATE.NO_PENDING_FT) {
                        FPLogFilter.w(TAG, "Marking FT as failed because the peripheral is no longer in FT mode for address " + obUUID + " we are in " + firmwareUpgradeStatus);
                        obIsInChargeOfFWUpdate = false;
                        obFPFileTransfer.setFirmwareUpgradeStatus(FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.FAILED);

                        obOperationListener.clearQueue();
                        reRegisterForNotifications();
                        setDefaultConnectionInterval();
                        readCharacteristics();
                    }
                }
            }
        }
    }

    /**
     * Only the state and pairing-request notifications are restored here. Sound and aux
     * registrations are made in processServiceAndCharacteristics.
     */
    private void reRegisterForNotifications() {
        FPLogFilter.v(TAG, "reRegisterForNotifications() called for " + obUUID);

        if(obPeripheralStateChar != null) {
            setRegistrationForNotification(obPeripheralStateChar, true);
        }

        if(obPeripheralPairingRequestChar != null) {
            setRegistrationForNotification(obPeripheralPairingRequestChar, true);
        }
    }

    /**
     * Resumes an upgrade after reconnecting. Early stages resend the start request, a mid-transfer
     * drop restarts the transfer, and a cancel or failure left pending on the peripheral is
     * cancelled now that the link is up. Only the last case reaches the log line.
     */
    private void processFirmwareUpgradeReconnect() {
        if(obFPFileTransfer != null) {
            FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS firmwareUpgradeStatus = obFPFileTransfer.getFirmwareUpgradeStatus();
            switch (firmwareUpgradeStatus) {
                case INIT_CONN_INTV:
                case WAITING_FOR_INTV_RECONN:
                case STARTING:
                    obFPFileTransfer.sendStartRequest();
                    return;

                case WAITING_TO_RESTART_AFTER_RECONN:
                    obFPFileTransfer.restartTransfer();
                    return;

                case CANCELING:
                case FAILED:
                    if (obServiceProfile.getFileTransferConnState() == FPBLEFileTransferConstants.PERIPHERAL_FILE_TRANSFER_CONN_STATE.PENDING_FT_WAITING_FOR_RECONNECT) {
                        cancelFirmwareUpgrade();
                    }
                    break;
                default:
                    break;
            }
            FPLogFilter.v(TAG, "Reconnected in fw update state " + firmwareUpgradeStatus);
        }
    }

    /**
     * STARTING moves to RESTARTING_TRANSFER_ADVERT. VERIFYING re-reads the infrastructure state,
     * fails and schedules a cancel. A failed write while REBOOTING is taken as the peripheral
     * having restarted, so the transfer manager is dropped and the link disconnected.
     */
    private void infrastructureWriteFailed() {
        if (obFPFileTransfer != null) {
            FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS firmwareUpgradeStatus = obFPFileTransfer.getFirmwareUpgradeStatus();

            if(firmwareUpgradeStatus == null) {
                FPLogFilter.w(TAG, "Infrastructure write for FT failed and transfer status is null");
            } else if (firmwareUpgradeStatus == FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.STARTING) {
                obFPFileTransfer.setFirmwareUpgradeStatus(FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.RESTARTING_TRANSFER_ADVERT);
            } else if (firmwareUpgradeStatus == FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.VERIFYING){
                addReadCharacteristic(obPeripheralInfrastructureStateChar);
                obIsInChargeOfFWUpdate = false;
                obFPFileTransfer.setFirmwareUpgradeStatus(FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.FAILED);
                obFPFileTransfer.scheduleCancelRequest();
            } else if (firmwareUpgradeStatus == FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.REBOOTING) {
                FPLogFilter.i(TAG, "Rebooting successfully");
                obIsInChargeOfFWUpdate = false;
                obFPFileTransfer = null;
                disconnect();
            }
        }
    }

    /**
     * Each successful infrastructure write advances the upgrade: ADVERT_SENT schedules the
     * interval change, INIT_CONN_INTV waits for the reconnect, STARTING waits for the following
     * state read, STARTING_WAITING_FOR_READ starts sending, and VERIFYING schedules the reboot.
     * REBOOTING and CANCELING drop the manager, with CANCELING restoring the default interval
     * first. Other statuses do nothing.
     */
    private void infrastructureWriteSent() {
        FPLogFilter.v(TAG, "infrastructureWriteSent() called for " + obUUID);
        // Write to the fw descriptor
        if (obFPFileTransfer != null) {

            FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS firmwareUpgradeStatus = obFPFileTransfer.getFirmwareUpgradeStatus();
            if(firmwareUpgradeStatus != null) {
                switch (firmwareUpgradeStatus) {
                    case INIT_CONN_INTV:
                        obFPFileTransfer.setFirmwareUpgradeStatus(FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.WAITING_FOR_INTV_RECONN);
                        break;

                    case CANCELING:
                        setDefaultConnectionInterval();
                        obIsInChargeOfFWUpdate = false;
                        obFPFileTransfer = null;
                        break;

                    case STARTING:
                        obFPFileTransfer.setFirmwareUpgradeStatus(FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.STARTING_WAITING_FOR_READ);
                        break;

                    case ADVERT_SENT:
                        obFPFileTransfer.scheduleIntervalChangeRequestForFileTransfer();
                        break;

                    case STARTING_WAITING_FOR_READ:
                        obFPFileTransfer.startTransfer();
                        break;

                    case VERIFYING:
                        obFPFileTransfer.scheduleRebootRequest();
                        break;

                    case REBOOTING:
                        FPLogFilter.e(TAG, "Received success for rebooting on " + obUUID);
                        obIsInChargeOfFWUpdate = false;
                        obFPFileTransfer = null;
                        break;

                    case RESTARTING_TRANSFER_CANCELING:
                        obFPFileTransfer.setFirmwareUpgradeStatus(FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.RESTARTING_TRANSFER_ADVERT);
                        break;

                }
            }
        }
    }

    /**
     * Example: the STARTING write succeeds and moves to STARTING_WAITING_FOR_READ. When the state
     * read queued by writeInfrastructure completes, this calls infrastructureWriteSent again,
     * which starts the transfer.
     */
    private void checkIsWaitingForReadAfterFWStartRequest() {
        if(obFPFileTransfer != null && obFPFileTransfer.getFirmwareUpgradeStatus() == FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.STARTING_WAITING_FOR_READ) {
            // The FP Library didn't receive the collision because it already had a read in the queue
            infrastructureWriteSent();
        }
    }

    /**
     * Only a successful write advances the transfer manager. A failed packet is logged and not
     * retried here.
     */
    private void firmwareWritePacketSent(int status) {
        if (obFPFileTransfer == null) {
            FPLogFilter.e(TAG, "Received firmware write but transfer is null!");
        } else {

            if (status == BluetoothGatt.GATT_SUCCESS) {
                obFPFileTransfer.packetSent();
            } else {
                FPLogFilter.w(TAG, "Error " + status + " while writing firmware characteristic");
            }
        }
    }

    /**
     * A disconnect mid-send picks the resume path for the next reconnect. Example: 0 bytes sent
     * goes to WAITING_FOR_INTV_RECONN, which resends the start request, while 4096 bytes sent goes
     * to WAITING_TO_RESTART_AFTER_RECONN, which restarts the transfer.
     */
    private void checkIfDisconnectedDuringTransfer() {
        if(obFPFileTransfer != null) {
            FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS firmwareUpgradeStatus = obFPFileTransfer.getFirmwareUpgradeStatus();
            switch (firmwareUpgradeStatus) {
                case RESTARTING_TRANSFER_CANCELING:
                    FPLogFilter.v(TAG, "Disconnected while trying to cancel");
                    obIsInChargeOfFWUpdate = false;
                    obFPFileTransfer.setFirmwareUpgradeStatus(FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.FAILED);
                    break;

                case SENDING:
                    FPFileTransferInfo ongoingTransfer = obFPFileTransfer.getTransferInfo();
                    if (ongoingTransfer != null && ongoingTransfer.getSentBytes() == 0) {
                        FPLogFilter.d(TAG, "Disconnected in sending state with 0 bytes sent for " + obUUID);
                        obFPFileTransfer.setFirmwareUpgradeStatus(FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.WAITING_FOR_INTV_RECONN);
                    } else {
                        obFPFileTransfer.setFirmwareUpgradeStatus(FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.WAITING_TO_RESTART_AFTER_RECONN);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Works only while connected, and returns false otherwise. A transfer manager is reused with
     * its file reloaded. The status is set to ADVERT_SENT before the write, because the write's
     * success handler reads it to schedule the interval change.
     */
    boolean initiateFirmwareUpgrade(FPUIFirmwareUpgradeListener uiFirmwareUpgradeListener) {
        boolean didInitate = true;

        if(obConnectionState == BluetoothProfile.STATE_CONNECTED) {
            FPLogFilter.v(TAG, "initiateFirmwareUpgrade() called for " + obUUID);
            obIsInChargeOfFWUpdate = true;
            if (obFPFileTransfer == null) {
                obFPFileTransfer = new FPFileTransferManager(this, obUUID);
            } else {
                obFPFileTransfer.reLoadFile();
            }

            obFPFileTransfer.setFPUIFirmwareUpgradeListener(uiFirmwareUpgradeListener);
            obFPFileTransfer.setFirmwareUpgradeStatus(FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.ADVERT_SENT);

            // Write to fw upgrade request descriptor
            writeInfrastructure(new byte[]{5});
        } else {
            FPLogFilter.i(TAG,  "Didn't initiate FW because we're not connected");
            didInitate =false;
        }

        return didInitate;
    }

    /**
     * Acts when a transfer is running, or when the peripheral still waits for this central to
     * reconnect. While disconnected, it only marks CANCELING, and processFirmwareUpgradeReconnect
     * calls back here after the next reconnect.
     */
    void cancelFirmwareUpgrade() {
        if(obFPFileTransfer != null && (obFPFileTransfer.isInFWUpgradeMode() || obServiceProfile.getFileTransferConnState() == FPBLEFileTransferConstants.PERIPHERAL_FILE_TRANSFER_CONN_STATE.PENDING_FT_WAITING_FOR_RECONNECT)) {
            FPLogFilter.v(TAG, "cancelFirmwareUpgrade() called for " + obUUID);
            if (obConnectionState == BluetoothProfile.STATE_CONNECTED) {
                obFPFileTransfer.scheduleCancelRequest();

            } else {
                FPLogFilter.i(TAG, "Not connected, will schedule firmware cancel for after reconnect");
                obFPFileTransfer.setFirmwareUpgradeStatus(FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.CANCELING);
            }
        }
    }

    /**
     * A null status stops the transfer. An active send with the adapter disabled doubles the
     * packet interval, then stops. Other statuses, CANCELING included, are left alone. Scanning is
     * resumed in every case where a manager exists.
     */
    private void stopFileTransferDueToBTFailure() {
        if(obFPFileTransfer != null) {
            FPLogFilter.v(TAG, "stopFileTransferDueToBTFailure() called for " + obUUID);

            FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS firmwareUpgradeStatus = obFPFileTransfer.getFirmwareUpgradeStatus();
            if(firmwareUpgradeStatus == null) {
                obFPFileTransfer.stopTransfer();
                FPLogFilter.w(TAG, "Transfer is status is null, calling stopTransfer");
            } else if(firmwareUpgradeStatus == FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.CANCELING) {
                FPLogFilter.i(TAG, "Transfer was already stopped");
            } else if(firmwareUpgradeStatus == FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.SENDING && !sBluetoothManager.getAdapter().isEnabled()) {
                FPLogFilter.i(TAG, "Stopping transfer");
                obFPFileTransfer.doubleTransferIntervalDueToBTFailure();
                obFPFileTransfer.stopTransfer();
            }

            sendScanningBroadcast(true);
        }
    }

    /**
     * Scanning is paused for the duration of the transfer and resumed when it finishes, before
     * verification is requested.
     */
    @Override
    public void transferStarted() {
        sendScanningBroadcast(false);
    }

    @Override
    public void transferFinished() {
        sendScanningBroadcast(true);
        obFPFileTransfer.scheduleVerifyRequest();
    }

    /**
     * Packets bypass the operation queue and are written straight to the GATT. Their completion
     * arrives in onCharacteristicWrite and goes to firmwareWritePacketSent.
     */
    @Override
    public void sendFilePacket(byte[] value) {
        if(value == null) {
            FPLogFilter.e(TAG, "Cannot write to firmware char because value is null");
        } else if(checkServicesAndCharacteristics()) {
            obPeripheralFirmwareTransferChar.setValue(value);

            if(!obBluetoothGatt.writeCharacteristic(obPeripheralFirmwareTransferChar)) {
                FPLogFilter.e(TAG, "Failed to write file packet");
            }
        }
    }

    @Override
    public void sendFileTransferInfrastructureRequest(byte[] value) {
        FPLogFilter.v(TAG, "sendFileTransferInfrastructureRequest() called for " + obUUID);
        writeInfrastructure(value);
    }

    /**
     * Reached through operationTimedOut when the reboot write times out. The model is told the
     * update completed, and the link is dropped so the rebooted peripheral can be reconnected.
     */
    private void fileTransferSucceeded() {
        obIsInChargeOfFWUpdate = false;
        obFPFileTransfer.setFirmwareUpgradeStatus(FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.UPGRADE_SUCCEEDED);
        getModelForPeripheral().firmwareUpdateCompleted();
        disconnect();
    }

    /**
     * A 30 s one-shot window started when the peripheral asks this central to disconnect. Its tick
     * equals its duration, so onTick does no useful work. While it runs, reconnects are refused
     * and the status reads NOT_CONNECTED_IN_PAIRING_BUTTON_TIMEOUT.
     */
    private class FPPairingTimeoutTimer extends CountDownTimer {

        private boolean obTimerRunning = true;

        public FPPairingTimeoutTimer() {
            super(30000L, 30000L);
            start();
        }

        @Override
        public void onFinish() {
            FPLogFilter.i(TAG, "Disconnect timer expired for " + obUUID);
            obPreviousPayload = null;
            // A zero-filled payload of state size replaces the baseline. It is non-null, so the
            // peripheral is not shown as not found, and the next real payload that differs in its
            // compared bytes counts as a change.
            obPreviousPayload = new byte[obServiceProfile.getCypherConfig().getPeripheralStateSize()];
            obTimerRunning = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        public boolean isRunning() {
            return obTimerRunning;
        }
    }

    /**
     * Debounces connection status for the profile. Most statuses wait 2000 ms and only the last
     * one queued is applied. The constructor starts the timer, so NOT_FOUND is applied 2 s after
     * creation unless another status is queued first.
     */
    private class FPConnUpdateTimer extends CountDownTimer {
        FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS obPeripheralConnStatus = FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_PERIPHERAL_NOT_FOUND;

        public FPConnUpdateTimer() {
            super(2000L, 1000L);
            start();
        }

        @Override
        public void onFinish() {
            setStatus(obPeripheralConnStatus);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        /**
         * Statuses equal to the last queued one are ignored. Example: NOT_CONNECTED queued at 0 ms
         * and CONNECTED at 1000 ms restarts the wait, so only CONNECTED is applied, at 3000 ms.
         * The four listed statuses cancel the wait and apply at once.
         */
        private void queueStatus(FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS connStatus) {
            if(obPeripheralConnStatus != connStatus) {
                checkConnStatusForFWUpdate(connStatus);
                cancel();
                if (connStatus == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTING
                        || connStatus == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED_DISCONNECTING
                        || connStatus == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_BT_RESET_REQUESTED
                        || connStatus == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_NOT_PAIRED_PERIPHERAL_NOT_IN_PAIRING_MODE) {

                    obPeripheralConnStatus = connStatus;
                    setStatus(obPeripheralConnStatus);
                } else {
                    obPeripheralConnStatus = connStatus;
                    start();
                }
            }
        }

        /**
         * Not-found and Bluetooth-off also reset the profile to its defaults.
         */
        private void setStatus(FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS connStatus) {
            FPLogFilter.i(TAG, "Set state expired with " + connStatus + " for peripheral " + obUUID);
            obServiceProfile.setMobileDeviceConnStatus(connStatus);

            if(connStatus == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_PERIPHERAL_NOT_FOUND
                    || connStatus == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_BT_TURNED_OFF) {
                obServiceProfile.setDefaults();
            }
        }
    }



    /**
     * Runs on the main looper. It clears the user-disconnect block, then compares this object's
     * state with the platform's. If the platform already reports connected while this object
     * thinks it is disconnected, it tears down instead of connecting and resumes scanning.
     */
    private class ConnectTask implements Runnable {
        @Override
        public void run() {
            FPLogFilter.v(TAG, "connect() called for address "+obUUID);

            if(obUserInvokedDisconnect) {
                obUserInvokedDisconnect = false;
            }

            // Make sure our state and the managers state are the same
            int connectionState = getConnectionStateFromManager();

            // Other mismatches are only logged and fall through to the connect check below.
            if(connectionState != obConnectionState) {
                FPLogFilter.w(TAG, "States don't match up in connecting. Our state: " + FPUtilities.getStrForConnState(obConnectionState) + " Manager state: " +FPUtilities.getStrForConnState(connectionState));

                if(connectionState == BluetoothProfile.STATE_CONNECTED && obConnectionState == BluetoothProfile.STATE_DISCONNECTED) {

                    if(obBluetoothGatt != null) {
                        FPLogFilter.w(TAG, "Attempting to fix invalid state by disconnecting " + obUUID);
                        disconnect();
                        sendScanningBroadcast(true);
                    } else {
                        FPLogFilter.w(TAG, "Can't disconnect invalid state because we GATT is null for " + obUUID);
                        close();
                        sendScanningBroadcast(true);
                    }

                    obConnectTask = null;
                    return;
                }
            }

            // A new connectGatt is issued only when the platform reports disconnected and no
            // attempt is already in progress. autoConnect false makes a direct attempt, which the
            // connection timer bounds.
            if(connectionState == BluetoothProfile.STATE_DISCONNECTED && obConnectionState != BluetoothProfile.STATE_CONNECTING) {
                if(obBluetoothGatt != null){
                    FPLogFilter.e(obUUID, "Attempting to re-connect to device with address "+ obUUID);
                    close();
                }
                FPLogFilter.i(TAG, "Attempting to connect to device with address "+ obUUID);
                obBluetoothGatt = obBluetoothDevice.connectGatt(FPManager.instance().context(), false, obGattCallback);
                setConnectionState(BluetoothProfile.STATE_CONNECTING);
                startConnectionTimer();
            }

            // Cleared on both exits, so connect() can schedule the next attempt.
            obConnectTask = null;
        }
    }

    /**
     * Stops an active file send, drops queued operations and firmware info, and then releases the
     * link. Setting DISCONNECTED here, before the platform reports it, makes connectionChanged
     * skip its own close when the disconnect callback arrives.
     */
    private class DisconnectTask implements Runnable {
        @Override
        public void run() {
            if(obFPFileTransfer != null && obFPFileTransfer.isSendingFWFile()) {
                obIsInChargeOfFWUpdate = false;
                obFPFileTransfer.stopTransfer();
            }

            if(obOperationListener != null) {
                FPLogFilter.v(TAG, "Clearing queue because we are disconnecting");
                obOperationListener.clearQueue();
            }

            if(obServiceProfile != null) {
                obServiceProfile.resetFWInfo();
            }

            if(obBluetoothGatt != null) {
                FPLogFilter.i(TAG, "disconnect() called for " + obUUID);

                // disconnect is skipped only when both the platform and this object already read
                // disconnected. In every other case, a CONNECTING attempt included, the link is
                // asked to disconnect.
                if(getConnectionStateFromManager() == BluetoothProfile.STATE_DISCONNECTED && obConnectionState == BluetoothProfile.STATE_DISCONNECTED) {
                    // Internal and actual state are disconnected
                    // We are already closed
                    FPLogFilter.d(TAG, "Already disconnected with " + obConnectionState);
                } else {
                    FPLogFilter.i(TAG, "Disconnecting because internal state is not disconnected");

                    // disconnect from the server
                    obBluetoothGatt.disconnect();
                }


                // Set even though the platform callback may still be pending. Scanning resumes
                // through setConnectionState, and the connection timer is stopped so it cannot
                // fire later.
                setConnectionState(BluetoothProfile.STATE_DISCONNECTED);
                stopConnectionTimer();

                close();
            } else {
                FPLogFilter.i(TAG, "Already disconnected");
                setConnectionState(BluetoothProfile.STATE_DISCONNECTED);
            }
        }
    }

    /**
     * Releases the GATT and nulls every characteristic reference. Callbacks then stop matching by
     * identity, and checkServicesAndCharacteristics fails until a new discovery fills them.
     */
    private class CloseTask implements Runnable {
        @Override
        public void run() {
            // We do this here as well for separation. This could be called by itself.
            if(obBluetoothGatt != null) {
                FPLogFilter.i(TAG, "close() called for "+ obUUID);
                obBluetoothGatt.close();
            }

            obBluetoothGatt = null;
            obPeripheralService = null;
            obPeripheralStateChar = null;
            obPeripheralStateChangeChar = null;
            obPeripheralPairingRequestChar = null;
            obPeripheralInfrastructureRequestChar = null;
            obPeripheralInfrastructureStateChar = null;
            obPeripheralFirmwareTransferChar = null;
            obPeripheralSoundChar = null;
            obPeripheralAuxStateChar = null;
        }
    }

    /** Callback method that all Bluetooth devices connected through direct connections will receive */
    private final BluetoothGattCallback obGattCallback = new BluetoothGattCallback() {
        // Callbacks for a gatt other than the current one are logged but still processed as this
        // peripheral's. Once CloseTask has nulled the handle, a late connected event is answered
        // by disconnecting that gatt, and other events are only logged.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            FPLogFilter.d(TAG, "Connection state for " + obUUID + " changed to " + FPUtilities.getStrForConnState(newState) + " with status "+ FPUtilities.getBLEStatusStr(status));

            if(gatt != obBluetoothGatt) {
                if(gatt != null && obBluetoothGatt != null) {
                    FPLogFilter.w(TAG, "Received GATT with memory address " +gatt.hashCode() + " while referenced GATT has memory address " + obBluetoothGatt.hashCode());
                }
            }

            if(obBluetoothGatt == null) {
                if (newState == BluetoothProfile.STATE_CONNECTED){
                    gatt.disconnect();
                    FPLogFilter.w(TAG, "Warning BT GATT is null. Will attempt to disconnect");
                } else {
                    FPLogFilter.w(TAG, "Warning BT GATT is null");
                }
            } else {
                if(status != BluetoothGatt.GATT_SUCCESS){
                    FPUtilities.printBLEStatus(TAG, status);
                }

                connectionChanged(status, newState);
            }
        }

        // On failure, the watchdog is stopped and the link disconnected. On success, services are
        // processed before the watchdog stops, so a slow processing step still counts against the
        // 10 s limit.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {

            FPLogFilter.i(TAG, "Services for " + gatt.getDevice().getAddress() + " returned with status " + FPUtilities.getBLEStatusStr(status));

            if(gatt != obBluetoothGatt) {
                if(obBluetoothGatt != null) {
                    FPLogFilter.w(TAG, "Received GATT with memory address " + gatt.hashCode() + " while referenced GATT has memory address " + obBluetoothGatt.hashCode());
                }
            }

            if (status != BluetoothGatt.GATT_SUCCESS) {
                FPUtilities.printBLEStatus(TAG, status);
                stopServicesTimer();
                disconnect();
            } else {
                processServiceAndCharacteristics(gatt.getServices());
                stopServicesTimer();
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            FPLogFilter.d(TAG, "onCharacteristicRead() called for " + gatt.getDevice().getAddress() + " with characteristic " + characteristic.getUuid().toString() + " with value " + FPUtilities.byteArrayToHex(characteristic.getValue()));

            if(gatt != obBluetoothGatt && obBluetoothGatt != null) {
                FPLogFilter.w(TAG, "Received GATT with memory address " +gatt.hashCode() + " while referenced GATT has memory address " + obBluetoothGatt.hashCode());
            }
            characteristicRead(characteristic, status);
        }

        // Logging is skipped for firmware packets to avoid one line per packet.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if(characteristic != obPeripheralFirmwareTransferChar) {
                FPLogFilter.d(TAG, "onCharacteristicWrite() called for " + gatt.getDevice().getAddress() + " with characteristic " + characteristic.getUuid().toString());
            }

            if(gatt != obBluetoothGatt) {
                if(obBluetoothGatt != null) {
                    FPLogFilter.w(TAG, "Received GATT with memory address " + gatt.hashCode() + " while referenced GATT has memory address " + obBluetoothGatt.hashCode());
                }
            }

            characteristicWrote(characteristic, status);
        }

        // The queue is notified regardless of status, so a failed registration does not stall it.
        // The failure counter resets only when the gatt matches the current one or no current one
        // exists.
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            FPLogFilter.d(TAG, "onDescriptorWrite() called for " + gatt.getDevice().getAddress() + " with bonding state " + obBluetoothDevice.getBondState() + " and characteristic UUID " + descriptor.getCharacteristic().getUuid());

            if(gatt != obBluetoothGatt && obBluetoothGatt != null) {
                FPLogFilter.w(TAG, "Received GATT with memory address " + gatt.hashCode() + " while referenced GATT has memory address " + obBluetoothGatt.hashCode());
            } else {
                obOperationFailedCount = 0;
            }

            if(status != BluetoothGatt.GATT_SUCCESS){
                FPUtilities.printBLEStatus(TAG, status);
            }
            notifyOperationFinished(FPGattOperation.GATT_OPERATION.DESCRIPTOR_WRITE);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            FPLogFilter.d(TAG, "onDescriptorRead() called for " + gatt.getDevice().getAddress());
            if(gatt != obBluetoothGatt) {
                if(obBluetoothGatt != null) {
                    FPLogFilter.w(TAG, "Received GATT with memory address " + gatt.hashCode() + " while referenced GATT has memory address " + obBluetoothGatt.hashCode());
                }
            }

            if(status != BluetoothGatt.GATT_SUCCESS){
                FPUtilities.printBLEStatus(TAG, status);
            } else {
                obOperationFailedCount = 0;
            }
            notifyOperationFinished(FPGattOperation.GATT_OPERATION.DESCRIPTOR_READ);
        }

        // A notification proves the link works, so the failure counter resets before the value is
        // handled.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if(gatt != obBluetoothGatt) {
                if(obBluetoothGatt != null) {
                    FPLogFilter.w(TAG, "Received GATT with memory address " + gatt.hashCode() + " while referenced GATT has memory address " + obBluetoothGatt.hashCode());
                }
            }
            obOperationFailedCount = 0;
            characteristicChanged(characteristic);
        }

        // Only successful readings reach the profile. Failed readings are dropped silently.
        @Override
        public void onReadRemoteRssi(BluetoothGatt bg, int rssi, int status) {
            if(status == BluetoothGatt.GATT_SUCCESS) {
                obServiceProfile.setRSSI(rssi);
            }
        }
    };
}
