/*
 * A mutable holder for one account device, filled through setters after construction. The
 * constructor sets only manualDisconnectedID. Until their setters run, the references stay null,
 * the ints 0 and the booleans false. The two firmware flags are written together by
 * setFirmwareOTAFlags.
 */
package com.ellalin.common.pojos;

import com.ellalin.pojos.Device;
import com.ellalin.pojos.ProductSettings;
import com.norbeza.brivono.api.constants.FPBLEConstants;

/**
 * An account device as the app keeps it: the service's device with its product settings, the
 * product type and image resolved from them, its list view type and its firmware update flags.
 */
public class DeviceParent {
    private Device device;
    private ProductSettings deviceSettings;
    private FPBLEConstants.CONNECT_PERIPHERAL_TYPE peripheralType;
    private int viewType;
    /**
     * Stays 0 until setProductImage is called.
     */
    private int productImage;
    /**
     * Set by the constructor and by its setter; this class has no getter for it.
     */
    private boolean manualDisconnectedID;
    /**
     * firmwareUpdateAvailable and fwUpdateMandatory have getters but only the combined setter
     * below.
     */
    private boolean firmwareUpdateAvailable;
    private boolean fwUpdateMandatory;

    public DeviceParent(boolean manualDisconnectedID) {
        this.manualDisconnectedID = manualDisconnectedID;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public ProductSettings getDeviceSettings() {
        return deviceSettings;
    }

    public void setDeviceSettings(ProductSettings deviceSettings) {
        this.deviceSettings = deviceSettings;
    }

    public FPBLEConstants.CONNECT_PERIPHERAL_TYPE getPeripheralType() {
        return peripheralType;
    }

    public void setPeripheralType(FPBLEConstants.CONNECT_PERIPHERAL_TYPE peripheralType) {
        this.peripheralType = peripheralType;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getProductImage() {
        return productImage;
    }

    public void setProductImage(int productImage) {
        this.productImage = productImage;
    }

    public void setManualDisconnectedID(boolean manualDisconnectedID) {
        this.manualDisconnectedID = manualDisconnectedID;
    }

    public boolean isFirmwareUpdateAvailable() {
        return firmwareUpdateAvailable;
    }

    public boolean isFwUpdateMandatory() {
        return fwUpdateMandatory;
    }

    /**
     * Writes both flags in one call so they change together. This class does not check that a
     * mandatory update is also marked available.
     */
    public void setFirmwareOTAFlags(boolean firmwareUpdateAvailable, boolean fwUpdateMandatory) {
        this.firmwareUpdateAvailable = firmwareUpdateAvailable;
        this.fwUpdateMandatory = fwUpdateMandatory;
    }
}
