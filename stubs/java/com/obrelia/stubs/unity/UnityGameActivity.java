package com.obrelia.stubs.unity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obrelia.library.mcpp.wellevex.mccp_grpc_android_sdk.unity.UnityBridge;

/**
 * Stands in for the Unity game that calls UnityBridge (there is no Unity here). Started with the
 * update-channel server's host and port, a channel label and the installed version as extras, it
 * asks UnityBridge for the next release; {@link #callbacks} keeps what the bridge hands back.
 */
public class UnityGameActivity extends Activity {
    public static final String EXTRA_HOST = "host";
    public static final String EXTRA_PORT = "port";
    public static final String EXTRA_CHANNEL = "channel";
    public static final String EXTRA_VERSION = "version";

    public final RecordingUnityCallbacks callbacks = new RecordingUnityCallbacks();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        new UnityBridge(this, callbacks).GetNextReleaseInfo(
                intent.getStringExtra(EXTRA_HOST),
                intent.getStringExtra(EXTRA_PORT),
                intent.getStringExtra(EXTRA_CHANNEL),
                intent.getStringExtra(EXTRA_VERSION));
    }
}
