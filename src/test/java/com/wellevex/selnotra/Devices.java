package com.wellevex.selnotra;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.ellalin.common.utils.AccountManagement;
import com.ellalin.pojos.Child;
import com.ellalin.stubs.Server;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.norbeza.api.ble.FPManager;
import com.norbeza.brivono.api.constants.FPBLEConstants.CONNECT_PERIPHERAL_TYPE;
import com.norbeza.stubs.HostStandIn;
import com.norbeza.stubs.PeripheralStandIn;
import com.wellevex.selnotra.ui.activity.HomeView;
import com.wellevex.selnotra.ui.activity.MainView;

import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** A signed-in account with a Rock 'n Play on the service, as program A keeps it after pairing. */
final class Devices {
    static final String SERIAL = "0A0B0C0D0E0F10111213141516171819";
    static final String NAME = "Nursery sleeper";
    static final String ADDRESS = "00:11:22:33:44:66";

    private Devices() {
    }

    /** The account, its child and its device with settings; Bluetooth and location on. Returns the session token. */
    static String account() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Server.start();
        Screens.signedIn();
        AccountManagement.getInstance(context).setChild(new Child("Mia"));
        String token = AccountManagement.getInstance(context).getUserAccount().getAccessToken();
        Screens.addChild(token, "Mia");
        Server.call("POST", "devices", token, Screens.json("{\"serial\":\"" + SERIAL + "\",\"name\":\"" + NAME + "\"}"));
        Server.call("PUT", "devices/" + SERIAL + "/settings", token,
                Screens.json("{\"deviceID\":\"" + SERIAL + "\",\"productID\":\"rock-n-play\"}"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return token;
    }

    /** The dashboard once it lists the device. */
    static Activity home() {
        Activity home = Screens.start(HomeView.class);
        assertTrue(Server.await(() -> Screens.texts(home.getWindow().getDecorView()).contains(NAME)));
        return home;
    }

    /**
     * Program A started with the kept account (it starts the SDK's service, which the host runs) and the account's Rock 'n Play
     * stand-in connected, holding the account device's serial as its unique identifier, as pairing leaves it.
     */
    static PeripheralStandIn connected() throws Exception {
        HostStandIn.prepare();
        Activity main = Screens.start(MainView.class);
        assertTrue(Server.await(main::isFinishing));
        HostStandIn.runStartedServices();
        idle(6000);
        return connected(ADDRESS, SERIAL);
    }

    /** A further Rock 'n Play stand-in at address connected to the started program, holding serial. */
    static PeripheralStandIn connected(String address, String serial) throws Exception {
        PeripheralStandIn device = new PeripheralStandIn(address, CONNECT_PERIPHERAL_TYPE.SLEEPER, 0, 1);
        device.characteristic(9).setValue(new BigInteger(serial, 16).toByteArray());
        // the sleeper's profile: connection bits at byte 5 bit 0, "file transfer pending" at byte 5 bit 6
        device.fileTransferBit(5, 6);
        device.advertise(-40);
        idle(100);
        FPManager.instance().connectToPeripheral(address);
        byte[] pairing = new byte[16];
        pairing[5] = 2;
        device.setState(pairing);
        for (int i = 0; i < 10 && !device.isConnected(); i++) {
            device.advertise(-40);
            idle(1500);
        }
        device.setState(new byte[16]);
        idle(6000);
        assertTrue(FPManager.instance().getModel(address).isConnected());
        return device;
    }

    /** Main looper time passes by millis. */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper (its clock moving on) while the SDK's threads and the servers work, until done or about millis. */
    static boolean await(BooleanSupplier done, long millis) throws InterruptedException {
        for (long waited = 0; !done.getAsBoolean() && waited < millis; waited += 10) {
            idle(10);
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    static JsonArray onServer(String token) {
        try {
            return JsonParser.parseString(Server.call("GET", "devices", token, null)).getAsJsonArray();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
