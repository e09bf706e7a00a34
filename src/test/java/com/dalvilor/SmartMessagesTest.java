package com.dalvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.TextView;

import com.dalvilor.activity.MainMenuActivity;
import com.dalvilor.activity.SeahorseControlActivity;
import com.dalvilor.activity.SleeperControlActivity;
import com.dalvilor.application.BrivoNoApplication;
import com.dalvilor.view.SmartMessagesDialog;
import com.fisher_price.smart_connect_china.R;
import com.norbeza.stubs.AndroidKeyStoreStandIn;
import com.norbeza.stubs.PeripheralStandIn;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The devices' notifications as smart messages on program B's control screens, switched on the main menu. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrivoNoApplication.class)
public class SmartMessagesTest {

    @BeforeClass
    public static void deviceKeystore() {
        AndroidKeyStoreStandIn.install();
    }

    @After
    public void tearDown() throws Exception {
        ProgramB.endProcess();
    }

    private static String shownMessage() {
        // Another dialog type or a dismissed message both give null, so assertNull covers either
        // case.
        Dialog shown = ShadowDialog.getLatestDialog();
        if (!(shown instanceof SmartMessagesDialog) || !shown.isShowing()) {
            return null;
        }
        return ((TextView) shown.findViewById(R.id.dialogSmartMessages_TextView)).getText().toString();
    }

    @Test
    public void musicEndingShowsItsMessageOnlyWhileMessagesAreOn() throws Exception {
        MainMenuActivity menu = StartProgramB.startMenu();
        PeripheralStandIn sleeper = StartProgramB.connectSleeper();
        SleeperControlActivity control = Screens.open(menu, 0, SleeperControlActivity.class);
        byte[] state = new byte[16];
        // music, then its last 30 s (byte 2 bit 5)
        state[0] = 1 << 3;
        sleeper.notifyState(state);
        StartProgramB.idle(3000);
        // Set only after the music state was handled, so the last-30-s bit arrives as a change of
        // its own.
        state[2] = 0x20;
        sleeper.notifyState(state);
        StartProgramB.idle(3000);
        // smart messages are off until the menu's button turns them on
        assertNull(shownMessage());

        // With messages now on, the bit is cleared and then set again, so the last-30-s change
        // happens anew after the switch.
        menu.findViewById(R.id.mainMenu_smartMessagesImageButton).performClick();
        state[2] = 0;
        sleeper.notifyState(state);
        StartProgramB.idle(3000);
        state[2] = 0x20;
        sleeper.notifyState(state);
        StartProgramB.idle(3000);
        // The expected text is the music-expiring string formatted with the name Sleeper.
        assertEquals(control.getString(R.string.smartMessage_MusicExpiring, "Sleeper"), shownMessage());
    }

    @Test
    public void aLowBatteryShowsTheWarningWithTheDevicesName() throws Exception {
        MainMenuActivity menu = StartProgramB.startMenu();
        // Switched on before the seahorse connects, so a warning can show from its first state on.
        menu.findViewById(R.id.mainMenu_smartMessagesImageButton).performClick();
        byte[] state = new byte[16];
        state[6] = (byte) 190;
        PeripheralStandIn seahorse = StartProgramB.connectSeahorse(state);
        SeahorseControlActivity control = Screens.open(menu, 0, SeahorseControlActivity.class);
        // Connected with byte 6 at 190, no warning shows yet.
        assertNull(shownMessage());

        // 118: 9 %, at or below the warning's 10 %
        state[6] = (byte) 118;
        seahorse.notifyState(state);
        StartProgramB.idle(3000);
        assertEquals(control.getString(R.string.smartMessage_LowBatteryWarning, "Seahorse"), shownMessage());
    }
}
