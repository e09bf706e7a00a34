package com.norbeza.api.ble.file_transfer;

import com.norbeza.api.models.file_transfer.FPFileTransferInfo;

/**
 * Listener that should be implemented to handle the callbacks from the firmware upgrade process
 */
public interface FPUIFirmwareUpgradeListener {
    /**
     * Called when the status becomes UPGRADE_SUCCEEDED.
     */
    void transferResultReady(FPFileTransferInfo fpFileTransferInfo);
    void transferProgress(FPFileTransferInfo fpFileTransferInfo, int writeInterval);
    /**
     * Receives null after the last packet, or the info marked failed on FAILED.
     */
    void transferFinished(FPFileTransferInfo fpFileTransferInfo);

}
