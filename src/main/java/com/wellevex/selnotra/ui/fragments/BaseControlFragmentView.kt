/*
 * Abstract base for a device's control panel fragment that links its presenter, the hosting
 * activity's toolbar and firmware update dialogs. In onCreate it takes the presenter from the
 * subclass, reads the serial ID from the arguments, passes that ID to the presenter and asks the
 * activity to refresh the toolbar. The presenter reports back through the name, status and
 * firmware methods. Toolbar calls reach the activity by casting it to IBaseControlPanelListener.
 * Banner taps and each onStart go to the presenter, which answers through the show methods; these
 * create each dialog once and reuse it.
 */
package com.wellevex.selnotra.ui.fragments

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View

import com.wellevex.selnotra.R
import com.wellevex.selnotra.ui.WidgetFirmwareUpdateBanner
import com.wellevex.selnotra.ui.activity.ControlPanelView
import com.wellevex.selnotra.ui.activity.ProductSettingsView
import com.wellevex.selnotra.ui.fragments.interfaces.IBaseControlFragmentView
import com.wellevex.selnotra.ui.fragments.interfaces.IBaseControlPanelListener
import com.wellevex.selnotra.ui.presenter.interfaces.IBaseControlFrgPresenter
import com.ellalin.common.ble.Constants
import com.ellalin.common.ui.dialogfragment.FirmwareUpdateCompleteDialogFragment
import com.ellalin.common.ui.dialogfragment.FirmwareUpdateProgressDialogFragment
import com.ellalin.common.ui.dialogfragment.FirmwareUpdateRetryDialogFragment
import com.ellalin.common.utils.AccountData
import com.ellalin.common.utils.LogUtil
import com.ellalin.common.utils.Utils

/**
 * The hosting activity must implement IBaseControlPanelListener, because several methods cast
 * activity to it and would throw a ClassCastException otherwise.
 */
abstract class BaseControlFragmentView : BaseFirmwareFragmentView(), IBaseControlFragmentView, ControlPanelView.ControlPanelViewChangeListener {

    /**
     * Cached in onCreate; before then it is null, and the safe calls below do nothing.
     */
    private var mBaseControlFrgPresenterImpl: IBaseControlFrgPresenter? = null
    /**
     * Stays empty unless onCreate finds fragment arguments.
     */
    var mDeviceSerialID = ""

    /**
     * Each fragment keeps its own dialogs, bound to its activity and its presenter.
     */
    private var mFirmwareUpdateCompleteDialogFragment: FirmwareUpdateCompleteDialogFragment? = null
    private var mFirmwareUpdateProgressDialogFragment: FirmwareUpdateProgressDialogFragment? = null
    private var mFirmwareUpdateRetryDialogFragment: FirmwareUpdateRetryDialogFragment? = null

    /**
     * Must be assigned before this class's onViewCreated runs, or the lateinit read there throws.
     */
    protected lateinit var mWidgetFirmwareUpdateBanner: WidgetFirmwareUpdateBanner

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The abstract property is read only once, so later changes to it are not seen here.
        mBaseControlFrgPresenterImpl = baseControlFrgPresenter

        if (arguments != null) {
            mDeviceSerialID = arguments!!.getString(DEVICE_SERIAL_ID)
        }

        LogUtil.debug(TAG, "deviceSerialID$mDeviceSerialID")

        // The presenter gets the serial ID before the toolbar refresh below is requested.
        mBaseControlFrgPresenterImpl?.setDeviceSerialID(mDeviceSerialID)
        LogUtil.debug(TAG, "onCreate")
        callUpdateToolbarFromActivity()
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mWidgetFirmwareUpdateBanner.setOnClickListener({ _ ->
            mBaseControlFrgPresenterImpl?.onFirmwareUpdateBannerClicked()
        })
    }

    override fun setDeviceName(deviceName: String) {
        (activity as IBaseControlPanelListener).setToolBarTitle(deviceName)
    }

    override fun setDeviceConnectionStatus(connectionStatus: Int) {
        (activity as IBaseControlPanelListener).setConnectionState(connectionStatus)
    }

    /**
     * Settings taps always lead to the product settings screen; the presenter is not consulted.
     */
    override fun onSettingsClicked() {
        navigateToProductSettings()
    }

    /**
     * Does nothing until onCreate has cached the presenter.
     */
    override fun updateToolBar() {
        mBaseControlFrgPresenterImpl?.handleOnUpdateToolBar()
    }

    /**
     * Sends the serial ID and the device's peripheral type to product settings; if AccountData has
     * no device for that serial, DEVICE_TYPE is stored as null. These extra keys are literal
     * strings, separate from the DEVICE_SERIAL_ID argument key.
     */
    private fun navigateToProductSettings() {
        val bundle = Bundle()
        bundle.putString("DEVICE_SERIALID", mDeviceSerialID)
        val device = AccountData.getDeviceBySerial(mDeviceSerialID)
        bundle.putSerializable("DEVICE_TYPE", device?.peripheralType)

        val intent = Intent(activity, ProductSettingsView::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun callUpdateToolbarFromActivity() {
        (activity as IBaseControlPanelListener).findFragmentAndUpdateToolbar()
    }

    /**
     * Limits this fragment's BLE broadcasts to connection changes and model updates.
     */
    override fun getBLEFilters(): IntentFilter? {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Constants.Filter.BLE_CONNECTION_CHANGED)
        intentFilter.addAction(Constants.Filter.BLE_MODEL_UPDATED)
        return intentFilter
    }

    override fun showFirmwareUpdateAvailable(show: Boolean, isMandatory: Boolean) {
        // GONE rather than INVISIBLE, so a hidden banner takes no layout space.
        mWidgetFirmwareUpdateBanner.visibility = if (show) View.VISIBLE else View.GONE
        // The mandatory flag is set even when the banner is hidden.
        mWidgetFirmwareUpdateBanner.setIsMandatory(isMandatory)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the check repeats each time the fragment becomes visible again.
        mBaseControlFrgPresenterImpl?.checkForFirmwareUpdate()
    }

    abstract val baseControlFrgPresenter: IBaseControlFrgPresenter

    override fun showUpdateCompleted() {
        // Creation and the analytics event happen once per fragment, which keeps the dialog.
        if (mFirmwareUpdateCompleteDialogFragment == null) {
            Utils.logEvents("popoverFirmwareUpdateSuccess")
            mFirmwareUpdateCompleteDialogFragment = FirmwareUpdateCompleteDialogFragment(activity)
            mFirmwareUpdateCompleteDialogFragment?.setOnPositiveBtnClickListener({
                mFirmwareUpdateCompleteDialogFragment?.dismiss()
            })
        }
        // Showing only when it is not already visible keeps repeated calls from reopening it.
        if (!mFirmwareUpdateCompleteDialogFragment?.isShowing!!) {
            mFirmwareUpdateCompleteDialogFragment?.show()
        }
    }

    override fun showInstallingFirmware() {

    }

    /**
     * Only hides the dialog; the instance is kept so later progress calls reuse it.
     */
    override fun dismissFirmwareUpdateProgressDialog() {
        if (mFirmwareUpdateProgressDialogFragment != null && mFirmwareUpdateProgressDialogFragment?.isShowing!!) {
            mFirmwareUpdateProgressDialogFragment?.dismiss()
        }
    }

    /**
     * Creates the progress dialog once, shows it if hidden, then rewrites its text each call. For
     * example, progress 42 becomes "42%" in product_card_firmware_status.
     */
    override fun showUpdateInProgress(progress: Int) {
        if (mFirmwareUpdateProgressDialogFragment == null) {
            mFirmwareUpdateProgressDialogFragment = FirmwareUpdateProgressDialogFragment(activity)
        }
        if (!mFirmwareUpdateProgressDialogFragment?.isShowing!!) {
            mFirmwareUpdateProgressDialogFragment?.show()
        }
        if (mFirmwareUpdateProgressDialogFragment != null) {
            val firmwareUpdateProgress = getString(R.string.product_card_firmware_status, "$progress%")
            mFirmwareUpdateProgressDialogFragment?.setFirmwareUpdateProgress(firmwareUpdateProgress)
        }
    }

    /**
     * The retry dialog and its analytics event are created once. Its positive button dismisses the
     * dialog and asks the presenter to download and update again; the negative button only
     * dismisses.
     */
    override fun showUpdateFailed() {
        if (mFirmwareUpdateRetryDialogFragment == null) {
            Utils.logEvents("popoverFirmwareUpdateFailure")
            mFirmwareUpdateRetryDialogFragment = FirmwareUpdateRetryDialogFragment(activity)
            mFirmwareUpdateRetryDialogFragment?.setOnPositiveBtnClickListener({
                mFirmwareUpdateRetryDialogFragment?.dismiss()
                mBaseControlFrgPresenterImpl?.startFirmwareDownloadAndUpdate()
            })
            mFirmwareUpdateRetryDialogFragment?.setOnNegativeBtnClickListener({
                mFirmwareUpdateRetryDialogFragment?.dismiss()
            })
        }
        if (!mFirmwareUpdateRetryDialogFragment?.isShowing!!) {
            mFirmwareUpdateRetryDialogFragment?.show()
        }
    }

    override fun showFwDownloadStarted() {
        // A download that has just started is shown as the progress dialog at 0%.
        showUpdateInProgress(0)
    }

    companion object {
        /**
         * The argument key under which callers must put the serial ID for onCreate to read it.
         */
        const val DEVICE_SERIAL_ID = "DEVICE_SERIAL_ID"
        const val TAG = "BaseControlFragmentView"
    }

}
