/*
 * A mutable holder for one deluxe soother's current state. It is read and written through plain
 * getters and setters that do no checking. Every reference field, including the colour and song
 * lists, starts as null until set, and the sleep-stage flag starts as false. The lists are stored
 * as given, so a caller that changes its list also changes what this item holds.
 */
package com.wellevex.selnotra.pojos;

import com.norbeza.brivono.api.models.FPLampSootherModel;
import com.selnotra.widgetlib.widgets.model.ColorPalette;
import com.selnotra.widgetlib.widgets.model.DSEditPlaylist;

import java.util.ArrayList;

/**
 * One deluxe soother's state (see RNPGlobalItem): its serial id, one DSPresetItem, its power
 * status, its colours and songs lists, whether the sleep stage runs and the sound mode kept while
 * the sound is off.
 */
public class DSGlobalItem {

    private String mDeviceSerialId;

    private DSPresetItem presetItem;

    /**
     * A Boolean wrapper, so it can be null as well as true or false, and a caller that unboxes it
     * has to handle null.
     */
    private Boolean mPowerStatus;

    private ArrayList<ColorPalette> colorsList;

    private ArrayList<DSEditPlaylist> songsList;

    private boolean isSleepStageEnabled;

    /**
     * Holds a SOUND_MODE_LAMP_SOOTHER value rather than text, and is null until set.
     */
    private FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER mSongNameIfSoundModeOff;

    public String getmDeviceSerialId() {
        return mDeviceSerialId;
    }

    public void setmDeviceSerialId(String mDeviceSerialId) {
        this.mDeviceSerialId = mDeviceSerialId;
    }

    public DSPresetItem getPresetItem() {
        return presetItem;
    }

    public void setPresetItem(DSPresetItem presetItem) {
        this.presetItem = presetItem;
    }

    public Boolean getmPowerStatus() {
        return mPowerStatus;
    }

    public void setmPowerStatus(Boolean mPowerStatus) {
        this.mPowerStatus = mPowerStatus;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this item.
     */
    public ArrayList<ColorPalette> getColorsList() {
        return colorsList;
    }

    /**
     * The list itself is stored, shared with the caller.
     */
    public void setColorsList(ArrayList<ColorPalette> colorsList) {
        this.colorsList = colorsList;
    }

    public ArrayList<DSEditPlaylist> getSongsList() {
        return songsList;
    }

    public void setSongsList(ArrayList<DSEditPlaylist> songsList) {
        this.songsList = songsList;
    }

    public boolean getIsSleepStageEnabled() {
        return isSleepStageEnabled;
    }

    public void setIsSleepStageEnabled(boolean isSleepStageEnabled) {
        this.isSleepStageEnabled = isSleepStageEnabled;
    }

    public FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER getmSongNameIfSoundModeOff() {
        return mSongNameIfSoundModeOff;
    }

    public void setmSongNameIfSoundModeOff(FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER mSongNameIfSoundModeOff) {
        this.mSongNameIfSoundModeOff = mSongNameIfSoundModeOff;
    }
}
