/*
 * Holds one rocking, vibration, music and projection preset in mutable fields with plain getters
 * and setters, and decides when two presets count as equal. Equality always compares the rocking,
 * vibration, volume, song and two timer values. It adds the projection values only when at least
 * one side has a projection status. hashCode hashes just the always-compared values, so equal
 * presets share a hash. The int fields start at 0 and the Boolean and String fields start at null
 * until set.
 */
package com.wellevex.selnotra.pojos;

import java.util.Objects;

public class RNPPresetItem {
    /**
     * Boxed Boolean, so null stands for unset and is a third value distinct from TRUE and FALSE
     * when equals compares it.
     */
    private Boolean mRockingSpeedStatus;
    private int mRockingSpeed;
    private Boolean mVibrationStatus;
    private int mVibrationLevel;
    /**
     * Left out of hashCode as well as equals, so presets that differ only here hash alike.
     */
    private Boolean mPlayMuscStatus;
    /**
     * Compared with == in equals, so any int is accepted and no range is enforced.
     */
    private int mVolumeLevel;
    private String mSelectedSongTitle;
    /**
     * Timers are held as text and compared with Objects.equals, so two timers match only when
     * their strings are identical character for character.
     */
    private String mRockingVibrationTimer;
    private String mMusicSoundTimer;
    /**
     * Takes part in equality only when either side has a projection status, and is never hashed.
     */
    private String mProjectionTimer;
    /**
     * If this value and the other preset's are both null, the projection fields play no part in
     * equality.
     */
    private Boolean mProjectionStatus;

    public Boolean getmRockingSpeedStatus() {
        return mRockingSpeedStatus;
    }

    /**
     * Accepts null, which equals treats as different from both TRUE and FALSE.
     */
    public void setmRockingSpeedStatus(Boolean mRockingSpeedStatus) {
        this.mRockingSpeedStatus = mRockingSpeedStatus;
    }

    public int getmRockingSpeed() {
        return mRockingSpeed;
    }

    public void setmRockingSpeed(int mRockingSpeed) {
        this.mRockingSpeed = mRockingSpeed;
    }

    public Boolean getmVibrationStatus() {
        return mVibrationStatus;
    }

    public void setmVibrationStatus(Boolean mVibrationStatus) {
        this.mVibrationStatus = mVibrationStatus;
    }

    public int getmVibrationLevel() {
        return mVibrationLevel;
    }

    public void setmVibrationLevel(int mVibrationLevel) {
        this.mVibrationLevel = mVibrationLevel;
    }

    public Boolean getmPlayMuscStatus() {
        return mPlayMuscStatus;
    }

    public void setmPlayMuscStatus(Boolean mPlayMuscStatus) {
        this.mPlayMuscStatus = mPlayMuscStatus;
    }

    public int getmVolumeLevel() {
        return mVolumeLevel;
    }

    public void setmVolumeLevel(int mVolumeLevel) {
        this.mVolumeLevel = mVolumeLevel;
    }

    public String getmSelectedSongTitle() {
        return mSelectedSongTitle;
    }

    public void setmSelectedSongTitle(String mSelectedSongTitle) {
        this.mSelectedSongTitle = mSelectedSongTitle;
    }

    public String getmRockingVibrationTimer() {
        return mRockingVibrationTimer;
    }

    public void setmRockingVibrationTimer(String mRockingVibrationTimer) {
        this.mRockingVibrationTimer = mRockingVibrationTimer;
    }

    public String getmMusicSoundTimer() {
        return mMusicSoundTimer;
    }

    public void setmMusicSoundTimer(String mMusicSoundTimer) {
        this.mMusicSoundTimer = mMusicSoundTimer;
    }

    public String getmProjectionTimer() {
        return mProjectionTimer;
    }

    public void setmProjectionTimer(String mProjectionTimer) {
        this.mProjectionTimer = mProjectionTimer;
    }

    public Boolean getmProjectionStatus() {
        return mProjectionStatus;
    }

    public void setmProjectionStatus(Boolean mProjectionStatus) {
        this.mProjectionStatus = mProjectionStatus;
    }

    /**
     * Whether either preset has mProjectionStatus set chooses which set of fields is compared.
     * mPlayMuscStatus is never compared.
     */
    @Override
    public boolean equals(final Object obj) {
        // The getClass() match means a subclass instance never equals an RNPPresetItem. Boolean
        // and String values are compared null-safely.
        if (obj != null && getClass() == obj.getClass()) {
            // Worked case: a preset with mProjectionStatus TRUE against an otherwise identical one
            // with null takes the first branch and is unequal, because Objects.equals(null, TRUE)
            // is false; with both statuses null and projection timers "10" and "20", the second
            // branch ignores the timers and returns true.
            final RNPPresetItem presetItem = (RNPPresetItem) obj;
            // When either projection status is set, the projection timer and status are
            // checked on top of the eight shared checks. Otherwise only the rocking, vibration,
            // volume, song and two timer checks apply.
            return (
                    (
                            (
                                    presetItem.mProjectionStatus != null || mProjectionStatus != null ?

                                            (Objects.equals(presetItem.getmRockingSpeedStatus(), getmRockingSpeedStatus()))
                                                    && (presetItem.getmRockingSpeed() == getmRockingSpeed())
                                                    && (Objects.equals(presetItem.getmVibrationStatus(), getmVibrationStatus()))
                                                    && (presetItem.getmVibrationLevel() == getmVibrationLevel())
                                                    && (presetItem.getmVolumeLevel() == getmVolumeLevel())
                                                    && (Objects.equals(presetItem.getmSelectedSongTitle(), getmSelectedSongTitle()))
                                                    && (Objects.equals(presetItem.getmRockingVibrationTimer(), getmRockingVibrationTimer()))
                                                    && (Objects.equals(presetItem.getmMusicSoundTimer(), getmMusicSoundTimer()))
                                                    && (Objects.equals(presetItem.getmProjectionTimer(), getmProjectionTimer())) && (Objects.equals(presetItem.getmProjectionStatus(), getmProjectionStatus()))
                                            : (Objects.equals(presetItem.getmRockingSpeedStatus(), getmRockingSpeedStatus()))
                                                    && (presetItem.getmRockingSpeed() == getmRockingSpeed())
                                                    && (Objects.equals(presetItem.getmVibrationStatus(), getmVibrationStatus()))
                                                    && (presetItem.getmVibrationLevel() == getmVibrationLevel())
                                                    && (presetItem.getmVolumeLevel() == getmVolumeLevel())
                                                    && (Objects.equals(presetItem.getmSelectedSongTitle(), getmSelectedSongTitle()))
                                                    && (Objects.equals(presetItem.getmRockingVibrationTimer(), getmRockingVibrationTimer()))
                                                    && (Objects.equals(presetItem.getmMusicSoundTimer(), getmMusicSoundTimer()))
                                    )));
        }
        // Reached for a null argument or an object of a different runtime class.
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only the eight values compared in both branches of equals; adding the projection
        // fields would give different hashes to presets that equals accepts, such as two with null
        // statuses but different projection timers.
        return Objects.hash(mRockingSpeedStatus, mRockingSpeed, mVibrationStatus, mVibrationLevel,
                mVolumeLevel, mSelectedSongTitle, mRockingVibrationTimer, mMusicSoundTimer);
    }
}
