package com.norbeza.api.ble.gatt_queue.queue_operations;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;

import java.lang.ref.WeakReference;

/**
 * Sub-class of {@link FPGattOperation} that manages writing a {@link BluetoothGattDescriptor} to peripheral.
 * The descriptor parameter will be the descriptor that you wish to write to the peripheral.
 */
public class FPDescWriteOperation extends FPGattOperation {

    private WeakReference<BluetoothGattDescriptor> obDescriptorRef;

    /**
     * Stored as given, with no copy and no null check, and handed to setValue unchanged.
     */
    private byte[] obValue;

    /**
     * Gatt Descriptor write operation constructor
     *
     * @param gatt        android.bluetooth.gatt object for the peripheral
     * @param descriptor  The descriptor that you wish to write
     * @param obWriteData The data to be written as a byte array
     */
    public FPDescWriteOperation(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                byte[] obWriteData) {
        super(gatt);
        obDescriptorRef = new WeakReference<>(descriptor);
        obValue = obWriteData;
    }

    /**
     * Writes to the descriptor
     *
     * @return boolean the description was successfully added to the stack or wasn't
     */
    @Override
    public boolean execute() {
        super.execute();
        // The order matters. The value must be set on the descriptor before writeDescriptor, which
        // sends the descriptor's current value.
        obDescriptorRef.get().setValue(obValue);
        return obGattRef.get().writeDescriptor(obDescriptorRef.get());
    }

    /**
     * Returns a string representation of the class and descriptor uuid
     *
     * @return String the name of the class
     */
    @Override
    public String toString() {
        return getName() + " UUID " + obDescriptorRef.get().getUuid() + super.toString();
    }

    /**
     * Returns the name of the Gatt operation
     *
     * @return String the name of the Gatt operation
     */
    @Override
    public String getName() {
        return GATT_OPERATION.DESCRIPTOR_WRITE.getName();
    }

    /**
     * Returns the operation type as defined by the {@link FPGattOperation} class
     *
     * @return the operation type
     */
    @Override
    public FPGattOperation.GATT_OPERATION getType() {
        return GATT_OPERATION.DESCRIPTOR_WRITE;
    }
}
