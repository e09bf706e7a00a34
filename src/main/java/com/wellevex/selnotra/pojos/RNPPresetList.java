/*
 * Pairs a list of RNPPreset entries with a serial id string; both references are stored and
 * returned as given and stay null until set.
 */
package com.wellevex.selnotra.pojos;

import java.util.List;

public class RNPPresetList {
    private List<RNPPreset> mRNPPresetList;
    private String serialId;

    public List<RNPPreset> getmRNPPresetList() {
        return mRNPPresetList;
    }

    public void setmRNPPresetList(List<RNPPreset> mRNPPresetList) {
        this.mRNPPresetList = mRNPPresetList;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

}
