package com.ellalin.common.ui.view.interfaces

import com.norbeza.api.models.FPSmartModel
import com.norbeza.brivono.api.constants.FPBLEConstants

/**
 * A pairing screen: where pairing ends (paired, or a firmware update is due first).
 */
interface IBaseBLEPairingFragmentView : IBaseBLEFragmentView {
    fun showPairingCompletedScreen(connect_peripheral_type: FPBLEConstants.CONNECT_PERIPHERAL_TYPE, deviceSerialId: String)
    fun goToFirmwareUpdateScreen(fpSmartModel: FPSmartModel<*>)
    fun showFirmwareUpdateDialog(fpSmartModel: FPSmartModel<*>)
}
