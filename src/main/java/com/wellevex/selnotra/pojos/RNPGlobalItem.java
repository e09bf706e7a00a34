/*
 * Groups a device serial id, its RNP preset, a power flag and a SOUND_MODE_SLEEPER value in one
 * record with plain accessors.
 */
package com.wellevex.selnotra.pojos;

import com.norbeza.brivono.api.models.FPSleeperModel;

public class RNPGlobalItem {

    private String serialId;

    private RNPPresetItem rnpPresetItem;

    /**
     * As a primitive boolean this cannot be null and reads false until set.
     */
    private boolean powerStatus;

    /**
     * Typed as FPSleeperModel.SOUND_MODE_SLEEPER, not String, and stored and returned without
     * conversion.
     */
    private FPSleeperModel.SOUND_MODE_SLEEPER mSongNameIfSoundModeOff;

    public FPSleeperModel.SOUND_MODE_SLEEPER getmSongNameIfSoundModeOff() {
        return mSongNameIfSoundModeOff;
    }

    public void setmSongNameIfSoundModeOff(FPSleeperModel.SOUND_MODE_SLEEPER mSongNameIfSoundModeOff) {
        this.mSongNameIfSoundModeOff = mSongNameIfSoundModeOff;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public RNPPresetItem getRnpPresetItem() {
        return rnpPresetItem;
    }

    public void setRnpPresetItem(RNPPresetItem rnpPresetItem) {
        this.rnpPresetItem = rnpPresetItem;
    }

    public boolean getPowerStatus() {
        return powerStatus;
    }

    public void setPowerStatus(boolean powerStatus) {
        this.powerStatus = powerStatus;
    }
}
