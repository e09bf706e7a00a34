/*
 * Wraps Android SharedPreferences in static typed get and put helpers, and keeps per-device
 * control settings for three device families as Gson JSON arrays. Each helper opens a preferences
 * file by name in private mode, using the default file when no name is given. The family save
 * methods read the stored JSON list, update the entry whose serial id matches or append a new one,
 * and rewrite the whole list under one key. The matching getters parse that list and return the
 * first entry with the serial id, or null. Puts use commit; removals use apply.
 */
package com.wellevex.selnotra.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.wellevex.selnotra.pojos.DSGlobalItem;
import com.wellevex.selnotra.pojos.RNPGlobalItem;
import com.wellevex.selnotra.pojos.SHGlobalItem;
import com.ellalin.common.utils.LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SharedPrefManager {
    /**
     * Private mode limits the file to this app's own user id.
     */
    private static final int DEFAULT_MODE = Context.MODE_PRIVATE;
    /**
     * File name used by every overload that takes no file name, including all three device-setting
     * stores.
     */
    private static final String DEFAULT_SHARED_PREF = "default_shared_pref";
    private static final String TAG = "SharedPref";
    /**
     * Keys in the default file under which each family's whole settings list is kept as one JSON
     * string; renaming one leaves earlier saved settings unread.
     */
    private static final String DS_CONTROL_SETTING = "ds_setting";
    private static final String SH_CONTROL_SETTING = "sh_setting";
    private static final String RNP_CONTROL_SETTING = "rnp_setting";
    private static final String RNP_STATUS = "rnp_power_status";

    /**
     * Android caches the SharedPreferences object per file name, so looking it up on every call,
     * as every helper here does, returns the same instance.
     */
    public static SharedPreferences getSharedPreferences(final Context mContext) {
        return mContext.getSharedPreferences(DEFAULT_SHARED_PREF, DEFAULT_MODE);
    }

    /**
     * Takes the file name second, whereas the put, get and removeKey overloads that name a file
     * take it first, before the Context, which is how they are told apart from the default-file
     * overloads.
     */
    public static SharedPreferences getSharedPreferences(final Context mContext, final String sharedPrefKey) {
        return mContext.getSharedPreferences(sharedPrefKey, DEFAULT_MODE);
    }

    /**
     * apply queues the disk write and returns nothing, so a failed removal is not reported, unlike
     * the commit used by the put helpers.
     */
    public static void removeKey(final Context mContext, final String prefKey) {
        getSharedPreferences(mContext).edit().remove(prefKey).apply();
    }

    public static void removeKey(final String sharedPrefKey, final Context mContext, final String prefKey) {
        getSharedPreferences(mContext, sharedPrefKey).edit().remove(prefKey).apply();
    }

    // String
    public static boolean put(final Context mContext, final String sharedPrefKey, final String value) {
        // commit writes to disk before returning and yields false if the write failed, so the
        // calling thread waits on storage.
        return getSharedPreferences(mContext).edit().putString(sharedPrefKey, value).commit();
    }

    /**
     * Returns defaultValue when the key is absent; if the key holds a non-string value,
     * SharedPreferences throws ClassCastException.
     */
    public static String getString(final Context mContext, final String sharedPrefKey, final String defaultValue) {
        return getSharedPreferences(mContext).getString(sharedPrefKey, defaultValue);
    }

    /**
     * Here sharedPrefKey is the file name and prefKey the key inside it, the same split as in the
     * other file-first overloads.
     */
    public static boolean put(final String sharedPrefKey, final Context mContext, final String prefKey, final String value) {
        return getSharedPreferences(mContext,sharedPrefKey).edit().putString(prefKey, value).commit();
    }

    public static String getString(final String sharedPrefKey, final Context mContext, final String prefKey, final String defaultValue) {
        return getSharedPreferences(mContext,sharedPrefKey).getString(prefKey, defaultValue);
    }

    // Boolean
    public static boolean put(final Context mContext, final String sharedPrefKey, final boolean value) {
        return getSharedPreferences(mContext).edit().putBoolean(sharedPrefKey, value).commit();
    }

    public static boolean getBoolean(final Context mContext, final String sharedPrefKey, final boolean defaultValue) {
        return getSharedPreferences(mContext).getBoolean(sharedPrefKey, defaultValue);
    }

    public static boolean put(final String sharedPrefKey, final Context mContext, final String preKey, final boolean value) {
        return getSharedPreferences(mContext, sharedPrefKey).edit().putBoolean(preKey, value).commit();
    }

    public static boolean getBoolean(final String sharedPrefKey, final Context mContext, final String preKey, final boolean defaultValue) {
        return getSharedPreferences(mContext, sharedPrefKey).getBoolean(preKey, defaultValue);
    }

    // Integer
    public static boolean put(final Context mContext, final String sharedPrefKey, final int value) {
        return getSharedPreferences(mContext).edit().putInt(sharedPrefKey, value).commit();
    }

    public static int getInt(final Context mContext, final String sharedPrefKey, final int defaultValue) {
        return getSharedPreferences(mContext).getInt(sharedPrefKey, defaultValue);
    }

    public static boolean put(final String sharedPrefKey, final Context mContext, final String prefKey, final int value) {
        return getSharedPreferences(mContext, sharedPrefKey).edit().putInt(prefKey, value).commit();
    }

    public static int getInt(final String sharedPrefKey, final Context mContext, final String prefKey, final int defaultValue) {
        return getSharedPreferences(mContext, sharedPrefKey).getInt(prefKey, defaultValue);
    }

    // Long
    public static boolean put(final Context mContext, String sharedPrefKey, final long value) {
        // Stored as a long, so reading the key back through getInt throws ClassCastException
        // rather than narrowing the value.
        return getSharedPreferences(mContext).edit().putLong(sharedPrefKey, value).commit();
    }

    // DeluxeSoother
    private static boolean saveDSControlSetting(final Context mContext, final ArrayList<DSGlobalItem> serialIdDeluxeSootherBean) {
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(serialIdDeluxeSootherBean);
        LogUtil.debug(TAG, json);
        return SharedPrefManager.put(mContext, DS_CONTROL_SETTING, json);
    }

    /**
     * Merges one device's settings into the stored list. Example: with stored entries for serial
     * ids A and B, a call with B and an item whose preset is null leaves B's stored preset in
     * place. B's sleep-stage flag and power status are overwritten, and both entries are written
     * back. The argument must be non-null, and every stored entry needs a non-null serial id,
     * because each one is compared with equals.
     */
    public static void SaveDSControlSetting(final Context mContext, final String serialId, final DSGlobalItem dsGlobalItem) {
        Boolean isAlreadyExists = false;
        ArrayList<DSGlobalItem> dsGlobalItemArrayList = getDSControlSetting(mContext);
        if (dsGlobalItemArrayList != null) {
            // The loop does not stop at the first match, so every stored entry with this serial id
            // is updated.
            for (DSGlobalItem item : dsGlobalItemArrayList) {
                if (item.getmDeviceSerialId().equals(serialId)) {
                    // Preset, colours, songs and the sound-off song name are replaced only when
                    // the incoming value is non-null, so null means keep what is stored; sleep
                    // stage and power are copied unconditionally.
                    if (dsGlobalItem.getPresetItem() != null) {
                        item.setPresetItem(dsGlobalItem.getPresetItem());
                    }
                    item.setIsSleepStageEnabled(dsGlobalItem.getIsSleepStageEnabled());
                    item.setmPowerStatus(dsGlobalItem.getmPowerStatus());
                    if (dsGlobalItem.getColorsList() != null) {
                        item.setColorsList(dsGlobalItem.getColorsList());
                    }
                    if (dsGlobalItem.getSongsList() != null) {
                        item.setSongsList(dsGlobalItem.getSongsList());
                    }
                    if (dsGlobalItem.getmSongNameIfSoundModeOff() != null) {
                        item.setmSongNameIfSoundModeOff(dsGlobalItem.getmSongNameIfSoundModeOff());
                    }
                    isAlreadyExists = true;
                }
            }
        } else {
            // Nothing is stored yet, so start an empty list that the append below fills with the
            // first entry.
            dsGlobalItemArrayList = new ArrayList<>();
        }
        if (!isAlreadyExists) {
            // The new entry is built field by field, so only the serial id, preset, sleep stage,
            // power, colours, songs and sound-off song name are carried over from the argument.
            DSGlobalItem dsGlobalItemNew = new DSGlobalItem();
            dsGlobalItemNew.setmDeviceSerialId(serialId);
            if (dsGlobalItem.getPresetItem() != null) {
                dsGlobalItemNew.setPresetItem(dsGlobalItem.getPresetItem());
            }
            dsGlobalItemNew.setIsSleepStageEnabled(dsGlobalItem.getIsSleepStageEnabled());
            dsGlobalItemNew.setmPowerStatus(dsGlobalItem.getmPowerStatus());
            if (dsGlobalItem.getColorsList() != null) {
                dsGlobalItemNew.setColorsList(dsGlobalItem.getColorsList());
            }
            if (dsGlobalItem.getSongsList() != null) {
                dsGlobalItemNew.setSongsList(dsGlobalItem.getSongsList());
            }
            if (dsGlobalItem.getmSongNameIfSoundModeOff() != null) {
                dsGlobalItemNew.setmSongNameIfSoundModeOff(dsGlobalItem.getmSongNameIfSoundModeOff());
            }
            dsGlobalItemArrayList.add(dsGlobalItemNew);
        }
        // The full list is rewritten on every call, so the cost grows with the number of devices
        // saved.
        saveDSControlSetting(mContext, dsGlobalItemArrayList);
    }

    /**
     * Returns null when nothing is stored. The anonymous TypeToken subclass keeps the generic
     * element type, so Gson builds DSGlobalItem objects rather than maps; malformed JSON makes
     * fromJson throw JsonSyntaxException.
     */
    private static ArrayList<DSGlobalItem> getDSControlSetting(final Context mContext) {
        String serialIdDeluxeSootherBean = SharedPrefManager.getString(mContext, DS_CONTROL_SETTING, null);
        ArrayList<DSGlobalItem> serialIdDs = null;
        if (serialIdDeluxeSootherBean != null) {
            LogUtil.debug(TAG, serialIdDeluxeSootherBean);
            Gson gson = new Gson();
            final Type dsControlSetting = new TypeToken<ArrayList<DSGlobalItem>>() {
            }.getType();
            serialIdDs = gson.fromJson(serialIdDeluxeSootherBean, dsControlSetting);
        }
        return serialIdDs;
    }

    /**
     * Parses the stored list afresh and returns the first entry with an equal serial id, or null
     * when nothing is stored or nothing matches. The result is a new object built from JSON, so
     * changing it alters nothing stored until it is passed back to SaveDSControlSetting.
     */
    public static DSGlobalItem getDSControlSetting(final Context mContext, final String serialId) {
        String serialIdDeluxeSootherBean = SharedPrefManager.getString(mContext, DS_CONTROL_SETTING, null);
        ArrayList<DSGlobalItem> serialIdDs;
        if (serialIdDeluxeSootherBean != null) {
            LogUtil.debug(TAG, serialIdDeluxeSootherBean);
            Gson gson = new Gson();
            final Type dsControlSetting = new TypeToken<ArrayList<DSGlobalItem>>() {
            }.getType();
            serialIdDs = gson.fromJson(serialIdDeluxeSootherBean, dsControlSetting);
            if (serialIdDs != null) {
                for (DSGlobalItem item : serialIdDs) {
                    if (item.getmDeviceSerialId().equals(serialId)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    // seahorse
    private static void saveSHControlSetting(final Context mContext, final List<SHGlobalItem> shGlobalItem) {
        Gson gson = new GsonBuilder().create();
        SharedPrefManager.put(mContext, SH_CONTROL_SETTING, gson.toJson(shGlobalItem));
    }

    /**
     * Same merge rule as SaveDSControlSetting, applied to preset, power status, colour palette,
     * custom playlist and sound-off song name, with no sleep-stage field. Every matching entry is
     * updated, and null incoming fields keep the stored values while power is always overwritten.
     */
    public static void saveSHControlSetting(final Context mContext, final String serialId, final SHGlobalItem shGlobalItem) {
        Boolean isAlreadyExists = false;
        List<SHGlobalItem> shGlobalItemArrayList = getSHControlSetting(mContext);
        if (shGlobalItemArrayList != null) {
            for (SHGlobalItem item : shGlobalItemArrayList) {
                if (item.getSerialId().equals(serialId)) {
                    if (shGlobalItem.getPresetItem() != null) {
                        item.setPresetItem(shGlobalItem.getPresetItem());
                    }
                    item.setPowerStatus(shGlobalItem.getPowerStatus());

                    if (shGlobalItem.getColorPaletteList() != null) {
                        item.setColorPaletteList(shGlobalItem.getColorPaletteList());
                    }
                    if (shGlobalItem.getCustomPlaylistItems() != null) {
                        item.setCustomPlaylistItems(shGlobalItem.getCustomPlaylistItems());
                    }
                    if (shGlobalItem.getmSongNameIfSoundModeOff() != null) {
                        item.setmSongNameIfSoundModeOff(shGlobalItem.getmSongNameIfSoundModeOff());
                    }
                    isAlreadyExists = true;
                }
            }
        } else {
            // Nothing is stored yet, so the new entry becomes the first in a fresh list.
            shGlobalItemArrayList = new ArrayList<>();
        }
        if (!isAlreadyExists) {
            SHGlobalItem shGlobalItemNew = new SHGlobalItem();
            shGlobalItemNew.setSerialId(serialId);
            if (shGlobalItem.getPresetItem() != null) {
                shGlobalItemNew.setPresetItem(shGlobalItem.getPresetItem());
            }
            if (shGlobalItem.getPresetItem() != null) {
                shGlobalItemNew.setPresetItem(shGlobalItem.getPresetItem());
            }
            shGlobalItemNew.setPowerStatus(shGlobalItem.getPowerStatus());

            if (shGlobalItem.getColorPaletteList() != null) {
                shGlobalItemNew.setColorPaletteList(shGlobalItem.getColorPaletteList());
            }
            if (shGlobalItem.getCustomPlaylistItems() != null) {
                shGlobalItemNew.setCustomPlaylistItems(shGlobalItem.getCustomPlaylistItems());
            }
            if (shGlobalItem.getmSongNameIfSoundModeOff() != null) {
                shGlobalItemNew.setmSongNameIfSoundModeOff(shGlobalItem.getmSongNameIfSoundModeOff());
            }
            // Adding works on the parsed list because Gson materialises a List type as an
            // ArrayList.
            shGlobalItemArrayList.add(shGlobalItemNew);
        }
        saveSHControlSetting(mContext, shGlobalItemArrayList);
    }

    /**
     * Uses List rather than ArrayList in the TypeToken, and returns null when the key is absent.
     */
    private static List<SHGlobalItem> getSHControlSetting(final Context mContext) {
        String serialIdSeahorseBean = SharedPrefManager.getString(mContext, SH_CONTROL_SETTING, null);
        List<SHGlobalItem> serialIdSH = null;
        if (serialIdSeahorseBean != null) {
            Gson gson = new Gson();
            final Type shControlSetting = new TypeToken<List<SHGlobalItem>>() {
            }.getType();
            serialIdSH = gson.fromJson(serialIdSeahorseBean, shControlSetting);
        }
        return serialIdSH;
    }

    /**
     * Walks the list by index and returns the first entry whose serial id equals the argument,
     * logging at info level on a hit; returns null when nothing is stored or nothing matches.
     */
    public static SHGlobalItem getSHControlSetting(final Context mContext, final String serialId) {
        List<SHGlobalItem> serialIdSH = getSHControlSetting(mContext);
        if (serialIdSH != null) {
            for (int i = 0; i < serialIdSH.size(); i++) {
                if (serialIdSH.get(i).getSerialId().equals(serialId)) {
                    LogUtil.info(TAG, "recent control setting");
                    return serialIdSH.get(i);
                }
            }
        }
        return null;
    }

    // RNP
    private static void saveRNPControlSetting(final Context mContext, final ArrayList<RNPGlobalItem> serialIdSeaponyBean) {
        Gson gson = new GsonBuilder().create();
        SharedPrefManager.put(mContext, RNP_CONTROL_SETTING, gson.toJson(serialIdSeaponyBean));
    }

    /**
     * Same merge as the other families, but over only preset, power status and sound-off song
     * name; preset and song name are kept when the incoming value is null, while power is always
     * overwritten.
     */
    public static void saveRNPControlSetting(final Context mContext, final String serialId, final RNPGlobalItem rnpGlobalItem) {
        Boolean isAlreadyExists = false;
        ArrayList<RNPGlobalItem> serialIdRNPArrayList = getRNPControlSetting(mContext);
        if (serialIdRNPArrayList != null) {
            for (RNPGlobalItem item : serialIdRNPArrayList) {
                if (item.getSerialId().equals(serialId)) {
                    if (rnpGlobalItem.getRnpPresetItem() != null) {
                        item.setRnpPresetItem(rnpGlobalItem.getRnpPresetItem());
                    }
                    item.setPowerStatus(rnpGlobalItem.getPowerStatus());


                    if (rnpGlobalItem.getmSongNameIfSoundModeOff() != null) {
                        item.setmSongNameIfSoundModeOff(rnpGlobalItem.getmSongNameIfSoundModeOff());
                    }
                    isAlreadyExists = true;
                }
            }
        } else {
            // Nothing is stored yet, so begin a list for the appended entry.
            serialIdRNPArrayList = new ArrayList<>();
        }
        if (!isAlreadyExists) {
            RNPGlobalItem rnpGlobalItemNew = new RNPGlobalItem();
            rnpGlobalItemNew.setSerialId(serialId);
            if (rnpGlobalItem.getRnpPresetItem() != null) {
                rnpGlobalItemNew.setRnpPresetItem(rnpGlobalItem.getRnpPresetItem());
            }
            rnpGlobalItemNew.setPowerStatus(rnpGlobalItem.getPowerStatus());

            if (rnpGlobalItem.getmSongNameIfSoundModeOff() != null) {
                rnpGlobalItemNew.setmSongNameIfSoundModeOff(rnpGlobalItem.getmSongNameIfSoundModeOff());
            }
            serialIdRNPArrayList.add(rnpGlobalItemNew);
        }
        saveRNPControlSetting(mContext, serialIdRNPArrayList);
    }

    /**
     * Returns the parsed list, or null if the key is absent; within this class only
     * saveRNPControlSetting calls it.
     */
    private static ArrayList<RNPGlobalItem> getRNPControlSetting(final Context mContext) {
        String serialIdSeaponyBean = SharedPrefManager.getString(mContext, RNP_CONTROL_SETTING, null);
        ArrayList<RNPGlobalItem> serialIdRnp = null;
        if (serialIdSeaponyBean != null) {
            Gson gson = new Gson();
            final Type rnpControlSetting = new TypeToken<ArrayList<RNPGlobalItem>>() {
            }.getType();
            serialIdRnp = gson.fromJson(serialIdSeaponyBean, rnpControlSetting);
        }
        return serialIdRnp;
    }

    /**
     * Parses the stored list itself rather than calling the private getter, logs the raw JSON at
     * debug level, and returns the first entry with an equal serial id, or null.
     */
    public static RNPGlobalItem getRNPControlSetting(final Context mContext, final String serialId) {
        String serialIdSeaponyBean = SharedPrefManager.getString(mContext, RNP_CONTROL_SETTING, null);
        ArrayList<RNPGlobalItem> serialIdRnp;
        if (serialIdSeaponyBean != null) {
            LogUtil.debug(TAG, serialIdSeaponyBean);
            Gson gson = new Gson();
            final Type rnpControlSetting = new TypeToken<ArrayList<RNPGlobalItem>>() {
            }.getType();
            serialIdRnp = gson.fromJson(serialIdSeaponyBean, rnpControlSetting);
            if (serialIdRnp != null) {
                for (RNPGlobalItem item : serialIdRnp) {
                    if (item.getSerialId().equals(serialId)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }
}
