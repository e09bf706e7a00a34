package com.norbeza.api.ble.gatt_queue.queue_operations;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.norbeza.api.utilities.FPLogFilter;

import java.lang.ref.WeakReference;

/**
 * Sub-class of {@link FPGattOperation} that manages writing a {@link BluetoothGattCharacteristic} to
 * peripheral.  The characteristic parameter will be the characteristic that you wish to write and it can be of any type.
 * If the characteristic needs to be encrypted you can instead use {@link FPEncryptedCharWriteOperation}.
 */
public class FPCharWriteOperation extends FPGattOperation {

    private static final String TAG = FPCharWriteOperation.class.getSimpleName();

    /**
     * Protected so the encrypted subclass can swap in ciphertext around execute and restore the
     * plaintext afterwards.
     */
    protected byte[] obValue;

    protected WeakReference<BluetoothGattCharacteristic> obCharacteristicRef;

    /**
     * Gatt Character write operation constructor
     *
     * @param gatt              android.bluetooth.gatt object for the peripheral
     * @param characteristic    The data to be written as a byte array
     * @param obWriteCharacteristic bluetooth characteristic
     */
    public FPCharWriteOperation(BluetoothGatt gatt,
                                BluetoothGattCharacteristic obWriteCharacteristic, byte[] characteristic) {
        super(gatt);
        obCharacteristicRef = new WeakReference<>(obWriteCharacteristic);
        // The array is stored, not copied. Changes the caller makes before execute are what gets
        // written.
        obValue = characteristic;
    }

    /**
     * Writes characteristic to Gatt stack
     *
     * @return boolean the characteristic was successfully added to the stack or wasn't
     */
    @Override
    public boolean execute() {
        super.execute();
        // Status is already IN_PROGRESS here, so a null value returns false with the clock
        // running. The queue then reports a stack-level failure and clears.
        if (obValue == null) {
            FPLogFilter.w(TAG, "Returning false because value is null");
            return false;
        } else {
            // The value is staged on the characteristic object before the write.
            // writeCharacteristic sends whatever value that object holds at this moment.
            obCharacteristicRef.get().setValue(obValue);
            return obGattRef.get().writeCharacteristic(obCharacteristicRef.get());
        }
    }

    /**
     * Returns a string representation of the class and character uuid
     *
     * @return String the name of the class
     */
    @Override
    public String toString() {
        return getName() + " UUID " + obCharacteristicRef.get().getUuid() + super.toString();
    }

    /**
     * Returns the name of the Gatt operation
     *
     * @return String the name of the Gatt operation
     */
    @Override
    public String getName() {
        return FPGattOperation.GATT_OPERATION.CHARACTERISTIC_WRITE.getName();
    }

    /**
     * Returns the operation type as defined by the {@link FPGattOperation} class
     *
     * @return the operation type
     */
    @Override
    public FPGattOperation.GATT_OPERATION getType() {
        return FPGattOperation.GATT_OPERATION.CHARACTERISTIC_WRITE;
    }
}
