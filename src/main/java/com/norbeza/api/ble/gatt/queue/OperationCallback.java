package com.norbeza.api.ble.gatt.queue;

import com.norbeza.api.ble.gatt.operation.GattOperation;

/**
 * Operation callback, used to pass events from a gatt queue.
 */
public interface OperationCallback {

	/**
	 * Notify that the operation timed out.
	 *
	 * @param arType Operation type.
	 */
	void operationTimedOut(GattOperation.Type arType);

	/**
	 * Notify that the operations did not match.
	 */
	void operationsDidNotMatch();

	/** Notify that the ooperation queue is empty. */
	void operationQueueEmptied();

	/**
	 * Executes the given gatt operation.
	 *
	 * @param arOperation Gatt operation.
	 * @return Result code of the execution.
	 */
	int executeGattOperation(GattOperation arOperation);

}
