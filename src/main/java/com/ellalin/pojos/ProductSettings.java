package com.ellalin.pojos;

/**
 * The product settings the account service keeps for one device: its owner, product, push
 * notification settings and the device's own settings (presets) in otherSettings.
 */
public class ProductSettings {
    private String id;
    private String name;
    private String userID;
    private String deviceID;
    private String productID;
    private Object pushNotificationSettings;
    private OtherSettings otherSettings;

    public String getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUserID() {
        return userID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getProductID() {
        return productID;
    }

    public Object getPushNotificationSettings() {
        return pushNotificationSettings;
    }

    public OtherSettings getOtherSettings() {
        return otherSettings;
    }

    public void setOtherSettings(OtherSettings otherSettings) {
        this.otherSettings = otherSettings;
    }
}
