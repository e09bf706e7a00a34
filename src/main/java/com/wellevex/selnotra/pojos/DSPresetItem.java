/*
 * Holds one preset's settings and defines value equality over them. The settings are song, volume,
 * star projection, night light, animal projection, timers and colour palettes. equals runs a chain
 * of private per-feature checks, each taking the other item first and this second. The chain stops
 * at the first mismatch and logs values along the way. A feature whose state is false on both
 * sides matches whatever its brightness, timer or colour details are. A NullPointerException
 * raised anywhere during comparison is caught and makes equals return false.
 */
package com.wellevex.selnotra.pojos;

import com.selnotra.widgetlib.widgets.model.ColorPalette;
import com.ellalin.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.Objects;

public class DSPresetItem {

    private static final String TAG = "DSPresetItem";

    /**
     * Selected palette index; a negative value on the item passed first to isColorPalletSame
     * switches that check off.
     */
    private int mSelectedColorPalate;

    /**
     * The palette at index 3 of this list supplies the custom colours read by isCustomColorSame.
     */
    private ArrayList<ColorPalette> mColorPalletList;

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

    @Override
    public boolean equals(Object object) {
        // Stays false unless the classes match and every feature check passes, so null or an
        // object of another class gives false without running any check.
        boolean isRetVal = false;
        // Because getClass is compared instead of using instanceof, a subclass instance never
        // equals a plain DSPresetItem.
        if (object != null && this.getClass() == object.getClass()) {
            isRetVal = false;
            DSPresetItem item = (DSPresetItem) object;
            try {
                // Song, star projection, animal projection and night light are checked in that
                // order, then the music timer. Once a check fails, && skips the rest and their
                // logging. A null music timer on the other item throws here.
                if (isSongSame(item, this)
                        && isStarProjection(item, this)
                        && isAnimalProjection(item, this)
                        && isNightLight(item, this)
                        && item.getMusicTimer().equals(this.getMusicTimer()))

                    isRetVal = true;
                else
                    isRetVal = false;
                if(isRetVal){
                    LogUtil.info(TAG, "is equal ");
                }

            } catch (NullPointerException ex) {
                // Any null met in the chain ends here and leaves the result false, including one
                // thrown by the logging inside isStarProjection.
                LogUtil.info(TAG, ex.getMessage());
            }
        }
        LogUtil.info(TAG, "is not equal all");
        return isRetVal;
    }

    // Uses only fields that equals always requires to match.
    @Override
    public int hashCode() {
        // Brightness, speed, timer, song and palette fields are left out because equals ignores
        // them when a feature is off or the playing flag is null. Objects.hash accepts null
        // fields.
        return Objects.hash(mDSStarProjectionState, mDSNightLightState, mDSAnimalProjectionState, mMusicTimer);
    }

    /**
     * Matches when both states are equal and either off, or both on with equal brightness and
     * projection timer. Example: both false with brightness 3 and 7 gives true, but both true with
     * 3 and 7 gives false.
     */
    private boolean isAnimalProjection(DSPresetItem item, DSPresetItem currentDSPresetItem) {
        boolean isRetVal = false;

        try {
            // A null state on currentDSPresetItem throws, which the catch below turns into false.
            // A null only on item simply fails Boolean.equals.
            if (currentDSPresetItem.getDSAnimalProjectionState().equals(item.getDSAnimalProjectionState())) {
                // Unboxing cannot fail here, since equals above only succeeded on a non-null
                // value.
                if (!currentDSPresetItem.getDSAnimalProjectionState())
                    isRetVal = true;
                else if (item.getAnimalProjectionBrightnessLevel() == currentDSPresetItem.getAnimalProjectionBrightnessLevel()
                        && item.getProjectionTimer().equals(currentDSPresetItem.getProjectionTimer()))
                    isRetVal = true;
                else {
                    isRetVal = false;
                }
            } else {
                isRetVal = false;
            }


            if (!isRetVal) {
                LogUtil.info(TAG, currentDSPresetItem.getDSAnimalProjectionState() + ":" + item.getDSAnimalProjectionState());
                LogUtil.info(TAG, currentDSPresetItem.getAnimalProjectionBrightnessLevel() + ":" + item.getAnimalProjectionBrightnessLevel());
                LogUtil.info(TAG, currentDSPresetItem.getProjectionTimer() + ":" + item.getProjectionTimer());
                LogUtil.info(TAG, "AP failed");
            }
        } catch (NullPointerException ex) {
            LogUtil.info(TAG, ex.getMessage());
        }
        return isRetVal;

    }

    /**
     * Applies the same rule as isAnimalProjection to the night light state and brightness, and
     * reads the same projection timer field.
     */
    private boolean isNightLight(DSPresetItem item, DSPresetItem currentDSPresetItem) {
        boolean isRetVal = false;
        try {
            if (currentDSPresetItem.getDSNightLightState().equals(item.getDSNightLightState())) {
                if (!currentDSPresetItem.getDSNightLightState())
                    isRetVal = true;
                else if (item.getNightLightBrightnessLevel() == currentDSPresetItem.getNightLightBrightnessLevel()
                        && item.getProjectionTimer().equals(currentDSPresetItem.getProjectionTimer()))
                    isRetVal = true;
                else {
                    isRetVal = false;
                }
            } else {
                isRetVal = false;
            }

            if (!isRetVal) {
                LogUtil.info(TAG, currentDSPresetItem.getDSNightLightState() + ":" + item.getDSNightLightState());
                LogUtil.info(TAG, currentDSPresetItem.getNightLightBrightnessLevel() + ":" + item.getNightLightBrightnessLevel());
                LogUtil.info(TAG, currentDSPresetItem.getProjectionTimer() + ":" + item.getProjectionTimer());
                LogUtil.info(TAG, "NL failed");
            }
        } catch (NullPointerException ex) {
            LogUtil.info(TAG, ex.getMessage());
        }
        return isRetVal;
    }

    /**
     * Matches when the states are equal and off, or both on with equal brightness, projection
     * timer, palette index, custom colours and speed.
     */
    private boolean isStarProjection(DSPresetItem item, DSPresetItem currentDSPresetItem) {
        boolean isRetVal = false;

        LogUtil.info(TAG, currentDSPresetItem.getDSStarProjectionState() + ":" + item.getDSStarProjectionState());
        LogUtil.info(TAG, currentDSPresetItem.getStarProjectionBrightnessLevel() + ":" + item.getStarProjectionBrightnessLevel());
        LogUtil.info(TAG, currentDSPresetItem.getSelectedColorPalate() + ":" + item.getSelectedColorPalate());
        LogUtil.info(TAG, currentDSPresetItem.getStarProjectionSpeed() + ":" + item.getStarProjectionSpeed());
        LogUtil.info(TAG, "color same:" + isCustomColorSame(item, this));
        LogUtil.info(TAG, currentDSPresetItem.getProjectionTimer() + ":" + item.getProjectionTimer());

        try {
            if (currentDSPresetItem.getDSStarProjectionState().equals(item.getDSStarProjectionState())) {
                if (!currentDSPresetItem.getDSStarProjectionState())
                    isRetVal = true;
                else if (item.getStarProjectionBrightnessLevel() == currentDSPresetItem.getStarProjectionBrightnessLevel()
                        && item.getProjectionTimer().equals(currentDSPresetItem.getProjectionTimer())
                        && isColorPalletSame(item, this)
                        && isCustomColorSame(item, this)
                        && item.getStarProjectionSpeed() == currentDSPresetItem.getStarProjectionSpeed())

                    isRetVal = true;
                else {
                    isRetVal = false;
                }
            } else {
                isRetVal = false;
                LogUtil.info(TAG, "SP failed");
            }
        } catch (NullPointerException ex) {
            isRetVal = false;
            LogUtil.info(TAG, "SP failed" + ex.getMessage());
        }

        return isRetVal;
    }


    /**
     * Only item's index decides whether the check applies. Example: item -1 against current 2
     * gives true, while 2 against 3 gives false.
     */
    private boolean isColorPalletSame(DSPresetItem item, DSPresetItem currentDSPresetItem) {
        if (item.getSelectedColorPalate() >= 0) {
            if (item.getSelectedColorPalate() == currentDSPresetItem.getSelectedColorPalate())
                return true;
            else
                return false;
        } else {
            return true;
        }
    }

    /**
     * Names are compared whenever item's playing flag is non-null, whether it is true or false.
     * contentEquals throws on a null name on either side, and equals catches that as false.
     */
    private boolean isSongSame(DSPresetItem item, DSPresetItem currentDSPresetItem) {
        if (item.getIsMusicPlaying() != null) {
            LogUtil.info(TAG, item.getSongName() + " : " + currentDSPresetItem.getSongName());
            return item.getSongName().contentEquals(currentDSPresetItem.getSongName());
        } else return true;
    }


    // Compares the up to three custom colors held by the palette at index 3.
    private boolean isCustomColorSame(DSPresetItem item, DSPresetItem currentDSPresetItem){
        // Starts true, so when this list has three or fewer palettes, or the two lists differ in
        // length, the method passes without comparing colours.
        boolean isRetVal = true;

        // Example: two lists of five palettes whose entry 3 holds two units each pass only if both
        // colour codes match position by position.
        if(currentDSPresetItem.getColorPalletList().size() > 3 && item.getColorPalletList().size() == currentDSPresetItem.getColorPalletList().size()) {
            // An empty unit list at index 3 fails even when the other item's list is empty too,
            // and so do unit lists of different sizes.
            if (currentDSPresetItem.getColorPalletList().get(3).getColorunits().size() > 0
                    && currentDSPresetItem.getColorPalletList().get(3).getColorunits().size() == item.getColorPalletList().get(3).getColorunits().size()){
                if(currentDSPresetItem.getColorPalletList().get(3).getColorunits().size() == 1){
                    if(item.getColorPalletList().get(3).getColorunits().get(0).getColorcode() == currentDSPresetItem.getColorPalletList().get(3).getColorunits().get(0).getColorcode())
                      return true;
                    else
                        return false;
                } else if(currentDSPresetItem.getColorPalletList().get(3).getColorunits().size() == 2){
                    if(item.getColorPalletList().get(3).getColorunits().get(0).getColorcode() == currentDSPresetItem.getColorPalletList().get(3).getColorunits().get(0).getColorcode()
                            && item.getColorPalletList().get(3).getColorunits().get(1).getColorcode() == currentDSPresetItem.getColorPalletList().get(3).getColorunits().get(1).getColorcode())
                        return true;
                    else
                        return false;
                } else if(currentDSPresetItem.getColorPalletList().get(3).getColorunits().size() == 3){
                    if(item.getColorPalletList().get(3).getColorunits().get(0).getColorcode() == currentDSPresetItem.getColorPalletList().get(3).getColorunits().get(0).getColorcode()
                            && item.getColorPalletList().get(3).getColorunits().get(1).getColorcode() == currentDSPresetItem.getColorPalletList().get(3).getColorunits().get(1).getColorcode()
                            && item.getColorPalletList().get(3).getColorunits().get(2).getColorcode() == currentDSPresetItem.getColorPalletList().get(3).getColorunits().get(2).getColorcode())
                        return true;
                    else
                        return false;
                }
            } else return false;
        } else return isRetVal;

        // Reached only when both unit lists hold more than three entries; those pass without any
        // colour being compared.
        return isRetVal;
    }

    private String mSongName;
    /**
     * Song mode and volume take no part in equals or hashCode.
     */
    private int mSongMode;
    private Boolean mIsMusicPlaying;
    private int mVolumeLevel;

    /**
     * These states are Boolean so they can be null. Equal states are required by equals and hashed
     * by hashCode, and false on both sides makes that feature's other fields irrelevant.
     */
    private Boolean mDSStarProjectionState;
    private int mStarProjectionBrightnessLevel;

    private Boolean mDSNightLightState;
    private int mNightLightBrightnessLevel;

    private Boolean mDSAnimalProjectionState;
    private int mAnimalProjectionBrightnessLevel;
    private int mStarProjectionSpeed;
    /**
     * A single timer shared by the star, night light and animal checks; it is compared only for
     * features switched on.
     */
    private String mProjectionTimer;
    /**
     * Compared in equals only after every feature check has passed.
     */
    private String mMusicTimer;

    public String getSongName() {
        return mSongName;
    }

    public void setSongName(String songName) {
        this.mSongName = songName;
    }

    public int getSongMode() {
        return mSongMode;
    }

    public void setSongMode(int songMode) {
        this.mSongMode = songMode;
    }

    public Boolean getIsMusicPlaying() {
        return mIsMusicPlaying;
    }

    public void setIsMusicPlaying(Boolean isMusicPlaying) {
        this.mIsMusicPlaying = isMusicPlaying;
    }

    public int getVolumeLevel() {
        return mVolumeLevel;
    }

    public void setVolumeLevel(int volumeLevel) {
        this.mVolumeLevel = volumeLevel;
    }

    public Boolean getDSStarProjectionState() {
        return mDSStarProjectionState;
    }

    public void setDSStarProjectionState(Boolean DSStarProjectionState) {
        this.mDSStarProjectionState = DSStarProjectionState;
    }

    public int getStarProjectionBrightnessLevel() {
        return mStarProjectionBrightnessLevel;
    }

    public void setStarProjectionBrightnessLevel(int starProjectionBrightnessLevel) {
        this.mStarProjectionBrightnessLevel = starProjectionBrightnessLevel;
    }

    public Boolean getDSNightLightState() {
        return mDSNightLightState;
    }

    public void setDSNightLightState(Boolean DSNightLightState) {
        this.mDSNightLightState = DSNightLightState;
    }

    public int getNightLightBrightnessLevel() {
        return mNightLightBrightnessLevel;
    }

    public void setNightLightBrightnessLevel(int nightLightBrightnessLevel) {
        this.mNightLightBrightnessLevel = nightLightBrightnessLevel;
    }

    public Boolean getDSAnimalProjectionState() {
        return mDSAnimalProjectionState;
    }

    public void setDSAnimalProjectionState(Boolean DSAnimalProjectionState) {
        this.mDSAnimalProjectionState = DSAnimalProjectionState;
    }

    public int getAnimalProjectionBrightnessLevel() {
        return mAnimalProjectionBrightnessLevel;
    }

    public void setAnimalProjectionBrightnessLevel(int animalProjectionBrightnessLevel) {
        this.mAnimalProjectionBrightnessLevel = animalProjectionBrightnessLevel;
    }

    public int getStarProjectionSpeed() {
        return mStarProjectionSpeed;
    }

    public void setStarProjectionSpeed(int starProjectionSpeed) {
        this.mStarProjectionSpeed = starProjectionSpeed;
    }

    public String getProjectionTimer() {
        return mProjectionTimer;
    }

    public void setProjectionTimer(String projectionTimer) {
        this.mProjectionTimer = projectionTimer;
    }

    public String getMusicTimer() {
        return mMusicTimer;
    }

    public void setMusicTimer(String musicTimer) {
        this.mMusicTimer = musicTimer;
    }
}
