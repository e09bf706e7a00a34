package com.wellevex.selnotra.ui.presenter.interfaces

import com.norbeza.brivono.api.constants.FPBLEConstants
import com.ellalin.common.ui.presenter.interfaces.IBasePresenter

/**
 * Devices success after the peripheral have been paired
 */
interface IPairingSuccessPresenter : IBasePresenter {
   /**
    * Receives the type of the peripheral that was just paired.
    */
   fun handleOnLoad(peripheralType: FPBLEConstants.CONNECT_PERIPHERAL_TYPE)
}
