package com.ellalin.common.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ellalin.api.EllalinApi
import com.ellalin.common.app.BaseApplication
import com.ellalin.common.managers.OTAManager
import com.ellalin.common.pojos.DeviceParent
import com.ellalin.common.pojos.events.RefreshDevicesEvent
import com.ellalin.common.ui.dialogfragment.FirmwareUpdateDialogFragment
import com.ellalin.common.ui.presenter.BaseBLEFragmentPresenterImpl
import com.ellalin.common.ui.presenter.interfaces.IBaseBLEFragmentPresenter
import com.ellalin.common.ui.view.interfaces.IBaseBLEPairingFragmentView
import com.ellalin.common.utils.AccountData
import com.ellalin.common.utils.AccountManagement
import com.ellalin.common.utils.SharedPrefManager
import com.ellalin.common.utils.Utils
import com.ellalin.events.ServiceNetworkEvent
import com.ellalin.pojos.Device
import com.ellalin.pojos.ProductSettingsRequestBody
import com.ellalin.pojos.ProductSettingsResponseBody
import com.norbeza.api.ble.FPManager
import com.norbeza.api.constants.FPBLEPeripheralConstants
import com.norbeza.api.models.FPModel
import com.norbeza.api.models.FPSmartModel
import com.norbeza.brivono.api.constants.FPBLEConstants

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A pairing screen for one product type: its layout with the instructions (initViews) while the
 * SDK scans (the SDK connects a new device that advertises in pairing mode). The first model of
 * that type that is connected and not yet the account's is registered with the account service (the device, and its product
 * settings with the service's id for its type) and handed to the host activity
 * (BLEPairingListener) by its serial.
 */
abstract class BaseBLEPairingFragmentView : BaseBLEFragmentView(), IBaseBLEPairingFragmentView {

    interface BLEPairingListener {
        fun onPeripheralConnected(peripheralType: FPBLEConstants.CONNECT_PERIPHERAL_TYPE, deviceSerialID: String)
        fun enableActionBtn(enabled: Boolean)
        fun onFirmwareStartClicked(fpModel: FPSmartModel<*>)
    }

    private var mRegistering = false

    abstract fun getPeripheralType(): FPBLEConstants.CONNECT_PERIPHERAL_TYPE

    abstract fun getLayout(): Int

    abstract fun initViews(view: View)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getLayout(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        (activity as? BLEPairingListener)?.enableActionBtn(false)
    }

    override fun onStart() {
        super.onStart()
        FPManager.instance().startScanning()
        // a device connected before this screen opened
        FPManager.instance().modelsArray.forEach { pair(it) }
    }

    override fun getBaseBLEFragmentPresenter(): IBaseBLEFragmentPresenter = object : BaseBLEFragmentPresenterImpl(this) {
        override fun processBLEBroadcastMessage(action: String, extras: Bundle) {
            pair(FPManager.instance().getModel(extras.getString(FPModel.UUID_KEY) ?: return) ?: return)
        }
    }

    /** The sleeper screen pairs each sleeper model (the deluxe one too); the others their own type. */
    private fun isTypeToPair(model: FPModel<*>): Boolean = model.peripheralType == getPeripheralType()
            || (getPeripheralType() == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SLEEPER
            && model.peripheralType == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.DELUXE_SLEEPER)

    private fun pair(model: FPModel<*>) {
        if (!isTypeToPair(model) || mRegistering) return
        if (model.peripheralConnStatus == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED) {
            // the device's serial is its unique identifier, read once connected
            val serial = Utils.byteArrayToHexWithNoSpaces(model.uniqueIdentifier) ?: return
            // a device the account has already is not the one being added
            if (AccountData.getDeviceBySerial(serial) != null) return
            mRegistering = true
            // a device with older firmware than the firmware server offers is updated first (then paired again)
            OTAManager.getIsNewFirmWareVersionAvailable((model as FPSmartModel<*>).currentFirmwareVersion,
                    model.peripheralType as FPBLEConstants.CONNECT_PERIPHERAL_TYPE, object : OTAManager.DeviceVersionCallback {
                override fun onResponse(isNewVersionAvailable: Boolean, isVersionAvailable: Boolean) {
                    if (!isAdded) return
                    if (isNewVersionAvailable) showFirmwareUpdateDialog(model) else register(model, serial)
                }

                override fun onError(error: Exception?) = register(model, serial)
            }, serial)
        }
    }

    private fun register(model: FPModel<*>, serial: String) {
        val type = model.peripheralType as FPBLEConstants.CONNECT_PERIPHERAL_TYPE
        val account = AccountManagement.getInstance(BaseApplication.instance()).userAccount
        val name = Utils.getDefaultDeviceName(type)
        val productID = AccountData.getDeviceTypes().firstOrNull {
            com.wellevex.selnotra.Utils.getPeripheralTypeFromname(it.name) == type
        }?.id
        EllalinApi.addDevice(Device(serial, name), object : RegistrationStep<Device>() {
            override fun onSuccess(body: Device?) {
                val device = body!!
                val settings = ProductSettingsRequestBody(name, account.resourceOwnerId, device.id, productID, null, null, null)
                EllalinApi.updateProductSettings(settings, object : RegistrationStep<ResponseBody>() {
                    override fun onSuccess(body: ResponseBody?) {
                        EllalinApi.getProductSettings(object : RegistrationStep<ProductSettingsResponseBody>() {
                            override fun onSuccess(body: ProductSettingsResponseBody?) {
                                val deviceParent = DeviceParent(false)
                                deviceParent.device = device
                                deviceParent.deviceSettings = body?.firstOrNull()
                                deviceParent.peripheralType = type
                                deviceParent.productImage = com.wellevex.selnotra.Utils.getImageByPeripheralType(type)
                                deviceParent.viewType = type.value
                                AccountData.removeDeviceBySerial(serial)
                                AccountData.saveServerDevice(deviceParent)
                                SharedPrefManager.saveDeviceUUID(BaseApplication.instance(), device, model.uuid)
                                EventBus.getDefault().post(RefreshDevicesEvent())
                                showPairingCompletedScreen(type, serial)
                            }
                        }, device.id, account.accessToken)
                    }
                }, account.accessToken)
            }
        }, account.accessToken)
    }

    /**
     * One call of the registration; a failed one ends it, and the device is registered again the
     * next time the SDK reports it (a missing network is reported as the other screens do).
     */
    private abstract inner class RegistrationStep<T> : Callback<T> {
        abstract fun onSuccess(body: T?)

        override fun onResponse(call: Call<T>, response: Response<T>) {
            val body = response.body()
            // a success without content (204) answers the settings
            if (response.isSuccessful && (body != null || response.code() == 204)) onSuccess(body) else mRegistering = false
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            mRegistering = false
            if (EllalinApi.NO_CONNECTIVITY == t.message) EventBus.getDefault().post(ServiceNetworkEvent(true))
        }
    }

    override fun showPairingCompletedScreen(connect_peripheral_type: FPBLEConstants.CONNECT_PERIPHERAL_TYPE, deviceSerialId: String) {
        (activity as? BLEPairingListener)?.onPeripheralConnected(connect_peripheral_type, deviceSerialId)
    }

    override fun goToFirmwareUpdateScreen(fpSmartModel: FPSmartModel<*>) {
        (activity as? BLEPairingListener)?.onFirmwareStartClicked(fpSmartModel)
    }

    override fun showFirmwareUpdateDialog(fpSmartModel: FPSmartModel<*>) {
        val dialog = FirmwareUpdateDialogFragment(activity!!)
        dialog.setOnPositiveBtnClickListener(View.OnClickListener {
            dialog.dismiss()
            goToFirmwareUpdateScreen(fpSmartModel)
        })
        // without the update, pairing goes on
        dialog.setOnNegativeBtnClickListener(View.OnClickListener {
            dialog.dismiss()
            register(fpSmartModel, Utils.byteArrayToHexWithNoSpaces(fpSmartModel.uniqueIdentifier))
        })
        dialog.show()
    }
}
