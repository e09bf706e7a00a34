/*
 * Static Java front for a set of native routines loaded from the "ogg" library when the class is
 * initialized. Each public method that takes arrays checks them for null. On a null it logs one
 * warning per missing array and returns null; otherwise it forwards to a private native method on
 * a lazily created single instance, narrowing int sizes to byte on the way. The three methods
 * taking only an int skip checks and call straight through.
 */
package com.norbeza.api.utilities;

import com.norbeza.api.fw.FPFirmwareContent;

public class FPNativeUtils {
    private final static String logTag = FPNativeUtils.class.getSimpleName();

    /**
     * Created on first use by the synchronized getInstance, so concurrent first calls still share
     * one object; the private native methods are instance methods and are always reached through
     * this object.
     */
    private static FPNativeUtils instance;

    private FPNativeUtils() {

    }

    private static synchronized FPNativeUtils getInstance() {
        if(instance == null) {
            instance = new FPNativeUtils();
        }
        return instance;
    }

    static {
        // Runs once when the class is initialized. If the library cannot be loaded,
        // System.loadLibrary throws UnsatisfiedLinkError and the class fails to initialize, so no
        // method here can be used.
        System.loadLibrary("ogg");
    }

    public static FPFirmwareContent parseFirmwareFile2(byte[] fwFileBuffer,
                                                          byte[] imgData,
                                                          byte[] signature,
                                                          int swBankId,
                                                          int swImgId) {
        // Only fwFileBuffer and signature are checked; imgData is forwarded as given, possibly
        // null. The file size passed is the buffer length widened to long, and the bank and image
        // ids are cast to byte, so 300 becomes 44.
        if((fwFileBuffer != null) && (signature != null)) {
            return getInstance().c3eWeqEV(fwFileBuffer,
                    imgData,
                    fwFileBuffer.length,
                    signature,
                    (byte) swBankId,
                    (byte) swImgId);
        } else {
            FPLogger.w(logTag, "parseFirmwareFile() - Invalid parameter received, ignoring.");

            if(fwFileBuffer == null) {
                FPLogger.w(logTag, "parseFirmwareFile() - arFirmwareFileBuffer: null");
            }

            if(signature == null) {
                FPLogger.w(logTag, "parseFirmwareFile() - arSignature: null");
            }
        }

        return null;
    }

    public static byte[] decryptPayload(byte[] aes128Key,
                                        byte[] peripheralStateArray,
                                        byte[] changeCmd,
                                        byte[] encryptedDataPtr,
                                        int length,
                                        boolean isNewEncryptionScheme) {
        // All four arrays must be non-null. length is narrowed to byte: values 0 to 127 pass
        // unchanged, while 200 arrives as -56.
        if((aes128Key != null) &&
                (peripheralStateArray != null) &&
                (changeCmd != null) &&
                (encryptedDataPtr != null)) {
            return getInstance().LhbSZndQ(aes128Key,
                    peripheralStateArray,
                    changeCmd,
                    encryptedDataPtr,
                    (byte) length,
                    isNewEncryptionScheme);
        } else {
            // Each missing array gets its own warning naming it, after one general warning.
            FPLogger.w(logTag, "decryptPayloadJava() - Invalid parameter received, ignoring.");

            if(aes128Key == null) {
                FPLogger.w(logTag, "decryptPayloadJava() - arFPPeripheralAes128Key: null");
            }

            if(peripheralStateArray == null) {
                FPLogger.w(logTag, "decryptPayloadJava() - rvPeripheralStateAry: null");
            }

            if(changeCmd == null) {
                FPLogger.w(logTag, "decryptPayloadJava() - rvFPPeripheralChangeCmdAuthKey: null");
            }

            if(encryptedDataPtr == null) {
                FPLogger.w(logTag, "decryptPayloadJava() - arEncryptedDataPtr: null");
            }
        }
        return null;
    }

    public static byte[] encryptPayload(byte[] aes128key,
                                        byte[] changeCmdAuthKey,
                                        byte[] commandPtr,
                                        byte[] arEncryptedData,
                                        int dataSize) {
        // Same null rule as decryptPayload over four arrays; dataSize is narrowed to byte in the
        // same way.
        if((aes128key != null) &&
                (changeCmdAuthKey != null) &&
                (commandPtr != null) &&
                (arEncryptedData != null)) {
            return getInstance().DFBLZ5QH(aes128key,
                    changeCmdAuthKey,
                    commandPtr,
                    arEncryptedData,
                    (byte) dataSize);
        } else {
            FPLogger.w(logTag, "encryptPayloadJava() - Invalid parameter received, ignoring.");

            if(aes128key == null) {
                FPLogger.w(logTag, "encryptPayloadJava() - arFPPeripheralAes128Key: null");
            }

            if(changeCmdAuthKey == null) {
                FPLogger.w(logTag, "encryptPayloadJava() - arFPPeripheralChangeCmdAuthKey: null");
            }

            if(commandPtr == null) {
                FPLogger.w(logTag, "encryptPayloadJava() - arCommandPtr: null");
            }

            if(arEncryptedData == null) {
                FPLogger.w(logTag, "encryptPayloadJava() - rvEncryptedData: null");
            }
        }

        return null;
    }

    /**
     * No argument checks: the int flag goes straight to the native xg6pWrVD, and whatever array or
     * null it returns is passed back.
     */
    public static byte[] getAuthKey(int useNewEncryptionScheme) {
        return getInstance().xg6pWrVD(useNewEncryptionScheme);
    }

    /**
     * Only the key array is checked; the int flag is passed through unchanged.
     */
    public static byte[] getKeyRequestMessage(int useNewEncryptionScheme, byte[] rvChangeCmdAuthKey) {
        if(rvChangeCmdAuthKey != null) {
            return getInstance().egF6eUf4(useNewEncryptionScheme, rvChangeCmdAuthKey);
        } else {
            FPLogger.w(logTag, "getKeyRequestMessageJava() - Invalid parameter received, ignoring.");
            FPLogger.w(logTag, "getKeyRequestMessageJava() - arChangeCmdAuthKey: null");

            return null;
        }
    }

    /**
     * Like getAuthKey, a direct pass-through with no checks.
     */
    public static byte[] getKeyBlock(int useNewEncryptionScheme) {
        return getInstance().zv74JFW7(useNewEncryptionScheme);
    }

    public static byte[] getSessionKey(int useNewEncryptionScheme) {
        return getInstance().BJDGG6v8(useNewEncryptionScheme);
    }

    /**
     * Returns null with two warnings when uniqueKey is null; otherwise the native result is
     * returned as is.
     */
    public static byte[] prepareUniqueKey(byte[] uniqueKey) {
        if(uniqueKey != null) {
            return getInstance().Rr8rvPbr(uniqueKey);
        } else {
            FPLogger.w(logTag, "prepareUniqueKeyJava() - Invalid parameter received, ignoring.");
            FPLogger.w(logTag, "prepareUniqueKeyJava() - arUniqueInputKey: null");

            return null;
        }
    }


    /**
     * Native entry points bound through JNI to the library loaded above. They are private, so the
     * wrappers above are their only callers in this class.
     */
    private native FPFirmwareContent c3eWeqEV(byte []fwFileBuffer,
                                              byte []imgData,
                                              long lFileSize,
                                              byte []signature,
                                              byte swBankId,
                                              byte swImgId);

    private native byte[] LhbSZndQ(byte []aes128Key,
                                   byte []peripheralStateArray,
                                   byte []changeCmd,
                                   byte []encryptedDataPtr,
                                   byte iSize,
                                   boolean isNewEncryptionScheme);

    private native byte[] DFBLZ5QH(byte []aes128key,
                                   byte []changeCmdAuthKey,
                                   byte[] commandPtr,
                                   byte[] arEncryptedData,
                                   byte dataSize);

    private native byte [] xg6pWrVD(int useNewEncryptionScheme);

    private native byte [] egF6eUf4(int useNewEncryptionScheme,
                                    byte[] rvChangeCmdAuthKey);

    private native byte [] zv74JFW7(int useNewEncryptionScheme);

    private native byte [] BJDGG6v8(int useNewEncryptionScheme);

    private native byte [] Rr8rvPbr(byte[] uniqueKey);
}
