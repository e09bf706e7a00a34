package com.ellalin.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

/**
 * Asks for the location permission and opens the location settings: Bluetooth LE scanning needs
 * both.
 */
public class CWLocationManager {
    public static final int PERMISSION_LOCATION_REQUEST_CODE = 101;

    public static void requestLocationPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                PERMISSION_LOCATION_REQUEST_CODE);
    }

    /**
     * Play services' in-app location request is not in this build, so this too opens the
     * system's location settings.
     */
    public static void enableLocationSettings(Activity activity) {
        showLocationSettings(activity);
    }

    public static void showLocationSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
