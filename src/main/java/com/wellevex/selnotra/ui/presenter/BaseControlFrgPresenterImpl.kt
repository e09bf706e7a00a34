/*
 * Shared presenter for device control screens that links a device serial ID to both the live BLE
 * model list and the account's server device list. The serial must be set through
 * setDeviceSerialID before anything reads it, because mDeviceSerialID is lateinit and reading it
 * earlier throws. BLE broadcasts go to the firmware base class first, then trigger a toolbar
 * refresh through the activity and the subclass's updateUI. The toolbar refresh reads the device
 * name and maps the model's connection state to a numeric status. Subclasses supply updateUI and a
 * fallback device name.
 */
package com.wellevex.selnotra.ui.presenter

import android.os.Bundle
import android.text.TextUtils
import com.norbeza.api.ble.FPManager
import com.norbeza.api.constants.FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS
import com.norbeza.api.models.FPModel
import com.norbeza.api.models.FPSmartModel
import com.norbeza.brivono.api.constants.FPBLEConstants
import com.wellevex.selnotra.ui.fragments.interfaces.IBaseControlFragmentView
import com.wellevex.selnotra.ui.presenter.interfaces.IBaseControlFrgPresenter
import com.ellalin.common.pojos.DeviceParent
import com.ellalin.common.utils.AccountData
import com.ellalin.common.utils.LogUtil
import com.ellalin.common.utils.Utils

abstract class BaseControlFrgPresenterImpl<FPModelType : FPModel<*>>(baseControlFragmentView: IBaseControlFragmentView) : BaseFirmwareFragmentPresenterImpl(baseControlFragmentView), IBaseControlFrgPresenter {

    val TAG = "BaseCtrlFrgPrsntrImpl"
    protected lateinit var mDeviceSerialID: String
    private var mBaseControlFragmentView: IBaseControlFragmentView = baseControlFragmentView

    /**
     * The base class handles the broadcast first, so the toolbar and subclass UI refresh see its
     * updated state.
     */
    override fun processBLEBroadcastMessage(action: String, data: Bundle) {
        super.processBLEBroadcastMessage(action, data)
        mBaseControlFragmentView.callUpdateToolbarFromActivity()
        updateUI()
    }

    override fun handleOnUpdateToolBar() {
        mBaseControlFragmentView.setDeviceName(deviceName)
        updateDeviceConnectionStatus()
    }

    /**
     * Both flags come from the matching server device entry and default to false when the serial
     * is not in the account list.
     */
    override fun checkForFirmwareUpdate() {
        val firmwareAvail = deviceFirmwareAvailable
        val firmwareRequiredMand = deviceFirmwareRequired
        mBaseControlFragmentView.showFirmwareUpdateAvailable(firmwareAvail, firmwareRequiredMand)
    }

    override fun onFirmwareUpdateBannerClicked() {
        mBaseControlFragmentView.showFirmwareStartDialog()
    }

    override fun handleOTAFailed() {
        mBaseControlFragmentView.dismissFirmwareUpdateProgressDialog()
        super.handleOTAFailed()
    }

    /**
     * The progress dialog is closed before the base completion handling, and the banner check
     * afterwards refreshes it from the server flags.
     */
    override fun handleOTACompleted() {
        mBaseControlFragmentView.dismissFirmwareUpdateProgressDialog()
        super.handleOTACompleted()
        checkForFirmwareUpdate()
    }

    // Status codes passed to the view: 0 unknown, 1 busy with another master, 2 connected,
    // 3 not found, 4 connecting, 5 not connected
    open fun updateDeviceConnectionStatus() {
        // Looks the model up by serial on every call; with no match the view gets 3, not found.
        val fpModel = getFPModel<FPModel<*>>()
        if (fpModel != null) {
            LogUtil.debug(TAG, "updateDeviceConnectionStatus :" + fpModel.basePeripheralType + " ")
            LogUtil.debug(TAG, "updateDeviceConnectionStatus :" + fpModel.peripheralConnStatus + " ")
            if (fpModel.peripheralConnStatus != null) {
                when (fpModel.peripheralConnStatus) {
                    PERIPHERAL_CONN_STATUS.CONNECTED -> mBaseControlFragmentView.setDeviceConnectionStatus(2)
                    PERIPHERAL_CONN_STATUS.CONNECTING -> mBaseControlFragmentView.setDeviceConnectionStatus(4)
                    PERIPHERAL_CONN_STATUS.NOT_CONNECTED_PERIPHERAL_ANOTHER_MASTER -> mBaseControlFragmentView.setDeviceConnectionStatus(1)
                    PERIPHERAL_CONN_STATUS.NOT_CONNECTED_PERIPHERAL_NOT_FOUND -> mBaseControlFragmentView.setDeviceConnectionStatus(3)
                    PERIPHERAL_CONN_STATUS.NOT_CONNECTED -> mBaseControlFragmentView.setDeviceConnectionStatus(5)
                    else -> mBaseControlFragmentView.setDeviceConnectionStatus(0)
                }
            } else {
                mBaseControlFragmentView.setDeviceConnectionStatus(0)
            }
            // For the SEAHORSE type the status may be sent twice: for example, NOT_CONNECTED first
            // sends 5, then this block sends 2, so the view ends with 2; the two disconnecting
            // states, unmatched above, go 0 then 2.
            if (fpModel.basePeripheralType.value == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SEAHORSE.value) {
                if (fpModel.peripheralConnStatus === PERIPHERAL_CONN_STATUS.CONNECTED_DISCONNECTING
                        || fpModel.peripheralConnStatus === PERIPHERAL_CONN_STATUS.NOT_CONNECTED_DISCONNECTING
                        || fpModel.peripheralConnStatus === PERIPHERAL_CONN_STATUS.NOT_CONNECTED) {
                    mBaseControlFragmentView.setDeviceConnectionStatus(2)
                }
            }
        } else {
            LogUtil.debug(TAG, "updateDeviceConnectionStatus : fpBleModel is null")
            mBaseControlFragmentView.setDeviceConnectionStatus(3)
        }

    }

    override fun setDeviceSerialID(deviceSerialID: String) {
        this.mDeviceSerialID = deviceSerialID
        LogUtil.debug(TAG, "deviceSerialID" + mDeviceSerialID)
    }

    protected abstract fun updateUI()

    @Suppress("UNCHECKED_CAST")
    override fun <T : FPModel<*>> getFPModel(): T? {
            // Scans the FP manager's models and returns the first whose unique identifier, as hex
            // without spaces, equals the serial ignoring case; models without an identifier are
            // skipped, and a null list or no match returns null.
            val fpManager = FPManager.instance()
            val modelsArray = fpManager.modelsArray
            LogUtil.debug(TAG, "deviceSerialID model" + mDeviceSerialID)
            if (modelsArray != null) {
                for (model in modelsArray) {
                    if (model.uniqueIdentifier != null) {
                        val serialID = Utils.byteArrayToHexWithNoSpaces(model.uniqueIdentifier)
                        LogUtil.debug(TAG, "getFPModel: serialID of Current FP Model:$serialID")
                        if (!TextUtils.isEmpty(serialID)) {
                            if (serialID.equals(mDeviceSerialID, true)) {
                                // Caches the match in mFpModel as an FPSmartModel before returning
                                // it through the unchecked cast to the caller's type.
                                mFpModel = model as FPSmartModel?
                                return model as T
                            }
                        }
                    }
                }
            }
            return null
        }

    /**
     * Uses the server name of the first account device whose serial equals mDeviceSerialID exactly
     * (case-sensitive, unlike getFPModel) and otherwise falls back to the subclass default name.
     */
    private val deviceName: String
        get() {
            val serverDevices: MutableList<DeviceParent> = AccountData.getServerDevices()
            for (device in serverDevices) {
                if (device.device?.getSerial() == mDeviceSerialID) {
                    return device.device!!.getName()
                }
            }
            return getDeviceDefaultName()
        }

    protected abstract fun getDeviceDefaultName(): String

    private val deviceFirmwareAvailable: Boolean
        get() {
            val serverDevices: MutableList<DeviceParent> = AccountData.getServerDevices()
            for (device in serverDevices) {
                if (device.device?.getSerial() == mDeviceSerialID) {
                    return device.isFirmwareUpdateAvailable
                }
            }
            return false
        }

    /**
     * Reads the mandatory-update flag the same way; AccountData.getServerDevices is called again
     * for each of these lookups.
     */
    private val deviceFirmwareRequired: Boolean
        get() {
            val serverDevices: MutableList<DeviceParent> = AccountData.getServerDevices()
            for (device in serverDevices) {
                if (device.device?.getSerial() == mDeviceSerialID) {
                    return device.isFwUpdateMandatory
                }
            }
            return false
        }
}
