/*
 * Shows a soother device's status on a dashboard card and relays the card's controls back to the
 * device logic. Each holder builds one presenter with itself as the view. bind gives that
 * presenter the device serial and then asks it to load the control values, and the presenter
 * answers through the view callbacks in this class. Only a few of those callbacks change the card:
 * the music and projection/lights on/off and timer texts, the preset widget, the power switch and
 * the sleep-stage text. Sleep mode, set by setSleepMode, blocks later music-timer and projection
 * updates while a sleep stage is playing.
 */
package com.wellevex.selnotra.viewholders

import android.view.View
import android.widget.TextView

import com.selnotra.widgetlib.widgets.WidgetPresetButton
import com.selnotra.widgetlib.widgets.model.ColorPalette
import com.selnotra.widgetlib.widgets.model.DSEditPlaylist
import com.wellevex.selnotra.R
import com.wellevex.selnotra.adapters.HomeProductAdapter
import com.wellevex.selnotra.pojos.HomeDevice
import com.wellevex.selnotra.ui.fragments.interfaces.IDeluxeSootherFragmentView
import com.wellevex.selnotra.ui.presenter.DeluxeSootherFrgPresenterImpl
import com.wellevex.selnotra.ui.presenter.interfaces.IDeluxeSootherFrgPresenter
import com.ellalin.common.utils.Utils

import java.util.ArrayList

class SootherViewholder(itemView: View) : ProductViewHolder(itemView), IDeluxeSootherFragmentView {
    /**
     * The four status texts are looked up once, when the holder is created; the cast throws if an
     * id is missing or is not a TextView.
     */
    val musicOn: TextView = itemView.findViewById(R.id.music_on) as TextView
    val musicTimer: TextView = itemView.findViewById(R.id.music_timer) as TextView
    val lightsProjectionOn: TextView = itemView.findViewById(R.id.projection_lights_on) as TextView
    val projectionsLightsTimer: TextView = itemView.findViewById(R.id.projection_lights_timer) as TextView


    /**
     * Holds the last value passed to setIsMusicPlaying and is read by setMusicSoundTimer. If a
     * timer update arrives before the music state, it is judged against the older value.
     */
    var isMusicPlaying: Boolean = false

    /**
     * Built while the fields initialise, with this holder as its view, and kept for every later
     * bind of the holder.
     */
    private var mIDeluxeSootherFrgPresenter: IDeluxeSootherFrgPresenter = DeluxeSootherFrgPresenterImpl(this)

    override fun bind(homeDevice: HomeDevice, productClickListener: HomeProductAdapter.ProductClickListener) {
        // The serial must reach the presenter before loadValuesForControls runs, so that the load
        // targets this device; the !! throws if the parent device is null.
        mIDeluxeSootherFrgPresenter.setDeviceSerialID(homeDevice.deviceParent.device!!.getSerial())
        super.bind(homeDevice, productClickListener)

        productImage.setImageResource(R.drawable.ic_soother_dashboard_icon)
        // The presenter's replies come back through the overrides below and fill in the card's
        // texts.
        mIDeluxeSootherFrgPresenter.loadValuesForControls()
        handlePresetClick()
    }

    private fun handlePresetClick() {
        // A selection updates the playing text right away, before the presenter handles it; an
        // override is only passed on.
        mSelectPreset.setPresetButtonListner(object : WidgetPresetButton.PresetButtonListener {
            override fun onPresetSelected(presetval: Int) {
                Utils.logEvents("dashboardShowPresetChooserForDevice")
                setPresetPlayingTxt(presetval)
                mIDeluxeSootherFrgPresenter.handlePresetSelect(presetval)
            }

            override fun onPresetOverride(presetval: Int) {
                mIDeluxeSootherFrgPresenter.handlePresetOverride(presetval)
            }
        })
    }

    override fun showProgressBar(show: Boolean) {
    }

    override fun showInstallingFirmware() {
    }

    override fun showFwDownloadStarted() {
    }

    override fun dismissFirmwareUpdateProgressDialog() {
    }

    override fun showFirmwareStartDialog() {
    }

    override fun callUpdateToolbarFromActivity() {
    }

    override fun setSelectedColorPalettePosition(sequencePosition: Int) {
    }

    override fun showUpdateFailed() {
    }

    override fun setStarProjectionSpeed(speed: Int) {
    }

    override fun setNetworkMessageView() {
    }

    /**
     * The status is stored as the preset count, and the widget is redrawn with the selectedPreset
     * already held.
     */
    override fun setPresetView(status: Int) {
        presetCount = status
        mSelectPreset.setSelectedPreset(selectedPreset, true, presetCount)
    }

    override fun displayContactSupportDialog() {
    }

    override fun setEnableMusicSoundTimer(isMusicTimerEnabled: Boolean) {
    }

    override fun setSettleTimerReset(settleTimer: String?) {
    }

    override fun setMusicSoundTimerReset() {
    }

    /**
     * Stores the chosen preset so that a later setPresetView redraws the widget with it.
     */
    override fun setSelectedPresetView(status: Int) {
        selectedPreset = status
        setPresetPlayingTxt(status)
    }

    override fun setPresetMessageView(presetval: Int) {
    }

    override fun setPresetOverrideView(presetval: Int) {
    }

    override fun setDeviceName(deviceName: String) {
    }

    override fun setLayouts(isSleepLayout: Boolean?) {
    }

    /**
     * On disconnect the playing text is reset with preset 0; on connect it is left unchanged.
     */
    override fun setDSConnectionState(status: Boolean) {
        handleDeviceSettingsSwitch(status)
        if (!status) {
            setPresetPlayingTxt(0)
        }
    }

    /**
     * Shows the localised on or off word for music.
     */
    override fun setIsMusicPlaying(isMusicPlaying: Boolean) {
        this.isMusicPlaying = isMusicPlaying
        if (isMusicPlaying) {
            musicOn.text = com.wellevex.selnotra.Utils.getString(R.string.on)
        } else {
            musicOn.text = com.wellevex.selnotra.Utils.getString(R.string.device_off)
        }
    }

    override fun setMusicTimerOff() {
    }

    override fun setNightLightToggleChange(state: Boolean?) {
    }

    override fun setStarProjectionToggleChange(state: Boolean?) {
    }

    override fun setAnimalProjectionToggleChange(state: Boolean?) {
    }

    override fun setAnimalProjectionBrightness(level: Int) {
    }

    override fun setMusicVolume(musicVolume: Int) {
    }

    override fun setNightLightBrightness(level: Int) {
    }

    override fun showEditPlaylistscreen(list: ArrayList<DSEditPlaylist>?) {
    }

    override fun setStarProjectionColors(colorPalletes: ArrayList<ColorPalette>?) {
    }

    override fun setStarProjectionBrightness(level: Int) {
    }

    /**
     * A continuous timer has no end, so both timer rows show timer off; any other string, for
     * example a remaining time, shows timer on. The match is against the localised continuous
     * string.
     */
    override fun setSleepTimer(sleepTimer: String) {
        if (sleepTimer.contentEquals(com.wellevex.selnotra.Utils.getString(R.string.device_timer_continuous))) {
            musicTimer.text = com.wellevex.selnotra.Utils.getString(R.string.timer_off)
            projectionsLightsTimer.text = com.wellevex.selnotra.Utils.getString(R.string.timer_off)
        } else {
            musicTimer.text = com.wellevex.selnotra.Utils.getString(R.string.timer_on)
            projectionsLightsTimer.text = com.wellevex.selnotra.Utils.getString(R.string.timer_on)
        }
    }

    override fun setProjectionTimerReset() {
    }

    override fun setProjectionTimerOff() {
    }

    override fun setProjectionTimer(timer: String?) {
    }

    override fun showUpdateInProgress(progress: Int) {
    }

    override fun setDeviceConnectionStatus(connectionStatus: Int) {
    }

    override fun showFirmwareUpdateAvailable(show: Boolean, isMandatory: Boolean) {
    }

    override fun setDSSongLists(dsSongLists: ArrayList<DSEditPlaylist>?) {
    }

    /**
     * Example: with no sleep stage, music playing and a timer that is not continuous, the text
     * reads timer on; if music is stopped, it reads timer off whatever the timer is. During a
     * sleep stage the text is left as it was.
     */
    override fun setMusicSoundTimer(timer: String) {
        if (!isSleepStagePlaying) {
            if (isMusicPlaying && !timer.contentEquals(com.wellevex.selnotra.Utils.getString(R.string.device_timer_continuous))) {
                musicTimer.text = com.wellevex.selnotra.Utils.getString(R.string.timer_on)
            } else {
                musicTimer.text = com.wellevex.selnotra.Utils.getString(R.string.timer_off)
            }
        }
    }

    /**
     * Sets the on/off text and the timer text together, so both always match the projection state;
     * they are skipped while a sleep stage plays.
     */
    override fun setEnableProjectionTimer(isProjectionOn: Boolean) {
        if (!isSleepStagePlaying) {
            if (isProjectionOn) {
                lightsProjectionOn.text = com.wellevex.selnotra.Utils.getString(R.string.on)
                projectionsLightsTimer.text = com.wellevex.selnotra.Utils.getString(R.string.timer_on)
            } else {
                lightsProjectionOn.text = com.wellevex.selnotra.Utils.getString(R.string.device_off)
                projectionsLightsTimer.text = com.wellevex.selnotra.Utils.getString(R.string.timer_off)
            }
        }
    }

    override fun showUpdateCompleted() {
    }

    override fun setDisableControls(controlState: Boolean?) {
    }

    /**
     * Only the exact, case-sensitive text NONE clears the sleep flag; any other value, including
     * an empty one, sets it. The flag is set before setSleepStageTxt, which runs in both cases.
     */
    override fun setSleepMode(sleepMode: String) {
        if (sleepMode.contentEquals("NONE")) {
            isSleepStagePlaying = false
        } else {
            isSleepStagePlaying = true
        }
        setSleepStageTxt(sleepMode)
    }

    /**
     * The stored state and the switch are updated before the listener is attached. Every later
     * toggle of the switch goes to the presenter as a global power change.
     */
    private fun handleDeviceSettingsSwitch(areControlsPlaying: Boolean) {
        this.areControlsPlaying = areControlsPlaying
        setGlobalSwicthState(areControlsPlaying)
        globalPowerSwitch.setOnCheckedChangeListener { _, isChecked ->
            mIDeluxeSootherFrgPresenter.handleGlobalPowerChange(isChecked)
        }
    }


    override fun hideKeyboard() {
    }

    override fun displayExitSleepMessageView() {
    }

    override fun setSootheTimerReset(sootheTimer: String?) {
    }

    override fun showGenericErrorDialog() {
    }

    /**
     * Same mapping as setSleepTimer, and it writes to the same two text views; whichever timer
     * callback runs last decides what they show.
     */
    override fun setSettleTimer(settleTimer: String) {
        if (settleTimer.contentEquals(com.wellevex.selnotra.Utils.getString(R.string.device_timer_continuous))) {
            musicTimer.text = com.wellevex.selnotra.Utils.getString(R.string.timer_off)
            projectionsLightsTimer.text = com.wellevex.selnotra.Utils.getString(R.string.timer_off)
        } else {
            musicTimer.text = com.wellevex.selnotra.Utils.getString(R.string.timer_on)
            projectionsLightsTimer.text = com.wellevex.selnotra.Utils.getString(R.string.timer_on)
        }
    }

    /**
     * The third timer callback with the same continuous-to-off rule. Unlike setMusicSoundTimer,
     * none of the three timer callbacks checks the sleep flag.
     */
    override fun setSootheTimer(sootheTimer: String) {
        if (sootheTimer.contentEquals(com.wellevex.selnotra.Utils.getString(R.string.device_timer_continuous))) {
            musicTimer.text = com.wellevex.selnotra.Utils.getString(R.string.timer_off)
            projectionsLightsTimer.text = com.wellevex.selnotra.Utils.getString(R.string.timer_off)
        } else {
            musicTimer.text = com.wellevex.selnotra.Utils.getString(R.string.timer_on)
            projectionsLightsTimer.text = com.wellevex.selnotra.Utils.getString(R.string.timer_on)
        }
    }

    override fun makeSupportCall(mcallNumber: String) {
    }

    override fun setPresetBottomView(status: Int) {
    }

    override fun startWakeLock() {
    }

    override fun setSleepTimerReset(sleepTimer: String?) {
    }

    override fun stopWakeLock() {
    }

    /**
     * The song, playlist and sleep-query callbacks are left empty, because the card shows only
     * on/off, timer, preset and sleep-stage states.
     */
    override fun setSongName(songName: String?) {
    }

    override fun openSleepStageInfoDialog(childName: String?) {
    }

    override fun setPlaylistName(playlistName: String?) {
    }

    override fun setSleepQuery(childName: String?) {
    }

}
