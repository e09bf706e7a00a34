/*
 * Application entry point that starts the shared BLE manager with the cycle model helper and a
 * configuration accepting only the smart cycle peripheral. The configuration also limits it to a
 * single connection, with no background connections and no pairing mode.
 */
package com.sydevan;

import com.norbeza.api.FPApiApplication;
import com.norbeza.api.ble.FPManager;
import com.norbeza.api.config.FPApplicationConfig;
import com.norbeza.api.config.FPModelHelper;
import com.norbeza.api.constants.FPBLEConstants;
import com.sydevan.api.config.FPCycleHelperImpl;
import com.sydevan.api.constants.FPBLEConstants.CYCLE_PERIPHERAL_TYPE;

import java.util.ArrayList;
import java.util.List;

public class FPSCycleApplication  extends FPApiApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        FPManager.init(getApplicationContext(), getConfig(), getModelHelper());
    }

    @Override
    protected FPApplicationConfig getConfig() {
        // A new list is built on each call, and SMART_CYCLE is its only entry.
        List<FPBLEConstants.PERIPHERAL_TYPE> supportedPeripherals = new ArrayList<>();
        supportedPeripherals.add(CYCLE_PERIPHERAL_TYPE.SMART_CYCLE);

        return new FPApplicationConfig()
            .setAllowConnectionsInBackground(false)
            .setRequiresPairingMode(false)
            .setSupportMultipleConnections(false)
            .setSupportedPeripherals(supportedPeripherals);
    }

    @Override
    protected FPModelHelper getModelHelper() {
        return FPCycleHelperImpl.instance();
    }
}
