/*
 * Mutable settings object for the BLE layer, built by chaining setters that each return the same
 * instance, except setAppRegion, which returns nothing and ignores null. The flags default to true
 * for background connections, pairing mode, saving paired peripherals and multiple connections,
 * and to false for manual scan control and the update delay. The supported-peripheral list starts
 * null and is the only source read by getSupportedPeripheralUuids.
 */
package com.norbeza.api.config;

public class FPApplicationConfig
{
    private FPApplicationConfig.AppRegion appRegion = FPApplicationConfig.AppRegion.GLOBAL_PRODUCTION;
    private boolean allowConnectionsInBackground = true;
    private boolean requiresPairingMode = true;
    private boolean savePairedPeripherals = true;
    private boolean supportMultipleConnections = true;
    private boolean manuallyControlBleScanning;
    /**
     * Null until setSupportedPeripherals is called; the list passed in is stored as is, so later
     * changes made by the caller through that list show up here.
     */
    private java.util.List<com.norbeza.api.constants.FPBLEConstants.PERIPHERAL_TYPE> supportedPeripherals;
    private boolean updateDelayEnabled = false;

    public FPApplicationConfig.AppRegion getAppRegion ( )
    {
        return appRegion;
    }

    /**
     * A null region leaves the current value, initially GLOBAL_PRODUCTION, unchanged.
     */
    public void setAppRegion ( final FPApplicationConfig.AppRegion region )
    {
        if ( null != region )
        {
            appRegion = region;
        }
    }

    public boolean allowConnectionsInBackground ( )
    {
        return allowConnectionsInBackground;
    }

    public com.norbeza.api.config.FPApplicationConfig setAllowConnectionsInBackground ( final boolean allowConnectionsInBackground )
    {
        this.allowConnectionsInBackground = allowConnectionsInBackground;
        return this;
    }

    public boolean doesRequiresPairingMode ( )
    {
        return requiresPairingMode;
    }

    public com.norbeza.api.config.FPApplicationConfig setRequiresPairingMode ( final boolean requiresPairingMode )
    {
        this.requiresPairingMode = requiresPairingMode;
        return this;
    }

    public com.norbeza.api.config.FPApplicationConfig setSavePairedPeripherals ( final boolean shouldSavePaired )
    {
        savePairedPeripherals = shouldSavePaired;
        return this;
    }

    public boolean shouldSavePairedPeripherals ( )
    {
        return savePairedPeripherals;
    }

    public boolean doesSupportMultipleConnections ( )
    {
        return supportMultipleConnections;
    }

    public com.norbeza.api.config.FPApplicationConfig setUpdateDelayEnabled ( final boolean enabled )
    {
        updateDelayEnabled = enabled;
        return this;
    }

    public boolean isUpdateDelayEnabled ( )
    {
        return updateDelayEnabled;
    }

    public com.norbeza.api.config.FPApplicationConfig setSupportMultipleConnections ( final boolean supportMultipleConnections )
    {
        this.supportMultipleConnections = supportMultipleConnections;
        return this;
    }

    public java.util.List<com.norbeza.api.constants.FPBLEConstants.PERIPHERAL_TYPE> getSupportedPeripherals ( )
    {
        return supportedPeripherals;
    }

    /**
     * Builds a fresh list holding each supported type's service UUID in list order, duplicates
     * kept, so types [A, B, A] give three entries. It needs a non-null supported list, because the
     * loop iterates it directly.
     */
    public java.util.List<java.util.UUID> getSupportedPeripheralUuids ( )
    {
        final java.util.List<java.util.UUID> uuids = new java.util.ArrayList<java.util.UUID> ( );

        for ( final com.norbeza.api.constants.FPBLEConstants.PERIPHERAL_TYPE peripheralType : getSupportedPeripherals ( ) )
        {
            uuids.add ( peripheralType.getServiceUuid ( ) );
        }

        return uuids;
    }

    public com.norbeza.api.config.FPApplicationConfig setSupportedPeripherals ( final java.util.List<com.norbeza.api.constants.FPBLEConstants.PERIPHERAL_TYPE> supportedRHPeripherals )
    {
        this.supportedPeripherals = supportedRHPeripherals;
        return this;
    }

    public boolean manuallyControlBleScanning ( )
    {
        return manuallyControlBleScanning;
    }

    public com.norbeza.api.config.FPApplicationConfig setManuallyControlBleScanning ( final boolean manuallyControlBleScanning )
    {
        this.manuallyControlBleScanning = manuallyControlBleScanning;

        return this;
    }

    /**
     * Besides the staging and production pairs, the test-like values are regions too; this class
     * only stores the chosen value and treats none of them differently.
     */
    public enum AppRegion
    {
        GLOBAL_STAGING,
        GLOBAL_PRODUCTION,
        CHINA_STAGING,
        CHINA_PRODUCTION,
        V3_ONLY,
        V3_DOWNGRADE,
        BANK_SWITCH_FAIL,
        CRC_FAIL,
        BRINOREN_STAGING
    }
}
