package com.wellevex.selnotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.ellalin.common.utils.AccountData;
import com.ellalin.common.utils.AccountManagement;
import com.ellalin.pojos.Child;
import com.ellalin.stubs.Server;
import com.google.gson.JsonParser;
import com.wellevex.selnotra.ui.activity.HomeView;
import com.wellevex.selnotra.ui.presenter.HomeFragmentPresenterImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The dashboard (HomeView): the child and the account's products as the service lists them. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void listsTheProductsWithSettingsAndDeletesThoseWithout() throws Exception {
        String token = signedInWithTheNurserySeahorse();
        Server.call("POST", "devices", token, Screens.json("{\"serial\":\"0C0D\",\"name\":\"Old soother\"}"));

        Activity home = Robolectric.buildActivity(HomeView.class).setup().get();
        assertTrue(Server.await(() -> Screens.texts(home.getWindow().getDecorView()).contains("Nursery seahorse")));
        assertTrue(Screens.texts(home.getWindow().getDecorView()).contains("Mia"));
        assertFalse(Screens.texts(home.getWindow().getDecorView()).contains("Old soother"));
        assertTrue(Server.await(() -> devicesOnServer(token) == 1));
    }

    @Test
    public void aProductWithoutSettingsIsDeletedByItsSerialWhenTheServiceGivesItAnotherId() throws Exception {
        Server.start();
        Screens.signedIn();
        AccountManagement.getInstance(context).setChild(new Child("Mia"));
        String token = AccountManagement.getInstance(context).getUserAccount().getAccessToken();
        // The service names the old soother by id "0A0B", which is not its serial. The stand-in finds settings by
        // serial, so that id must be another product's serial: the nursery seahorse, whose own id "7" it doesn't find.
        Server.call("POST", "devices", token, Screens.json("{\"serial\":\"0A0B\",\"id\":\"7\",\"name\":\"Nursery seahorse\"}"));
        Server.call("POST", "devices", token, Screens.json("{\"serial\":\"0C0D\",\"id\":\"0A0B\",\"name\":\"Old soother\"}"));

        Robolectric.buildActivity(HomeView.class).setup();
        // the old soother has no settings: it goes, on the service and in the app; the nursery seahorse stays
        assertTrue(Server.await(() -> devicesOnServer(token) == 1));
        assertEquals("0A0B", JsonParser.parseString(Server.call("GET", "devices", token, null)).getAsJsonArray()
                .get(0).getAsJsonObject().get("serial").getAsString());
        assertTrue(Server.await(() -> AccountData.INSTANCE.getDeviceBySerial("0C0D") == null));
        assertNotNull(AccountData.INSTANCE.getDeviceBySerial("0A0B"));
    }

    @Test
    public void aClosedDashboardNoLongerLooksForItsDevices() throws Exception {
        signedInWithTheNurserySeahorse();
        ActivityController<HomeView> home = Robolectric.buildActivity(HomeView.class).setup();
        assertTrue(Server.await(() -> Screens.texts(home.get().getWindow().getDecorView()).contains("Nursery seahorse")));

        // the next discovery would come 10 s after the last one, which shows the devices' actual state
        home.pause().stop().destroy();
        HomeFragmentPresenterImpl.mShowActualDisconnectState = false;
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertFalse(HomeFragmentPresenterImpl.mShowActualDisconnectState);
    }

    /** Signed in, with the child Mia and the nursery seahorse, which has its settings, on the account; the account's token. */
    private String signedInWithTheNurserySeahorse() throws Exception {
        Server.start();
        Screens.signedIn();
        AccountManagement.getInstance(context).setChild(new Child("Mia"));
        String token = AccountManagement.getInstance(context).getUserAccount().getAccessToken();
        Server.call("POST", "devices", token, Screens.json("{\"serial\":\"0A0B\",\"name\":\"Nursery seahorse\"}"));
        Server.call("PUT", "devices/0A0B/settings", token, Screens.json("{\"deviceID\":\"0A0B\",\"productID\":\"seahorse\"}"));
        return token;
    }

    private static int devicesOnServer(String token) {
        try {
            return JsonParser.parseString(Server.call("GET", "devices", token, null)).getAsJsonArray().size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
