/*
 * Chooses the session AES key between a unique key and a pairing key. The unique key is kept in
 * secure storage under "kPeripheralAes128Key_" plus the peripheral name; the pairing key is
 * fetched from native code. setupKeys starts with the stored unique key if there is one, otherwise
 * with the pairing key. The first successful decryption marks the key verified and, if no unique
 * key is loaded, asks the listener to send a key request. prepareKey2 then decrypts the reply with
 * a native session key, saves the result as the unique key and switches to it. Failed decryptions
 * swap keys and retry, then give up by clearing the stored key and notifying the listener, which
 * must implement UniqueKeyListener because it is cast to that type.
 */
package com.norbeza.api.ble.codec;

import com.norbeza.api.constants.FPBLEConstants;
import com.norbeza.api.utilities.FPLogger;
import com.norbeza.api.utilities.FPNativeUtils;
import com.norbeza.api.utilities.FPUtilities;

@SuppressWarnings("SameParameterValue")
public class UniqueKeyCipher extends SessionCrypto {
    private static String logTag = "a";
    /**
     * Set by the first successful decryption after setupKeys. While it is false, a success
     * triggers a key request and a failure ends in failedToAcquirePairingKey2.
     */
    private boolean keyVerified;
    private byte[] pairingKey;
    private byte[] uniqueKey;
    /**
     * Set once the retry chain has swung back to the unique key, so a further failure stops
     * retrying.
     */
    private boolean triedAllKeys = false;

    public interface UniqueKeyListener extends CryptoListener {
         void sendUniqueAuthKeyRequest(byte[] data);
         void failedToAcquirePairingKey();
    }

    public UniqueKeyCipher(int firmwareVersion, int protocolVersion, FPBLEConstants.PERIPHERAL_TYPE peripheralType, String peripheralName) {
        super(firmwareVersion, protocolVersion, peripheralType, peripheralName);
    }

    @Override
    public final void setupKeys() {
        super.setupKeys();
        // Each setup starts unverified with no cached keys, so the retry chain and the key request
        // begin afresh.
        this.keyVerified = false;
        this.pairingKey = null;
        this.uniqueKey = null;
        this.triedAllKeys = false;

        // This reads storage rather than the field, which was just cleared.
        if (loadUniqueKey() != null) {
            // Debug message, built but not logged
            new StringBuilder("Unique key FOUND for ").append(getPeripheralName());
            useUniqueKeyAsAesKey2();
        } else {
            FPLogger.w(logTag, "Unique key NOT FOUND for " + getPeripheralName());
            usePairingKeyAsAesKey2();
        }
    }

    /**
     * Because this returns false, super.setupKeys only allocates the buffers, and aesKey is chosen
     * afterwards from storage or the pairing key.
     */
    @Override
    protected final boolean needsGeneratedKey() {
        // Don't need to generate one - so we will use keys from native
        return false;
    }

    @Override
    public final void prepareKey2(byte[] initialKey) {
        boolean haveUniqueKey = this.uniqueKey != null;
        new StringBuilder("prepareKey called for ").append(getPeripheralName()).append(" with ").append(FPUtilities.byteArrayToHex(initialKey));
        // Once a unique key is loaded, incoming key data is ignored.
        if (haveUniqueKey) {
            return;
        }
        // The reply is decrypted with the native session key for this peripheral type, not with
        // the current session key.
        aesKey = getKeyRequestKey2();
        new StringBuilder("prepareKey() - obAes128Key: ").append(FPUtilities.byteArrayToHex(this.aesKey));

        // Drops the first byte and shifts the rest left while keeping the original length. A
        // 33-byte input gives bytes 1-32 at positions 0-31 and a zero in the last slot; an empty
        // input makes the copy length -1 and throws.
        byte[] keyOfData = new byte[initialKey.length];
        System.arraycopy(initialKey, 1, keyOfData, 0, initialKey.length - 1);
        // On success, iv is also overwritten with bytes 16-31 of the decrypted data.
        byte[] result = decryptAndStore(keyOfData, false);
        if (result == null) {
            FPLogger.e(logTag, "Failed to decrypt pairing key");
            usePairingKeyAsAesKey2();
        } else {
            // The 16-byte decrypted key becomes this peripheral's stored unique key.
            saveUniqueKey(result);
            useUniqueKeyAsAesKey2();
            // getListener must be non-null here.
            getListener().cryptoBecameReady();
        }
    }

    @Override
    public final boolean isKeyReady() {
        // Reads secure storage on each call, so the answer reflects the stored state rather than
        // the uniqueKey field.
        return loadUniqueKey() != null;
    }

    private void saveUniqueKey(byte[] data) {
        Object[] formatArgs = {getPeripheralName(), data};
        // The key name depends only on the peripheral name, so every instance for one peripheral
        // shares one stored key.
        String aes128KeyName = String.format("kPeripheralAes128Key_%s", getPeripheralName());
        FPUtilities.saveSecureString(aes128KeyName, data);
    }

    @Override
    public final byte[] decryptPayload(byte[] payload) {
        // On success the result is the 16-byte key from decryptAndStore.
        byte[] result = super.decryptPayload(payload);
        if (result != null) {
            new StringBuilder("FPBLECrypto - SUCCESSFULLY decrypt payload for ").append(getPeripheralName());
            new StringBuilder("Decrypted Payload: ").append(FPUtilities.byteArrayToHex(result));
            // Reference comparison: this is true only while aesKey was last set by
            // useUniqueKeyAsAesKey2.
            if (this.aesKey == this.uniqueKey) {
                this.triedAllKeys = false;
            }
        }
        if (result == null) {
            FPLogger.e(logTag, "FPBLECrypto - Could not decrypt payload for " + getPeripheralName());
            if (this.triedAllKeys) {
                this.keyVerified = false;
                FPLogger.e(logTag, "Already tried all keys for " + getPeripheralName() + " - Will assume that we don't have correct unique key");
            } else if (hasStoredUniqueKey()) {
                new StringBuilder("Will try switching keys for ").append(getPeripheralName());
                // Comparisons are by reference. Starting on the unique key, a failure switches to
                // the pairing key and retries. A second failure switches back to the unique key
                // and sets triedAllKeys, and a third reaches the branch above and gives up, for at
                // most three attempts.
                if (this.aesKey != this.pairingKey) {
                    usePairingKeyAsAesKey2();
                } else if (this.aesKey != this.uniqueKey) {
                    useUniqueKeyAsAesKey2();
                    this.triedAllKeys = true;
                }
                // The recursive call does all the bookkeeping for the retried attempt, and its
                // result is returned as is.
                return decryptPayload(payload);
            }
            // Only an unverified session clears the stored key; a verified one just returns null.
            if (!this.keyVerified) {
                failedToAcquirePairingKey2();
            }
        } else if (!this.keyVerified) {
            this.keyVerified = true;
            requestUniqueKeyIfMissing();
        }
        return result;
    }

    private void requestUniqueKeyIfMissing() {
        boolean missingUniqueKey = this.uniqueKey == null;
        if (missingUniqueKey) {
            requestUniqueKey();
        }
    }

    private void requestUniqueKey() {
        // The request data is built from the current IV, which the decryption that just succeeded
        // has replaced. The listener cast throws ClassCastException for a plain CryptoListener.
        new StringBuilder("requestUniqueKey called for ").append(getPeripheralName());
        ((UniqueKeyListener) getListener()).sendUniqueAuthKeyRequest(getKeyRequestData2());
    }

    private byte[] loadUniqueKey() {
        String aes128KeyName = String.format("kPeripheralAes128Key_%s", getPeripheralName());
        byte[] uniqueKey = FPUtilities.getSecureBytes(aes128KeyName);
        new StringBuilder("getUniqueKey() called with PeripheralAes128Key: ").append(FPUtilities.byteArrayToHex(uniqueKey));
        return uniqueKey;
    }

    private boolean hasStoredUniqueKey() {
        return loadUniqueKey() != null;
    }

    private byte[] getPairingAuthKey2() {
        byte[] pairingKey = FPNativeUtils.getAuthKey(getPeripheralType().getValue());
        new StringBuilder("getPairingAuthKey() called with pairingKey: ").append(FPUtilities.byteArrayToHex(pairingKey));
        return pairingKey;
    }

    private byte[] getKeyRequestData2() {
        byte[] keyRequestData = FPNativeUtils.getKeyRequestMessage(getPeripheralType().getValue(), getIv());
        new StringBuilder("getKeyRequestData() called with keyRequestData: ").append(FPUtilities.byteArrayToHex(keyRequestData));
        return keyRequestData;
    }

    private byte[] getKeyRequestKey2() {
        byte[] encryptionKey = FPNativeUtils.getSessionKey(getPeripheralType().getValue());
        new StringBuilder("getKeyRequestKey() called with encryptionKey: ").append(FPUtilities.byteArrayToHex(encryptionKey));
        return encryptionKey;
    }

    private void useUniqueKeyAsAesKey2() {
        // The stored bytes pass through native preparation first. aesKey and uniqueKey then share
        // one reference, which the == checks in decryptPayload rely on.
        this.uniqueKey = FPNativeUtils.prepareUniqueKey(loadUniqueKey());
        this.aesKey = this.uniqueKey;
        new StringBuilder("useUniqueKeyAsAesKey() - obAes128Key: ").append(FPUtilities.byteArrayToHex(this.aesKey));
    }

    private void usePairingKeyAsAesKey2() {
        // A fresh array is fetched from native code on each call, so pairingKey matches aesKey by
        // reference right after the switch.
        this.pairingKey = getPairingAuthKey2();
        this.aesKey = this.pairingKey;
        new StringBuilder("usePairingKeyAsAesKey() - obAes128Key: ").append(FPUtilities.byteArrayToHex(this.aesKey));
    }

    private void failedToAcquirePairingKey2() {
        FPLogger.e(logTag, "failedToAcquirePairingKey() called for " + getPeripheralName());
        // Passes null for this peripheral's stored key name before notifying the listener, whose
        // cast must succeed.
        saveUniqueKey(null);
        ((UniqueKeyListener) getListener()).failedToAcquirePairingKey();
    }

}
