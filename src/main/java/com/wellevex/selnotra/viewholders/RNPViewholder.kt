/*
 * Shows a dashboard row for one rocking device and lets a presenter drive it through the
 * control-view callbacks. The holder builds its own presenter when it is constructed. On bind it
 * gives that presenter the device's serial and then asks it to load control values. The presenter
 * reports those values back through setters such as setPlayMusicStatus, setMotion, the two timer
 * setters and setDevicePowerStatus, which write on/off labels into the row. The music and motion
 * flags cached by the status setters are read by the timer setters, so each status call must come
 * before its timer call. Preset picks and global power toggles made in the row are passed back to
 * the presenter.
 */
package com.wellevex.selnotra.viewholders

import android.content.IntentFilter
import android.view.View
import android.widget.TextView

import com.selnotra.widgetlib.widgets.WidgetPresetButton
import com.wellevex.selnotra.R
import com.wellevex.selnotra.adapters.HomeProductAdapter
import com.wellevex.selnotra.pojos.HomeDevice
import com.wellevex.selnotra.ui.fragments.interfaces.IRockNPlayControlFragmentView
import com.wellevex.selnotra.ui.presenter.RNPFrgPresenterImpl
import com.wellevex.selnotra.ui.presenter.interfaces.IRNPFrgPresenter
import com.ellalin.common.utils.LogUtil
import com.ellalin.common.utils.Utils

class RNPViewholder(itemView: View) : ProductViewHolder(itemView), IRockNPlayControlFragmentView {

    val musicOn = itemView.findViewById<TextView>(R.id.music_on)
    val musicTimer = itemView.findViewById<TextView>(R.id.music_timer)
    val motionOn = itemView.findViewById<TextView>(R.id.motion_on)
    val motionTimer = itemView.findViewById<TextView>(R.id.motion_timer)
    /**
     * Cached by setMotion and read by setRockingVibrationTimer to decide whether the motion timer
     * shows as on.
     */
    var isMoving: Boolean = false
    /**
     * Cached by setPlayMusicStatus and read by setMusicSoundTimer in the same way for the music
     * timer.
     */
    var isMusicPlaying: Boolean = false

    /**
     * A single presenter lives as long as this holder, so when the holder is rebound to another
     * device, bind has to reset the serial on this same instance.
     */
    private var mIRNPFrgPresenter: IRNPFrgPresenter =
            RNPFrgPresenterImpl(this)

    override fun dismissFirmwareUpdateProgressDialog() {

    }

    override fun showInstallingFirmware() {

    }

    override fun showFirmwareUpdateAvailable(show: Boolean, isMandatory: Boolean) {

    }

    override fun showFwDownloadStarted() {

    }

    override fun showFirmwareStartDialog() {

    }

    override fun showGenericErrorDialog() {

    }

    override fun showUpdateCompleted() {

    }

    override fun showUpdateFailed() {

    }

    override fun showUpdateInProgress(progress: Int) {

    }

    override fun showProgressBar(show: Boolean) {

    }

    override fun hideKeyboard() {

    }

    override fun setDeviceName(deviceName: String) {

    }

    override fun callUpdateToolbarFromActivity() {

    }

    override fun displayContactSupportDialog() {

    }

    override fun makeSupportCall(mcallNumber: String) {

    }

    override fun setDeviceConnectionStatus(connectionStatus: Int) {

    }

    override fun setMusicSoundTimerReset() {

    }

    override fun setRockingVibrationTimerReset() {

    }

    override fun setDisableControls(disableControls: Boolean?) {

    }

    override fun setNetworkMessageView() {

    }

    override fun setPresetMessageView(presetOverrodeNotification: Int) {

    }

    override fun setPresetBottomView(presetValue: Int) {

    }

    override fun setSongTitle(resultStr: String?) {

    }

    override fun setPresetView(selectedPresetId: Int) {
        // The argument is stored as presetCount, and the selection passed with it is whatever
        // setSelectedPresetView last stored in selectedPreset.
        presetCount = selectedPresetId
        mSelectPreset.setSelectedPreset(selectedPreset, true, presetCount)
    }

    override fun setSelectedPresetView(selectedPresetId: Int) {
        selectedPreset = selectedPresetId
        setPresetPlayingTxt(selectedPresetId)
    }

    override fun setVolumeControl(volume: Int) {

    }

    override fun setVibartion(vibartion: Int) {

    }

    override fun setRockingSpeed(rockingSpeed: Int) {

    }

    override fun startWakeLock() {

    }

    override fun stopWakeLock() {

    }

    override fun getBLEFilters(): IntentFilter? {
        // Returns whatever the interface's default body yields, named explicitly through
        // super<IRockNPlayControlFragmentView>.
        return super<IRockNPlayControlFragmentView>.getBLEFilters()
    }

    override fun getFirmwareFilters(): IntentFilter? {
        return super<IRockNPlayControlFragmentView>.getFirmwareFilters()
    }

    override fun setPresetOverrideView(presetID: Int) {

    }

    override fun setRockingVibrationTimer(timer: String) {
        LogUtil.info("Timer", "$isMoving")
        // The label reads timer_on only when motion is active and the timer text differs from the
        // continuous-timer string. If motion is off, or the timer is continuous, the label reads
        // timer_off.
        if (isMoving && !timer.contentEquals(com.wellevex.selnotra.Utils.getString(R.string.device_timer_continuous))) {
            motionTimer.text = com.wellevex.selnotra.Utils.getString(R.string.timer_on)
        } else {
            motionTimer.text = com.wellevex.selnotra.Utils.getString(R.string.timer_off)
        }
    }

    override fun setMusicSoundTimer(timer: String) {
        // Follows the same rule as the motion timer: timer_on only while music plays and the timer
        // text is not the continuous-timer string.
        if (isMusicPlaying && !timer.contentEquals(com.wellevex.selnotra.Utils.getString(R.string.device_timer_continuous))) {
            musicTimer.text = com.wellevex.selnotra.Utils.getString(R.string.timer_on)
        } else {
            musicTimer.text = com.wellevex.selnotra.Utils.getString(R.string.timer_off)
        }
    }

    override fun setDevicePowerStatus(status: Boolean) {
        handleDeviceSettingsSwitch(status)
        // When power goes off, the preset playing text is reset with 0, while power on leaves it
        // unchanged.
        if (!status) {
            setPresetPlayingTxt(0)
        }
    }

    override fun setPlayMusicStatus(status: Boolean) {
        isMusicPlaying = status
        if (isMusicPlaying) {
            musicOn.text = com.wellevex.selnotra.Utils.getString(R.string.on)
        } else {
            musicOn.text = com.wellevex.selnotra.Utils.getString(R.string.device_off)
        }
    }

    override fun enableRockingVibrationTimer(timerEnable: Boolean) {

    }

    override fun enableMusicSoundTimer(timerEnable: Boolean) {

    }

    override fun setMotion(enabled: Boolean) {
        isMoving = enabled
        if (isMoving) {
            motionOn.text = com.wellevex.selnotra.Utils.getString(R.string.on)
        } else {
            motionOn.text = com.wellevex.selnotra.Utils.getString(R.string.sleeper_mode_off)
        }

    }

    override fun setVibrationStatus(status: Boolean) {

    }

    private fun handleDeviceSettingsSwitch(areControlsPlaying: Boolean) {
        this.areControlsPlaying = areControlsPlaying
        setGlobalSwicthState(areControlsPlaying)
        // The listener is installed again on each call, and from then on every check change on the
        // switch is passed to the presenter as a global power change.
        globalPowerSwitch.setOnCheckedChangeListener { buttonView, isChecked -> mIRNPFrgPresenter.handleGlobalPowerChange(isChecked) }
    }

    override fun setRockingSpeedStatus(status: Boolean) {

    }

    /**
     * The serial is set before super.bind and before loadValuesForControls, so the values the
     * presenter loads and reports back belong to this device. The preset listener is attached
     * last.
     */
    override fun bind(homeDevice: HomeDevice, productClickListener: HomeProductAdapter.ProductClickListener) {
        //Set Device ID
        mIRNPFrgPresenter.setDeviceSerialID(homeDevice.deviceParent.device!!.serial)
        super.bind(homeDevice, productClickListener)
        productImage.setImageResource(R.drawable.ic_rnp_dashboard_icon)
        mIRNPFrgPresenter.loadValuesForControls()
        handlePresetClick()
    }

    private fun handlePresetClick(){
        mSelectPreset.setPresetButtonListner(object : WidgetPresetButton.PresetButtonListener {
            // The playing text is updated at once, before the presenter handles the pick, so the
            // row reflects the choice right away.
            override fun onPresetSelected(presetval: Int) {
                Utils.logEvents("dashboardShowPresetChooserForDevice")
                setPresetPlayingTxt(presetval)
                mIRNPFrgPresenter.handlePresetSelect(presetval)
            }

            // An override goes only to the presenter and does not touch the playing text here.
            override fun onPresetOverride(presetval: Int) {
                mIRNPFrgPresenter.handlePresetOverride(presetval)
            }
        })
    }
}
