/*
 * Pairs one SHPresetItem with an int preset number; the number defaults to 0 and the item to null
 * until their setters run.
 */
package com.wellevex.selnotra.pojos;

public class SHPreset {
    private SHPresetItem mShPresetItem;
    private int mShPresetNum;

    public SHPresetItem getmShPresetItem() {
        return mShPresetItem;
    }

    public void setmShPresetItem(SHPresetItem mShPresetItem) {
        this.mShPresetItem = mShPresetItem;
    }

    public int getmShPresetNum() {
        return mShPresetNum;
    }

    public void setmShPresetNum(int mShPresetNum) {
        this.mShPresetNum = mShPresetNum;
    }

}
