/*
 * Carries one device's product settings to the account service; it is filled once through the
 * constructor, and only the device id can be read back.
 */
package com.ellalin.pojos;

/**
 * The product settings sent to the account service for one device; id names the settings entry.
 */
public class ProductSettingsRequestBody {
    private String name;
    private String userID;
    private String deviceID;
    private String productID;
    private Object pushNotificationSettings;
    private OtherSettings otherSettings;
    private String id;

    /**
     * Stores each argument as given, without checks; id is the last parameter here, whereas
     * ProductSettings declares it first.
     */
    public ProductSettingsRequestBody(String name, String userID, String deviceID, String productID,
                                      Object pushNotificationSettings, OtherSettings otherSettings, String id) {
        this.name = name;
        this.userID = userID;
        this.deviceID = deviceID;
        this.productID = productID;
        this.pushNotificationSettings = pushNotificationSettings;
        this.otherSettings = otherSettings;
        this.id = id;
    }

    public String getDeviceID() {
        return deviceID;
    }
}
