/*
 * Checks renaming and removing a device from ProductSettingsView against AccountData and the
 * service, with the screen reached either through account settings or through the device's control
 * panel. Each test gets its token and home screen from the Devices helpers, then drives the screen
 * with taps and menu items. The panel's controller is kept in a field so it can be paused while
 * product settings show and restarted later. Only fromPanel sets that field, so panel is null in a
 * test that went through productSettings.
 */
package com.wellevex.selnotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellalin.common.ui.dialogfragment.BaseNetworkDialogFragment;
import com.ellalin.common.ui.dialogfragment.RemoveProductDialog;
import com.ellalin.common.utils.AccountData;
import com.ellalin.stubs.Server;
import com.google.gson.JsonParser;
import com.norbeza.brivono.api.constants.FPBLEConstants.CONNECT_PERIPHERAL_TYPE;
import com.wellevex.selnotra.ui.activity.AccountSettingsView;
import com.wellevex.selnotra.ui.activity.ControlPanelView;
import com.wellevex.selnotra.ui.activity.HomeView;
import com.wellevex.selnotra.ui.activity.ProductSettingsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Product settings (ProductSettingsView), opened from a device's control panel or account settings for a device of the account. */
@RunWith(RobolectricTestRunner.class)
public class ProductSettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Home with the account's Rock 'n Play, then account settings and its row of that product. */
    private Activity productSettings(Activity home) {
        shadowOf(home).clickMenuItem(R.id.menuItemSettings);
        Activity settings = Screens.open(home, AccountSettingsView.class);
        Screens.click(settings, Devices.NAME);
        return Screens.open(settings, ProductSettingsView.class);
    }

    private ActivityController<ControlPanelView> panel;

    /** Home -> the device's control panel -> its settings button; the panel is covered while product settings show. */
    private Activity fromPanel(Activity home) {
        ControlPanelView.Companion.showActivity(home, Devices.SERIAL, CONNECT_PERIPHERAL_TYPE.SLEEPER);
        // The panel is built from the intent that showActivity started on home for this serial and
        // the SLEEPER type.
        panel = Robolectric.buildActivity(ControlPanelView.class, shadowOf(home).getNextStartedActivity()).setup();
        panel.get().findViewById(R.id.img_settings).performClick();
        Activity productSettings = Screens.open(panel.get(), ProductSettingsView.class);
        // Pausing and stopping the panel puts it behind product settings, which the offline test
        // relies on when it checks which screen alerts.
        panel.pause().stop();
        return productSettings;
    }

    private static EditText nameField(Activity productSettings) {
        return productSettings.findViewById(R.id.ed_productname);
    }

    private static boolean saveEnabled(Activity activity) {
        // Save is the toolbar menu's menuItemBtn, and the name checks read its enabled state.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menuItemBtn).isEnabled();
    }

    @Test
    public void renamesTheDeviceFromItsControlPanelAtTheServiceOnThePanelAndOnHome() throws Exception {
        String token = Devices.account();
        Activity home = Devices.home();
        Activity productSettings = fromPanel(home);
        // The field starts with the device's current name, and the screen shows the Rock 'n Play
        // type label.
        assertEquals(Devices.NAME, nameField(productSettings).getText().toString());
        assertTrue(Screens.texts(productSettings.getWindow().getDecorView()).contains(context.getString(R.string.device_settings_rock_n_play_placeholder)));

        // an empty name is refused: the field says why and Save stays off
        nameField(productSettings).performClick();
        nameField(productSettings).setText("");
        // Server.await is called with an always-true condition and its result ignored, so the
        // error and Save checks run only after it returns.
        Server.await(() -> true);
        assertEquals(context.getString(R.string.device_settings_device_name_error), nameField(productSettings).getError().toString());
        assertFalse(saveEnabled(productSettings));

        nameField(productSettings).setText("Nap sleeper");
        Server.await(() -> true);
        assertTrue(saveEnabled(productSettings));
        // The save must reach three places: the device in AccountData, the first device the
        // service lists for the token, and home's texts.
        shadowOf(productSettings).clickMenuItem(R.id.menuItemBtn);

        assertTrue(Server.await(() -> "Nap sleeper".equals(AccountData.INSTANCE.getDeviceBySerial(Devices.SERIAL).getDevice().getName())));
        assertEquals("Nap sleeper", Devices.onServer(token).get(0).getAsJsonObject().get("name").getAsString());
        assertTrue(Server.await(() -> Screens.texts(home.getWindow().getDecorView()).contains("Nap sleeper")));
        // back to the panel: its title shows the new name
        panel.restart().resume();
        assertEquals("Nap sleeper", ((TextView) panel.get().findViewById(R.id.deviceName)).getText().toString());
    }

    @Test
    public void removesTheDeviceAndGoesHome() throws Exception {
        String token = Devices.account();
        Activity home = Devices.home();
        Activity productSettings = productSettings(home);

        // Remove first asks through RemoveProductDialog, and only its ok button goes on.
        productSettings.findViewById(R.id.removeDevice).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RemoveProductDialog);
        ShadowDialog.getLatestDialog().findViewById(com.ellalin.common.R.id.ok).performClick();

        // Once confirmed, the device must be gone from AccountData and the service's list must be
        // empty; product settings then start HomeView, and a fresh home doesn't show the device's
        // name.
        assertTrue(Server.await(() -> AccountData.INSTANCE.getDeviceBySerial(Devices.SERIAL) == null));
        assertEquals(0, Devices.onServer(token).size());
        assertEquals(HomeView.class.getName(), Screens.next(productSettings));
        Activity newHome = Screens.start(HomeView.class);
        assertFalse(Screens.texts(newHome.getWindow().getDecorView()).contains(Devices.NAME));
    }

    @Test
    public void aRemoveWithoutNetworkShowsTheOfflineAlertAndKeepsTheDevice() throws Exception {
        String token = Devices.account();
        Activity productSettings = fromPanel(Devices.home());
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity manager report no connection before remove
        // is confirmed.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        productSettings.findViewById(R.id.removeDevice).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.ellalin.common.R.id.ok).performClick();

        assertTrue(Server.await(() -> ShadowDialog.getLatestDialog() instanceof BaseNetworkDialogFragment));
        // only the screen shown alerts: the covered panel doesn't
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // A network dialog whose base context is the covered panel fails the test, while
            // dialogs of other screens pass.
            assertFalse(shown instanceof BaseNetworkDialogFragment && ((ContextWrapper) shown.getContext()).getBaseContext() == panel.get());
        }
        // The failed remove keeps the device locally and on the service, and product settings
        // start no screen.
        assertNotNull(AccountData.INSTANCE.getDeviceBySerial(Devices.SERIAL));
        assertEquals(1, Devices.onServer(token).size());
        assertNull(Screens.next(productSettings));
    }
}
