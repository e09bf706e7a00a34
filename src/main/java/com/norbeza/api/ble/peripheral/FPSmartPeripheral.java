/*
 * Drives one Bluetooth LE peripheral through the device's custom GATT service: it finds the
 * service's characteristics, sets up a session cipher from the infrastructure read, and decrypts
 * state and aux-state data into the service profile. Reads, notifications and write results all
 * arrive through the characteristic callbacks, which dispatch on which stored characteristic
 * object fired. A firmware update is a state machine held in FPFirmwareUpdateManager; this class
 * moves it forward from write results, state reads, timeouts, disconnects and reconnects. The
 * characteristic fields and the session cipher are per-connection state: disconnect clears the
 * characteristics and peripheralDisconnected drops the cipher. Service discovery then rebuilds the
 * characteristics, and the next infrastructure read rebuilds the cipher.
 */
package com.norbeza.api.ble.peripheral;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.norbeza.api.FPApiApplication;
import com.norbeza.api.ble.FPManager;
import com.norbeza.api.ble.codec.SessionCrypto;
import com.norbeza.api.ble.codec.UniqueKeyCipher;
import com.norbeza.api.ble.gatt.operation.GattOperation;
import com.norbeza.api.config.FPApplicationConfig;
import com.norbeza.api.constants.FPBLEConstants;
import com.norbeza.api.constants.FPBLEFileTransferConstants;
import com.norbeza.api.constants.FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS;
import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.fw.FPFirmwareUpdateManager;
import com.norbeza.api.models.FPModel;
import com.norbeza.api.models.FPSmartServiceProfile;
import com.norbeza.api.models.file_transfer.FPFileTransferInfo;
import com.norbeza.api.utilities.FPLogger;
import com.norbeza.api.utilities.FPUtilities;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class FPSmartPeripheral extends FPBasePeripheral<FPSmartServiceProfile> implements UniqueKeyCipher.UniqueKeyListener, FPFirmwareUpdateManager.FileTransferListener {
    private static final String TAG2 = "FPSmartPeripheral";
    /**
     * Session cipher for the current connection, built from the first infrastructure payload after
     * connecting. While it is null, state notifications are dropped, and encrypt or decrypt either
     * re-read the infrastructure characteristic or disconnect.
     */
    private SessionCrypto crypto;
    private boolean unusedFlag = false;
    /**
     * Set when this app starts a firmware update on the peripheral. While it is set, a
     * pending-transfer state reported by the peripheral counts as our own transfer and not another
     * central's, in canConnect and computeConnectionStatus.
     */
    private boolean inChargeOfFwUpdate = false;
    /**
     * Only read and written through isWaitingFWCompletion and setWaitingFwCompletion in this
     * class.
     */
    private boolean waitingFwCompletion = false;

    /**
     * Created lazily by startFirmwareUpdate and set to null when a transfer ends, is stopped on
     * disconnect, or the reboot write fails. Every use checks it for null first, except
     * transferFinished.
     */
    private FPFirmwareUpdateManager firmwareUpdateManager;
    /**
     * The first discovered service whose UUID contains FFF0. All characteristic fields below come
     * from it and are matched by UUID substrings, for example FFF1 for state and FFF5 for the
     * infrastructure read.
     */
    private BluetoothGattService gattService;
    private BluetoothGattCharacteristic infrastructureCharacteristic;
    private BluetoothGattCharacteristic stateCharacteristic;
    private BluetoothGattCharacteristic fileTransferCharacteristic;
    private BluetoothGattCharacteristic infrastructureWriteCharacteristic;
    private BluetoothGattCharacteristic readCharacteristic;
    private BluetoothGattCharacteristic firmwareWriteCharacteristic;
    private BluetoothGattCharacteristic soundCharacteristic;
    private BluetoothGattCharacteristic auxStateCharacteristic;
    private BluetoothGattCharacteristic uniqueIdCharacteristic;



    public FPSmartPeripheral(final BluetoothDevice device, FPModel model, FPBLEConstants.PERIPHERAL_TYPE peripheralType) {
        super(device, model, peripheralType);
    }

    /**
     * Stores the payload as the previous value.
     * @param payload
     * @return whether power saving is supported if the payload is unchanged and the device is not disconnecting,
     * true otherwise.
     */
    private boolean storeValueIfChanged(byte[] payload) {
        // Only the leading part of the payload, up to the index the profile returns for a 16-byte
        // payload, decides whether the value changed.
        int compareIndex = getServiceProfile().getMaxCompareIndex(16);
        byte [] prevValue = getPayload();
        // With no earlier value, or with Bluetooth reported off, the payload is always stored and
        // counted as new.
        if (prevValue == null || getServiceProfile().getMobileDeviceConnStatus() == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_BT_TURNED_OFF) {
            new StringBuilder().append("Setting new previous value for ").append(getUuid());
            setPayload(payload);
            return true;
        } else if (FPUtilities.arraysEquals(prevValue, payload, compareIndex) && getServiceProfile().getMobileDeviceConnStatus() != FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_DISCONNECTING) {
            // On an unchanged value, the result depends on the model's power-saving support, not a
            // fixed false.
            return getModel().supportsPowerSaving();
        }
        new StringBuilder().append("Setting new previous value for ").append(getUuid()).append(" with old ").append(FPUtilities.byteArrayToHex(prevValue)).append(" and new ").append(FPUtilities.byteArrayToHex(payload));
        setPayload(payload);
        return true;
    }

    @Override
    public void peripheralConnected(int status) {
    }

    @Override
    public boolean requiresHighRssi() {
        return true;
    }

    @Override
    public void peripheralDisconnected(int status) {
        // The out-of-date broadcast goes only when the profile's firmware API is incompatible and
        // the app region is not the downgrade region. Then any firmware transfer in flight is
        // moved to its reconnect state, and the cipher is dropped so the next connection builds a
        // fresh session.
        FPApplicationConfig config = FPManager.instance().getAppConfig();
        FPSmartServiceProfile how = getServiceProfile();
        if (how != null && !how.isFwApiCompatibleWithApp() && config.getAppRegion() != FPApplicationConfig.AppRegion.V3_DOWNGRADE) {
            FPApiApplication.instance().sendBroadcast(new Intent("APP_OUT_OF_DATE").putExtra(FPModel.UUID_KEY, getUuid()));
        }
        handleDisconnectDuringFwUpdate();
        crypto = null;
    }

    @Override
    public boolean supportsFirmwareUpdate() {
        return true;
    }


    @Override
    public void characteristicRead(BluetoothGattCharacteristic characteristic, int status) {
        // Reads are matched by object identity with the characteristics stored at discovery. A
        // characteristic object from an older discovery will not match any branch here.
        if (characteristic == stateCharacteristic) {
            byte [] decrypted = crypto.decryptPayload(characteristic.getValue());
            // If state decryption fails, the infrastructure characteristic is read again. Its
            // handler can set up the cipher when there is none yet, and it re-runs the key-ready
            // steps.
            if (decrypted == null) {
                FPLogger.e(TAG2, "Failed to decrypt peripheral state data for " + getUuid());
                queueReadCharacteristic(readCharacteristic);
                return;
            }
            handleStatePayload(decrypted);
        } else if (characteristic == fileTransferCharacteristic) {
            byte [] value = characteristic.getValue();
            handleTransferControl(value);
        } else if (characteristic == readCharacteristic) {
            byte [] payload = characteristic.getValue();
            handleInfrastructurePayload(payload);
            // A successful infrastructure read while the manager is REBOOTING means the peripheral
            // came back after the firmware reboot. That marks the upgrade as succeeded and ends
            // our ownership of it.
            if (firmwareUpdateManager != null && firmwareUpdateManager.getStatus() == FIRMWARE_UPGRADE_STATUS.REBOOTING) {
                firmwareUpdateManager.setStatus(FIRMWARE_UPGRADE_STATUS.UPGRADE_SUCCEEDED);
                setIsInChargeOfFWUpdate(false);
            }
        } else if (characteristic == auxStateCharacteristic) {
            byte [] data = characteristic.getValue();
            byte [] decrypted = crypto.decryptPayload(data);
            if (decrypted == null) {
                FPLogger.e(TAG2, "Failed to decrypt aux peripheral state data for " + getUuid());
                queueReadCharacteristic(readCharacteristic);
                return;
            }
            getServiceProfile().processPeripheralAuxStatePayload(decrypted);
        } else if (characteristic.getUuid().toString().equals(stateCharacteristic.getUuid().toString())) {
            FPLogger.e(TAG2, "Services not synchronized");
        } else if (characteristic == uniqueIdCharacteristic) {
            byte[] payload = characteristic.getValue();
            getServiceProfile().processPeripheralUniqueIdentifierPayload(payload);
        }
        // The handlers above run whatever the status. Only a successful state read goes on to the
        // firmware checks below.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            return;
        }
        // After a state read, the transfer is failed first if the peripheral has left
        // file-transfer mode. Then a start sequence parked in STARTING_WAITING_FOR_READ is
        // resumed.
        if (characteristic == stateCharacteristic) {
            cancelStaleFwTransfer();
            resumeIfWaitingForRead();
        }
    }

    @Override
    public void characteristicChanged(BluetoothGattCharacteristic characteristic) {
        byte [] decrypted;
        byte [] payload = characteristic.getValue();
        if (characteristic == stateCharacteristic) {
            if (crypto == null) {
                FPLogger.e(TAG2, "Crypto is null");
                return;
            }
            // Decryption is still tried when the key is not reported ready. A failure is caught by
            // the null check below.
            if (!crypto.isKeyReady()) {
                FPLogger.w(TAG2, "Crypto may not be ready");
            }
            decrypted = crypto.decryptPayload(payload);
            if (decrypted == null) {
                FPLogger.e(TAG2, "Failed to decrypt peripheral state data");
                return;
            }
            // The profile, connection status and RSSI are updated only when updatePayload accepts
            // the decrypted value.
            if (updatePayload(decrypted)) {
                getServiceProfile().processPeripheralStatePayload(decrypted, true);
                updateConnectionStatus();
                if (getServiceProfile().requiresConstantRssiUpdating()) {
                    requestRssiUpdate();
                }
            }
        } else if (characteristic == fileTransferCharacteristic) {
            handleTransferControl(payload);
        } else if (characteristic == soundCharacteristic) {
            getServiceProfile().processSoundData(payload);
        } else if (characteristic == infrastructureWriteCharacteristic) {
            if (crypto == null) {
                FPLogger.e(TAG2, "Crypto is null");
                return;
            }
            // Notifications on the infrastructure write characteristic carry key material. They go
            // to the cipher, which calls cryptoBecameReady on this listener once its key is
            // usable.
            crypto.prepareKey2(payload);
        } else if (characteristic == auxStateCharacteristic) {
            byte [] data = characteristic.getValue();
            if (crypto == null) {
                FPLogger.e(TAG2, "Crypto is null");
                return;
            }
            decrypted = crypto.decryptPayload(data);
            if (decrypted == null) {
                FPLogger.e(TAG2, "Failed to decrypt aux peripheral state data");
                return;
            }
            getServiceProfile().processPeripheralAuxStatePayload(decrypted);
        }
    }

    @Override
    public void characteristicWrote(BluetoothGattCharacteristic characteristic, int status) {
        // Firmware packet writes are handled first, whatever their status, so packet pacing never
        // falls into the infrastructure branches below.
        if (characteristic == firmwareWriteCharacteristic) {
            handleFirmwareWriteResult(status);
            return;
        }
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (characteristic == infrastructureWriteCharacteristic) {
                handleInfrastructureWriteSent();
            }
        } else if (characteristic == infrastructureCharacteristic) {
            FPLogger.e(TAG2, "Encryption is not synchronized.");
            try {
                enqueueOperation(new GattOperation(stateCharacteristic.getUuid(), GattOperation.Type.CHARACTERISTIC_READ));
            } catch (Exception ex) {
                FPLogger.e(TAG2, ex.getMessage());
            }
        } else if (characteristic == infrastructureWriteCharacteristic) {
            handleInfrastructureWriteFailed();
        }
    }

    @Override
    public void disconnect() {
        super.disconnect();
        // The transfer is stopped only when it is actively sending. A manager in any other status
        // stays, so its status can be resumed by handleReconnectFwState after reconnecting.
        if (firmwareUpdateManager != null && firmwareUpdateManager.isSending()) {
            setIsInChargeOfFWUpdate(false);
            firmwareUpdateManager.stopTransfer();
            firmwareUpdateManager = null;
        }
        // Clearing these fields makes servicesAndCharacteristicsAreReady false until discovery
        // runs again, and that check itself asks for rediscovery.
        gattService = null;
        stateCharacteristic = null;
        infrastructureCharacteristic = null;
        fileTransferCharacteristic = null;
        infrastructureWriteCharacteristic = null;
        readCharacteristic = null;
        firmwareWriteCharacteristic = null;
        soundCharacteristic = null;
        auxStateCharacteristic = null;
    }

    @Override
    public void operationsDidNotMatch() {
        // Recovers after the operation queue got out of step: turn notifications back on, restore
        // the connection interval, then re-read the full state.
        super.operationsDidNotMatch();
        reRegisterNotifications();
        setDefaultConnectionInterval();
        readCurrentState();
    }

    public float getFwTransferProgess() {
        // Returns -1 when there is no manager or no transfer info, so callers can tell "no
        // transfer" apart from 0 percent.
        return firmwareUpdateManager != null && firmwareUpdateManager.getTransferInfo() != null ? firmwareUpdateManager.getTransferInfo().getProgressPercentage() : -1;
    }

    @Override
    public void operationTimedOut(final GattOperation.Type type) {
        super.operationTimedOut(type);
        new StringBuilder().append("operationTimedOut - operation: ").append(type);
        // While the peripheral reboots after an update, a write timeout on a connected link is
        // treated as a sign the reboot happened. Reading the infrastructure characteristic then
        // lets characteristicRead mark the upgrade as succeeded.
        if (getConnectionState() == BluetoothGatt.STATE_CONNECTED && firmwareUpdateManager != null && firmwareUpdateManager.getStatus() == FIRMWARE_UPGRADE_STATUS.REBOOTING && type == GattOperation.Type.CHARACTERISTIC_WRITE) {
            if (servicesAndCharacteristicsAreReady()) {
                // The 500 ms delay on the main looper gives the peripheral time before the read.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        queueReadCharacteristic(readCharacteristic);
                    }
                }, 500L);
            } else {
                // The same checks re-run every 500 ms. This stops once the link is no longer
                // connected, the status leaves REBOOTING, or the services are ready and the read
                // is posted.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Re-run the check later while services are not ready
                        operationTimedOut(type);
                    }
                }, 500L);
            }
        }
    }

    @Override
    public boolean advertiseSuccessfulConnectionAfterServiceDiscovered() {
        return false;
    }

    private void writeInfrastructureWithCallback(byte[] data, GattOperation.OperationExecutedListener callback) {
        // Every caller of this helper asks for an authenticated write. Only the unique-key request
        // uses the unauthenticated path.
        writeInfrastructure2(data, true, callback);
    }

    private void writeInfrastructure2(byte[] data, boolean needsAuth, GattOperation.OperationExecutedListener callback) {
        new StringBuilder().append("writeInfrastructure() called with data: ").append(FPUtilities.byteArrayToHex(data)).append(" - characteristic UUID: ").append(infrastructureWriteCharacteristic).append("- peripheral: ").append(getUuid());
        // The state read after the write lets the peripheral's reaction to the command come back
        // through characteristicRead. It is skipped without a ready key, because the state value
        // could not be decrypted.
        writeRequestWithData(data, infrastructureWriteCharacteristic, needsAuth, callback);
        if (crypto != null && crypto.isKeyReady()) {
            queueReadCharacteristic(stateCharacteristic);
        } else {
            FPLogger.w(TAG2, "Not adding state characteristic read after infrastructure write because encryption is not ready");
        }
    }

    @Override
    public boolean servicesAndCharacteristicsAreReady() {
        // Only the service, state and encrypted infrastructure characteristics are checked here.
        // The file-transfer and infrastructure-write characteristics are required by
        // servicesDiscovered instead.
        if (gattService == null || stateCharacteristic == null || infrastructureCharacteristic == null) {
            FPLogger.e(TAG2, "Service and characteristics are null!");
            /* re-discover services */
            if(this.getGatt() != null) {
                this.getGatt().discoverServices();
            }
            return false;
        }
        return true;
    }

    /*
        Whether the unique id characteristic was found
   */
    private boolean hasUniqueIdCharacteristic() {
        return uniqueIdCharacteristic != null;
    }

    private void readCurrentState() {
        if (!servicesAndCharacteristicsAreReady()) {
            return;
        }
        // The unique-id read is optional, because older peripherals may not expose that
        // characteristic.
        if (hasUniqueIdCharacteristic()) {
            // Get Unique Key ID
            queueReadCharacteristic(uniqueIdCharacteristic);
        }
        // The infrastructure read is queued before the state read. It is the read that can create
        // the cipher, and the state value must be decrypted with it.
        queueReadCharacteristic(readCharacteristic);
        queueReadCharacteristic(stateCharacteristic);
    }

    private void readAuxState() {
        if (auxStateCharacteristic != null) {
            queueReadCharacteristic(auxStateCharacteristic);
        }
    }

    private void handleReconnectFwState() {
        if (firmwareUpdateManager != null) {
            // Only reached with an existing manager, so a transfer status kept from before the
            // disconnect is resumed.
            resumeFwStateAfterReconnect();
        }
    }

    private void readInitialState() {
        readCurrentState();
    }

    private void handleStatePayload(final byte [] decrypted) {
        new StringBuilder().append("processStateChangeCharacteristicChange called with decrypted payload ").append(FPUtilities.byteArrayToHex(decrypted)).append(" for ").append(getUuid());
        // The changed-value result is not used here; the payload is stored either way for
        // computeConnectionStatus.
        storeValueIfChanged(decrypted);
        // Profile processing is keyed by the UUID of the characteristic the state was read from.
        getServiceProfile().processPeripheralPayload(decrypted, stateCharacteristic.getUuid());
        updateConnectionStatus();

        if (getServiceProfile().requiresConstantRssiUpdating())
            requestRssiUpdate();
    }

    @Override
    public void requestUniqueIdentifier() {
        // Requested by callers outside this class, separately from the unique-id read in
        // readCurrentState.
        queueReadCharacteristic(uniqueIdCharacteristic);
    }

    private void handleTransferControl(byte[] inData) {
        // A first byte of 1 makes us disconnect
        if (inData != null && inData.length > 0) {
            if (inData[0] == 1) {
                disconnect();
                startPayloadResetTimer();
            }
        }
    }

    private void setDefaultConnectionInterval() {
        // No interval change is written while a transfer is active, so it does not override the
        // interval the transfer set.
        if (firmwareUpdateManager != null && firmwareUpdateManager.isTransferActive()) {
            return;
        }
        if (crypto != null && crypto.isKeyReady()) {
            new StringBuilder().append("setDefaultConnectionInterval called for ").append(getUuid());
            // The constant interval parameters go through the authenticated infrastructure write.
            // A failure is only logged and changes no state.
            writeInfrastructureWithCallback(FPBLEPeripheralConstants.FP_CONN_INTERVAL_PARAMS, new GattOperation.OperationExecutedListener() {
                @Override
                public void gattOperationExecuted(String operationType, String charUuid, byte[] data, boolean succeeded, int connectionStatus) {
                    if (succeeded && connectionStatus == BluetoothGatt.GATT_SUCCESS) {
                        new StringBuilder().append("Successfully changed connection interval for ").append(getUuid());
                    } else {
                        FPLogger.e(TAG2, "Failed to change connection interval for " + getUuid());
                    }
                }
            });
        } else
            FPLogger.w(TAG2, "Cannot send connection interval change because crypto is not ready");
    }

    @Override
    public boolean canConnect(int connectState, boolean highConnectionPriority) {
        // The base class decides first. This class can only narrow a true result to false.
        boolean canConnect = super.canConnect(connectState, highConnectionPriority);

        if (canConnect) {
            FPSmartServiceProfile how = getServiceProfile();
            // Refuses to connect when the peripheral's firmware API does not match the app. Also
            // refuses when the peripheral is waiting for a transfer to reconnect and this app does
            // not own that transfer, because another central then owns it.
            if (!how.isFwApiCompatibleWithApp()) {
                canConnect = false;
            } else if (how.getFileTransferConnState() == FPBLEFileTransferConstants.PERIPHERAL_FILE_TRANSFER_CONN_STATE.PENDING_FT_WAITING_FOR_RECONNECT) {
                if (!isInChargeOfFWUpdate())
                    canConnect = false;
            }
        }
        return canConnect;
    }



    @Override
    public boolean isInChargeOfFWUpdate() {
        return inChargeOfFwUpdate;
    }

    @Override
    public void setIsInChargeOfFWUpdate(boolean value) {
        inChargeOfFwUpdate = value;
    }

    @Override
    public boolean isSendingFWFile() {
        // Sending means packets are moving now. isInFWUpgradeMode below covers the wider
        // active-transfer span.
        return firmwareUpdateManager != null && firmwareUpdateManager.isSending();
    }

    @Override
    public boolean isInFWUpgradeMode() {
        return firmwareUpdateManager != null && firmwareUpdateManager.isTransferActive();
    }

    private void handleInfrastructurePayload(final byte [] payload) {
        // A null infrastructure payload cannot set up a session, so the link is dropped.
        if (payload == null ) {
            FPLogger.e(TAG2, "Received infrastructure state that is null or of incorrect length");
            disconnect();
            return;
        }
        new StringBuilder().append("Read peripheral infrastructure state with payload ").append(FPUtilities.byteArrayToHex(payload));
        SessionCrypto newCrypto = (SessionCrypto) getServiceProfile().processInfrastructurePayload(payload);
        // The cipher from the profile is taken only when none exists. Later infrastructure reads
        // on the same connection keep the current session and do not reset its keys.
        if (newCrypto != null && crypto == null) {
            crypto = newCrypto;
            crypto.setListener(this);
            newCrypto.setupKeys();
        }
        // No cipher after this point means the payload gave no session, and the link is dropped.
        // With a cipher whose key is not ready yet, nothing more happens here: cryptoBecameReady
        // later does the interval and reads.
        if (crypto == null) {
            disconnect();
        } else if (crypto != null && crypto.isKeyReady()) {
            setDefaultConnectionInterval();
            readAuxState();
        }
    }

    /**
     * Called after a successful state read. Marks the transfer as failed if the peripheral
     * is no longer in file transfer mode.
     */
    private void cancelStaleFwTransfer() {
        if (firmwareUpdateManager != null) {
            FIRMWARE_UPGRADE_STATUS status = firmwareUpdateManager.getStatus();
            // These statuses only produce a log line. They do not change the transfer.
            if (status == FIRMWARE_UPGRADE_STATUS.WAITING_FOR_INTV_RECONN || status == FIRMWARE_UPGRADE_STATUS.STARTING || status == FIRMWARE_UPGRADE_STATUS.STARTING_WAITING_FOR_READ) {
                FPLogger.e(TAG2, "Would have cancelled with status " + status);
            }
            // The statuses excluded here are the start-up steps, where the peripheral has not yet
            // switched into file-transfer mode. Reading no pending transfer during those steps is
            // expected and must not fail the transfer.
            if (status != FIRMWARE_UPGRADE_STATUS.ADVERT_SENT && status != FIRMWARE_UPGRADE_STATUS.WAITING_FOR_INTV_RECONN && status != FIRMWARE_UPGRADE_STATUS.STARTING && status != FIRMWARE_UPGRADE_STATUS.STARTING_WAITING_FOR_READ && status != FIRMWARE_UPGRADE_STATUS.RESTARTING_TRANSFER_ADVERT) {
                if (firmwareUpdateManager.isTransferActive()
                        && getServiceProfile().getFileTransferConnState() == FPBLEFileTransferConstants.PERIPHERAL_FILE_TRANSFER_CONN_STATE.NO_PENDING_FT) {
                    FPLogger.w(TAG2, "Marking FT as failed because the peripheral is no longer in FT mode for address " + getUuid() + " we are in " + status);
                    setIsInChargeOfFWUpdate(false);
                    firmwareUpdateManager.setStatus(FIRMWARE_UPGRADE_STATUS.FAILED);
                    // After a failed transfer, the leftover operations are cleared before
                    // notifications, the interval and the state are restored. Otherwise queued
                    // transfer writes would run first.
                    clearOperations();
                    reRegisterNotifications();
                    setDefaultConnectionInterval();
                    readCurrentState();
                }
            }
        }
    }

    private void reRegisterNotifications() {
        new StringBuilder().append("reRegisterForNotifications() called for ").append(getUuid());
        // Only infrastructure, file-transfer and infrastructure-write notifications are restored
        // here. State, sound, aux-state and unique-id notifications are set up only during
        // discovery.
        if (infrastructureCharacteristic != null) {
            enableNotifications(infrastructureCharacteristic);
        }
        if (fileTransferCharacteristic != null) {
            enableNotifications(fileTransferCharacteristic);
        }
        if (infrastructureWriteCharacteristic != null) {
            enableNotifications(infrastructureWriteCharacteristic);
        }
    }

    private void resumeFwStateAfterReconnect() {
        if (firmwareUpdateManager == null) {
            return;
        }
        FIRMWARE_UPGRADE_STATUS status = firmwareUpdateManager.getStatus();
        // Maps the status kept across the disconnect to its next step. Start-up statuses resend
        // the start request; WAITING_TO_RESTART_AFTER_RECONN restarts the transfer. Finished or
        // failing statuses cancel only if the peripheral still waits for a transfer reconnect.
        switch (status) {
            case INIT_CONN_INTV:
            case WAITING_FOR_INTV_RECONN:
            case STARTING:
                firmwareUpdateManager.sendStartRequest2();
                break;
            case WAITING_TO_RESTART_AFTER_RECONN:
                firmwareUpdateManager.restartTransfer();
                break;
            case REBOOTING:
            case FAILED:
            case CANCELING:
                if (getServiceProfile().getFileTransferConnState() == FPBLEFileTransferConstants.PERIPHERAL_FILE_TRANSFER_CONN_STATE.PENDING_FT_WAITING_FOR_RECONNECT) {
                    // false marks this as a normal cancel and not a forced one.
                    cancelFirmwareUpgrade(false);
                }
                break;
            default:
                new StringBuilder().append("Reconnected in fw update state ").append(status);
                break;
        }
    }

    private void handleInfrastructureWriteFailed() {
        if (firmwareUpdateManager != null) {
            FIRMWARE_UPGRADE_STATUS status = firmwareUpdateManager.getStatus();
            if (status == null) {
                FPLogger.w(TAG2, "Infrastructure write for FT failed and transfer status is null");
                return;
            }
            // A rejected start command moves to RESTARTING_TRANSFER_ADVERT. That status is also
            // one the stale-transfer check leaves alone.
            if (status == FIRMWARE_UPGRADE_STATUS.STARTING) {
                firmwareUpdateManager.setStatus(FIRMWARE_UPGRADE_STATUS.RESTARTING_TRANSFER_ADVERT);
                return;
            }
            // A rejected command during verification re-reads the infrastructure characteristic,
            // gives up ownership, and tells FPManager to wait for the peripheral to finish. Then
            // the manager is cancelled with false.
            if (status == FIRMWARE_UPGRADE_STATUS.VERIFYING) {
                queueReadCharacteristic(readCharacteristic);
                setIsInChargeOfFWUpdate(false);
                FPManager.instance().setWaitingFwCompletion(getUuid(), true);
                firmwareUpdateManager.cancelWithStatus(false);
                return;
            }
            // A rejected reboot command drops the manager entirely and disconnects.
            if(status == FIRMWARE_UPGRADE_STATUS.REBOOTING) {
                setIsInChargeOfFWUpdate(false);
                firmwareUpdateManager = null;
                disconnect();
            }
        }
    }

    private void handleInfrastructureWriteSent() {
        new StringBuilder().append("infrastructureWriteSent() called for ").append(getUuid());
        if (firmwareUpdateManager == null) {
            return;
        }
        FIRMWARE_UPGRADE_STATUS status = firmwareUpdateManager.getStatus();
        if (status == null) {
            return;
        }
        // Cases are FIRMWARE_UPGRADE_STATUS ordinals
        switch (status.ordinal()) {
            case 2:
                firmwareUpdateManager.setStatus(FIRMWARE_UPGRADE_STATUS.WAITING_FOR_INTV_RECONN);
                break;
            case 6:
                // This step does not advance at once. It reads the state first, and
                // resumeIfWaitingForRead calls this method again after that read succeeds.
                firmwareUpdateManager.setStatus(FIRMWARE_UPGRADE_STATUS.STARTING_WAITING_FOR_READ);
                queueReadCharacteristic(stateCharacteristic);
                break;
            case 13:
                // In this branch the transfer has ended: the normal interval is restored and the
                // manager is released.
                setDefaultConnectionInterval();
                setIsInChargeOfFWUpdate(false);
                firmwareUpdateManager = null;
                break;
            case 10:
                FPLogger.e(TAG2, "Received success for rebooting on " + getUuid());
                setIsInChargeOfFWUpdate(false);
                firmwareUpdateManager = null;
                break;
            case 1:
                firmwareUpdateManager.scheduleIntervalChangeRequest();
                break;
            case 5:
                firmwareUpdateManager.startTransfer2();
                break;
            case 9:
                firmwareUpdateManager.scheduleReboot();
                break;
            case 14:
                firmwareUpdateManager.setStatus(FIRMWARE_UPGRADE_STATUS.RESTARTING_TRANSFER_ADVERT);
                break;
            default:
                break;
        }
    }

    private void resumeIfWaitingForRead() {
        // If we are waiting for the state read, continue the process
        if (firmwareUpdateManager != null && firmwareUpdateManager.getStatus() == FIRMWARE_UPGRADE_STATUS.STARTING_WAITING_FOR_READ) {
            handleInfrastructureWriteSent();
        }
    }

    private void handleFirmwareWriteResult(int status) {
        if (firmwareUpdateManager == null) {
            FPLogger.e(TAG2, "Received firmware write but transfer is null!");
            return;
        }
        // A failed packet write is only logged. onPacketSent is not called, so the manager gets no
        // signal for the next packet.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            FPLogger.w(TAG2, "Error " + status + " while writing firmware characteristic");
            return;
        }
        firmwareUpdateManager.onPacketSent();
    }

    private void handleDisconnectDuringFwUpdate() {
        if (firmwareUpdateManager == null) {
            return;
        }
        FIRMWARE_UPGRADE_STATUS status = firmwareUpdateManager.getStatus();
        // Only two statuses change on disconnect. SENDING picks its resume path from progress, and
        // RESTARTING_TRANSFER_CANCELING becomes FAILED. Every other status is kept as it is for
        // resumeFwStateAfterReconnect.
        switch (status) {
            case SENDING:
                FPFileTransferInfo info = firmwareUpdateManager.getTransferInfo();
                // With no bytes sent yet, the transfer goes back to the start sequence, which
                // resumeFwStateAfterReconnect resends. With some bytes sent, or no transfer info,
                // it waits to restart the transfer after reconnecting.
                if (info != null && info.getSentBytes() == 0) {
                    new StringBuilder().append("Disconnected in sending state with 0 bytes sent for ").append(getUuid());
                    firmwareUpdateManager.setStatus(FIRMWARE_UPGRADE_STATUS.WAITING_FOR_INTV_RECONN);
                } else {
                    firmwareUpdateManager.setStatus(FIRMWARE_UPGRADE_STATUS.WAITING_TO_RESTART_AFTER_RECONN);
                }
                break;
            case RESTARTING_TRANSFER_CANCELING:
                inChargeOfFwUpdate = false;
                firmwareUpdateManager.setStatus(FIRMWARE_UPGRADE_STATUS.FAILED);
                break;
        }
    }

    public boolean isWaitingFWCompletion() {
        return waitingFwCompletion;
    }

    public void setWaitingFwCompletion(boolean value) {
        waitingFwCompletion = value;
    }

    @Override
    public boolean startFirmwareUpdate(final byte[] firmwareData) {
        // An existing manager is reused, and startUpgrade is called on it in either branch, so a
        // disconnected start is kept for later.
        if (firmwareUpdateManager == null)
            firmwareUpdateManager = new FPFirmwareUpdateManager(this, getUuid());
        firmwareUpdateManager.startUpgrade(firmwareData);
        boolean ret = false;
        // Returns true only when the start command was sent on a live connection. Otherwise the
        // manager is told it is disconnected, and false is returned.
        if (getCurrentConnectionState() == BluetoothProfile.STATE_CONNECTED) {
            new StringBuilder().append("startFirmwareUpdate() called for ").append(getUuid());
            setIsInChargeOfFWUpdate(true);


            // The status is set before the command is written, so handleInfrastructureWriteSent
            // sees ADVERT_SENT when the write result comes back.
            firmwareUpdateManager.setStatus(FIRMWARE_UPGRADE_STATUS.ADVERT_SENT);
            byte[] payload = new byte[]{5};
            sendFileTransferInfrastructureRequest(payload);
            FPManager.instance().updateFwInfo(true, getModel().getUUID());
            ret = true;
        } else {
            firmwareUpdateManager.onDisconnected();
        }
        return ret;
    }


    @Override
    public void cancelFirmwareUpgrade(boolean isForcedCancel) {
        // A cancel happens when the transfer is active or the peripheral still waits for one. On a
        // live link the manager cancels the transfer; otherwise it records CANCELING with an
        // optional message. FPManager's firmware info is cleared in every case, even without a
        // manager.
        if (firmwareUpdateManager != null && (firmwareUpdateManager.isTransferActive()
                || getServiceProfile().getFileTransferConnState() == FPBLEFileTransferConstants.PERIPHERAL_FILE_TRANSFER_CONN_STATE.PENDING_FT_WAITING_FOR_RECONNECT)) {
            new StringBuilder().append("[FW_PROCESS] cancelFirmwareUpgrade() called for ").append(getUuid());
            if (getCurrentConnectionState() == BluetoothProfile.STATE_CONNECTED) {
                firmwareUpdateManager.cancelTransfer();
            } else {
                int id = FPUtilities.getStringId("firmware_completion_status_disconnected");
                // getStringId returning 0 or less means no such string resource, so the status is
                // set with a null message.
                String message = id > 0 ? FPApiApplication.instance().getString(id) : null;
                firmwareUpdateManager.setStatusWithMessage(FIRMWARE_UPGRADE_STATUS.CANCELING, message, isForcedCancel);
            }
        }
        FPManager.instance().updateFwInfo(false, getModel().getUUID());
    }

    /**
     * Stops the file transfer and sets the FILE_TRANSFER_DISCONNECTED status with a message.
     */
    private void stopFileTransferDueToBtFailure() {
        if (firmwareUpdateManager != null) {
            new StringBuilder().append("stopFileTransferDueToBTFailure() called for ").append(getUuid());
            // The interval increase happens only when the failure came during SENDING, before the
            // transfer is stopped.
            if (firmwareUpdateManager.getStatus() == FIRMWARE_UPGRADE_STATUS.SENDING) {
                firmwareUpdateManager.increaseIntervalCapped();
            }
            firmwareUpdateManager.stopTransfer();
            int id = FPUtilities.getStringId("firmware_completion_status_ble_failure");
            String message = id > 0 ? FPApiApplication.instance().getString(id) : null;
            firmwareUpdateManager.setStatus(FIRMWARE_UPGRADE_STATUS.FILE_TRANSFER_DISCONNECTED, message);
            // This balances the notifyCentralDisconnected from transferStarted, so the central is
            // marked connected again after a transfer that did not finish.
            notifyCentralConnected();
        }
    }


    @Override
    public void transferStarted() {
        // notifyCentralDisconnected and notifyCentralConnected are paired around the transfer. The
        // connected half comes from transferFinished or stopFileTransferDueToBtFailure.
        notifyCentralDisconnected();
    }

    @Override
    public void transferFinished() {
        notifyCentralConnected();
        // Verification is scheduled only after the connected notice. This call expects the manager
        // to still exist when the transfer finishes.
        firmwareUpdateManager.scheduleVerify();
    }

    @Override
    public void sendFilePacket(byte[] data) {
        if (data == null) {
            FPLogger.e(TAG2, "Cannot write to firmware char because value is null");
            return;
        }
        if (!servicesAndCharacteristicsAreReady()) {
            return;
        }
        if (firmwareWriteCharacteristic == null) {
            FPLogger.e(TAG2, "Cannot write file packet because firmware characteristic is missing");
            return;
        }
        // Packets use the immediate write path, and the result comes back through
        // characteristicWrote into handleFirmwareWriteResult. A refused write is only logged.
        if (!writeCharacteristicImmediately(data, firmwareWriteCharacteristic.getUuid())) {
            FPLogger.e(TAG2, "Failed to write file packet");
        }
    }

    @Override
    public void sendFileTransferInfrastructureRequest(byte[] payload) {
        new StringBuilder().append("sendFileTransferInfrastructureRequest() called for ").append(getUuid()).append(" with data ").append(FPUtilities.byteArrayToHex(payload));
        // The callback only logs failure. The transfer's status moves on from the write results in
        // characteristicWrote.
        writeInfrastructureWithCallback(payload, new GattOperation.OperationExecutedListener() {
            @Override
            public void gattOperationExecuted(String operationType, String charUuid, byte[] data, boolean succeeded, int connectionStatus) {
                if (!succeeded) {
                    FPLogger.e(TAG2, "File transfer command failed with status " + FPUtilities.getStrForConnState(connectionStatus));
                }
            }
        });
    }


    @Override
    public boolean isCharacteristicEncrypted(String characteristicUuid) {
        return characteristicUuid.toUpperCase().contains("FFF2") || characteristicUuid.toUpperCase().contains("FFF4"); //return true if FFF2 or FFF4 otherwise false
    }

    @Override
    public byte[] decrypt(byte[] value) {
        byte[] decryptedData = null;
        if (crypto == null) {
            // Without a cipher, a transfer we own re-reads the infrastructure characteristic to
            // rebuild the session, and any other case drops the link. Either way this call returns
            // null.
            if (isInChargeOfFWUpdate()) {
                queueReadCharacteristic(readCharacteristic);
            } else {
                disconnect();
            }
        } else {
            decryptedData = crypto.decryptPayload(value);
        }
        return decryptedData;
    }

    @Override
    public byte[] encrypt(byte[] data) {
        byte[] encryptedData = null;
        if (crypto == null) {
            // Same recovery as decrypt: re-read the infrastructure characteristic during our own
            // transfer, otherwise disconnect. The call returns null when there is no cipher.
            if (isInChargeOfFWUpdate()) {
                queueReadCharacteristic(readCharacteristic);
            } else {
                disconnect();
            }
        } else {
            encryptedData = crypto.encrypt2(data);
        }
        return encryptedData;
    }

    private static boolean uuidMatches(UUID uuid, String match) {
        // UUID.toString gives lowercase hex, so the pattern is lowercased before a plain substring
        // test. Any UUID whose text contains "fff1" matches "FFF1".
        return uuid.toString().contains(match.toLowerCase());
    }

    @Override
    public BluetoothGattCharacteristic getCharacteristicForUuid(UUID characteristicUuid) {
        // The checks run in order and the first match wins. This order matches the one
        // servicesDiscovered uses when it stores each characteristic, so both agree on which field
        // a UUID means.
        if(uuidMatches(characteristicUuid, "FFF1")) {
            return stateCharacteristic;
        } else if(uuidMatches(characteristicUuid, "FFF2")) {
            return infrastructureCharacteristic;
        } else if(uuidMatches(characteristicUuid, "FFF3")) {
            return fileTransferCharacteristic;
        } else if(uuidMatches(characteristicUuid, "FFF4")) {
            return infrastructureWriteCharacteristic;
        } else if(uuidMatches(characteristicUuid, "FFF5")) {
            return readCharacteristic;
        } else if(uuidMatches(characteristicUuid, "FFF6")) {
            return firmwareWriteCharacteristic;
        } else if(uuidMatches(characteristicUuid, "FFF7")) {
            return soundCharacteristic;
        } else if (uuidMatches(characteristicUuid, "FFF8")) {
            return auxStateCharacteristic;
        } else if (uuidMatches(characteristicUuid, "FFF9")) {
            return uniqueIdCharacteristic;
        }
        return null;
    }

    @Override
    public void servicesDiscovered(List<BluetoothGattService> services, int status) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            FPLogger.e(TAG2, "Services failed to discover");
            return;
        }
        // Only the first service whose uppercased UUID contains FFF0 is used; any later match is
        // ignored.
        for (BluetoothGattService service : services) {
            if (service.getUuid().toString().toUpperCase(Locale.getDefault()).contains("FFF0")) {
                gattService = service;
                break;
            }
        }
        if (gattService == null) {
            FPLogger.e(TAG2, "Could not find peripheral servic for " + getUuid());
            disconnect();
            return;
        }
        BluetoothGattCharacteristic characteristic;
        // Reset on each discovery, so hasUniqueIdCharacteristic shows whether the current service
        // has it.
        uniqueIdCharacteristic = null;
        for (Iterator<BluetoothGattCharacteristic> it = gattService.getCharacteristics().iterator(); it.hasNext(); ) {
            characteristic = it.next();
            UUID uuid;
            uuid = characteristic.getUuid();
            new StringBuilder().append("Found characteristic with UUID ").append(uuid);
            if (uuidMatches(uuid, "FFF1")) {
                stateCharacteristic = characteristic;
                // Notifications are enabled for state, file transfer, infrastructure write, sound,
                // aux state and unique id. The encrypted infrastructure, infrastructure read and
                // firmware write characteristics are only read or written.
                enableNotifications(characteristic);
            } else if (uuidMatches(uuid, "FFF2")) {
                infrastructureCharacteristic = characteristic;
            } else if (uuidMatches(uuid, "FFF3")) {
                fileTransferCharacteristic = characteristic;
                enableNotifications(characteristic);
            } else if (uuidMatches(uuid, "FFF4")) {
                infrastructureWriteCharacteristic = characteristic;
                enableNotifications(characteristic);
            } else if (uuidMatches(uuid, "FFF5")) {
                readCharacteristic = characteristic;
            } else if (uuidMatches(uuid, "FFF6")) {
                firmwareWriteCharacteristic = characteristic;
            } else if (uuidMatches(uuid, "FFF7")) {
                soundCharacteristic = characteristic;
                enableNotifications(characteristic);
            }
            // Handle aux state characteristic
            else if (uuidMatches(uuid, "FFF8")) {
                auxStateCharacteristic = characteristic;
                enableNotifications(characteristic);
            }
            else if (uuidMatches(uuid, "FFF9")) {
                uniqueIdCharacteristic = characteristic;
                enableNotifications(characteristic);
            }
        }
        // These four are required; the read, firmware, sound, aux-state and unique-id
        // characteristics may be missing. Missing required ones drop the connection before any
        // read is queued.
        if (infrastructureCharacteristic == null || stateCharacteristic == null || fileTransferCharacteristic == null || infrastructureWriteCharacteristic == null) {
            FPLogger.e(TAG2, "Could not find all characteristics");
            disconnect();
            return;
        }
        // First the state reads are queued. Then a firmware transfer kept from before the
        // reconnect is resumed, and last the normal interval is requested. That request is skipped
        // on its own while a transfer is active or the cipher is not ready.
        readInitialState();
        handleReconnectFwState();
        setDefaultConnectionInterval();
    }

    @Override
    public void bluetoothFailedOnDevice() {
        stopFileTransferDueToBtFailure();
    }

    @Override
    public void setBluetoothState(boolean on) {
        if (!on) {
            // The transfer is stopped before the base class handles the state change, so the
            // FILE_TRANSFER_DISCONNECTED status is recorded first.
            stopFileTransferDueToBtFailure();
        }
        super.setBluetoothState(on);
    }

    @Override
    final FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS computeConnectionStatus() {
        byte [] value = getPayload();
        FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS connStatus = null;
        if (value != null) {
            FPSmartServiceProfile how = getServiceProfile();
            if (how.getLowBatteryLockout()) {
                connStatus = FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_LOW_BATTERY_LOCKOUT;
            } else if (!isInChargeOfFWUpdate() && how.getFileTransferConnState() == FPBLEFileTransferConstants.PERIPHERAL_FILE_TRANSFER_CONN_STATE.PENDING_FT_WAITING_FOR_RECONNECT) {
                connStatus = FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_ANOTHER_MASTER_UPGRADING_FW;
            } else if (how.getGattConnStatus() == FPBLEPeripheralConstants.GATT_SERVER_CONNECTION_STATUS.GATT_SERVER_CONNECTED) {
                // When the GATT server is connected and the pending transfer is our own, null is
                // returned. This skips the base-class fallback, so the status is not overwritten
                // during our reconnect.
                if (isInChargeOfFWUpdate() && how.getFileTransferConnState() == FPBLEFileTransferConstants.PERIPHERAL_FILE_TRANSFER_CONN_STATE.PENDING_FT_WAITING_FOR_RECONNECT) {
                    new StringBuilder().append("Ignoring change because user is in charge of FT for ").append(getUuid());
                    return null;
                }
                connStatus = FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_PERIPHERAL_ANOTHER_MASTER;
            } else if (!how.isFwApiCompatibleWithApp()) {
                connStatus = FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_APP_VERSION_OUT_OF_DATE;
            }
        }
        return connStatus == null ? super.computeConnectionStatus() : connStatus;
    }

    @Override
    public void sendUniqueAuthKeyRequest(byte[] data) {
        new StringBuilder().append("sendUniqueAuthKeyRequest - Requesting UniqueKey with data: ").append(FPUtilities.byteArrayToHex(data)).append("characteristic UUID: ").append(infrastructureWriteCharacteristic.getUuid());
        // Sent without authentication, because this request is what obtains the key. The follow-up
        // state read in writeInfrastructure2 is skipped until the cipher has a key.
        writeInfrastructure2(data, false, new GattOperation.OperationExecutedListener() {
            @Override
            public void gattOperationExecuted(String operationType, String uuid, byte[] data, boolean succeeded, int connectionStatus) {
                // Only the connection status is checked, not the succeeded flag, so any
                // non-success GATT status counts as a failed key request.
                if (connectionStatus != BluetoothGatt.GATT_SUCCESS) {
                    failedToAcquirePairingKey();
                }
            }
        });
    }

    @Override
    public void failedToAcquirePairingKey() {
        FPLogger.e(TAG2, "failedToAcquirePairingKey() called for " + getUuid());
        // The pairing status goes back to requested before the link drops, so a later connection
        // asks for the key again.
        updatePairingStatus(FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_REQUESTED);
        disconnect();
    }

    @Override
    public void cryptoBecameReady() {
        // Called by the cipher once its key is ready. It repeats the steps that
        // handleInfrastructurePayload skipped while the key was not ready.
        setDefaultConnectionInterval();
        readCurrentState();
    }
}
