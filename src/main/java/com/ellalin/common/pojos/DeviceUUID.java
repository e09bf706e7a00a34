package com.ellalin.common.pojos;

import com.ellalin.pojos.Device;

/**
 * The Bluetooth UUID under which this phone knows an account device.
 */
public class DeviceUUID {
    private Device device;
    private String uuid;

    public DeviceUUID(Device device, String uuid) {
        this.device = device;
        this.uuid = uuid;
    }

    public Device getDevice() {
        return device;
    }

    public String getUuid() {
        return uuid;
    }
}
