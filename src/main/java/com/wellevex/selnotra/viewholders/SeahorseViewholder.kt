/*
 * Drives one Seahorse device row on the home dashboard. The row acts as the view for its own
 * control presenter: bind hands the presenter the device serial and asks it to load control
 * values, and the presenter then calls the setters below to fill the music, lights, preset and
 * battery labels. State is shared between callbacks. isMusicPlaying, stored by setIsMusicPlaying,
 * decides what setMusicTimerUI shows. The connectivity state inherited from ProductViewHolder
 * gates the battery views. Most other view callbacks have empty bodies, so those presenter updates
 * change nothing on the row.
 */
package com.wellevex.selnotra.viewholders

import android.content.IntentFilter
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import com.selnotra.widgetlib.widgets.BatteryDisplay
import com.selnotra.widgetlib.widgets.WidgetPresetButton
import com.selnotra.widgetlib.widgets.model.ColorPalette
import com.selnotra.widgetlib.widgets.model.ShCustomPlaylistItems
import com.wellevex.selnotra.R
import com.wellevex.selnotra.adapters.HomeProductAdapter
import com.wellevex.selnotra.pojos.HomeDevice
import com.wellevex.selnotra.ui.fragments.interfaces.ISeahorseControlFragmentView
import com.wellevex.selnotra.ui.presenter.SeahorseControlFrgPresenterImpl
import com.wellevex.selnotra.ui.presenter.interfaces.ISeahorseControlFrgPresenter
import com.ellalin.common.utils.Utils

import java.util.ArrayList

class SeahorseViewholder(itemView: View) : ProductViewHolder(itemView), ISeahorseControlFragmentView {
    /**
     * Created once in init with this holder as its view and kept across every later bind, so it
     * must be told the new serial on each bind.
     */
    private var mISeahorseControlFrgPresenter: ISeahorseControlFrgPresenter
    val musicOn: TextView
    val musicTimer: TextView
    val lightsOn: TextView
    val lightsTimer: TextView
    val batteryPercent: TextView
    val batteryPercentImg: BatteryDisplay
    val batteryLowIndicatorTxt: TextView
    /**
     * Read by setMusicTimerUI, so the presenter's music-state update must arrive before its timer
     * update for the timer label to be right.
     */
    var isMusicPlaying: Boolean = false

    init {
        mISeahorseControlFrgPresenter = SeahorseControlFrgPresenterImpl(this)
        musicOn = itemView.findViewById(R.id.music_on)
        musicTimer = itemView.findViewById(R.id.music_timer)
        lightsOn = itemView.findViewById(R.id.light_on)
        lightsTimer = itemView.findViewById(R.id.lights_timer)
        batteryPercent = itemView.findViewById(R.id.battery_percent)
        batteryPercentImg = itemView.findViewById(R.id.battery_level_indicator)
        batteryLowIndicatorTxt = itemView.findViewById(R.id.battery_low_text)
    }

    /**
     * The qualified super call explicitly picks ISeahorseControlFragmentView's default body for
     * the filters.
     */
    override fun getBLEFilters(): IntentFilter? {
        return super<ISeahorseControlFragmentView>.getBLEFilters()
    }

    override fun getFirmwareFilters(): IntentFilter? {
        return super<ISeahorseControlFragmentView>.getFirmwareFilters()
    }

    /**
     * The serial is set before super.bind and before loadValuesForControls, so values load for
     * this row's device. The `!!` throws if the device is null. The preset listener is attached
     * again on every bind.
     */
    override fun bind(homeDevice: HomeDevice, productClickListener: HomeProductAdapter.ProductClickListener) {
        mISeahorseControlFrgPresenter.setDeviceSerialID(homeDevice.deviceParent.device!!.serial)
        super.bind(homeDevice, productClickListener)
        productImage.setImageResource(R.drawable.ic_seahorse_dashboard_icon)
        mISeahorseControlFrgPresenter.loadValuesForControls()
        handlePresetClick()
    }

    private fun handlePresetClick() {
        // On a selection, the event is logged and the label is updated at once, before the
        // presenter handles the preset. On an override, the value goes straight to the presenter
        // with no label change.
        mSelectPreset.setPresetButtonListner(object : WidgetPresetButton.PresetButtonListener {
            override fun onPresetSelected(presetval: Int) {
                Utils.logEvents("dashboardShowPresetChooserForDevice")
                setPresetPlayingTxt(presetval)
                mISeahorseControlFrgPresenter.handlePresetSelect(presetval)
            }

            override fun onPresetOverride(presetval: Int) {
                mISeahorseControlFrgPresenter.handlePresetOverride(presetval)
            }
        })
    }

    /**
     * Stores the count in the inherited presetCount and redraws the button. It uses whatever
     * selectedPreset was last stored by setSelectedPresetView.
     */
    override fun setPresetView(status: Int) {
        presetCount = status
        mSelectPreset.setSelectedPreset(selectedPreset, true, presetCount)
    }

    /**
     * This and the other empty overrides below are no-ops on this row. The presenter may call
     * them, but nothing visible changes.
     */
    override fun setPresetBottomView(status: Int) {

    }

    /**
     * Only the text label changes. The stored flag is what later timer updates depend on.
     */
    override fun setIsMusicPlaying(value: Boolean) {
        isMusicPlaying = value
        if (isMusicPlaying) {
            musicOn.text = com.wellevex.selnotra.Utils.getString(R.string.on)
        } else {
            musicOn.text = com.wellevex.selnotra.Utils.getString(R.string.device_off)
        }
    }

    override fun setPresetMessageView(presetval: Int) {

    }

    override fun setPresetOverrideView(presetval: Int) {

    }

    override fun setEnableMusicTimerUI(isTimerValue: Boolean) {
    }

    /**
     * The timer reads off when music is stopped or when the timer string equals the continuous
     * string. For example, playing with a non-continuous value gives timer_on, while playing with
     * the continuous value or stopped with any value gives timer_off.
     */
    override fun setMusicTimerUI(timerUI: String) {
        if (!isMusicPlaying || timerUI.contentEquals(com.wellevex.selnotra.Utils.getString(R.string.device_timer_continuous))) {
            musicTimer.text = com.wellevex.selnotra.Utils.getString(R.string.timer_off)
            return
        } else {
            musicTimer.text = com.wellevex.selnotra.Utils.getString(R.string.timer_on)
        }
    }

    override fun setLightProjectionToggleChange(isToggleChecked: Boolean) {
        if (isToggleChecked) {
            lightsOn.text = com.wellevex.selnotra.Utils.getString(R.string.on)
        } else {
            lightsOn.text = com.wellevex.selnotra.Utils.getString(R.string.device_off)
        }
    }

    override fun setDisableControls(isDisabled: Boolean?) {
    }

    override fun showFirmwareStartDialog() {
    }

    override fun showGenericErrorDialog() {
    }

    override fun setNetworkMessageView() {
    }

    /**
     * Stored in the inherited field so the next setPresetView call redraws with this selection,
     * and the label is updated now.
     */
    override fun setSelectedPresetView(status: Int) {
        selectedPreset = status;
        setPresetPlayingTxt(status)
    }

    override fun setPlaylistName(playList: String?) {
    }

    override fun setShSongLists(textViews: java.util.ArrayList<java.util.ArrayList<String>>?) {
    }

    override fun setShSongTitle(imageViews: java.util.ArrayList<String>?) {
    }

    override fun setSongName(isSelectedSong: String?) {
    }

    override fun showFirmwareUpdateAvailable(shouldUpdateFirmware: Boolean, isOptimierFWVersionAvailable: Boolean) {
    }

    override fun showUpdateInProgress(firmwareUpdateProgress: Int) {
    }

    override fun showFwDownloadStarted() {
    }

    override fun showEditPlaylistscreen(clonedItem: ShCustomPlaylistItems?) {
    }

    override fun showInstallingFirmware() {
    }

    override fun showUpdateFailed() {
    }

    override fun dismissFirmwareUpdateProgressDialog() {
    }

    override fun setDeviceConnectionStatus(status: Int) {
    }

    override fun showUpdateCompleted() {

    }

    override fun displayContactSupportDialog() {
    }

    override fun setSelectedColorPalettePosition(position: Int) {
    }

    override fun setLightColors(colorPalettes: ArrayList<ColorPalette>?) {
    }

    override fun setMusicVolume(volume: Int) {
    }

    override fun setLightBrightness(brightness: Int) {
    }

    override fun setLightSpeed(speed: Int) {
    }

    override fun callUpdateToolbarFromActivity() {
    }

    override fun showProgressBar(isShow: Boolean) {
    }

    override fun startWakeLock() {
    }

    override fun stopWakeLock() {
    }

    override fun makeSupportCall(callNumber: String) {
    }

    override fun setDeviceName(deviceName: String) {
    }

    /**
     * On disconnect the preset label is reset with 0 after the power switch is turned off.
     */
    override fun setShConnectionState(isConnected: Boolean) {
        handleDeviceSettingsSwitch(isConnected)
        if (!isConnected) {
            setPresetPlayingTxt(0)
        }
    }

    /**
     * Sets areControlsPlaying and the switch state, then attaches a listener that forwards later
     * user toggles to the presenter's global power handler.
     */
    private fun handleDeviceSettingsSwitch(isOn: Boolean) {
        areControlsPlaying = isOn
        setGlobalSwicthState(isOn)
        globalPowerSwitch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                mISeahorseControlFrgPresenter.handleGlobalPowerChange(isChecked)
            }
        })
    }

    /**
     * INVISIBLE rather than GONE keeps the timer's space in the layout, so neighbouring views do
     * not shift.
     */
    override fun setEnableLightsTimerUI(isTimerValue: Boolean) {
        if (isTimerValue) {
            lightsTimer.visibility = View.VISIBLE
        } else {
            lightsTimer.visibility = View.INVISIBLE
        }
    }

    /**
     * Shown only for a positive level while connected. For example, 45 in state 1 shows "45%" plus
     * the icon, while 0, or any level in a state other than 1 or 2, hides both and keeps their
     * space.
     */
    override fun setBatteryLevel(batteryLevel: Int) {
        if (batteryLevel > 0 && isSeahorseConnected) {
            batteryPercentImg.setBatteryDisplay(batteryLevel)
            batteryPercent.text = batteryLevel.toString() + "%"
            batteryPercent.visibility = View.VISIBLE
            batteryPercentImg.visibility = View.VISIBLE
        } else {
            batteryPercent.visibility = View.INVISIBLE
            batteryPercentImg.visibility = View.INVISIBLE
        }
    }

    /**
     * Uses GONE, unlike the battery views, so the warning text takes no space when hidden. It also
     * requires a connected state.
     */
    override fun showLowBatteryWarning(isShow: Boolean) {
        if (isShow && isSeahorseConnected) {
            batteryLowIndicatorTxt.visibility = View.VISIBLE
        } else {
            batteryLowIndicatorTxt.visibility = View.GONE
        }
    }

    // Connectivity states 2 and 1 both count as connected
    private val isSeahorseConnected: Boolean
        get() = currentConnectivityState == 2 || currentConnectivityState == 1

    override fun hideKeyboard() {
    }

}
