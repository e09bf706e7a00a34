/*
 * Steps the user through location permission, location services and Bluetooth, one screen at a
 * time. checkPermission finds the first unmet requirement and calls the matching display method.
 * That method records the step in mState, tells the view which step it is, and fills in the
 * screen's title, message, image and button text. Once all three requirements are met, the view is
 * sent home instead. onTurnOnClick then acts on whatever step mState holds, so one of the display
 * methods must run before a click does anything.
 */
package com.wellevex.selnotra.ui.presenter

import com.wellevex.selnotra.R
import com.wellevex.selnotra.ui.fragments.interfaces.IPermissionsFragmentView
import com.wellevex.selnotra.ui.presenter.interfaces.IPermissionsPresenter
import com.ellalin.common.app.BaseApplication
import com.ellalin.common.ui.presenter.BasePresenterImpl
import com.ellalin.common.utils.Utils

class PermissionPresenterImpl(permissionsFragmentView: IPermissionsFragmentView) : BasePresenterImpl(permissionsFragmentView), IPermissionsPresenter {

    private var mPermissionsFragmentView: IPermissionsFragmentView
    /**
     * Current step, one of the companion constants. It starts at 0, which matches no branch in
     * onTurnOnClick, so a click before any display method has run does nothing.
     */
    var mState: Int = 0

    init{
        mPermissionsFragmentView = permissionsFragmentView
    }

    /**
     * Re-checks the requirement for the current step at click time. If it is already met, a
     * snackbar confirms it; otherwise the view is asked to request the permission or open the
     * location settings.
     */
    override fun onTurnOnClick() {
        when(mState) {
            LOCATION_PERMISSION -> {
                val context = BaseApplication.sInstance!!.appContext
                if (Utils.isLocationPermissionGranted(context)) {
                    mPermissionsFragmentView.displaySnackbar(com.wellevex.selnotra.Utils.getString(R.string.location_permission_granted))
                } else {
                    mPermissionsFragmentView.requestLocationPermission()
                }
            }
            LOCATION_ENABLE -> {
                val context = BaseApplication.sInstance!!.appContext
                if (Utils.isGPSEnabled(context)) {
                    mPermissionsFragmentView.displaySnackbar(com.wellevex.selnotra.Utils.getString(R.string.location_access_enabled))
                } else {
                    mPermissionsFragmentView.enableLocationSettings()
                }
            }
            // Bluetooth is switched on here through Utils rather than through the view. If
            // enableBluetooth returns false, no event is logged and no snackbar is shown.
            BLUETOOTH -> {
                if (Utils.isBluetoothEnabled()) {
                    mPermissionsFragmentView.displaySnackbar(com.wellevex.selnotra.Utils.getString(R.string.bluetooth_on))
                } else if (Utils.enableBluetooth()) {
                    Utils.logEvents("bluetoothSettingsTapped")
                    mPermissionsFragmentView.displaySnackbar(com.wellevex.selnotra.Utils.getString(R.string.bluetooth_on))
                }
            }
        }
    }

    /**
     * Checks in a fixed order: permission, then location services, then Bluetooth, and shows only
     * the first one missing. Example: with permission granted and GPS off, the location-services
     * step is shown whatever the Bluetooth state, and Bluetooth is checked only once GPS is on.
     */
    override fun checkPermission(isPlayServiceAvailable: Boolean) {
        if(!Utils.isLocationPermissionGranted(BaseApplication.sInstance!!.appContext)){
            displayLocationPermission()
        }
        else if(!Utils.isGPSEnabled(BaseApplication.sInstance!!.appContext)){
            displayLocationEnable(isPlayServiceAvailable)
        }
        else if(!Utils.isBluetoothEnabled()){
            displayBluetoothPermission()
        }
        else{
            mPermissionsFragmentView.showHomeView()
        }
    }

    override fun displayLocationPermission(){
        mState = LOCATION_PERMISSION
        mPermissionsFragmentView.setCurrentScreenState(mState)
        mPermissionsFragmentView.setUIResources(
                com.wellevex.selnotra.Utils.getString(R.string.location_permission_title),
                com.wellevex.selnotra.Utils.getString(R.string.location_screen_permission_message),
                R.drawable.ic_location_onboarding,
                com.wellevex.selnotra.Utils.getString(R.string.location_screen_permission_allow))
    }

    override fun displayLocationEnable(isPlayServiceAvailable:Boolean){
        mState = LOCATION_ENABLE
        mPermissionsFragmentView.setCurrentScreenState(mState)
        // Both branches use the same title, message and image; only the button label changes with
        // Play services availability.
        if(isPlayServiceAvailable) {
            mPermissionsFragmentView.setUIResources(
                    com.wellevex.selnotra.Utils.getString(R.string.location_access_title),
                    com.wellevex.selnotra.Utils.getString(R.string.location_screen_enable_message),
                    R.drawable.ic_location_onboarding_off,
                    com.wellevex.selnotra.Utils.getString(R.string.location_screen_turn_on))
        }
        else{
            mPermissionsFragmentView.setUIResources(
                    com.wellevex.selnotra.Utils.getString(R.string.location_access_title),
                    com.wellevex.selnotra.Utils.getString(R.string.location_screen_enable_message),
                    R.drawable.ic_location_onboarding_off,
                    com.wellevex.selnotra.Utils.getString(R.string.location_screen_settings_on))
        }
    }

    override fun displayBluetoothPermission(){
        mState = BLUETOOTH
        mPermissionsFragmentView.setCurrentScreenState(mState)
        mPermissionsFragmentView.setUIResources(
                com.wellevex.selnotra.Utils.getString(R.string.bluetooth_screen_title),
                com.wellevex.selnotra.Utils.getString(R.string.bluetooth_screen_message),
                R.drawable.ic_bluetooth_onboarding,
                com.wellevex.selnotra.Utils.getString(R.string.bluetooth_screen_turn_on))
    }

    /**
     * Step codes stored in mState and passed to setCurrentScreenState. They stay distinct and
     * nonzero because 0 is the starting value, and a step coded 0 would let onTurnOnClick act
     * before any screen was set.
     */
    companion object {
        const val TAG = "PermissionPresenterImpl"

        const val LOCATION_PERMISSION = 1
        const val LOCATION_ENABLE = 2
        const val BLUETOOTH = 3

    }

}
