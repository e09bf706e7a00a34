/*
 * Tracks a file transfer sent in packets of at most 20 bytes. It counts sent blocks and bytes,
 * times the transfer, holds the result, and formats progress, remaining time, rate and outcome as
 * localized strings. getBundle and the Bundle constructor round-trip every field through an
 * Android Bundle. The expected sequence is: construct with the file size, call transferStarted,
 * call sentPacket per packet, then call transferFinished. sentFailed resets the counters so the
 * transfer can start over.
 */
package com.norbeza.api.models.file_transfer;

import android.os.Bundle;

import com.norbeza.api.FPApiApplication;
import com.norbeza.api.R;
import com.norbeza.api.fw.FPFirmwareManager;
import com.norbeza.api.fw.FPFirmwareUpdateManager;

import java.util.concurrent.TimeUnit;

public class FPFileTransferInfo{

    private static final String TAG = FPFirmwareUpdateManager.class.getSimpleName();

    public static final String FP_FIRMWARE_UPDATE_TRANSFER_PROGRESS_NOTIF = "FP_FIRMWARE_UPDATE_TRANSFER_PROGRESS_NOTIF";
    public static final String FP_FIRMWARE_UPDATE_TRANSFER_DISCONNECTION ="FP_FIRMWARE_UPDATE_TRANSFER_DISCONNECTION";
    public static final String FP_FIRMWARE_UPDATE_TRANSFER_FINISHED_NOTIF = "FP_FIRMWARE_UPDATE_TRANSFER_FINISHED_NOTIF";
    public static final String FP_FIRMWARE_UPDATE_COMPLETE_NOTIF = "FP_FIRMWARE_UPDATE_COMPLETE_NOTIF";
    public static final String FP_FIRMWARE_UPDATE_COMPLETION = "FP_FIRMWARE_UPDATE_COMPLETION";
    public static final String FP_FIRMWARE_UPDATE_CANCELLING = "FP_FIRMWARE_UPDATE_CANCELLING";
    public static final String FP_FIRMWARE_UPDATE_RETRY = "FP_FIRMWARE_UPDATE_RETRY";

    /**
     * Stored in bundles by ordinal, so reordering these constants changes how earlier bundles
     * decode.
     */
    public enum FP_FILE_TRANSFER_RESULT{
        NO_UPDATE_AVAILABLE,
        FAILURE,
        SUCCESS,
        UNABLE_TO_DOWNLOAD_FIRMWARE
    };

    public static final String FP_FILE_TRANSFER_BUNDLE_KEY = "FP_BUNDLE_KEY";
    public static final String FP_FILE_TRANSFER_INTERVAL_KEY = "FP_FILE_TRANSFER_INTERVAL_KEY";
    private static final String START_TIME = "START_TIME";
    private static final String TOTAL_TIME = "TOTAL_TIME";
    private static final String TOTAL_BLOCKS = "TOTAL_BLOCKS";
    private static final String TOTAL_BYTES = "TOTAL_BYTES";
    private static final String SENT_BLOCKS = "SENT_BLOCKS";
    private static final String SENT_BYTES = "SENT_BYTES";
    private static final String MESSAGE = "MESSAGE";
    private static final String RESULT = "RESULT";
    private static final String LAST_PACKET_LEN = "LAST_PACKET_LEN";
    private static final String USER_TRIGGERED = "USER_TRIGGERED";

    private int obTotalBlocks;
    private int obTotalBytes;
    private int obSentBlocks;
    private int obSentBytes;
    private int obLastSentPacketLength;
    private String obMessage;
    /**
     * Stays FAILURE unless the transfer marks another result.
     */
    private FP_FILE_TRANSFER_RESULT obTransferResult = FP_FILE_TRANSFER_RESULT.FAILURE;
    private long obStartTransferTimeInMillis;
    // total transfer time in millis
    private long obElapsedTimeInMillis;

    // true if initiated by user
    private boolean obUserTriggered;

    /**
     * The block count rounds up. For example, 1000 bytes gives 50 blocks and 1005 bytes gives 51.
     */
    public FPFileTransferInfo(int totalFileSize){
        obTotalBytes = totalFileSize;
        // packets carry at most 20 bytes
        obTotalBlocks = totalFileSize / 20;

        if(obTotalBytes % 20 != 0){
            obTotalBlocks++;
        }

        obSentBytes = 0;
        obSentBlocks = 0;
    }

    public FPFileTransferInfo(Bundle fileTransferInfoBundle){
        obTotalBlocks = fileTransferInfoBundle.getInt(TOTAL_BLOCKS);
        obTotalBytes = fileTransferInfoBundle.getInt(TOTAL_BYTES);
        obSentBlocks = fileTransferInfoBundle.getInt(SENT_BLOCKS);
        obSentBytes = fileTransferInfoBundle.getInt(SENT_BYTES);
        obMessage = fileTransferInfoBundle.getString(MESSAGE);
        // Bundle.getInt returns 0 for a missing key, which decodes as NO_UPDATE_AVAILABLE.
        obTransferResult = FP_FILE_TRANSFER_RESULT.values()[fileTransferInfoBundle.getInt(RESULT)];
        obLastSentPacketLength = fileTransferInfoBundle.getInt(LAST_PACKET_LEN);
        obStartTransferTimeInMillis = fileTransferInfoBundle.getLong(START_TIME);
        obElapsedTimeInMillis = fileTransferInfoBundle.getLong(TOTAL_TIME);
        obUserTriggered = fileTransferInfoBundle.getBoolean(USER_TRIGGERED);
    }

    /**
     * Only the result is set; all counts and times stay 0.
     */
    public FPFileTransferInfo(FP_FILE_TRANSFER_RESULT transferResult){
        obTransferResult = transferResult;
    }

    public Bundle getBundle(){
        Bundle fileTransferInfoBundle = new Bundle();
        fileTransferInfoBundle.putInt(TOTAL_BLOCKS, obTotalBlocks);
        fileTransferInfoBundle.putInt(TOTAL_BYTES, obTotalBytes);
        fileTransferInfoBundle.putInt(SENT_BLOCKS, obSentBlocks);
        fileTransferInfoBundle.putInt(SENT_BYTES, obSentBytes);
        fileTransferInfoBundle.putString(MESSAGE, obMessage);
        fileTransferInfoBundle.putInt(RESULT, obTransferResult.ordinal());
        fileTransferInfoBundle.putInt(LAST_PACKET_LEN, obLastSentPacketLength);
        fileTransferInfoBundle.putLong(START_TIME, obStartTransferTimeInMillis);
        fileTransferInfoBundle.putLong(TOTAL_TIME, obElapsedTimeInMillis);
        fileTransferInfoBundle.putBoolean(USER_TRIGGERED, obUserTriggered);
        return fileTransferInfoBundle;
    }

    public int getTotalBytes(){
        return obTotalBytes;
    }

    public int getSentBytes() {
        return obSentBytes;
    }

    public FP_FILE_TRANSFER_RESULT getTransferResult() {
        return obTransferResult;
    }

    public void setTransferResult(FP_FILE_TRANSFER_RESULT obTransferResult) {
        this.obTransferResult = obTransferResult;
    }

    // last packet could be the same as the maximum packet length
    public int getNumOfBytesForNextPacket(){
        // For example, with 1005 total and 1000 sent, 5 bytes remain and are returned.
        int leftBytes = obTotalBytes - obSentBytes;
        return leftBytes > 20 ? 20 : leftBytes;
    }

    public int getTimeRemainingInSeconds(int millisecondsInterval){
        // Assumes one block per interval and rounds up. For example, 10 blocks left at 250 ms
        // gives 2.5, returned as 3 seconds.
        return (int) Math.ceil(((obTotalBlocks - obSentBlocks) * (millisecondsInterval / 1000.0f)));
    }

    public String getFormattedTimeRemaining(int millisecondsInterval){
        return formattedTimeFromMilliSeconds(getTimeRemainingInSeconds(millisecondsInterval));
    }

    public float getProgressPercentage() {
        // With zero total blocks, as after the result-only constructor, the float division gives
        // NaN rather than throwing.
        return ((float) obSentBlocks / obTotalBlocks) * 100;
    }

    public float getTransferRate(){
        //kb/s
        float transferRate = 0f;
        // Whole seconds only, so an elapsed time under one second reports a rate of 0.
        long intervalInSeconds = obElapsedTimeInMillis / 1000;

        if(intervalInSeconds > 0){
            // For example, 50000 bytes over 10 s gives 5000 bytes per second and a result of 5.0.
            // The integer division drops fractions before scaling.
            long totalSizeInKb = obTotalBytes / intervalInSeconds;
             transferRate = (float)totalSizeInKb / 1000;
        }

        return transferRate;
    }

    // --------------------- File transfer lifecycle events -------------------

    public void sentPacket(int length){
        obLastSentPacketLength = length;
        // Each call counts as one block whatever its length, so the block progress assumes one
        // packet per block.
        obSentBlocks++;
        obSentBytes += length;
    }

    public void sentFailed(){
        // The total size and the previous elapsed time are kept; only progress and the start time
        // are cleared.
        obSentBlocks = 0;
        obSentBytes = 0;
        obStartTransferTimeInMillis = 0;
    }

    public void transferStarted(){
        obStartTransferTimeInMillis = System.currentTimeMillis();
    }

    public void  transferFinished(){
        long endTransferTime = System.currentTimeMillis();
        // Measured from the time transferStarted recorded.
        obElapsedTimeInMillis = endTransferTime - obStartTransferTimeInMillis;
        long milliseconds = obElapsedTimeInMillis / 1000;
        String message = "Transfer finished in " + milliseconds + " seconds";
    }

    public String getFormattedElapsedTime(){
        float totalTimeInSeconds =  ((float)obElapsedTimeInMillis / 1000);
        // Under a minute, whole seconds are shown; otherwise fractional minutes, for example 90 s
        // as 1.5.
        if(totalTimeInSeconds < 60){
            return FPApiApplication.instance().getString(R.string.transfer_seconds, (int)totalTimeInSeconds);
        }else{
            return FPApiApplication.instance().getString(R.string.transfer_minutes, totalTimeInSeconds / 60);
        }
    }

    // --------------------- UI formatted strings -------------------

    public String getResultUIString(){
        String resultString = "";

        switch(obTransferResult){
            case SUCCESS:
                resultString = FPApiApplication.instance().getString(R.string.firmware_completion_status_success);
                break;
            case FAILURE:
                resultString = FPApiApplication.instance().getString(R.string.firmware_completion_status_failure);
                break;
            case UNABLE_TO_DOWNLOAD_FIRMWARE:
                resultString = FPFirmwareManager.FPFirmwareStatus.FW_CHECK_AVAILABILITY_ERROR.getMessage();
                break;
            default:
                // Reached for NO_UPDATE_AVAILABLE.
                resultString = FPFirmwareManager.FPFirmwareStatus.FW_UPDATE_NOT_AVAILABLE.getMessage();
        }

        return resultString;
    }

    public String getElapsedTimeUIString(){
        return FPApiApplication.instance().getString(R.string.total_transfer_time, getFormattedElapsedTime());
    }

    public String getTransferRateUIString(){
        return FPApiApplication.instance().getString(R.string.transfer_rate, getTransferRate());
    }

    public String getTimeRemainingUIString(int packetInterval){
        // An interval of 0 shows the default text instead of an estimate built on a zero interval.
        return packetInterval == 0 ? FPApiApplication.instance().getString(R.string.file_transfer_estimated_time_remaining_default)
                : FPApiApplication.instance().getString(R.string.file_transfer_estimated_time_remaining, getFormattedTimeRemaining(packetInterval));
    }

    public String getProgressPercentageUIString(){
        return FPApiApplication.instance().getString(R.string.file_transfer_sending_percent, getProgressPercentage());
    }

    // --------------------- Private helpers -------------------

    private String formattedTimeFromMilliSeconds(int seconds){
        // formatted: HH:mm:ss
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours((long)seconds * 1000),
                TimeUnit.MILLISECONDS.toMinutes((long)seconds * 1000) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours((long)seconds * 1000)),
                TimeUnit.MILLISECONDS.toSeconds((long)seconds * 1000) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long)seconds * 1000))
        );
    }

    // ---------------Setters/Getters ----------------------
    public String getMessage() {
        return obMessage;
    }

    public void setMessage(String obMessage) {
        this.obMessage = obMessage;
    }

    public boolean isUserTriggered() {
        return obUserTriggered;
    }

    public void setUserTriggered(boolean obUserTriggered) {
        this.obUserTriggered = obUserTriggered;
    }
}
