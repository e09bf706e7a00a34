package com.norbeza.api.ble.gatt_queue.interfaces;

import com.norbeza.api.ble.gatt_queue.queue_operations.FPGattOperation;

/* Operation listener interface that allows operations to be added or removed from the queue
 */
public interface FPOperationListener {

    void addOperation(FPGattOperation operation);

    /**
     * The type should match the queue head. A mismatch is reported through operationsDidNotMatch.
     */
    void operationFinished(FPGattOperation.GATT_OPERATION operation);

    void cancelAll();

    void clearQueue();
}
