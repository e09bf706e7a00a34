package com.ellalin.pojos;

/**
 * This phone as registered for push notifications with the account service; the service gives it
 * an id, which the app keeps to unregister it later.
 */
public class Handheld {
    private String id;
    private final String pushId;
    private final String platform = "android";

    public Handheld(String pushId) {
        this.pushId = pushId;
    }

    public String getId() {
        return id;
    }
}
