/*
 * Stands in for the SDK's native library "ogg" (the native routines behind
 * com.norbeza.api.utilities.FPNativeUtils), which is not available on this host. A Robolectric shadow of
 * FPNativeUtils: the library load is skipped, and the key block, payload decryption and command
 * encryption that SessionCrypto calls are done with plain AES-128/CBC. The device stand-in uses the same
 * routines, so both ends of a link agree. Only the members SessionCrypto and UniqueKeyCipher call are here,
 * and the firmware file check that FPFirmwareManager.prepareFirmwareUpdateForModel calls: a stand-in firmware file is the
 * plain image, accepted when its SHA-256 (hex) is the one the product.json lists for it.
 * New scheme (UniqueKeyCipher): a pairing key and a key-request key per type, a key request carrying the
 * SDK's iv, and the AES key made from the device's unique key; all derived with SHA-256 below.
 */
package com.norbeza.stubs;

import com.norbeza.api.fw.FPFirmwareContent;
import com.norbeza.api.utilities.FPNativeUtils;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FPNativeUtils.class)
public class NativeCryptoStandIn {

    @Implementation
    protected static void __staticInitializer__() {
        // no native library to load
    }

    /** A 16-byte AES key per key block id. */
    @Implementation
    public static byte[] getKeyBlock(int keyBlockId) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(("key block " + keyBlockId).getBytes("UTF-8"));
            return Arrays.copyOf(digest, 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts the 16-byte block with key and iv; returns the plain block followed by the iv to use next. */
    @Implementation
    public static byte[] decryptPayload(byte[] key, byte[] state, byte[] iv, byte[] data, int length, boolean replace) {
        if (key == null || iv == null || data == null || data.length < 16) {
            return null;
        }
        byte[] out = new byte[32];
        System.arraycopy(aes(Cipher.DECRYPT_MODE, key, iv, Arrays.copyOf(data, 16)), 0, out, 0, 16);
        System.arraycopy(iv, 0, out, 16, 16);
        return out;
    }

    /** Encrypts the command, zero-padded to whole 16-byte blocks, with key and iv. */
    @Implementation
    public static byte[] encryptPayload(byte[] key, byte[] iv, byte[] command, byte[] lastEncrypted, int size) {
        if (key == null || iv == null || command == null) {
            return null;
        }
        return aes(Cipher.ENCRYPT_MODE, key, iv, Arrays.copyOf(command, (command.length + 15) / 16 * 16));
    }

    /** Pairing key of the new scheme: the key a type's device uses until it has handed out its unique key. */
    @Implementation
    public static byte[] getAuthKey(int type) {
        return derive("pairing key " + type);
    }

    /** The key the device encrypts its unique key with in the answer to a key request. */
    @Implementation
    public static byte[] getSessionKey(int type) {
        return derive("key request key " + type);
    }

    /** Key request: opcode KEY_REQUEST, the type, then the iv the answer is to be encrypted with. */
    @Implementation
    public static byte[] getKeyRequestMessage(int type, byte[] iv) {
        if (iv == null) {
            return null;
        }
        byte[] message = new byte[18];
        message[0] = KEY_REQUEST;
        message[1] = (byte) type;
        System.arraycopy(iv, 0, message, 2, 16);
        return message;
    }

    /** The AES key both ends use once the device's unique key is known. */
    @Implementation
    public static byte[] prepareUniqueKey(byte[] uniqueKey) {
        if (uniqueKey == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update("unique key ".getBytes("UTF-8"));
            return Arrays.copyOf(digest.digest(uniqueKey), 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static final byte KEY_REQUEST = 0x4B;

    private static byte[] derive(String label) {
        try {
            return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(label.getBytes("UTF-8")), 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The image of a firmware file whose SHA-256 (hex text) is signature, for the given bank; null if it does not match. */
    @Implementation
    public static FPFirmwareContent parseFirmwareFile2(byte[] fwFileBuffer, byte[] imgData, byte[] signature, int swBankId, int swImgId) {
        if (fwFileBuffer == null || signature == null) {
            return null;
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(fwFileBuffer)) {
                hex.append(String.format("%02x", b));
            }
            if (!hex.toString().equalsIgnoreCase(new String(signature, "UTF-8"))) {
                return null;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return new FPFirmwareContent((byte) swBankId, fwFileBuffer.length, fwFileBuffer.clone());
    }

    static byte[] aes(int mode, byte[] key, byte[] iv, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(iv, 0, 16));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
