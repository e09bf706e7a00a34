/*
 * Gives Unity a way to fetch release info. It keeps the game's activity and callbacks.
 * GetNextReleaseInfo starts a GetNextReleaseTask and returns immediately; the result arrives later
 * through UnityCallbacks.
 */
package com.obrelia.library.mcpp.wellevex.mccp_grpc_android_sdk.unity;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class UnityBridge  {
    private static final String TAG = "UnityBridge";

    private Context mContext;
    private UnityCallbacks unityCallbacks;
    // Unity game's activity context
    public Activity unityActivity;

    public UnityBridge(Context context, UnityCallbacks callbacks) {
        mContext = context;
        unityCallbacks = callbacks;
        // get reference to unity activity
        receiveActivityInstance(context);
    }

    /**
     * Get next release info
     */
    public void GetNextReleaseInfo(
            String host,
            String port,
            String channelLabel,
            String currentVersion) {
        Log.d(TAG, "GetNextReleaseInfo: " +
                "\nhost = " + host +
                "\nchannel = " + channelLabel +
                "\nCurrent Version = " + currentVersion);

        // async task
        GetNextReleaseTask nextReleaseTask = new GetNextReleaseTask(unityActivity);
        // The callbacks must be set before execute, so the background call can reach them.
        nextReleaseTask.setUnityCallbacks(unityCallbacks);
        // The argument order must match the indices read in doInBackground. The delivery type is
        // fixed at 2.
        nextReleaseTask.execute(
                host,
                port,
                channelLabel,
                currentVersion,
                // delivery type value
                String.valueOf(2));
    }

    /**
     * Get some reference to the Unity game activity
     */
    public void receiveActivityInstance(Context context) {
        // The cast throws ClassCastException if the context is not an Activity.
        unityActivity = (Activity) context;
        Log.d(TAG, "receive Unity Activity Instance");
    }

}
