/*
 * Control-view callbacks for a rocking sleeper screen. It has the same five preset-panel setters
 * as the other control views, plus power, volume, rocking speed, vibration, motion and music
 * state. Both timers are pushed as text, and each of the two timers has its own reset call and
 * enable call.
 */
package com.wellevex.selnotra.ui.fragments.interfaces;

public interface IRockNPlayControlFragmentView extends IBaseControlFragmentView {

    void setPresetView(int visibility);

    void setSelectedPresetView(int position);

    void setPresetBottomView(int visibility);

    void setPresetOverrideView(int visibility);

    void setPresetMessageView(int visibility);

    void setDevicePowerStatus(Boolean bool);

    void setVolumeControl(int level);

    void setRockingSpeed(int level);

    void setRockingVibrationTimer(String time);

    void setVibartion(int vibration);

    void setVibrationStatus(Boolean bool);

    void setMusicSoundTimer(String time);

    void setSongTitle(String title);

    void setPlayMusicStatus(Boolean isPlaying);

    void setDisableControls(Boolean bool);

    void setMotion(Boolean status);

    void setRockingSpeedStatus(Boolean isSpeedOn);

    void setRockingVibrationTimerReset();

    void setMusicSoundTimerReset();

    void enableMusicSoundTimer(Boolean isEnabled);

    void enableRockingVibrationTimer(Boolean isEnabled);

}
