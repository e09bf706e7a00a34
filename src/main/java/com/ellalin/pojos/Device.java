package com.ellalin.pojos;

/**
 * A product registered to the account, known by its serial.
 */
public class Device {
    private String serial;

    public String getSerial() {
        return serial;
    }
}
