/*
 * Runs the single test once per row of the parameter table, and the runner builds a fresh instance
 * for each row, so the fields hold that row's values only. A row gives the device type, the
 * add-list label to tap, the connection byte, bit and key block passed to the Pairing helpers, the
 * names the success and home screens must show, and the product ID the service must record. The
 * keystore is installed once before any row runs, and Pairing.closeAll runs after every row, so
 * the next row starts without what the previous one opened.
 */
package com.wellevex.selnotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ellalin.common.utils.AccountData;
import com.ellalin.common.utils.AccountManagement;
import com.ellalin.stubs.Server;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norbeza.brivono.api.constants.FPBLEConstants.CONNECT_PERIPHERAL_TYPE;
import com.norbeza.stubs.AndroidKeyStoreStandIn;
import com.norbeza.stubs.PeripheralStandIn;
import com.wellevex.selnotra.ui.activity.AddDeviceView;
import com.wellevex.selnotra.ui.activity.ControlPanelView;
import com.wellevex.selnotra.ui.activity.HomeView;
import com.wellevex.selnotra.ui.activity.PairingSuccessView;
import com.wellevex.selnotra.ui.activity.PairingView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collection;

/**
 * From program A's start, add a device and pair it, for each type the add list offers (the sleeper row pairs the deluxe sleeper
 * too): home's add control, AddDeviceView, PairingView with a stand-in of that type in pairing mode, the
 * device registered with the account service, PairingSuccessView, and the device at home, connected.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PairingTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final CONNECT_PERIPHERAL_TYPE type;
    /**
     * row, connectedName and homeName are string resource IDs; connByte, connBit and keyBlock are
     * plain numbers passed through to Pairing.device and Pairing.advertiseInPairingMode.
     */
    private final int row, connByte, connBit, keyBlock, connectedName, homeName;
    private final String productID;

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> types() {
        // Columns follow the constructor's order. For SEAHORSE, the seahorse label is tapped,
        // pairing mode uses byte 5 bit 3 with key block 17, and the success screen must show
        // R.string.seahorse. SLEEPER and DELUXE_SLEEPER share a label, byte 5 bit 0 and key block
        // 16, and differ only in type, names and product ID.
        return Arrays.asList(new Object[][] {
                {"SEAHORSE", R.string.device_settings_seahorse_placeholder, 5, 3, 17, R.string.seahorse,
                        R.string.device_settings_seahorse_placeholder, "seahorse"},
                {"LAMP_SOOTHER", R.string.device_settings_soother_placeholder, 6, 5, 17, R.string.device_settings_soother_placeholder,
                        R.string.device_settings_soother_placeholder, "deluxe-soother"},
                {"SLEEPER", R.string.device_settings_rock_n_play_placeholder, 5, 0, 16, R.string.device_settings_rock_n_play_placeholder,
                        R.string.add_product_rnp_product_name, "rock-n-play"},
                {"DELUXE_SLEEPER", R.string.device_settings_rock_n_play_placeholder, 5, 0, 16,
                        R.string.device_settings_premium_rock_n_play_placeholder, R.string.add_product_deluxe_rnp_product_name,
                        "premium-rock-n-play"},
        });
    }

    public PairingTest(String type, int row, int connByte, int connBit, int keyBlock, int connectedName, int homeName,
            String productID) {
        this.type = CONNECT_PERIPHERAL_TYPE.valueOf(type);
        this.row = row;
        this.connByte = connByte;
        this.connBit = connBit;
        this.keyBlock = keyBlock;
        this.connectedName = connectedName;
        this.homeName = homeName;
        this.productID = productID;
    }

    @BeforeClass
    public static void deviceKeystore() {
        AndroidKeyStoreStandIn.install();
    }

    @After
    public void tearDown() throws Exception {
        Pairing.closeAll();
    }

    @Test
    public void addsAndPairsTheDeviceAndHomeListsItConnected() throws Exception {
        Pairing.signedIn();
        Activity home = Pairing.startToHome();
        // Waits until AccountData holds at least one device type before home's add control is
        // tapped; the assertion fails if the wait returns false.
        assertTrue(Server.await(() -> !AccountData.INSTANCE.getDeviceTypes().isEmpty()));
        shadowOf(home).clickMenuItem(android.R.id.home);
        assertEquals(AddDeviceView.class.getName(), Screens.next(home));

        // Screens.next above already took home's started intent from the queue, so the add screen
        // is built afresh with a null intent.
        Activity add = Pairing.open(AddDeviceView.class, null);
        Intent pairingScreen = Pairing.choose(add, context.getString(row));
        assertEquals(PairingView.class.getName(), pairingScreen.getComponent().getClassName());
        Activity pairing = Pairing.open(PairingView.class, pairingScreen);
        Pairing.cover(add);
        // 0x55 is the same value later given to Pairing.serial, and the success screen's extra and
        // the service path are both checked against that serial.
        PeripheralStandIn device = Pairing.device("00:11:22:33:44:55", type, keyBlock, 0x55);
        Intent success = Pairing.advertiseInPairingMode(pairing, device, connByte, connBit);

        assertEquals(PairingSuccessView.class.getName(), success.getComponent().getClassName());
        assertEquals(Pairing.serial(0x55), success.getStringExtra(PairingSuccessView.DEVICE_SERIAL));
        Activity successView = Pairing.open(PairingSuccessView.class, success);
        assertTrue(Screens.texts(successView.getWindow().getDecorView()).contains(context.getString(connectedName)));
        successView.findViewById(com.ellalin.common.R.id.btn_connected_next).performClick();
        assertEquals(ControlPanelView.class.getName(), Screens.next(successView));
        // the add list closes: leaving the panel goes home
        assertTrue(add.isFinishing());

        // Uses the stored account's token to fetch this serial's settings. The response is a JSON
        // array, and only its first object's productID is checked, e.g. deluxe-soother for the
        // lamp soother row.
        String token = AccountManagement.getInstance(context).getUserAccount().getAccessToken();
        JsonObject settings = JsonParser.parseString(Server.call("GET", "devices/" + Pairing.serial(0x55) + "/settings", token, null))
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(productID, settings.get("productID").getAsString());

        // The home name is waited for on a new HomeView, and only after that is the connected
        // label checked, once.
        Activity again = Pairing.open(HomeView.class, null);
        assertTrue(Server.await(() -> Screens.texts(again.getWindow().getDecorView()).contains(context.getString(homeName))));
        assertTrue(Screens.texts(again.getWindow().getDecorView()).contains(context.getString(R.string.device_settings_connected)));
    }
}
