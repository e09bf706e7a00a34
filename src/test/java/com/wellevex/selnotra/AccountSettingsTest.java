package com.wellevex.selnotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ellalin.common.ui.dialogfragment.LogoutDialogFragment;
import com.ellalin.common.ui.widget.CustomShInputTextLayout;
import com.ellalin.common.utils.AccountData;
import com.ellalin.common.utils.AccountManagement;
import com.ellalin.common.utils.SharedPrefManager;
import com.ellalin.pojos.Child;
import com.ellalin.stubs.Server;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.wellevex.selnotra.ui.activity.AccountSettingsView;
import com.wellevex.selnotra.ui.activity.AddDeviceView;
import com.wellevex.selnotra.ui.activity.ChildProfileView;
import com.wellevex.selnotra.ui.activity.MainView;
import com.wellevex.selnotra.ui.activity.MyInformationView;
import com.wellevex.selnotra.ui.activity.ProductSettingsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Account settings (AccountSettingsView) from the dashboard's menu: its rows, my information, child profile, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
    /**
     * Application context, the same one the singletons are read through.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Opens home, taps its settings menu item and returns the settings activity that tap started,
     * so the screen is reached as a user reaches it.
     */
    private static Activity accountSettings() {
        Activity home = Devices.home();
        shadowOf(home).clickMenuItem(R.id.menuItemSettings);
        return Screens.open(home, AccountSettingsView.class);
    }

    @Test
    public void listsTheProductsAndOpensEachScreen() throws Exception {
        Devices.account();
        Activity settings = accountSettings();

        // Tapping the device's row by its name starts product settings with the device serial as
        // DEVICE_SERIALID.
        Screens.click(settings, Devices.NAME);
        // getNextStartedActivity takes the intent off Robolectric's queue, so the add-product
        // check below sees only its own start.
        Intent product = shadowOf(settings).getNextStartedActivity();
        assertEquals(ProductSettingsView.class.getName(), product.getComponent().getClassName());
        assertEquals(Devices.SERIAL, product.getStringExtra("DEVICE_SERIALID"));
        settings.findViewById(R.id.addProduct).performClick();
        assertEquals(AddDeviceView.class.getName(), Screens.next(settings));

        settings.findViewById(R.id.myInformation).performClick();
        Activity myInformation = Screens.open(settings, MyInformationView.class);
        // My information shows the account's email; child profile below shows the account's child,
        // Mia.
        assertTrue(Screens.texts(myInformation.getWindow().getDecorView()).contains(Screens.EMAIL));
        settings.findViewById(R.id.childProfile).performClick();
        Activity childProfile = Screens.open(settings, ChildProfileView.class);
        assertTrue(Screens.texts(childProfile.getWindow().getDecorView()).contains("Mia"));
    }

    /** The account's child as the service keeps it, kept on the phone as sign-in keeps it. */
    private String keptChild(String token) throws Exception {
        // Only the first element of the children array is mapped to Child, so the account must
        // already have at least one child.
        Child child = new Gson().fromJson(JsonParser.parseString(Server.call("GET", "children", token, null)).getAsJsonArray().get(0), Child.class);
        // Stored locally as sign-in would store it; the returned id lets a test check later that
        // the local child was not replaced.
        AccountManagement.getInstance(context).setChild(child);
        return child.getId();
    }

    private static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
        shadowOf(screen).clickMenuItem(R.id.menuItemBtn);
    }

    @Test
    public void editsTheChildAtTheServiceAndHomeShowsIt() throws Exception {
        String token = Devices.account();
        // The child is kept locally first, so child profile edits a child that has a known server
        // id.
        keptChild(token);
        Activity home = Devices.home();
        shadowOf(home).clickMenuItem(R.id.menuItemSettings);
        Activity settings = Screens.open(home, AccountSettingsView.class);
        settings.findViewById(R.id.childProfile).performClick();
        Activity childProfile = Screens.open(settings, ChildProfileView.class);

        type(childProfile, R.id.child_profile_name, "Noah");
        // The screen finishing marks the end of the save round trip.
        assertTrue(Server.await(childProfile::isFinishing));
        // The service record now holds the new name as a quoted JSON string.
        assertTrue(Server.call("GET", "children", token, null).contains("\"Noah\""));
        assertEquals("Noah", AccountManagement.getInstance(context).getChild().getFirstName());
        // The home screen, opened before the edit and never reopened, already shows the new name.
        assertTrue(Screens.texts(home.getWindow().getDecorView()).contains("Noah"));
    }

    @Test
    public void editsMyInformationAtTheService() throws Exception {
        Devices.account();
        Activity settings = accountSettings();
        settings.findViewById(R.id.myInformation).performClick();
        Activity myInformation = Screens.open(settings, MyInformationView.class);

        // After the email change, signing in with the new email and the old password must succeed.
        type(myInformation, R.id.my_information_email, "other@example.com");
        assertTrue(Server.await(myInformation::isFinishing));
        assertEquals("other@example.com", AccountManagement.getInstance(context).getUserAccount().getEmail());
        // A non-null reply to POST sessions is taken as a sign-in accepted with the changed email.
        assertNotNull(Server.call("POST", "sessions", null, Screens.json("{\"email\":\"other@example.com\",\"password\":\"" + Screens.PASSWORD + "\"}")));
    }

    @Test
    public void aBlankChildNameOrAnInvalidEmailIsRefused() throws Exception {
        String token = Devices.account();
        // childId is kept so the last check can show the local child was left as it was.
        String childId = keptChild(token);
        Activity settings = accountSettings();
        settings.findViewById(R.id.childProfile).performClick();
        Activity childProfile = Screens.open(settings, ChildProfileView.class);
        // A name of only spaces counts as blank and gets the empty-name error.
        type(childProfile, R.id.child_profile_name, "  ");
        assertEquals(context.getString(R.string.account_setup_child_name_empty),
                ((CustomShInputTextLayout) childProfile.findViewById(R.id.child_profile_name_layout)).getError().toString());
        settings.findViewById(R.id.myInformation).performClick();
        Activity myInformation = Screens.open(settings, MyInformationView.class);
        // An email without an at sign gets the invalid-email error.
        type(myInformation, R.id.my_information_email, "parent.example.com");
        assertEquals(context.getString(R.string.sign_in_email_invalid),
                ((CustomShInputTextLayout) myInformation.findViewById(R.id.my_information_email_layout)).getError().toString());

        // Waits on a condition that never becomes true, only to give any pending save time to run;
        // the result is not checked.
        Server.await(() -> false);
        // Neither screen closed, so neither refused value was submitted.
        assertFalse(childProfile.isFinishing() || myInformation.isFinishing());
        assertTrue(Server.call("GET", "children", token, null).contains("\"Mia\""));
        assertEquals(Screens.EMAIL, AccountManagement.getInstance(context).getUserAccount().getEmail());
        // The service and the local copies still hold the original name, email and child.
        assertEquals(childId, AccountManagement.getInstance(context).getChild().getId());
    }

    @Test
    public void productRowsAskForBluetoothFirst() throws Exception {
        Devices.account();
        Activity settings = accountSettings();
        // Bluetooth is turned off only after settings has opened, so only the row taps meet the
        // disabled adapter.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);

        Screens.click(settings, Devices.NAME);
        // A product row tap shows the bluetooth-disabled dialog instead of opening product
        // settings.
        assertTrue(Screens.dialogTexts().contains(context.getString(R.string.bluetooth_disabled_title)));
        // Clears the dialog record, so the next check can only pass on a dialog shown by the
        // add-product tap.
        ShadowDialog.reset();
        settings.findViewById(R.id.addProduct).performClick();
        assertTrue(Screens.dialogTexts().contains(context.getString(R.string.bluetooth_disabled_title)));
        // Screens.next gives null: neither tap started a screen.
        assertNull(Screens.next(settings));
    }

    @Test
    public void logOutDeletesTheHandheldClearsTheAccountAndStartsOver() throws Exception {
        String token = Devices.account();
        // Registers a handheld at the service and stores its id where the app reads it, so logout
        // has a handheld to delete.
        String handheld = JsonParser.parseString(Server.call("POST", "handhelds", token,
                Screens.json("{\"pushId\":\"push\",\"platform\":\"android\"}"))).getAsJsonObject().get("id").getAsString();
        SharedPrefManager.saveHandHeldId(context, handheld);
        Activity settings = accountSettings();

        settings.findViewById(R.id.logout).performClick();
        // The logout tap shows the confirmation dialog; ok confirms it.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LogoutDialogFragment);
        ShadowDialog.getLatestDialog().findViewById(com.ellalin.common.R.id.ok).performClick();

        assertTrue(Server.await(settings::isFinishing));
        // Logout finishes settings and starts the main screen.
        assertEquals(MainView.class.getName(), Screens.next(settings));
        // A DELETE of the same handheld now returns null, which the test takes to mean the
        // handheld is already gone.
        assertNull(Server.call("DELETE", "handhelds/" + handheld, token, null));
        assertNull(AccountManagement.getInstance(context).getUserAccount());
        assertNull(AccountManagement.getInstance(context).getChild());
        assertNull(SharedPrefManager.getHandHeldId(context));
        // All local account state is cleared: user, child, handheld id and cached devices.
        assertTrue(AccountData.INSTANCE.getServerDevices().isEmpty());

        Activity main = Screens.start(MainView.class);
        // Two seconds of looper time let the splash run its course before the first-launch screen
        // is checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(main.findViewById(com.ellalin.common.R.id.splash_layout).isShown());
        assertFalse(main.isFinishing());
        assertTrue(Screens.texts(main.getWindow().getDecorView()).contains(context.getString(R.string.first_launch_title)));
    }
}
