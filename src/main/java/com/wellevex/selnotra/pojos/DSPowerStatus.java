/*
 * Holds a device serial id together with a boxed power flag; neither field is set until its setter
 * is called.
 */
package com.wellevex.selnotra.pojos;

public class DSPowerStatus {

    String mDeviceSerialId;
    Boolean mPowerStatus;

    public String getDeviceSerialId() {
        return mDeviceSerialId;
    }

    public void setDeviceSerialId(String mDeviceSerialId) {
        this.mDeviceSerialId = mDeviceSerialId;
    }

    /**
     * Returns null until setmPowerStatus is called, and unboxing that null to a primitive boolean
     * throws.
     */
    public Boolean getmPowerStatus() {
        return mPowerStatus;
    }

    public void setmPowerStatus(Boolean mPowerStatus) {
        this.mPowerStatus = mPowerStatus;
    }
}
