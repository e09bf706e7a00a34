package com.norbeza.api.ble.gatt_queue;

import android.os.DeadObjectException;

import com.norbeza.api.ble.gatt_queue.interfaces.FPOperationInterface;
import com.norbeza.api.ble.gatt_queue.interfaces.FPOperationListener;
import com.norbeza.api.ble.gatt_queue.queue_operations.FPCharReadOperation;
import com.norbeza.api.ble.gatt_queue.queue_operations.FPEncryptedCharWriteOperation;
import com.norbeza.api.ble.gatt_queue.queue_operations.FPGattOperation;
import com.norbeza.api.utilities.FPLogFilter;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The Gatt operation queue performs {@link FPGattOperation} objects in an asynchronous manner.  If
 * an operation gets added to the queue it begins the {@link RequestRunnable} task.  That task keeps
 * polling the head of the queue while the operation queue is not empty.
 */
public class FPGattOperationQueue implements FPOperationListener {

    private static final String TAG = FPGattOperationQueue.class.getSimpleName();

    /**
     * Held weakly so the queue does not keep its owner alive. Every callback calls get() directly,
     * so the owner must stay reachable while operations are queued.
     */
    private WeakReference<FPOperationInterface> obOperationRef;

    /**
     * The head is the current operation. It stays in place while it runs and is removed only once
     * it is FINISHED, CANCELLED or FAILED. addFirst is used only to put a read ahead of a failed
     * encrypted write.
     */
    private LinkedBlockingDeque<FPGattOperation> obGattOperationQueue =
            new LinkedBlockingDeque<FPGattOperation>();

    /**
     * A single thread runs RequestRunnable, CancelAllRunnable and ClearQueueRunnable one at a
     * time. operationFinished and synchronizeEncryptionDueToWriteFailure touch the deque from the
     * caller's thread and rely on the deque's own thread safety.
     */
    private ScheduledExecutorService obExecutor;

    private RequestRunnable obRequestRunnable;
    /**
     * The one pending delayed check. Each run cancels it first, so at most one delayed check is
     * outstanding.
     */
    private ScheduledFuture obPollingTask;

    /* Gatt operation queue constructor

    @param gattQueueRef the interface notified about queue events
     */
    public FPGattOperationQueue(FPOperationInterface gattQueueRef) {
        obOperationRef = new WeakReference<>(gattQueueRef);
        obRequestRunnable = new RequestRunnable();
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        // An idle worker thread ends after the keep-alive, so an abandoned queue does not hold one.
        executor.setKeepAliveTime(FPGattOperation.GATT_OPERATION_TIMEOUT + 500,
                TimeUnit.MILLISECONDS);
        executor.allowCoreThreadTimeOut(true);
        obExecutor = executor;
    }

    /* Runnable that starts an operation if there are any operations to be performed.  If there aren't
    any it will stop the queue until there is another operation to be performed.
     */
    private class RequestRunnable implements Runnable {
        @Override
        public void run() {
            // Any run, submitted or delayed, replaces the pending check. cancel(false) does not
            // interrupt, and a task that is already running is this one.
            if (obPollingTask != null) {
                obPollingTask.cancel(false);
            }
            if (!obGattOperationQueue.isEmpty()) {
                // Peek to see if there is a GATT operation
                FPGattOperation operation = obGattOperationQueue.peek();
                // The queue was non-empty a moment ago. Another thread can empty it between
                // isEmpty() and peek().
                if (operation == null) {
                    FPLogFilter.d(TAG, "Gatt operation queue null");
                    if (!obGattOperationQueue.isEmpty()) {
                        removeOperationFromQueue();
                    }
                } else {
                    // There is a current Gatt operation
                    switch (operation.getStatus()) {
                        case IN_PROGRESS:
                            FPLogFilter.d(TAG, "Operation in progress with " +
                                    "type " + operation.toString());
                            // The age is measured from operationStarted. A head older than 3500 ms
                            // is marked CANCELLED, and a later run removes it through the
                            // CANCELLED case.
                            if (operation.didTimeout()) {
                                FPLogFilter.w(TAG, "Operation timed out with address " +
                                        operation.hashCode());
                                obOperationRef.get().operationTimedOut(operation.getType());
                                operation.operationCancelled();
                            }
                            break;
                        case WAITING:
                            FPLogFilter.d(TAG, "Operation waiting with type " +
                                    operation.toString());
                            try {
                                // Never taken; lets the catch clause below compile
                                if (false) {
                                    throw (DeadObjectException) null;
                                }
                                // GATT Operation is waiting to be executed
                                if (!operation.execute()) {
                                    // Error executing operation
                                    FPLogFilter.w(TAG, "GATT Operation returned false");
                                    // The stack refused the request. The whole queue is cleared
                                    // rather than retried, and the clear runs later on the
                                    // executor.
                                    obOperationRef.get().operationFailedToExecuteAtStackLevel
                                            (operation.getType());
                                    clearQueue();
                                    break;
                                }
                            } catch (DeadObjectException e) {
                                // Bluetooth stack crashed...
                                obOperationRef.get().exceptionWhileExecuting(e);
                                // Returning skips the delayed check. The queued clear finishes the
                                // job.
                                clearQueue();
                                return;
                            }
                            break;
                        case FINISHED:
                            FPLogFilter.d(TAG, "Operation finished with type " +
                                    operation.toString() + " with address " + operation
                                    .hashCode());
                            // removeOperationFromQueue submits the next run itself, so no delayed
                            // check is scheduled here.
                            removeOperationFromQueue();
                            return;
                        case CANCELLED:
                            FPLogFilter.d(TAG, "Operation cancelled with type " +
                                    operation.toString() + " with address " + operation
                                    .hashCode());
                            removeOperationFromQueue();
                            return;
                        case FAILED:
                            // The base handleFailure marks the operation CANCELLED and returns
                            // false. Only an encrypted write with a value returns true here.
                            if (operation.handleFailure()) {
                                FPLogFilter.d(TAG, "Handling failed operation with type " +
                                        operation.toString());

                                // On the first failure retry() resets the head to WAITING and the
                                // next run executes the same object again. On the second failure
                                // retry() sets CANCELLED, and the head is removed below.
                                if (operation.retry()) {
                                    processNextOperation();
                                    return;
                                }
                            }
                            FPLogFilter.d(TAG, "Operation finished with type " +
                                    operation.toString() + " with address " + operation
                                    .hashCode());
                            removeOperationFromQueue();
                            return;
                        default:
                            break;
                    }
                    // Reached for WAITING, IN_PROGRESS and unlisted statuses. The check runs again
                    // at 3500 + 500 = 4000 ms, so a reply that never arrives still hits the
                    // timeout branch.
                    obPollingTask = obExecutor.schedule(obRequestRunnable, FPGattOperation
                            .GATT_OPERATION_TIMEOUT + 500, TimeUnit.MILLISECONDS);
                }
            } else {
                // If queue is empty, the service can be notified that the queue is empty
                FPLogFilter.v(TAG, "Queue is empty");
                // Fires on every run that finds the queue empty, including the run right after the
                // last removal.
                obOperationRef.get().operationQueueEmptied();
            }
        }
    }

    /* Removes the operation at the head of the queue if it is finished, cancelled or failed.
    */
    private void removeOperationFromQueue() {
        // Only a head in a terminal state is removed. Any other head is left in place, but the
        // queue is still kicked so the next run handles it by its status.
        FPGattOperation operation = obGattOperationQueue.peek();
        if (operation == null) {
            FPLogFilter.e(TAG, "Trying to remove an operation from an empty queue");
            return;
        }
        FPGattOperation.GATT_OPERATION_STATUS status = operation.getStatus();
        if (status == FPGattOperation.GATT_OPERATION_STATUS.FINISHED ||
                status == FPGattOperation.GATT_OPERATION_STATUS.CANCELLED ||
                status == FPGattOperation.GATT_OPERATION_STATUS.FAILED
                ) {
            FPLogFilter.v(TAG, "Removed operation from queue: " + operation.toString());
            // Removes the peeked object rather than polling. A read pushed to the front in the
            // meantime is not the one dropped.
            obGattOperationQueue.remove(operation);
        } else {
            FPLogFilter.e(TAG, "Error! Trying to remove operation that is not finished." +
                    " Status: " + status + " with address " + operation.hashCode());
        }
        processNextOperation();
    }

    /* Adds a specific operation to the end of the queue and triggers processing of the queue.

    @param operation FPGattOperation
    @return the queue size after adding the operation
     */
    private int addOperationToQueue(FPGattOperation operation) {
        obGattOperationQueue.add(operation);
        FPLogFilter.d(TAG, "addOperationToQueue() called of type " +
                operation.getClass().getSimpleName() + " with queue size " +
                obGattOperationQueue.size());
        // This is only a snapshot. Other threads and the submitted run can change the size before
        // it is returned.
        int retVal = obGattOperationQueue.size();
        processNextOperation();
        return retVal;
    }

    /* Adds an operation to the queue
    @param operation FPGattOperation
     */
    @Override
    public void addOperation(FPGattOperation operation) {
        addOperationToQueue(operation);
    }

    /* runs the request runnable to let it know to process the next operation on the queue
     */
    private void processNextOperation() {
        // Runs execute one at a time on the executor. Extra submissions only re-inspect the head
        // by its status.
        obExecutor.submit(obRequestRunnable);
    }

    /* When the operation is done, marks the head operation as finished and processes the queue
    @param operation GATT_OPERATION enum
     */
    @Override
    public void operationFinished(FPGattOperation.GATT_OPERATION operation) {
        // Runs on the caller's thread. A completion is matched only against the head; a type
        // mismatch is reported, but an IN_PROGRESS head is still marked finished.
        FPGattOperation gattOp = obGattOperationQueue.peekFirst();
        if (gattOp != null) {

            FPLogFilter.d(TAG, "operationFinished() called with address " + gattOp.hashCode() +
                    " of type " + gattOp.toString() + " and enum type " + operation.getName());
            if (gattOp.getType() != operation) {
                FPLogFilter.e(TAG, "Operation of finished type " + operation.getName() +
                        " doesn't match peek with type " + gattOp.getType().getName());
                obOperationRef.get().operationsDidNotMatch();
            }

            if (gattOp.getStatus() == FPGattOperation.GATT_OPERATION_STATUS.IN_PROGRESS) {
                gattOp.operationFinished();
            } else {
                FPLogFilter.w(TAG, "Cannot mark operation of status " + gattOp.getStatus() + " as " +
                        "finished");
            }
            processNextOperation();
        }
        int queueSize = obGattOperationQueue.size();
        FPLogFilter.v(TAG, "queue size " + queueSize);
        // The finished head stays in the deque until the submitted run removes it. A size of 1
        // therefore means nothing else is waiting.
        if (queueSize <= 1) {
            obOperationRef.get().operationQueueEmptied();
        }
    }

    /* Marks all queued operations as cancelled if the head operation is still WAITING, otherwise
    clears the queue.
     */
    @Override
    public void cancelAll() {
        // Submitted to the executor, so it runs after any RequestRunnable runs that are already
        // queued.
        obExecutor.submit(new CancelAllRunnable());
    }

    private class CancelAllRunnable implements Runnable {
        @Override
        public void run() {
            FPLogFilter.i(TAG, "cancelling all messages");
            FPGattOperation operation = obGattOperationQueue.peekFirst();
            if (operation != null) {
                // If the head has started or ended, everything is cleared. If it is still WAITING,
                // every entry is marked CANCELLED and later runs remove them one at a time.
                // operationQueueEmptied is reported before those removals finish.
                if (operation.getStatus() != FPGattOperation.GATT_OPERATION_STATUS.WAITING) {
                    clearQueue();
                } else {
                    // Works on a snapshot. Operations added after it stay WAITING and are
                    // executed.
                    FPGattOperation[] array = obGattOperationQueue.toArray(new FPGattOperation
                            [obGattOperationQueue.size()]);
                    for (FPGattOperation op : array) {
                        op.operationCancelled();
                    }
                    obOperationRef.get().operationQueueEmptied();
                    processNextOperation();
                }
            }
        }
    }

    private class ClearQueueRunnable implements Runnable {
        @Override
        public void run() {
            FPLogFilter.i(TAG, "clearQueue called. Removing " + obGattOperationQueue.size() +
                    " operations");
            obGattOperationQueue.clear();
            obOperationRef.get().operationQueueEmptied();
        }
    }

    /* clears all of the operations from the queue
     */
    @Override
    public void clearQueue() {
        // With an empty queue nothing is submitted and operationQueueEmptied is not called. The
        // clear runs later, so operations added in between are dropped too.
        if (obGattOperationQueue.size() > 0) {
            obExecutor.submit(new ClearQueueRunnable());
        }
    }

    /* Synchronizes the encryption when an encrypted write at the head of the queue failed. Adds a
    read operation to the front of the queue and marks the failed write as failed.

    @param char_read_op the read operation to perform first
     */
    public void synchronizeEncryptionDueToWriteFailure(FPCharReadOperation char_read_op) {
        // Expects the failed encrypted write at the head. The read goes in front and then the
        // write is marked FAILED. After the read finishes, the write reaches the head as FAILED
        // and gets its one retry, which encrypts again.
        FPGattOperation gattOp = obGattOperationQueue.peekFirst();

        if (gattOp != null) {
            if (gattOp instanceof FPEncryptedCharWriteOperation) {
                FPLogFilter.i(TAG, "Key out of sync. Will start read request");
                obGattOperationQueue.addFirst(char_read_op);
                gattOp.operationFailed();
                processNextOperation();
                obOperationRef.get().operationsDidNotMatch();
            } else {
                FPLogFilter.e(TAG, "Queue sync error");
            }
        }
    }
}
