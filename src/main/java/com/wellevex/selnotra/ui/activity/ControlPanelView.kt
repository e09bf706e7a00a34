/*
 * Shows a swipeable pager with one control page per device and keeps the header (device name,
 * connection text and status dot) in step with the page on screen, with a presenter making the
 * decisions. Setup runs from onCreate into init, which binds the views, attaches the adapter and
 * page listener, creates the presenter with this activity as its view, reads the serial and type
 * extras and asks the presenter to load panels and check permissions. Page swipes, BLE broadcasts
 * and name-update events all take the same route: the current index goes to
 * presenter.onViewPagerPageChanged. The presenter reaches the page's fragment only through the
 * IControlPanelView methods here, so every page fragment must implement
 * ControlPanelViewChangeListener.
 */
package com.wellevex.selnotra.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.norbeza.brivono.api.constants.FPBLEConstants
import com.wellevex.selnotra.R
import com.wellevex.selnotra.adapters.ControlPanelPagerAdapter
import com.wellevex.selnotra.ui.activity.interfaces.IControlPanelView
import com.wellevex.selnotra.ui.fragments.BaseControlFragmentView
import com.wellevex.selnotra.ui.fragments.DeluxeSootherFragmentView
import com.wellevex.selnotra.ui.fragments.PremiumRockNPlayControlFragmentView
import com.wellevex.selnotra.ui.fragments.RockNPlayControlFragmentView
import com.wellevex.selnotra.ui.fragments.SeahorseControlFragmentView
import com.wellevex.selnotra.ui.fragments.interfaces.IBaseControlPanelListener
import com.wellevex.selnotra.ui.presenter.ControlPanelPresenterImpl
import com.wellevex.selnotra.ui.presenter.interfaces.IControlPanelPresenter
import com.ellalin.common.ble.Constants
import com.ellalin.common.pojos.DeviceParent
import com.ellalin.common.pojos.events.DeviceNameUpdateEvent
import com.ellalin.common.pojos.events.DeviceRemoveEvent
import com.ellalin.common.ui.view.BaseView
import com.ellalin.common.utils.LogUtil
import com.ellalin.common.utils.Utils

import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Activity hosting the device control panels in a pager.
 */
class ControlPanelView : BaseView(), IControlPanelView, IBaseControlPanelListener {

    private lateinit var mControlPanelPagerAdapter: ControlPanelPagerAdapter
    private lateinit var mDeviceName: TextView
    private lateinit var mDeviceConnectionState: TextView
    private lateinit var mDeviceConnectionView: View
    private lateinit var mControlProgressview: ProgressBar
    private lateinit var mDeviceSettingView: ImageView
    /**
     * Created in init only after the page listener is attached; the listener dereferences it only
     * once a page is actually selected.
     */
    private lateinit var mControlPanelPresenterImpl: IControlPanelPresenter
    /**
     * Registered in onResume and unregistered in onPause, so it hears BLE broadcasts only while
     * the activity is in the foreground.
     */
    private val mBLEReceiver = BLEActionsReceiver()
    private lateinit var mViewPager: ViewPager
    /**
     * Filled from the DEVICE_TYPE extra in init.
     */
    private var deviceType: FPBLEConstants.CONNECT_PERIPHERAL_TYPE? = null


    /**
     * Forwards a settings tap to the fragment on the visible page; the cast throws
     * ClassCastException if that fragment does not implement ControlPanelViewChangeListener.
     */
    override fun sendClickActionToFragment() {
        val fragmentAtPosition = mControlPanelPagerAdapter.getItem(mViewPager.currentItem)
        fragmentAtPosition?.let { (fragmentAtPosition as ControlPanelViewChangeListener).onSettingsClicked() }
    }

    /**
     * Indices at or past the adapter's count are ignored, so with two pages a request for index 2
     * leaves the pager where it is.
     */
    override fun setSelectedControlPanelIndex(selectedIndex: Int) {
        val viewPager: ViewPager = findViewById(R.id.viewPager)
        val pagerAdapter = viewPager.adapter
        if (selectedIndex < pagerAdapter.count) {
            val controlPanelspager: ViewPager = findViewById(R.id.viewPager)
            controlPanelspager.currentItem = selectedIndex
        }
    }

    /**
     * Builds one fragment per device, chosen by peripheral type and keyed by the device serial.
     * Devices with a null or unlisted type get no page, so page positions need not match list
     * indices: [unlisted, SEAHORSE] yields a single page at position 0. An empty list leaves the
     * adapter's current fragments untouched, and a null device on a listed type throws at the !!.
     */
    override fun setControlPanelFragments(devices: ArrayList<DeviceParent>) {
        if (devices.size > 0) {
            val fragmentViews = ArrayList<BaseControlFragmentView>()
            for (i in devices.indices) {
                val devicePanelView = devices[i]
                val devicePeripheralType = devicePanelView.peripheralType
                if (devicePeripheralType != null) {
                    when (devicePeripheralType) {
                        FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SEAHORSE -> fragmentViews.add(SeahorseControlFragmentView.getInstance(devicePanelView.device!!.serial))
                        FPBLEConstants.CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER -> fragmentViews.add(DeluxeSootherFragmentView.getInstance(devicePanelView.device!!.serial))
                        FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SLEEPER -> fragmentViews.add(RockNPlayControlFragmentView.getInstance(devicePanelView.device!!.serial))
                        FPBLEConstants.CONNECT_PERIPHERAL_TYPE.DELUXE_SLEEPER -> fragmentViews.add(PremiumRockNPlayControlFragmentView.getInstance(devicePanelView.device!!.serial))
                        else -> {}
                    }
                }
            }
            mControlPanelPagerAdapter.setFragments(fragmentViews)
        }
    }

    /**
     * Sends the visible page index back through the presenter, the same route as a swipe, rather
     * than updating the toolbar directly.
     */
    override fun findFragmentAndUpdateToolbar() {
        val position = mViewPager.currentItem
        LogUtil.debug(TAG, "findFragmentAndUpdateToolbar:mViewPager.currentItem : $position ")
        mControlPanelPresenterImpl.onViewPagerPageChanged(position)
    }

    /**
     * Asks the fragment at the given position to refresh the toolbar, using the same cast
     * precondition as sendClickActionToFragment.
     */
    override fun requestFragmentToUpdateToolbar(position: Int) {
        val fragmentAtPosition = mControlPanelPagerAdapter.getItem(position)
        fragmentAtPosition?.let {
            LogUtil.debug(TAG, "requestFragmentToUpdateToolbar: Fragment : $fragmentAtPosition")
            (fragmentAtPosition as ControlPanelViewChangeListener).updateToolBar()
        }

    }

    /**
     * Maps a numeric state to header text and dot colour: 0 and 3 give red disconnected, 1 yellow
     * in use, 2 green connected, 5 yellow not connected. 4 shows connecting with the spinner
     * instead of the dot and leaves the dot's background as it was. Any other value changes
     * nothing, though the log line still prints the current text.
     */
    override fun setConnectionState(connectingStates: Int) {
        when (connectingStates) {
            0 -> {
                mDeviceConnectionState.text = getString(R.string.device_disconnected_status)
                mDeviceConnectionView.visibility = View.VISIBLE
                mControlProgressview.visibility = View.GONE
                mDeviceConnectionView.background = getDrawable(R.drawable.bg_oval_red_50dp)
            }
            1 -> {
                mDeviceConnectionState.text = getString(R.string.device_in_use_status)
                mDeviceConnectionView.visibility = View.VISIBLE
                mControlProgressview.visibility = View.GONE
                mDeviceConnectionView.background = getDrawable(R.drawable.bg_oval_yellow_50dp)
            }
            2 -> {
                mDeviceConnectionState.text = getString(R.string.device_settings_connected)
                mDeviceConnectionView.visibility = View.VISIBLE
                mControlProgressview.visibility = View.GONE
                mDeviceConnectionView.background = getDrawable(R.drawable.bg_oval_green_50dp)
            }
            3 -> {
                mDeviceConnectionState.text = getString(R.string.device_disconnected_status)
                mDeviceConnectionView.visibility = View.VISIBLE
                mControlProgressview.visibility = View.GONE
                mDeviceConnectionView.background = getDrawable(R.drawable.bg_oval_red_50dp)
            }
            4 -> {
                mDeviceConnectionState.text = getString(R.string.device_connecting_status)
                mDeviceConnectionView.visibility = View.GONE
                mControlProgressview.visibility = View.VISIBLE
            }
            5 -> {
                mDeviceConnectionState.text = getString(R.string.device_settings_not_connected)
                mDeviceConnectionView.visibility = View.VISIBLE
                mControlProgressview.visibility = View.GONE
                mDeviceConnectionView.background = getDrawable(R.drawable.bg_oval_yellow_50dp)
            }
            else -> {
            }
        }
        LogUtil.debug(TAG, "setConnectionState set : {" + mDeviceConnectionState.text + "}")
    }

    override fun setToolBarTitle(title: String) {
        mDeviceName.text = title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout must be set before init, because init looks up every view by id.
        setContentView(R.layout.activity_control_panel)
        init()
        super.onCreate(savedInstanceState)
    }

    private fun init() {
        mDeviceName = findViewById(R.id.deviceName)
        mDeviceConnectionState = findViewById(R.id.deviceConnectionStatus)
        mDeviceConnectionView = findViewById(R.id.deviceConnectionView)
        mControlProgressview = findViewById(R.id.control_progressview)
        mDeviceSettingView = findViewById(R.id.img_settings)

        // The adapter is created empty; pages arrive later through setControlPanelFragments.
        mControlPanelPagerAdapter = ControlPanelPagerAdapter(supportFragmentManager)
        mViewPager = findViewById(com.fisher_price.smart_connect_china.R.id.viewPager)
        mViewPager.adapter = mControlPanelPagerAdapter
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // A swipe sends the newly selected index to the presenter, which drives the toolbar
            // refresh for that page.
            override fun onPageSelected(position: Int) {
                LogUtil.debug(TAG, "onPageSelected : $position")
                mControlPanelPresenterImpl.onViewPagerPageChanged(position)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        mControlPanelPresenterImpl = ControlPanelPresenterImpl(this)
        var deviceSerialID: String? = null
        // Without extras the serial stays null and is passed on to the loader as null. With
        // extras, DEVICE_TYPE must be present, because casting a missing value to the non-null
        // enum type throws; showActivity always puts both.
        if (intent.extras != null) {
            deviceSerialID = intent.extras!!.getString(DEVICE_SERIALID)
            deviceType = intent.extras!!.getSerializable(DEVICE_TYPE) as FPBLEConstants.CONNECT_PERIPHERAL_TYPE
        }

        // The panel list is loaded only after the adapter and page listener exist, so fragments
        // and index changes coming back through the view methods have somewhere to land.
        mControlPanelPresenterImpl.loadDeviceControlPanels(deviceSerialID)

        findViewById<ImageView>(R.id.img_home).setOnClickListener { mControlPanelPresenterImpl.onHomeImgClick() }
        mDeviceSettingView.setOnClickListener {
            Utils.logEvents("deviceControlPanelOnSettingsTapForDevice")
            mControlPanelPresenterImpl.onProductSettingClick()
        }
        // Permission checking runs last; its outcome returns through showPermissionDialog.
        mControlPanelPresenterImpl.handlePermissions()
    }

    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(this).registerReceiver(mBLEReceiver, bleFilters)
    }

    override fun onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBLEReceiver)
        super.onPause()
    }

    /**
     * Builds a new filter on each read, matching the connection-changed and model-updated actions
     * used in onResume.
     */
    private val bleFilters: IntentFilter
        get() {
            val intentFilter = IntentFilter()
            intentFilter.addAction(Constants.Filter.BLE_CONNECTION_CHANGED)
            intentFilter.addAction(Constants.Filter.BLE_MODEL_UPDATED)
            return intentFilter
        }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBLEReceiver)
    }

    override fun navigateToHome() {
        finish()
    }

    override fun enableActionBtn(isEnabled: Boolean) {
    }

    /**
     * True shows the Bluetooth dialog; false shows the location dialog.
     */
    override fun showPermissionDialog(isBluetoothDisabled: Boolean) {
        if (isBluetoothDisabled) showBluetoothDisabledDialog() else showLocationDisabledDialog()
    }

    override fun finishControlPanelView() {
        finish()
    }

    /**
     * Delivered on the main thread and routed like a swipe, so a renamed device's title is
     * refreshed for the visible page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceNameUpdateEvent(deviceNameUpdateEvent: DeviceNameUpdateEvent) {
        findFragmentAndUpdateToolbar()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceRemovedEvent(deviceRemoveEvent: DeviceRemoveEvent) {
    }

    /**
     * Both filtered actions are handled the same way: the visible page's toolbar and status are
     * refreshed through the presenter.
     */
    private inner class BLEActionsReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            LogUtil.debug(TAG, "BLEActionsReceiver : onReceive")
            // Broadcasts with a null or empty action are dropped before any presenter call.
            if (TextUtils.isEmpty(intent.action)) return
            LogUtil.debug(TAG, "BLEActionsReceiver : onReceive on Control panel view")
            mControlPanelPresenterImpl.onViewPagerPageChanged(mViewPager.currentItem)
        }
    }


    /**
     * Contract every page fragment must fulfil, since the activity casts pager fragments to this
     * type before calling it.
     */
    interface ControlPanelViewChangeListener {
        fun updateToolBar()

        fun onSettingsClicked()
    }

    companion object {
        const val TAG = "ControlPanelView"
        const val DEVICE_SERIALID = "DEVICE_SERIALID"
        const val DEVICE_TYPE = "DEVICE_TYPE"
        const val DEVICE_NAME = "DEVICE_NAME"

        /**
         * Starting point for this screen: it puts the serial and type under the keys that init
         * reads back.
         */
        fun showActivity(ctx: Context, deviceSerialID: String, peripheralType: FPBLEConstants.CONNECT_PERIPHERAL_TYPE) {
            val intent = Intent(ctx, ControlPanelView::class.java)
            val bundleArgument = Bundle()
            bundleArgument.putString(DEVICE_SERIALID, deviceSerialID)
            bundleArgument.putSerializable(DEVICE_TYPE, peripheralType)
            intent.putExtras(bundleArgument)
            ctx.startActivity(intent)
        }

        /**
         * Gets zero position.
         *
         * @return the zero position
         */
        val ZERO_POSITION: Int
            get() = 0
    }
}
