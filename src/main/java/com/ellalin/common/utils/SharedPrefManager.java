package com.ellalin.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellalin.common.pojos.DeviceUUID;
import com.ellalin.pojos.Device;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The account side's preferences, in their own file: the push handheld id, the known device
 * UUIDs and the first-launch flags. clear() empties it at sign-out.
 */
public class SharedPrefManager {
    private static final String ACCOUNT_SHARED_PREF = "account_shared_pref";
    private static final String HANDHELD_ID = "handheld_id";
    private static final String DEVICE_UUIDS = "device_uuids";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(ACCOUNT_SHARED_PREF, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        getSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getSharedPreferences(context).getString(key, defaultValue);
    }

    public static void saveHandHeldId(Context context, String handheldId) {
        put(context, HANDHELD_ID, handheldId);
    }

    public static String getHandHeldId(Context context) {
        return getString(context, HANDHELD_ID, null);
    }

    /**
     * Never null: no saved list gives an empty one.
     */
    public static ArrayList<DeviceUUID> getDeviceUUIDs(Context context) {
        ArrayList<DeviceUUID> uuids = new Gson().fromJson(getString(context, DEVICE_UUIDS, null),
                new TypeToken<ArrayList<DeviceUUID>>() {}.getType());
        return uuids != null ? uuids : new ArrayList<DeviceUUID>();
    }

    /**
     * Keeps the account device under the UUID this phone knows it by (in place of one kept before).
     */
    public static void saveDeviceUUID(Context context, Device device, String uuid) {
        ArrayList<DeviceUUID> uuids = getDeviceUUIDs(context);
        uuids.removeIf(known -> uuid.equals(known.getUuid()));
        uuids.add(new DeviceUUID(device, uuid));
        put(context, DEVICE_UUIDS, new Gson().toJson(uuids));
    }

    /**
     * The serial of the account device known under this UUID, or null.
     */
    public static String getDeviceSerial(Context context, String uuid) {
        for (DeviceUUID deviceUUID : getDeviceUUIDs(context)) {
            if (deviceUUID.getUuid() != null && deviceUUID.getUuid().equals(uuid) && deviceUUID.getDevice() != null) {
                return deviceUUID.getDevice().getSerial();
            }
        }
        return null;
    }

    public static void clear(Context context) {
        getSharedPreferences(context).edit().clear().apply();
    }
}
