/*
 * Adds to IBaseControlFrgPresenter the calls of a control screen with power, rocking speed,
 * vibration, music and motion timers, volume, song choice, firmware update and numbered presets.
 * Every method returns void and takes at most one argument: an int, a String or a boxed Boolean.
 */
package com.wellevex.selnotra.ui.presenter.interfaces;

public interface IRNPFrgPresenter extends IBaseControlFrgPresenter {

    void handleGlobalPowerChange(Boolean isChecked);

    void handleRockingSpeedClick(int progress);

    void handleRockingSpeedToggle(Boolean isChecked);

    void handleSavePreset(int presetNo);

    void handlePresetSelect(int presetNo);

    void handlePresetOverride(int presetNo);

    void loadServerPresetValues();

    void updateControlUI();

    void onPauseSaveControls();

    void handleFirmwareUpdate(String version);

    void handleSelectedSong(String songName);

    void handleVibrationClick(int progress);

    void handleVibrationToggle(Boolean isChecked);

    void handlePlayPause(Boolean isOn);

    void handleMusicTimerReset();

    void handleMusicTimer(int progress);

    void handleVolumeChanged(int progress);

    void handleMotionTimerReset();

     void handleMotionTimer(int progress);

    void handleResetSetting(Boolean resultValue);

}
