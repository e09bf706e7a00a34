package com.norbeza.brivono;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norbeza.api.ble.FPManager;
import com.norbeza.api.constants.FPBLEConstants;
import com.norbeza.api.models.FPModel;
import com.norbeza.api.utilities.FPLogFilter;
import com.norbeza.stubs.HostStandIn;
import com.norbeza.stubs.PeripheralStandIn;

import java.time.Duration;

/** Test steps shared by the SDK tests: the host's start, time passing, a stand-in device found and connected. */
public final class Sdk {
    private Sdk() {
    }

    /** The host's part after the Application's onCreate: permissions, keystore, the started service. */
    public static void hostStart() throws Exception {
        HostStandIn.prepare();
        HostStandIn.runStartedServices();
        idle(6000);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A stand-in of the type is found, the user asks to pair it, and it advertises in pairing mode (GATT
     * status 2 in the state's connection bits) until connected.
     */
    static PeripheralStandIn connect(String address, FPBLEConstants.PERIPHERAL_TYPE type, byte[] state, int connByte) {
        return connect(address, type, state, connByte, 0, 16);
    }

    /** The same, for a profile whose connection bits start at connBit, with the type's session key block. */
    static PeripheralStandIn connect(String address, FPBLEConstants.PERIPHERAL_TYPE type, byte[] state, int connByte,
            int connBit, int keyBlock) {
        return connect(new PeripheralStandIn(address, type, 0, 1).useKeyBlock(keyBlock), state, connByte, connBit);
    }

    /** The same, with a stand-in the test has prepared. */
    public static PeripheralStandIn connect(PeripheralStandIn device, byte[] state, int connByte, int connBit) {
        String address = device.getDevice().getAddress();
        device.setState(state);
        device.advertise(-40);
        idle(100);
        FPManager.instance().connectToPeripheral(address);
        byte[] pairing = state.clone();
        pairing[connByte] |= 2 << connBit;
        device.setState(pairing);
        for (int i = 0; i < 10 && !device.isConnected(); i++) {
            device.advertise(-40);
            idle(1500);
        }
        device.setState(state);
        // the connected status is published after 5 s
        idle(6000);
        return device;
    }

    static FPModel model(String address) {
        return FPManager.instance().getModel(address);
    }

    /** Ends the process between tests: the SDK's singletons go, stored preferences stay. */
    public static void endProcess() throws Exception {
        FPLogFilter.LOG_LEVEL = FPLogFilter.API_LOG_LEVEL.DEBUG;
        HostStandIn.endProcess();
    }
}
