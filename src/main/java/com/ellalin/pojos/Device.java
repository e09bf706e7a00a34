package com.ellalin.pojos;

/**
 * A product registered to the account, known by its serial; id is the service's key for it.
 */
public class Device {
    private String id;
    private String serial;
    private String name;

    public Device() {
    }

    public Device(String serial, String name) {
        this.serial = serial;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getSerial() {
        return serial;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
