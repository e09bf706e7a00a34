/*
 * Upgrades a BLE peripheral's firmware. It loads the image from the app assets, sends short
 * infrastructure requests through the peripheral listener, and streams the image in packets on a
 * fixed-rate timer. One single-thread scheduled executor runs the packet loop and every delayed
 * request, which all share obWriteStatus, obTransferInfo and the write interval with callbacks
 * such as packetSent(). startTransfer() only proceeds in STARTING_WAITING_FOR_READ, and each
 * packet must be acknowledged through packetSent() before a later tick sends the next one. When
 * acknowledgements stall, the interval grows and the transfer restarts through a cancel request; a
 * verify request saves the interval that worked.
 */
package com.norbeza.api.ble.file_transfer;

import android.content.res.AssetManager;
import android.util.Log;

import com.norbeza.api.ble.FPManager;
import com.norbeza.api.constants.FPBLEFileTransferConstants;
import com.norbeza.api.models.FPModel;
import com.norbeza.api.models.file_transfer.FPFileTransferInfo;
import com.norbeza.api.utilities.FPLogFilter;
import com.norbeza.api.utilities.FPUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;

public class FPFileTransferManager {

    private static final String TAG = FPFileTransferManager.class.getSimpleName();

    /**
     * Weak references so the manager does not keep its listeners reachable; each send goes through
     * get() on the peripheral listener.
     */
    private WeakReference<FPPeripheralFileTransferListener> obFPFileTransferListener;
    private WeakReference<FPUIFirmwareUpgradeListener> obFPUIFirmwareUpgradeListener;
    private ScheduledExecutorService obExecutor;
    /**
     * Milliseconds between packet ticks; loaded from the saved value (default 10) and raised after
     * timeouts or Bluetooth failures.
     */
    private int obFileTransferWriteInterval;
    /**
     * Handle of the running fixed-rate packet loop; null whenever no loop is scheduled.
     */
    private ScheduledFuture obTickExecutor;
    private String obUUID;
    /**
     * Pending cancel and interval-change requests, kept so scheduling one can cancel the other.
     */
    private ScheduledFuture obFutureCancelRequest, obFutureResetParamRequest;
    private FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS obFirmwareUpgradeStatus;
    /**
     * Written by packetSent() and handleMissedTicks() and read by the tick on the executor thread,
     * hence volatile.
     */
    private volatile WRITE_STATUS obWriteStatus;
    private byte[] obFileBytes;
    /**
     * Consecutive ticks that found the previous packet still unacknowledged; reset each time a
     * packet is sent.
     */
    private int obMissedTimeouts = 0;
    /**
     * With the default 10ms interval, ten missed ticks mean roughly 100ms without an
     * acknowledgement.
     */
    private static final int MISSED_CALLBACKS_BEFORE_TIMEOUT = 10;
    /**
     * Sent and total byte counts of the image; created only after a successful file read.
     */
    private FPFileTransferInfo obTransferInfo;

    /**
     * IDLE lets the next tick send, WAITING_FOR_WRITE_RESPONSE blocks it until packetSent(), and
     * TIMEOUT blocks it until packetTimedOut() decides what to do.
     */
    private enum WRITE_STATUS {
        IDLE,
        WAITING_FOR_WRITE_RESPONSE,
        TIMEOUT
    }

    /**
     * Creates the file transfer manager for the peripheral with the given UUID, restores the last
     * successful write interval and loads the firmware file into memory.
     *
     * @param efpFileTransferListener listener used to send the file packets and infrastructure
     *                                requests to the peripheral
     * @param euuid                   UUID of the peripheral to upgrade
     */
    public FPFileTransferManager(FPPeripheralFileTransferListener efpFileTransferListener, String euuid) {
        obFPFileTransferListener = new WeakReference<>(efpFileTransferListener);
        // A single worker means ticks and delayed requests never run concurrently with each other.
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        // An idle worker thread ends after the keep-alive, so an abandoned manager does not hold one.
        executor.setKeepAliveTime(5, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
        obExecutor = executor;
        obUUID = euuid;
        // The interval is loaded before the file so the manager is usable even if loading fails.
        resetIntervalToLastSuccess();
        obFirmwareUpgradeStatus = FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.NOT_INITIALIZED;
        // Must follow the NOT_INITIALIZED assignment: a failed open sets FAILED here, which a
        // later assignment would overwrite.
        reLoadFile();
    }

    /**
     * Method that stores the current status of the firmware upgrade for later lookup
     *
     * @param euploadStatus Current status of transfer
     */
    public void setFirmwareUpgradeStatus(FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS euploadStatus) {
        // Repeating the current status is ignored, so each status's side effects run once per
        // change.
        if (obFirmwareUpgradeStatus != euploadStatus) {
            obFirmwareUpgradeStatus = euploadStatus;

            FPLogFilter.v(TAG, "Setting firmware upgrade status for " + obUUID + " to " + obFirmwareUpgradeStatus);


            if (obFirmwareUpgradeStatus == FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.FAILED) {
                // FAILED stops the packet loop, marks the transfer failed, tells the UI and
                // restores the saved interval.
                FPLogFilter.LOG_LEVEL = FPLogFilter.API_LOG_LEVEL.WARN_ERRORS;
                cancelLoop();
                if (obTransferInfo != null) {
                    obTransferInfo.setTransferSucceeded(false);
                }
                if (obFPUIFirmwareUpgradeListener != null) {
                    obFPUIFirmwareUpgradeListener.get().transferFinished(obTransferInfo);
                }
                // Drops the interval increases made during the failed attempt, since only
                // successful intervals are saved.
                resetIntervalToLastSuccess();
            } else if (obFirmwareUpgradeStatus == FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.CANCELING) {
                FPLogFilter.LOG_LEVEL = FPLogFilter.API_LOG_LEVEL.DEBUG;
            } else if (euploadStatus == FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.RESTARTING_TRANSFER_ADVERT) {
                // Entering this status sends the advert immediately and schedules the start
                // request.
                continueTransferRestart();
            } else if (obFirmwareUpgradeStatus == FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.UPGRADE_SUCCEEDED) {
                // The UI receives the transfer info only here; finished() passed it null.
                obFPUIFirmwareUpgradeListener.get().transferResultReady(obTransferInfo);
            }
        }
    }

    /**
     * Sets a listener that is used to notify the UI Classes of the firmware upgrade
     * @param uplistener listener receiving progress and result callbacks
     */
    public void setFPUIFirmwareUpgradeListener(FPUIFirmwareUpgradeListener uplistener)
    {
        if(obFPUIFirmwareUpgradeListener != null)
        {
            // The previous reference is cleared before being replaced.
            obFPUIFirmwareUpgradeListener.clear();
            obFPUIFirmwareUpgradeListener = null;
        }
        obFPUIFirmwareUpgradeListener = new WeakReference<>(uplistener);
    }


    /**
     * Returns the current status of the firmware upgrade
     *
     * @return the current FIRMWARE_UPGRADE_STATUS
     */
    public FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS getFirmwareUpgradeStatus() {
        return obFirmwareUpgradeStatus;
    }

    /**
     * Reloads the latest firmware file into memory
     */
    public void reLoadFile() {
        // Null when the peripheral's model is unknown.
        String fwFileName = getFirmwareFileName();
        FPLogFilter.i(TAG, "Attempting to upgrade " + obUUID + " with file " + fwFileName);
        InputStream input;
        AssetManager am = FPManager.instance().context().getAssets();
        try {

            // A failed open marks the upgrade FAILED; read failures below only log.
            input = am.open(fwFileName);
        } catch (IOException e) {
            FPLogFilter.e(TAG, "Failed to open " + fwFileName + " with error " + e.getMessage());
            obFileBytes = null;
            setFirmwareUpgradeStatus(FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.FAILED);
            return;
        }

        try {
            // The whole image is held in memory and sliced into packets by the tick.
            obFileBytes = IOUtils.toByteArray(input);
        } catch (IOException e) {
            FPLogFilter.e(TAG, "Failed to read contents of file " + fwFileName + " with error " + e.getMessage());
            obFileBytes = null;
            return;
        } catch (NullPointerException e) {
            FPLogFilter.e(TAG, "Failed to read contents of file " + fwFileName + " with error " + e.getMessage());
            return;
        } finally {
            // Runs on every path, so the asset stream is always closed.
            IOUtils.closeQuietly(input);
        }

        // Reached only after a successful read, so a failed load leaves any earlier transfer info
        // in place.
        obTransferInfo = new FPFileTransferInfo(obFileBytes.length);
    }

    /**
     * Saves the current write interval as the new default if it changed and is at most 100ms
     */
    private void setNewTransferInterval() {
        // Same key and default of 10 as resetIntervalToLastSuccess() and
        // doubleTransferIntervalDueToBTFailure().
        int currentsavedInterval = FPUtilities.getInt(FPManager.instance().context(),
                "FILE_TRANSFER_SUCCESSFUL_INTERVAL_KEY", 10);
        int newsavedInterval = obFileTransferWriteInterval;

        // Saved 10 and current 25 stores 25; a current value of 130 keeps 10.
        if (currentsavedInterval != newsavedInterval) {

            if (newsavedInterval <= 100) // intervals above 100ms are not saved
            {
                FPLogFilter.i(TAG, "Overwriting default write interval from " +
                        currentsavedInterval + " to " + newsavedInterval);

                FPUtilities.saveInt(FPManager.instance().context(),
                        "FILE_TRANSFER_SUCCESSFUL_INTERVAL_KEY", newsavedInterval);
            }
        }
    }

    /**
     * Checks if the current firmware transfer/upgrade status is one of the active
     * transfer/upgrade states (advert, connection interval setup, starting, sending, sent,
     * verifying or restarting).
     *
     * @return true if the upgrade is in progress, false if otherwise
     */
    public boolean isInFWUpgradeMode() {
        // A null status counts as not upgrading, as do states such as NOT_INITIALIZED, CANCELING,
        // FAILED and REBOOTING.
        boolean success = false;
        if (obFirmwareUpgradeStatus != null) {
            switch (obFirmwareUpgradeStatus) {
                case RESTARTING_TRANSFER_ADVERT:
                case ADVERT_SENT:
                case INIT_CONN_INTV:
                case WAITING_FOR_INTV_RECONN:
                case WAITING_TO_RESTART_AFTER_RECONN:
                case STARTING_WAITING_FOR_READ:
                case STARTING:
                case SENDING:
                case SENT:
                case VERIFYING:
                case RESTARTING_TRANSFER_CANCELING:
                    success = true;
                    break;
            }
        }

        return success;
    }

    /**
     * Gets the transfer info
     *
     * @return FPFileTransferInfo object
     */
    public FPFileTransferInfo getTransferInfo() {
        return obTransferInfo;
    }

    /**
     * True only while packets are streaming, not during the setup or verify phases.
     */
    public boolean isSendingFWFile() {
        return obFirmwareUpgradeStatus == FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.SENDING;
    }

    public void stopTransfer() {
        // Goes through the FAILED handling: stops the loop, notifies the UI and restores the saved
        // interval.
        setFirmwareUpgradeStatus(FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.FAILED);
        FPLogFilter.i(TAG, "Stopping file transfer for " + obUUID);
    }

    /**
     * Starts the loop that writes the file packets out to the listener
     */
    public void startTransfer() {
        FPLogFilter.i(TAG, "Transfer about to start");
        if (obFirmwareUpgradeStatus != FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.STARTING_WAITING_FOR_READ) {
            FPLogFilter.e(TAG, "calling startTransfer() too early. Currently in state " +
                    obFirmwareUpgradeStatus);
        } else {
            // Set directly rather than through setFirmwareUpgradeStatus(), so no status log or
            // side effect runs.
            obFirmwareUpgradeStatus = FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.SENDING;

            obTransferInfo.transferStarted();

            obFPFileTransferListener.get().transferStarted();

            // Logging drops to warnings and errors while packets stream; finished() and the
            // CANCELING status restore DEBUG.
            FPLogFilter.LOG_LEVEL = FPLogFilter.API_LOG_LEVEL.WARN_ERRORS;

            startLoop();
        }
    }

    /**
     * Start the loop
     */
    private void startLoop() {
        // IDLE lets the first tick, which runs with zero delay, send a packet at once.
        obWriteStatus = WRITE_STATUS.IDLE;
        FPLogFilter.i(TAG, "Starting loop with a " + obFileTransferWriteInterval + "ms interval");
        // A tick sends only when the last packet was acknowledged, so at a 10ms interval at most
        // 100 packets go out per second.
        obTickExecutor = obExecutor.scheduleAtFixedRate(obSendNextPacketRunnable, 0,
                obFileTransferWriteInterval, TimeUnit.MILLISECONDS);
    }


    /**
     * Called for each write acknowledgement; it reports progress and either frees the next tick or
     * finishes the transfer.
     */
    public void packetSent() {
        // Only handle write acknowledgements while sending
        if (obFirmwareUpgradeStatus == FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.SENDING) {
            FPUIFirmwareUpgradeListener uiListener = obFPUIFirmwareUpgradeListener != null ? obFPUIFirmwareUpgradeListener.get() : null;
            if (uiListener != null) {
                uiListener.transferProgress(obTransferInfo, obFileTransferWriteInterval);
            }
            // For a 1000-byte image in 20-byte packets, the first 49 acknowledgements set IDLE and
            // the 50th calls finished().
            if (obTransferInfo.getSentBytes() < obTransferInfo.getTotalBytes()) {
                synchronized (this) {
                    obWriteStatus = WRITE_STATUS.IDLE;
                }
            } else if (obTransferInfo.getSentBytes() == obTransferInfo.getTotalBytes()) {
                finished();
            } else {
                Log.e(TAG, "Error: Sent " + obTransferInfo.getSentBytes() + " / " + obTransferInfo.getTotalBytes());
            }
        } else {
            Log.w(TAG, "Received packetSent(). Status is now " + obFirmwareUpgradeStatus);
        }
    }


    /**
     * Called by the tick once ten consecutive ticks have missed an acknowledgement; it reports a
     * zero interval to the UI and defers the decision by five seconds.
     */
    private void handleMissedTicks() {
        Log.w(TAG, "handleMissedTicks() called for " + obMissedTimeouts + " with interval " + obFileTransferWriteInterval);
        FPUIFirmwareUpgradeListener uiListener = obFPUIFirmwareUpgradeListener != null ? obFPUIFirmwareUpgradeListener.get() : null;
        if (uiListener != null) {
            uiListener.transferProgress(obTransferInfo, 0);
        }
        synchronized (this) {
            // An acknowledgement that arrived in the meantime left IDLE, which packetTimedOut()
            // treats as recovered.
            if (obWriteStatus == WRITE_STATUS.WAITING_FOR_WRITE_RESPONSE) {
                obWriteStatus = WRITE_STATUS.TIMEOUT;
            }
        }
        cancelLoop();
        obExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                packetTimedOut();
            }
        }, 5, TimeUnit.SECONDS); // wait 5 seconds before handling the timeout
    }

    /**
     * Stop the thread that writes stuff out
     */
    private void cancelLoop() {
        // Stays true when no loop is running, so nothing is logged as an error.
        boolean success = true;

        if (obTickExecutor != null) {
            // cancel(true) interrupts a tick that is running at that moment.
            success = obTickExecutor.cancel(true);
            FPLogFilter.i(TAG, "Successfully cancelled tick executor");
            obTickExecutor = null;
        }

        if (!success) {
            Log.e(TAG, "Could not cancel request");
        }
    }

    /**
     * Handles a packet timeout. Resumes the loop if the packet came back in the meantime,
     * otherwise increases the write interval and restarts the transfer.
     */
    private void packetTimedOut() {
        FPLogFilter.d(TAG, "Handling packet timeout");
        // The loop was already cancelled by handleMissedTicks().
        obTickExecutor = null;

        // A transfer that finished or changed state during the five-second wait is left alone.
        if (obFirmwareUpgradeStatus != FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.SENDING) {
            Log.w(TAG, "Already sent all packets");
        } else if (obWriteStatus == WRITE_STATUS.IDLE) {
            Log.i(TAG, "Packet came back during timeout");
            startLoop();
        } else {
            float percentage = obTransferInfo.getProgressPercentage();
            // Interval 10 becomes 20 below 25%, 15 below 50%, and 13 from 50% onward.
            if (percentage < 25) {
                obFileTransferWriteInterval += 10;
            } else if (percentage < 50) {
                obFileTransferWriteInterval += 5;
            } else {
                obFileTransferWriteInterval += 3;
            }
            Log.w(TAG, "Packet failed to send at " + percentage + "%. Increasing interval to " +
                    obFileTransferWriteInterval);
            // Restarts from the beginning with the larger interval still in place.
            restartTransfer();
        }
    }


    /**
     * Raises the write interval by 5ms, up to 40ms, and saves it as the default
     */
    public void doubleTransferIntervalDueToBTFailure() {
        // 30 becomes 35; 37 is capped at 40; at 40 or above nothing changes and nothing is saved.
        int increaseBy = 5;
        int newInterval = obFileTransferWriteInterval + increaseBy;
        int maxInterval = 40;

        if (obFileTransferWriteInterval < maxInterval) {
            if (newInterval <= maxInterval) {
                obFileTransferWriteInterval = newInterval;
            } else {
                obFileTransferWriteInterval = maxInterval;
            }

            // Saved immediately, unlike setNewTransferInterval(), which saves only after a full
            // transfer.
            FPUtilities.saveInt(FPManager.instance().context(),
                    "FILE_TRANSFER_SUCCESSFUL_INTERVAL_KEY",
                    obFileTransferWriteInterval);
        }
    }

    /**
     * Restarts the transfer. Marks the sent data as failed, switches to the
     * RESTARTING_TRANSFER_CANCELING status and sends a cancel request to the peripheral.
     */
    public void restartTransfer() {
        FPLogFilter.i(TAG, "Restarting transfer for " + obUUID);
        // Reset the status
        obTransferInfo.sentFailed();
        setFirmwareUpgradeStatus(FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.RESTARTING_TRANSFER_CANCELING);
        // The cancel goes out at once rather than through scheduleCancelRequest(), so the status
        // stays RESTARTING_TRANSFER_CANCELING instead of CANCELING.
        sendCancelRequest();
    }

    /**
     * Sends the advert and schedules the start request for the restarted transfer
     */
    private void continueTransferRestart() {
        // The start request follows five seconds later; it passes its isInFWUpgradeMode() check
        // because RESTARTING_TRANSFER_ADVERT counts as upgrade mode.
        byte[] advert = {0x5};
        obFPFileTransferListener.get().sendFileTransferInfrastructureRequest(advert);
        obExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                sendStartRequest();
            }
        }, 5, TimeUnit.SECONDS);
    }

    private void finished() {
        // SENT is set directly, without the side effects of setFirmwareUpgradeStatus().
        obFirmwareUpgradeStatus = FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.SENT;
        cancelLoop();

        FPLogFilter.LOG_LEVEL = FPLogFilter.API_LOG_LEVEL.DEBUG;

        FPLogFilter.i(TAG, "Finished with interval " + obFileTransferWriteInterval);

        obTransferInfo.transferFinished();
        obTransferInfo.setTransferSucceeded(true);


        // The UI is given null here; the filled transfer info comes through transferResultReady()
        // on UPGRADE_SUCCEEDED.
        obFPFileTransferListener.get().transferFinished();
        obFPUIFirmwareUpgradeListener.get().transferFinished(null);
    }

    private void resetIntervalToLastSuccess() {
        FPLogFilter.d(TAG, "resetIntervalToLastSuccess() called");
        // Falls back to 10ms when no interval has been saved.
        obFileTransferWriteInterval = FPUtilities.getInt(FPManager.instance().context(),
                "FILE_TRANSFER_SUCCESSFUL_INTERVAL_KEY", 10);
    }

    /**
     * Cancels any pending cancel request and schedules the connection interval change request
     * for the file transfer in 3 seconds
     */
    public void scheduleIntervalChangeRequestForFileTransfer() {
        // Together with scheduleCancelRequest(), this keeps only the later of a pending cancel and
        // a pending interval change.
        if (obFutureCancelRequest != null)
        {
            boolean success = obFutureCancelRequest.cancel(true);
            if (success) {
                FPLogFilter.i(TAG, "Cancelled scheduled FT cancel request for " + obUUID);
            } else {
                FPLogFilter.w(TAG, "Failed to cancel scheduled FT cancel request for " + obUUID);
            }
            obFutureCancelRequest = null;
        }

        FPLogFilter.v(TAG, "Scheduling scheduleIntervalChangeRequestForFileTransfer() for " + obUUID);
        obFutureResetParamRequest = obExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                sendIntervalChangeRequestForFileTransfer();
            }
        }, 3, TimeUnit.SECONDS);
    }

    public void scheduleVerifyRequest() {
        FPLogFilter.i(TAG, "Scheduling verify() for " + obUUID);
        // After five seconds, sendVerifyRequest() saves the interval before switching to
        // VERIFYING.
        obExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                sendVerifyRequest();
            }
        }, 5, TimeUnit.SECONDS);
    }

    public void scheduleRebootRequest() {
        FPLogFilter.i(TAG, "Scheduling scheduleRebootRequest() for " + obUUID);
        obExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                sendRebootRequest();
            }
        }, 3, TimeUnit.SECONDS);
    }

    /**
     * Switches to the CANCELING status, cancels any pending parameter change request and
     * schedules the cancel request in 3 seconds
     */
    public void scheduleCancelRequest() {
        // Set first, which also restores DEBUG logging. An interval change that escapes
        // cancellation then skips itself, because CANCELING is not an upgrade-mode state.
        setFirmwareUpgradeStatus(FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.CANCELING);
        if (obFutureResetParamRequest != null) {
            boolean success = obFutureResetParamRequest.cancel(true);
            if (success) {
                FPLogFilter.i(TAG, "Cancelled scheduled FT param change request for " + obUUID);
            } else {
                FPLogFilter.w(TAG, "Failed to cancel scheduled FT param change request for " + obUUID);
            }
        }
        obFutureCancelRequest = obExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                sendCancelRequest();
            }
        }, 3, TimeUnit.SECONDS);
    }

    /**
     * Sends the start request with the file size and CRC to the peripheral
     */
    public void sendStartRequest() {
        // Outside upgrade mode nothing is sent; a missing or empty image also sends nothing and
        // leaves the status unchanged.
        if (!isInFWUpgradeMode()) {
            FPLogFilter.w(TAG, "Not sending start request because we are in state " + obFirmwareUpgradeStatus);
        } else {
            FPLogFilter.i(TAG, "sendStartRequest() called for " + obUUID);
            if (obFileBytes != null && obFileBytes.length != 0) {
                setFirmwareUpgradeStatus(FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.STARTING);
                // Layout: opcode byte, four size bytes in little-endian order, then two bytes from
                // the CRC array taken from index 3, then index 2.
                byte[] startRequest = new byte[7];
                // 4 byte big-endian size of the file, written out little-endian below
                byte[] sizeBytes = ByteBuffer.allocate(4).putInt(obFileBytes.length).array();
                byte[] crcBytes = FPUtilities.calculateCrc16(obFileBytes);
                startRequest[0] = 0x6;
                // For a 128000-byte image, sizeBytes is 00 01 F4 00, so request bytes one to four
                // become 00 F4 01 00.
                startRequest[1] = sizeBytes[3];
                startRequest[2] = sizeBytes[2];
                startRequest[3] = sizeBytes[1];
                startRequest[4] = sizeBytes[0];
                startRequest[5] = crcBytes[3];
                startRequest[6] = crcBytes[2];
                obFPFileTransferListener.get().sendFileTransferInfrastructureRequest(startRequest);
            }
        }
    }


    private void sendCancelRequest() {
        // Cleared because the scheduled request has now run, so
        // scheduleIntervalChangeRequestForFileTransfer() has nothing to cancel.
        obFutureCancelRequest = null;
        FPLogFilter.i(TAG, "sendCancelRequest() called for " + obUUID);
        byte[] cancelRequest = {0x7};
        obFPFileTransferListener.get().sendFileTransferInfrastructureRequest(cancelRequest);
    }

    private void sendIntervalChangeRequestForFileTransfer() {
        // Cleared because the scheduled request has now run, so scheduleCancelRequest() has
        // nothing to cancel.
        obFutureResetParamRequest = null;

        if (!isInFWUpgradeMode()) {
            FPLogFilter.w(TAG, "Not sending FW interval change because we are in state " +
                    obFirmwareUpgradeStatus);
        } else {
            FPLogFilter.v(TAG, "setFileTransferConnectionInterval() called for " + obUUID);
            // opcode 0x0B followed by 0A 00 14 00 00 F4 01, the same 8 bytes as FPFirmwareUpdateManager's
            // connIntervalRequest
            setFirmwareUpgradeStatus(FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.INIT_CONN_INTV);
            obFPFileTransferListener.get().sendFileTransferInfrastructureRequest(new byte[]{0x0B, 0x0A, 0x00, 0x14, 0x00, 0x00, (byte) 0xF4, 0x01});
        }
    }

    private void sendVerifyRequest() {
        FPLogFilter.v(TAG, "sendVerifyRequest() called for " + obUUID);
        // Stores the interval that carried the whole image before verification starts.
        setNewTransferInterval();
        setFirmwareUpgradeStatus(FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.VERIFYING);
        obFPFileTransferListener.get().sendFileTransferInfrastructureRequest(new byte[]{0x8});
    }

    private void sendRebootRequest() {
        FPLogFilter.v(TAG, "sendRebootRequest() called for " + obUUID);
        setFirmwareUpgradeStatus(FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.REBOOTING);
        obFPFileTransferListener.get().sendFileTransferInfrastructureRequest(new byte[]{0x9});
    }

    /**
     * Runs on every tick of the fixed-rate loop: it counts a missed acknowledgement, idles while
     * timed out, or sends the next slice of the image.
     */
    private Runnable obSendNextPacketRunnable = new Runnable() {
        @Override
        public void run() {
            if (obWriteStatus == WRITE_STATUS.WAITING_FOR_WRITE_RESPONSE) {
                obMissedTimeouts++;
                // Equality rather than at-least, so one stall triggers handleMissedTicks() only
                // once.
                if (obMissedTimeouts == MISSED_CALLBACKS_BEFORE_TIMEOUT) {
                    handleMissedTicks();
                }
            } else if (obWriteStatus == WRITE_STATUS.TIMEOUT) {
                Log.e(TAG, "Not sending because we are timed out");
            } else {
                obMissedTimeouts = 0;
                // Set before sending, so an acknowledgement that arrives during the send is not
                // overwritten back to waiting.
                obWriteStatus = WRITE_STATUS.WAITING_FOR_WRITE_RESPONSE;
                int numBytesToSend = obTransferInfo.getNumOfBytesForNextPacket();
                // A value of 0 means no data remains.
                if (numBytesToSend != 0) {
                    byte[] filePacket = new byte[numBytesToSend];

                    // Copies from the current sent offset: with 200 bytes sent and a 20-byte
                    // packet, bytes 200 to 219 go out and the count becomes 220 before the send,
                    // so packetSent() sees the updated total.
                    System.arraycopy(obFileBytes, obTransferInfo.getSentBytes(), filePacket, 0, numBytesToSend);

                    obTransferInfo.sentPacket(filePacket.length);
                    obFPFileTransferListener.get().sendFilePacket(filePacket);
                } else {
                    Log.w(TAG, "No more packets to send");
                }
            }
        }
    };

    /**
     * Builds the asset file name of the firmware to upgrade to
     *
     * @return String with the firmware file to load
     */
    private String getFirmwareFileName() {
        // Stays null when the peripheral's model is unknown.
        String returnString = null;

        FPModel model = FPManager.instance().getModel(obUUID);

        if (model != null) {
            String inputString = model.getFirmwareFileName();
            int modelNameInt = model.getLatestFirmwareVersion();
            // 'b' when the current bank is 0, otherwise 'a'
            int bankByteInt = model.getCurrentFirmwareBank() == 0 ? 98 : 97;
            char bankChar = (char) bankByteInt;

            // The model's file name is a format pattern, filled with the latest firmware version
            // and then the bank character.
            returnString = String.format(inputString, modelNameInt, bankChar);
        }

        return returnString;
    }
}
