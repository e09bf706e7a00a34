/*
 * Holds one preset's music and light settings and decides when two presets match. equals checks
 * volume, light state, brightness, selected palette index, light speed and timer directly. It then
 * passes the song check to isSongSame and the custom color check to isCustomColorSame. It logs
 * both presets' values and the result on every same-class comparison. hashCode uses only the
 * directly compared fields, so it agrees with equals whatever the song, playlist or colors.
 */
package com.wellevex.selnotra.pojos;

import com.selnotra.widgetlib.widgets.model.ColorPalette;
import com.ellalin.common.utils.LogUtil;

import java.util.ArrayList;

public class SHPresetItem {

    /**
     * Log tag set to the simple class name and passed with each equals summary.
     */
    private static final String TAG = SHPresetItem.class.getSimpleName();
    private String mSongName;
    private String mPlaylistName;
    /**
     * Logged by equals but never compared or hashed, so presets that differ only in playing state
     * are equal.
     */
    private Boolean mIsMusicPlaying;
    private int mVolumeLevel;
    private Boolean mShLightState;
    private int mLigthBrightnessLevel;
    private int mSelectedColorPalate;
    /**
     * Apart from the list size, only the entry at index 4 is examined for equality, so the other
     * entries and their contents play no part.
     */
    private ArrayList<ColorPalette> mColorPalletList;
    private int mLightSpeed;
    private int mTimer;

    public String getSongName() {
        return mSongName;
    }

    public void setSongName(String mSongName) {
        this.mSongName = mSongName;
    }

    public String getPlaylistName() {
        return mPlaylistName;
    }

    public void setPlaylistName(String mPlaylistName) {
        this.mPlaylistName = mPlaylistName;
    }

    public Boolean getIsMusicPlaying() {
        return mIsMusicPlaying;
    }

    public void setIsMusicPlaying(Boolean mIsMusicPlaying) {
        this.mIsMusicPlaying = mIsMusicPlaying;
    }

    public int getVolumeLevel() {
        return mVolumeLevel;
    }

    public void setVolumeLevel(int mVolumeLevel) {
        this.mVolumeLevel = mVolumeLevel;
    }

    public Boolean getShLightState() {
        return mShLightState;
    }

    public void setShLightState(Boolean mShLightState) {
        this.mShLightState = mShLightState;
    }

    public int getLigthBrightnessLevel() {
        return mLigthBrightnessLevel;
    }

    public void setLigthBrightnessLevel(int mLigthBrightnessLevel) {
        this.mLigthBrightnessLevel = mLigthBrightnessLevel;
    }

    public int getSelectedColorPalate() {
        return mSelectedColorPalate;
    }

    public void setSelectedColorPalate(int mSelectedColorPalate) {
        this.mSelectedColorPalate = mSelectedColorPalate;
    }

    public ArrayList<ColorPalette> getColorPalletList() {
        return mColorPalletList;
    }

    public void setColorPalletList(ArrayList<ColorPalette> mColorPalletList) {
        this.mColorPalletList = mColorPalletList;
    }

    public int getLightSpeed() {
        return mLightSpeed;
    }

    public void setLightSpeed(int mLightSpeed) {
        this.mLightSpeed = mLightSpeed;
    }

    public int getTimer() {
        return mTimer;
    }

    public void setTimer(int mTimer) {
        this.mTimer = mTimer;
    }

    @Override
    public boolean equals(final Object obj) {
        // Starts false, so null, another class or any failed check returns false.
        boolean isEqual = false;
        if (obj != null && getClass() == obj.getClass()) {
            final SHPresetItem presetItem = (SHPresetItem) obj;
            // The && chain stops at the first mismatch, so isSongSame and isCustomColorSame run
            // only after every int and light-state check has passed.
            if ((presetItem.getVolumeLevel() == getVolumeLevel())
                    && (presetItem.getShLightState().equals(getShLightState()))
                    && (presetItem.getLigthBrightnessLevel() == getLigthBrightnessLevel())
                    && (presetItem.getSelectedColorPalate() == getSelectedColorPalate())
                    && (presetItem.getLightSpeed() == getLightSpeed()) && (presetItem.getTimer() == getTimer()) &&
                    isSongSame(presetItem, this) &&
                    isCustomColorSame(presetItem, this)) {

                isEqual = true;
            }
            // Runs for every same-class comparison, match or not; nothing is logged for null or
            // for a different class.
            LogUtil.info(TAG, "" + getSongName() + " " + presetItem.getSongName() + "\n" + getVolumeLevel() + " " + presetItem.getVolumeLevel()
                    + "\n" + getPlaylistName() + " " + presetItem.getPlaylistName() + "\n" + getShLightState() + " " + presetItem.getShLightState() + "\n" + getLightSpeed() + " " + presetItem.getLightSpeed()
                    + "\n" + getLigthBrightnessLevel() + " " + presetItem.getLigthBrightnessLevel() + "\n" + getTimer() + " " + presetItem.getTimer()
                    + "\n" + getIsMusicPlaying() + " " + presetItem.getIsMusicPlaying() + "\n isValues match" + isEqual);
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier combination over the fields that equals compares directly,
        // and a null light state adds 0. Song, playlist and color data are left out because equals
        // can accept presets that differ in them, for example the same playlist with different
        // song names.
        int result = mVolumeLevel;
        result = 31 * result + (mShLightState != null ? mShLightState.hashCode() : 0);
        result = 31 * result + mLigthBrightnessLevel;
        result = 31 * result + mSelectedColorPalate;
        result = 31 * result + mLightSpeed;
        result = 31 * result + mTimer;
        return result;
    }

    /**
     * Picks the song test by playlist name: when both names contain PLAYLIST_NO_PLAYLIST_ACTIVE
     * the song names must match, and otherwise the playlist names must match and the songs are
     * ignored.
     */
    private boolean isSongSame(final SHPresetItem item1, final SHPresetItem item2) {
        boolean isSame = false;

        // If only one name contains the marker, the else branch compares the two names exactly;
        // they cannot be equal, so the result is false. Example: marker playlists with songs "A"
        // and "B" give false, while playlists "X" and "X" with songs "A" and "B" give true.
        if (item1.getPlaylistName().contains("PLAYLIST_NO_PLAYLIST_ACTIVE") &&
                item2.getPlaylistName().contains("PLAYLIST_NO_PLAYLIST_ACTIVE")) {
            // getSongName() reads this object, which equals passes as item2, so this compares
            // item1's song with item2's.
            isSame = item1.getSongName().equals(getSongName());
        } else {
            isSame = item1.getPlaylistName().equals(item2.getPlaylistName());
        }
        return isSame;
    }

    // Compares the custom colors held in the fifth palette entry; lists of differing size count as the same.
    private boolean isCustomColorSame(final SHPresetItem item1, final SHPresetItem item2) {
        // Starts true, so when item2's list is null or has four or fewer entries the check passes
        // without looking at item1.
        boolean isSame = true;

        if (item2.getColorPalletList() != null && item2.getColorPalletList().size() > 4
                && item1.getColorPalletList().size() == item2.getColorPalletList().size()) {
            // Both fifth entries must hold the same non-zero number of color units; otherwise the
            // else branch marks the colors as different.
            if (item2.getColorPalletList().get(4).getColorunits().size() > 0
                    && item2.getColorPalletList().get(4).getColorunits().size() == item1.getColorPalletList().get(4).getColorunits().size()) {
                // Codes are compared position by position for one, two or three units; for
                // example, with two units each, codes that match at index 0 but differ at index 1
                // set the result to false.
                if (item2.getColorPalletList().get(4).getColorunits().size() == 1) {
                    if ((item1.getColorPalletList().get(4).getColorunits().get(0).getColorcode() != item2.getColorPalletList().get(4).getColorunits().get(0).getColorcode())) {
                        isSame = false;
                    }
                } else if (item2.getColorPalletList().get(4).getColorunits().size() == 2) {
                    if (item1.getColorPalletList().get(4).getColorunits().get(0).getColorcode() != item2.getColorPalletList().get(4).getColorunits().get(0).getColorcode() || item1.getColorPalletList().get(4).getColorunits().get(1).getColorcode() != item2.getColorPalletList().get(4).getColorunits().get(1).getColorcode()) {
                        isSame = false;
                    }
                } else if (item2.getColorPalletList().get(4).getColorunits().size() == 3) {
                    if (item1.getColorPalletList().get(4).getColorunits().get(0).getColorcode() != item2.getColorPalletList().get(4).getColorunits().get(0).getColorcode() || item1.getColorPalletList().get(4).getColorunits().get(1).getColorcode() != item2.getColorPalletList().get(4).getColorunits().get(1).getColorcode() || item1.getColorPalletList().get(4).getColorunits().get(2).getColorcode() != item2.getColorPalletList().get(4).getColorunits().get(2).getColorcode()) {
                        isSame = false;
                    }
                }
            } else {
                // An empty unit list on item2, or unit counts that differ, such as 2 against 3,
                // makes the colors unequal even when both palette lists have the same length.
                isSame = false;
            }
        }
        return isSame;
    }
}
