/*
 * Firmware-update view contract built on the BLE fragment view: the presenter drives a dialog
 * sequence (start, download, progress, installing, completed or failed) and holds a wake lock
 * during the update.
 */
package com.wellevex.selnotra.ui.fragments.interfaces

import android.content.IntentFilter
import com.ellalin.common.ble.Constants
import com.ellalin.common.ui.view.interfaces.IBaseBLEFragmentView

interface IBaseFirmwareFragmentView : IBaseBLEFragmentView {
    fun showFirmwareStartDialog()
    fun showUpdateCompleted()
    fun showUpdateFailed()
    fun showUpdateInProgress(progress: Int)
    fun showInstallingFirmware()
    fun showFwDownloadStarted()

    /**
     * Builds a new filter on each call that matches the seven OTA broadcast actions; the nullable
     * return lets an implementing view override it with null.
     */
    fun getFirmwareFilters(): IntentFilter? = IntentFilter().apply {
        addAction(Constants.OTAFilter.OTA_RETRY)
        addAction(Constants.OTAFilter.OTA_TRANSFER_DISCONNECT)
        addAction(Constants.OTAFilter.OTA_TRANSFER_FINISH_NOTI)
        addAction(Constants.OTAFilter.OTA_TRANSFER_PROGRESS_NOTI)
        addAction(Constants.OTAFilter.OTA_UPDATE_CANCEL)
        addAction(Constants.OTAFilter.OTA_UPDATE_COMPLETE_NOTI)
        addAction(Constants.OTAFilter.OTA_UPDATE_COMPLETED)
    }

    fun startWakeLock()
    fun stopWakeLock()
}
