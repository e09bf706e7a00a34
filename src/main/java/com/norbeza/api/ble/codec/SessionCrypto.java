/*
 * Holds one peripheral's session crypto state (AES key, IV, last decrypted key and last encrypted
 * block) and hands all cipher work to FPNativeUtils, passing that state in. setupKeys must run
 * first, because it chooses the AES key and allocates the 16-byte buffers that the native calls
 * read. Each successful decryption splits the native result into a new 16-byte key and a new IV.
 * Each successful encryption keeps its output as lastEncrypted for the next call, so every call
 * depends on the order of earlier ones. needsGeneratedKey, isKeyReady and prepareKey2 are hooks
 * for subclasses.
 */
package com.norbeza.api.ble.codec;

import com.norbeza.api.ble.events.BleEventMarker;
import com.norbeza.api.constants.FPBLEConstants;
import com.norbeza.api.utilities.FPLogger;
import com.norbeza.api.utilities.FPNativeUtils;
import com.norbeza.api.utilities.FPUtilities;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class SessionCrypto implements BleEventMarker {

    public interface CryptoListener {
        void cryptoBecameReady();
    }

    private static String logTag = "b";
    // This field is package-private so UniqueKeyCipher can swap it, and every native call reads it
    // directly.
    byte[] aesKey;
    private int firmwareVersion;
    private int protocolVersion;
    private byte[] iv;
    private byte[] decryptedKey;
    private byte[] lastEncrypted;
    private FPBLEConstants.PERIPHERAL_TYPE peripheralType;
    private String peripheralName;
    private CryptoListener listener;

    public SessionCrypto(int firmwareVersion, int protocolVersion, FPBLEConstants.PERIPHERAL_TYPE peripheralType, String peripheralName) {
        this.firmwareVersion = firmwareVersion;
        this.protocolVersion = protocolVersion;
        this.peripheralType = peripheralType;
        this.peripheralName = peripheralName;
    }

    public final CryptoListener getListener() {
        return this.listener;
    }

    public final void setListener(CryptoListener listener) {
        this.listener = listener;
    }

    public final String getPeripheralName() {
        return this.peripheralName;
    }

    public final FPBLEConstants.PERIPHERAL_TYPE getPeripheralType() {
        return this.peripheralType;
    }

    public void setupKeys() {
        if (needsGeneratedKey()) {
            // Firmware version 8 takes native key block 16; every other version takes block 17.
            if (this.firmwareVersion == 8) {
                this.aesKey = FPNativeUtils.getKeyBlock(16);
                // Debug message, built but not logged
                new StringBuilder("prepareKey() - obAes128Key").append(FPUtilities.byteArrayToHex(this.aesKey));
            } else {
                this.aesKey = FPNativeUtils.getKeyBlock(17);
            }
        }
        // Prepare iv, decrypted key and last encrypted data
        this.iv = new byte[16];
        this.decryptedKey = new byte[16];
        this.lastEncrypted = new byte[16];
    }

    protected boolean needsGeneratedKey() {
        return true;
    }

    public byte[] decryptPayload(byte[] payload) {
        // The base path always passes true for replacePayload, while UniqueKeyCipher.prepareKey2
        // passes false.
        boolean replacePayload = true;
        return decryptAndStore(payload, replacePayload);
    }

    public final byte[] decryptAndStore(byte[] payload, boolean replacePayload) {
        byte[] decryptedData = decryptNative(payload, replacePayload);
        if (decryptedData == null) {
            FPLogger.e(logTag, "Failed to decrypt payload for " + this.peripheralName);
            return null;
        }

        byte[] decryptedKey = new byte[16];
        // The native result must hold at least 32 bytes. Bytes 0-15 become the new decryptedKey
        // and bytes 16-31 overwrite iv in place, so the next native call uses both.
        System.arraycopy(decryptedData, 0, decryptedKey, 0, 16);
        System.arraycopy(decryptedData, 16, iv, 0, 16);
        this.decryptedKey = decryptedKey;

        // Callers get only the 16-byte key, not the whole decrypted data.
        return decryptedKey;
    }

    public final byte[] encrypt2(byte[] payload) {
        new StringBuilder("encrypt() - unencryptedData: ").append(FPUtilities.byteArrayToHex(payload));

        byte[] encryptedData = encryptPeripheralCommand(payload);
        new StringBuilder("encrypt() - encryptedData: ").append(FPUtilities.byteArrayToHex(encryptedData));

        // A null result leaves lastEncrypted as it was.
        if (encryptedData == null) {
            return null;
        }

        this.lastEncrypted = encryptedData;
        return encryptedData;

    }

    // This is package-private so UniqueKeyCipher can build key requests from the current IV.
    final byte[] getIv() {
        return this.iv;
    }

    public boolean isKeyReady() {
        return true;
    }

    public void prepareKey2(byte[] key) {
    }

    //Native Crypto Methods
    private byte[] decryptNative(byte[] payload, boolean replacePayload) {
        return FPNativeUtils.decryptPayload(this.aesKey, this.decryptedKey, this.iv, payload, this.protocolVersion, replacePayload);
    }

    private byte[] encryptPeripheralCommand(byte[] payload) {
        new StringBuilder("encryptPeripheralChangeCmdPtr() - Using obAes128Key: ").append(FPUtilities.byteArrayToHex(this.aesKey));
        return FPNativeUtils.encryptPayload(this.aesKey, this.iv, payload, this.lastEncrypted, this.firmwareVersion);
    }

}
