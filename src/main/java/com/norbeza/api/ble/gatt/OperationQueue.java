/*
 * Runs GATT operations one at a time from a deque, working only on the head. Every entry point
 * ends in processQueue: adding an operation, reporting one finished, and the timer firing.
 * processQueue dispatches a WAITING head through the callback and cancels an IN_PROGRESS head that
 * has timed out. It removes a head in a terminal status and then processes the next one. The timer
 * is restarted whenever the head stays queued, so the head is checked again later even if no other
 * call arrives.
 */
package com.norbeza.api.ble.gatt;

import com.norbeza.api.ble.gatt.operation.GattOperation;
import com.norbeza.api.ble.gatt.queue.OperationCallback;
import com.norbeza.api.ble.peripheral.FPBasePeripheral;
import com.norbeza.api.utilities.FPLogger;
import com.norbeza.api.utilities.FPTimer;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * A gatt operation queue that handles the execution of queued gatt operations.
 * Operations that stay in progress for too long are cancelled.
 */
public class OperationQueue {

	private static final String TAG = OperationQueue.class.getSimpleName();

	/**
	 * Its expiry re-runs processQueue, which is the only way a timed-out head is noticed when no
	 * finish report comes in.
	 */
	private TimeoutTimer timer;

	private OperationCallback listener = null;

	public OperationQueue(OperationCallback arListener) {
		listener = arListener;

		timer = new TimeoutTimer();
	}

	private LinkedBlockingDeque<GattOperation> operations = new LinkedBlockingDeque<>();

	/**
	 * Removes the head only if it reached a terminal status, then runs another pass, which can
	 * recurse back here for the next terminal head. On an empty queue it returns null without
	 * processing.
	 */
	private GattOperation removeHead() {
		GattOperation lGattOperation = operations.peek();

		if (lGattOperation == null) {
			FPLogger.e(TAG, "Trying to remove an operation from an empty queue");
			return lGattOperation;
		}

		GattOperation.Status lStatus = lGattOperation.getStatus();
		if (lStatus == GattOperation.Status.FINISHED || lStatus == GattOperation.Status.CANCELLED || lStatus == GattOperation.Status.FAILED) {
			operations.remove(lGattOperation);
		} else {
			FPLogger.e(TAG, "Error! Trying to remove operation that is not finished. Status: " + lStatus + " with address " + lGattOperation.hashCode());
		}

		processQueue();

		return lGattOperation;

	}

	private void processQueue() {
		// Stopped at the start of every pass so at most one expiry is pending; it is started again
		// only at the end of a pass that keeps the head.
		timer.stop();

		if (operations.isEmpty()) {
			listener.operationQueueEmptied();
			return;
		}

		GattOperation lOperation = operations.peek();
		if (lOperation == null) {
			if (!operations.isEmpty()) {
				removeHead();
			}
			return;
		}
		GattOperation.Status lStatus = lOperation.getStatus();

		switch (lStatus) {
			// The head stays WAITING unless the listener calls start(), so such a head is executed
			// again on each later timer expiry.
			case WAITING: {
				int lOperationStatus = listener.executeGattOperation(lOperation);

				// The listener has already started the head, so a later timer expiry times it out and
				// cancels it.
				if (lOperationStatus == FPBasePeripheral.EXECUTE_GATT_OPERATION_FAILURE) {
					FPLogger.w(TAG, "GATT Operation returned false");
				} else if (lOperationStatus == FPBasePeripheral.EXECUTE_GATT_OPERATION_GATT_NULL) {
					// Cancelled rather than removed here; the timer started below brings the next
					// pass, which removes it as CANCELLED.
					lOperation.cancel();
				}
				break;
			}
			case IN_PROGRESS: {
				// Example: a head started at t and checked at t+3600 ms is cancelled and reported;
				// the following pass removes it as CANCELLED.
				if (lOperation.isTimedOut()) {
					FPLogger.w(TAG, "Operation timed out with address " + lOperation.hashCode());

					listener.operationTimedOut(lOperation.getType());
					lOperation.cancel();
				}
				break;
			}
			case CANCELLED: {
				removeHead();
				return;
			}
			case FAILED: {
				// fail() marks the head CANCELLED; the fall-through then removes it like a
				// finished operation.
				lOperation.fail();
				// Fall through
			}
			case FINISHED: {
				removeHead();
				return;
			}
		}

		// Reached only when the head stays queued; the terminal cases return after removeHead,
		// which has already run its own pass.
		timer.start();
	}

	/**
	 * Returns the size counting the new operation, taken before the pass runs and possibly removes
	 * terminal heads.
	 */
	public final int addOperation(GattOperation arOperation) {
		operations.add(arOperation);
		int lSize = operations.size();
		processQueue();
		return lSize;
	}

	/**
	 * A type mismatch is only reported; the head is still marked finished if it is IN_PROGRESS. A
	 * head in any other status is left as is, but the pass still runs.
	 */
	public final GattOperation operationFinished2(GattOperation.Type pType) {
		GattOperation lGattOperation = operations.peekFirst();
		if (lGattOperation != null) {
			if (lGattOperation.getType() != pType) {
				FPLogger.e(TAG, "Operation of finished type " + pType + " doesn't match peek with type " + lGattOperation.getType());
				listener.operationsDidNotMatch();
			}
			if (lGattOperation.getStatus() == GattOperation.Status.IN_PROGRESS) {
				lGattOperation.finish();
			} else {
				FPLogger.w(TAG, "Cannot mark operation of status " + lGattOperation.getStatus() + " as finished");
			}
			processQueue();
		}

		// Reported here only when no operation was queued; processing reports an emptied queue
		// itself.
		if (lGattOperation == null)
			listener.operationQueueEmptied();

		return lGattOperation;
	}

	/**
	 * Drops every operation, including one in progress, without changing its status; a pending
	 * timer expiry then finds the queue empty and reports it emptied again.
	 */
	public final void clearQueue() {
		operations.clear();
		listener.operationQueueEmptied();
	}

	/**
	 * The new head is dispatched at once if WAITING, and the previous head is no longer the one
	 * checked for timeout until it is at the front again.
	 */
	public final void addOperationAtFront(GattOperation pOperation) {
		operations.addFirst(pOperation);
		processQueue();
	}

	private final class TimeoutTimer extends FPTimer {
		TimeoutTimer() {
			super(4000L);
		}

		@Override
		protected final void timerExpired() {
			processQueue();
		}
	}
}
