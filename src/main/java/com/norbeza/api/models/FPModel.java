/*
 * Abstract base model for one BLE peripheral. It holds the peripheral's identity (UUID, user name,
 * pairing status, type), its connection status, its advertisement interval and its listeners.
 * Service-profile updates go through updateModel, which calls connectionChanged; for power-saving
 * peripherals that flushes or drops the offline request queue. Writes go through
 * sendRequestToPeripheral and are either queued or handed to FPManager. With update delay enabled,
 * each write postpones model updates until this UUID's GATT-queue-empty broadcast starts a short
 * timer, which then applies the latest stored profile. Changes reach registered listeners and also
 * go out as app broadcasts carrying the UUID.
 */
package com.norbeza.api.models;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import com.norbeza.api.FPApiApplication;
import com.norbeza.api.R;
import com.norbeza.api.ble.FPManager;
import com.norbeza.api.ble.gatt.operation.GattOperation;
import com.norbeza.api.constants.FPBLEConstants;
import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.constants.FPUIConstants;
import com.norbeza.api.models.interfaces.FPModelInterface;
import com.norbeza.api.models.interfaces.FPModelListener;
import com.norbeza.api.utilities.FPLogger;
import com.norbeza.api.utilities.FPTimer;
import com.norbeza.api.utilities.FPUtilities;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class FPModel<T extends FPServiceProfile> implements FPModelInterface<T> {

    // region Data Member(s)

    public static final String FP_EXPIRED_NOTIF = "FP_EXPIRED_NOTIF";
    public static final String FP_EXPIRING_NOTIF = "FP_EXPIRING_NOTIF";
    public static final String FP_FIRMWARE_UPDATE_AVAILABLE_NOTIF = "FP_FIRMWARE_UPDATE_AVAILABLE_NOTIF";
    public static final String FP_MODEL_UPDATED_NOTIF = "FP_MODEL_UPDATED_NOTIF";
    /**
     * Format pattern whose %s is filled with obUUID, so each model reacts only to its own
     * queue-empty broadcast; registration and the receiver's check both format it the same way and
     * must stay in step.
     */
    public static final String FP_GATT_QUEUE_EMPTY_NOTIF = "FP_GATT_QUEUE_EMPTY_NOTIF_%s";
    public static final String FP_CONNECTION_CHANGED_NOTIF_NOTIF = "FP_CONNECTION_CHANGED_NOTIF_NOTIF";
    public static final String FP_COMMAND_ADDED_TO_OFFLINE_QUEUE_KEY = "FP_COMMAND_ADDED_TO_OFFLINE_QUEUE_KEY";
    public static final String FP_SENT_COMMANDS_FROM_OFFLINE_QUEUE_KEY = "FP_SENT_COMMANDS_FROM_OFFLINE_QUEUE_KEY";
    /**
     * Sentinel meaning no expected connection time; it equals the Long.MIN_VALUE used by the field
     * initializer and setDefaults.
     */
    public static final long EXPECTED_CONNECTION_TIME_UNKNOWN = Long.MIN_VALUE;
    public static String FP_SMART_MESSAGE_TYPE_KEY = "FP_SMART_MESSAGE_TYPE_KEY";

    /**
     * Keys shared by toJSON and the JSON constructor; UUID_KEY is also the extra that carries
     * obUUID on every broadcast this class sends.
     */
    public static String UUID_KEY = "UUID";
    public static String NAME_KEY = "NAME";
    public static String PAIRING_KEY = "PAIRING";
    public static String PERIPHERAL_TYPE_KEY = "PERIPHERAL_TYPE";

    /**
     * Returned by getAdvertisementIntervalInMilliSeconds when the peripheral does not support
     * power saving.
     */
    private static final int ADV_INTERVAL_UNKNOWN = -1;
    /**
     * handleRequest refuses only when size() > QUEUE_LIMIT, so the queue can hold six entries:
     * with 5 queued, 5 > 5 is false and a sixth is added; with 6 queued, the request is refused.
     */
    private static final int QUEUE_LIMIT = 5;
    /**
     * Period for the auto-disconnect timer, which restarts on every request sent while connected
     * and after the offline queue is flushed.
     */
    private static final int DISCONNECT_TIMER = 600000;

    private static final String TAG = FPModel.class.getSimpleName();
    /**
     * Period for the postpone timer that releases held-back model updates after the GATT queue
     * empties.
     */
    private static final int UPDATE_IGNORE_THRESHOLD = 200;

    protected String obUUID;
    private String obUserName;
    protected FPBLEConstants.PERIPHERAL_TYPE obPeripheralType;
    private FPBLEPeripheralConstants.PAIRING_STATUS obPairingStatus;
    protected FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS obPeripheralConnStatus;
    protected int obRSSI;
    protected byte[] obUniqueIdentifier;
    private ADVERTISEMENT_INTERVAL obAdvertisementInterval;
    protected Set<FPModelListener> obModelListeners;
    protected Gson sGson = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .create();
    /**
     * Volatile so that a write made by one thread (timer expiry, a write request, a connection
     * change) is seen by canUpdateModel on another.
     */
    private volatile boolean obPostponeUpdates = false;
    /**
     * True at construction and on entering the foreground, cleared on connect and on entering the
     * background; while true, shouldConnect returns true for a power-saving peripheral in the
     * foreground.
     */
    private boolean obDidReturnFromForeground;
    private Queue<FPOfflineRequest> obOfflineRequestQueue;
    private long obExpectedConnectionTime = Long.MIN_VALUE;
    /**
     * Created lazily on the first write with update delay enabled, together with
     * obGattBroadcastReceiver.
     */
    private FPPostponeUpdateTimer obPostponeUpdateTimer;
    /**
     * Latest non-null profile passed to canUpdateModel, applied by the postpone timer when it
     * expires.
     */
    private T obPostponedUpdateServiceProfile;
    /**
     * Handler on the main looper that drives the auto-disconnect timer.
     */
    final Handler sHandler = new Handler(Looper.getMainLooper());
    private FPGattBroadcastReceiver obGattBroadcastReceiver;
    /**
     * On expiry this disconnects the peripheral, unless FPManager reports it is in charge of a
     * firmware update for this UUID; in that case it returns without disconnecting.
     */
    private FPTimer obAutoDisconnectTimer = new FPTimer(sHandler, DISCONNECT_TIMER) {
        @Override
        protected void timerExpired() {
            Log.d(TAG, "timerExpired() called for " + FPModel.this.getUUID());

            if (FPManager.instance().isInChargeOfFirmwareUpdate(obUUID)) {
                return;
            }

            FPModel.this.disconnect();
        }
    };

    // endregion

    // region Inner Class(es)

    private class FPGattBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(String.format(FP_GATT_QUEUE_EMPTY_NOTIF, obUUID))) {
                obPostponeUpdateTimer.start();
            }
        }
    }

    /**
     * One write captured while disconnected; sendAllRequestInQueue replays these in insertion
     * order.
     */
    private class FPOfflineRequest {
        private GattOperation.OperationExecutedListener obCompletionBlock;
        private UUID obCharacteristicUuid;
        private byte[] obDataToSend;

        FPOfflineRequest(UUID aCharacteristicUuid, byte[] aDataToSend, GattOperation.OperationExecutedListener aCompletionBlock) {
            obCharacteristicUuid = aCharacteristicUuid;
            obDataToSend = aDataToSend;
            obCompletionBlock = aCompletionBlock;
        }
    }

    private class FPPostponeUpdateTimer extends FPTimer {

        FPPostponeUpdateTimer(long aPeriod) {
            super(aPeriod);
        }

        /**
         * Clears the postpone flag first and then applies the stored profile through updateModel.
         */
        @Override
        protected void timerExpired() {
            obPostponeUpdates = false;
            if (obPostponedUpdateServiceProfile != null) {
                updateModel(obPostponedUpdateServiceProfile);
            }
        }
    }

    /**
     * Maps the wire values 0 to 3 to advertisement intervals.
     */
    public enum ADVERTISEMENT_INTERVAL {

        FOUR_SECONDS(0),
        FIVE_SECONDS(1),
        SEVEN_SECONDS(2),
        EIGHT_SECONDS(3);

        private int obAdvertisementInterval;
        /**
         * Built in the static block below; enum constants are initialized before static fields, so
         * values() is already usable there.
         */
        private static final SparseArray<ADVERTISEMENT_INTERVAL> obLookup = new SparseArray<>(ADVERTISEMENT_INTERVAL.values().length);
        static {
            for (ADVERTISEMENT_INTERVAL interval : ADVERTISEMENT_INTERVAL.values()) {
                obLookup.append(interval.getValue(), interval);
            }
        }

        ADVERTISEMENT_INTERVAL(int aAdvertisementInterval) {
            obAdvertisementInterval = aAdvertisementInterval;
        }

        /**
         * Unknown values fall back rather than returning null: get(2) gives SEVEN_SECONDS, while
         * get(7) finds nothing in the lookup and gives FOUR_SECONDS.
         */
        public static ADVERTISEMENT_INTERVAL get(int aAdvertisementInterval) {
            ADVERTISEMENT_INTERVAL interval = obLookup.get(aAdvertisementInterval);

            if (interval == null) {
                return FOUR_SECONDS;
            }

            return interval;
        }

        public final int getValue() {return obAdvertisementInterval;}
    }

    // endregion

    // region Constructor(s)

    public FPModel(JSONObject aModelJsonObject) throws JSONException {
        // Reads back the four keys toJSON writes; getString and getInt throw JSONException when a
        // key is missing. The stored int type is turned into a PERIPHERAL_TYPE by FPManager's
        // model helper.
        this(aModelJsonObject.getString(UUID_KEY), aModelJsonObject.getString(NAME_KEY), aModelJsonObject.getInt(PAIRING_KEY), FPManager.instance().getModelHelper().getPeripheralType(aModelJsonObject.getInt(PERIPHERAL_TYPE_KEY)));
    }

    /**
     * aPairingStatus is used as an index into PAIRING_STATUS.values(), so a value outside that
     * range throws ArrayIndexOutOfBoundsException.
     */
    public FPModel(String aUUID, String aUsername, int aPairingStatus, FPBLEConstants.PERIPHERAL_TYPE aPeripheralType){
        obUUID = aUUID;
        obUserName = aUsername;
        obPairingStatus = FPBLEPeripheralConstants.PAIRING_STATUS.values()[aPairingStatus];
        obPeripheralType = aPeripheralType;
        obModelListeners = new LinkedHashSet<>();
        obOfflineRequestQueue = new LinkedList<>();
        // Starting true lets the first shouldConnect call for a power-saving peripheral in the
        // foreground return true.
        obDidReturnFromForeground = true;
        setDefaults();
    }

    // endregion

    // region JSON

    /*
     * This method converts a FPModel object into a json object.
     * @return JSONObject that contains info about the model object
     * @throws JSONException
     */
    public JSONObject toJSON() throws JSONException {

        JSONObject modelJSONObject = new JSONObject();

        modelJSONObject.put(NAME_KEY, obUserName);
        modelJSONObject.put(UUID_KEY, obUUID);
        // Stores the enums' getValue() ints, which are the ints the JSON constructor reads back.
        modelJSONObject.put(PAIRING_KEY, obPairingStatus.getValue());
        modelJSONObject.put(PERIPHERAL_TYPE_KEY, obPeripheralType.getValue());

        return modelJSONObject;
    }

    // endregion

    // region  Getter(s) / Setter(s)

    /**
     * Sets the default connection status, advertisement interval and expected connection time.
     */
    @Override
    public void setDefaults() {
        // Resets only connection status, interval and expected connection time; pairing, listeners
        // and the offline queue are left alone.
        obPeripheralConnStatus = FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_PERIPHERAL_NOT_FOUND;
        obAdvertisementInterval = ADVERTISEMENT_INTERVAL.FOUR_SECONDS;
        obExpectedConnectionTime = Long.MIN_VALUE;
    }

    public String getUserName() {
        return obUserName;
    }

    public void setUserName(String aUserName) {
        obUserName = aUserName;
    }

    public String getUUID() {
        return obUUID;
    }

    public FPBLEConstants.PERIPHERAL_TYPE getPeripheralType() {
        return obPeripheralType;
    }

    public FPBLEConstants.PERIPHERAL_TYPE getBasePeripheralType() {
        return obPeripheralType.getBasePeripheralType();
    }

    public FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS getPeripheralConnStatus() {
        return obPeripheralConnStatus;
    }

    public FPBLEPeripheralConstants.PAIRING_STATUS getPairingStatus() {
        return obPairingStatus;
    }

    void setPairingStatus(FPBLEPeripheralConstants.PAIRING_STATUS aPairingStatus) {

        if (obPairingStatus == aPairingStatus) {
            return;
        }

        // Models are saved only when PAIRING_SUCCEEDED is on either side of the change; for
        // example, moving between two unpaired states does not save.
        boolean oldValueIsPaired = (obPairingStatus == FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_SUCCEEDED);
        obPairingStatus = aPairingStatus;

        // No need to save changes if it wasn't paired before since we will save once paired.
        boolean newValueIsPaired = (obPairingStatus == FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_SUCCEEDED);
        if (newValueIsPaired || oldValueIsPaired) {
            FPManager.instance().saveModels();
        }
    }

    public int getRSSI() {
        return obRSSI;
    }

    public byte[] getUniqueIdentifier() {
        return obUniqueIdentifier;
    }

    public long getExpectedConnectionTime() {
        return obExpectedConnectionTime;
    }

    public void setExpectedConnectionTime(long aExpectedConnectionTime) {
        obExpectedConnectionTime = aExpectedConnectionTime;
    }

    public ADVERTISEMENT_INTERVAL getAdvertisementInterval() {
        return obAdvertisementInterval;
    }

    /**
     * Converts the Advertisement Interval of the peripheral to milliseconds and returns it.
     * @return long, or -1 if power saving is not supported
     */
    public long getAdvertisementIntervalInMilliSeconds() {

        if (!supportsPowerSaving()) {
            return ADV_INTERVAL_UNKNOWN;
        }

        long obAdvIntervalInMillis = 0;
        ADVERTISEMENT_INTERVAL obAdvInterval;

        // A null interval counts as four seconds. For example, SEVEN_SECONDS maps to 7000 below.
        if (obAdvertisementInterval == null) {
            obAdvInterval = ADVERTISEMENT_INTERVAL.FOUR_SECONDS;
        } else {
            obAdvInterval = obAdvertisementInterval;
        }

        switch (obAdvInterval) {
            case FOUR_SECONDS:
                obAdvIntervalInMillis = 4000;
                break;
            case FIVE_SECONDS:
                obAdvIntervalInMillis = 5000;
                break;
            case SEVEN_SECONDS:
                obAdvIntervalInMillis = 7000;
                break;
            case EIGHT_SECONDS:
                obAdvIntervalInMillis = 8000;
                break;
            default:
                break;
        }

        return obAdvIntervalInMillis;
    }

    // endregion

    // region Update Model

    @Override
    public boolean updateModel(final T aProfile) {

        // Returns true when the interval or the connection status changed. The unique identifier
        // is always overwritten from the profile, even with null, and its change alone does not
        // set the flag.
        boolean shouldNotifyListeners = false;

        // Update advertising interval
        if (obAdvertisementInterval != aProfile.getAdvertisementInterval()) {
            obAdvertisementInterval = aProfile.getAdvertisementInterval();
            shouldNotifyListeners = true;
        }

        // Update peripheral connection status
        FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS oldPeripheralConStatus = obPeripheralConnStatus;
        FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS peripheralConnStatus = aProfile.getMobileDeviceConnStatus();
        // A null status in the profile is ignored, so the current status is kept.
        if ((obPeripheralConnStatus != peripheralConnStatus) && peripheralConnStatus != null) {
            obPeripheralConnStatus = peripheralConnStatus;

            if (obPeripheralConnStatus != FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED) {

                // On leaving CONNECTED, if FPManager says this UUID was updating firmware but is
                // no longer upgrading, the model is marked as waiting for firmware completion.
                if (!FPManager.instance().isUpgradingFirmware(obUUID) && FPManager.instance().wasUpdatingFirmware(obUUID)) {
                    FPManager.instance().setWaitingFwCompletion(obUUID, true);
                }
            }

            // Let Listeners know that connection status has changed
            connectionChanged(oldPeripheralConStatus);
            notifyListenersOfConnectionChange();
            shouldNotifyListeners = true;
        }

        // Update device UID
        obUniqueIdentifier = aProfile.getUniqueIdentifier();

        return shouldNotifyListeners;
    }

    /**
     * Returns a string with the Connection Status of a peripheral.
     * @return String
     */
    @Override
    public String toString() {

        // A null status is shown as NOT_CONNECTED_PERIPHERAL_NOT_FOUND.
        FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS connectionStatus = (obPeripheralConnStatus != null) ? obPeripheralConnStatus
                                                                                                            : FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_PERIPHERAL_NOT_FOUND;
        return String.format("Conn Status: %s\n ", connectionStatus != null ? connectionStatus.toString()
                                                                            : FPApiApplication.instance().getString(R.string.model_unknown));
    }

    /**
     * Called when the connection status of the peripheral device has changed.
     * @param aPreviousStatus PERIPHERAL_CONN_STATUS previous connection status
     */
    protected void connectionChanged(FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS aPreviousStatus) {

        // Leaving CONNECTED clears the postpone flag, so later profiles are not held back by a
        // write made on the old connection.
        if (aPreviousStatus == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED) {
            obPostponeUpdates = false;
        }

        if (supportsPowerSaving()) {

            // On connect, queued requests are sent (which also restarts the auto-disconnect timer)
            // and the foreground flag is cleared, so shouldConnect stops asking for reconnects on
            // that basis.
            if (obPeripheralConnStatus == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED) {
                obDidReturnFromForeground = false;
                obExpectedConnectionTime = EXPECTED_CONNECTION_TIME_UNKNOWN;
                sendAllRequestInQueue();
            }

            // No longer connected, so the auto-disconnect timer is not needed
            else if (aPreviousStatus == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED) {
                obAutoDisconnectTimer.stop();
            }

            // Pending requests are dropped when the peripheral is not found or is held by another
            // master, and a queue-changed broadcast is sent.
            if ((obPeripheralConnStatus == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_PERIPHERAL_NOT_FOUND) || (obPeripheralConnStatus == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_PERIPHERAL_ANOTHER_MASTER)) {
                cancelAllRequestInQueue();
            }
        }

        // onConnect runs for every model on connect, with or without power saving.
        if (obPeripheralConnStatus == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED) {
            onConnect();
        }
    }

    /**
     * Called when the connection status of the peripheral device has changed to Connected.
     */
    @Override
    public void onConnect() {
        Log.d(TAG, "onConnect() called for " + obUUID);
    }

    /**
     * Whether the peripheral supports power saving; false by default.
     */
    @Override
    public boolean supportsPowerSaving() {
        return false;
    }

    /**
     * Called when a Model update is received.
     */
    @Override
    public void modelUpdated() {
        notifyListenersOfCharacteristicChange();
    }

    // endregion

    // region Listener Related

    public void registerAsListener(FPModelListener aListener) {
        // The LinkedHashSet ignores a duplicate registration and notifies listeners in
        // registration order.
        if (obModelListeners == null) {
            obModelListeners = new LinkedHashSet<>();
        }
        obModelListeners.add(aListener);
    }

    public void unregisterAsListener(FPModelListener aListener) {
        if (obModelListeners != null) {
            obModelListeners.remove(aListener);
        }
    }

    protected void notifyListenersFirmwareUpdateInfoChanged() {
        // Each notify method sends its app broadcast first and then calls every registered
        // listener.
        sendBroadcast(FP_FIRMWARE_UPDATE_AVAILABLE_NOTIF);

        if (obModelListeners == null) {
            return;
        }

        for (FPModelListener listener : obModelListeners) {
            listener.notifyFirmwareUpdateAvailable();
        }
    }

    protected void notifyListenersOfConnectionChange() {
        sendBroadcast(FP_CONNECTION_CHANGED_NOTIF_NOTIF);

        if (obModelListeners == null) {
            return;
        }

        for (FPModelListener listener : obModelListeners) {
            listener.notifyConnectionChanged(obUUID);
        }
    }

    protected void notifyListenersOfCharacteristicChange() {
        sendBroadcast(FP_MODEL_UPDATED_NOTIF);

        if (obModelListeners == null) {
            return;
        }

        for (FPModelListener listener : obModelListeners) {
            listener.notifyCharacteristicsChanged();
        }
    }

    protected void notifyListenersOfExpiringNotification(FPUIConstants.ISMART_MESSAGE aMessageType) {
        // The message type goes on the broadcast as a string under FP_SMART_MESSAGE_TYPE_KEY; a
        // null aMessageType throws NullPointerException at toString.
        sendBroadcast(FP_EXPIRING_NOTIF, FP_SMART_MESSAGE_TYPE_KEY, aMessageType.toString());

        if (obModelListeners == null) {
            return;
        }

        for (FPModelListener listener : obModelListeners) {
            listener.notifyExpiring(aMessageType);
        }
    }

    protected void notifyListenersOfExpiredNotification(FPUIConstants.ISMART_MESSAGE aMessageType) {
        sendBroadcast(FP_EXPIRED_NOTIF, FP_SMART_MESSAGE_TYPE_KEY, aMessageType.toString());

        if (obModelListeners == null) {
            return;
        }

        for (FPModelListener listener : obModelListeners) {
            listener.notifyExpired(aMessageType);
        }
    }

    // endregion

    // region Power Saving

    public boolean shouldConnect() {

        // Checks are made in order: in charge of firmware update, then foreground, then the
        // return-from-foreground flag, then pending requests, then pairing. For example, a paired
        // power-saving peripheral in the background that is not updating firmware gets false, even
        // with requests queued.
        if (supportsPowerSaving()) {

            if (FPManager.instance().isInChargeOfFirmwareUpdate(obUUID)) {
                return true;
            }

            if (!FPApiApplication.instance().foreground()) {
                return false;
            }

            // Return yes if returning from foreground
            if (obDidReturnFromForeground) {
                return true;
            }

            // Return yes if there's requests we need to send
            if (!obOfflineRequestQueue.isEmpty()) {
                return true;
            }

            // Return yes if not paired yet...will only be reached if the above conditions fail.
            return (obPairingStatus != FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_SUCCEEDED);
        }

        // Devices without power saving always connect.
        return true;
    }

    public void enteredForeground() {
        // Sets the flag before connect(), so shouldConnect returns true for this connection
        // attempt.
        if (supportsPowerSaving()) {
            obDidReturnFromForeground = true;
            connect();
        }
    }

    public void enteredBackground() {

        if (supportsPowerSaving()) {

            // The flag is cleared even when a firmware update keeps the connection open below.
            obDidReturnFromForeground = false;

            if (FPManager.instance().isInChargeOfFirmwareUpdate(obUUID)) {
                return;
            }

            // The queue is cleared before disconnecting, so requests are not replayed on a later
            // connection.
            cancelAllRequestInQueue();
            disconnect();
        }
    }

    // endregion

    // region Requests

    protected boolean sendRequestToPeripheral(UUID aCharUUID, byte[] aDataToSend, GattOperation.OperationExecutedListener aCompletionBlock) {

        // Every write is refused with false while FPManager reports a firmware upgrade on this
        // UUID.
        if (FPManager.instance().isUpgradingFirmware(obUUID)) {
            FPLogger.w(TAG, "Not sending command because we're doing firmware update on " + obUUID);
            return false;
        }

        if (supportsPowerSaving()) {
            return handleRequest(aCharUUID, aDataToSend, aCompletionBlock);
        } else {
            return sendRequestToPeripheralInternal(aCharUUID, aDataToSend, aCompletionBlock);
        }
    }

    private boolean sendRequestToPeripheralInternal(UUID aCharUUID, byte[] aDataToSend, GattOperation.OperationExecutedListener aCompletionBlock) {

        // Returns false without writing when the data is null or canSendRequest says no; otherwise
        // it writes through FPManager and may start postponing updates.
        if ((aDataToSend == null) || !canSendRequest()) {
            return false;
        }

        FPManager.instance().writeRequestToPeripheral(obUUID, aCharUUID, aDataToSend, aCompletionBlock);
        checkIfUpdatesShouldBePostponed();

        return true;
    }

    public void disconnect() {
        Log.d(TAG, "disconnect() called for " + obUUID);
        FPManager.instance().disconnectFromPeripheral(obUUID);
    }

    public void connect() {
        Log.d(TAG, "connect() called for " + obUUID);
        FPManager.instance().connectToPeripheral(obUUID);
    }

    public boolean isConnected() {
        return obPeripheralConnStatus == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED;
    }

    private boolean handleRequest(UUID aCharUUID, byte[] aDataToSend, GattOperation.OperationExecutedListener aCompletionBlock) {

        if (obPeripheralConnStatus == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED) {
            // When connected, the auto-disconnect timer restarts and true is returned whatever the
            // internal send returns.
            obAutoDisconnectTimer.start();
            sendRequestToPeripheralInternal(aCharUUID, aDataToSend, aCompletionBlock);
            return true;
        }

        if (obOfflineRequestQueue.size() > QUEUE_LIMIT) {
            return false;
        }

        Log.d(TAG, "handleRequest() called. Will add " + FPUtilities.byteArrayToHex(aDataToSend) + " to offline queue for " + getUUID());

        // The request is queued, a connection is requested, and listeners of
        // FP_COMMAND_ADDED_TO_OFFLINE_QUEUE_KEY learn which UUID gained a command.
        obOfflineRequestQueue.add(new FPOfflineRequest(aCharUUID, aDataToSend, aCompletionBlock));
        connect();

        Intent queueChangedIntent = new Intent(FP_COMMAND_ADDED_TO_OFFLINE_QUEUE_KEY).putExtra(FPModel.UUID_KEY, obUUID);
        FPApiApplication.instance().sendBroadcast(queueChangedIntent);

        return true;
    }

    protected boolean canSendRequest() {

        // A power-saving peripheral passes in any status except
        // NOT_CONNECTED_NOT_PAIRED_PERIPHERAL_NOT_IN_PAIRING_MODE; any other peripheral must be
        // CONNECTED.
        if (supportsPowerSaving() && (getPeripheralConnStatus() != FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_NOT_PAIRED_PERIPHERAL_NOT_IN_PAIRING_MODE)) {
            return true;
        }

        return (obPeripheralConnStatus == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED);
    }

    // endregion

    // region Control Updates / Timers

    synchronized boolean canUpdateModel(T aServiceProfile) {

        // The profile is stored even when updates are allowed; returns false while updates are
        // postponed, and the postpone timer later applies the stored profile.
        if (aServiceProfile != null) {
            obPostponedUpdateServiceProfile = aServiceProfile;
        }

        return !obPostponeUpdates;
    }

    private void checkIfUpdatesShouldBePostponed() {

        // With update delay disabled, writes never postpone updates.
        if (!FPManager.instance().getAppConfig().isUpdateDelayEnabled()) {
            return;
        }

        obPostponeUpdates = true;

        // The first postponing write creates the timer and registers a receiver for this UUID's
        // queue-empty broadcast; later writes reuse both.
        if (obPostponeUpdateTimer == null) {
            obPostponeUpdateTimer = new FPPostponeUpdateTimer(UPDATE_IGNORE_THRESHOLD);
            obGattBroadcastReceiver = new FPGattBroadcastReceiver();
            registerForBroadcast(obGattBroadcastReceiver, String.format(FP_GATT_QUEUE_EMPTY_NOTIF, obUUID));
        }

        // Stopping the timer keeps an expiry left from an earlier write from releasing updates too
        // soon; the receiver starts it again when the GATT queue empties.
        obPostponeUpdateTimer.stop();
    }

    private void sendAllRequestInQueue() {

        // Each queued request is sent in insertion order and its result is ignored; the queue is
        // cleared only after the loop, not while iterating it.
        for (FPOfflineRequest request : obOfflineRequestQueue) {
            Log.d(TAG, "sending queued request with data " + FPUtilities.byteArrayToHex(request.obDataToSend) +
                                                            " for "  + getUUID() + " with characteristic uuid " + request.obCharacteristicUuid);

            sendRequestToPeripheralInternal(request.obCharacteristicUuid, request.obDataToSend, request.obCompletionBlock);
        }

        obOfflineRequestQueue.clear();
        // Starts the auto-disconnect timer once the queued requests have been handed off.
        obAutoDisconnectTimer.start();

        // The same broadcast is sent by cancelAllRequestInQueue, so receivers learn the queue is
        // empty whether it was sent or dropped.
        Intent queueChangedIntent = new Intent(FP_SENT_COMMANDS_FROM_OFFLINE_QUEUE_KEY).putExtra(FPModel.UUID_KEY, obUUID);
        FPApiApplication.instance().sendBroadcast(queueChangedIntent);
    }

    void cancelAllRequestInQueue() {
        Log.d(TAG, "Power Saving - cancelAllRequestInQueue called for " + obUUID);
        obOfflineRequestQueue.clear();
        Intent queueChangedIntent = new Intent(FP_SENT_COMMANDS_FROM_OFFLINE_QUEUE_KEY).putExtra(FPModel.UUID_KEY, obUUID);
        FPApiApplication.instance().sendBroadcast(queueChangedIntent);
    }

    public abstract boolean sendUniqueIdentifier(byte[] aUniqueIdentifier, FPSmartModel.UniqueIdentifierCallback aCompletionBlock);

    private void registerForBroadcast(BroadcastReceiver aReceiver, String aNotificationName) {
        IntentFilter ifilter = new IntentFilter(aNotificationName);
        // Registered through the application's local receiver methods rather than as a global
        // receiver.
        FPApiApplication.instance().registerLocalReceiver(aReceiver, ifilter);
    }

    private void unregisterFromBroadcast(BroadcastReceiver aReceiver) {
        FPApiApplication.instance().unregisterLocalReceiver(aReceiver);
    }

    // endregion

    // region Helper(s)

    protected void sendBroadcast(String aIntentName) {
        Intent intent = new Intent(aIntentName);
        // Every broadcast carries obUUID under UUID_KEY so receivers can tell which model sent it.
        intent.putExtra(FPModel.UUID_KEY, obUUID);
        FPApiApplication.instance().sendBroadcast(intent);
    }

    protected void sendBroadcast(String aIntentName, String aOne, String aTwo) {
        Intent intent = new Intent(aIntentName);
        intent.putExtra(FPModel.UUID_KEY, obUUID);
        // Adds one extra string pair, such as the smart message type, next to the UUID.
        intent.putExtra(aOne, aTwo);
        FPApiApplication.instance().sendBroadcast(intent);
    }

    // endregion
}
