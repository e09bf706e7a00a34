package com.ellalin.pojos;

/**
 * A device's new name, sent with the user it belongs to and the owner kind.
 */
public class UpdateDeviceNameRequestBody {
    private String name;
    private String userID;
    private String ownerType;

    public UpdateDeviceNameRequestBody(String name, String userID, String ownerType) {
        this.name = name;
        this.userID = userID;
        this.ownerType = ownerType;
    }
}
