package com.obrelia.stubs.unity;

import com.obrelia.library.mcpp.wellevex.mccp_grpc_android_sdk.unity.ReadData;
import com.obrelia.library.mcpp.wellevex.mccp_grpc_android_sdk.unity.UnityCallbacks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the Unity game's side of UnityCallbacks: records each release info it receives
 * (the bridge calls it from a background thread).
 */
public class RecordingUnityCallbacks implements UnityCallbacks {

    public static class Release {
        public String payloadUrl, signingKey, version, checksum;
        public byte[] signature;
        public boolean released;
        public long releasedAt;
    }

    public final List<Release> received = new CopyOnWriteArrayList<>();

    @Override
    public void DidReceiveReleaseInfoCallback(String payloadUrl, String signingKey, ReadData signature,
                                              String releaseVersion, String checksum, boolean released,
                                              long releasedAt) {
        Release release = new Release();
        release.payloadUrl = payloadUrl;
        release.signingKey = signingKey;
        release.signature = signature.Buffer;
        release.version = releaseVersion;
        release.checksum = checksum;
        release.released = released;
        release.releasedAt = releasedAt;
        received.add(release);
    }
}
