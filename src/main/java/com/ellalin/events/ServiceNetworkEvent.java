package com.ellalin.events;

/**
 * Posted on the EventBus when a call to the account service failed for want of a network; the
 * screen on top shows the offline alert.
 */
public class ServiceNetworkEvent {
    private final boolean noConnectivity;

    public ServiceNetworkEvent(boolean noConnectivity) {
        this.noConnectivity = noConnectivity;
    }

    public boolean isNoConnectivity() {
        return noConnectivity;
    }
}
