/*
 * View contract for a deluxe soother control screen, built on the shared control-view contract. It
 * adds setters for animal and star projection, night light, music, timers, sleep-stage playlists
 * and star-projection colours. Every setter takes a value to show and returns nothing, so the
 * presenter driving it owns the state and pushes each change in. Timers arrive as preformatted
 * text, with separate reset and off calls beside them.
 */
package com.wellevex.selnotra.ui.fragments.interfaces;

import com.selnotra.widgetlib.widgets.model.ColorPalette;
import com.selnotra.widgetlib.widgets.model.DSEditPlaylist;

import java.util.ArrayList;

public interface IDeluxeSootherFragmentView extends IBaseControlFragmentView {

    /**
     * The preset-panel setters take a visibility value for each part of the panel, while
     * setSelectedPresetView takes a list position.
     */
    void setPresetView(int visibility);

    void setSelectedPresetView(int position);

    void setPresetBottomView(int visibility);

    void setPresetOverrideView(int visibility);

    void setPresetMessageView(int visibility);

    void displayExitSleepMessageView();

    void setAnimalProjectionToggleChange(Boolean b);

    void setAnimalProjectionBrightness(int p);

    void setStarProjectionToggleChange(Boolean b);

    void setStarProjectionBrightness(int p);

    void setIsMusicPlaying(Boolean bool);

    void setMusicVolume(int p);

    void setNightLightToggleChange(Boolean b);

    void setNightLightBrightness(int p);

    void setDisableControls(Boolean bool);

    void setEnableMusicSoundTimer(Boolean bool);

    void setEnableProjectionTimer(Boolean bool);

    void setLayouts(Boolean bool);

    void setMusicSoundTimerReset();

    void setProjectionTimerReset();

    void setMusicSoundTimer(String timer);

    void setProjectionTimer(String timer);

    void setProjectionTimerOff();

    void setMusicTimerOff();

    void setSettleTimer(String timerText);

    void setSootheTimer(String timerText);

    void setSettleTimerReset(String timerText);

    void setSootheTimerReset(String timerText);

    void setSleepTimerReset(String timerText);

    void setSleepTimer(String timerText);

    void setSleepQuery(String query);

    void setPlaylistName(String playlistName);

    void setSongName(String songName);

    void setSleepMode(String sleepMode);

    /**
     * The song lists and the edit-playlist screen both work on lists of DSEditPlaylist items.
     */
    void setDSSongLists(ArrayList<DSEditPlaylist> deviceSongLists);

    void openSleepStageInfoDialog(String sleepStageTitle);

    void showEditPlaylistscreen(ArrayList<DSEditPlaylist> sleepStages);

    void setDSConnectionState(Boolean dsConnectionState);

    void setStarProjectionSpeed(int speed);

    /**
     * The colour palettes arrive as a list; setSelectedColorPalettePosition then takes a position
     * that refers to that list.
     */
    void setStarProjectionColors(ArrayList<ColorPalette> colours);

    void setSelectedColorPalettePosition(int position);

}
