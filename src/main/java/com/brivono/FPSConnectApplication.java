/*
 * Configures the Bluetooth peripheral API for this app. getConfig lists every peripheral type it
 * accepts, base types and their variants alike, and turns on background connections, pairing mode,
 * multiple connections and update delay. getModelHelper hands the API the single
 * FPConnectHelperImpl, which builds models and service profiles for these types.
 */
package com.brivono;

import com.norbeza.api.FPApiApplication;
import com.norbeza.api.config.FPApplicationConfig;
import com.norbeza.api.config.FPModelHelper;
import com.norbeza.api.constants.FPBLEConstants.PERIPHERAL_TYPE;
import com.brivono.api.config.FPConnectHelperImpl;
import com.brivono.api.constants.FPBLEConstants.CONNECT_PERIPHERAL_TYPE;

import java.util.ArrayList;
import java.util.List;

public class FPSConnectApplication extends FPApiApplication {

	@Override
	protected FPApplicationConfig getConfig() {

		// Variant types are listed alongside their base types; the helper folds each variant into
		// its base type when it builds models.
		List<PERIPHERAL_TYPE> peripherals = new ArrayList<PERIPHERAL_TYPE>();
		peripherals.add(CONNECT_PERIPHERAL_TYPE.SWING);
		peripherals.add(CONNECT_PERIPHERAL_TYPE.MOBILE);
		peripherals.add(CONNECT_PERIPHERAL_TYPE.SWING_BABY);
		peripherals.add(CONNECT_PERIPHERAL_TYPE.MOBILE_BABY);
                peripherals.add(CONNECT_PERIPHERAL_TYPE.MOBILE_AUDIO);
		peripherals.add(CONNECT_PERIPHERAL_TYPE.SOOTHER);
		peripherals.add(CONNECT_PERIPHERAL_TYPE.SLEEPER);
        peripherals.add(CONNECT_PERIPHERAL_TYPE.MOBILE_BABY_2);
		peripherals.add(CONNECT_PERIPHERAL_TYPE.DELUXE_SLEEPER);
		peripherals.add(CONNECT_PERIPHERAL_TYPE.SEAHORSE);
		peripherals.add(CONNECT_PERIPHERAL_TYPE.MOBILE_SEAHORSE);
		peripherals.add(CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER);

		FPApplicationConfig config = new FPApplicationConfig()
				.setSupportedPeripherals(peripherals)
				.setAllowConnectionsInBackground(true)
				.setRequiresPairingMode(true)
				.setSupportMultipleConnections(true)
				.setUpdateDelayEnabled(true);
		return config;
	}

	@Override
	protected FPModelHelper getModelHelper() {

		return FPConnectHelperImpl.instance();
	}
}
