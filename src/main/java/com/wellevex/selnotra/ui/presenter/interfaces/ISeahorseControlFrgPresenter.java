/*
 * Adds to IBaseControlFrgPresenter the calls of a control screen with power, volume, a music timer
 * and track stepping, light projection toggle, brightness, speed and colour sequence, and numbered
 * presets. It also covers a custom playlist with song preview and closing a low-battery warning.
 * Only loadSelectedControls returns a value, an SHPresetItem.
 */
package com.wellevex.selnotra.ui.presenter.interfaces;

import com.selnotra.widgetlib.widgets.model.ColorPalette;
import com.selnotra.widgetlib.widgets.model.ShCustomPlaylistItems;
import com.wellevex.selnotra.pojos.SHPresetItem;

import java.util.ArrayList;

public interface ISeahorseControlFrgPresenter extends IBaseControlFrgPresenter {

    void updateControlUI();

    SHPresetItem loadSelectedControls();

    void handleVolumeChanged(int progress);

    void handleGlobalPowerChange(Boolean isChecked);

    void handleSavePreset(int presetNo);

    void handlePresetSelect(int presetNo);

    void handlePresetOverride(int presetNo);

    void handleFirmwareUpdate(String version);

    /**
     * Unlike the one-argument music timer handlers in the other control presenters, this also
     * takes a fragment tag string along with the progress.
     */
    void handleMusicTimer(String fragTag, int progress);

    void handleLightProjectionToggleChanged(Boolean isChecked);

    void handleLightProjectionBrightnessChanged(int progress);

    void handleLightProjectionSpeed(int progress);

    void handleLightProjectionSequenceChange(int selectedColorIndex, ArrayList<ColorPalette> colorPaletteList);

    void handlePlayPause(Boolean isOn);

    void handleResetSetting();

    void loadServerPresetValues();

    void handleMusicNextSelected();

    void handleMusicPreviousSelected();

    void handleEditPlaylist();

    void handleSelectedSongsList(int position, String songName);

    void loadSongsList();

    /**
     * Takes one ShCustomPlaylistItems object rather than a list of entries.
     */
    void handleSaveCustomSongsList(ShCustomPlaylistItems customSelectedSongNames);

    void playShPreviewSong(String songName);

    void loadLightDefaultColors();

    void onPauseSaveControls();

    void closeLowBatteryWarning();
}
