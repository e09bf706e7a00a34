package com.ellalin.common.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ellalin.common.ui.dialogfragment.FirmwareUpdateDialogFragment
import com.ellalin.common.ui.presenter.BaseBLEFragmentPresenterImpl
import com.ellalin.common.ui.presenter.interfaces.IBaseBLEFragmentPresenter
import com.ellalin.common.ui.view.interfaces.IBaseBLEPairingFragmentView
import com.norbeza.api.ble.FPManager
import com.norbeza.api.constants.FPBLEPeripheralConstants
import com.norbeza.api.models.FPModel
import com.norbeza.api.models.FPSmartModel
import com.norbeza.brivono.api.constants.FPBLEConstants

/**
 * A pairing screen for one product type: its layout with the instructions (initViews) while the
 * SDK scans; the first model of that type that connects is handed to the host activity
 * (BLEPairingListener).
 */
abstract class BaseBLEPairingFragmentView : BaseBLEFragmentView(), IBaseBLEPairingFragmentView {

    interface BLEPairingListener {
        fun onPeripheralConnected(peripheralType: FPBLEConstants.CONNECT_PERIPHERAL_TYPE, deviceSerialID: String)
        fun enableActionBtn(enabled: Boolean)
        fun onFirmwareStartClicked(fpModel: FPSmartModel<*>)
    }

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
    }

    override fun getBaseBLEFragmentPresenter(): IBaseBLEFragmentPresenter = object : BaseBLEFragmentPresenterImpl(this) {
        override fun processBLEBroadcastMessage(action: String, extras: Bundle) {
            val model = FPManager.instance().getModel(extras.getString(FPModel.UUID_KEY) ?: return) ?: return
            if (model.peripheralType == getPeripheralType()
                    && model.peripheralConnStatus == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED) {
                showPairingCompletedScreen(getPeripheralType(), model.uuid)
            }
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
        dialog.show()
    }
}
