/*
 * Runs three Robolectric scenarios on the shared Pairing helpers. Each signs in, goes from
 * MainView to home, waits until AccountData holds the device types, and then drives a
 * PeripheralStandIn from the add list or from home. What got registered is read back from the
 * service with the account's token. The keystore is installed once for the class, and
 * Pairing.closeAll runs after every test.
 */
package com.wellevex.selnotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ellalin.common.utils.AccountData;
import com.ellalin.common.utils.AccountManagement;
import com.ellalin.stubs.Server;
import com.google.gson.JsonParser;
import com.norbeza.brivono.api.constants.FPBLEConstants.CONNECT_PERIPHERAL_TYPE;
import com.norbeza.stubs.AndroidKeyStoreStandIn;
import com.norbeza.stubs.PeripheralStandIn;
import com.wellevex.selnotra.ui.activity.AccountSettingsView;
import com.wellevex.selnotra.ui.activity.AddDeviceView;
import com.wellevex.selnotra.ui.activity.HomeView;
import com.wellevex.selnotra.ui.activity.PairingSuccessView;
import com.wellevex.selnotra.ui.activity.PairingView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/**
 * What pairing rests on: only a device of the chosen type that the account hasn't got yet is paired, nothing
 * found leaves the instructions and the troubleshooting help, the user goes back and tries again, and the
 * device is registered under the service's id for its type.
 */
@RunWith(RobolectricTestRunner.class)
public class PairingRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by the tests that call devicesOnServer; the home-card test never sets it, so it stays
     * null there.
     */
    private String token;

    @BeforeClass
    public static void deviceKeystore() {
        // Runs once, before any test in the class.
        AndroidKeyStoreStandIn.install();
    }

    @After
    public void tearDown() throws Exception {
        // Destroys every screen the test opened through Pairing and ends the process, so screens
        // from one test can't react to the next test's devices.
        Pairing.closeAll();
    }

    /**
     * Counts the entries in the service's device list, which is a JSON array; token has to be set
     * before the call.
     */
    private int devicesOnServer() throws Exception {
        return JsonParser.parseString(Server.call("GET", "devices", token, null)).getAsJsonArray().size();
    }

    @Test
    public void nothingFoundKeepsTheInstructionsThenTheUserGoesBackAndTriesAgain() throws Exception {
        Pairing.signedIn();
        token = AccountManagement.getInstance(context).getUserAccount().getAccessToken();
        Pairing.startToHome();
        // Waits for the home screen's loading to fill the device types before the add list is
        // opened.
        assertTrue(Server.await(() -> !AccountData.INSTANCE.getDeviceTypes().isEmpty()));
        Activity settings = Pairing.open(AccountSettingsView.class, null);
        settings.findViewById(R.id.addProduct).performClick();
        // Robolectric only records the started intent, so the test opens AddDeviceView itself
        // right after.
        assertEquals(AddDeviceView.class.getName(), Screens.next(settings));
        Activity add = Pairing.open(AddDeviceView.class, null);
        String seahorse = context.getString(R.string.device_settings_seahorse_placeholder);
        assertTrue(Pairing.rows(add).containsAll(List.of(seahorse, context.getString(R.string.device_settings_soother_placeholder),
                context.getString(R.string.device_settings_rock_n_play_placeholder))));

        Activity pairing = Pairing.open(PairingView.class, Pairing.choose(add, seahorse));
        // 30 s with nothing advertising: no screen may be started, and the instructions must still
        // be on screen.
        Pairing.idle(30000);
        assertNull(Screens.next(pairing));
        assertTrue(Screens.texts(pairing.getWindow().getDecorView()).contains(context.getString(R.string.pairing_seahorse_body1)));
        // Pairing.back fails the test unless the screen finishes.
        Pairing.back(pairing);

        add.findViewById(R.id.product_troubleshooting_text).performClick();
        assertTrue(Screens.dialogTexts().contains(context.getString(R.string.product_troubleshooting_title)));
        // Its serial, as Pairing.serial(0x57) writes it, is "0A", 28 zeros, then "57".
        PeripheralStandIn device = Pairing.device("00:11:22:33:44:57", CONNECT_PERIPHERAL_TYPE.SEAHORSE, 17, 0x57);
        Activity again = Pairing.open(PairingView.class, Pairing.choose(add, seahorse));
        // connByte 5 and connBit 3 give state[5] = 2 << 3 = 16 while the device advertises in
        // pairing mode.
        Intent success = Pairing.advertiseInPairingMode(again, device, 5, 3);
        assertEquals(PairingSuccessView.class.getName(), success.getComponent().getClassName());
        assertEquals(1, devicesOnServer());

        // the paired seahorse stays connected; adding another seahorse does not take it again
        Activity another = Pairing.open(PairingView.class, Pairing.choose(add, seahorse));
        // 10 s passes with no device advertising in pairing mode.
        Pairing.idle(10000);
        assertNull(Screens.next(another));
    }

    @Test
    public void aDeviceOfAnotherTypeIsLeftAloneAndItsOwnRowPairsItUnderTheServicesIdForItsType() throws Exception {
        // Two seeded types, ls-2 and sh-2, so the registration must pick the id for the soother's
        // type.
        Pairing.signedIn().seedDeviceTypes(List.of(Map.of("id", "ls-2", "name", "Deluxe Soother"),
                Map.of("id", "sh-2", "name", "Seahorse Soother")));
        token = AccountManagement.getInstance(context).getUserAccount().getAccessToken();
        Pairing.startToHome();
        // A size of exactly 2 means both seeded types have arrived.
        assertTrue(Server.await(() -> AccountData.INSTANCE.getDeviceTypes().size() == 2));
        Activity add = Pairing.open(AddDeviceView.class, null);
        PeripheralStandIn soother = Pairing.device("00:11:22:33:44:55", CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER, 17, 0x55);

        Activity seahorsePairing = Pairing.open(PairingView.class, Pairing.choose(add, context.getString(R.string.device_settings_seahorse_placeholder)));
        // The soother advertises with 2 << 5 = 64 in state[6], but the seahorse screen must start
        // nothing and register nothing.
        assertNull(Pairing.advertiseInPairingMode(seahorsePairing, soother, 6, 5));
        assertEquals(0, devicesOnServer());
        Pairing.back(seahorsePairing);

        Activity sootherPairing = Pairing.open(PairingView.class, Pairing.choose(add, context.getString(R.string.device_settings_soother_placeholder)));
        assertEquals(PairingSuccessView.class.getName(),
                Pairing.advertiseInPairingMode(sootherPairing, soother, 6, 5).getComponent().getClassName());
        // The settings are fetched under the serial "0A", 28 zeros, "55"; the first entry's
        // productID must be ls-2, not sh-2.
        assertEquals("ls-2", JsonParser.parseString(Server.call("GET", "devices/" + Pairing.serial(0x55) + "/settings", token, null))
                .getAsJsonArray().get(0).getAsJsonObject().get("productID").getAsString());
        // Home is opened with no intent, and the card must show the soother's placeholder name.
        Activity home = Pairing.open(HomeView.class, null);
        assertTrue(Server.await(() -> Screens.texts(home.getWindow().getDecorView())
                .contains(context.getString(R.string.device_settings_soother_placeholder))));
    }

    @Test
    public void aNearbyDeviceTheAccountHasNotGotIsOfferedAtHomeAndItsCardOpensItsPairing() throws Exception {
        Pairing.signedIn();
        Activity home = Pairing.startToHome();
        assertTrue(Server.await(() -> !AccountData.INSTANCE.getDeviceTypes().isEmpty()));
        // a Rock 'n Play nearby, switched on, not in pairing mode
        PeripheralStandIn device = Pairing.device("00:11:22:33:44:58", CONNECT_PERIPHERAL_TYPE.SLEEPER, 16, 0x58);
        // Four advertisements 1.5 s apart give 6 s of main-looper time for home to notice the
        // device.
        for (int i = 0; i < 4; i++) {
            device.advertise(-40);
            Pairing.idle(1500);
        }
        RecyclerView list = home.findViewById(R.id.home_devices_list);
        // Without an exact measure and layout, the RecyclerView creates no child rows, and
        // getChildCount would be 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        // Exactly one card, for the Rock 'n Play.
        assertEquals(1, list.getChildCount());
        assertTrue(Screens.texts(list).contains(context.getString(R.string.add_product_rnp_product_name)));
        // Tapping the card must start PairingView from home.
        list.getChildAt(0).performClick();
        assertEquals(PairingView.class.getName(), Screens.next(home));
    }
}
