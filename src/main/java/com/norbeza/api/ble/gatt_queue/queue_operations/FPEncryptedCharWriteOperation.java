package com.norbeza.api.ble.gatt_queue.queue_operations;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.norbeza.api.ble.encryption.FPBLECrypto;
import com.norbeza.api.utilities.FPLogFilter;
import com.norbeza.api.utilities.FPUtilities;

import java.lang.ref.WeakReference;

/**
 * Sub-class of {@link FPCharWriteOperation} that manages writing an encrypted {@link BluetoothGattCharacteristic}.
 * The value is encrypted with the given {@link FPBLECrypto} object before it is written.
 */
public class FPEncryptedCharWriteOperation extends FPCharWriteOperation {

    private static final String TAG = FPEncryptedCharWriteOperation.class.getSimpleName();
    /**
     * Plaintext longer than this is rejected before encryption. For example, 16 bytes are passed
     * to encrypt and 17 fail.
     */
    private static final int FP_CRYPTO_AES_SIZE = 16;

    private WeakReference<FPBLECrypto> obEncryptorRef = null;

    /**
     * Constructor
     *
     * @param gatt           android.bluetooth.gatt object for the connected peripheral
     * @param e              the peripherals encryption object
     * @param characteristic the characteristic that you wish to write
     * @param obWriteData    the unencrypted data to be written
     */
    public FPEncryptedCharWriteOperation(BluetoothGatt gatt, FPBLECrypto e,
                                         BluetoothGattCharacteristic characteristic, byte[] obWriteData) {
        super(gatt, characteristic, obWriteData);
        obEncryptorRef = new WeakReference<>(e);
    }

    /**
     * Determines if the operation can handle a failure, which is the case when both an encryptor
     * reference and a value are present.
     *
     * @return boolean if there is an encryptor reference and a value
     */
    @Override
    public boolean handleFailure() {
        // obEncryptorRef is always set by the constructor, so this is true whenever a value
        // exists. A FAILED encrypted write therefore gets one retry from the queue.
        return obEncryptorRef != null && obValue != null;
    }

    /**
     * Encrypts the value and then issues a write command
     *
     * @return boolean the encrypted characteristic was successfully added to the stack or wasn't
     */
    @Override
    public boolean execute() {
        boolean result;
        // A null or oversized value is marked FAILED without starting the clock. The false return
        // still makes the queue clear.
        if (obValue == null) {
            FPLogFilter.e(TAG, "Value is null");
            operationFailed();
            result = false;
        } else if (obValue != null && obValue.length > FP_CRYPTO_AES_SIZE) {
            FPLogFilter.e(TAG, "Value is incorrect size : " + obValue.length);
            operationFailed();
            result = false;
        } else {
            // obValue holds the ciphertext only while super.execute runs and is restored
            // afterwards. A retry therefore encrypts the plaintext again, not the ciphertext.
            byte[] origin = obValue;
            obValue = obEncryptorRef.get().encrypt(obValue);
            if (obValue == null) {
                FPLogFilter.e(TAG, "Failed to encrypt data");
                operationFailed();
                obValue = origin;
                result = false;
            } else {
                // Logs the plaintext as hex, not the bytes actually sent.
                printWrite(origin);
                // Marks the operation started and writes obValue, which is the ciphertext at this
                // point.
                result = super.execute();
                obValue = origin;
            }
        }
        return result;
    }

    /**
     * Logs the unencrypted value being written
     *
     * @param unencrypted the characteristic data to be written as a byte array
     */
    private void printWrite(byte[] unencrypted) {
        String value = FPUtilities.byteArrayToHex(unencrypted);
        FPLogFilter.i(TAG, "Writing characteristic with a value of " +
                value);
    }
}
