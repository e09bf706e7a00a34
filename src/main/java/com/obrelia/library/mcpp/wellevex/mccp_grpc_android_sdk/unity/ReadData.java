package com.obrelia.library.mcpp.wellevex.mccp_grpc_android_sdk.unity;

/**
 * Holds the release signature bytes passed to {@link UnityCallbacks}.
 */
public class ReadData {
    /**
     * Public field holding the passed array itself; no copy is made.
     */
    public byte[] Buffer;

    public ReadData(byte[] buffer) {
        Buffer = buffer;
    }
}
