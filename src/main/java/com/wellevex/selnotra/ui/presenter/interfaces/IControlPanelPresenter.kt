package com.wellevex.selnotra.ui.presenter.interfaces

import com.ellalin.common.ui.presenter.interfaces.IBasePresenter

/**
 * Presenter for the control panel view which holds a view pager. The view pager is used to swipe between
 * the control panels of the different devices.
 */
interface IControlPanelPresenter : IBasePresenter {
    /**
     * The serial ID is nullable, so implementations must cope with no device being preselected.
     */
    fun loadDeviceControlPanels(selectedDeviceSerialID: String?)
    fun onViewPagerPageChanged(position: Int)
    fun onHomeImgClick()
    fun handlePermissions()
    fun onProductSettingClick()
    fun onDeviceRemovedEvent()
}
