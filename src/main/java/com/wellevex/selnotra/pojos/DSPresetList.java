/*
 * Pairs a device serial id with its list of DSPreset objects. The accessors store and return the
 * list reference exactly as given, with no checks.
 */
package com.wellevex.selnotra.pojos;

import java.util.List;

public class DSPresetList {

    private String mDeviceSerialId;
    private List<DSPreset> mDSPresets;

    public List<DSPreset> getDSPresets() {
        return mDSPresets;
    }

    public void setDSPresets(List<DSPreset> DSPresets) {
        this.mDSPresets = DSPresets;
    }

    public String getmDeviceSerialId() {
        return mDeviceSerialId;
    }

    public void setmDeviceSerialId(String mDeviceSerialId) {
        this.mDeviceSerialId = mDeviceSerialId;
    }
}
