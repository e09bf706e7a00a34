package com.norbeza.api.ble.gatt_queue.interfaces;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.DeadObjectException;

import com.norbeza.api.ble.gatt_queue.queue_operations.FPGattOperation;

/**
 * Interface for the Gatt operation queue.  Operations can be added through it and the queue
 * reports its events through these functions.
 */
public interface FPOperationInterface {
    int FP_GATT_ADD_OPERATION_TO_QUEUE_FAILURE = -1;

    void addReadCharacteristic(BluetoothGattCharacteristic characteristic);

    void addWriteCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data);

    void addWriteDescriptor(BluetoothGattDescriptor descriptor, byte[] value);

    void addReadDescriptor(BluetoothGattDescriptor descriptor);

    /**
     * May be called from the queue's executor thread or from the thread that calls
     * operationFinished, and may fire more than once for one drain.
     */
    void operationQueueEmptied();

    void operationsDidNotMatch();

    void operationFailedToExecuteAtStackLevel(FPGattOperation.GATT_OPERATION operation);

    void operationFailed();

    void operationTimedOut(FPGattOperation.GATT_OPERATION operation);

    /**
     * Receives the exception raised during execute. The queue clears itself right after.
     */
    void exceptionWhileExecuting(DeadObjectException e);
}
