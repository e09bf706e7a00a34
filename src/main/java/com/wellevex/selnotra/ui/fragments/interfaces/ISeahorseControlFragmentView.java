/*
 * Control-view callbacks for a seahorse device screen. It covers preset panels, light brightness,
 * speed and colours, music volume and playback, timer text, battery level and a low-battery
 * warning. Song titles arrive as a flat list of strings, while playlists arrive as a nested list
 * of string lists.
 */
package com.wellevex.selnotra.ui.fragments.interfaces;

import com.selnotra.widgetlib.widgets.model.ColorPalette;
import com.selnotra.widgetlib.widgets.model.ShCustomPlaylistItems;

import java.util.ArrayList;

public interface ISeahorseControlFragmentView extends IBaseControlFragmentView {

    void setPresetView(int visibility);

    void setSelectedPresetView(int position);

    void setPresetBottomView(int visibility);

    void setPresetOverrideView(int visibility);

    void setPresetMessageView(int visibility);

    void setSongName(String songName);

    void setEnableMusicTimerUI(Boolean bool);

    void setEnableLightsTimerUI(Boolean bool);

    void setBatteryLevel(int batteryLevel);

    void setLightBrightness(int p);

    void setLightSpeed(int p);

    void setMusicVolume(int p);

    void setDisableControls(Boolean bool);

    void setIsMusicPlaying(Boolean bool);

    void setMusicTimerUI(String s);

    void showLowBatteryWarning(Boolean bool);

    void setShSongTitle(ArrayList<String> songTitleList);

    void setShSongLists(ArrayList<ArrayList<String>> playlists);

    void setPlaylistName(String playlistName);

    void setShConnectionState(Boolean shConnectionState);

    void setLightColors(ArrayList<ColorPalette> colours);

    /**
     * Takes a position that refers to the colour list last passed to setLightColors.
     */
    void setSelectedColorPalettePosition(int position);

    void setLightProjectionToggleChange(Boolean b);

    /**
     * Unlike the deluxe soother view, this edit-playlist screen receives one ShCustomPlaylistItems
     * object rather than a list.
     */
    void showEditPlaylistscreen(ShCustomPlaylistItems customPlaylistItem);
}
