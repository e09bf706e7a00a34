/*
 * Runs a next-release lookup off the UI thread. UnityBridge sets the callbacks and then executes
 * the task with five string parameters. doInBackground parses them, calls
 * ChannelGrpcClient.nextRelease over TLS and passes the release fields to UnityCallbacks.
 * onPostExecute then shuts the channel down and logs any error text. setUnityCallbacks must be
 * called before execute, or no result is delivered.
 */
package com.obrelia.library.mcpp.wellevex.mccp_grpc_android_sdk.unity;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.obrelia.library.mcpp.wellevex.mccp_grpc_android_sdk.update.ChannelGrpcClient;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;

import mcpp.update.ChannelOuterClass;

public class GetNextReleaseTask extends AsyncTask<String, Void, String> {
    private static final String TAG = "GetNextReleaseTask";
    private final WeakReference<Activity> activityReference;
    private UnityCallbacks unityCallbacks;
    ChannelGrpcClient client;

    // only retain a weak reference to the activity
    public GetNextReleaseTask(Activity context) {
        activityReference = new WeakReference<>(context);
    }

    @Override
    protected String doInBackground(String... params) {
        Log.d(TAG, "doInBackground: called ...");
        // The parameters are read by position and must arrive as host, port, channel, current
        // version and delivery, the order UnityBridge uses.
        String host = params[0];
        String portStr = params[1];
        // An empty port string becomes 0. Non-numeric text throws here, before the try block, so
        // it is not turned into an error string.
        int port = TextUtils.isEmpty(portStr) ? 0 : Integer.valueOf(portStr);
        String channelName = params[2];
        String currentVersion = params[3];
        String deliveryStr = params[4];
        // The delivery value is parsed the same way; UnityBridge always sends "2".
        int deliveryInt = TextUtils.isEmpty(deliveryStr) ? 0 : Integer.valueOf(deliveryStr);

        try {
            // create the client
            client = new ChannelGrpcClient(host, port, true);
            // call rpc method in client
            ChannelOuterClass.NextReleaseRes nextReleaseRes = client.nextRelease(channelName, currentVersion, deliveryInt);
            // get the release
            ChannelOuterClass.ReleaseInfo nextRelease = nextReleaseRes.getRelease();
            // send data to unity callback
            if (unityCallbacks != null) {
                // The callback runs on the background thread. Only the seconds part of releasedAt
                // is passed, and the signature bytes are wrapped in ReadData.
                unityCallbacks.DidReceiveReleaseInfoCallback(
                        nextRelease.getPayloadUrl(),
                        nextRelease.getSigningKey(),
                        new ReadData(nextRelease.getSignature().toByteArray()),
                        nextRelease.getVersion(),
                        nextRelease.getChecksum(),
                        nextRelease.getReleased(),
                        nextRelease.getReleasedAt().getSeconds()
                );
            }
        } catch (Exception e) {
            // The stack trace is captured as text and returned. A null result means success;
            // onPostExecute logs anything else.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            pw.flush();
            String error = String.format("Failed... : %n%s", sw);
            return error;
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        Log.d(TAG, "onPostExecute: called ...");
        try {
            // The channel is shut down before the activity check, so it is closed even if the
            // activity is gone. This runs on the UI thread and can wait up to TIMEOUT_VAL seconds.
            client.shutdownChannel();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // get a reference to the activity if it is still there
        Activity activity = activityReference.get();
        // The activity is used only to decide whether the result gets logged.
        if (activity == null) return;

        // display result
        if (result != null) {
            Log.d(TAG, "NEXT RELEASE RESULT: " + result);
        }
    }

    public void setUnityCallbacks(UnityCallbacks unityCallbacks) {
        this.unityCallbacks = unityCallbacks;
    }
}
