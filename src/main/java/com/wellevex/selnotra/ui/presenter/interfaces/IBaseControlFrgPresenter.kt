package com.wellevex.selnotra.ui.presenter.interfaces

import com.norbeza.api.models.FPModel

/**
 * Presenter for base control fragment
 * @see IBaseFirmwareFragmentPresenter
 * @see com.ellalin.common.ui.presenter.interfaces.IBaseBLEFragmentPresenter
 */
interface IBaseControlFrgPresenter : IBaseFirmwareFragmentPresenter {
    fun handleOnUpdateToolBar()
    fun checkForFirmwareUpdate()
    fun loadValuesForControls()
    /**
     * Tells the presenter which device's controls and firmware it works with.
     */
    fun setDeviceSerialID(deviceSerialID: String)
    /**
     * The return type is nullable, so callers must handle having no model. T is the model class the
     * caller expects for its product.
     */
    fun <T : FPModel<*>> getFPModel(): T?
    fun onFirmwareUpdateBannerClicked()

}
