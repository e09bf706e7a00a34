/*
 * Dashboard activity that turns toolbar taps and event bus posts into presenter calls, and uses
 * its IHomeView overrides to open the matching screens. onCreate sets the layout and then creates
 * the presenter. Every menu and event handler depends on that presenter, so the lateinit field
 * must be set before any tap or event arrives. Product-card and pair actions are logged with
 * Utils.logEvents before the next screen opens.
 */
package com.wellevex.selnotra.ui.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import com.norbeza.brivono.api.constants.FPBLEConstants
import com.wellevex.selnotra.R
import com.wellevex.selnotra.ui.activity.interfaces.IHomeView
import com.wellevex.selnotra.ui.presenter.HomePresenterImpl
import com.wellevex.selnotra.ui.presenter.interfaces.IHomePresenter
import com.ellalin.common.pojos.events.PairDeviceEvent
import com.ellalin.common.pojos.events.PermissionEvent
import com.ellalin.common.ui.view.BaseView
import com.ellalin.common.utils.Utils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeView : BaseView(), IHomeView {

    private lateinit var mHomePresneter: IHomePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_view)
        mHomePresneter = HomePresenterImpl(this)
    }

    override fun initActionBar() {
        // Setup runs only when the base class has a toolbar. The home-as-up slot is reused as an
        // add-products button, and its taps arrive as android.R.id.home.
        mToolbar?.let {
            mActionBar = supportActionBar
            // The !! dereferences below throw if the action bar is null.
            assert(mActionBar != null)
            mActionBar!!.setDisplayHomeAsUpEnabled(true)
            mActionBar!!.setHomeButtonEnabled(true)
            mActionBar!!.setDisplayShowHomeEnabled(true)
            mActionBar!!.setDisplayShowTitleEnabled(false)
            mActionBar!!.setHomeAsUpIndicator(getDrawable(R.drawable.ic_add_products))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // item!! throws for a null item; ids not handled here fall through to the base class.
        return when (item!!.itemId) {

            android.R.id.home -> {
                Utils.logEvents("dashboardAddProductsTapped")
                mHomePresneter.handleAddButtonClick()
                true
            }

            R.id.menuItemSettings -> {
                Utils.logEvents("dashboardAccountSettingsTapped")
                mHomePresneter.handleSettingsButtonClick()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun showAddProductView() {
        openActivity(AddDeviceView::class.java, null, false)
    }

    override fun showAccountSettingsView() {
        openActivity(AccountSettingsView::class.java, null, false)
    }

    override fun showPermissionDialog(isBluetooth: Boolean) {
        if (isBluetooth) {
            showBluetoothDisabledDialog()
        } else showLocationDisabledDialog()
    }

    override fun showControlPanelView(deviceSerialID: String, peripheralType: FPBLEConstants.CONNECT_PERIPHERAL_TYPE) {
        Utils.logEvents("dashboardProductCardTappedForDevice")
        ControlPanelView.showActivity(this, deviceSerialID, peripheralType)
    }

    override fun showPairingView(peripheralType: FPBLEConstants.CONNECT_PERIPHERAL_TYPE) {
        Utils.logEvents("dashboardPairTappedForDevice")
        PairingView.showPairingView(peripheralType, this)
    }

    /**
     * Handled on the main thread, so presenter and UI work happens there. isAddButtonClick picks
     * the add-button path; otherwise the whole event goes to handleAddProductClick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPermissionEvent(checkPermissionEvent: PermissionEvent) {
        if (checkPermissionEvent.isAddButtonClick) {
            mHomePresneter.handleAddButtonClick()
        } else mHomePresneter.handleAddProductClick(checkPermissionEvent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPairDeviceEvent(pairDeviceEvent: PairDeviceEvent) {
        // Events whose peripheralType is null are ignored.
        pairDeviceEvent.peripheralType?.let {
            showPairingView(it)
        }
    }
}
