/*
 * Shows a permission screen that leads the user through the location and Bluetooth prerequisites
 * and then into the home screen. The presenter is created in onCreate with this fragment as its
 * view, and it drives the screen through callbacks such as setUIResources, setCurrentScreenState
 * and showHomeView. The current step is stored in PermissionsView.state, which is shared outside
 * this fragment. setCurrentScreenState writes that step, and onNextButtonClick reads it to choose
 * what to show next. The host activity is cast to PermissionFragmentListner in onAttach, which
 * must run before any toolbar title is set.
 */
package com.wellevex.selnotra.ui.fragments

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.norbeza.api.ble.FPManager
import com.wellevex.selnotra.R
import com.wellevex.selnotra.ui.activity.HomeView
import com.wellevex.selnotra.ui.activity.PermissionsView
import com.wellevex.selnotra.ui.fragments.interfaces.IPermissionsFragmentView
import com.wellevex.selnotra.ui.presenter.PermissionPresenterImpl
import com.wellevex.selnotra.ui.presenter.interfaces.IPermissionsPresenter
import com.ellalin.common.ui.view.BaseFragmentView
import com.ellalin.common.ui.view.BaseView
import com.ellalin.common.utils.CWLocationManager
import com.ellalin.common.utils.LogUtil
import com.ellalin.common.utils.Utils

class PermissionsFragmentView : BaseFragmentView(), IPermissionsFragmentView {

    /**
     * Host activity cast in onAttach and used only to change the toolbar title; as a lateinit it
     * throws if it is touched before attach.
     */
    private lateinit var mPermissionFragmentListner: PermissionFragmentListner
    /**
     * Built in onCreate; the click handlers and onStart rely on that order, since the lateinit
     * would throw if they ran first.
     */
    private lateinit var mPermissionPresneter: IPermissionsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPermissionPresneter = PermissionPresenterImpl(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_permissions_fragment_view, container, false)

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The main button hands off to the presenter, while the "not now" control skips the
        // presenter and advances through onNextButtonClick.
        getView()!!.findViewById<Button>(R.id.turnOnBtn).setOnClickListener { mPermissionPresneter.onTurnOnClick() }

        getView()!!.findViewById<Button>(R.id.notNowTxt).setOnClickListener { onNextButtonClick() }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs again when the user comes back from a settings screen or permission dialog,
        // so the check repeats with the current Play Services availability each time.
        mPermissionPresneter.checkPermission(isPlayServiceAvailable())

    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        try {
            // The host must implement the listener; any other activity fails fast with the cast
            // exception rethrown under a message naming that activity.
            mPermissionFragmentListner = activity as PermissionFragmentListner
        } catch (e: ClassCastException) {
            throw ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener")
        }

    }

    /**
     * Called by the presenter to fill the current step; image is a drawable resource id, and the
     * view!! calls throw if the view is not created yet.
     */
    override fun setUIResources(title: String, message: String, image: Int, btnTxt: String) {
        view!!.findViewById<TextView>(R.id.permissionTitleTxt).text = title
        view!!.findViewById<TextView>(R.id.permissionMessageTxt).text = message
        view!!.findViewById<ImageView>(R.id.permissionImg).setImageResource(image)
        view!!.findViewById<Button>(R.id.turnOnBtn).text = btnTxt
    }

    override fun enableLocationSettings() {
        // When Play Services is available, CWLocationManager.enableLocationSettings is used;
        // otherwise the "popoverGotoSettingsShown" event is logged and showLocationSettings is
        // used instead.
        if (isPlayServiceAvailable()) {
            CWLocationManager.enableLocationSettings(activity)
        } else {
            Utils.logEvents("popoverGotoSettingsShown")
            CWLocationManager.showLocationSettings(activity)
        }
    }

    override fun onNextButtonClick() {
        val playServiceStatus = isPlayServiceAvailable()
        // Check Permission for Location Access Screen,BLE Device screen
        when (PermissionsView.state) {
            1 -> {
                if (!Utils.isGPSEnabled(activity))
                {
                    mPermissionFragmentListner.setToolBarTitle(getString(R.string.location_access_title))
                    mPermissionPresneter.displayLocationEnable(playServiceStatus) }
                else if (!Utils.isBluetoothEnabled()) {

                    mPermissionFragmentListner.setToolBarTitle(getString(R.string.bluetooth_screen_title))
                    mPermissionPresneter.displayBluetoothPermission()
                }
                else {
                    showHomeView()
                }

            }
            2 -> {
                if (!Utils.isBluetoothEnabled()) {
                    mPermissionFragmentListner.setToolBarTitle(getString(R.string.bluetooth_screen_title))
                    mPermissionPresneter.displayBluetoothPermission()
                } else {
                    showHomeView()
                }
            }
            // The last step opens home without checking GPS or Bluetooth again.
            3 -> showHomeView()
        }
    }

    override fun requestLocationPermission() {
        CWLocationManager.requestLocationPermission(activity)
    }

    /**
     * Reached only through showHomeView, so the BLE service is started before HomeView is opened.
     */
    private fun starBLESdkService() {
        LogUtil.debug(TAG, "Starting BLE SDK Service...")
        FPManager.instance().startService()
    }

    override fun showHomeView() {
        //Starting BLE SDK Service before opening the home screen
        starBLESdkService()
        (activity as BaseView).openActivity(HomeView::class.java, null, true)
    }

    /**
     * Not cached; every caller gets a fresh Play Services check.
     */
    private fun isPlayServiceAvailable(): Boolean = Utils.checkPlayServices(activity)

    /**
     * Maps the step to a title: 1 gives location permission, 2 gives location access, and 3 gives
     * Bluetooth. Any other value keeps the old title but is still stored, so onNextButtonClick
     * will later do nothing for it.
     */
    override fun setCurrentScreenState(state: Int) {
        if (state == 1) {
            mPermissionFragmentListner.setToolBarTitle(getString(R.string.location_permission_title))
        } else if (state == 2) {
            mPermissionFragmentListner.setToolBarTitle(getString(R.string.location_access_title))
        } else if (state == 3) {
            mPermissionFragmentListner.setToolBarTitle(getString(R.string.bluetooth_screen_title))
        }
        PermissionsView.state = state

    }

    override fun displaySnackbar(snackMessage: String) {
        Utils.displayCustomToast(activity, snackMessage)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)


        // Received permission result for Location permission.
        if (requestCode == CWLocationManager.PERMISSION_LOCATION_REQUEST_CODE) {

            // An empty result array counts as a denial, and only the first entry is checked, so a
            // request for several permissions is judged by the first one alone.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Permission granted
                displaySnackbar(getString(R.string.location_permission_granted))
            } else { //Permission denied

                displaySnackbar(getString(R.string.location_permission_denied))
            }
        }
    }

    /**
     * Adds nothing to BaseFragmentListener; it marks which activities can host this fragment, as
     * enforced in onAttach.
     */
    interface PermissionFragmentListner : BaseFragmentView.BaseFragmentListener

    companion object {
        /**
         * Log tag used when starting the BLE service.
         */
        private const val TAG = "PermissionsFragmentView"
    }
}
