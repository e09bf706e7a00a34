/*
 * Presenter for the home screen that allows adding products, pairing or opening a control panel
 * only after Bluetooth, location permission and GPS all pass. When a check fails it opens a
 * permission dialog: with true when Bluetooth is off, with false for location or GPS.
 */
package com.wellevex.selnotra.ui.presenter

import com.wellevex.selnotra.ui.activity.interfaces.IHomeView
import com.wellevex.selnotra.ui.presenter.interfaces.IHomePresenter
import com.ellalin.common.app.BaseApplication
import com.ellalin.common.pojos.events.PermissionEvent
import com.ellalin.common.ui.presenter.BasePresenterImpl
import com.ellalin.common.utils.Utils

class HomePresenterImpl constructor(homeView: IHomeView)
    : BasePresenterImpl(homeView), IHomePresenter {

    private var mHomeView: IHomeView = homeView

    /**
     * Opens the add-product view only when all three checks pass.
     */
    override fun handleAddButtonClick() {
        if (!Utils.isBluetoothEnabled()) {
            mHomeView.showPermissionDialog(true)
        } else if (!Utils.isLocationPermissionGranted(BaseApplication.sInstance!!.getAppContext())
                || !Utils.isGPSEnabled(BaseApplication.sInstance!!.getAppContext())) {
            mHomeView.showPermissionDialog(false)
        } else {
            mHomeView.showAddProductView()
        }
    }

    override fun handleSettingsButtonClick() {
        mHomeView.showAccountSettingsView()
    }

    /**
     * Runs the same permission checks first and then routes by the event's action type. Any action
     * type other than 0 or 1 does nothing, even when every check passes.
     */
    override fun handleAddProductClick(permissionEvent: PermissionEvent) {
        if (!Utils.isBluetoothEnabled()) {
            mHomeView.showPermissionDialog(true)
        } else if (!Utils.isLocationPermissionGranted(BaseApplication.sInstance!!.getAppContext())
                || !Utils.isGPSEnabled(BaseApplication.sInstance!!.getAppContext())) {
            mHomeView.showPermissionDialog(false)
        } else if (permissionEvent.actionType == 0L) {
            // Show the pairing guide
            mHomeView.showPairingView(permissionEvent.peripheralType)
        } else if (permissionEvent.actionType == 1L) {
            // Show the control panel
            mHomeView.showControlPanelView(permissionEvent.deviceSerialID, permissionEvent.peripheralType)
        }
    }

    companion object {
        const val TAG = "HomePresenterImpl"
    }
}
