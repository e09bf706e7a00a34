/*
 * Holds one queued GATT request: its target UUID, its type, an optional value and a status that
 * the queue reads to decide whether to dispatch, time out or remove it. The status starts as
 * WAITING, start() moves it to IN_PROGRESS and records the start time that isTimedOut measures
 * from, and finish() or cancel() end it.
 */
package com.norbeza.api.ble.gatt.operation;

import java.util.UUID;

/**
 * A queued Gatt operation.
 */
public class GattOperation {

	private static final String TAG = GattOperation.class.getSimpleName();

	private OperationExecutedListener executedListener;

	public final void setExecutedListener(OperationExecutedListener pListener) {
		executedListener = pListener;
	}

	public final OperationExecutedListener getExecutedListener() {
		return executedListener;
	}


	public enum Status {
		WAITING,
		IN_PROGRESS,
		FINISHED, FAILED, CANCELLED
	}

	public enum Type {
		CHARACTERISTIC_WRITE, CHARACTERISTIC_READ, DESCRIPTOR_WRITE, DESCRIPTOR_READ
	}

	public interface OperationExecutedListener {
		void gattOperationExecuted(String arCharacteristicUuid, String arDescriptorUuid, byte[] arValue, boolean arSuccess, int pHashCode);
	}

	private Status status;

	private boolean dispatched;

	public final Status getStatus() {
		return status;
	}

	public final boolean isDispatched() {
		return dispatched;
	}

	public final void setDispatched(boolean dispatched) {
		this.dispatched = dispatched;
	}

	private final Type type;

	public final Type getType() {
		return type;
	}

	private final UUID uuid;

	public final UUID getUuid() {
		return uuid;
	}

	private long startTime;
	private final byte[] value;
	private int retryCount;

	public final byte[] getValue() {
		return value;
	}

	public GattOperation(UUID arUUID, Type pType, byte[] pValue) {
		uuid = arUUID;
		type = pType;
		value = pValue;
		startTime = 0;
		retryCount = 0;
		status = Status.WAITING;
	}

	public GattOperation(UUID arUUID, Type pType) {
		this(arUUID, pType, null);
	}

	public final void start() {
		status = Status.IN_PROGRESS;
		startTime = System.currentTimeMillis();
	}

	public final void finish() {
		status = Status.FINISHED;
		// With startTime reset to 0, isTimedOut reports true for a finished operation; the queue
		// checks timeouts only on IN_PROGRESS heads.
		startTime = 0;
	}

	public final void cancel() {
		status = Status.CANCELLED;
	}

	public final boolean fail() {
		// Records the failure as CANCELLED, not FAILED, and returns false in every case.
		cancel();

		return false;
	}

	public final boolean isTimedOut() {
		// Example: started at t and checked at t+3600 gives 3600 > 3500, so it is timed out.
		// Before start() the start time is 0, so the result is true.
		return (System.currentTimeMillis() - startTime) > 3500L;
	}

	@Override
	public String toString() {
		// The address is Object's identity hash code, the same value the queue prints in its logs
		// to tell operations apart.
		return "type " + type + " address: " + this.hashCode();
	}
}
