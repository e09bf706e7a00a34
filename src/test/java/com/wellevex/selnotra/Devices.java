package com.wellevex.selnotra;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;

import com.ellalin.common.utils.AccountManagement;
import com.ellalin.pojos.Child;
import com.ellalin.stubs.Server;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.wellevex.selnotra.ui.activity.HomeView;

import org.robolectric.RuntimeEnvironment;

/** A signed-in account with a Rock 'n Play on the service, as program A keeps it after pairing. */
final class Devices {
    static final String SERIAL = "0A0B0C0D0E0F10111213141516171819";
    static final String NAME = "Nursery sleeper";

    private Devices() {
    }

    /** The account, its child and its device with settings; Bluetooth and location on. Returns the session token. */
    static String account() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Server.start();
        Screens.signedIn();
        AccountManagement.getInstance(context).setChild(new Child("Mia"));
        String token = AccountManagement.getInstance(context).getUserAccount().getAccessToken();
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

    static JsonArray onServer(String token) {
        try {
            return JsonParser.parseString(Server.call("GET", "devices", token, null)).getAsJsonArray();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
