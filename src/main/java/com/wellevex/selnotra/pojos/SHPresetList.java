/*
 * Holds a list of SHPreset entries together with a serial id; both are plain references that stay
 * null until set and are returned as stored.
 */
package com.wellevex.selnotra.pojos;

import java.util.List;

public class SHPresetList {
    private List<SHPreset> mShPresets;
    private String mSerialId;

    public String getSerialId() {
        return mSerialId;
    }

    public void setSerialId(String mSerialId) {
        this.mSerialId = mSerialId;
    }

    public List<SHPreset> getmShPresets() {
        return mShPresets;
    }

    public void setmShPresets(List<SHPreset> mShPresets) {
        this.mShPresets = mShPresets;
    }

}
