package com.wellevex.selnotra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.TextView;

import com.ellalin.common.ui.dialogfragment.FirmwareUpdateCompleteDialogFragment;
import com.ellalin.common.ui.dialogfragment.FirmwareUpdateDialogFragment;
import com.ellalin.common.ui.dialogfragment.FirmwareUpdateProgressDialogFragment;
import com.ellalin.common.ui.dialogfragment.FirmwareUpdateRetryDialogFragment;
import com.ellalin.common.utils.AccountData;
import com.norbeza.api.ble.FPManager;
import com.norbeza.api.models.FPSmartModel;
import com.norbeza.api.utilities.FPUtilities;
import com.norbeza.brivono.api.constants.FPBLEConstants.CONNECT_PERIPHERAL_TYPE;
import com.ellalin.stubs.Server;
import com.norbeza.stubs.AndroidKeyStoreStandIn;
import com.norbeza.stubs.FirmwareServerStandIn;
import com.norbeza.stubs.HostStandIn;
import com.norbeza.stubs.PeripheralStandIn;
import com.wellevex.selnotra.ui.activity.AddDeviceView;
import com.wellevex.selnotra.ui.activity.ControlPanelView;
import com.wellevex.selnotra.ui.activity.PairingSuccessView;
import com.wellevex.selnotra.ui.activity.PairingView;
import com.wellevex.selnotra.ui.fragments.OnBoardingFirmwareUpdateFragmentView;
import com.wellevex.selnotra.ui.activity.ProductSettingsView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Random;

/**
 * Firmware update of the account's connected Rock 'n Play from its control panel, with the firmware server
 * stand-in (the SDK's setting FW_SERVER_BASE_URL_KEY) offering a newer image; the SDK's native library
 * stand-in as in the SDK's tests (src/test/resources/com/wellevex/selnotra/robolectric.properties).
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareTest {
    /** The region path of FPSConnectApplication and the sleeper's product code. */
    private static final String SLEEPER_DIR = "dssupdate/BrivoNo/FW/cmp94";

    /**
     * A new folder for each test, so the product listing of one test never shows in another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set only by publish; it stays null in tests that never publish.
     */
    private FirmwareServerStandIn server;

    @BeforeClass
    public static void deviceKeystore() {
        AndroidKeyStoreStandIn.install();
    }

    /** A new process: the SDK's singletons that earlier screen tests left go, and the Application starts the SDK again. */
    @Before
    public void newProcess() throws Exception {
        HostStandIn.endProcess();
        RuntimeEnvironment.getApplication().onCreate();
    }

    @After
    public void tearDown() throws Exception {
        // The null check covers a test that failed or ended before publish started a server.
        if (server != null) server.close();
        Pairing.closeAll();
    }

    /** The server lists image as version (bank B file, for a device in bank A) of the sleeper. */
    private void publish(int version, byte[] image) throws Exception {
        // The product directory sits under the temporary root at the region path, so the server
        // started below from that root finds it there.
        Path product = folder.getRoot().toPath().resolve(SLEEPER_DIR);
        // For version 3 this gives "img_v03_b.bin", and the matching "img_v03_a.bin" is only named
        // in the listing and never written.
        String file = String.format("img_v%02d_b.bin", version);
        StringBuilder sha = new StringBuilder();
        // SHA-256 gives 32 bytes, written as 64 lowercase hex digits, two per byte.
        for (byte b : MessageDigest.getInstance("SHA-256").digest(image)) sha.append(String.format("%02x", b));
        // Only bank B gets a hash; the bank A hash and both signatures are empty strings.
        JSONObject update = new JSONObject().put("filename_a", String.format("img_v%02d_a.bin", version)).put("filename_b", file)
                .put("sha_a", "").put("sha_b", sha.toString()).put("signature_a", "").put("signature_b", "")
                .put("version", String.valueOf(version)).put("apiVersion", "1").put("releaseDate", "2024-01-01");
        // The image goes in a subdirectory named by the zero-padded version, "03" for version 3.
        Files.createDirectories(product.resolve(String.format("%02d", version)));
        Files.write(product.resolve(String.format("%02d", version)).resolve(file), image);
        // The listing holds exactly one update and is rewritten on each call.
        Files.writeString(product.resolve("product.json"), new JSONObject().put("updates", new JSONArray().put(update)).toString());
        // The server is given the folder root, not the product directory, since SLEEPER_DIR is
        // part of the path below it.
        server = FirmwareServerStandIn.start(folder.getRoot().toPath());
        // The URL is only known once the server has started, so it is saved last.
        FPUtilities.saveString("FW_SERVER_BASE_URL_KEY", server.baseUrl());
    }

    /**
     * showActivity only asks home to start the panel; Screens.open then takes that started
     * activity and brings it up.
     */
    private static Activity controlPanel(Activity home) {
        ControlPanelView.Companion.showActivity(home, Devices.SERIAL, com.norbeza.brivono.api.constants.FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SLEEPER);
        return Screens.open(home, ControlPanelView.class);
    }

    /**
     * Robolectric's list keeps every dialog shown in the test, dismissed ones too, so isShowing
     * filters out stale ones.
     */
    private static boolean showing(Class<? extends Dialog> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) return true;
        }
        return false;
    }

    /**
     * Clicks OK on the first matching dialog that is still showing, and fails the test naming the
     * type if none is.
     */
    private static void tapOk(Class<? extends Dialog> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                dialog.findViewById(com.ellalin.common.R.id.ok).performClick();
                return;
            }
        }
        throw new AssertionError("not shown: " + type.getSimpleName());
    }

    @Test
    public void updatesFromTheBannerAndRetriesAFailedTransfer() throws Exception {
        Devices.account();
        PeripheralStandIn device = Devices.connected();
        // A fixed seed makes the 205 bytes the same on every run, so a failed byte comparison can
        // be reproduced.
        byte[] image = new byte[205];
        new Random(205).nextBytes(image);
        publish(3, image);
        Activity home = Devices.home();
        // Waits up to 10 seconds, in 10 ms steps of looper and wall time, for the account data to
        // flag the device.
        assertTrue(Devices.await(() -> AccountData.INSTANCE.getDeviceBySerial(Devices.SERIAL).isFirmwareUpdateAvailable(), 10000));

        Activity panel = controlPanel(home);
        // The banner only shows once the update flag is set, which is why the await above comes
        // first.
        assertTrue(panel.findViewById(R.id.firmwareUpdateBanner).isShown());
        // the device's flash fails the first time: the file's check fails and the app offers a retry
        device.flashFaultAt(100);
        panel.findViewById(R.id.firmwareUpdateBanner).performClick();
        // OK on the offer dialog starts the transfer, and the progress dialog must already be up.
        tapOk(FirmwareUpdateDialogFragment.class);
        assertTrue(showing(FirmwareUpdateProgressDialogFragment.class));
        // The fault at 100 makes the first attempt fail, and the retry dialog is the visible
        // result.
        assertTrue(Devices.await(() -> showing(FirmwareUpdateRetryDialogFragment.class), 60000));
        // After the failed attempt, byte 3 of characteristic 5 is still 0; after the retry the
        // test waits for it to become 1.
        assertEquals(0, device.characteristic(5).getValue()[3]);

        // the SDK cancels the transfer (the device leaves file-transfer mode) and takes the link back; the user retries then
        device.flashFaultAt(-1);
        // Retry is tapped only once all three conditions hold: the device is out of transfer mode,
        // the SDK no longer reports an upgrade, and the link is back.
        assertTrue(Devices.await(() -> !device.inFileTransfer() && !FPManager.instance().isUpgradingFirmware(Devices.ADDRESS)
                && FPManager.instance().getModel(Devices.ADDRESS).isConnected(), 30000));
        tapOk(FirmwareUpdateRetryDialogFragment.class);
        assertTrue(Devices.await(() -> device.characteristic(5).getValue()[3] == 1, 60000));
        // The retried transfer must deliver exactly the published image.
        assertArrayEquals(image, device.getReceivedFileBytes());
        // the image is version 3, which the device reports from its restart on
        device.characteristic(5).getValue()[1] = 3;
        assertTrue(Devices.await(() -> showing(FirmwareUpdateCompleteDialogFragment.class), 60000));
        // The complete dialog replaces the progress dialog, and the banner is gone because no
        // newer image is left.
        assertFalse(showing(FirmwareUpdateProgressDialogFragment.class));
        assertFalse(panel.findViewById(R.id.firmwareUpdateBanner).isShown());
        // The model's version follows the byte the device reports, so it reaches 3 after the
        // restart byte is set.
        assertTrue(Devices.await(() -> ((FPSmartModel) FPManager.instance().getModel(Devices.ADDRESS)).getCurrentFirmwareVersion() == 3, 30000));
    }

    @Test
    public void aControlPanelOpenedAfterAnotherShowsTheFirmwareDialogsOnItself() throws Exception {
        Devices.account();
        PeripheralStandIn device = Devices.connected();
        publish(3, new byte[205]);
        Activity home = Devices.home();
        assertTrue(Devices.await(() -> AccountData.INSTANCE.getDeviceBySerial(Devices.SERIAL).isFirmwareUpdateAvailable(), 10000));
        // The fault is set once and never cleared, so the attempt from each of the two panels
        // fails and shows a retry.
        device.flashFaultAt(100);
        for (int panels = 0; panels < 2; panels++) {
            ControlPanelView.Companion.showActivity(home, Devices.SERIAL, CONNECT_PERIPHERAL_TYPE.SLEEPER);
            // The controller is built from the intent the first panel's start left on home, so
            // this test can tear each panel down itself.
            ActivityController<ControlPanelView> shown = Robolectric.buildActivity(ControlPanelView.class, shadowOf(home).getNextStartedActivity()).setup();
            Activity panel = shown.get();
            panel.findViewById(R.id.firmwareUpdateBanner).performClick();
            tapOk(FirmwareUpdateDialogFragment.class);
            // Each pass waits for the retry dialog and for the device to be idle and connected
            // again, so the next panel starts from the same state.
            assertTrue(Devices.await(() -> showing(FirmwareUpdateRetryDialogFragment.class), 60000));
            assertTrue(Devices.await(() -> !device.inFileTransfer() && !FPManager.instance().isUpgradingFirmware(Devices.ADDRESS)
                    && FPManager.instance().getModel(Devices.ADDRESS).isConnected(), 30000));
            // the failure shows on this panel, whose cancel the user taps before leaving it
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof FirmwareUpdateRetryDialogFragment && dialog.isShowing()) {
                    // The retry dialog's base context must be this pass's panel; on the second
                    // pass that shows it was not attached to the destroyed first panel.
                    assertSame(panel, ((ContextWrapper) dialog.getContext()).getBaseContext());
                    dialog.findViewById(com.ellalin.common.R.id.button2).performClick();
                }
            }
            // Destroying the panel before the next pass leaves the second panel the only live host
            // for the dialogs.
            shown.pause().stop().destroy();
        }
    }

    @Test
    public void homeChecksEachOfItsDevicesForNewerFirmware() throws Exception {
        String token = Devices.account();
        // A second serial registered with the same product settings as the first, so home has two
        // sleepers to check.
        String otherSerial = "1A1B1C1D1E1F20212223242526272829";
        Server.call("POST", "devices", token, Screens.json("{\"serial\":\"" + otherSerial + "\",\"name\":\"Nap sleeper\"}"));
        Server.call("PUT", "devices/" + otherSerial + "/settings", token,
                Screens.json("{\"deviceID\":\"" + otherSerial + "\",\"productID\":\"rock-n-play\"}"));
        Devices.connected();
        Devices.connected("00:11:22:33:44:77", otherSerial);
        publish(3, new byte[205]);
        Devices.home();
        // Both devices must be flagged within one 10 second wait, so home checks each one and not
        // only the first.
        assertTrue(Devices.await(() -> AccountData.INSTANCE.getDeviceBySerial(Devices.SERIAL).isFirmwareUpdateAvailable()
                && AccountData.INSTANCE.getDeviceBySerial(otherSerial).isFirmwareUpdateAvailable(), 10000));
    }

    @Test
    public void pairingADeviceWithOlderFirmwareUpdatesItThenPairsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Pairing.signedIn();
        // A larger seeded image, 2000 bytes, than the panel tests use.
        byte[] image = new byte[2000];
        new Random(2000).nextBytes(image);
        publish(3, image);
        Pairing.startToHome();
        assertTrue(Server.await(() -> !AccountData.INSTANCE.getDeviceTypes().isEmpty()));
        Activity add = Pairing.open(AddDeviceView.class, null);
        PairingView pairing = (PairingView) Pairing.open(PairingView.class,
                Pairing.choose(add, context.getString(R.string.device_settings_rock_n_play_placeholder)));
        PeripheralStandIn device = Pairing.device(Devices.ADDRESS, CONNECT_PERIPHERAL_TYPE.SLEEPER, 16, 0x66);
        device.fileTransferBit(5, 6);
        // Null because pairing stops at the firmware offer and does not reach the success screen;
        // compare the next test, where it returns the success intent.
        assertNull(Pairing.advertiseInPairingMode(pairing, device, 5, 0));

        assertTrue(Devices.await(() -> showing(FirmwareUpdateDialogFragment.class), 10000));
        tapOk(FirmwareUpdateDialogFragment.class);
        // One short idle lets the fragment transaction from OK run before the container is
        // checked.
        Devices.idle(10);
        assertTrue(pairing.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof OnBoardingFirmwareUpdateFragmentView);
        TextView progress = pairing.findViewById(R.id.firmwareProgress);
        // Progress text ending in "%" shows the onboarding fragment is reporting the transfer.
        assertTrue(Devices.await(() -> progress.getText().toString().endsWith("%"), 60000));
        assertTrue(Devices.await(() -> device.characteristic(5).getValue()[3] == 1, 60000));
        assertArrayEquals(image, device.getReceivedFileBytes());
        device.characteristic(5).getValue()[1] = 3;
        assertTrue(Devices.await(() -> progress.getText().toString().equals(context.getString(R.string.onboarding_firmware_update_success)), 60000));
        // The update alone does not register the device, so the account has no entry for its
        // serial yet.
        assertNull(AccountData.INSTANCE.getDeviceBySerial(Pairing.serial(0x66)));

        // Next: pairing again, the device (now at version 3) is registered and pairing completes
        assertTrue(Devices.await(() -> FPManager.instance().getModel(Devices.ADDRESS).isConnected(), 30000));
        // Once the link is back, the menu button pairs again, and this time pairing ends on the
        // success screen.
        shadowOf(pairing).clickMenuItem(R.id.menuItemBtn);
        assertTrue(Devices.await(() -> shadowOf(pairing).peekNextStartedActivity() != null, 20000));
        Intent success = shadowOf(pairing).getNextStartedActivity();
        assertEquals(PairingSuccessView.class.getName(), success.getComponent().getClassName());
        // The success screen gets the serial of the updated device, so pairing continues with the
        // same device.
        assertEquals(Pairing.serial(0x66), success.getStringExtra(PairingSuccessView.DEVICE_SERIAL));
    }

    @Test
    public void pairingGoesOnWithNoNewerFirmwareAndWhenTheUpdateIsDeclined() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Pairing.signedIn();
        // Version 3 is published again, so the current device below, already at 3, has nothing
        // newer.
        publish(3, new byte[100]);
        Pairing.startToHome();
        assertTrue(Server.await(() -> !AccountData.INSTANCE.getDeviceTypes().isEmpty()));
        Activity add = Pairing.open(AddDeviceView.class, null);
        String sleeper = context.getString(R.string.device_settings_rock_n_play_placeholder);
        PeripheralStandIn current = Pairing.device(Devices.ADDRESS, CONNECT_PERIPHERAL_TYPE.SLEEPER, 16, 0x66);
        // Setting the reported version to 3 before pairing makes the published image not newer, so
        // no offer appears.
        current.characteristic(5).getValue()[1] = 3;
        Intent success = Pairing.advertiseInPairingMode(Pairing.open(PairingView.class, Pairing.choose(add, sleeper)), current, 5, 0);
        assertEquals(PairingSuccessView.class.getName(), success.getComponent().getClassName());
        assertFalse(showing(FirmwareUpdateDialogFragment.class));

        // A second device left at its default version, so the same published image is newer for
        // it.
        PeripheralStandIn older = Pairing.device("00:11:22:33:44:67", CONNECT_PERIPHERAL_TYPE.SLEEPER, 16, 0x67);
        Activity pairing = Pairing.open(PairingView.class, Pairing.choose(add, sleeper));
        assertNull(Pairing.advertiseInPairingMode(pairing, older, 5, 0));
        assertTrue(Devices.await(() -> showing(FirmwareUpdateDialogFragment.class), 10000));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // button2 declines the update offer.
            if (dialog instanceof FirmwareUpdateDialogFragment) dialog.findViewById(com.ellalin.common.R.id.button2).performClick();
        }
        // After declining, pairing still goes on to the success screen for the older device's
        // serial.
        assertTrue(Server.await(() -> shadowOf(pairing).peekNextStartedActivity() != null));
        assertEquals(Pairing.serial(0x67), shadowOf(pairing).getNextStartedActivity().getStringExtra(PairingSuccessView.DEVICE_SERIAL));
    }

    @Test
    public void noNewerFirmwareShowsNoBannerAndSettingsShowTheVersion() throws Exception {
        Devices.account();
        Devices.connected();
        // Version 0 equals what the device reports, as the settings screen shows below, so it is
        // not newer.
        publish(0, new byte[100]);
        Activity home = Devices.home();
        // The await always runs its full 3 seconds and its result is ignored; it only gives the
        // update check time to run before the negative assertion.
        Devices.await(() -> false, 3000);
        assertFalse(AccountData.INSTANCE.getDeviceBySerial(Devices.SERIAL).isFirmwareUpdateAvailable());

        Activity panel = controlPanel(home);
        assertFalse(panel.findViewById(R.id.firmwareUpdateBanner).isShown());
        panel.findViewById(R.id.img_settings).performClick();
        Activity settings = Screens.open(panel, ProductSettingsView.class);
        // The settings screen shows the connected device's version as reported, "0".
        assertEquals("0", ((android.widget.TextView) settings.findViewById(R.id.firmwareVersion)).getText().toString());
    }
}
