/*
 * Starts the BLE layer when the Android application is created. onCreate passes FPManager.init the
 * configuration from getConfig and the model helper from getModelHelper, then keeps the device
 * support result it returns. getConfig fixes which peripheral types the manager handles and how it
 * connects. The SmartModelHelper singleton supplies the per-type models and profiles.
 */
package com.norbeza.brivono;

import com.norbeza.api.FPApiApplication;
import com.norbeza.api.ble.FPManager;
import com.norbeza.api.config.FPApplicationConfig;
import com.norbeza.api.config.FPModelHelper;
import com.norbeza.api.constants.FPBLEConstants;
import com.norbeza.api.constants.FPUIConstants;
import com.norbeza.brivono.api.constants.FPBLEConstants.CONNECT_PERIPHERAL_TYPE;
import com.norbeza.brivono.api.factory.SmartModelHelper;

import java.util.ArrayList;
import java.util.List;

public class FPSConnectApplication extends FPApiApplication {
    private static final String TAG = "FPSConnectApplication";
    /**
     * Holds the support result returned by FPManager.init; it stays null until onCreate has run.
     */
    protected FPUIConstants.DEVICE_SUPPORT obDeviceSupportCheck;

    @Override
    public void onCreate() {
        // The base application's onCreate runs first, so its setup is done before the manager is
        // initialised with this context.
        super.onCreate();
        obDeviceSupportCheck = FPManager.init(getApplicationContext(), getConfig(), getModelHelper());
    }

    @Override
    protected FPApplicationConfig getConfig() {
        // Fourteen types, base types and variants alike, are listed as supported; a new device
        // type also needs its own case in each switch in SmartModelHelper.
        List<FPBLEConstants.PERIPHERAL_TYPE> peripheral_types = new ArrayList<>();
        peripheral_types.add(CONNECT_PERIPHERAL_TYPE.SWING);
        peripheral_types.add(CONNECT_PERIPHERAL_TYPE.MOBILE);
        peripheral_types.add(CONNECT_PERIPHERAL_TYPE.SWING_BABY);
        peripheral_types.add(CONNECT_PERIPHERAL_TYPE.MOBILE_BABY);
        peripheral_types.add(CONNECT_PERIPHERAL_TYPE.MOBILE_AUDIO);
        peripheral_types.add(CONNECT_PERIPHERAL_TYPE.SOOTHER);
        peripheral_types.add(CONNECT_PERIPHERAL_TYPE.SLEEPER);
        peripheral_types.add(CONNECT_PERIPHERAL_TYPE.MOBILE_BABY_2);
        peripheral_types.add(CONNECT_PERIPHERAL_TYPE.DELUXE_SLEEPER);
        peripheral_types.add(CONNECT_PERIPHERAL_TYPE.SEAHORSE);
        peripheral_types.add(CONNECT_PERIPHERAL_TYPE.MOBILE_SEAHORSE);
        peripheral_types.add(CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER);
        peripheral_types.add(CONNECT_PERIPHERAL_TYPE.BASSINET);
        peripheral_types.add(CONNECT_PERIPHERAL_TYPE.REVOLVE_SWING);

        // Each setter returns the config, so the options chain: background connections, pairing
        // mode, several connections at once and delayed updates are all turned on.
        FPApplicationConfig config = new FPApplicationConfig().setAllowConnectionsInBackground(true)
                .setRequiresPairingMode(true)
                .setSupportMultipleConnections(true)
                .setSupportedPeripherals(peripheral_types)
                .setUpdateDelayEnabled(true);
        return config;
    }

    @Override
    protected FPModelHelper getModelHelper() {
        return SmartModelHelper.getInstance();
    }
}
