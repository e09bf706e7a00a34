package com.wellevex.selnotra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ellalin.common.utils.AccountManagement;
import com.ellalin.stubs.AccountServer;
import com.ellalin.stubs.Server;
import com.norbeza.api.constants.FPBLEConstants;
import com.norbeza.stubs.HostStandIn;
import com.norbeza.stubs.PeripheralStandIn;
import com.wellevex.selnotra.ui.activity.HomeView;
import com.wellevex.selnotra.ui.activity.MainView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** What the pairing tests share: a signed-in phone with the SDK running, the add list, a device in pairing mode. */
final class Pairing {
    private static final List<ActivityController<? extends Activity>> OPEN = new ArrayList<>();

    private Pairing() {
    }

    /** Opens the screen (created, started, resumed). */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPEN.add(controller);
        return controller.get();
    }

    /** Another screen covers the screen (paused, stopped). */
    static void cover(Activity screen) {
        for (ActivityController<? extends Activity> controller : OPEN) {
            if (controller.get() == screen) controller.pause().stop();
        }
    }

    /** The user presses back: the screen finishes and goes (paused, stopped, destroyed). */
    static void back(Activity screen) {
        screen.onBackPressed();
        if (!screen.isFinishing()) throw new AssertionError(screen + " stays");
        for (ActivityController<? extends Activity> controller : OPEN) {
            if (controller.get() == screen) {
                controller.pause().stop().destroy();
                OPEN.remove(controller);
                return;
            }
        }
    }

    /** Closes the screens opened, so none of them hears the next test's events, then ends the process. */
    static void closeAll() throws Exception {
        for (ActivityController<? extends Activity> controller : OPEN) {
            controller.pause().stop().destroy();
        }
        OPEN.clear();
        HostStandIn.endProcess();
    }

    /** Signed in on this phone, the account with a child, location and Bluetooth on; returns the service. */
    static AccountServer signedIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AccountServer server = Server.start();
        Screens.signedIn();
        Screens.addChild(AccountManagement.getInstance(context).getUserAccount().getAccessToken(), "Mia");
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        HostStandIn.prepare();
        return server;
    }

    /** Program A's start (MainView) for the signed-in user, which starts the SDK's service and goes home. */
    static Activity startToHome() throws Exception {
        Activity main = open(MainView.class, null);
        if (!Server.await(main::isFinishing)) throw new AssertionError("the start stays");
        Intent home = shadowOf(main).getNextStartedActivity();
        HostStandIn.runStartedServices();
        idle(6000);
        return open(HomeView.class, home);
    }

    static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** A device of the type, switched on, whose unique identifier (its serial) ends with last. */
    static PeripheralStandIn device(String address, FPBLEConstants.PERIPHERAL_TYPE type, int keyBlock, int last) {
        PeripheralStandIn device = new PeripheralStandIn(address, type, 0, 1).useKeyBlock(keyBlock);
        byte[] serial = new byte[16];
        serial[0] = 0x0A;
        serial[15] = (byte) last;
        device.characteristic(9).setValue(serial);
        return device;
    }

    static String serial(int last) {
        return String.format("0A%028X%02X", 0, last);
    }

    /** The add list's rows. */
    static List<String> rows(Activity add) {
        return Screens.texts(laidOut(add));
    }

    /** Taps the add list's row with that name; returns the screen it starts. */
    static Intent choose(Activity add, String name) {
        RecyclerView list = laidOut(add);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains(name)) {
                list.getChildAt(i).performClick();
                return shadowOf(add).getNextStartedActivity();
            }
        }
        throw new AssertionError(name + " not in " + Screens.texts(list));
    }

    private static RecyclerView laidOut(Activity add) {
        RecyclerView list = add.findViewById(R.id.devices_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /**
     * The device advertises in pairing mode (status 2 in its state's connection bits) for up to 15 s, then
     * with that status cleared; returns the screen the pairing screen starts, or null.
     */
    static Intent advertiseInPairingMode(Activity pairing, PeripheralStandIn device, int connByte, int connBit) {
        byte[] state = new byte[16];
        state[connByte] |= 2 << connBit;
        device.setState(state);
        for (int i = 0; i < 10 && !device.isConnected(); i++) {
            device.advertise(-40);
            idle(1500);
        }
        device.setState(new byte[16]);
        if (device.isConnected()) {
            // the connected status is published after 5 s, then the registration answers
            idle(6000);
            Server.await(() -> shadowOf(pairing).peekNextStartedActivity() != null);
        }
        return shadowOf(pairing).getNextStartedActivity();
    }
}
