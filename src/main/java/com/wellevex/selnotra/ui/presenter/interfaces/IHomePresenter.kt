/*
 * Declares the home screen presenter. It reacts to the add button, to choosing add-product along
 * with its permission event, and to settings.
 */
package com.wellevex.selnotra.ui.presenter.interfaces

import com.ellalin.common.pojos.events.PermissionEvent
import com.ellalin.common.ui.presenter.interfaces.IBasePresenter

/**
 * Presenter for home activity fragment
 */
interface IHomePresenter : IBasePresenter {
    fun handleAddButtonClick()
    fun handleAddProductClick(permissionEvent: PermissionEvent)
    fun handleSettingsButtonClick()
}
