package com.ellalin.pojos;

/**
 * A product type the account service knows: its id and name.
 */
public class DeviceType {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
