/*
 * Checks the start path end to end. Sdk.hostStart must leave FPManager with a central service, and
 * Sdk.connect must bring a PeripheralStandIn to connected with a model of the matching class under
 * its address. The tests cover a swing alone, a mobile and a lamp soother connected side by side
 * with commands routed to each, and a cycle under the cycle app's configuration. tearDown ends the
 * process after every test, so model counts start from an empty FPManager.
 */
package com.norbeza.brivono;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.norbeza.api.ble.FPManager;
import com.norbeza.brivono.api.constants.FPBLEConstants.VOLUME;
import com.norbeza.brivono.api.models.FPConnectBaseModel;
import com.norbeza.brivono.api.models.FPMobileModel;
import com.norbeza.brivono.api.constants.FPBLEConstants.CONNECT_PERIPHERAL_TYPE;
import com.norbeza.brivono.api.models.FPSwingModel;
import com.norbeza.stubs.AndroidKeyStoreStandIn;
import com.sydevan.FPSCycleApplication;
import com.sydevan.api.constants.FPBLEConstants.CYCLE_PERIPHERAL_TYPE;
import com.sydevan.api.models.FPCycleModel;
import com.norbeza.stubs.PeripheralStandIn;

import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = FPSConnectApplication.class)
public class StartAndConnectTest {

    @BeforeClass
    public static void deviceKeystore() {
        AndroidKeyStoreStandIn.install();
    }

    @After
    public void tearDown() throws Exception {
        Sdk.endProcess();
    }

    @Test
    public void startFindsPairsAndConnectsASwing() throws Exception {
        Sdk.hostStart();
        // hostStart runs the host's started services, and the central service must exist
        // afterwards.
        assertNotNull(FPManager.instance().getCentralService());

        PeripheralStandIn swing = Sdk.connect("00:11:22:33:44:55", CONNECT_PERIPHERAL_TYPE.SWING, new byte[16], 5);


        assertTrue(swing.isConnected());
        assertTrue(Sdk.model("00:11:22:33:44:55") instanceof FPSwingModel);
        // One connect must give one model; a duplicate entry for the address would fail this
        // count.
        assertEquals(1, FPManager.instance().getModelsArray().size());
    }

    @Test
    public void aSecondDeviceIsPairedWhileTheFirstStaysConnected() throws Exception {
        Sdk.hostStart();
        // Connection bits at byte 5 bit 0, so pairing sets byte 5 to 2.
        PeripheralStandIn mobile = Sdk.connect("00:11:22:33:44:55", CONNECT_PERIPHERAL_TYPE.MOBILE, new byte[16], 5);
        // the lamp soother: 16-byte crypto sizes (key block 17), connection bits at byte 6 bit 5
        PeripheralStandIn lamp = Sdk.connect("00:11:22:33:44:77", CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER, new byte[16], 6,
                5, 17);

        // With connBit 5 the lamp paired with 2 << 5 = 0x40 ORed into byte 6; the mobile must
        // still be connected after that second pairing.
        assertTrue(mobile.isConnected());
        assertTrue(lamp.isConnected());
        assertEquals(2, FPManager.instance().getModelsArray().size());
        ((FPMobileModel) Sdk.model("00:11:22:33:44:55")).sendNightLightStateRequest(FPMobileModel.NIGHT_LIGHT_STATE.NIGHT_LIGHT_ON);
        ((FPConnectBaseModel) Sdk.model("00:11:22:33:44:77")).sendVolumeChangeLevelRequest(VOLUME.LEVEL_3);
        // One idle sends both queued commands; each device's own last write shows that the command
        // was routed by address.
        Sdk.idle(1000);
        // night light on (7, 1) to the mobile, volume level 3 (3, 3) to the lamp soother
        assertArrayEquals(new byte[] {7, 1}, Arrays.copyOf(mobile.lastWriteTo(2), 2));
        assertArrayEquals(new byte[] {3, 3}, Arrays.copyOf(lamp.lastWriteTo(2), 2));
    }

    @Test
    @Config(application = FPSCycleApplication.class)
    public void cycleAppStartsWithItsConfigAndConnectsACycle() throws Exception {
        Sdk.hostStart();
        assertNotNull(FPManager.instance().getCentralService());

        byte[] state = new byte[16];
        state[0] = (byte) 200; // battery above the lockout level
        // Cycle connection bits sit in byte 1, so pairing ORs 2 into state[1] and leaves the
        // battery byte at 200.
        PeripheralStandIn cycle = Sdk.connect("00:11:22:33:44:66", CYCLE_PERIPHERAL_TYPE.SMART_CYCLE, state, 1);

        assertTrue(cycle.isConnected());
        assertTrue(Sdk.model("00:11:22:33:44:66") instanceof FPCycleModel);
    }
}
