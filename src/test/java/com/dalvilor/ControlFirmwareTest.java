package com.dalvilor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;

import com.dalvilor.activity.LampSootherControlActivity;
import com.dalvilor.activity.MainMenuActivity;
import com.dalvilor.application.BrivoNoApplication;
import com.dalvilor.fragment.FirmwareUpdateCompletedDialogFragment;
import com.dalvilor.fragment.FirmwareUpdateProcessingDialogFragment;
import com.dalvilor.fragment.FirmwareUpdateQueryUserDialogFragment;
import com.dalvilor.fragment.FirmwareUpdateTransferringDialogFragment;
import com.fisher_price.smart_connect_china.R;
import com.norbeza.brivono.Firmware;
import com.norbeza.stubs.AndroidKeyStoreStandIn;
import com.norbeza.stubs.FirmwareServerStandIn;
import com.norbeza.stubs.PeripheralStandIn;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Path;
import java.util.Random;

/** Program B's control screen offers the firmware the firmware server stand-in has, and sends it to the device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrivoNoApplication.class)
public class ControlFirmwareTest {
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

    @Test
    public void theControlScreenOffersANewerImageAndFollowsItsUpdateToTheEnd() throws Exception {
        MainMenuActivity menu = StartProgramB.startMenu();
        PeripheralStandIn lampSoother = StartProgramB.connectLampSoother();
        // the lamp soother's profile reads "file transfer pending" from bit 7 of state byte 6
        lampSoother.fileTransferBit(6, 7);
        Path root = folder.getRoot().toPath();
        byte[] image = new byte[2000];
        new Random(1).nextBytes(image);
        // the lamp soother's product code, under the path of FPSConnectApplication's region
        Firmware.publish(root, "dssupdate/BrivoNo/FW/dyw47", 3, 1, image);
        server = Firmware.serve(root);

        menu.findViewById(R.id.mainMenu_peripheralImageButton).performClick();
        Intent opened = shadowOf(menu).getNextStartedActivity();
        LampSootherControlActivity control = Robolectric.buildActivity(LampSootherControlActivity.class, opened).setup().get();

        // once the check has found the newer image, the screen asks whether to update
        assertTrue(Firmware.await(() -> dialog(control) instanceof FirmwareUpdateQueryUserDialogFragment, 10000));
        AlertDialog query = (AlertDialog) ((DialogFragment) dialog(control)).getDialog();
        query.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(Firmware.await(() -> dialog(control) instanceof FirmwareUpdateTransferringDialogFragment
                && lampSoother.getReceivedFileBytes().length > 0, 30000));
        // the whole image sent, the device checks it (processing), restarts into it, and the screen says so
        assertTrue(Firmware.await(() -> dialog(control) instanceof FirmwareUpdateProcessingDialogFragment, 60000));
        assertTrue(Firmware.await(() -> dialog(control) instanceof FirmwareUpdateCompletedDialogFragment, 60000));
        assertArrayEquals(image, lampSoother.getReceivedFileBytes());
    }

    private static Fragment dialog(LampSootherControlActivity control) {
        return control.getFragmentManager().findFragmentByTag("firmware");
    }
}
