/*
 * Activity shown once a peripheral has paired. It picks the "connected" fragment that matches the
 * peripheral type, then hands off to the control panel when the user taps next.
 * showPairingSuccessView packs the peripheral type and serial into the launch intent, and onCreate
 * reads them back under the same keys. onCreate then passes the type to the presenter's
 * handleOnLoad, which in turn calls one of the load…Screen methods to swap in a fragment. That
 * fragment reports its next button through onConnectedNextClicked, which relies on both fields
 * that onCreate set.
 */
package com.wellevex.selnotra.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment

import com.norbeza.brivono.api.constants.FPBLEConstants
import com.norbeza.brivono.api.constants.FPBLEConstants.CONNECT_PERIPHERAL_TYPE
import com.wellevex.selnotra.R
import com.wellevex.selnotra.pojos.GoControlPanelEvent
import com.wellevex.selnotra.ui.activity.interfaces.IPairingSuccessView
import com.wellevex.selnotra.ui.fragments.DeluxeSootherPairingConnectedFragmentView
import com.wellevex.selnotra.ui.fragments.PremiumRockNPlayPairingConnectedFragmentView
import com.wellevex.selnotra.ui.fragments.RockNPlayPairingConnectedFragmentView
import com.wellevex.selnotra.ui.fragments.SeahorsePairingConnectedFragmentView
import com.wellevex.selnotra.ui.presenter.PairingSuccessPresenterImpl
import com.wellevex.selnotra.ui.presenter.interfaces.IPairingSuccessPresenter
import com.ellalin.common.ui.view.BaseBLEPairingConnectedFragmentView
import com.ellalin.common.ui.view.BaseView

import java.io.Serializable

import org.greenrobot.eventbus.EventBus

class PairingSuccessView : BaseView(), IPairingSuccessView, BaseBLEPairingConnectedFragmentView.ConnectionNextListener {

    /**
     * Built in onCreate with this activity as its view, so the presenter can call the load…Screen
     * methods back.
     */
    private lateinit var mPairingSuccessPresenterImpl: IPairingSuccessPresenter

    /**
     * Assigned only in onCreate and only when the intent carries extras; reading it before then
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mPeripheralType: FPBLEConstants.CONNECT_PERIPHERAL_TYPE

    /**
     * Filled from the DEVICE_SERIAL extra and later forwarded to the control panel together with
     * the peripheral type.
     */
    private lateinit var mDeviceSerialID: String

    override fun onConnectedNextClicked() {
        // The event goes to the default EventBus before this screen closes and the control panel
        // opens with the same serial and type.
        EventBus.getDefault().post(GoControlPanelEvent())
        finish()
        ControlPanelView.showActivity(this, mDeviceSerialID, mPeripheralType)
    }

    override fun loadRockNPlaySuccessScreen() {
        replaceFragmentView(RockNPlayPairingConnectedFragmentView.instance() as Fragment, "RockNPlayPairingConnectedFragmentView", false)
    }

    override fun loadPremiumRockNPlaySuccessScreen() {
        replaceFragmentView(PremiumRockNPlayPairingConnectedFragmentView.instance() as Fragment, "PremiumRockNPlayPairingConnectedFragmentView", false)
    }

    override fun loadDeluxeSootherConnectionSuccessScreen() {
        // This tag is shorter than the class name, so a lookup by tag must use this exact string
        // rather than the class name.
        replaceFragmentView(DeluxeSootherPairingConnectedFragmentView.instance() as Fragment, "SootherPairingConnectedFgmtVw", false)
    }

    override fun loadSeahorseConnectionSuccessScreen() {
        replaceFragmentView(SeahorsePairingConnectedFragmentView.instance() as Fragment, "SeahorsePairingConnectedFragmentView", false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_pairing_success_layout)

        mPairingSuccessPresenterImpl = PairingSuccessPresenterImpl(this)

        val intent = intent
        // Without extras no fragment is loaded and both lateinit fields stay unset.
        if (intent.extras != null) {
            // The key comes from PairingView, and the cast holds because showPairingSuccessView
            // stores the enum value under that key.
            mPeripheralType = intent.getSerializableExtra(PairingView.PERIPHERAL_TYPE) as CONNECT_PERIPHERAL_TYPE
            mDeviceSerialID = intent.getStringExtra(DEVICE_SERIAL)

            mPairingSuccessPresenterImpl.handleOnLoad(mPeripheralType)
        }
    }

    companion object {
        const val DEVICE_SERIAL = "DEVICE_SERIAL"

        fun showPairingSuccessView(peripheralType: CONNECT_PERIPHERAL_TYPE, deviceSerialID: String, context: Context) {
            val intent = Intent(context,PairingSuccessView::class.java)
            // Casting to Serializable selects the putExtra(String, Serializable) overload, which
            // matches the getSerializableExtra read in onCreate.
            intent.putExtra(PairingView.PERIPHERAL_TYPE, peripheralType as Serializable)
            intent.putExtra(DEVICE_SERIAL, deviceSerialID)
            context.startActivity(intent)
        }
    }
}
