/*
 * Extends the BLE fragment presenter with firmware work. It handles firmware broadcasts by action
 * and data bundle, starts the download and update, and receives the smart model.
 */
package com.wellevex.selnotra.ui.presenter.interfaces

import android.os.Bundle

import com.norbeza.api.models.FPSmartModel
import com.ellalin.common.ui.presenter.interfaces.IBaseBLEFragmentPresenter

/**
 * Presenter for Firmware update fragment
 */
interface IBaseFirmwareFragmentPresenter : IBaseBLEFragmentPresenter {
    fun processFirmwareBroadcastMessage(action: String, data: Bundle)
    fun startFirmwareDownloadAndUpdate()
    fun setFPSmartModel(fpModel: FPSmartModel<*>)
}
