/*
 * Activity hosting the BLE pairing flow for one peripheral type. showPairingView launches it, and
 * onCreate hands the type to the presenter, which calls back a load…Pairing method to show the
 * matching pairing fragment. The fragments report connection, next and firmware-update events
 * through the listener callbacks here; each is either forwarded to the presenter or answered by
 * swapping fragments. A success callback starts PairingSuccessView with a fixed peripheral type
 * and the serial, then finishes this activity. The presenter can also block the back key through
 * enableBackNavigation, which onBackPressed checks.
 */
package com.wellevex.selnotra.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment

import com.norbeza.api.models.FPSmartModel
import com.norbeza.brivono.api.constants.FPBLEConstants.CONNECT_PERIPHERAL_TYPE
import com.norbeza.brivono.api.constants.FPBLEConstants.CONNECT_PERIPHERAL_TYPE.DELUXE_SLEEPER
import com.norbeza.brivono.api.constants.FPBLEConstants.CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER
import com.norbeza.brivono.api.constants.FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SEAHORSE
import com.norbeza.brivono.api.constants.FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SLEEPER
import com.wellevex.selnotra.R
import com.wellevex.selnotra.pojos.GoControlPanelEvent
import com.wellevex.selnotra.ui.activity.interfaces.IPairingView
import com.wellevex.selnotra.ui.fragments.DeluxeSootherPairingFragmentView
import com.wellevex.selnotra.ui.fragments.OnBoardingFirmwareUpdateFragmentView
import com.wellevex.selnotra.ui.fragments.RockNPlayPairingFragmentView
import com.wellevex.selnotra.ui.fragments.SeahorseBLEPairingFragmentView
import com.wellevex.selnotra.ui.presenter.PairingPresenterImpl
import com.wellevex.selnotra.ui.presenter.interfaces.IPairingPresenter
import com.ellalin.common.ui.view.BaseBLEPairingConnectedFragmentView
import com.ellalin.common.ui.view.BaseBLEPairingFragmentView
import com.ellalin.common.ui.view.BaseView
import com.ellalin.common.utils.LogUtil

import java.io.Serializable

import org.greenrobot.eventbus.EventBus

class PairingView : BaseView(), IPairingView, BaseBLEPairingFragmentView.BLEPairingListener, BaseBLEPairingConnectedFragmentView.ConnectionNextListener, OnBoardingFirmwareUpdateFragmentView.FirmwareUpdateListener {

    /**
     * Holds the enum constant name of the launch type; it stays empty when the intent has no
     * extras.
     */
    private var mperiPheralType: String = ""
    private var mPeripheralConnected: Boolean = false

    override fun onFirmwareStartClicked(fpModel: FPSmartModel<*>) {
        loadFirmwareUpdateScreen(fpModel)
    }

    /**
     * Replaces the current pairing fragment with the firmware-update fragment for the given model.
     */
    private fun loadFirmwareUpdateScreen(fpModel: FPSmartModel<*>) {
        replaceFragmentView(OnBoardingFirmwareUpdateFragmentView.instance(fpModel) as Fragment, "SeahorseBLEPairingFragmentView", false)
    }

    override fun onFirmwareUpdateNextClicked() {
        // Restores the up arrow before the presenter restarts pairing through handleOnPairAgain.
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true);
        mPairingPresenter.handleOnPairAgain()
    }

    override fun enableActionBtn(enabled: Boolean) {
        //Do nothing activity does not have action button
    }

    override fun onConnectedNextClicked() {
        mPairingPresenter.handleOnNextClicked()
    }

    override fun loadControlPanelView(deviceSerialID: String, peripheralType: CONNECT_PERIPHERAL_TYPE) {
        // Same sequence as PairingSuccessView.onConnectedNextClicked: post the event, close this
        // screen, then open the control panel.
        EventBus.getDefault().post(GoControlPanelEvent())
        finish()
        ControlPanelView.showActivity(this, deviceSerialID, peripheralType)
    }

    override fun loadSeahorsePairing(isPairAgain: Boolean) {
        replaceFragmentView(SeahorseBLEPairingFragmentView.instance(isPairAgain) as Fragment, "SeahorseBLEPairingFragmentView", false)
    }

    /**
     * Each success method starts PairingSuccessView and then finishes this activity, so Back from
     * the success screen does not return to pairing.
     */
    override fun loadSeahorseConnectionSuccessScreen(deviceSerialID: String) {
        PairingSuccessView.showPairingSuccessView(SEAHORSE, deviceSerialID, this)
        finish()
    }

    /**
     * The type passed here is what PairingSuccessView hands to its presenter's handleOnLoad. The
     * mapping is: premium Rock'n Play to DELUXE_SLEEPER, Rock'n Play to SLEEPER, deluxe soother to
     * LAMP_SOOTHER and Seahorse to SEAHORSE.
     */
    override fun loadPremiumRockNPlaySuccessScreen(deviceSerialID: String) {
        PairingSuccessView.showPairingSuccessView(DELUXE_SLEEPER, deviceSerialID, this)
        finish()
    }

    override fun loadRockNPlayPairing(isPairAgain: Boolean) {
        replaceFragmentView(RockNPlayPairingFragmentView.instance(isPairAgain) as Fragment, "RockNPlayPairingFragmentView", false)
    }

    override fun loadRockNPlaySuccessScreen(deviceSerialID: String) {
        PairingSuccessView.showPairingSuccessView(SLEEPER, deviceSerialID, this)
        finish()
    }

    override fun loadDeluxeSootherConnectionSuccessScreen(deviceSerialID: String) {
        PairingSuccessView.showPairingSuccessView(LAMP_SOOTHER, deviceSerialID, this)
        finish()
    }

    override fun onPeripheralConnected(peripheralType: CONNECT_PERIPHERAL_TYPE, deviceSerialID: String) {
        // The flag is set before the presenter is told, so it is already true while the presenter
        // handles the connection.
        mPeripheralConnected = true
        mPairingPresenter.handleOnPeripheralConnected(peripheralType, deviceSerialID)
    }

    override fun loadDeluxeSootherPairing(isPairAgain: Boolean) {
        replaceFragmentView(DeluxeSootherPairingFragmentView.instance(isPairAgain) as Fragment, "DeluxeSootherPairingFragmentView", false)
    }

    /**
     * Created in onCreate before the launch type is processed; every forwarding callback in this
     * class goes through it.
     */
    private lateinit var mPairingPresenter: IPairingPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_pairing_layout)

        mPairingPresenter = PairingPresenterImpl(this)

        val intent = intent
        // When there are no extras, processPeripheralType is never called and no pairing fragment
        // is shown.
        if (intent.extras != null) {
            LogUtil.info(TAG,"LOG MENU show pair on create called")
            // The cast relies on showPairingView storing the enum under PERIPHERAL_TYPE.
            val type = intent.getSerializableExtra(PERIPHERAL_TYPE) as CONNECT_PERIPHERAL_TYPE
            mperiPheralType = type.name
            mPairingPresenter.processPeripheralType(type)
        }
    }

    override fun showPermissionDialog(isBluetooth: Boolean) {
        // true shows the Bluetooth-disabled dialog and false shows the location-disabled dialog.
        if (isBluetooth) {
            showBluetoothDisabledDialog()
        } else {
            showLocationDisabledDialog()
        }
    }

    /**
     * Starts as true, so Back works until the presenter disables it.
     */
    private var mEnableBackNavigation: Boolean = true

    override fun enableBackNavigation(enable: Boolean) {
        mEnableBackNavigation = enable
    }


    override fun onBackPressed() {
        LogUtil.debug(TAG, "Back Navigation Enabled :$mEnableBackNavigation")
        // While disabled, the back press is swallowed entirely rather than passed to the fragment
        // stack or used to close the activity.
        if (mEnableBackNavigation) {
            super.onBackPressed()
        }
    }

    companion object {
        /**
         * PairingSuccessView also uses this key for its own extra.
         */
        const val PERIPHERAL_TYPE = "PERIPHERAL_TYPE"

        fun showPairingView(periPheralType: CONNECT_PERIPHERAL_TYPE, context: Context) {
            LogUtil.info(BaseView.TAG,"LOG MENU show pair called")
            val intent = Intent(context,PairingView::class.java)
            intent.putExtra(PERIPHERAL_TYPE, periPheralType as Serializable)
            context.startActivity(intent)
        }
    }
}
