/*
 * Declares the permissions presenter. It handles the turn-on tap and the location-enable, location
 * and Bluetooth permission steps, some of which depend on whether Play services are available.
 */
package com.wellevex.selnotra.ui.presenter.interfaces

import com.ellalin.common.ui.presenter.interfaces.IBasePresenter

/**
 * Presenter for permissions fragment
 */
interface IPermissionsPresenter : IBasePresenter {
    fun onTurnOnClick()
    fun displayLocationEnable(isPlayServiceAvailable: Boolean)
    fun checkPermission(isPlayServiceAvailable: Boolean)
    fun displayLocationPermission()
    fun displayBluetoothPermission()
}
