package com.norbeza.api.ble.peripheral;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Build;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;

import com.norbeza.api.FPApiApplication;
import com.norbeza.api.ble.FPBLECentralService;
import com.norbeza.api.ble.FPManager;
import com.norbeza.api.ble.ConnectionAttemptTracker;
import com.norbeza.api.ble.gatt.OperationQueue;
import com.norbeza.api.ble.gatt.queue.OperationCallback;
import com.norbeza.api.ble.gatt.operation.GattOperation;
import com.norbeza.api.constants.FPBLEConstants;
import com.norbeza.api.constants.FPBLEConstants.PERIPHERAL_TYPE;
import com.norbeza.api.constants.FPBLEPeripheralConstants.GATT_SERVER_CONNECTION_STATUS;
import com.norbeza.api.constants.FPBLEPeripheralConstants.PAIRING_STATUS;
import com.norbeza.api.constants.FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS;
import com.norbeza.api.models.FPModel;
import com.norbeza.api.models.FPServiceProfile;
import com.norbeza.api.utilities.FPLogger;
import com.norbeza.api.utilities.FPTimer;
import com.norbeza.api.utilities.FPUtilities;

import java.util.UUID;

/**
 * Base class for BLE peripherals. Manages the GATT connection, a queue of characteristic and descriptor
 * reads and writes, and the connection status reported for the peripheral.
 */
@SuppressWarnings({ "WeakerAccess", "unused" })
public abstract class FPBasePeripheral<T extends FPServiceProfile> implements ConnectionAttemptTracker.ConnectionAttemptListener, OperationCallback, PeripheralCallback {

    // region Constants
    /**
     * Value denoting that the execute gatt operation was successful.
     */
    @SuppressWarnings("WeakerAccess")
    public static int EXECUTE_GATT_OPERATION_SUCCESS = 0;

    /**
     * Value denoting that there was a failure executing the gatt operation.
     */
    @SuppressWarnings("WeakerAccess")
    public static int EXECUTE_GATT_OPERATION_FAILURE = 1;

    /**
     * Value denoting that the gatt operation could not be executed because there is no GATT object.
     */
    @SuppressWarnings("WeakerAccess")
    public static int EXECUTE_GATT_OPERATION_GATT_NULL = 2;

    private static final String TAG = "FPBasePeripheral";
    // endregion

    // region Member Variables
    /**
     * Private class handler to process the gatt callbacks.
     */
    private final class GattCallback extends BluetoothGattCallback {
        /**
         * Called on connection state change. Status should always be checked.
         *
         * @param gatt     The {@link BluetoothGatt} being called on.
         * @param iStatus  The status of the event.
         * @param iNewState The new connection state.
         */
        @Override
        public final void onConnectionStateChange(BluetoothGatt gatt, int iStatus, int iNewState) {
            // Status 133 is only logged here. It is not in the list below, so on its own it does
            // not trigger a disconnect.
            if (iStatus == 133) {
                FPLogger.w(TAG, "Bogus Bluetooth Status received, is this a Samsung device ?????");
            }

            // The link is torn down when the connected callback arrives without a GATT object, or
            // when one of the listed statuses arrives with a GATT object.
            // handleConnectionStateChange still runs afterwards. disconnect() does nothing while a
            // disconnect is already posted or mobjGatt is null.
            if ((gatt == null && iNewState == BluetoothProfile.STATE_CONNECTED)
                    || ((iStatus == 143
                    || iStatus == 257
                    || iStatus == 5
                    || iStatus == 6
                    || iStatus == 15) && gatt != null)) {
                FPBasePeripheral.this.disconnect();
            }
            handleConnectionStateChange(iStatus, iNewState);
        }

        /**
         * Called when service discovery is complete. Status should always be checked.
         *
         * @param gatt   The {@link BluetoothGatt} being called on.
         * @param iStatus The status of the event.
         */
        @Override
        public final void onServicesDiscovered(BluetoothGatt gatt, int iStatus) {
            if (gatt == null) {
                return;
            }

            // A GATT object that is not mobjGatt is only logged. The callback is still processed
            // as if it came from the current connection.
            if (gatt != FPBasePeripheral.this.mobjGatt && FPBasePeripheral.this.mobjGatt != null) {
                FPLogger.w(TAG, "Received GATT with memory address " + gatt.hashCode()
                        + " while referenced GATT has memory address " + FPBasePeripheral.this.mobjGatt.hashCode());
            }

            if (iStatus != BluetoothGatt.GATT_SUCCESS) {
                FPLogger.e(TAG, "onServicesDiscovered with errors " + FPUtilities.getBLEStatusStr(iStatus));
                FPBasePeripheral.this.disconnect();
            } else {
                FPBasePeripheral.this.discoveryTimer.stop();
                // This is the only place the state becomes CONNECTED. The queue is cleared right
                // after, so anything queued before discovery finished is dropped.
                FPBasePeripheral.this.setConnectionState(BluetoothProfile.STATE_CONNECTED);
                FPBasePeripheral.this.operationQueue.clearQueue();
            }
            FPBasePeripheral.this.servicesDiscovered(gatt.getServices(), iStatus);
        }

        /**
         * Called when a {@link BluetoothGattCharacteristic} was read on the
         * {@link BluetoothDevice}.
         *
         * @param gatt   The {@link BluetoothGatt} being called on.
         * @param characteristic The {@link BluetoothGattCharacteristic} being read.
         * @param iStatus        The status of the read.
         */
        @Override
        public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int iStatus) {
            if (gatt == null || characteristic == null) {
                return;
            }

            if (gatt != FPBasePeripheral.this.mobjGatt && FPBasePeripheral.this.mobjGatt != null) {
                FPLogger.w(TAG, "Received GATT with memory address " + gatt.hashCode()
                        + " while referenced GATT has memory address " + FPBasePeripheral.this.mobjGatt.hashCode());
            }

            if (iStatus != BluetoothGatt.GATT_SUCCESS) {
                FPLogger.e(TAG, "onCharacteristicRead with errors " + FPUtilities.getBLEStatusStr(iStatus));
            } else {
                // The failure counter is reset only by a successful read.
                FPBasePeripheral.this.mnCharacteristicFailures = 0;
            }

            FPBasePeripheral.this.characteristicRead(characteristic, iStatus);
            FPBasePeripheral.this.notifyOperationFinished(GattOperation.Type.CHARACTERISTIC_READ, iStatus);
        }

        /**
         * Called when a {@link BluetoothGattCharacteristic} has changed on the
         * {@link BluetoothDevice}.
         *
         * @param gatt         The {@link BluetoothGatt} being called on.
         * @param characteristic The {@link BluetoothGattCharacteristic} being changed.
         */
        @Override
        public final void onCharacteristicChanged(BluetoothGatt gatt,
                                                  BluetoothGattCharacteristic characteristic) {
            FPLogger.w(TAG, "onCharacteristicChanged: " + characteristic.getUuid().toString());
            if (gatt == null || characteristic == null) {
                return;
            }

            if (gatt != FPBasePeripheral.this.mobjGatt && FPBasePeripheral.this.mobjGatt != null) {
                FPLogger.w(TAG, "Received GATT with memory address " + gatt.hashCode()
                        + " while referenced GATT has memory address " + FPBasePeripheral.this.mobjGatt.hashCode());
            }
            FPBasePeripheral.this.mnCharacteristicFailures = 0;
            FPBasePeripheral.this.characteristicChanged(characteristic);
        }

        /**
         * Called when a {@link BluetoothGattCharacteristic} has been written to on the {@link
         * BluetoothDevice}.
         *
         * @param gatt         The {@link BluetoothGatt} being called on.
         * @param characteristic The {@link BluetoothGattCharacteristic} being written.
         * @param iStatus        The status of the write.
         */
        @Override
        public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int iStatus) {
            FPLogger.w(TAG, "onCharacteristicWrite with status : " + FPUtilities.getBLEStatusStr(iStatus));
            if (gatt == null || characteristic == null) {
                return;
            }

            if (gatt != FPBasePeripheral.this.mobjGatt && FPBasePeripheral.this.mobjGatt != null) {
                FPLogger.w(TAG, "Received GATT with memory address " + gatt.hashCode()
                        + " while referenced GATT has memory address " + FPBasePeripheral.this.mobjGatt.hashCode());
            }

            if (iStatus != BluetoothGatt.GATT_SUCCESS) {
                // On status 133 the method returns before notifyOperationFinished and
                // characteristicWrote, so neither the operation listener nor the subclass hears
                // about this write. Every other status, success or not, reaches the completion
                // path below.
                if (iStatus == 133) {
                    // On status 133 the pending operations are dropped without notifying the listener.
                    FPBasePeripheral.this.operationQueue.clearQueue();
                    return;
                }
            }

            FPBasePeripheral.this.mnCharacteristicFailures = 0;
            // The queue is told the write finished before the subclass callback runs. The listener
            // attached to the operation therefore sees the result first.
            FPBasePeripheral.this.notifyOperationFinished(GattOperation.Type.CHARACTERISTIC_WRITE, iStatus);
            FPBasePeripheral.this.characteristicWrote(characteristic, iStatus);
        }

        /**
         * Called when a {@link BluetoothGattDescriptor} has been written on the {@link
         * BluetoothDevice}.
         *
         * @param gatt       The {@link BluetoothGatt} being called on.
         * @param descriptor The {@link BluetoothGattDescriptor} being written.
         * @param iStatus      The status of the write.
         */
        @Override
        public final void onDescriptorWrite(BluetoothGatt gatt,
                                            BluetoothGattDescriptor descriptor, int iStatus) {
            if (gatt == null || descriptor == null) {
                return;
            }

            if (gatt != FPBasePeripheral.this.mobjGatt && FPBasePeripheral.this.mobjGatt != null) {
                FPLogger.w(TAG, "Received GATT with memory address " + gatt.hashCode()
                        + " while referenced GATT has memory address " + FPBasePeripheral.this.mobjGatt.hashCode());
            } else {
                FPBasePeripheral.this.mnCharacteristicFailures = 0;
            }
            if (iStatus != BluetoothGatt.GATT_SUCCESS) {
                FPLogger.e(TAG, "onDescriptorRead with errors " + FPUtilities.getBLEStatusStr(iStatus));
            }
            FPBasePeripheral.this.notifyOperationFinished(GattOperation.Type.DESCRIPTOR_WRITE, iStatus);
        }

        /**
         * Called when a {@link BluetoothGattDescriptor} has been read on the {@link
         * BluetoothDevice}.
         *
         * @param gatt       The {@link BluetoothGatt} being called on.
         * @param descriptor the {@link BluetoothGattDescriptor} being read.
         * @param iStatus      the status of the read.
         */
        @Override
        public final void onDescriptorRead(BluetoothGatt gatt,
                                           BluetoothGattDescriptor descriptor, int iStatus) {
            if (gatt == null || descriptor == null) {
                return;
            }

            if (gatt != FPBasePeripheral.this.mobjGatt && FPBasePeripheral.this.mobjGatt != null) {
                FPLogger.w(TAG, "Received GATT with memory address " + gatt.hashCode()
                        + " while referenced GATT has memory address " + FPBasePeripheral.this.mobjGatt.hashCode());
            }

            if (iStatus != BluetoothGatt.GATT_SUCCESS) {
                FPLogger.e(TAG, "onDescriptorRead with errors " + FPUtilities.getBLEStatusStr(iStatus));
            } else {
                FPBasePeripheral.this.mnCharacteristicFailures = 0;
            }
            FPBasePeripheral.this.notifyOperationFinished(GattOperation.Type.DESCRIPTOR_READ, iStatus);
        }

        /**
         * Called when the {@link BluetoothDevice}'s RSSI has been read.
         *
         * @param gatt The {@link BluetoothGatt} being called on.
         * @param iRSSI  The RSSI being read.
         * @param iStatus The status of retrieving the RSSI.
         */
        @Override
        public final void onReadRemoteRssi(BluetoothGatt gatt, int iRSSI,
                                           int iStatus) {
            if (gatt == null) {
                return;
            }

            if (iStatus == BluetoothGatt.GATT_SUCCESS) {
                // Failed RSSI reads leave the stored value unchanged.
                FPBasePeripheral.this.serviceProfile.setRSSI(iRSSI);
            }
        }
    }

    /**
     * Whether the last RSSI was within the pairing range.
     */
    private boolean mbInRange = false;

    /**
     * Main-thread handler used by the timers and for disconnecting.
     */
    private Handler mobjHandler;

    /**
     * Tracks the connection attempts to the peripheral.
     */
    ConnectionAttemptTracker mobjConnectionAttemptTracker;

    // Timers
    /**
     * Runs for 30 seconds after a disconnect; while it runs, a connected GATT server is not reported as
     * connected to another master.
     */
    private FPTimer mobjBTDisconnectTimer;
    /**
     * Counts the consecutive connection timeouts.
     */
    private int mnConnectionAttempts = 0;
    /**
     * Flag for whether or not the user has disconnected.
     */
    private boolean mbUserInvokedDisconnect = false;

    // Bluetooth/Api State
    /**
     * Queue for read and write operations.
     */
    private final OperationQueue operationQueue;
    /**
     * An instance variable so we don't have to get this from the central service all the time.
     */
    private static BluetoothManager mobjBLEDeviceManager;
    /**
     * The model UUID associated with the peripheral.
     */
    private final String mstrUid;
    /**
     * The current connection state of the peripheral.
     */
    private int mnConnGattState;
    /**
     * The GATT object associated with the {@link BluetoothDevice}.
     */
    private BluetoothGatt mobjGatt;
    /**
     * The device that we have been connected to for this peripheral.
     */
    private final BluetoothDevice mobjDevice;
    /**
     * The last published payload of the {@link BluetoothDevice}.
     */
    private byte[] mobjPayload;
    /**
     * The last time we received activity from the peripheral with the specific {@link FPModel#getUUID()}.
     */
    private long mnLastActivityTimestamp;
    /**
     * The peripheral type of the peripheral with the specific {@link FPModel#getUUID()}
     */
    private final PERIPHERAL_TYPE mobjPeripheralType;
    /**
     * The service profile that corresponds to the peripheral with the specific {@link FPModel#getUUID()}
     */
    private final T serviceProfile;
    /**
     * Status and error codes to manage the Bluetooth stack.
     */
    private boolean mbWaitingForBTReset = false;
    /**
     * Status and error codes to manage the Bluetooth stack.
     */
    private int mnCharacteristicFailures = 0;
    /**
     * The pairing status of the peripheral.
     */
    private PAIRING_STATUS mobjPairingStatus;
    /**
     * Flag denoting if the user has exceeded the allowed number of connection attempts for the {@link FPBasePeripheral}.
     */
    private boolean mbExceededConnAttempts = false;

    private final StatusTimer statusTimer;
    private final ConnectionTimer connectionTimer;
    private ConnectTimer connectTimer;
    private final ServiceDiscoveryTimer discoveryTimer;
    private final PayloadResetTimer payloadResetTimer;

    private Runnable mobjDisconnectState = null;

    private long disconnectDelayMs;
    private long connectDelayMs;
    // endregion Member Variables

    /**
     * Instantiates a new {@link FPBasePeripheral}.
     *
     * @param objDevice       The device that we refer to in this class.
     * @param objModel        The model what uniquely identifies this peripheral.
     * @param objPeripheralType The type of peripheral.
     */
    FPBasePeripheral(BluetoothDevice objDevice, FPModel objModel, PERIPHERAL_TYPE objPeripheralType) {
        // The manager is shared by all peripherals and taken from the central service on first
        // use. It stays null while no central service exists, and each later construction tries
        // again.
        if (mobjBLEDeviceManager == null) {
            FPBLECentralService service = FPManager.instance().getCentralService();
            if (service != null) {
                mobjBLEDeviceManager = service.getBluetoothManager();
            }
        }

        mobjDevice = objDevice;
        mstrUid = objModel.getUUID();
        mobjPeripheralType = objPeripheralType;

        serviceProfile = (T) FPManager.instance().getModelHelper().getNewServiceProfile(objModel, objPeripheralType);
        mobjConnectionAttemptTracker = new ConnectionAttemptTracker(this);
        mbExceededConnAttempts = false;
        operationQueue = new OperationQueue(this);
        mnLastActivityTimestamp = System.currentTimeMillis();
        mobjPairingStatus = objModel.getPairingStatus();
        // Only an already paired model starts out in range, so a user-started connect to it passes
        // canConnect before any RSSI has been read.
        this.mbInRange = mobjPairingStatus == PAIRING_STATUS.PAIRING_SUCCEEDED;

        // Initialize the timers to process interactions on the main thread handler.
        mobjHandler = new Handler(Looper.getMainLooper());

        // Runs 30 seconds from each start and is not tied to mobjHandler, as is PayloadResetTimer.
        mobjBTDisconnectTimer = new FPTimer(30 * 1000L);
        discoveryTimer = new ServiceDiscoveryTimer();
        connectionTimer = new ConnectionTimer();
        connectTimer = new ConnectTimer();
        statusTimer = new StatusTimer();
        payloadResetTimer = new PayloadResetTimer();
        statusTimer.start();

        // Samsung devices get a short delay when disconnecting and before connecting.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        // Samsung devices get a 125 ms pause between disconnect and close and a 500 ms delay
        // before connectGatt. Every other maker gets no delay.
        disconnectDelayMs = (manufacturer.equals("samsung")) ? 125 : 0;
        connectDelayMs = (manufacturer.equals("samsung")) ? 500 : 0;
    }

    // region Main Methods

    // region Service Profile

    /**
     * Returns the GATT instance registered to this BluetoothPeripheral.
     *
     * @return The GATT instance registered to this BluetoothPeripheral.
     */
    @SuppressWarnings("WeakerAccess")
    final BluetoothGatt getGatt() {
        return mobjGatt;
    }

    /**
     * Returns the last published payload of the {@link BluetoothDevice}.
     *
     * @return the last published payload of the {@link BluetoothDevice}.
     */
    @SuppressWarnings("WeakerAccess")
    final byte[] getPayload() {
        return mobjPayload;
    }

    /**
     * Sets the last published payload of the {@link BluetoothDevice}.
     */
    @SuppressWarnings("WeakerAccess")
    final void setPayload(byte[] byPayload) {
        mobjPayload = byPayload;
    }

    /**
     * Returns the uniquely identifying string for the {@link BluetoothDevice} type.
     *
     * @return the uniquely identifying string for the {@link BluetoothDevice} type.
     */
    public String getUuid() {
        return mstrUid;
    }

    /**
     * Returns the service profile instance associated with the peripheral/device type of this {@link
     * BluetoothDevice}.
     *
     * @return the service profile instance associated with the peripheral/device type of this {@link
     * BluetoothDevice}.
     */
    @SuppressWarnings("WeakerAccess")
    final T getServiceProfile() {
        return serviceProfile;
    }

    /**
     * Returns the corresponding {@link BluetoothDevice} for the peripheral.
     *
     * @return the corresponding {@link BluetoothDevice} for the peripheral.
     */
    public BluetoothDevice getBluetoothDevice() {
        return mobjDevice;
    }

    /**
     * Returns the last known time there was a bluetooth event from this peripheral.
     *
     * @return the last known time there was a bluetooth event from this peripheral.
     */
    public long getLastActivityTime() {
        return mnLastActivityTimestamp;
    }

    /**
     * Returns the time that's elapsed since the last activity from this peripheral in milliseconds.
     *
     * @return the time that's elapsed since the last activity from this peripheral in milliseconds.
     */
    @SuppressWarnings("WeakerAccess")
    private long getTimeSinceLastActivity() {
        return System.currentTimeMillis() - getLastActivityTime();
    }

    /**
     * Updates the time that we last verified that this peripheral is still alive.
     */
    private void updateLastActivityTime() {
        mnLastActivityTimestamp = System.currentTimeMillis();
    }

    /**
     * Returns the current connection state of the peripheral from our perspective
     *
     * @return the current connection state of the peripheral.
     */
    public int getConnectionState() {
        return mnConnGattState;
    }
    // endregion Service Profile

    // region Connection Management
    private void setConnectionState(int conn) {
        // Entering CONNECTING records one attempt with the tracker, and only on the transition
        // into it. No attempt is recorded while this peripheral is in charge of a firmware update.
        // Entering CONNECTING asks the central service to schedule a scan restart, and every other
        // state asks it to resume or restart scanning.
        boolean notConnecting;
        if (conn == BluetoothProfile.STATE_CONNECTING) {
            if (mnConnGattState != BluetoothProfile.STATE_CONNECTING) {
                // Attempts are not recorded while this peripheral is in charge of a firmware update.
                if (!isInChargeOfFWUpdate()) {
                    if (mnConnGattState != BluetoothProfile.STATE_CONNECTING) {
                        mobjConnectionAttemptTracker.recordAttempt();
                    }
                }
            }
            notConnecting = false;
        } else {
            // A drop from CONNECTED to DISCONNECTED resets the GATT server status to advertising.
            // A stale connected value would otherwise be reported as another master.
            if (mnConnGattState == BluetoothProfile.STATE_CONNECTED && conn == BluetoothProfile.STATE_DISCONNECTED) {
                serviceProfile.setGattConnStatus(GATT_SERVER_CONNECTION_STATUS.GATT_SERVER_ADVERTISING);
            }
            notConnecting = true;
        }
        this.mnConnGattState = conn;
        if (notConnecting) {
            notifyCentralConnected();
        } else {
            notifyCentralDisconnected();
        }
        // Every state change refreshes the activity time and recomputes the published status.
        updateLastActivityTime();
        updateConnectionStatus();
    }

    /**
     * Asks the central service to resume or restart scanning.
     */
    static void notifyCentralConnected() {
        FPBLECentralService service = FPManager.instance().getCentralService();
        if (service != null) {
            service.resumeOrRestartScan();
        }
    }

    /**
     * Asks the central service to schedule a restart of scanning.
     */
    static void notifyCentralDisconnected() {
        FPBLECentralService service = FPManager.instance().getCentralService();
        if (service != null) {
            service.scheduleScanRestart();
        }
    }

    /**
     * Returns the value that denotes whether the connection attempts were exceeded for the {@link BluetoothDevice}.
     *
     * @return the value that denotes whether the connection attempts were exceeded for the {@link
     * BluetoothDevice}.
     */
    public boolean didExceedConnectionAttempts() {
        return mbExceededConnAttempts;
    }

    /**
     * Returns the value that denotes whether we are waiting for Bluetooth to reset. This is set after repeated
     * connection timeouts.
     *
     * @return the value that denotes whether we are waiting for Bluetooth to reset.
     */
    @SuppressWarnings("WeakerAccess")
    public boolean isWaitingForBtReset() {
        return mbWaitingForBTReset;
    }

    @Override
    public void didExceededConnectionAttempts(boolean bExceeded) {
        mbExceededConnAttempts = bExceeded;

        // Only an exceeded limit is broadcast, with the peripheral UUID as an extra. A false value
        // just clears the flag.
        if (bExceeded) {
            FPApiApplication.instance().sendBroadcast(new Intent("EXCESSIVE_CONNECTS").putExtra(FPModel.UUID_KEY, mstrUid));
        }
    }

    /**
     * Returns the connection state of the {@link #mobjDevice} from the {@link BluetoothManager}, or disconnected
     * if the stack fails.
     *
     * @return the connection state reported by the {@link BluetoothManager}.
     */
    @SuppressWarnings("WeakerAccess")
    private int getManagerConnectionState() {
        // 0 is BluetoothProfile.STATE_DISCONNECTED, so any stack exception reads as disconnected.
        int nState = 0;
        try {
            nState = mobjBLEDeviceManager.getConnectionState(mobjDevice, BluetoothProfile.GATT);
        } catch (Exception e) {
            FPLogger.w(TAG, "BT stack is having problems");
        }

        return nState;
    }

    // A new payload is always taken when none is stored, when Bluetooth was reported off, or while
    // disconnecting. Otherwise one that compares equal under the profile's compare limit leaves
    // the stored array in place. The activity time is refreshed in every case.
    public boolean updatePayload(byte[] byPayload) {
        updateLastActivityTime();
        int maxCompare = serviceProfile.getMaxCompareIndex(16);
        // take the new payload if there is none yet, bluetooth was off, it differs, or the peripheral is disconnecting
        if (mobjPayload == null || serviceProfile.getMobileDeviceConnStatus() == PERIPHERAL_CONN_STATUS.NOT_CONNECTED_BT_TURNED_OFF) {
            mobjPayload = byPayload;
        } else if (!FPUtilities.arraysEquals(mobjPayload, byPayload, maxCompare) || serviceProfile.getMobileDeviceConnStatus()
                == PERIPHERAL_CONN_STATUS.NOT_CONNECTED_DISCONNECTING) {
            mobjPayload = byPayload;
        }

        return true;
    }

    public GATT_SERVER_CONNECTION_STATUS getGattStatusFromPayload(byte[] byPayload, boolean bCheckValidity) {
        return serviceProfile.getGattConnectionStatusFromPayload(byPayload, bCheckValidity);
    }

    public GATT_SERVER_CONNECTION_STATUS getGattConnectionStatus() {
        return serviceProfile.getGattConnStatus();
    }

    /**
     * Returns the model registered under this peripheral's UUID.
     *
     * @return the model registered under this peripheral's UUID.
     */
    final FPModel getModel() {
        return FPManager.instance().getModel(mstrUid);
    }

    /**
     * Returns the timeout value in which we allow for the peripheral to transition states.
     *
     * @return the timeout value in which we allow for the peripheral to transition states.
     */
    public int getWatchdogTimeout() {
        return serviceProfile.getWatchdogTimeout();
    }

    /**
     * Returns a flag denoting if the peripheral will attempt connection in the future.
     *
     * @return a flag denoting if the peripheral will attempt connection in the future.
     */
    public boolean isScheduledToAttemptConnection() {
        return connectTimer.isRunning();
    }

    /**
     * Attempts connection to the {@link BluetoothDevice}.
     */
    public void connect() {
        // A connect already pending makes this a no-op.
        if (isScheduledToAttemptConnection()) {
            return;
        }

        // for power saving peripherals, record when the connection is expected
        FPModel model = getModel();
        if (model.supportsPowerSaving()) {
            long lTimeToWaitBeforeConnecting = calculateConnectDelay(model.getAdvertisementIntervalInMilliSeconds());

            // This is the time until the next expected advertisement. With a 10000 ms interval and
            // activity 4000 ms ago it is 6000 ms. It is zero or negative once a full interval has
            // passed since the last activity.
            long lTimeToAdvertisement = model.getAdvertisementIntervalInMilliSeconds() - getTimeSinceLastActivity();
            long lExpectedTimeMs = System.currentTimeMillis() + lTimeToAdvertisement;

            FPLogger.w(TAG, "time to wait before initiating connection - " + lTimeToWaitBeforeConnecting + "\t Expected to connect in "
                    + lTimeToAdvertisement + " ms");

            if (lTimeToAdvertisement <= 0) {
                FPLogger.e(TAG, "Negative with interval " + model.getAdvertisementInterval() + " and last seen "
                            + getTimeSinceLastActivity());
            }
            model.setExpectedConnectionTime(lExpectedTimeMs);
        }

        // A zero duration makes the attempt run on the next turn of the main looper.
        connectTimer.setTimerDuration(0); // so it starts immediately
        connectTimer.start();
    }

    // Returns how long to wait so that a connect starts about 3 seconds before the next expected
    // advertisement. With an interval of 10000 ms and 23500 ms since the last activity, two whole
    // intervals have passed and 3500 ms of the third. The target is 10000 - 3000 = 7000 ms, so the
    // result is 7000 - 3500 = 3500 ms. Past the 7000 ms mark it returns 0. An interval below 3000
    // ms always gives 0. The interval must not be zero, because the long division throws
    // ArithmeticException.
    private long calculateConnectDelay(long lAdvertisementIntervalMs) {
        long lTimeSinceLastActivity = this.getTimeSinceLastActivity();
        long lNumberIntervalsElapsed = (long) Math.floor(lTimeSinceLastActivity / lAdvertisementIntervalMs);
        long lApproxTimeSinceLastAdvertisement = lTimeSinceLastActivity - (lNumberIntervalsElapsed * lAdvertisementIntervalMs);

        long lTimeToWait = lAdvertisementIntervalMs - 3000;
        if (lApproxTimeSinceLastAdvertisement <= lTimeToWait) {
            return lTimeToWait - lApproxTimeSinceLastAdvertisement;
        }
        return 0;
    }

    /**
     * Handles a connection state change.
     *
     * @param iStatus   The status of the event that could have occured.
     * @param iNewState The new connection state we have to deal with.
     */
    private void handleConnectionStateChange(int iStatus, int iNewState) {
        if (iNewState == BluetoothProfile.STATE_CONNECTED) {
            connectionTimer.stop();
            // A connected event with a non-zero status is still reported to the subclass and then
            // torn down. The pairing status and timeout counter stay unchanged.
            if (iStatus != 0) {
                peripheralConnected(iStatus);
                disconnect();
                return;
            }

            mnConnectionAttempts = 0;
            // Service discovery gets 10 seconds from ServiceDiscoveryTimer before the link is
            // dropped.
            mobjGatt.discoverServices();
            discoveryTimer.start();
            updatePairingStatus(PAIRING_STATUS.PAIRING_SUCCEEDED);
            peripheralConnected(iStatus);
        } else if (iNewState == BluetoothProfile.STATE_DISCONNECTED) {
            discoveryTimer.stop();
            operationQueue.clearQueue();
            peripheralDisconnected(iStatus);

            // Start the disconnect timer on a clean disconnect the user did not invoke
            if (!payloadResetTimer.isRunning() && !mbUserInvokedDisconnect && iStatus == BluetoothGatt.GATT_SUCCESS) {
                mobjBTDisconnectTimer.start();
            }

            // If our state is not already DISCONNECTED, the GATT object is closed through the
            // posted disconnect. The line below then records DISCONNECTED at once.
            if (mnConnGattState != iNewState) {
                disconnect();
            }
        } else {
            FPLogger.e(TAG, "Unknown connection state " + FPUtilities.getStrForConnState(iNewState) + " for " + mstrUid);
        }

        // CONNECTED is never stored here. mnConnGattState stays CONNECTING until
        // onServicesDiscovered succeeds, so a peripheral only reads as connected once its services
        // are known.
        if (iNewState != BluetoothProfile.STATE_CONNECTED)
            setConnectionState(iNewState);

    }

    /**
     * Returns whether the {@link BluetoothManager} reports the GATT device as connected or connecting.
     *
     * @return whether the GATT device is connected or connecting.
     */
    @SuppressWarnings("WeakerAccess")
    protected final boolean isGattConnected() {
        boolean bConnected = false;

        if (mobjGatt != null && mobjBLEDeviceManager != null) {
            int nConnectionState = mobjBLEDeviceManager.getConnectionState(mobjGatt.getDevice(), BluetoothProfile.GATT);
            bConnected = (nConnectionState == BluetoothProfile.STATE_CONNECTED || nConnectionState == BluetoothProfile.STATE_CONNECTING);
        }

        return bConnected;
    }

    /**
     * Disconnects and closes the GATT connection on the main thread, then marks the peripheral disconnected.
     */
    public void disconnect() {
        // There is at most one pending disconnect. A call made while one is posted is dropped.
        // With no GATT object nothing happens, and the state is not changed to DISCONNECTED.
        if (mobjGatt == null || mobjDisconnectState != null) {
            return;
        }

        // This runs on the main looper. On Samsung devices the 125 ms pause between disconnect and
        // close blocks that thread.
        mobjDisconnectState = new Runnable() {
            @Override
            public void run() {
                if (operationQueue != null) {
                    operationQueue.clearQueue();
                }

                if (mobjGatt != null) {
                    try {
                        mobjGatt.disconnect();
                        if (disconnectDelayMs > 0) {
                            Thread.sleep(disconnectDelayMs);
                        }
                        mobjGatt.close();
                        // If disconnect, the pause or close throws, mobjGatt keeps its reference,
                        // yet the state below still becomes DISCONNECTED.
                        mobjGatt = null; // Invalidate gatt
                    } catch (Exception e) {
                        FPLogger.w(TAG, "Error disconnecting BluetoothGatt. " + e.getMessage());
                    }
                }

                if (connectionTimer != null) {
                    connectionTimer.stop();
                }

                setConnectionState(BluetoothProfile.STATE_DISCONNECTED);
                // The guard is cleared only after the state change, so calls to disconnect()
                // triggered by setConnectionState are dropped.
                mobjDisconnectState = null;
            }
        };

        mobjHandler.post(mobjDisconnectState);
    }
    // endregion Connection Management

    // region Queue Management
    /**
     * Enqueues an operation to the head of the queue.
     */
    final void enqueueOperation(GattOperation objOperation) {
        // Goes ahead of every queued operation, unlike the queue* methods, which append.
        operationQueue.addOperationAtFront(objOperation);
    }

    /**
     * Adds a read characteristic operation to the queue.
     *
     * @param objCharacteristic The {@link BluetoothGattCharacteristic} to be added to the queue.
     */
    @SuppressWarnings("WeakerAccess")
    final void queueReadCharacteristic(BluetoothGattCharacteristic objCharacteristic) {
        if (objCharacteristic == null || objCharacteristic.getUuid() == null)
            return;

        GattOperation gop = new GattOperation(objCharacteristic.getUuid(), GattOperation.Type.CHARACTERISTIC_READ);
        operationQueue.addOperation(gop);
    }

    /**
     * Adds a descriptor write operation to the queue.
     *
     * @param objCharacteristic The {@link BluetoothGattCharacteristic} to have its descriptor be written.
     * @param byValue           The value of the descriptor to be written.
     */
    @SuppressWarnings("WeakerAccess")
    private void queueDescriptorWrite(BluetoothGattCharacteristic objCharacteristic, byte[] byValue) {
        if (objCharacteristic == null || objCharacteristic.getUuid() == null)
            return;

        GattOperation gop = new GattOperation(objCharacteristic.getUuid(), GattOperation.Type.DESCRIPTOR_WRITE, byValue);
        operationQueue.addOperation(gop);
    }

    /**
     * Handles the {@link DeadObjectException} thrown when a {@link GattOperation} is being executed.
     *
     * @param objExceptoin The exception thrown by the {@link android.bluetooth.BluetoothGatt}
     */
    private void handleDeadObjectException(DeadObjectException objExceptoin) {
        FPLogger.e(TAG, "Error while executing request " + objExceptoin.getMessage());
        // disconnect the peripheral since the GATT server is unreachable.
        disconnect();
    }

    @Override
    public void operationsDidNotMatch() {
    }

    private void logOperationFailure(GattOperation objOperation) {
        FPLogger.w(TAG, "Operation:" + objOperation.toString() + " failed to execute at stack level for " + mstrUid + " and type "
                + objOperation.getType());
    }

    /**
     * Called when the our {@link OperationQueue} times out for a {@link GattOperation}.
     *
     * @param objOperation The operation that has timed out.
     */
    @Override
    public void operationTimedOut(GattOperation.Type objOperation) {
        if (objOperation == GattOperation.Type.CHARACTERISTIC_WRITE) {
            FPLogger.w(TAG, "Characteristic write timed out. Expecting to get disconnected");
        } else if (objOperation == GattOperation.Type.DESCRIPTOR_WRITE) {
            FPLogger.w(TAG, "Descriptor write timed out. Expecting to get disconnected");
        }
    }

    /**
     * Called when the operation queue becomes empty
     */
    @Override
    public void operationQueueEmptied() {
        // The action name ends with this peripheral's UUID, so receivers can listen for one
        // peripheral only.
        FPApiApplication.instance().sendBroadcast(new Intent(String.format("FP_GATT_QUEUE_EMPTY_NOTIF_%s", mstrUid)));
    }

    /**
     * Executes a {@link GattOperation} dequeued from the {@link OperationQueue}.
     *
     * @param operation The operation to be executed.
     */
    @Override
    public int executeGattOperation(GattOperation operation) {
        // Returns EXECUTE_GATT_OPERATION_SUCCESS only when the stack accepted the request. Returns
        // GATT_NULL without a GATT object and FAILURE when the request could not be started or the
        // remote process died.
        boolean bSuccess = false;

        if (mobjGatt == null) {
            FPLogger.e(TAG, "Cannot execute gatt operation: " + operation.toString() + "type: " + operation + " because GATT is null for " + mstrUid);
            this.disconnect();
            return EXECUTE_GATT_OPERATION_GATT_NULL;
        }

        operation.start();

        try {
            switch (operation.getType()) {
                case CHARACTERISTIC_READ:
                    bSuccess = executeCharacteristicRead(operation);
                    break;
                case CHARACTERISTIC_WRITE:
                    bSuccess = executeCharacteristicWrite(operation);
                    break;
                case DESCRIPTOR_READ:
                    bSuccess = executeDescriptorRead(operation);
                    break;
                case DESCRIPTOR_WRITE:
                    bSuccess = executeDescriptorWrite(operation);
                    break;
                default:
                    bSuccess = false;
                    break;
            }
        } catch (DeadObjectException objDeadObject) {
            // A dead remote object means the GATT server is unreachable, so the link is dropped
            // before FAILURE is returned.
            handleDeadObjectException(objDeadObject);
            return EXECUTE_GATT_OPERATION_FAILURE;
        }

        if (!bSuccess) {
            // we failed to even initiate the operation.
            logOperationFailure(operation);
        } else {
            return EXECUTE_GATT_OPERATION_SUCCESS;
        }

        return EXECUTE_GATT_OPERATION_FAILURE;
    }
    // endregion Queue Management

    // region GATT Operation Execution
    private boolean executeCharacteristicRead(GattOperation operation) throws DeadObjectException {
        if (operation == null || operation.getUuid() == null) {
            return false;
        }

        BluetoothGattCharacteristic objCharacteristic = getCharacteristicForUuid(operation.getUuid());
        if (objCharacteristic != null) {
            // Get the value of this characteristic
            return mobjGatt.readCharacteristic(objCharacteristic);
        }

        return false;
    }

    private boolean executeCharacteristicWrite(GattOperation operation) throws DeadObjectException {
        if (operation == null || operation.getUuid() == null) {
            return false;
        }

        BluetoothGattCharacteristic objCharacteristic = getCharacteristicForUuid(operation.getUuid());

        if (objCharacteristic != null) {
            byte[] byData = operation.getValue();

            // The dispatched flag selects encryption. The three-argument writeRequestWithData sets
            // it from isCharacteristicEncrypted, so encrypted characteristics are encrypted just
            // before writing.
            byData = operation.isDispatched() ? encrypt(byData) : byData;
            objCharacteristic.setValue(byData);

            return mobjGatt.writeCharacteristic(objCharacteristic);
        }

        return false;
    }

    private boolean executeDescriptorRead(GattOperation operation) throws DeadObjectException {
        if (operation == null || operation.getUuid() == null) {
            return false;
        }

        BluetoothGattCharacteristic objCharacteristic = getCharacteristicForUuid(operation.getUuid());
        if (objCharacteristic != null) {
            BluetoothGattDescriptor objDescriptor = objCharacteristic
                    .getDescriptor(FPBLEConstants.NOTIFY_DESCRIPTOR_UUID);

            if (objDescriptor != null) {
                return mobjGatt.readDescriptor(objDescriptor);

            }
        }

        return false;
    }

    private boolean executeDescriptorWrite(GattOperation operation) throws DeadObjectException {
        if (operation == null || operation.getUuid() == null) {
            return false;
        }

        boolean bSuccess = false;

        BluetoothGattCharacteristic objCharacteristic = getCharacteristicForUuid(operation.getUuid());
        if (objCharacteristic != null) {
            byte[] byValue = operation.getValue();

            // Notifications are turned on only when the value is the very
            // ENABLE_NOTIFICATION_VALUE array instance. The check compares references, so a copy
            // with the same bytes counts as a request to disable.
            boolean bSet = byValue == BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
            // If notifications cannot be set, the link is dropped and the operation reports
            // failure.
            if (!mobjGatt.setCharacteristicNotification(objCharacteristic, bSet)) {
                FPLogger.e(TAG, "Could not set notification characteristic " + objCharacteristic.getUuid() + " for device " + mstrUid);
                disconnect();
            } else {
                BluetoothGattDescriptor objDescriptor = objCharacteristic.getDescriptor(FPBLEConstants.NOTIFY_DESCRIPTOR_UUID);

                if (objDescriptor != null) {
                    objDescriptor.setValue(byValue);
                    bSuccess = mobjGatt.writeDescriptor(objDescriptor);
                }
            }

        }

        return bSuccess;
    }

    /**
     * Fires the completion to the operation queue listener.
     *
     * @param objOperationType The type of operation completed.
     * @param iStatus          The status of the operation.
     */
    private void notifyOperationFinished(GattOperation.Type objOperationType, int iStatus) {
        if (operationQueue == null) {
            FPLogger.e(TAG, "Cannot notify operation listener of finished event because listener is null");
            return;
        }

        // The queue returns the operation that just finished. Nothing more happens when there is
        // none or when it has no listener.
        GattOperation objOp = operationQueue.operationFinished2(objOperationType);
        if (objOp == null || objOp.getExecutedListener() == null) {
            return;
        }

        // The value passed on is the characteristic's cached value, also for descriptor
        // operations. It is decrypted only for dispatched reads. The listener always receives true
        // along with the raw status.
        BluetoothGattCharacteristic objCharacteristic = getCharacteristicForUuid(objOp.getUuid());
        byte[] byOperationValue = objCharacteristic.getValue();

        if (objOp.getType() == GattOperation.Type.CHARACTERISTIC_READ) {
            byOperationValue = objOp.isDispatched() ? decrypt(byOperationValue) : byOperationValue;
        }

        objOp.getExecutedListener().gattOperationExecuted(mstrUid, objOp.getUuid().toString(), byOperationValue,
                true, iStatus);
    }

    /**
     * Enables notifications on the provided {@link BluetoothGattCharacteristic}.
     *
     * @param objCharacteristic The characteristic to which notifications will be enabled.
     */
    @SuppressWarnings("unused")
    final void enableNotifications(BluetoothGattCharacteristic objCharacteristic) {
        BluetoothGattDescriptor objDescriptor = objCharacteristic
                .getDescriptor(FPBLEConstants.NOTIFY_DESCRIPTOR_UUID);

        if (objDescriptor != null) {
            queueDescriptorWrite(objCharacteristic, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        }
    }

    // endregion GATT Operation Execution

    // region Connection State Management
    public void updateValuesFromBroadcastPayload(byte[] byPayload) {
        if (byPayload != null) {
            // The payload is normalised to 16 bytes. A 10-byte payload is zero-filled in bytes 10
            // to 15, and a 20-byte payload keeps only its first 16 bytes.
            byte[] byPayloadToApply = new byte[16];
            System.arraycopy(byPayload, 0, byPayloadToApply, 0, Math.min(byPayload.length, byPayloadToApply.length));

            serviceProfile.processPeripheralPayload(byPayloadToApply);

            if (serviceProfile.requiresConstantRssiUpdating()) {
                requestRssiUpdate();
            }

            // updatePayload always returns true, so the status update below always runs.
            if (!updatePayload(byPayloadToApply)) {
                return;
            }
        }

        // update the connection/pairing status of this device
        updateConnectionStatus();
    }

    final void startPayloadResetTimer() {
        payloadResetTimer.start();
    }

    public boolean setFoundStatus(boolean bFound) {
        PERIPHERAL_CONN_STATUS connectionStatus = getServiceProfile().getMobileDeviceConnStatus();
        // Returns whether the status was recomputed. While Bluetooth is reported off nothing
        // changes. Losing the peripheral clears the payload, so the next status is not-found.
        if (connectionStatus == PERIPHERAL_CONN_STATUS.NOT_CONNECTED_BT_TURNED_OFF) {
            return false;
        }

        if (bFound && connectionStatus == PERIPHERAL_CONN_STATUS.NOT_CONNECTED_PERIPHERAL_NOT_FOUND) {
            updateConnectionStatus();
            return true;
        } else if (!bFound && connectionStatus != PERIPHERAL_CONN_STATUS.NOT_CONNECTED_PERIPHERAL_NOT_FOUND) {
            mobjPayload = null;
            updateConnectionStatus();
            return true;
        } else {
            return false;
        }
    }

    public void setBluetoothState(boolean bEnabled) {
        mbWaitingForBTReset = false;

        // Turning Bluetooth off clears the attempt limit and drops the link. Either direction
        // clears the pending reset.
        if (!bEnabled) {
            mbExceededConnAttempts = false;
            mobjConnectionAttemptTracker.reset();
            disconnect();
        }

        updateConnectionStatus();
    }

    public void userInvokedDisconnect() {
        // Already disconnected or disconnecting is a no-op. A connected peripheral first goes to
        // DISCONNECTING, which publishes CONNECTED_DISCONNECTING and starts mobjBTDisconnectTimer.
        if (mnConnGattState == BluetoothProfile.STATE_DISCONNECTED || mnConnGattState == BluetoothProfile.STATE_DISCONNECTING) {
            return;
        }

        mobjConnectionAttemptTracker.reset();
        if (mnConnGattState == BluetoothProfile.STATE_CONNECTED) {
            setConnectionState(BluetoothProfile.STATE_DISCONNECTING);
        }

        // The user-disconnect flag is kept only for a paired peripheral. For that peripheral it
        // blocks automatic reconnects in canConnect until a connect or allowPeripheralToConnect
        // clears it.
        if (mobjPairingStatus == PAIRING_STATUS.PAIRING_SUCCEEDED) {
            mbUserInvokedDisconnect = true;
        }

        if (mnConnGattState == BluetoothProfile.STATE_DISCONNECTED) {
            return;
        }

        disconnect();
    }

    public void allowPeripheralToConnect(boolean bAllow) {
        mbUserInvokedDisconnect = !bAllow;
    }

    public void startToPair(boolean bStartFresh) {
        // we can only start the pairing process if we are disconnected, so do nothing if otherwise
        if (mnConnGattState != BluetoothProfile.STATE_DISCONNECTED) {
            return;
        }

        if (bStartFresh) {
            mobjConnectionAttemptTracker.reset();
        }

        if (mobjDevice == null || mobjPairingStatus == PAIRING_STATUS.PAIRING_SUCCEEDED) {
            mbUserInvokedDisconnect = false;
            return;
        }

        updatePairingStatus(PAIRING_STATUS.PAIRING_REQUESTED);
        updateConnectionStatus();
    }

    public void updatePairingStatus(PAIRING_STATUS pairing) {
        if (mobjPairingStatus == null) {
            FPLogger.w(TAG, "[PAIRING_PROCESS] Pairing status is null");
        }
        mobjPairingStatus = pairing;
        serviceProfile.updatePairingStatus(pairing);
    }

    final void requestRssiUpdate() {
        if (mobjGatt != null) {
            mobjGatt.readRemoteRssi();
        }
    }

    // An nRSSI of Integer.MAX_VALUE means no new sample, and the previous in-range result is kept.
    // A paired peripheral may connect automatically at any range, but a user-started connect needs
    // it in range. An unpaired one connects only when the user starts it in the foreground, it is
    // in range and pairing was requested.
    public boolean canConnect(int nRSSI, boolean bInitiatedByUser) {
        if (nRSSI != Integer.MAX_VALUE) {
            mbInRange = isRssiInPairingRange(nRSSI);
        }

        // blocked by the payload reset timer, a user disconnect, a bluetooth reset, too many attempts or a pending connection
        if (payloadResetTimer.isRunning() || mbUserInvokedDisconnect || mbWaitingForBTReset || mbExceededConnAttempts
                || mnConnGattState == BluetoothProfile.STATE_CONNECTING) {
            if (bInitiatedByUser || mbExceededConnAttempts) {
                updateConnectionStatus();
            }
            return false;
        }

        // if we're initiating a connection to this peripheral, but are in the background. Don't allow.
        if (bInitiatedByUser && !FPApiApplication.instance().foreground()) {
            return false;
        }
        if (serviceProfile.getMobileDeviceConnStatus() == PERIPHERAL_CONN_STATUS.NOT_CONNECTED_LOW_BATTERY_LOCKOUT) {
            return false;
        }
        if (!serviceProfile.getModel().shouldConnect()) {
            return false;
        }
        if (mobjPairingStatus == PAIRING_STATUS.PAIRING_SUCCEEDED) {
            // if we're initiating the connection, the RSSI has to be in range
            return !bInitiatedByUser || mbInRange;
        }
        if (mobjPairingStatus == PAIRING_STATUS.PAIRING_NOT_REQUESTED) {
            // if we're not requesting currently to pair, do not connect
            return false;
        }
        if (!bInitiatedByUser) {
            return false;
        }
        if (mbInRange) {
            updateConnectionStatus();
            // if we've requested pairing, we can connect
            return mobjPairingStatus == PAIRING_STATUS.PAIRING_REQUESTED;
        }
        return false;
    }

    // The RSSI must lie between the profile's requirement and 0 inclusive. With a requirement of
    // -70, a reading of -65 is in range, while -80 or any positive value is not.
    private boolean isRssiInPairingRange(int nRssi) {
        return (nRssi >= serviceProfile.getRssiPairingRequirement() && nRssi <= 0);
    }
    // endregion Connection State Management

    // region Bluetooth State Management
    private void handleBluetoothFailure() {
        FPLogger.w(TAG, "handleBTFailure called");

        // Repeated failures are ignored until setBluetoothState clears mbWaitingForBTReset. While
        // the flag is set, updateConnectionStatus reports a Bluetooth reset request and canConnect
        // refuses.
        if (mbWaitingForBTReset) {
            return;
        }

        mbWaitingForBTReset = true;
        mnCharacteristicFailures = 0;
        mnConnectionAttempts = 0;

        this.bluetoothFailedOnDevice();

        try {
            FPApiApplication.instance().sendBroadcast(new Intent("BT_FAILURE"));
            disconnect();
        } catch (Exception e) {
            FPLogger.e(TAG, "BT failure: trouble closing connection : " + e.getMessage());
        }

        updateConnectionStatus();
    }
    // endregion Bluetooth State Management

    // region Timer implementations
    /**
     * Times out a connection attempt; the fourth timeout in a row is handled as a Bluetooth failure.
     */
    private final class ConnectionTimer extends FPTimer {

        ConnectionTimer() {
            super(mobjHandler, FPBasePeripheral.this.serviceProfile.getConnectionTimeoutInterval());
        }

        @Override
        protected final void timerExpired() {
            mnConnectionAttempts++;
            FPLogger.w(TAG, "Connection timer expired for " + mstrUid + " with count " + mnConnectionAttempts);
            // The fourth consecutive timeout counts as a Bluetooth failure, and earlier ones just
            // disconnect. The counter is reset by a successful connect and by
            // handleBluetoothFailure. It uses ==, so it must be reset for the failure path to fire
            // again.
            if (mnConnectionAttempts == 4) {
                handleBluetoothFailure();
            } else {
                disconnect();
            }
        }
    }

    /**
     * A timer that represents the duration of a timeout during service discovery.
     */
    private final class ServiceDiscoveryTimer extends FPTimer {

        ServiceDiscoveryTimer() {
            super(mobjHandler, 10 * 1000);
        }

        @Override
        protected final void timerExpired() {
            disconnect();
        }
    }

    /**
     * Publishes a connection status after five seconds; transitional statuses are applied at once.
     */
    private final class StatusTimer extends FPTimer {

        StatusTimer() {
            super(mobjHandler, 5000);
        }

        /**
         * This starts as not-found and the timer is started in the outer constructor. Unless
         * another status is scheduled within 5 seconds, the peripheral is reported not found and
         * its profile is reset to defaults.
         */
        private PERIPHERAL_CONN_STATUS statusToSet = PERIPHERAL_CONN_STATUS.NOT_CONNECTED_PERIPHERAL_NOT_FOUND;

        @Override
        protected final void timerExpired() {
            applyStatus(statusToSet);
        }

        private void scheduleStatus(PERIPHERAL_CONN_STATUS conn) {
            // A status equal to the one already pending or applied is ignored, and the 5 second
            // timer is not restarted. Any other status cancels the pending one.
            if (statusToSet == conn) {
                return;
            }
            stop();

            // These transitional statuses are applied at once. All others wait 5 seconds, and a
            // newer status scheduled within that window replaces them.
            if (conn == PERIPHERAL_CONN_STATUS.CONNECTING
                    || conn == PERIPHERAL_CONN_STATUS.CONNECTED_DISCONNECTING
                    || conn == PERIPHERAL_CONN_STATUS.NOT_CONNECTED_BT_RESET_REQUESTED
                    || conn == PERIPHERAL_CONN_STATUS.NOT_CONNECTED_NOT_PAIRED_PERIPHERAL_NOT_IN_PAIRING_MODE) {
                statusToSet = conn;
                applyStatus(statusToSet);
            } else {
                statusToSet = conn;
                start();
            }
        }

        private void applyStatus(PERIPHERAL_CONN_STATUS objStatus) {
            serviceProfile.setMobileDeviceConnStatus(objStatus);
            // Not-found and Bluetooth-off also reset the profile to its defaults.
            if (objStatus == PERIPHERAL_CONN_STATUS.NOT_CONNECTED_PERIPHERAL_NOT_FOUND
                    || objStatus == PERIPHERAL_CONN_STATUS.NOT_CONNECTED_BT_TURNED_OFF) {
                serviceProfile.setDefaults();
            }
        }
    }

    /**
     * Replaces the stored payload with an empty one after 30 seconds.
     */
    private final class PayloadResetTimer extends FPTimer {

        PayloadResetTimer() {
            super(30 * 1000);
        }

        @Override
        protected final void timerExpired() {
            // The stored payload becomes 16 zero bytes rather than null, so
            // computeConnectionStatus does not fall back to not-found.
            mobjPayload = null;
            mobjPayload = new byte[16];
        }
    }

    /**
     * Starts a connection attempt when it expires.
     */
    private final class ConnectTimer extends FPTimer {

        ConnectTimer() {
            super(mobjHandler, 0);
        }

        @Override
        protected final void timerExpired() {
            // A scheduled connect overrides an earlier user disconnect.
            if (mbUserInvokedDisconnect) {
                mbUserInvokedDisconnect = false;
            }

            // If the manager reports a connection while we think we're disconnected, disconnect to fix the state.
            final int nManagerState = getManagerConnectionState();
            // The manager reporting connected while this peripheral is disconnected is treated as
            // a stale link. It is torn down, scanning resumes, and no connect is attempted on this
            // expiry.
            if (nManagerState != getConnectionState()) {
                FPLogger.w(TAG, String.format("States don't match up in connecting. Our State : \"%s\", Manager state: \"%s\"",
                        FPUtilities.getStrForConnState(getConnectionState()), FPUtilities.getStrForConnState(nManagerState)));
                if (nManagerState == BluetoothProfile.STATE_CONNECTED
                        && getConnectionState() == BluetoothProfile.STATE_DISCONNECTED) {
                    FPLogger.w(TAG, "Attempting to fix invalid state by disconnecting " + mstrUid);
                    disconnect();
                    FPBasePeripheral.notifyCentralConnected();
                    return;
                }
            }

            // only connect when both the manager and we consider the peripheral disconnected and not connecting
            if (nManagerState != BluetoothProfile.STATE_DISCONNECTED
                    || getConnectionState() == BluetoothProfile.STATE_CONNECTING) {
                return;
            }

            if (FPUtilities.isBTEnabled()) {
                if (isGattConnected()) { // a GATT connection still exists, drop it first
                    FPLogger.e(mstrUid, "Attempting to re-connect to device with address " + mstrUid);
                    disconnect();
                }

                // Connect after the device-specific delay.
                mobjHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mobjGatt = mobjDevice.connectGatt(FPApiApplication.instance(), false, new GattCallback());
                    }
                }, connectDelayMs);
                setConnectionState(BluetoothProfile.STATE_CONNECTING);
            }
            // The connection timeout also starts when Bluetooth is off and no connect was issued,
            // so that case still counts toward the four-timeout limit.
            connectionTimer.start();
        }
    }
    // endregion Timer implementations

    /**
     * Updates the connection status of the {@link #mobjDevice}.
     */
    final void updateConnectionStatus() {

        // A pending Bluetooth reset overrides every other status.
        if (mbWaitingForBTReset) {
            statusTimer.scheduleStatus(PERIPHERAL_CONN_STATUS.NOT_CONNECTED_BT_RESET_REQUESTED);
            return;
        }

        PERIPHERAL_CONN_STATUS conn = null;
        switch (mnConnGattState) {
            case BluetoothProfile.STATE_DISCONNECTED:
                if (!mobjBLEDeviceManager.getAdapter().isEnabled()) {
                    conn = PERIPHERAL_CONN_STATUS.NOT_CONNECTED_BT_TURNED_OFF;
                } else {
                    conn = computeConnectionStatus();
                }
                break;
            case BluetoothProfile.STATE_CONNECTING:
                conn = PERIPHERAL_CONN_STATUS.CONNECTING;
                break;
            case BluetoothProfile.STATE_CONNECTED:
                conn = PERIPHERAL_CONN_STATUS.CONNECTED;
                break;
            case BluetoothProfile.STATE_DISCONNECTING:
                conn = PERIPHERAL_CONN_STATUS.CONNECTED_DISCONNECTING;
                // Each status update made while disconnecting restarts the 30 second disconnect
                // timer.
                mobjBTDisconnectTimer.start();
                break;
        }

        // Covers a null result from computeConnectionStatus and any state value outside the four
        // handled ones.
        if (conn == null) {
            conn = PERIPHERAL_CONN_STATUS.NOT_CONNECTED_DISCONNECTING;
        }

        statusTimer.scheduleStatus(conn);
    }

    // Checks run in a fixed order: no payload, then the pairing-button timeout, then the GATT
    // server status from the profile, then the pairing status. A GATT_SERVER_CONNECTED status
    // while mobjBTDisconnectTimer runs falls through to the final NOT_CONNECTED_DISCONNECTING. A
    // server status that is not connected, pairing or advertising returns null, and
    // updateConnectionStatus maps null to NOT_CONNECTED_DISCONNECTING.
    PERIPHERAL_CONN_STATUS computeConnectionStatus() {
        if (mobjPayload == null) {
            return PERIPHERAL_CONN_STATUS.NOT_CONNECTED_PERIPHERAL_NOT_FOUND;
        }
        if (payloadResetTimer.isRunning()) {
            return PERIPHERAL_CONN_STATUS.NOT_CONNECTED_IN_PAIRING_BUTTON_TIMEOUT;
        }
        if (serviceProfile.getGattConnStatus() == GATT_SERVER_CONNECTION_STATUS.GATT_SERVER_CONNECTED) {
            if (!mobjBTDisconnectTimer.isRunning()) {
                return PERIPHERAL_CONN_STATUS.NOT_CONNECTED_PERIPHERAL_ANOTHER_MASTER;
            }
        } else if (mbUserInvokedDisconnect
                && serviceProfile.getGattConnStatus() != GATT_SERVER_CONNECTION_STATUS.GATT_SERVER_PAIRING) {
            return PERIPHERAL_CONN_STATUS.NOT_CONNECTED;
        } else if (serviceProfile.getGattConnStatus() == GATT_SERVER_CONNECTION_STATUS.GATT_SERVER_PAIRING) {
            if (mobjPairingStatus == PAIRING_STATUS.PAIRING_NOT_REQUESTED) {
                return PERIPHERAL_CONN_STATUS.NOT_CONNECTED_READY_TO_PAIR;
            }
            if (mobjPairingStatus == PAIRING_STATUS.PAIRING_SUCCEEDED) {
                if (mbInRange) {
                    return PERIPHERAL_CONN_STATUS.NOT_CONNECTED;
                }
                return PERIPHERAL_CONN_STATUS.NOT_CONNECTED_PAIRED_NOT_IN_RANGE;
            } else if (mbInRange) {
                return PERIPHERAL_CONN_STATUS.NOT_CONNECTED;
            }
            return PERIPHERAL_CONN_STATUS.NOT_CONNECTED_NOT_PAIRED_NOT_IN_RANGE;
        } else if (serviceProfile.getGattConnStatus() != GATT_SERVER_CONNECTION_STATUS.GATT_SERVER_ADVERTISING) {
            return null;
        } else if (mobjPairingStatus == PAIRING_STATUS.PAIRING_NOT_REQUESTED) {
            return PERIPHERAL_CONN_STATUS.NOT_CONNECTED_READY_TO_PAIR;
        } else if (mobjPairingStatus == PAIRING_STATUS.PAIRING_REQUESTED) {
            return PERIPHERAL_CONN_STATUS.NOT_CONNECTED_NOT_PAIRED_PERIPHERAL_NOT_IN_PAIRING_MODE;
        } else if (mbExceededConnAttempts) {
            return PERIPHERAL_CONN_STATUS.NOT_CONNECTED;
        }

        return PERIPHERAL_CONN_STATUS.NOT_CONNECTED_DISCONNECTING;

    }

    /**
     * Returns the flag for the current connection state of the device.
     *
     * @return the flag for the current connection state of the device.
     */
    final int getCurrentConnectionState() {
        return mnConnGattState;
    }

    //region Write Characteristic
    //write with response
    public void writeRequestWithData(byte[] arDataToWrite, UUID szCharacteristicUUID) {
        writeRequestWithData(arDataToWrite, szCharacteristicUUID, null);
    }

    public void writeRequestWithData(byte[] arDataToWrite, UUID szCharacteristicUUID, GattOperation.OperationExecutedListener objListener) {
        if (arDataToWrite != null && szCharacteristicUUID != null) {
            if (!servicesAndCharacteristicsAreReady()) {
                FPLogger.e(TAG, "Cannot add write request because services and characteristics are not ready");
                return;
            }

            BluetoothGattCharacteristic objCharacteristicToWriteTo = getCharacteristicForUuid(szCharacteristicUUID);
            if (objCharacteristicToWriteTo == null) {
                FPLogger.e(TAG, "Cannot add write request because characteristic is null");
                return;
            }
            writeRequestWithData(arDataToWrite, objCharacteristicToWriteTo, objListener);
        } else {
            FPLogger.e(TAG, "Cannot add write request because characteristic or value is null");
        }
    }

    public void writeRequestWithData(byte[] arDataToWrite, BluetoothGattCharacteristic arCharacteristicToWriteTo, GattOperation.OperationExecutedListener objCommandCharacteristicWriteListener) {
        // Requires a non-null characteristic, because its UUID is read here.
        boolean bIsDataEncrypted = isCharacteristicEncrypted(arCharacteristicToWriteTo.getUuid().toString());

        writeRequestWithData(arDataToWrite, arCharacteristicToWriteTo, bIsDataEncrypted, objCommandCharacteristicWriteListener);
    }

    public void writeRequestWithData(byte[] arDataToWrite, BluetoothGattCharacteristic arCharacteristicToWriteTo, boolean bDispatchImmediately, GattOperation.OperationExecutedListener objCommandCharacteristicWriteListener) {
        if (arCharacteristicToWriteTo == null) {
            FPLogger.e(TAG, "Cannot add write request because characteristic is null");
            return;
        }

        GattOperation gop = new GattOperation(arCharacteristicToWriteTo.getUuid(), GattOperation.Type.CHARACTERISTIC_WRITE, arDataToWrite);
        gop.setExecutedListener(objCommandCharacteristicWriteListener);
        gop.setDispatched(bDispatchImmediately);

        operationQueue.addOperation(gop);
    }

    //endregion Write Characteristic

    public void readCharacteristicWithUuid(UUID szCharacteristicUUID) {
        readCharacteristicWithUuid(szCharacteristicUUID, null);
    }

    public void readCharacteristicWithUuid(UUID szCharacteristicUUID, GattOperation.OperationExecutedListener objQueue) {
        BluetoothGattCharacteristic characteristicToReadFrom = getCharacteristicForUuid(szCharacteristicUUID);
        if (characteristicToReadFrom == null) {
            FPLogger.e(TAG, "Cannot add read request because characteristic is null");
            return;
        }

        GattOperation gop = new GattOperation(szCharacteristicUUID, GattOperation.Type.CHARACTERISTIC_READ);
        gop.setExecutedListener(objQueue);
        gop.setDispatched(isCharacteristicEncrypted(szCharacteristicUUID.toString()));

        operationQueue.addOperation(gop);
    }

    //region Bluetooth State Management
    public boolean didUserInvokedDisconnect() {
        return mbUserInvokedDisconnect;
    }

    final void clearOperations() {
        operationQueue.clearQueue();
    }

    // Bypasses the queue and encryption and writes the data as given. Requires a GATT object.
    final boolean writeCharacteristicImmediately(byte[] data, UUID szCharacteristicUUID) {
        BluetoothGattCharacteristic objCharacteristic = getCharacteristicForUuid(szCharacteristicUUID);

        if (objCharacteristic == null) {
            FPLogger.e(TAG, "writeRequestImmediately called, but characteristic is null for " + mstrUid);
            return false;
        }

        objCharacteristic.setValue(data);
        return mobjGatt.writeCharacteristic(objCharacteristic);
    }

    public boolean isInChargeOfFWUpdate() {
        return false;
    }

    public void setIsInChargeOfFWUpdate(boolean bIsInChargeOfFW) {

    }

    public boolean advertiseSuccessfulConnectionAfterServiceDiscovered() {
        return true;
    }
    //endregion Bluetooth State Management

    //region Firmware
    public boolean supportsFirmwareUpdate() {
        return false;
    }

    public void cancelFirmwareUpgrade(boolean bCancelledByUser) {

    }

    public boolean isInFWUpgradeMode() {
        return false;
    }

    public boolean requiresHighRssi() {
        return false;
    }
    //endregion Firmware

    //region Customization for Different Peripherals
    public boolean isSendingFWFile() {
        return false;
    }

    //endregion

    //region Child Overridable Methods
    /**
     * Requests the unique identifier of the peripheral.
     */
    public abstract void requestUniqueIdentifier();

    // By default no characteristic is encrypted, and encrypt and decrypt return their input
    // unchanged.
    public boolean isCharacteristicEncrypted(String szCharacteristicUuid) {
        return false;
    }

    public byte[] encrypt(byte[] arDataToEncrypt) {
        return arDataToEncrypt;
    }

    public byte[] decrypt(byte[] arDataToDcrypt) {
        return arDataToDcrypt;
    }
    //endregion
}
