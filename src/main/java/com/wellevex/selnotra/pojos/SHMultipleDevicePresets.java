/*
 * Wraps one list of SHPresetList entries, each pairing presets with a serial id; the list is
 * stored as passed and starts null.
 */
package com.wellevex.selnotra.pojos;

import java.util.List;

public class SHMultipleDevicePresets {
    private List<SHPresetList> mShMultipleDevicePresets;

    public List<SHPresetList> getShMultipleDevicePresets() {
        return mShMultipleDevicePresets;
    }

    public void setShMultipleDevicePresets(List<SHPresetList> mShMultipleDevicePresets) {
        this.mShMultipleDevicePresets = mShMultipleDevicePresets;
    }

}
