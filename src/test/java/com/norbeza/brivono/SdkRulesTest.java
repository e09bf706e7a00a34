/*
 * Checks one SDK rule per test against a PeripheralStandIn at a single address. The rules are: the
 * state read while connecting wins over the advertised one; an aux payload reaches the model with
 * the next state notification; notifications are withdrawn on disconnect; and the cycle's lockout
 * notification starts at a given battery byte. Each test starts the host, reaches a connected
 * device by hand or through Sdk.connect, pushes state, idles the main looper, and asserts on the
 * model or FPNotificationManager.
 */
package com.norbeza.brivono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norbeza.api.ble.FPManager;
import com.norbeza.api.constants.FPUIConstants.SMART_MESSAGE;
import com.norbeza.api.notifications.FPNotification;
import com.norbeza.api.notifications.FPNotificationManager;
import com.norbeza.brivono.api.constants.FPBLEConstants.CONNECT_PERIPHERAL_TYPE;
import com.norbeza.brivono.api.constants.FPBLEConstants.VOLUME;
import com.norbeza.brivono.api.models.FPSeahorseModel;
import com.norbeza.brivono.api.models.FPSwingModel;
import com.norbeza.stubs.AndroidKeyStoreStandIn;
import com.norbeza.stubs.PeripheralStandIn;
import com.sydevan.FPSCycleApplication;
import com.sydevan.api.constants.FPBLEConstants.CYCLE_PERIPHERAL_TYPE;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the SDK's jobs rest on: read-back state, aux payloads, connection changes, notification thresholds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FPSConnectApplication.class)
public class SdkRulesTest {
    /**
     * One address serves every test, which works because tearDown ends the process between tests.
     */
    private static final String ADDRESS = "00:11:22:33:44:88";

    @BeforeClass
    public static void deviceKeystore() {
        AndroidKeyStoreStandIn.install();
    }

    @After
    public void tearDown() throws Exception {
        Sdk.endProcess();
    }

    @Test
    public void theStateReadOnConnectingReachesTheModel() throws Exception {
        Sdk.hostStart();
        // Built and connected by hand rather than through Sdk.connect, because the state has to
        // change between the advertisement and the read of the characteristic.
        PeripheralStandIn device = new PeripheralStandIn(ADDRESS, CONNECT_PERIPHERAL_TYPE.SWING, 0, 1);
        device.advertise(-40);
        Sdk.idle(100);
        FPManager.instance().connectToPeripheral(ADDRESS);
        // it advertises volume 1 in pairing mode, but its state characteristic already holds volume 3
        for (int i = 0; i < 10 && !device.isConnected(); i++) {
            // Byte 5 = 2 is the pairing bit that Sdk.connect would set for connByte 5, connBit 0.
            device.setState(new byte[] {0, 0x08, 0, 0, 0, 2});
            device.advertise(-40);
            // Switched after advertising, so the value read from the characteristic on connection
            // differs from the advertised one.
            device.setState(new byte[] {0, 0x18, 0, 0, 0, 2});
            Sdk.idle(1500);
        }
        // The same 6000 ms wait that Sdk.connect makes for the connected status to be published.
        Sdk.idle(6000);
        assertEquals(VOLUME.LEVEL_3, ((FPSwingModel) Sdk.model(ADDRESS)).getVolumeLevel());
    }

    @Test
    public void anAuxPlaylistReachesTheModelWithTheNextState() throws Exception {
        Sdk.hostStart();
        // Seahorse connection bits start at bit 3 of byte 5, so pairing ORs 2 << 3 = 0x10 into
        // byte 5; key block 17 replaces the default 16.
        PeripheralStandIn device = Sdk.connect(ADDRESS, CONNECT_PERIPHERAL_TYPE.SEAHORSE, new byte[16], 5, 3, 17);
        FPSeahorseModel seahorse = (FPSeahorseModel) Sdk.model(ADDRESS);

        // song 0 of the custom playlist: bit 2 enabled, bits 3..6 the sound mode (2: harp 2)
        device.notifyAuxState(new byte[] {0x14});
        // The aux payload alone is not asserted on; this following state notification is what the
        // test expects to carry it into the model.
        device.notifyState(new byte[] {0, 0x01});
        Sdk.idle(3000);
        assertTrue(seahorse.getCustomSongPlaylistSelectionList().get(0).isSongEnabled());
        assertEquals(FPSeahorseModel.SOUND_MODE_SEAHORSE.HARP_2, seahorse.getCustomSongPlaylistSelectionList().get(0).getSoundMode());
    }

    @Test
    public void notificationsAreWithdrawnWhenTheDeviceDisconnects() throws Exception {
        Sdk.hostStart();
        PeripheralStandIn device = Sdk.connect(ADDRESS, CONNECT_PERIPHERAL_TYPE.SWING, new byte[16], 5);
        byte[] state = new byte[16];
        state[0] = (byte) FPSwingModel.SWING_SPEED.SWING_SPEED_2_EXP_30S.getValue();
        device.notifyState(state);
        Sdk.idle(3000);
        // The expiring speed raises one notification, the precondition for the withdrawal checked
        // below.
        assertEquals(1, FPNotificationManager.instance().getNotifications().size());

        FPManager.instance().disconnectFromPeripheral(ADDRESS);
        Sdk.idle(1000);
        // disconnected, it advertises again
        device.advertise(-40);
        Sdk.idle(3000);
        assertTrue(FPNotificationManager.instance().getNotifications().isEmpty());
    }

    @Test
    @Config(application = FPSCycleApplication.class)
    public void aBatteryAtTheLockoutLevelIsPostedWhileConnected() throws Exception {
        Sdk.hostStart();
        byte[] state = new byte[16];
        // Byte 0 starts at 200 so that connecting does not already post a lockout.
        state[0] = (byte) 200;
        PeripheralStandIn device = Sdk.connect(ADDRESS, CYCLE_PERIPHERAL_TYPE.SMART_CYCLE, state, 1);

        // the cycle locks out at 142 and below
        state[0] = (byte) 143;
        // 143 is one above the limit, so no LOW_BATTERY_LOCKOUT may be present after it.
        device.notifyState(state);
        Sdk.idle(3000);
        assertTrue(FPNotificationManager.instance().getNotifications().stream()
                .noneMatch(n -> n.getNotifType() == SMART_MESSAGE.LOW_BATTERY_LOCKOUT));

        // 142, the limit itself, must post the lockout notification while the device stays
        // connected.
        state[0] = (byte) 142;
        device.notifyState(state);
        Sdk.idle(3000);
        List<FPNotification> alerts = FPNotificationManager.instance().getNotifications();
        assertTrue(alerts.stream().anyMatch(n -> n.getNotifType() == SMART_MESSAGE.LOW_BATTERY_LOCKOUT));
    }
}
