/*
 * setContentView is the hook that wires the toolbar, so a subclass must set its layout through it
 * before relying on mActionBar. mActionBar stays null when no layout has had a toolbar, and then
 * the title and up-button calls do nothing. Back handling is one flag: disableBack stops both the
 * system back and the up arrow, which routes through onBackPressed. Fragments are swapped into
 * fragment_container, and other screens are opened by class with optional extras. Alerts are
 * BaseAlertDialog subclasses filled per call.
 */
package com.ellalin.common.ui.view

import android.arch.lifecycle.Lifecycle
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

import com.ellalin.common.R
import com.ellalin.common.ui.dialogfragment.BaseAlertDialog
import com.ellalin.common.ui.dialogfragment.BaseNetworkDialogFragment
import com.ellalin.common.ui.view.interfaces.IBaseView
import com.ellalin.common.ui.widget.CustomShEditText
import com.ellalin.common.utils.LogEvents
import com.ellalin.common.utils.Utils
import com.ellalin.events.ServiceNetworkEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Every screen's base: the toolbar of its layout (id toolbar) as action bar, whose title its
 * fragments set, a progress spinner, moving on to other screens, and the offline alert when a
 * service call finds no network. The screen is on the EventBus from its creation to its end, so a
 * covered screen hears the app's events; only a started screen shows the offline alert.
 */
abstract class BaseView : AppCompatActivity(), IBaseView, BaseFragmentView.BaseFragmentListener {
    protected var mToolbar: Toolbar? = null
    protected var mActionBar: ActionBar? = null
    private var mProgressBar: ProgressBar? = null
    /**
     * Once disableBack sets it, nothing in this class clears it, so back stays off for the
     * screen's life.
     */
    private var mBackDisabled = false
    /**
     * The offline dialog last shown, kept so a second one is not stacked over it.
     */
    private var mNetworkDialog: BaseNetworkDialogFragment? = null

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // Null when the layout has no toolbar; mActionBar then keeps whatever an earlier layout
        // set, null if none.
        mToolbar = findViewById(R.id.toolbar)
        mToolbar?.let {
            setSupportActionBar(it)
            mActionBar = supportActionBar
        }
        // Runs on every setContentView after the action bar is known, so a subclass override can
        // change the up button or the title.
        initActionBar()
    }

    /**
     * By default an up button that goes back.
     */
    open fun initActionBar() {
        mActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun setToolBarTitle(title: String) {
        mActionBar?.title = title
    }

    fun disableBack() {
        mBackDisabled = true
        mActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    /**
     * Up goes through onBackPressed, so disableBack blocks it too; returning true marks the event
     * handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onBackPressed() {
        if (!mBackDisabled) super.onBackPressed()
    }

    /**
     * Starts cls with the extras of bundle; finish ends this screen.
     */
    fun openActivity(cls: Class<*>, bundle: Bundle?, finish: Boolean) {
        val intent = Intent(this, cls)
        bundle?.let { intent.putExtras(it) }
        startActivity(intent)
        if (finish) finish()
    }

    /**
     * Shows fragment in the layout's fragment_container, under tag; addToBackStack lets back
     * return to the fragment before.
     */
    fun replaceFragmentView(fragment: Fragment, tag: String, addToBackStack: Boolean) {
        // replace removes the fragments already in the container before adding this one; with
        // addToBackStack the tag also names the back-stack entry.
        val transaction = supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment, tag)
        if (addToBackStack) transaction.addToBackStack(tag)
        transaction.commit()
    }

    fun showBluetoothDisabledDialog() {
        showPermissionAlert(R.drawable.ic_bluetooth_onboarding, R.string.bluetooth_disabled_title, R.string.bluetooth_disabled_message)
    }

    fun showLocationDisabledDialog() {
        showPermissionAlert(R.drawable.ic_location_onboarding_off, R.string.location_disabled_title, R.string.location_disabled_message)
    }

    /**
     * One-button alert: image, title and message come from the resource ids passed, and the second
     * button is hidden.
     */
    private fun showPermissionAlert(imageRes: Int, titleRes: Int, messageRes: Int) {
        object : BaseAlertDialog(this) {
            override val image = imageRes
            override val title = getString(titleRes)
            override val message = getString(messageRes)
            override val buttonText = getString(R.string.ok)
            override val button2Text: String? = null
            override val button2Visibility = false
        }.show()
    }

    override fun showProgressBar(show: Boolean) {
        // Created lazily on the first request to show and added centered over the content root; a
        // hide before any show does nothing. Later calls reuse the same spinner and only toggle
        // its visibility.
        if (mProgressBar == null && show) {
            mProgressBar = ProgressBar(this)
            val content = findViewById<ViewGroup>(android.R.id.content)!!
            content.addView(mProgressBar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        mProgressBar?.visibility = if (show) View.VISIBLE else View.GONE
    }

    protected fun fieldText(id: Int) = findViewById<CustomShEditText>(id)!!.text.toString().trim()

    /**
     * An error popover with one OK button.
     */
    fun showErrorAlert(message: String) {
        object : BaseAlertDialog(this) {
            override val image = R.drawable.ic_alert
            override val title = getString(R.string.error_alert_title)
            override val message = message
            override val buttonText = getString(R.string.ok)
            override val button2Text: String? = null
            override val button2Visibility = false
        }.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // Balances the register in onCreate; without it, the bus would keep delivering to and
        // holding the finished screen.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onServiceNetworkEvent(event: ServiceNetworkEvent) {
        // Three conditions must hold: the event reports no connectivity, no earlier dialog is
        // still showing (a null dialog passes), and the screen is started or resumed. A stopped
        // screen drops the event rather than queuing it.
        if (event.isNoConnectivity && mNetworkDialog?.isShowing != true && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            Utils.logEvents(LogEvents.POPOVER_INTERNET_OFFLINE_SHOWN)
            mNetworkDialog = BaseNetworkDialogFragment(this)
            mNetworkDialog!!.show()
        }
    }

    companion object {
        const val NETWORK_RETRY_TIME = 3000
        const val TAG = "BaseView"
    }
}
