package com.ellalin.common.pojos;

import com.ellalin.pojos.Device;

/**
 * The Bluetooth UUID under which this phone knows an account device.
 */
public class DeviceUUID {
    private Device device;
    private String uuid;

    public Device getDevice() {
        return device;
    }

    public String getUuid() {
        return uuid;
    }
}
