package com.dalvilor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.Menu;
import android.widget.ProgressBar;

import com.dalvilor.activity.LampSootherControlActivity;
import com.dalvilor.activity.MainMenuActivity;
import com.dalvilor.activity.SleeperControlActivity;
import com.dalvilor.application.BrivoNoApplication;
import com.dalvilor.fragment.FirmwareUpdateCompletedDialogFragment;
import com.dalvilor.fragment.FirmwareUpdateFailedDialogFragment;
import com.dalvilor.fragment.FirmwareUpdateProcessingDialogFragment;
import com.dalvilor.fragment.FirmwareUpdateQueryUserDialogFragment;
import com.dalvilor.fragment.FirmwareUpdateTransferringDialogFragment;
import com.fisher_price.smart_connect_china.R;
import com.norbeza.brivono.Firmware;
import com.norbeza.stubs.AndroidKeyStoreStandIn;
import com.norbeza.stubs.FirmwareServerStandIn;
import com.norbeza.stubs.PeripheralStandIn;

import androidx.test.platform.app.InstrumentationRegistry;

import java.nio.file.Path;
import java.util.Random;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Program B's firmware update from a control screen: the sleeper's, with the firmware server stand-in
 * (the SDK's firmware server setting points at it) and the stand-in sleeper taking the image.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrivoNoApplication.class)
public class FirmwareUpdateScreensTest {
    /** GLOBAL_PRODUCTION's path and the sleeper's product code. */
    private static final String SLEEPER_DIR = "dssupdate/BrivoNo/FW/cmp94";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FirmwareServerStandIn server;

    @BeforeClass
    public static void deviceKeystore() {
        AndroidKeyStoreStandIn.install();
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.close();
        }
        ProgramB.endProcess();
    }

    /** The server offers version (0: nothing), the sleeper (firmware 0) is connected and its screen opened. */
    private SleeperControlActivity openWithServerOffering(int version, byte[] image, PeripheralStandIn[] device) throws Exception {
        Path root = folder.getRoot().toPath();
        if (version > 0) {
            Firmware.publish(root, SLEEPER_DIR, version, 1, image);
        }
        MainMenuActivity menu = StartProgramB.startMenu();
        server = Firmware.serve(root);
        device[0] = StartProgramB.connectSleeper();
        // the sleeper's profile reads "file transfer pending" from bit 6 of state byte 5
        device[0].fileTransferBit(5, 6);
        SleeperControlActivity control = Screens.open(menu, 0, SleeperControlActivity.class);
        // the check runs on the SDK's thread
        Firmware.await(() -> false, 2000);
        return control;
    }

    private static DialogFragment firmwareDialog(Activity control) {
        return (DialogFragment) control.getFragmentManager().findFragmentByTag("firmware");
    }

    private static boolean showing(Activity control, Class<?> dialog) {
        DialogFragment shown = firmwareDialog(control);
        return dialog.isInstance(shown) && shown.getDialog() != null && shown.getDialog().isShowing();
    }

    private static byte[] image(int size) {
        byte[] image = new byte[size];
        new Random(size).nextBytes(image);
        return image;
    }

    @Test
    public void theControlScreenOffersANewerImageAndFollowsItsUpdateToTheEnd() throws Exception {
        MainMenuActivity menu = StartProgramB.startMenu();
        PeripheralStandIn lampSoother = StartProgramB.connectLampSoother();
        // the lamp soother's profile reads "file transfer pending" from bit 7 of state byte 6
        lampSoother.fileTransferBit(6, 7);
        Path root = folder.getRoot().toPath();
        byte[] image = image(2000);
        // the lamp soother's product code, under the path of FPSConnectApplication's region
        Firmware.publish(root, "dssupdate/BrivoNo/FW/dyw47", 3, 1, image);
        server = Firmware.serve(root);
        LampSootherControlActivity control = Screens.open(menu, 0, LampSootherControlActivity.class);

        // once the check has found the newer image, the screen asks whether to update
        assertTrue(Firmware.await(() -> firmwareDialog(control) instanceof FirmwareUpdateQueryUserDialogFragment, 10000));
        ((AlertDialog) firmwareDialog(control).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(Firmware.await(() -> firmwareDialog(control) instanceof FirmwareUpdateTransferringDialogFragment
                && lampSoother.getReceivedFileBytes().length > 0, 30000));
        // the whole image sent, the device checks it (processing), restarts into it, and the screen says so
        assertTrue(Firmware.await(() -> firmwareDialog(control) instanceof FirmwareUpdateProcessingDialogFragment, 60000));
        assertTrue(Firmware.await(() -> firmwareDialog(control) instanceof FirmwareUpdateCompletedDialogFragment, 60000));
        assertArrayEquals(image, lampSoother.getReceivedFileBytes());

        // the user leaves the screen and comes back (its dialog goes), then taps the menu's update item: the result shows again
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(control);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(control);
        StartProgramB.idle(100);
        Menu options = new RoboMenu(control);
        control.onCreateOptionsMenu(options);
        assertEquals(control.getString(R.string.controlActivity_UpdateFirmware), options.getItem(0).getTitle().toString());
        ((RoboMenuItem) options.getItem(0)).click();
        StartProgramB.idle(100);
        assertTrue(showing(control, FirmwareUpdateCompletedDialogFragment.class));
    }

    @Test
    public void theTransferShowsItsProgressAndItsCancelStopsIt() throws Exception {
        PeripheralStandIn[] device = new PeripheralStandIn[1];
        SleeperControlActivity control = openWithServerOffering(3, image(8000), device);

        // the screen asks the user, with the sleeper's message
        assertTrue(showing(control, FirmwareUpdateQueryUserDialogFragment.class));
        AlertDialog query = (AlertDialog) firmwareDialog(control).getDialog();
        assertEquals(control.getString(R.string.firmwareUpdatePendingDialog_FirmwareUpdateMessageSleeper),
                shadowOf(query).getMessage().toString());
        query.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(Firmware.await(() -> showing(control, FirmwareUpdateTransferringDialogFragment.class), 10000));
        AlertDialog transferring = (AlertDialog) firmwareDialog(control).getDialog();
        ProgressBar progress = transferring.findViewById(R.id.firmwareUpdateTransferring_ProgressBar);
        assertTrue(Firmware.await(() -> progress.getProgress() > 0, 30000));

        transferring.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // the cancel request follows: the device leaves file-transfer mode, in its bank, before the whole image
        assertTrue(Firmware.await(() -> !device[0].inFileTransfer(), 10000));
        assertTrue(device[0].getReceivedFileBytes().length < 8000);
        assertEquals(0, device[0].characteristic(5).getValue()[3]);
        assertFalse(transferring.isShowing());
        // the user's own cancel is no failure
        StartProgramB.idle(1000);
        assertFalse(showing(control, FirmwareUpdateFailedDialogFragment.class));
    }

    @Test
    public void aFailedCheckOfTheImageOnTheDeviceEndsInTheFailedDialog() throws Exception {
        PeripheralStandIn[] device = new PeripheralStandIn[1];
        SleeperControlActivity control = openWithServerOffering(3, image(205), device);
        device[0].flashFaultAt(100);

        ((AlertDialog) firmwareDialog(control).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the whole image arrives, the device's check fails and it stays in its bank
        assertTrue(Firmware.await(() -> showing(control, FirmwareUpdateFailedDialogFragment.class), 60000));
        assertEquals(205, device[0].getReceivedFileBytes().length);
        assertEquals(0, device[0].characteristic(5).getValue()[3]);
    }

    @Test
    public void anUpdateToADeviceGoneOutOfRangeEndsInTheFailedDialog() throws Exception {
        PeripheralStandIn[] device = new PeripheralStandIn[1];
        SleeperControlActivity control = openWithServerOffering(3, image(205), device);
        device[0].goOutOfRange();
        StartProgramB.idle(15000);

        ((AlertDialog) firmwareDialog(control).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(Firmware.await(() -> showing(control, FirmwareUpdateFailedDialogFragment.class), 30000));
        assertEquals(0, device[0].getReceivedFileBytes().length);
    }

    @Test
    public void noNewerImageAsksNothing() throws Exception {
        PeripheralStandIn[] device = new PeripheralStandIn[1];
        SleeperControlActivity control = openWithServerOffering(0, null, device);
        assertNull(firmwareDialog(control));
        assertEquals(0, device[0].getReceivedFileBytes().length);
    }
}
