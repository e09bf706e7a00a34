/*
 * An activity that creates its presenter in onCreate and shows the settings layout, then serves as
 * the presenter's view. The presenter calls back to open the add-device screen, to open product
 * settings for a serial and type, or to show a Bluetooth or location dialog. Two EventBus handlers
 * running on the main thread turn the posted events into presenter calls.
 */
package com.wellevex.selnotra.ui.activity

import android.os.Bundle

import com.norbeza.brivono.api.constants.FPBLEConstants
import com.wellevex.selnotra.R
import com.wellevex.selnotra.ui.activity.interfaces.IAccountSettingsView
import com.wellevex.selnotra.ui.presenter.AccountSettingsPresenter
import com.wellevex.selnotra.ui.presenter.interfaces.IAccountSettingsPresenter
import com.ellalin.common.pojos.events.SettingsAddProductPermissionEvent
import com.ellalin.common.pojos.events.SettingsPermissionEvent
import com.ellalin.common.ui.view.BaseView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Hosts the account settings fragment. Its product and add-product rows post events that this
 * screen hands to its presenter, which checks Bluetooth and location first.
 */
class AccountSettingsView : BaseView(), IAccountSettingsView {

    private lateinit var mAccountSettingsPresenter: IAccountSettingsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the layout inflates its fragment, so the lateinit field is ready before
        // either handler can use it.
        mAccountSettingsPresenter = AccountSettingsPresenter(this)
        setContentView(R.layout.activity_account_settings)
    }

    override fun showAddDeviceView() {
        openActivity(AddDeviceView::class.java, null, false)
    }

    override fun showProductSettingsView(deviceSerialID: String, peripheralType: FPBLEConstants.CONNECT_PERIPHERAL_TYPE) {
        val bundle = Bundle()
        bundle.putString("DEVICE_SERIALID", deviceSerialID)
        bundle.putSerializable("DEVICE_TYPE", peripheralType)
        openActivity(ProductSettingsView::class.java, bundle, false)
    }

    override fun showPermissionDialog(isBluetooth: Boolean) {
        // true chooses the Bluetooth dialog and false the location dialog.
        if (isBluetooth) showBluetoothDisabledDialog() else showLocationDisabledDialog()
    }

    /**
     * MAIN thread mode runs the handler on the UI thread, whichever thread posted the event, so
     * the presenter and any screen it opens are driven from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSettingsAddProductPermissionEvent(event: SettingsAddProductPermissionEvent) {
        mAccountSettingsPresenter.handleAddProductClick()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSettingsPermissionEvent(event: SettingsPermissionEvent) {
        // An event missing either its serial or its type is dropped, because handleProductClick
        // takes both as non-null values.
        val serial = event.deviceSerialID ?: return
        val type = event.peripheralType ?: return
        mAccountSettingsPresenter.handleProductClick(serial, type)
    }
}
