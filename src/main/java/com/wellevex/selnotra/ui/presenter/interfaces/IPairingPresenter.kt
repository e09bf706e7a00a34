/*
 * Declares the pairing presenter. It handles the peripheral type to pair (isPairAgain defaults to
 * false), the next tap, a connected peripheral with its serial ID, and pairing again.
 */
package com.wellevex.selnotra.ui.presenter.interfaces

import com.norbeza.brivono.api.constants.FPBLEConstants
import com.ellalin.common.ui.presenter.interfaces.IBasePresenter

/**
 * Pairing Presenter
 */
interface IPairingPresenter : IBasePresenter {
    fun processPeripheralType(peripheralType: FPBLEConstants.CONNECT_PERIPHERAL_TYPE, isPairAgain: Boolean = false)
    fun handleOnNextClicked()
    fun handleOnPeripheralConnected(peripheralType: FPBLEConstants.CONNECT_PERIPHERAL_TYPE, deviceSerialID: String)
    fun handleOnPairAgain()
}
