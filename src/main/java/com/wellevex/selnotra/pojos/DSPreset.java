package com.wellevex.selnotra.pojos;

/**
 * One saved preset of the deluxe soother: its number and its control values.
 */
public class DSPreset {

    private DSPresetItem mDSPresetItem;

    private int mDSPresetNum;

    public DSPresetItem getDSPresetItem() {
        return mDSPresetItem;
    }

    public void setDSPresetItem(DSPresetItem DSPresetItem) {
        this.mDSPresetItem = DSPresetItem;
    }

    public int getDSPresetNum() {
        return mDSPresetNum;
    }

    public void setDSPresetNum(int DSPresetNum) {
        this.mDSPresetNum = DSPresetNum;
    }
}
