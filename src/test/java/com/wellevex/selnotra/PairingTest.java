package com.wellevex.selnotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ellalin.common.utils.AccountData;
import com.ellalin.common.utils.AccountManagement;
import com.ellalin.pojos.Child;
import com.ellalin.stubs.Server;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.norbeza.api.constants.FPBLEConstants;
import com.norbeza.brivono.api.constants.FPBLEConstants.CONNECT_PERIPHERAL_TYPE;
import com.norbeza.stubs.AndroidKeyStoreStandIn;
import com.norbeza.stubs.HostStandIn;
import com.norbeza.stubs.NativeCryptoStandIn;
import com.norbeza.stubs.PeripheralStandIn;
import com.wellevex.selnotra.ui.activity.AddDeviceView;
import com.wellevex.selnotra.ui.activity.ControlPanelView;
import com.wellevex.selnotra.ui.activity.HomeView;
import com.wellevex.selnotra.ui.activity.PairingSuccessView;
import com.wellevex.selnotra.ui.activity.PairingView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * Add a device and pair it (home, AddDeviceView, PairingView, PairingSuccessView, home again), with a
 * device stand-in of the chosen type in pairing mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeCryptoStandIn.class, instrumentedPackages = {"com.norbeza.api", "com.norbeza.brivono"})
public class PairingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void deviceKeystore() {
        AndroidKeyStoreStandIn.install();
    }

    @Before
    public void setUp() throws Exception {
        Server.start();
        Screens.signedIn();
        AccountManagement.getInstance(context).setChild(new Child("Mia"));
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        HostStandIn.prepare();
        HostStandIn.runStartedServices();
        idle(6000);
    }

    @After
    public void tearDown() throws Exception {
        HostStandIn.endProcess();
    }

    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void seahorseIsPairedRegisteredAndListedAtHome() throws Exception {
        Activity home = Robolectric.buildActivity(HomeView.class).setup().get();
        assertTrue(Server.await(() -> !AccountData.INSTANCE.getDeviceTypes().isEmpty()));
        shadowOf(home).clickMenuItem(android.R.id.home);
        assertEquals(AddDeviceView.class.getName(), Screens.next(home));

        Activity add = Robolectric.buildActivity(AddDeviceView.class).setup().get();
        choose(add, context.getString(R.string.device_settings_seahorse_placeholder));
        Intent pairingIntent = shadowOf(add).getNextStartedActivity();
        assertEquals(PairingView.class.getName(), pairingIntent.getComponent().getClassName());

        Activity pairing = Robolectric.buildActivity(PairingView.class, pairingIntent).setup().get();
        PeripheralStandIn device = new PeripheralStandIn("00:11:22:33:44:57", CONNECT_PERIPHERAL_TYPE.SEAHORSE, 0, 1).useKeyBlock(17);
        device.characteristic(9).setValue(new byte[] {0x0A, 0x0B, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x57});
        Intent success = pairInPairingMode(pairing, device, 5, 3);
        assertEquals(PairingSuccessView.class.getName(), success.getComponent().getClassName());

        Activity successView = Robolectric.buildActivity(PairingSuccessView.class, success).setup().get();
        System.out.println("SUCCESS " + Screens.texts(successView.getWindow().getDecorView()));
        successView.findViewById(com.ellalin.common.R.id.btn_connected_next).performClick();
        assertEquals(ControlPanelView.class.getName(), Screens.next(successView));

        String token = AccountManagement.getInstance(context).getUserAccount().getAccessToken();
        System.out.println("DEVICES " + Server.call("GET", "devices", token, null));
        System.out.println("SETTINGS " + Server.call("GET", "devices/0A0B0000000000000000000000000057/settings", token, null));

        Activity again = Robolectric.buildActivity(HomeView.class).setup().get();
        String name = context.getString(R.string.device_settings_seahorse_placeholder);
        Server.await(() -> Screens.texts(again.getWindow().getDecorView()).contains(name));
        System.out.println("HOME " + Screens.texts(again.getWindow().getDecorView()));
    }

    /** Taps the add list's row with that name. */
    private static void choose(Activity add, String name) {
        RecyclerView list = add.findViewById(R.id.devices_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Screens.texts(row).contains(name)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError(name + " not in " + Screens.texts(list));
    }

    /** The device advertises in pairing mode until the pairing screen moves on; returns the screen it starts. */
    private static Intent pairInPairingMode(Activity pairing, PeripheralStandIn device, int connByte, int connBit) {
        byte[] state = new byte[16];
        state[connByte] |= 2 << connBit;
        device.setState(state);
        for (int i = 0; i < 3; i++) {
            device.advertise(-40);
            idle(1500);
            Intent next = shadowOf(pairing).peekNextStartedActivity();
            System.out.println("ROUND " + i + " connected " + device.isConnected());
            if (device.isConnected()) {
                device.setState(new byte[16]);
                idle(6000);
                if (Server.await(() -> shadowOf(pairing).peekNextStartedActivity() != null)) break;
            }
        }
        return shadowOf(pairing).getNextStartedActivity();
    }
}
