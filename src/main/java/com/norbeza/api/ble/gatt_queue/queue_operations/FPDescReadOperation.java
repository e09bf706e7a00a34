package com.norbeza.api.ble.gatt_queue.queue_operations;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;

import java.lang.ref.WeakReference;

/**
 * Sub-class of {@link FPGattOperation} that manages reading a {@link BluetoothGattDescriptor} from the connected peripheral.
 * The descriptor parameter will be the descriptor that you wish to read from the peripheral.
 */
public class FPDescReadOperation extends FPGattOperation {

    /**
     * Held weakly, and execute and toString call get() directly. The caller must keep the
     * descriptor reachable until the operation is removed.
     */
    private WeakReference<BluetoothGattDescriptor> obDescriptorRef;

    /**
     * Gatt Descriptor read operation constructor
     *
     * @param gatt       GATT object for the connected peripheral
     * @param descriptor The descriptor to read
     */
    public FPDescReadOperation(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
        super(gatt);

        obDescriptorRef = new WeakReference<>(descriptor);
    }

    /**
     * Calls the Gatt stacks readDescriptor() method to get descriptor UUID value.  This method will return
     * true if it started the operation or false if it is unsuccessful starting the operation.
     *
     * @return boolean Indicates if the descriptor has been added to the stack
     */
    @Override
    public boolean execute() {
        // Marks IN_PROGRESS and starts the clock first, so the status is set even when
        // readDescriptor refuses the request.
        super.execute();
        // A false return makes the queue report a stack-level failure and clear every queued
        // operation, not just this one.
        return obGattRef.get().readDescriptor(obDescriptorRef.get());
    }

    /**
     * Returns a description of the operation description UUID
     *
     * @return String the UUID for the description
     */
    @Override
    public String toString() {
        // Dereferences the descriptor. The queue calls toString in most of its log lines.
        return getName() + " UUID " + obDescriptorRef.get().getUuid() + super.toString();
    }

    /**
     * Returns the operation name of the read description as defined by the {@link FPGattOperation} class
     *
     * @return String the operation name
     */
    @Override
    public String getName() {
        return FPGattOperation.GATT_OPERATION.DESCRIPTOR_READ.getName();
    }

    /**
     * Returns the operation type of the read description as defined by the {@link FPGattOperation} class
     *
     * @return the operation enum type
     */
    @Override
    public FPGattOperation.GATT_OPERATION getType() {
        return FPGattOperation.GATT_OPERATION.DESCRIPTOR_READ;
    }
}
