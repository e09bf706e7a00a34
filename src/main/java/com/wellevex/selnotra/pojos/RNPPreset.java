/*
 * Pairs an RNPPresetItem with the int field mPresetName, which reads 0 until set; both are plain
 * fields read and written through their accessors.
 */
package com.wellevex.selnotra.pojos;

public class RNPPreset {

    private RNPPresetItem mRNPPresetItem;
    private int mPresetName;


    public RNPPresetItem getmRNPPresetItem() {
        return mRNPPresetItem;
    }

    public void setmRNPPresetItem(RNPPresetItem mRNPPresetItem) {
        this.mRNPPresetItem = mRNPPresetItem;
    }

    public int getmPresetName() {
        return mPresetName;
    }

    public void setmPresetName(int mPresetName) {
        this.mPresetName = mPresetName;
    }
}
