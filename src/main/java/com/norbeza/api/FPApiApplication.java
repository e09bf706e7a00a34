/*
 * Turns activity lifecycle callbacks into app-wide foreground and background broadcasts
 * ("FP_ENTERED_FOREGROUND" and "FP_ENTERED_BACKGROUND"). onCreate stores the singleton returned by
 * instance() and registers this object for every activity's callbacks. The broadcast helpers go
 * through instance(), so they only work after onCreate has run. Subclasses supply the config and
 * model helper.
 */
package com.norbeza.api;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.norbeza.api.config.FPApplicationConfig;
import com.norbeza.api.config.FPModelHelper;
import com.norbeza.api.utilities.FPUtilities;

public abstract class FPApiApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "FPApiApplication";

    public static final int COARSE_LOCATION_PERMISSION_REQUEST = 1024;

    /**
     * Remembers the last state that was broadcast, so a resume while already in the foreground
     * normally sends nothing.
     */
    private boolean inForeground = false;
    private String lastActivityName;

    //instance singleton
    private static FPApiApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // The singleton is assigned before callbacks are registered because the callbacks
        // broadcast through instance().
        sInstance = this;
        registerActivityLifecycleCallbacks(this);
    }

    public static FPApiApplication instance() {
        return sInstance;
    }

    public boolean foreground() {
        return FPUtilities.foreground(getApplicationContext());
    }

    protected abstract FPApplicationConfig getConfig();

    protected abstract FPModelHelper getModelHelper();

    /**
     * Routes every broadcast sent through this application, including the lifecycle ones, through
     * LocalBroadcastManager, so they stay inside the process.
     */
    @Override
    public void sendBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(FPApiApplication.instance()).sendBroadcast(intent);
    }

    public void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(FPApiApplication.instance()).registerReceiver(receiver, filter);
    }

    public void unregisterLocalReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(FPApiApplication.instance()).unregisterReceiver(receiver);
    }

    // Implementation of ActivityLifecycleCallbacks
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (!foreground()) {
            inForeground = false;
            sendBroadcast(new Intent("FP_ENTERED_BACKGROUND"));
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        String currentName = activity.getClass().getSimpleName();
        // For example, resuming A and then A again broadcasts twice, while resuming A and then B
        // in the foreground broadcasts once.
        if ((foreground() && !inForeground) || currentName.equals(lastActivityName)) {
            inForeground = true;
            sendBroadcast(new Intent("FP_ENTERED_FOREGROUND"));
        }
        // Updated after the check, so the comparison above sees the previously resumed activity.
        lastActivityName = currentName;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
