package com.obrelia.library.mcpp.wellevex.mccp_grpc_android_sdk.unity;

/**
 * Invoked from GetNextReleaseTask's background thread, not the UI thread.
 */
public interface UnityCallbacks {

    /**
     * Receives release data from a next release response
     */
    void DidReceiveReleaseInfoCallback(String payloadUrl, String signingKey, ReadData signature, String releaseVersion, String checksum, boolean released, long releasedAt);

}
