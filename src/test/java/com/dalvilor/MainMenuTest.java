/*
 * Robolectric tests of MainMenuActivity, started through StartProgramB.startMenu, cover three
 * things: the carousel of device entries, what a tap on an entry opens, and the EULA agreement
 * with the pairing request that follows it. Devices come from PeripheralStandIn objects that
 * StartProgramB connects or that a test builds itself, and StartProgramB.idle lets the posted work
 * run before the views are read. The keystore is installed once per class, and ProgramB.endProcess
 * runs after each test so the next one starts without the services and singletons this one made.
 * The helpers entries and image read the menu's state through its arrows and its image button.
 */
package com.dalvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalvilor.activity.LampSootherControlActivity;
import com.dalvilor.activity.MainMenuActivity;
import com.dalvilor.application.BrivoNoApplication;
import com.fisher_price.smart_connect_china.R;
import com.norbeza.brivono.api.constants.FPBLEConstants.CONNECT_PERIPHERAL_TYPE;
import com.norbeza.stubs.AndroidKeyStoreStandIn;
import com.norbeza.stubs.PeripheralStandIn;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Program B's main menu, started as StartProgramB starts it, with stand-in devices. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrivoNoApplication.class)
public class MainMenuTest {

    @BeforeClass
    public static void deviceKeystore() {
        AndroidKeyStoreStandIn.install();
    }

    @After
    public void tearDown() throws Exception {
        ProgramB.endProcess();
    }

    @Test
    public void listsTheStandInDevicesOfItsTypesAndFollowsADisconnection() throws Exception {
        // A fresh start, before StartProgramB connects anything, so the menu can only show
        // placeholders.
        MainMenuActivity menu = StartProgramB.startMenu();
        // before any device: a placeholder for each type B controls
        assertEquals(List.of("Lamp soother", "Seahorse", "Sleeper"), entries(menu));

        // Only the lamp soother's handle is kept, because it is the one taken out of range below.
        PeripheralStandIn lampSoother = StartProgramB.connectLampSoother();
        StartProgramB.connectSeahorse();
        // a swing is a type of the SDK that program B doesn't control
        PeripheralStandIn swing = new PeripheralStandIn("00:11:22:33:44:83", CONNECT_PERIPHERAL_TYPE.SWING, 0, 1);
        swing.advertise(-40);
        // The idle gives the swing's advertising and the two connections time to reach the menu
        // before its entries are read.
        StartProgramB.idle(1000);

        // the devices' names from FPManager (the seahorse's is its type's default name, so its description
        // shows), then the placeholder of the type with no device
        assertEquals(List.of("Lamp Soother", "Seahorse description", "Sleeper"), entries(menu));
        // entries() leaves the menu on its first entry, so image() reads the connected lamp
        // soother's green image.
        assertEquals(R.drawable.main_menu_lamp_soother_green_china, image(menu));

        lampSoother.goOutOfRange();
        // The long idle gives the menu time to notice the lost device. The entry keeps the
        // device's name, but its image is no longer the connected one.
        StartProgramB.idle(15000);
        assertEquals("Lamp Soother", entries(menu).get(0));
        assertNotEquals(R.drawable.main_menu_lamp_soother_green_china, image(menu));
    }

    @Test
    public void aDeviceOpensItsControlScreenAndAPlaceholderOnlyExplains() throws Exception {
        MainMenuActivity menu = StartProgramB.startMenu();
        StartProgramB.connectLampSoother();

        // On a fresh menu the first entry is shown, and that entry is the connected lamp soother.
        menu.findViewById(R.id.mainMenu_peripheralImageButton).performClick();
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(LampSootherControlActivity.class.getName(), opened.getComponent().getClassName());
        // Robolectric only records the intent, so the control screen is built from it here. The
        // idle below lets it reach the device before the status is read.
        Activity control = Robolectric.buildActivity(LampSootherControlActivity.class, opened).setup().get();
        StartProgramB.idle(1000);
        assertEquals(control.getString(R.string.BLEConnectionStatus_CONNECTED),
                ((TextView) control.findViewById(R.id.control_connectionStatusTextView)).getText().toString());

        // the sleeper has no device: its placeholder says how to get one and opens nothing
        menu.findViewById(R.id.mainMenu_peripheralRightImageButton).performClick();
        // The entries are the lamp soother, then the seahorse and sleeper placeholders. Two steps
        // right from the first entry reach the sleeper at index 2.
        menu.findViewById(R.id.mainMenu_peripheralRightImageButton).performClick();
        menu.findViewById(R.id.mainMenu_peripheralImageButton).performClick();
        // A null intent means the placeholder started no screen. Its alert dialog is checked
        // instead.
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertEquals(menu.getString(R.string.mainMenu_PlaceholderSleeperAlertDialogTitle),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void agreeingToTheEulaHidesItAndAsksOnceForThePairingInstructions() throws Exception {
        MainMenuActivity menu = StartProgramB.startMenu();
        View eula = menu.findViewById(R.id.mainMenu_eulaView);
        // The EULA view covers the menu on a first start.
        assertEquals(View.VISIBLE, eula.getVisibility());

        menu.findViewById(R.id.mainMenu_agreeButton).performClick();
        StartProgramB.idle(100);
        assertEquals(View.INVISIBLE, eula.getVisibility());
        // The pairing request is the latest dialog, shown by the posted work that the idle above
        // let run.
        AlertDialog request = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(request.isShowing());
        assertEquals(menu.getString(R.string.mainMenu_PairingInstructionsRequestAlertDialogTitle),
                shadowOf(request).getTitle().toString());
        request.dismiss();

        // the next start: the EULA stays hidden and the request isn't asked again
        ShadowAlertDialog.reset();
        // A new MainMenuActivity in the same process, with no endProcess between, stands for the
        // next start. ShadowAlertDialog.reset above makes a null latest dialog mean that this
        // start showed none.
        MainMenuActivity next = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        StartProgramB.idle(100);
        assertEquals(View.INVISIBLE, next.findViewById(R.id.mainMenu_eulaView).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Each entry's name, stepping from the first with the menu's arrows. */
    private static List<String> entries(MainMenuActivity menu) {
        // The left arrow is visible only while an earlier entry exists, so clicking until it hides
        // rewinds the menu to the first entry.
        View left = menu.findViewById(R.id.mainMenu_peripheralLeftImageButton);
        while (left.getVisibility() == View.VISIBLE) {
            left.performClick();
        }
        List<String> names = new ArrayList<>();
        TextView name = menu.findViewById(R.id.mainMenu_peripheralNameTextView);
        names.add(name.getText().toString());
        View right = menu.findViewById(R.id.mainMenu_peripheralRightImageButton);
        // The right arrow hides on the last entry, so the loop records each entry once. With three
        // entries it clicks twice and returns three names; with one entry it returns just that
        // name.
        while (right.getVisibility() == View.VISIBLE) {
            right.performClick();
            names.add(name.getText().toString());
        }
        // The menu is rewound again so that callers such as image() find it on the first entry.
        while (left.getVisibility() == View.VISIBLE) {
            left.performClick();
        }
        return names;
    }

    private static int image(MainMenuActivity menu) {
        ImageButton peripheral = menu.findViewById(R.id.mainMenu_peripheralImageButton);
        // Robolectric's shadow gives the resource id the drawable was made from, which can be
        // compared with an R.drawable id.
        return shadowOf(peripheral.getDrawable()).getCreatedFromResId();
    }
}
