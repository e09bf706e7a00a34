/*
 * Declares the account settings presenter. It handles a tap on add-product, and a tap on a product
 * given by its serial ID and peripheral type.
 */
package com.wellevex.selnotra.ui.presenter.interfaces

import com.norbeza.brivono.api.constants.FPBLEConstants
import com.ellalin.common.ui.presenter.interfaces.IBasePresenter

/**
 * Presenter for Account Settings Fragment
 */
interface IAccountSettingsPresenter : IBasePresenter {
    fun handleAddProductClick()
    fun handleProductClick(deviceSerialID: String, peripheralType: FPBLEConstants.CONNECT_PERIPHERAL_TYPE)
}
