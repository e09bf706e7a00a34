/*
 * Presenter base that runs an over-the-air firmware update for one smart model and reports each
 * stage to a firmware view. setFPSmartModel must be called before startFirmwareDownloadAndUpdate,
 * which downloads a binary through OTAManager, installs it and holds a wake lock. OTA broadcasts
 * then reach processFirmwareBroadcastMessage, which turns them into progress, installing,
 * completed or failed screens. A complete notification only arms mListenToConnectionChange, and
 * processBLEBroadcastMessage finishes the update once the device drops out. mFpModel and
 * mUpdatingPeripheralType are shared by all these paths, and mUpdatingPeripheralType is set only
 * when a download starts.
 */
package com.wellevex.selnotra.ui.presenter

import android.os.Bundle
import android.text.TextUtils

import com.norbeza.api.ble.FPManager
import com.norbeza.api.constants.FPBLEPeripheralConstants
import com.norbeza.api.models.FPSmartModel
import com.norbeza.brivono.api.constants.FPBLEConstants
import com.wellevex.selnotra.Utils
import com.wellevex.selnotra.ui.fragments.interfaces.IBaseFirmwareFragmentView
import com.wellevex.selnotra.ui.presenter.interfaces.IBaseFirmwareFragmentPresenter
import com.ellalin.common.app.BaseApplication
import com.ellalin.common.ble.Constants
import com.ellalin.common.managers.OTAManager
import com.ellalin.common.ui.presenter.BaseBLEFragmentPresenterImpl
import com.ellalin.common.utils.AccountData
import com.ellalin.common.utils.LogUtil
import com.ellalin.events.ServiceNetworkEvent

import org.greenrobot.eventbus.EventBus

abstract class BaseFirmwareFragmentPresenterImpl constructor(baseFirmwareFragmentView: IBaseFirmwareFragmentView)
    : BaseBLEFragmentPresenterImpl(baseFirmwareFragmentView), IBaseFirmwareFragmentPresenter {

    /**
     * Kept with the firmware view type so that firmware-specific calls such as
     * showInstallingFirmware are available.
     */
    private var mBaseFirmwareFragmentView: IBaseFirmwareFragmentView = baseFirmwareFragmentView
    /**
     * Set only in the connected branch of startFirmwareDownloadAndUpdate; while null, passFWEvents
     * logs nothing and handleOTACompleted deletes no binary.
     */
    private var mUpdatingPeripheralType: FPBLEConstants.CONNECT_PERIPHERAL_TYPE? = null
    /**
     * Becomes true after cancel or retry and false after progress, finish, completion or a
     * complete notification, so it reflects the most recent OTA broadcast for subclasses.
     */
    protected var mFirmwareUpdateFailed: Boolean = false
    /**
     * Stays null until setFPSmartModel is called, and while it is null,
     * startFirmwareDownloadAndUpdate does nothing.
     */
    protected var mFpModel: FPSmartModel<*>? = null
    /**
     * A one-shot flag: hanldeOTACompleteNoti sets it and processBLEBroadcastMessage clears it when
     * it completes the update.
     */
    protected var mListenToConnectionChange = false

    /**
     * Empty actions and actions that match no OTA filter are ignored, with no change to the view
     * or the flags.
     */
    override fun processFirmwareBroadcastMessage(action: String, data: Bundle) {
        if (!TextUtils.isEmpty(action)) {
            // OTA Update failed
            if (action == Constants.OTAFilter.OTA_TRANSFER_DISCONNECT) {
                LogUtil.debug(TAG, "processFirmwareBroadcastMessage : OTA update failed")
                // Unlike cancel or retry, a transfer disconnect also removes the peripheral's
                // pairing before showing failure.
                otaUpdateFailure()
            } else if (action == Constants.OTAFilter.OTA_UPDATE_COMPLETED) {
                // OTA Update complete
                LogUtil.debug(TAG, "processFirmwareBroadcastMessage : OTA complete")
                handleOTACompleted()
                mFirmwareUpdateFailed = false
            } else if (action == Constants.OTAFilter.OTA_TRANSFER_PROGRESS_NOTI) {
                LogUtil.debug(TAG, "processFirmwareBroadcastMessage : OTA transfer progress")
                // The byte counts are read from a nested bundle, and a missing key counts as 0;
                // the resulting percentage goes straight to the view.
                val fpBundle = data.getBundle("FP_BUNDLE_KEY")
                val totalBytes = fpBundle.getInt(TOTAL_BYTES, 0)
                val sentBytes = fpBundle.getInt(SENT_BYTES, 0)
                val percentDone = Utils.getTransferPercentage(totalBytes, sentBytes)
                handleOTAProgress(percentDone)
                mFirmwareUpdateFailed = false
            } else if (action == Constants.OTAFilter.OTA_UPDATE_COMPLETE_NOTI) {
                LogUtil.debug(TAG, "processFirmwareBroadcastMessage : OTA_UPDATE_COMPLETE_NOTI")
                // This does not finish the update; it only waits for the next BLE connection
                // change.
                hanldeOTACompleteNoti()
                mFirmwareUpdateFailed = false
            } else if (action == Constants.OTAFilter.OTA_UPDATE_CANCEL) {
                LogUtil.debug(TAG, "processFirmwareBroadcastMessage : OTA_UPDATE_CANCEL")
                // Treated as a failed update
                mFirmwareUpdateFailed = true
                handleOTAFailed()
            } else if (action == Constants.OTAFilter.OTA_RETRY) {
                LogUtil.debug(TAG, "processFirmwareBroadcastMessage : OTA_RETRY")
                // Translate like update failed
                mFirmwareUpdateFailed = true
                handleOTAFailed()
            } else if (action == Constants.OTAFilter.OTA_TRANSFER_FINISH_NOTI) {
                // The transfer is done and the device is installing, so the wake lock is kept
                // until completion or failure.
                mBaseFirmwareFragmentView.showInstallingFirmware()
                mFirmwareUpdateFailed = false
                LogUtil.debug(TAG, "processFirmwareBroadcastMessage : OTA_TRANSFER_FINISH_NOTI")
            }
        }
    }

    /**
     * Does nothing when no model is set. A disconnected model goes through otaUpdateFailure, which
     * unpairs it and shows failure.
     */
    override fun startFirmwareDownloadAndUpdate() {
        if (mFpModel != null) {
            if (mFpModel!!.isConnected) {
                mBaseFirmwareFragmentView.showFwDownloadStarted()
                val peripheralType = mFpModel!!.peripheralType
                // The cast throws ClassCastException if the model's peripheral type is not a
                // CONNECT_PERIPHERAL_TYPE.
                mUpdatingPeripheralType = peripheralType as FPBLEConstants.CONNECT_PERIPHERAL_TYPE
                // The download is chosen by the model's current firmware version and peripheral
                // type; the listener reports the outcome.
                OTAManager.downloadNewFirmwareVersion(mFpModel!!.currentFirmwareVersion, mUpdatingPeripheralType!!, object : OTAManager.FirmwareDownloadListener {
                    override fun onSuccess() {
                        LogUtil.debug("BaseBLEFragmentView", "onSuccess: FW download Success")
                        // Connection is checked again here because the device may have dropped
                        // while the binary was downloading.
                        if (mFpModel!!.isConnected) {
                            OTAManager.updateFirmware(mFpModel!!)
                            passFWEvents(true)
                        } else {
                            passFWEvents(false)
                            LogUtil.error(TAG, "Device is disconnected")
                            otaUpdateFailure()
                        }
                    }

                    override fun onFailure() {
                        passFWEvents(false)
                        LogUtil.error("BaseBLEFragmentView", "onFailure: FW download failure")
                        handleOTAFailed()
                        // When the download failed with no network, a ServiceNetworkEvent(true) is
                        // posted on the default EventBus.
                        if (!com.ellalin.common.utils.Utils.isNetworkAvailable(BaseApplication.sInstance?.getAppContext())) {
                            EventBus.getDefault().post(ServiceNetworkEvent(true))
                        }
                    }
                })

                // The wake lock is requested right after asking for the download;
                // handleOTACompleted or handleOTAFailed releases it.
                mBaseFirmwareFragmentView.startWakeLock()
            } else {
                LogUtil.error(TAG, "Device is disconnected")
                otaUpdateFailure()
            }
        }
    }

    /**
     * Unpairs by the model's uuid and then runs the shared failure handling, which releases the
     * wake lock.
     */
    private fun otaUpdateFailure() {
        val fpManager = FPManager.instance()
        fpManager.removePairedPeripheral(mFpModel?.uuid)
        handleOTAFailed()
    }

    /**
     * Logs an analytics event for the updating peripheral's base type: "Started" on success,
     * "Cancelled" otherwise. SLEEPER and DELUXE_SLEEPER log the same names, and any other type
     * logs nothing.
     */
    private fun passFWEvents(isSuccess: Boolean) {
        if (mUpdatingPeripheralType != null) {
            val basePeripheralType = mUpdatingPeripheralType?.basePeripheralType
            if (basePeripheralType == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.DELUXE_SLEEPER) {
                if (isSuccess) {
                    com.ellalin.common.utils.Utils.logEvents("sleeperControlPanelUpdateFirmwareStarted")
                } else {
                    com.ellalin.common.utils.Utils.logEvents("sleeperControlPanelUpdateFirmwareCancelled")
                }
            } else if (basePeripheralType == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SLEEPER) {
                if (isSuccess) {
                    com.ellalin.common.utils.Utils.logEvents("sleeperControlPanelUpdateFirmwareStarted")
                } else {
                    com.ellalin.common.utils.Utils.logEvents("sleeperControlPanelUpdateFirmwareCancelled")
                }
            } else if (basePeripheralType == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SEAHORSE) {
                if (isSuccess) {
                    com.ellalin.common.utils.Utils.logEvents("seahorseControlPanelUpdateFirmwareStarted")
                } else {
                    com.ellalin.common.utils.Utils.logEvents("seahorseControlPanelUpdateFirmwareCancelled")
                }
            } else if (basePeripheralType == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER) {
                if (isSuccess) {
                    com.ellalin.common.utils.Utils.logEvents("sootherControlPanelUpdateFirmwareStarted")
                } else {
                    com.ellalin.common.utils.Utils.logEvents("sootherControlPanelUpdateFirmwareCancelled")
                }
            }
        }
    }

    /**
     * Acts only after a complete notification: when the model reports not connected, not paired
     * and not in pairing mode, the update is treated as finished.
     */
    override fun processBLEBroadcastMessage(action: String, data: Bundle) {
        if (mListenToConnectionChange && action == Constants.Filter.BLE_CONNECTION_CHANGED && mFpModel != null &&
                mFpModel?.getPeripheralConnStatus() === FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_NOT_PAIRED_PERIPHERAL_NOT_IN_PAIRING_MODE) {
            mListenToConnectionChange = false
            handleOTACompleted()
        }
    }

    /**
     * Opened so subclasses can override it; the base version only arms the connection listener.
     */
    protected open fun hanldeOTACompleteNoti() {
        mListenToConnectionChange = true
    }

    /**
     * Ends a successful update: releases the wake lock, shows completion, clears the OTA flags for
     * the device serial and deletes the downloaded binary.
     */
    protected open fun handleOTACompleted() {
        mBaseFirmwareFragmentView.stopWakeLock()
        mBaseFirmwareFragmentView.showUpdateCompleted()
        if (mFpModel != null) {
            // The unique identifier becomes the serial key used by AccountData, and an empty
            // serial is skipped.
            val serialID = com.ellalin.common.utils.Utils.byteArrayToHexWithNoSpaces(mFpModel?.uniqueIdentifier)
            // An all-0xff identifier is not a real serial
            if (!TextUtils.isEmpty(serialID) && !"ff ff ff ff ff ff ff ff ff ff ff ff ff ff ff ff ".replace(" ", "").equals(serialID, ignoreCase = true)) {
                // Both OTA flags for this serial are set to false.
                AccountData.setFirmwareOTAFlags(serialID, false, false)
            }
        }
        if (mUpdatingPeripheralType != null)
            OTAManager.deleteFirmwareBinary(mUpdatingPeripheralType!!)
    }

    /**
     * Shared failure ending: releases the wake lock and shows failure, without unpairing.
     */
    protected open fun handleOTAFailed() {
        mBaseFirmwareFragmentView.stopWakeLock()
        mBaseFirmwareFragmentView.showUpdateFailed()
    }

    private fun handleOTAProgress(progress: Int) {
        mBaseFirmwareFragmentView.showUpdateInProgress(progress)
    }

    /**
     * Must be called before startFirmwareDownloadAndUpdate, and is also needed for the completion
     * checks that read the model.
     */
    override fun setFPSmartModel(fpModel: FPSmartModel<*>) {
        this.mFpModel = fpModel
    }

    companion object {
        const val TAG = "BaseFirmwareFrgImpl"
        /**
         * Keys for the counts inside the nested progress bundle.
         */
        const val TOTAL_BYTES = "TOTAL_BYTES"
        const val SENT_BYTES = "SENT_BYTES"
    }
}
