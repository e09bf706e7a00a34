/*
 * Walks PermissionsView through its steps by changing the state Robolectric reports and building a
 * fresh screen after each change. Each screen is built after a change and shows the title of the
 * first step not yet met. Location services and Bluetooth start off, and the coarse location
 * permission starts ungranted, so the first screen asks for the permission.
 */
package com.wellevex.selnotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.TextView;

import com.norbeza.api.ble.FPBLECentralService;
import com.wellevex.selnotra.ui.activity.HomeView;
import com.wellevex.selnotra.ui.activity.PermissionsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Onboarding permissions (PermissionsView): location permission, location, Bluetooth, then home. The
 * screen checks again each time it is shown, as when the user comes back from the system's dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every step uses this one title view, so the title alone tells which step is shown.
     */
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.permissionTitleTxt)).getText().toString();
    }

    @Test
    public void asksForEachPermissionInTurnAndGoesHomeWhenAllAreGranted() {
        LocationManager location = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);

        Activity permissions = Robolectric.buildActivity(PermissionsView.class).setup().get();
        assertEquals(context.getString(R.string.location_permission_title), title(permissions));
        permissions.findViewById(R.id.turnOnBtn).performClick();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION,
                shadowOf(permissions).getLastRequestedPermission().requestedPermissions[0]);

        // The permission is granted on the application and a new screen is built to see the
        // result; with the GPS provider still off, it shows the location step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions = Robolectric.buildActivity(PermissionsView.class).setup().get();
        assertEquals(context.getString(R.string.location_access_title), title(permissions));

        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        permissions = Robolectric.buildActivity(PermissionsView.class).setup().get();
        assertEquals(context.getString(R.string.bluetooth_screen_title), title(permissions));
        // Tapping turn-on on the Bluetooth step must leave the default adapter enabled.
        permissions.findViewById(R.id.turnOnBtn).performClick();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());

        // With the permission, GPS and Bluetooth all satisfied, a new screen finishes at once,
        // starts HomeView and starts the BLE central service.
        permissions = Robolectric.buildActivity(PermissionsView.class).setup().get();
        assertTrue(permissions.isFinishing());
        assertEquals(HomeView.class.getName(), Screens.next(permissions));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FPBLECentralService.class.getName(), service.getComponent().getClassName());
    }
}
