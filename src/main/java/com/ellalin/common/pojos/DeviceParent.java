package com.ellalin.common.pojos;

import com.ellalin.pojos.Device;

/**
 * An account device as the app keeps it.
 */
public class DeviceParent {
    private Device device;

    public Device getDevice() {
        return device;
    }
}
