/*
 * Declares the calls a pairing presenter uses to drive the view. For each product it can start
 * pairing, flagged as first or repeated, or show a success screen for a serial ID. It can also
 * open a control panel directly or ask for a permission.
 */
package com.wellevex.selnotra.ui.activity.interfaces

import com.norbeza.brivono.api.constants.FPBLEConstants
import com.ellalin.common.ui.view.interfaces.IBaseView

/**
 * Interface used for callbacks from presenter to view to control view based on presenter state.
 */

interface IPairingView : IBaseView {

    fun loadControlPanelView(deviceSerialID: String, peripheralType: FPBLEConstants.CONNECT_PERIPHERAL_TYPE)

    fun loadSeahorsePairing(isPairAgain: Boolean)

    fun loadSeahorseConnectionSuccessScreen(deviceSerialID: String)

    fun loadRockNPlayPairing(isPairAgain: Boolean)

    fun loadRockNPlaySuccessScreen(deviceSerialID: String)

    fun loadPremiumRockNPlaySuccessScreen(deviceSerialID: String)

    fun loadDeluxeSootherConnectionSuccessScreen(deviceSerialID: String)

    fun loadDeluxeSootherPairing(isPairAgain: Boolean)

    fun showPermissionDialog(isBluetooth: Boolean)
}
