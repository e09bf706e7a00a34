/*
 * Extends IBaseControlFrgPresenter with the calls a deluxe-soother control screen makes. These
 * cover toggle and slider handlers for power, lights, projection, sound and sleep stages; timer
 * set and reset calls; preset save, select and override by number; and playlist and colour loading
 * and saving. Values arrive as ints, boxed Booleans, Strings and ArrayLists, and every method but
 * loadSelectedControls returns void.
 */
package com.wellevex.selnotra.ui.presenter.interfaces;

import com.selnotra.widgetlib.widgets.model.ColorPalette;
import com.selnotra.widgetlib.widgets.model.DSEditPlaylist;
import com.wellevex.selnotra.pojos.DSPresetItem;

import java.util.ArrayList;

public interface IDeluxeSootherFrgPresenter extends IBaseControlFrgPresenter {

    /**
     * Takes a boxed Boolean, like the other toggle handlers here, so null is a value callers can
     * pass and implementations must handle before unboxing.
     */
    void handleGlobalPowerChange(Boolean isChecked);

    void handleAPBrightnessChanged(int brightness);

    void handleNLBrightnessChanged(int brightness);

    void handleLightProjectionSequenceChange(int sequenceIndex, ArrayList<ColorPalette> colorPalette);

    void handleNightLightToggleChanged(Boolean isChecked);

    void handleAnimalProjectionToggleChanged(Boolean isChecked);

    void handleLightProjectionToggleChanged(Boolean isChecked);

    void handleLightProjectionBrightnessChanged(int brightness);

    void handleLightProjectionSpeed(int speed);

    void handleExitSleepstageDialog(Boolean isExit);

    void handleExitSleepstage(Boolean isSavedCurrentControls);

    void handleSleepTimer(int progress);

    /**
     * The sleep, soothe and settle resets take a timer id string, while handleMusicTimerReset and
     * handleLightTimerReset take none.
     */
    void handleSleepTimerReset(String timerId);

    void handleSoothTimer(int progress);

    void handleSootheTimerReset(String timerId);

    void handleSettleTimer(int progress);

    void handleSettleTimerReset(String timerId);

    void handleSleepStageToggleChanged(Boolean isChecked);

    void handleEditPlaylist();

    void loadServerPresetValues();

    void handleVolumeChanged(int progress);

    /**
     * Returns a DSPresetItem, the one method here with a result.
     */
    DSPresetItem loadSelectedControls();

    void updateControlUI();

    void onPauseSaveControls();

    void handleMusicTimerReset();

    void handleLightTimer(int progress);

    void handleLightTimerReset();

    void handlePresetOverride(int presetNo);

    void handleSavePreset(int presetNo);

    void handlePresetSelect(int presetNo);

    void handlePlayPause(Boolean isOn);

    void handleMusicTimer(int progress);

    void handleSleepStage(int stage);

    void handleResetSetting(Boolean dialogResult);

    void loadSongsList();

    void handleSaveCustomSongsList(ArrayList<DSEditPlaylist> customSelectedSongNames);

    void handleSelectedSongsList(int position, String songName);

    void handleSleepQuery();

    void loadLightDefaultColors();

    void saveLightprojectionCustomColor(ArrayList<ColorPalette> colorList);

    void handleControlNSleep(String newState);
}
