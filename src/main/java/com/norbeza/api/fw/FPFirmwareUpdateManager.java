/*
 * Drives a firmware upload to one peripheral. startUpgrade stores the image, and timed requests
 * plus outside setStatus calls move a status field through its stages; each status change can arm
 * a timeout, stop the send loop or broadcast an Intent carrying the transfer's bundle. During
 * SENDING, a fixed-rate task on a single-thread scheduler copies the next slice of the image to
 * the listener, then waits for onPacketSent before sending again. Ten ticks without that
 * acknowledgement stop the loop, and onTimeout later resumes it or widens the interval and
 * restarts the file. startUpgrade must run before any status change that touches transferInfo.
 */
package com.norbeza.api.fw;

import android.content.Intent;
import android.os.Handler;

import com.norbeza.api.FPApiApplication;
import com.norbeza.api.ble.FPManager;
import com.norbeza.api.constants.FPBLEFileTransferConstants;
import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.models.FPModel;
import com.norbeza.api.models.file_transfer.FPFileTransferInfo;
import com.norbeza.api.utilities.FPLogger;
import com.norbeza.api.utilities.FPUtilities;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FPFirmwareUpdateManager
{
    private final static String logTag = FPFirmwareUpdateManager.class.getSimpleName();

    /**
     * Shared by every instance and keyed by peripheral id; entries are put only on
     * UPGRADE_SUCCEEDED, so a later success for the same peripheral replaces the earlier entry.
     */
    private static HashMap<String, FPFileTransferInfo> completedTransfers = new HashMap<>();

    /**
     * Control opcodes go through sendFileTransferInfrastructureRequest, and image slices go
     * through sendFilePacket.
     */
    public interface FileTransferListener
    {
        void sendFileTransferInfrastructureRequest(final byte[] request);
        void sendFilePacket(final byte[] packet);
        void transferStarted();
        void transferFinished();
    }

    /**
     * Sent unchanged by sendIntervalChangeRequest; the array is static and shared, so it must not
     * be modified.
     */
    private static final byte[] connIntervalRequest = new byte[] {0x0B, 0x0A, 0x00, 0x14, 0x00, 0x00, -12, 0x01};

    /**
     * Held weakly so the manager does not keep the listener alive.
     */
    private WeakReference<FileTransferListener> listenerRef;
    private String peripheralId;
    private FPFileTransferInfo transferInfo;
    /**
     * Mostly changed through setStatusWithMessage, but startTransfer2 and completeTransfer assign
     * it directly and so skip that method's side effects.
     */
    private FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS status;
    /**
     * The image given to startUpgrade; each file packet is a slice starting at the transfer's
     * sent-byte count.
     */
    private byte[] firmwareData;
    /**
     * At most one timeout is pending at a time; the null check in scheduleTimeout enforces this,
     * and cancelTimeoutTask clears it.
     */
    private Runnable timeoutTask;
    private Handler handler;
    /**
     * Runs the send loop, onTimeout and every delayed request on one worker thread, so these never
     * overlap each other.
     */
    private ScheduledExecutorService scheduler;
    private Runnable progressCheckTask;

    private ScheduledFuture loopFuture;
    private ScheduledFuture intervalChangeFuture;
    private ScheduledFuture cancelFuture;

    /**
     * Milliseconds between send ticks, read from storage with a default of 20 and raised on
     * timeouts.
     */
    private int packetInterval;

    public FPFirmwareUpdateManager(final FileTransferListener listener, final String uuid)
    {
        listenerRef = new WeakReference<>(listener);
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        // An idle worker thread ends after the keep-alive, so an abandoned manager does not hold one.
        executor.setKeepAliveTime(5, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
        scheduler = executor;
        // The no-argument Handler binds to the calling thread's Looper, so the manager must be
        // built on a Looper thread; timeout and progress checks then run there, not on the
        // scheduler.
        handler = new Handler();

        peripheralId = uuid;
        loadInterval();
        status = FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.NOT_INITIALIZED;
    }

    /**
     * Returns null when no successful transfer has been recorded for that peripheral.
     */
    public static FPFileTransferInfo getCompletionFileTransferInfo(final String peripheralUUID)
    {
        if (completedTransfers != null && completedTransfers.containsKey(peripheralUUID))
        {
            return completedTransfers.get(peripheralUUID);
        }

        return null;
    }

    private void setStatusWithFlag(FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS updateneds_status, boolean isUiAction)
    {
        setStatusWithMessage(updateneds_status, null, isUiAction);
    }

    public void setStatus(FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS updateneds_status)
    {
        setStatusWithMessage(updateneds_status, null, false);
    }

    public void setStatus(FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS updateneds_status, String message)
    {
        setStatusWithMessage(updateneds_status, message, false);
    }

    /**
     * Does nothing when the status is unchanged, so repeated calls neither record the message nor
     * fire the side effects again. Statuses without a case below, such as SENDING or REBOOTING,
     * only update the field.
     */
    public void setStatusWithMessage(FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS updateneds_status, String message, boolean isUiAction)
    {
        if (status != updateneds_status)
        {
            status = updateneds_status;
            // transferInfo stays null until startUpgrade, so the message and flag are dropped
            // before then.
            if (transferInfo != null)
            {
                transferInfo.setMessage(message);
                transferInfo.setUserTriggered(isUiAction);
            }

            new StringBuilder()
            .append("[FW_PROCESS] Setting firmware upgrade status for ")
            .append(peripheralId)
            .append(" to ")
            .append(status);

            switch (status)
            {
                case INIT_CONN_INTV:
                case WAITING_TO_RESTART_AFTER_RECONN:
                case WAITING_FOR_INTV_RECONN:
                case ADVERT_SENT:
                    // Arms a 110 s disconnect check; if a timeout is already pending, this request
                    // is ignored and the earlier one stands.
                    scheduleTimeout(110000);
                    break;

                case FAILED:
                FPManager.instance().markFirmwareUpdateFinished(peripheralId);

                cancelLoop();


                // This dereferences transferInfo, so failing before startUpgrade would throw.
                transferInfo.setTransferResult(FPFileTransferInfo.FP_FILE_TRANSFER_RESULT.FAILURE);
                broadcast("FP_FIRMWARE_UPDATE_TRANSFER_FINISHED_NOTIF");
                // Restores the stored interval, discarding any increases made during this run.
                loadInterval();
                break;

                case FILE_TRANSFER_DISCONNECTED:
                FPManager.instance().markFirmwareUpdateFinished(peripheralId);

                cancelLoop();
                transferInfo.setTransferResult(FPFileTransferInfo.FP_FILE_TRANSFER_RESULT.FAILURE);
                broadcast("FP_FIRMWARE_UPDATE_TRANSFER_DISCONNECTION");
                loadInterval();
                break;

                case RESTARTING_TRANSFER_ADVERT:
                    // Sends the query and then, 5 s later, the start request.
                    sendQueryRequest();
                    break;

                case UPGRADE_SUCCEEDED:
                    transferInfo.setTransferResult(FPFileTransferInfo.FP_FILE_TRANSFER_RESULT.SUCCESS);
                    // Records the result in the shared map so that getCompletionFileTransferInfo
                    // can return it after this manager is gone.
                    completedTransfers.put(peripheralId, transferInfo);
                    broadcast("FP_FIRMWARE_UPDATE_COMPLETE_NOTIF");
                    cancelTimeoutTask();
                    break;

                case CANCELING:
                    // Only stops the loop; cancelWithStatus sends the actual cancel opcode 3 s
                    // later.
                    cancelLoop();
                    broadcast("FP_FIRMWARE_UPDATE_CANCELLING");
                    break;

                case VERIFYING:
                    // Allows 60 s for verification, unless an earlier timeout is still pending.
                    scheduleTimeout(60000);
                    break;

                case STARTING:
                    // Reaching STARTING drops any pending disconnect check left from the preceding
                    // setup stages.
                    cancelTimeoutTask();
                    break;

            }
        }
    }

    private void broadcast(final String action)
    {
        broadcastWithInterval(action, 0);
    }

    /**
     * Every broadcast carries the transfer bundle, the peripheral id and an interval, which is 0
     * except for progress reports made while sending.
     */
    private void broadcastWithInterval(final String action, int intervalMillis)
    {
        Intent intent = new Intent(action);
        intent.putExtra("FP_BUNDLE_KEY", transferInfo.getBundle());
        intent.putExtra(FPModel.UUID_KEY, peripheralId);
        intent.putExtra("FP_FILE_TRANSFER_INTERVAL_KEY", intervalMillis);

        FPApiApplication.instance().sendBroadcast(intent);
    }

    public FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS getStatus()
    {
        return status;
    }

    /**
     * Does not change status. Null data yields a zero-length transfer, which sendStartRequest2
     * later refuses to start.
     */
    public void startUpgrade(byte[] data)
    {
        new StringBuilder()
        .append("Attempting to upgrade ")
        .append(peripheralId);

        firmwareData = data;
        int length = (firmwareData != null ? firmwareData.length : 0);

        transferInfo = new FPFileTransferInfo(length);
        retryCount = 0;
    }

    /**
     * Stores the interval only if it differs from the stored value and is at most 100 ms. For
     * example, with 20 stored, 33 is saved but 120 is not.
     */
    private void persistInterval()
    {
        int prevInterval = FPUtilities.getInt("FILE_TRANSFER_SUCCESSFUL_INTERVAL_KEY", 20);

        boolean changed = (prevInterval != packetInterval && packetInterval <= 100);

        if (changed)
        {
            new StringBuilder()
            .append("Overwriting default write interval from ")
            .append(prevInterval)
            .append(" to ")
            .append(packetInterval);
            FPUtilities.saveInt("FILE_TRANSFER_SUCCESSFUL_INTERVAL_KEY", packetInterval);
        }
    }

    /**
     * True for the eleven setup, sending and verifying states; sendStartRequest2 and
     * sendIntervalChangeRequest use it as their guard.
     */
    public boolean isTransferActive()
    {
        (new Object[1])[0] = (status == null) ? "NULL" : status;

        boolean result;

        switch (status)
        {
            case ADVERT_SENT:   // fall through
            case INIT_CONN_INTV:  // fall through
            case WAITING_FOR_INTV_RECONN:  // fall through
            case WAITING_TO_RESTART_AFTER_RECONN: // fall through
            case STARTING:      // fall through
            case RESTARTING_TRANSFER_ADVERT:  // fall through
            case VERIFYING:    // fall through
            case STARTING_WAITING_FOR_READ: // fall through
            case SENDING:  // fall through
            case SENT: // fall through
            case RESTARTING_TRANSFER_CANCELING:
                result = true;
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    public FPFileTransferInfo getTransferInfo()
    {
        return transferInfo;
    }

    public boolean isSending()
    {
        return (status == FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.SENDING);
    }

    /**
     * Going through FAILED stops the loop, restores the interval and broadcasts the finish with a
     * failure result.
     */
    public void stopTransfer()
    {
        setStatus(FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.FAILED);
        new StringBuilder()
        .append("Stopping file transfer for ")
        .append(peripheralId);
    }

    /**
     * Valid only from STARTING_WAITING_FOR_READ. It sets SENDING directly, so no timeout or
     * broadcast accompanies the switch.
     */
    public void startTransfer2()
    {
        if (status != FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.STARTING_WAITING_FOR_READ)
        {
            FPLogger.e(logTag, "calling startTransfer() too early. Currently in state " + status);
            return;
        }

        status = FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.SENDING;
        transferInfo.transferStarted();

        listenerRef.get().transferStarted();
        startSendLoop();
    }

    /**
     * Resetting loopState lets the first tick, which runs immediately, send a packet. Each call
     * creates a new future that replaces loopFuture.
     */
    private void startSendLoop()
    {
        loopState = LoopState.WAITING_FOR_ACK;
        new StringBuilder()
        .append("Starting loop with a ")
        .append(packetInterval)
        .append("ms interval");
        loopFuture = scheduler.scheduleAtFixedRate(sendTask, 0, packetInterval, TimeUnit.MILLISECONDS);
    }

    private Runnable sendTask = new Runnable()
    {
        @Override
        public void run()
        {
            // The previous packet is still unacknowledged, so the tick only counts toward a
            // timeout.
            if (loopState == LoopState.PACKET_IN_FLIGHT)
            {
                missedTicks++;

                // At 20 ms per tick, this fires about 200 ms after the last send. It fires only on
                // the tenth tick, because handleMissedTicks2 then stops the loop.
                if (missedTicks == 10)
                {
                    handleMissedTicks2();
                }
                return; // return here to avoid setting missedTicks=0.
            }
            else if (loopState == LoopState.TIMED_OUT)
            {
                FPLogger.e(logTag, "Not sending because we are timed out");
                return;
            }

            missedTicks = 0;
            loopState = LoopState.PACKET_IN_FLIGHT;

            // add packet size to transferInfo so that we can calculate our progress
            int bytesForNextPacket = transferInfo.getNumOfBytesForNextPacket();

            // With nothing left, the state stays PACKET_IN_FLIGHT, so later ticks count as missed.
            if (bytesForNextPacket == 0)
            {
                FPLogger.w(logTag, "No more packets to send");
            }
            else
            {
                byte[] packet = new byte[bytesForNextPacket];
                // Copies before sentPacket advances the offset; reversing the two calls would skip
                // a slice.
                System.arraycopy(firmwareData, transferInfo.getSentBytes(), packet, 0, bytesForNextPacket);

                // Counting the bytes before handing the packet over keeps progress and
                // onPacketSent's comparison in step with what was sent.
                transferInfo.sentPacket(bytesForNextPacket);
                listenerRef.get().sendFilePacket(packet);
            }
        }
    };

    private final static class LoopState
    {
        public static final int WAITING_FOR_ACK = 1;
        public static final int PACKET_IN_FLIGHT = 2;
        public static final int TIMED_OUT =3;
        private static final int[] ALL_STATES = {WAITING_FOR_ACK, PACKET_IN_FLIGHT, TIMED_OUT};
    }

    /**
     * Shared between the scheduler thread, which sets PACKET_IN_FLIGHT, and onPacketSent, which
     * clears it.
     */
    private int loopState;
    private int missedTicks = 0;

    /**
     * Acknowledges the last packet: it reports progress with the current interval, then either
     * frees the loop or finishes once every byte has gone.
     */
    public void onPacketSent()
    {
        if (status == FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.SENDING)
        {
            broadcastWithInterval("FP_FIRMWARE_UPDATE_TRANSFER_PROGRESS_NOTIF", packetInterval);

            if (transferInfo.getSentBytes() < transferInfo.getTotalBytes())
            {
                // Clearing the flag lets the next tick send the following slice.
                loopState = LoopState.WAITING_FOR_ACK;
            }
            else if (transferInfo.getSentBytes() == transferInfo.getTotalBytes())
            {
                completeTransfer();
            }
            else
            {
                FPLogger.e(logTag, "Error: Sent " + transferInfo.getSentBytes() + " / " + transferInfo.getTotalBytes());
            }
        }
        else
        {
            FPLogger.w(logTag, "Received packetSent(). Status is now " + status);
        }
    }

    /**
     * Stops sending and, after 5 s, lets onTimeout decide. If onPacketSent arrived in the
     * meantime, loopState is WAITING_FOR_ACK and the loop resumes; otherwise the transfer
     * restarts.
     */
    private void handleMissedTicks2()
    {
        FPLogger.w(logTag, "handleMissedTicks() called for " + missedTicks + " with interval " + packetInterval);
        broadcastWithInterval("FP_FIRMWARE_UPDATE_TRANSFER_PROGRESS_NOTIF", 0);
        loopState = LoopState.TIMED_OUT;
        cancelLoop();

        // Counts timeouts since the last interval increase; onTimeout widens the interval once
        // this reaches 2.
        retryCount++;

        scheduler.schedule(new Runnable()
        {
            @Override
            public void run()
            {
                onTimeout();
            }
        }, 5, TimeUnit.SECONDS);

    }

    private void cancelLoop()
    {
        // Starts true so that having no loop to cancel is not logged as an error; cancel returns
        // false for a future that already finished.
        boolean cancelled = true;

        if (loopFuture != null)
        {
            cancelled = loopFuture.cancel(true);
            loopFuture = null;
        }

        if (!cancelled)
        {
            FPLogger.e(logTag, "[FW_PROCESS] Could not cancel request");
        }
    }

    /**
     * Looks up a localized message by resource name, where an id of 0 means none was found, and
     * fails the transfer as disconnected. If that status is already set, setStatus changes
     * nothing.
     */
    public void onDisconnected()
    {
        FPLogger.w(logTag, "[FW_PROCESS] Marking FW update process as FAILED due connectivity issues.");
        int strId = FPUtilities.getStringId("firmware_completion_status_disconnected");
        String errorMsg = null;

        if (strId > 0)
        {
            errorMsg = FPApiApplication.instance().getString(strId);
        }

        FPManager.instance().setWaitingFwCompletion(peripheralId, true);
        setStatus(FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.FILE_TRANSFER_DISCONNECTED, errorMsg);
    }

    /**
     * Runs on the scheduler thread 5 s after a missed-tick timeout.
     */
    private void onTimeout()
    {
        loopFuture = null;

        FPLogger.w(logTag, "[FW_PROCESS] Timed Out with FW Status : %s", status.name());

        FPManager fpManager = FPManager.instance();
        FPModel fpModel = fpManager.getModel(peripheralId);

        FPLogger.w(logTag, "[FW_PROCESS] Timed Out with Model Conn Status : %s", (fpModel == null) ? "NULL" : fpModel.getPeripheralConnStatus().name());

        // Snapshots the current progress so the check 3 s later can tell whether any bytes moved.
        scheduleProgressCheck(FPManager.instance().getFwTransferProgess(peripheralId));

        if (loopState == LoopState.WAITING_FOR_ACK)
        {
            (new Object[1])[0] = retryCount;

            // For example, the second late acknowledgement in a row reaches 2 here, widens the
            // interval and resets the count to 0.
            if (retryCount >= 2)
            {
                increaseInterval();
            }

            startSendLoop();
        }
        else
        {
            increaseInterval();
            // restart the file transfer with new interval
            restartTransfer();
        }
    }

    /**
     * Arms at most one pending check. If progress has not risen above the snapshot after 3 s, say
     * 42.0 then and 42.0 now, the peripheral is treated as disconnected.
     */
    private void scheduleProgressCheck(final float currentProgress)
    {
        if (progressCheckTask == null)
        {
            progressCheckTask = new Runnable()
            {
                @Override
                public void run()
                {
                    // no progress since the timeout means the peripheral is gone
                    if (FPManager.instance().getFwTransferProgess(peripheralId) <= currentProgress)
                    {
                        onDisconnected();
                    }

                    handler.removeCallbacks(progressCheckTask);
                    progressCheckTask = null;
                }
            };

            handler.postDelayed(progressCheckTask, 3000);
        }
    }

    /**
     * Synchronized with scheduleTimeout because status changes arrive from both the scheduler and
     * the Handler thread.
     */
    private synchronized void cancelTimeoutTask()
    {
        if (timeoutTask != null)
        {
            handler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    /**
     * A later request with a different duration is ignored until the pending task fires or is
     * cancelled. When it fires, it fails the update only if the peripheral is not connected.
     */
    private synchronized void scheduleTimeout(int timeoutMs)
    {
        if (timeoutTask == null)
        {
            timeoutTask = new Runnable()
            {
                @Override
                public void run()
                {
                    FPManager fpManager = FPManager.instance();
                    FPModel fpModel = fpManager.getModel(peripheralId);

                    // only fail the update if we aren't connected
                    if (!fpManager.isPeripheralsConnected(peripheralId) || fpModel == null
                        || fpModel.getPeripheralConnStatus() != FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED)
                    {
                        onDisconnected();
                    }

                    // Clearing the task either way lets a later status arm a fresh timeout.
                    cancelTimeoutTask();
                }
            };

            handler.postDelayed(timeoutTask, timeoutMs);
        }
    }

    private int retryCount;

    /**
     * Widens the interval more early in the file. For example, from 20 ms it becomes 30 below 25
     * %, 25 below 50 %, and 23 otherwise. The new value is persisted only later, by
     * persistInterval.
     */
    private void increaseInterval()
    {
        retryCount = 0;
        float p = transferInfo.getProgressPercentage();

        if (p < 25.0f)
        {
            packetInterval += 10;
        }
        else if (p < 50.0f)
        {
            packetInterval += 5;
        }
        else
        {
            packetInterval += 3;
        }

        FPLogger.w(logTag, "Packet failed to send at " + p + "%. Increasing interval to " + packetInterval);

    }

    // Raises the interval by 5 ms, capped at 40 ms, and persists it
    public void increaseIntervalCapped()
    {
        // For example, 37 gives 42, which is clipped to 40; at 40 or above nothing changes or is
        // saved.
        int interval = packetInterval + 5;
        if (packetInterval < 40)
        {
            packetInterval = (interval > 40) ? 40 : interval;
            FPUtilities.saveInt("FILE_TRANSFER_SUCCESSFUL_INTERVAL_KEY", packetInterval);
        }
    }

    public void restartTransfer()
    {
        new StringBuilder()
        .append("[FW_PROCESS] Restarting transfer for ")
        .append(peripheralId);

        // The device starts the file over, and so do the byte counters.
        transferInfo.sentFailed();
        // This status has no case in setStatusWithMessage, so it only marks the state before the
        // cancel opcode goes out.
        setStatus(FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.RESTARTING_TRANSFER_CANCELING);

        sendCancelRequest2();
    }

    /**
     * Schedules the start request 5 s after the query without waiting for a reply;
     * sendStartRequest2 re-checks the state at that time.
     */
    private void sendQueryRequest()
    {
        byte[] request = new byte[1];
        request[0] = 0x05;
        listenerRef.get().sendFileTransferInfrastructureRequest(request);
        scheduler.schedule(new Runnable() {

            @Override
            public void run() {
                sendStartRequest2();
            }
        }, 5, TimeUnit.SECONDS);
    }

    private void completeTransfer()
    {
        // Set directly, so SENT has no status side effects. The result is stored before the
        // broadcast so that its bundle carries it.
        status = FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.SENT;
        cancelLoop();
        new StringBuilder()
        .append("Finished with interval ")
        .append(packetInterval);
        transferInfo.transferFinished();
        transferInfo.setTransferResult(FPFileTransferInfo.FP_FILE_TRANSFER_RESULT.SUCCESS);
        listenerRef.get().transferFinished();
        broadcast("FP_FIRMWARE_UPDATE_TRANSFER_FINISHED_NOTIF");
    }

    private void loadInterval()
    {
        packetInterval = FPUtilities.getInt("FILE_TRANSFER_SUCCESSFUL_INTERVAL_KEY", 20);
    }

    /**
     * A pending cancel request and this interval change exclude each other, so whichever was
     * scheduled last is the one that runs.
     */
    public void scheduleIntervalChangeRequest()
    {
        if (cancelFuture != null)
        {
            boolean cancelled = cancelFuture.cancel(true);

            if (cancelled)
            {
                new StringBuilder()
                .append("Cancelled scheduled FT cancel request for ")
                .append(peripheralId);
            }
            else
            {
                FPLogger.w(logTag, "Failed to cancel scheduled FT cancel request for " + peripheralId);
            }

            cancelFuture = null;
        }

        new StringBuilder()
        .append("Scheduling scheduleIntervalChangeRequestForFileTransfer() for ")
        .append(peripheralId);
        intervalChangeFuture = scheduler.schedule(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        sendIntervalChangeRequest();
                    }
                }, 3L, TimeUnit.SECONDS);
    }

    public void scheduleVerify()
    {
        new StringBuilder()
        .append("Scheduling verify() for ")
        .append(peripheralId);
        // The future is not kept, so a scheduled verify cannot be cancelled.
        scheduler.schedule(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        sendVerifyRequest2();
                    }
                }, 3, TimeUnit.SECONDS);
    }

    public void scheduleReboot()
    {
        new StringBuilder()
        .append("Scheduling scheduleRebootRequest() for ")
        .append(peripheralId);
        scheduler.schedule(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        sendRebootRequest2();
                    }
                }, 2, TimeUnit.SECONDS);
    }

    public void cancelTransfer()
    {
        cancelWithStatus(true);
    }

    /**
     * The cancelled interval-change future is left in its field; the cancel opcode follows 3 s
     * after CANCELING has stopped the loop.
     */
    public void cancelWithStatus(boolean isCausedByUser)
    {
        setStatusWithFlag(FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.CANCELING, isCausedByUser);

        if (intervalChangeFuture != null)
        {
            boolean cancelled = intervalChangeFuture.cancel(true);

            if (cancelled)
            {
                new StringBuilder()
                .append("Cancelled scheduled FT param change request for ")
                .append(peripheralId);
            }
            else
            {
                FPLogger.w(logTag, "Failed to cancel scheduled FT param change request for " + peripheralId);
            }
        }

        cancelFuture = scheduler.schedule(new Runnable()
        {
            @Override
            public void run()
            {
                sendCancelRequest2();
            }
        }, 3L, TimeUnit.SECONDS);
    }

    /**
     * Needs an active state and a non-empty image. Setting STARTING first clears any pending
     * disconnect timeout.
     */
    public void sendStartRequest2()
    {
        if (!isTransferActive())
        {
            FPLogger.w(logTag, "Not sending start request because we are in state " + status);
            return;
        }

        new StringBuilder()
        .append("sendStartRequest() called for ")
        .append(peripheralId);

        if (firmwareData == null || firmwareData.length == 0)
        {
            return;
        }

        setStatus(FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.STARTING);

        // opcode, little-endian file size, CRC bytes
        byte[] request = new byte[7];
        // ByteBuffer is big-endian, so indices 3 to 0 give the size least significant byte first.
        // For example, 70000 is 0x00011170, which is sent as 70 11 01 00.
        byte[] sizeBytes = ByteBuffer.allocate(4).putInt(firmwareData.length).array();
        byte[] crc32Bytes = FPUtilities.calculateCrc16(firmwareData);

        request[0] = 0x06;
        request[1] = sizeBytes[3];
        request[2] = sizeBytes[2];
        request[3] = sizeBytes[1];
        request[4] = sizeBytes[0];
        // Only indices 3 and 2 of the checksum array go into the request.
        request[5] = crc32Bytes[3];
        request[6] = crc32Bytes[2];

        listenerRef.get().sendFileTransferInfrastructureRequest(request);
    }

    private void sendCancelRequest2()
    {
        // Cleared so that scheduleIntervalChangeRequest does not try to cancel a request that has
        // already run.
        cancelFuture = null;

        new StringBuilder()
        .append("sendCancelRequest() called for ")
        .append(peripheralId);
        byte[] request = new byte[1];
        request[0] = 0x07;
        listenerRef.get().sendFileTransferInfrastructureRequest(request);

    }

    private void sendIntervalChangeRequest()
    {
        intervalChangeFuture = null;

        // A fresh manager starts in NOT_INITIALIZED, which is inactive, so an active status must
        // be set before this runs.
        if (!isTransferActive())
        {
            FPLogger.w(logTag, "Not sending FW interval change because we are in state " + status);
            return;
        }

        new StringBuilder()
        .append("setFileTransferConnectionInterval() called for ")
        .append(peripheralId);
        // INIT_CONN_INTV arms the 110 s disconnect check before the fixed payload goes out.
        setStatus(FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.INIT_CONN_INTV);
        listenerRef.get().sendFileTransferInfrastructureRequest(connIntervalRequest);
    }

    private void sendVerifyRequest2()
    {
        new StringBuilder()
        .append("sendVerifyRequest() called for ")
        .append(peripheralId);
        byte[] request = new byte[1];
        request[0] = 0x08;
        // Persisting before verification keeps the interval that carried the whole file, for use
        // by later transfers.
        persistInterval();
        setStatus(FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.VERIFYING);
        listenerRef.get().sendFileTransferInfrastructureRequest(request);
    }

    private void sendRebootRequest2()
    {
        new StringBuilder()
        .append("sendRebootRequest() called for ")
        .append(peripheralId);
        byte[] request = new byte[1];
        request[0] = 0x09;
        // REBOOTING has no case in setStatusWithMessage, so no timeout or broadcast accompanies
        // the reboot opcode.
        setStatus(FPBLEFileTransferConstants.FIRMWARE_UPGRADE_STATUS.REBOOTING);
        listenerRef.get().sendFileTransferInfrastructureRequest(request);
    }
}
