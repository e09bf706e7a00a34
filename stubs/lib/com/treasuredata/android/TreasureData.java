package com.treasuredata.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the analytics SDK's TreasureData (com.treasuredata.android, served by no registry):
 * keeps every event it is given, in order, with its database and table, so a run can read them
 * (getEvents); there is no analytics server to upload to. The first-run flag lives in the app's
 * preferences until clearFirstRun.
 */
public class TreasureData {
    private static final String sPreferencesName = "td_stand_in";
    private static final String sFirstRunKey = "first_run";

    private static TreasureData sSharedInstance;
    private static final List<Map<String, Object>> sEvents = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

    public static void initializeApiEndpoint(String apiEndpoint) {
    }

    public static void initializeEncryptionKey(String encryptionKey) {
    }

    public static void disableLogging() {
    }

    public static void initializeSharedInstance(Context context, String apiKey) {
        sSharedInstance = new TreasureData();
    }

    public static TreasureData sharedInstance() {
        return sSharedInstance;
    }

    public static void startSession(Context context) {
    }

    public static void endSession(Context context) {
    }

    /** The events given so far, each the map given plus "database" and "table". */
    public static List<Map<String, Object>> getEvents() {
        synchronized (sEvents) {
            return new ArrayList<>(sEvents);
        }
    }

    public void enableAutoAppendUniqId() {
    }

    public void enableAutoAppendModelInformation() {
    }

    public void enableAutoAppendAppInformation() {
    }

    public void enableAutoAppendLocaleInformation() {
    }

    public boolean isFirstRun(Context context) {
        return context.getSharedPreferences(sPreferencesName, Context.MODE_PRIVATE).getBoolean(sFirstRunKey, true);
    }

    public void clearFirstRun(Context context) {
        context.getSharedPreferences(sPreferencesName, Context.MODE_PRIVATE).edit().putBoolean(sFirstRunKey, false).apply();
    }

    public void addEvent(String database, String table, Map<String, Object> record) {
        Map<String, Object> event = new HashMap<>(record);
        event.put("database", database);
        event.put("table", table);
        sEvents.add(event);
    }

    public void addEventWithCallback(String database, String table, Map<String, Object> record, TDCallback callback) {
        addEvent(database, table, record);
        callback.onSuccess();
    }

    public void uploadEvents() {
    }
}
