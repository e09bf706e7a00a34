package com.ellalin.pojos;

/**
 * The account service's answer to a device update: the device as it now stands.
 */
public class DeviceResponse extends Device {
}
