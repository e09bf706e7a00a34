package com.norbeza.api.ble.encryption;

/**
 * The sizes a service profile's encrypted link uses: AES block, key, largest master command and
 * peripheral state payload.
 */
public class FPCypherConfiguration {
    private final int aesSize;
    private final int keySize;
    private final int masterCommandMaxSize;
    private final int peripheralStateSize;

    public FPCypherConfiguration(int aesSize, int keySize, int masterCommandMaxSize, int peripheralStateSize) {
        this.aesSize = aesSize;
        this.keySize = keySize;
        this.masterCommandMaxSize = masterCommandMaxSize;
        this.peripheralStateSize = peripheralStateSize;
    }
}
