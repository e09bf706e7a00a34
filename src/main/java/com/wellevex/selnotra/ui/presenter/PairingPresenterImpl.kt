/*
 * Steers the pairing flow by device type. processPeripheralType opens the pairing screen for a
 * type. handleOnPeripheralConnected records the connected type and serial and opens the matching
 * success screen. handleOnNextClicked passes both values on to the control panel. Both fields are
 * lateinit, so reading one before it is assigned throws UninitializedPropertyAccessException.
 */
package com.wellevex.selnotra.ui.presenter

import com.norbeza.brivono.api.constants.FPBLEConstants
import com.norbeza.brivono.api.constants.FPBLEConstants.CONNECT_PERIPHERAL_TYPE
import com.wellevex.selnotra.ui.activity.interfaces.IPairingView
import com.wellevex.selnotra.ui.presenter.interfaces.IPairingPresenter
import com.ellalin.common.app.BaseApplication
import com.ellalin.common.ui.presenter.BasePresenterImpl
import com.ellalin.common.utils.Utils

class PairingPresenterImpl(pairingView: IPairingView) :
        BasePresenterImpl(pairingView), IPairingPresenter {
    private lateinit var mPeripheralType: CONNECT_PERIPHERAL_TYPE
    private lateinit var mDeviceSerialID: String
    private var mPairingView: IPairingView = pairingView

    /*
    * Call when next button Clicked
    * */
    override fun handleOnNextClicked() {
        // Uses the values stored by the last handleOnPeripheralConnected call, which must have run
        // before this.
        mPairingView.loadControlPanelView(mDeviceSerialID, mPeripheralType)
    }

    override fun handleOnPairAgain() {
        // Bluetooth is checked first, so with Bluetooth and location both off the dialog gets
        // true. It gets false only when Bluetooth is on but the location permission or GPS is
        // missing.
        if (!Utils.isBluetoothEnabled()) {
            mPairingView.showPermissionDialog(true)
        } else if (Utils.isLocationPermissionGranted(BaseApplication.sInstance!!.appContext) && Utils.isGPSEnabled(BaseApplication.sInstance!!.appContext)) {
            // Repeats pairing for the last stored type, with isPairAgain set to true.
            processPeripheralType(mPeripheralType, true)
        } else {
            mPairingView.showPermissionDialog(false)
        }
    }

    override fun handleOnPeripheralConnected(peripheralType: CONNECT_PERIPHERAL_TYPE, deviceSerialID: String) {
        mPeripheralType = peripheralType
        mDeviceSerialID = deviceSerialID
        // Types not listed load no screen, but their type and serial are still stored, so Next
        // works for them.
        when (peripheralType) {
            FPBLEConstants.CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER -> mPairingView.loadDeluxeSootherConnectionSuccessScreen(mDeviceSerialID)
            FPBLEConstants.CONNECT_PERIPHERAL_TYPE.DELUXE_SLEEPER -> mPairingView.loadPremiumRockNPlaySuccessScreen(mDeviceSerialID)
            FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SLEEPER -> mPairingView.loadRockNPlaySuccessScreen(mDeviceSerialID)
            FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SEAHORSE -> mPairingView.loadSeahorseConnectionSuccessScreen(mDeviceSerialID)
            else -> {}
        }
    }

    /*
    * call when peripheral type got findOut
    * */
    override fun processPeripheralType(peripheralType: CONNECT_PERIPHERAL_TYPE, isPairAgain: Boolean) {
        mPeripheralType = peripheralType
        // Only the type is replaced here; any serial ID stored earlier is kept.
        when (mPeripheralType) {
            FPBLEConstants.CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER -> mPairingView.loadDeluxeSootherPairing(isPairAgain)
            FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SEAHORSE -> mPairingView.loadSeahorsePairing(isPairAgain)
            // Both sleeper types share one pairing screen, although each has its own success
            // screen.
            FPBLEConstants.CONNECT_PERIPHERAL_TYPE.DELUXE_SLEEPER, FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SLEEPER -> mPairingView.loadRockNPlayPairing(isPairAgain)
            else -> {}
        }
    }
}
