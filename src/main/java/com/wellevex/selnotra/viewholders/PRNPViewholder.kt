/*
 * Shows a premium rock-and-play device as a dashboard row, and also acts as the view that its own
 * presenter drives. bind gives the serial ID to the presenter, runs the base binding, then asks
 * the presenter to update the control UI; the presenter reaches this row through the view
 * interface it was built with. The status setters store isMusicPlaying, isMoving and isprojecting,
 * and each timer setter reads its flag, so a status call must come before the matching timer call
 * for the timer label to be right. Preset choices and power-switch toggles go back to the
 * presenter.
 */
package com.wellevex.selnotra.viewholders

import android.content.IntentFilter
import android.view.View
import android.widget.TextView

import com.selnotra.widgetlib.widgets.WidgetPresetButton
import com.wellevex.selnotra.R
import com.wellevex.selnotra.adapters.HomeProductAdapter
import com.wellevex.selnotra.pojos.HomeDevice
import com.wellevex.selnotra.ui.fragments.interfaces.IPremiumRockNPlayControlFragmentView
import com.wellevex.selnotra.ui.presenter.PremiumRNPFrgPresenterImpl
import com.wellevex.selnotra.ui.presenter.interfaces.IPremiumRNPFrgPresenter
import com.ellalin.common.utils.LogUtil
import com.ellalin.common.utils.Utils
import com.wellevex.selnotra.Utils as SelnotraUtils

class PRNPViewholder(itemView: View) : ProductViewHolder(itemView), IPremiumRockNPlayControlFragmentView {
    /**
     * Built in init with this holder as its view, so the presenter's UI calls land on this row's
     * setters.
     */
    private var mIPremiumRNPFrgPresenter: IPremiumRNPFrgPresenter
    val musicOn: TextView
    val musicTimer: TextView
    val motionOn: TextView
    val motionTimer: TextView
    /**
     * Set by setProjectionStatus; setProjectionTimer shows timer off whenever it is false.
     */
    var isprojecting = false
    val projectionOn: TextView
    val projectionTimer: TextView
    /**
     * Set by setMotion; setRockingVibrationTimer shows timer off whenever it is false.
     */
    var isMoving = false
    /**
     * Set by setPlayMusicStatus; setMusicSoundTimer shows timer off whenever it is false.
     */
    var isMusicPlaying = false

    init {
        // The presenter is created before the TextViews are looked up, so its constructor must not
        // call the text setters here.
        this.mIPremiumRNPFrgPresenter = PremiumRNPFrgPresenterImpl(this)
        musicOn = itemView.findViewById<View>(R.id.music_on) as TextView
        musicTimer = itemView.findViewById<View>(R.id.music_timer) as TextView
        motionOn = itemView.findViewById<View>(R.id.motion_on) as TextView
        motionTimer = itemView.findViewById<View>(R.id.motion_timer) as TextView
        projectionOn = itemView.findViewById<View>(R.id.projection_on) as TextView
        projectionTimer = itemView.findViewById<View>(R.id.projection_timer) as TextView


    }

    /**
     * The base holder and the view interface both supply this method, so Kotlin requires an
     * explicit override; this one picks the interface's version.
     */
    override fun getBLEFilters(): IntentFilter? {
        return super<IPremiumRockNPlayControlFragmentView>.getBLEFilters()
    }

    /**
     * Same conflict for the firmware filters, resolved the same way in favour of the interface.
     */
    override fun getFirmwareFilters(): IntentFilter? {
        return super<IPremiumRockNPlayControlFragmentView>.getFirmwareFilters()
    }

    override fun enableRockingVibrationTimer(isEnable: Boolean?) {

    }

    override fun enableProjectionTimer(isEnable: Boolean?) {

    }


    /**
     * Writes the on or off label and records the status that setMusicSoundTimer checks later.
     */
    override fun setPlayMusicStatus(isplaying: Boolean) {
        isMusicPlaying = isplaying
        if (isMusicPlaying) {
            musicOn.text = SelnotraUtils.getString(R.string.on)
        } else {
            musicOn.text = SelnotraUtils.getString(R.string.sleeper_mode_off)
        }
    }

    override fun setSongTitle(songTitle: String?) {

    }

    /**
     * Power off also resets the preset text by passing 0; power on leaves the preset text as it
     * is.
     */
    override fun setDevicePowerStatus(status: Boolean) {
        handleDeviceSettingsSwitch(status)
        if (!status) {
            setPresetPlayingTxt(0)
        }
    }

    override fun setVolumeControl(volumelevel: Int) {

    }

    override fun enableMusicSoundTimer(isEnable: Boolean?) {

    }


    override fun setVibrationStatus(status: Boolean?) {

    }

    override fun setRockingSpeedStatus(status: Boolean?) {

    }

    override fun setDisableControls(isDisable: Boolean?) {

    }

    /**
     * Writes the on or off label and records the status that setProjectionTimer checks later.
     */
    override fun setProjectionStatus(status: Boolean) {
        isprojecting = status
        if (isprojecting) {
            projectionOn.text = SelnotraUtils.getString(R.string.on)
        } else {
            projectionOn.text = SelnotraUtils.getString(R.string.sleeper_mode_off)
        }
    }

    override fun setDeviceConnectionStatus(connectionStatus: Int) {

    }

    override fun setDeviceName(deviceName: String) {

    }

    override fun makeSupportCall(mcallNumber: String) {

    }

    override fun hideKeyboard() {

    }

    override fun displayContactSupportDialog() {

    }

    /**
     * Example: while projecting, a timer whose content equals the continuous string shows timer
     * off, and any other string shows timer on; when not projecting, the label is always timer
     * off.
     */
    override fun setProjectionTimer(timer: String) {
        if (isprojecting) {
            if (!timer.contentEquals(SelnotraUtils.getString(R.string.device_timer_continuous))) {
                projectionTimer.text = SelnotraUtils.getString(R.string.timer_on)
            } else {
                projectionTimer.text = SelnotraUtils.getString(R.string.timer_off)
            }
        } else {
            projectionTimer.text = SelnotraUtils.getString(R.string.timer_off)
        }
    }

    override fun setProjectionTimerReset() {

    }

    /**
     * Same rule as the projection timer, keyed on isMoving, which is logged before the choice.
     */
    override fun setRockingVibrationTimer(timer: String) {
        LogUtil.info("Timer", "" + isMoving)
        if (isMoving) {
            if (!timer.contentEquals(SelnotraUtils.getString(R.string.device_timer_continuous))) {
                motionTimer.text = SelnotraUtils.getString(R.string.timer_on)
            } else {
                motionTimer.text = SelnotraUtils.getString(R.string.timer_off)
            }
        } else {
            motionTimer.text = SelnotraUtils.getString(R.string.timer_off)
        }
    }

    /**
     * Writes the on or off label and records the motion state that setRockingVibrationTimer checks
     * later.
     */
    override fun setMotion(isEnabled: Boolean) {
        isMoving = isEnabled
        if (isMoving) {
            motionOn.text = SelnotraUtils.getString(R.string.on)
        } else {
            motionOn.text = SelnotraUtils.getString(R.string.sleeper_mode_off)
        }
    }

    /**
     * Same outcome as the other timers with the branches reversed: continuous shows timer off,
     * anything else shows timer on, and it is always off unless music is playing.
     */
    override fun setMusicSoundTimer(timer: String) {
        if (isMusicPlaying) {
            if (timer.contentEquals(SelnotraUtils.getString(R.string.device_timer_continuous))) {
                musicTimer.text = SelnotraUtils.getString(R.string.timer_off)
            } else {
                musicTimer.text = SelnotraUtils.getString(R.string.timer_on)
            }
        } else {
            musicTimer.text = SelnotraUtils.getString(R.string.timer_off)
        }
    }

    override fun setMusicSoundTimerReset() {

    }

    override fun showFirmwareUpdateAvailable(showBanner: Boolean, isMandatory: Boolean) {

    }

    override fun showUpdateFailed() {

    }

    override fun showUpdateCompleted() {

    }

    override fun showInstallingFirmware() {

    }

    override fun showUpdateInProgress(percentage: Int) {

    }

    override fun showFirmwareStartDialog() {

    }

    override fun showFwDownloadStarted() {

    }

    override fun callUpdateToolbarFromActivity() {

    }

    override fun showGenericErrorDialog() {

    }

    override fun showProgressBar(b: Boolean) {

    }

    override fun dismissFirmwareUpdateProgressDialog() {

    }

    override fun startWakeLock() {

    }

    override fun stopWakeLock() {

    }

    override fun setRockingVibrationTimerReset() {

    }

    override fun setRockingSpeed(speed: Int) {

    }

    override fun setVibartion(vibrationlevel: Int) {

    }

    /**
     * Stores the count first, then redraws the preset selector with the current selection and that
     * count.
     */
    override fun setPresetView(numOfPreset: Int) {
        presetCount = numOfPreset
        mSelectPreset.setSelectedPreset(selectedPreset, true, presetCount)
    }

    /**
     * Records the playing preset so that a later setPresetView keeps it selected, then updates the
     * preset text.
     */
    override fun setSelectedPresetView(presetPlaying: Int) {
        selectedPreset = presetPlaying
        setPresetPlayingTxt(presetPlaying)
    }

    override fun setPresetMessageView(id: Int) {

    }

    override fun setPresetBottomView(id: Int) {

    }

    override fun setPresetOverrideView(id: Int) {

    }

    override fun setNetworkMessageView() {

    }

    override fun bind(homeDevice: HomeDevice, productClickListener: HomeProductAdapter.ProductClickListener) {
        // The serial must reach the presenter before updateControlUI runs; the !! throws if the
        // parent device is null.
        mIPremiumRNPFrgPresenter.setDeviceSerialID(homeDevice.deviceParent.device!!.serial)
        super.bind(homeDevice, productClickListener)
        // Set after the base bind, so this dashboard icon replaces any image the base bind chose.
        productImage.setImageResource(R.drawable.ic_rnppremium_dashboard_icon)
        //Update Controls
        mIPremiumRNPFrgPresenter.updateControlUI()
        // Registers the preset listener again on each bind, replacing the one from a device bound
        // earlier.
        handlePresetClick()
    }

    private fun handlePresetClick() {
        mSelectPreset.setPresetButtonListner(object : WidgetPresetButton.PresetButtonListener {
            // A selection logs an analytics event, updates the preset text at once, then asks the
            // presenter to select that preset.
            override fun onPresetSelected(presetval: Int) {
                Utils.logEvents("dashboardShowPresetChooserForDevice")
                    setPresetPlayingTxt(presetval)
                    mIPremiumRNPFrgPresenter.handlePresetSelect(presetval)

            }

            // An override is only forwarded to the presenter; the preset text is not changed here.
            override fun onPresetOverride(presetval: Int) {
                mIPremiumRNPFrgPresenter.handlePresetOverride(presetval)
            }
        })
    }


    /**
     * Shared common code in order to update the power switch status.
     *
     * @param areControlsPlaying The status of power switch ON/OFF
     */
    private fun handleDeviceSettingsSwitch(areControlsPlaying: Boolean) {
        // Stores the switch state in the inherited field before the switch is updated.
        this.areControlsPlaying = areControlsPlaying

        setGlobalSwicthState(areControlsPlaying)

        // The listener is replaced on every power status call; after that, user toggles go to the
        // presenter's global power handler with the new checked value.
        globalPowerSwitch.setOnCheckedChangeListener { _, checked -> mIPremiumRNPFrgPresenter.handleGlobalPowerChange(checked) }
    }

}
