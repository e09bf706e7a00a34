/*
 * Presenter for account settings that gates product screens on device readiness: each click checks
 * Bluetooth first, then location permission and GPS, and opens the requested view only when all
 * checks pass.
 */
package com.wellevex.selnotra.ui.presenter

import com.norbeza.brivono.api.constants.FPBLEConstants
import com.wellevex.selnotra.ui.activity.interfaces.IAccountSettingsView
import com.wellevex.selnotra.ui.presenter.interfaces.IAccountSettingsPresenter
import com.ellalin.common.app.BaseApplication
import com.ellalin.common.ui.presenter.BasePresenterImpl
import com.ellalin.common.utils.Utils

class AccountSettingsPresenter(accountSettingsView: IAccountSettingsView) : BasePresenterImpl(accountSettingsView), IAccountSettingsPresenter {

    private var mAccountSettingsView: IAccountSettingsView = accountSettingsView

    companion object {
        const val TAG = "AccountSettingsPresenter"
    }

    /**
     * Order matters: with Bluetooth off the dialog gets true even if location is also missing; the
     * false variant covers a missing location permission or disabled GPS. Both checks force-unwrap
     * the application instance, so a null instance throws.
     */
    override fun handleProductClick(deviceSerialID: String, peripheralType: FPBLEConstants.CONNECT_PERIPHERAL_TYPE) {
        when {
            !Utils.isBluetoothEnabled() -> mAccountSettingsView.showPermissionDialog(true)
            !Utils.isLocationPermissionGranted(BaseApplication.sInstance!!.appContext) || !Utils.isGPSEnabled(BaseApplication.sInstance!!.appContext) -> mAccountSettingsView.showPermissionDialog(false)
            else -> {
                mAccountSettingsView.showProductSettingsView(deviceSerialID, peripheralType)
            }
        }
    }

    /**
     * Same gate as handleProductClick, ending in the add-device view.
     */
    override fun handleAddProductClick() {
        when {
            !Utils.isBluetoothEnabled() -> mAccountSettingsView.showPermissionDialog(true)
            !Utils.isLocationPermissionGranted(BaseApplication.sInstance!!.appContext) || !Utils.isGPSEnabled(BaseApplication.sInstance!!.appContext) -> mAccountSettingsView.showPermissionDialog(false)
            else -> mAccountSettingsView.showAddDeviceView()
        }
    }
}
