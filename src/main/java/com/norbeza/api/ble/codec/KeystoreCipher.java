/*
 * Keeps an RSA key pair under a fixed alias in the Android keystore and uses the first 32 bytes of
 * its encoded public key as an AES-256 key for AES/CBC/PKCS5Padding. A static initializer creates
 * the key pair on first use and sets the persisted "keyavailable" flag. Both public methods read
 * that flag before touching the keystore. encryptBytes and decryptString each reload the keystore
 * entry, rebuild the same AES key and call the private CBC helpers, which exchange text of the
 * form Base64(IV) "]" Base64(ciphertext). When the flag is false, decryptString returns the input
 * string's own bytes and encryptBytes returns an empty string.
 */
package com.norbeza.api.ble.codec;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.text.TextUtils;
import android.util.Base64;

import com.norbeza.api.FPApiApplication;
import com.norbeza.api.utilities.FPLogger;
import com.norbeza.api.utilities.FPUtilities;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

/**
 * Encrypts and decrypts data with AES/CBC, using as key the first 32 bytes of the
 * encoded public key of an RSA key pair kept in the Android keystore.
 */

@SuppressWarnings({"deprecation", "unused"})
public class KeystoreCipher {

    // Identifiant de la clé
    private static final String ALIAS = "jeoljdpp29dlis";

    // Whether the keystore key pair is available
    private static boolean keyAvailable;

    static {
        // Runs once when the class loads, so keyAvailable is settled before any caller can reach
        // encryptBytes or decryptString.
        Context cntxt = FPApiApplication.instance();
        initKeystore(cntxt);
    }

    private static final String logTag = "c";

    // Generates the keystore key pair once and records that it is available
    private static void initKeystore(Context pCntxt) {
        // The persisted flag makes generation repeat only until one attempt succeeds; once it is
        // true, later loads skip the block and rely on the entry already being in the keystore.
        keyAvailable = FPUtilities.getBoolean("keyavailable");

        if (!keyAvailable) {
            try {
                // Prepares the sn date
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                // The self-signed certificate is valid from now until ten years from now.
                end.add(Calendar.YEAR, 10);

                // Generating a key pair
                KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(
                        pCntxt).setAlias(ALIAS)
                        .setSerialNumber(BigInteger.ONE)
                        .setSubject(new X500Principal("CN=FPBrivoNo, OU=Secure"))
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .build();

                // The AndroidKeyStore provider stores the generated pair in the keystore under
                // ALIAS, where the lookup below and both public methods find it.
                final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                generator.initialize(spec);
                KeyPair kp = generator.generateKeyPair();
                kp.getPrivate();
                kp.getPublic();
                kp.getPrivate();
                kp.getPublic().toString();
                kp.getPrivate().toString();

                KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
                // AndroidKeyStore must be loaded with a null parameter before its entries can be
                // read.
                ks.load(null);
                KeyStore.Entry entry = ks.getEntry(ALIAS, null);
                // Without a private-key entry the flag is not saved and keyAvailable stays false,
                // so the next class load tries to generate the pair again.
                if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
                    return;
                }

                // Generates a SecretKeySpec
                KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) entry;
                Certificate cer = privateKeyEntry.getCertificate();
                PublicKey pubKey = cer.getPublicKey();
                byte[] pB = pubKey.getEncoded();
                PrivateKey key = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
                byte[] pR = key.getEncoded();
                SecretKeySpec sek = new SecretKeySpec(pB, 0, 32, "AES");
                // The flag is saved only after the entry is confirmed, then read back so the
                // static field matches what was stored.
                FPUtilities.saveBoolean("keyavailable", true);
                keyAvailable = FPUtilities.getBoolean("keyavailable");

            } catch (final Exception e) {
                // Any exception leaves keyAvailable false, so later calls take the no-key
                // branches.
                FPLogger.e(logTag, e.getMessage());
            }
        }
    }

    ////////////////      DECRYTPION METHOD

    public static byte[] decryptString(final String pData) {

        byte[] encoded = null;

        // Null or empty input gives null, not an empty array.
        if (TextUtils.isEmpty(pData)) {
            return null;
        } else {
            // This is the result only when keyAvailable is false; with a key it is replaced below.
            byte[] initialString = pData.getBytes();

            if (keyAvailable) {
                try {

                    // Loads the Android keystore
                    final KeyStore ks = KeyStore
                            .getInstance("AndroidKeyStore");
                    ks.load(null);

                    KeyStore.Entry entry = ks.getEntry(ALIAS, null);

                    if (entry != null && entry instanceof KeyStore.PrivateKeyEntry) {

                        // Derives the AES key from the public key
                        KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) entry;
                        Certificate cer = privateKeyEntry.getCertificate();
                        PublicKey pubKey = cer.getPublicKey();
                        byte[] pB = pubKey.getEncoded();
                        // This is the same derivation as in encryptBytes, bytes 0 to 31 of the
                        // encoded public key, so text encrypted there decrypts here while the
                        // keystore entry is unchanged. A shorter encoding makes the constructor
                        // throw, and the catch below logs it.
                        SecretKeySpec sek = new SecretKeySpec(pB, 0, 32, "AES");
                        encoded = decryptAesCbc2(pData, sek);
                    }
                    // encoded is still null when the entry is missing or when decryptAesCbc2
                    // failed on bad format, a wrong key or bad padding.
                    if (encoded == null) {
                        String message = "Information error: \n Initial String:" + "\u00A0" + pData;
                        FPLogger.e(logTag, message);
                    }

                } catch (Exception e) {
                    FPLogger.e(logTag, "getDecoded() " + e.getMessage());
                }
                // With a key available, any failure therefore returns null rather than the raw
                // bytes.
                initialString = encoded;
            }
            // Without a keystore key the string's own bytes are returned
            return initialString;
        }
    }

    ////////////////      ENCRYPTION METHOD;

    public static String encryptBytes(final byte[] pData) {
        String data = "";
        // Null or empty input returns an empty string without touching the keystore.
        if ((pData == null) || (pData.length == 0)) {
            return data;
        } else {
            if (keyAvailable) {
                try {

                    // Loads the Android keystore
                    KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
                    ks.load(null);

                    KeyStore.Entry entry;
                    entry = ks.getEntry(ALIAS, null);

                    if (entry != null && entry instanceof KeyStore.PrivateKeyEntry) {

                        // Derives the AES key from the public key
                        KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) entry;
                        Certificate cer = privateKeyEntry.getCertificate();
                        PublicKey pubKey = cer.getPublicKey();
                        byte[] pB = pubKey.getEncoded();

                        SecretKeySpec sek = new SecretKeySpec(pB, 0, 32, "AES");
                        // encryptAesCbc2 returns null on failure, so data can end up null here.
                        data = encryptAesCbc2(pData, sek);

                        // clears sensitive data.
                        Arrays.fill(pData, (byte) 0x00);
                    }

                } catch (Exception e) {
                    FPLogger.e(logTag, "getEncoded() - " + e.getMessage());
                }

                // TextUtils.isEmpty is true for both null and empty, so this logs a failed cipher
                // step as well as a missing entry or an exception.
                if (TextUtils.isEmpty(data)) {

                    String message = "Information: \n Encoded String: " + "\u00A0 "
                            + data;
                    FPLogger.e(logTag, message);
                }
            }

            // Returns the encoded text, an empty string when no key or entry was usable, or null
            // when the cipher step itself failed.
            return data;
        }
    }

    ////////////////   AES CBC BASE64  ENCODER DECODER

    private static String encryptAesCbc2(final byte[] pData, final SecretKey key) {
        String result = null;

        try {
            // PKCS5 padding rounds the ciphertext up to whole 16-byte blocks and always adds at
            // least one byte, so a 20-byte input gives 32 bytes.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // A fresh random IV on each call makes equal inputs encrypt differently; it travels in
            // the clear in front of the separator.
            final byte[] iv = randomBytes(cipher.getBlockSize());
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));

            byte[] encrypted = cipher.doFinal(pData);

            // Base64 never uses ']', so the separator splits the parts unambiguously. A 16-byte IV
            // gives 24 characters and 32 ciphertext bytes give 44, for 69 characters in all.
            result = String.format("%s%s%s", toBase64(iv), "]", toBase64(encrypted));

        } catch (final Exception e) {
            FPLogger.e(logTag, "encryptAesCbc() " + e.getMessage());
        }

        return result;
    }

    private static byte[] decryptAesCbc2(final String pData, final SecretKey key) {
        String[] data = null;
        byte[] result = null;
        try {
            // Anything other than exactly two parts leaves result null without an exception.
            data = pData.split("]");
            if (data.length == 2) {
                byte[] iv = fromBase64(data[0]);
                byte[] encrypted = fromBase64(data[1]);

                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));

                // A wrong key or damaged data usually surfaces as a padding exception, which is
                // caught below and gives null.
                result = cipher.doFinal(encrypted);

                // The IV decoded from the text is a local array and is zeroed once decryption is
                // done.
                Arrays.fill(iv, (byte) 0x00);
            }

        } catch (final Exception e) {
            FPLogger.e(logTag, "decryptAesCbc() " + e.getMessage());
        }

        return result;
    }


    ////////////UTILITY METHODS//////
    private static String toBase64(final byte[] input) {
        // NO_WRAP keeps the output on one line with no line breaks.
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }

    private static byte[] fromBase64(final String input) {
        // Malformed Base64 throws IllegalArgumentException, which the caller's catch turns into a
        // null result.
        return Base64.decode(input, Base64.NO_WRAP);
    }

    // The NoSuchAlgorithmException this may throw is caught in encryptAesCbc2.
    private static byte[] randomBytes(final int length) throws NoSuchAlgorithmException {
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
        byte[] pBytes = new byte[length];
        random.nextBytes(pBytes);
        return pBytes;
    }

}
