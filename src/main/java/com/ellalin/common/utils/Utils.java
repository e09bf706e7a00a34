package com.ellalin.common.utils;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Toast;

import com.ellalin.common.R;
import com.ellalin.common.app.BaseApplication;
import com.norbeza.api.models.FPModel;
import com.norbeza.brivono.api.constants.FPBLEConstants;

/**
 * Checks of the phone's state (network, location, Bluetooth) and small helpers the screens share.
 */
public class Utils {
    private static final String TAG = "Utils";
    private static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    /**
     * A null context counts as no network.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager != null ? manager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isLocationPermissionGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isGPSEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * A phone without Bluetooth counts as Bluetooth off.
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Returns whether the adapter accepted the request to turn on.
     */
    public static boolean enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.enable();
    }

    /**
     * Whether Google Play services are installed on the phone.
     */
    public static boolean checkPlayServices(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(PLAY_SERVICES_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    public static void displayCustomToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Analytics events (the labels of LogEvents) go to the log.
     */
    public static void logEvents(String event) {
        LogUtil.info(TAG, "event: " + event);
    }

    public static String getString(int stringResId) {
        return BaseApplication.instance().getString(stringResId);
    }

    /**
     * The app's version name, or an empty string when the package is not found.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The bytes as upper-case hex with no separators: 0x0A 0xB1 give "0AB1". Null gives null.
     */
    public static String byteArrayToHexWithNoSpaces(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /**
     * True when the model is the account device with this serial: the hex of its unique identifier,
     * or else the serial stored for its UUID, equals the serial ignoring case.
     */
    public static boolean isAssociatedFpModel(FPModel fpModel, String serialID) {
        if (fpModel == null || serialID == null) {
            return false;
        }
        if (fpModel.getUniqueIdentifier() != null) {
            return serialID.equalsIgnoreCase(byteArrayToHexWithNoSpaces(fpModel.getUniqueIdentifier()));
        }
        return serialID.equalsIgnoreCase(SharedPrefManager.getDeviceSerial(BaseApplication.instance(), fpModel.getUUID()));
    }

    /**
     * The name a product of this type goes by until the user names it.
     */
    public static String getDefaultDeviceName(FPBLEConstants.CONNECT_PERIPHERAL_TYPE peripheralType) {
        if (peripheralType == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.DELUXE_SLEEPER) {
            return getString(R.string.add_product_deluxe_rnp_product_name);
        } else if (peripheralType == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SLEEPER) {
            return getString(R.string.add_product_rnp_product_name);
        } else if (peripheralType == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SEAHORSE) {
            return getString(R.string.device_settings_seahorse_placeholder);
        }
        return getString(R.string.device_settings_soother_placeholder);
    }

    /**
     * The add-product picture of the type's base product; the generic one for any other type.
     */
    public static int getAddDeviceImageByPeripheralType(com.norbeza.api.constants.FPBLEConstants.PERIPHERAL_TYPE peripheralType) {
        com.norbeza.api.constants.FPBLEConstants.PERIPHERAL_TYPE type = peripheralType != null ? peripheralType.getBasePeripheralType() : null;
        if (FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SLEEPER.equals(type) || FPBLEConstants.CONNECT_PERIPHERAL_TYPE.DELUXE_SLEEPER.equals(type)) {
            return R.drawable.ic_rocknplay_addproduct;
        } else if (FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SEAHORSE.equals(type)) {
            return R.drawable.ic_seahorse_addproduct;
        } else if (FPBLEConstants.CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER.equals(type)) {
            return R.drawable.ic_soother_addproduct;
        }
        return R.drawable.ic_add_products;
    }
}
