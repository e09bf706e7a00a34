/*
 * Runs the SDK's end-to-end jobs under Robolectric. Each test calls Sdk.hostStart, pairs and
 * connects a PeripheralStandIn through Sdk.connect, then works with the FPModel that FPManager
 * keeps under the device's address. Commands are checked against the bytes in
 * device.lastWriteTo(2). Changes on the device side are pushed with notifyState and checked on the
 * model, a listener, FPNotificationManager, a local broadcast or the shared log file. Time passes
 * only through Sdk.idle, so each command or notification is followed by an idle before its effect
 * is asserted.
 */
package com.norbeza.brivono;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.norbeza.api.FPApiApplication;
import com.norbeza.api.ble.FPManager;
import com.norbeza.api.constants.FPBLEPeripheralConstants.PAIRING_STATUS;
import com.norbeza.api.constants.FPUIConstants;
import com.norbeza.api.models.FPModel;
import com.norbeza.api.models.FPSmartModel.TIMER_SETTING;
import com.norbeza.api.notifications.FPNotification;
import com.norbeza.api.notifications.FPNotificationManager;
import com.norbeza.api.utilities.FPLogRetriever;
import com.norbeza.brivono.api.constants.FPBLEConstants.CONNECT_PERIPHERAL_TYPE;
import com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE;
import com.norbeza.brivono.api.models.FPMobileModel;
import com.norbeza.brivono.api.models.FPSwingModel;
import com.norbeza.stubs.AndroidKeyStoreStandIn;
import com.norbeza.stubs.PeripheralStandIn;
import com.sydevan.FPSCycleApplication;
import com.sydevan.api.constants.FPBLEConstants.CYCLE_PERIPHERAL_TYPE;
import com.sydevan.api.models.FPCycleModel;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The SDK's jobs, each from FPSConnectApplication's start against the device stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FPSConnectApplication.class)
public class JobsTest {
    /**
     * Each device gets its own address because Sdk.model and FPManager look models up by address.
     */
    private static final String SWING = "00:11:22:33:44:55";
    private static final String CYCLE = "00:11:22:33:44:66";
    private static final String MOBILE = "00:11:22:33:44:77";

    /**
     * Runs once before any test of the class, so the keystore replacement is in place before the
     * first Sdk.hostStart.
     */
    @BeforeClass
    public static void deviceKeystore() {
        AndroidKeyStoreStandIn.install();
    }

    /**
     * Ends the SDK's process after every test so that singletons such as FPManager start fresh in
     * the next one; Sdk.endProcess also sets FPLogFilter.LOG_LEVEL back to DEBUG.
     */
    @After
    public void tearDown() throws Exception {
        Sdk.endProcess();
    }

    @Test
    public void commandBytesReachTheDeviceAndItsNotificationsReachTheModel() throws Exception {
        Sdk.hostStart();
        // With connByte 5 and the default connBit 0, Sdk.connect advertises the sixteen zero bytes
        // with 2 << 0 = 2 ORed into byte 5 until the device connects, then restores the zero
        // state.
        PeripheralStandIn device = Sdk.connect(SWING, CONNECT_PERIPHERAL_TYPE.SWING, new byte[16], 5);
        FPSwingModel swing = (FPSwingModel) Sdk.model(SWING);

        swing.sendSwingSpeedStateRequest(FPSwingModel.SWING_SPEED_CONTROL.SWING_SPEED_PLUS);
        // The command goes out while the main looper runs, so the written bytes are read only
        // after this idle.
        Sdk.idle(1000);
        // speed absolute change (5) to speed 0 + 1
        assertArrayEquals(new byte[] {5, 1}, Arrays.copyOf(device.lastWriteTo(2), 2));

        // A one-element array serves as the counter because the anonymous listener can only
        // capture effectively final locals.
        int[] changes = {0};
        // The listener is added after the speed command, so the count reflects the state
        // notification pushed below.
        swing.registerAsListener(new Listener() {
            @Override
            public void notifyCharacteristicsChanged() {
                changes[0]++;
            }
        });
        byte[] state = new byte[16];
        state[0] = 3;
        // Byte 0 = 3 must be read back as SWING_SPEED_3; the 3000 ms idle lets the notification be
        // parsed and the listeners called.
        device.notifyState(state);
        Sdk.idle(3000);
        assertEquals(FPSwingModel.SWING_SPEED.SWING_SPEED_3, swing.getSwingSpeed());
        assertTrue(changes[0] > 0);

    }

    @Test
    public void speedPlusAtTheTopSpeedKeepsTheSwingAtItsTopSpeed() throws Exception {
        Sdk.hostStart();
        byte[] state = new byte[16];
        // The device starts at the top speed, so the model already reports SWING_SPEED_6 after
        // connecting, before any command is sent.
        state[0] = (byte) FPSwingModel.SWING_SPEED.SWING_SPEED_6.getValue();
        PeripheralStandIn device = Sdk.connect(SWING, CONNECT_PERIPHERAL_TYPE.SWING, state, 5);
        FPSwingModel swing = (FPSwingModel) Sdk.model(SWING);
        assertEquals(FPSwingModel.SWING_SPEED.SWING_SPEED_6, swing.getSwingSpeed());

        // From speed 0, PLUS wrote 1 in the first test; from speed 6 it must stay at 6 rather than
        // wrap.
        swing.sendSwingSpeedStateRequest(FPSwingModel.SWING_SPEED_CONTROL.SWING_SPEED_PLUS);
        Sdk.idle(1000);
        // speed absolute change (5) to speed 6 again, not to speed 0
        assertArrayEquals(new byte[] {5, 6}, Arrays.copyOf(device.lastWriteTo(2), 2));
    }

    @Test
    public void aMobilesSoundTimerIsSentWithItsMovementTimerKept() throws Exception {
        Sdk.hostStart();
        byte[] state = new byte[16];
        // byte 3: sound timer continuous (0xF_) and movement timer 15 min (0x_2)
        state[3] = (byte) 0xF2;
        // The movement timer comes from byte 3 of the state read while connecting, which is why
        // the model reports 15 minutes before anything is sent.
        PeripheralStandIn device = Sdk.connect(MOBILE, CONNECT_PERIPHERAL_TYPE.MOBILE, state, 5);
        FPMobileModel mobile = (FPMobileModel) Sdk.model(MOBILE);
        assertEquals(TIMER_SETTING.TIMER_VALUE_15_MIN, mobile.getMovementTimerSetting());

        // Only the sound timer is asked to change; the expected 0x12 shows that the low nibble
        // still carries the movement value 2 from the read state rather than being zeroed.
        mobile.sendSoundTimerSettingRequest(TIMER_SETTING.TIMER_VALUE_10_MIN);
        Sdk.idle(1000);
        // sound timer change (5): sound 10 min (1) in the high nibble, movement 15 min (2) in the low one
        assertArrayEquals(new byte[] {5, 0x12}, Arrays.copyOf(device.lastWriteTo(2), 2));
    }

    @Test
    public void anExpiringSwingIsPostedAsANotification() throws Exception {
        Sdk.hostStart();
        PeripheralStandIn device = Sdk.connect(SWING, CONNECT_PERIPHERAL_TYPE.SWING, new byte[16], 5);
        // The saved name is what the notification text is checked for below.
        FPManager.instance().saveNameForModel("Nursery", SWING);

        int[] posted = {0};
        // Counts local broadcasts for FP_NOTIF_EXPIRING, so the test checks both the stored
        // notification and the broadcast.
        FPApiApplication.instance().registerLocalReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                posted[0]++;
            }
        }, new IntentFilter(FPUIConstants.FP_NOTIF_EXPIRING));
        byte[] state = new byte[16];
        // An expiring speed value in byte 0 is what is expected to raise the SWING_EXPIRING
        // notification.
        state[0] = (byte) FPSwingModel.SWING_SPEED.SWING_SPEED_2_EXP_30S.getValue();
        device.notifyState(state);
        Sdk.idle(3000);

        List<FPNotification> alerts = FPNotificationManager.instance().getNotifications();
        // Exactly one notification and one broadcast are expected: a second post for the same
        // state would fail both counts.
        assertEquals(1, alerts.size());
        assertEquals(SMART_CONNECT_MESSAGE.SWING_EXPIRING, alerts.get(0).getNotifType());
        assertEquals(SWING, alerts.get(0).getModelUUID());
        assertTrue(alerts.get(0).getMessage(), alerts.get(0).getMessage().contains("Nursery"));
        assertEquals(1, posted[0]);
    }

    @Test
    public void whatTheSdkLogsIsReadBackByTheLogRetriever() throws Exception {
        Sdk.hostStart();
        // Built directly instead of through the address form of Sdk.connect, so that
        // characteristic 5 can be given a value before connecting.
        PeripheralStandIn device = new PeripheralStandIn(SWING, CONNECT_PERIPHERAL_TYPE.SWING, 0, 1);
        // the device reports an error code in its infrastructure record, which the SDK logs as an error
        device.characteristic(5).setValue(new byte[] {3, 0, 0, 0, 0, 1, 0, 0});
        // The four-argument Sdk.connect uses the device as prepared; with connByte 5 and connBit 0
        // it sets byte 5 to 2 while pairing.
        Sdk.connect(device, new byte[16], 5, 0);

        // a screen of the app asks for the logs
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // sendLogs starts a chooser activity; the test unwraps that intent below instead of
        // waiting for a user choice.
        FPLogRetriever.sendLogs(screen, FPLogRetriever.LogLevel.ERROR, false);

        // Robolectric records the chooser instead of showing it. Its EXTRA_INTENT holds the share
        // intent, and that intent's EXTRA_STREAM holds the zipped log file.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri zip = share.getParcelableExtra(Intent.EXTRA_STREAM);
        String log;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip.getPath()))) {
            // Only the first zip entry is read, and both the error text and the device address are
            // expected in it.
            in.getNextEntry();
            log = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(log, log.contains("Infra. read error code is "));
        assertTrue(log, log.contains(" for " + SWING));
    }

    @Test
    @Config(application = FPSCycleApplication.class)
    public void cycleCommandsAndStateFromTheCycleApp() throws Exception {
        Sdk.hostStart();
        byte[] state = new byte[16];
        state[0] = (byte) 200; // battery above the lockout level
        // Cycle connection bits sit in byte 1, so Sdk.connect ORs 2 into state[1] while pairing
        // and leaves the battery byte at 200.
        PeripheralStandIn device = Sdk.connect(CYCLE, CYCLE_PERIPHERAL_TYPE.SMART_CYCLE, state, 1);
        FPCycleModel cycle = (FPCycleModel) Sdk.model(CYCLE);

        cycle.sendJoystickLedCommand(true);
        Sdk.idle(1000);
        // joystick LED change (1), on
        assertArrayEquals(new byte[] {1, 1}, Arrays.copyOf(device.lastWriteTo(2), 2));

        int[] changes = {0};
        cycle.registerAsListener(new Listener() {
            @Override
            public void notifyCharacteristicsChanged() {
                changes[0]++;
            }
        });
        // a notification is a master-command payload: byte 3 bit 2 is the joystick LED
        state[3] = 0x04;
        device.notifyState(state);
        Sdk.idle(3000);
        assertTrue(cycle.isJoystickLed());
        assertTrue(changes[0] > 0);
    }

    @Test
    public void disconnectAndRemovePairing() throws Exception {
        Sdk.hostStart();
        PeripheralStandIn device = Sdk.connect(SWING, CONNECT_PERIPHERAL_TYPE.SWING, new byte[16], 5);

        // The disconnect is carried out on the looper, so the device is checked only after the
        // idle.
        FPManager.instance().disconnectFromPeripheral(SWING);
        Sdk.idle(1000);
        assertFalse(device.isConnected());

        // Removing the pairing still leaves a model under the address, now back at
        // PAIRING_REQUESTED; the assert calls getPairingStatus on it, so a null model would fail
        // here.
        FPManager.instance().removePairedPeripheral(SWING);
        assertEquals(PAIRING_STATUS.PAIRING_REQUESTED, Sdk.model(SWING).getPairingStatus());
    }

    @Test
    public void unsupportedTypeIsNotConnected() throws Exception {
        Sdk.hostStart();
        PeripheralStandIn cycle = Sdk.connect("00:11:22:33:44:66",
                com.sydevan.api.constants.FPBLEConstants.CYCLE_PERIPHERAL_TYPE.SMART_CYCLE, new byte[16], 1);
        assertFalse(cycle.isConnected());
        assertNull(Sdk.model("00:11:22:33:44:66"));
    }

    @Test
    public void pairedModelsAndNamesOutliveARestart() throws Exception {
        Sdk.hostStart();
        Sdk.connect(SWING, CONNECT_PERIPHERAL_TYPE.SWING, new byte[16], 5);
        assertTrue(FPManager.instance().saveNameForModel("Nursery swing", SWING));

        Sdk.endProcess();
        // the process starts again: the same Application's onCreate, then the host's part
        FPApiApplication.instance().onCreate();
        Sdk.hostStart();

        FPModel restored = Sdk.model(SWING);
        // The restored model must be rebuilt as the same subclass and still report
        // PAIRING_SUCCEEDED without reconnecting.
        assertTrue(restored instanceof FPSwingModel);
        assertEquals("Nursery swing", restored.getUserName());
        assertEquals(PAIRING_STATUS.PAIRING_SUCCEEDED, restored.getPairingStatus());
    }

}
