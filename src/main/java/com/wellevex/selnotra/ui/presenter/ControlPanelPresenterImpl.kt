/*
 * Presenter for the control panel screen: it builds one pager fragment per saved server device,
 * picks the starting page by serial, checks Bluetooth, location and GPS, and passes clicks and
 * page changes on to the view.
 */
package com.wellevex.selnotra.ui.presenter

import android.text.TextUtils

import com.wellevex.selnotra.ui.activity.interfaces.IControlPanelView
import com.wellevex.selnotra.ui.presenter.interfaces.IControlPanelPresenter
import com.ellalin.common.app.BaseApplication
import com.ellalin.common.ui.presenter.BasePresenterImpl
import com.ellalin.common.utils.AccountData
import com.ellalin.common.utils.Utils

class ControlPanelPresenterImpl constructor(controlPanelView: IControlPanelView)
    : BasePresenterImpl(controlPanelView), IControlPanelPresenter {

    private var mControlPanelView: IControlPanelView = controlPanelView

    /**
     * The fragments are set even for a null or empty device list, but an index is chosen only when
     * devices exist. An unknown or empty serial selects 0, and a repeated serial selects its last
     * match. For example, with serials A, B, C and "C" selected, index 2 is chosen.
     */
    override fun loadDeviceControlPanels(selectedDeviceSerialID: String?) {
        val myDevices = AccountData.getServerDevices()
        mControlPanelView.setControlPanelFragments(myDevices)
        if (myDevices != null && myDevices.size > 0) {
            var selectedDevicePosition = 0
            if (!TextUtils.isEmpty(selectedDeviceSerialID)) {
                for (index in myDevices.indices) {
                    val device = myDevices[index].device
                    if (device?.serial == selectedDeviceSerialID) {
                        selectedDevicePosition = index
                    }
                }
            }
            mControlPanelView.setSelectedControlPanelIndex(selectedDevicePosition)
        }
    }

    /**
     * Bluetooth is checked first and opens the dialog with true; missing location permission or
     * GPS opens it with false. When all checks pass, nothing is shown.
     */
    override fun handlePermissions() {
        if (!Utils.isBluetoothEnabled()) {
            mControlPanelView.showPermissionDialog(true)
        } else if (!Utils.isLocationPermissionGranted(BaseApplication.sInstance!!.getAppContext())
                || !Utils.isGPSEnabled(BaseApplication.sInstance!!.getAppContext())) {
            mControlPanelView.showPermissionDialog(false)
        }
    }

    override fun onProductSettingClick() {
        mControlPanelView.sendClickActionToFragment()
    }

    override fun onHomeImgClick() {
        mControlPanelView.navigateToHome()
    }

    override fun onViewPagerPageChanged(position: Int) {
        mControlPanelView.requestFragmentToUpdateToolbar(position)
    }

    /**
     * A removed device opens the permission dialog in its non-Bluetooth form.
     */
    override fun onDeviceRemovedEvent() {
        mControlPanelView.showPermissionDialog(false)
    }
}
