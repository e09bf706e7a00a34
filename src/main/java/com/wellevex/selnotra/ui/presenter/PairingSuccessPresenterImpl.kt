/*
 * Maps a paired device type to its own success screen on the view. Unlike PairingPresenterImpl, it
 * stores no state and passes no serial ID, so each handleOnLoad call stands alone.
 */
package com.wellevex.selnotra.ui.presenter

import com.norbeza.brivono.api.constants.FPBLEConstants
import com.norbeza.brivono.api.constants.FPBLEConstants.CONNECT_PERIPHERAL_TYPE
import com.wellevex.selnotra.ui.activity.interfaces.IPairingSuccessView
import com.wellevex.selnotra.ui.presenter.interfaces.IPairingSuccessPresenter
import com.ellalin.common.ui.presenter.BasePresenterImpl

class PairingSuccessPresenterImpl(pairingSuccessView: IPairingSuccessView) : BasePresenterImpl(pairingSuccessView), IPairingSuccessPresenter {
    private val mPairingSuccessView: IPairingSuccessView = pairingSuccessView

    /**
     * Shows the connection success screen for the paired device
     *
     * @param peripheralType type which was paired
     */
    override fun handleOnLoad(peripheralType: CONNECT_PERIPHERAL_TYPE) {
        // Only the four listed types reach the view. Any other type falls into the empty else, so
        // the view gets no call and nothing loads.
        when (peripheralType) {
            FPBLEConstants.CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER -> mPairingSuccessView.loadDeluxeSootherConnectionSuccessScreen()
            FPBLEConstants.CONNECT_PERIPHERAL_TYPE.DELUXE_SLEEPER -> mPairingSuccessView.loadPremiumRockNPlaySuccessScreen()
            FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SLEEPER -> mPairingSuccessView.loadRockNPlaySuccessScreen()
            FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SEAHORSE -> mPairingSuccessView.loadSeahorseConnectionSuccessScreen()
            else -> {}
        }
    }
}
