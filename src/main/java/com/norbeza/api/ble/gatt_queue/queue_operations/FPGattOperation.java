package com.norbeza.api.ble.gatt_queue.queue_operations;

import android.bluetooth.BluetoothGatt;

import com.norbeza.api.utilities.FPLogFilter;

import java.lang.ref.WeakReference;

/**
 * Abstract Gatt Operation, each operation is performed after the previous operation is performed.  This
 * class has subclasses that implement specific types of operations in Gatt (ie. read, write).
 */
public abstract class FPGattOperation {

    /**
     * In milliseconds. The queue re-checks at this plus 500, which is 4000 ms.
     */
    public static final long GATT_OPERATION_TIMEOUT = 3500;

    private static final String TAG = FPGattOperation.class.getSimpleName();

    protected WeakReference<BluetoothGatt> obGattRef;
    /**
     * Zero when not running. Against zero, didTimeout is true for any current clock, so it is
     * meaningful only while IN_PROGRESS.
     */
    private long obStartTime;
    /**
     * Counts retries already used. retry() allows one.
     */
    private int obRetryCount;
    private GATT_OPERATION_STATUS obOperationStatus;

    /**
     * Gatt Operation Constructor
     *
     * @param gattRef android.bluetooth.gatt object for the peripheral
     */
    public FPGattOperation(BluetoothGatt gattRef) {
        FPLogFilter.v(TAG, "Creating new GATT operation with address " + this.hashCode());
        obGattRef = new WeakReference<>(gattRef);
        obStartTime = 0;
        obRetryCount = 0;
        obOperationStatus = GATT_OPERATION_STATUS.WAITING;
    }

    public GATT_OPERATION_STATUS getStatus() {
        return obOperationStatus;
    }

    /**
     * Called when the operation is started
     */
    public void operationStarted() {
        obOperationStatus = GATT_OPERATION_STATUS.IN_PROGRESS;
        obStartTime = System.currentTimeMillis();
    }

    /**
     * Called when the operation is finished
     */
    public void operationFinished() {
        obOperationStatus = GATT_OPERATION_STATUS.FINISHED;
        obStartTime = 0;
    }

    /**
     * Called when the operation fails
     */
    public void operationFailed() {
        obOperationStatus = GATT_OPERATION_STATUS.FAILED;
        obStartTime = 0;
    }

    /**
     * Called when the operation is cancelled
     */
    public void operationCancelled() {
        // Unlike finished and failed, this leaves obStartTime as it was.
        obOperationStatus = GATT_OPERATION_STATUS.CANCELLED;
    }

    /**
     * Determines if the operation can handle a failure; the base operation is cancelled instead
     *
     * @return boolean false
     */
    public boolean handleFailure() {
        // The base operation cannot recover. Marking it CANCELLED lets the queue remove it, and
        // returning false means retry() is never called.
        operationCancelled();
        return false;
    }

    /**
     * Determines if the operation has been running longer than {@link #GATT_OPERATION_TIMEOUT}
     *
     * @return boolean
     */
    public boolean didTimeout() {
        // Strictly greater. For example, started at t and checked at t+3500 gives false, and
        // checked at t+3501 gives true.
        return System.currentTimeMillis() - obStartTime > GATT_OPERATION_TIMEOUT;
    }

    /**
     * Determines if there are still attempts to retry the operation
     */
    public boolean retry() {
        boolean result = true;
        // The first call resets to WAITING, sets the count to 1 and returns true. The second call
        // sets CANCELLED and returns false, so an operation runs at most twice.
        if (obRetryCount < 1) {
            obOperationStatus = GATT_OPERATION_STATUS.WAITING;
            obStartTime = 0;
            obRetryCount++;
        } else {
            obOperationStatus = GATT_OPERATION_STATUS.CANCELLED;
            result = false;
        }
        return result;
    }

    /**
     * Gatt operation class executes when the operation is next in the queue.
     * Marks the operation as started.
     *
     * @return boolean
     */
    public boolean execute() {
        // Dereferences the gatt object and its device. Both must still be reachable when the
        // operation runs.
        FPLogFilter.i(TAG, "super.execute() called for " + obGattRef.get().getDevice()
                .getAddress() + " and address " + hashCode());
        // Every subclass calls this before issuing its request, so status and clock are set even
        // when the stack refuses.
        operationStarted();
        return true;
    }

    /**
     * Returns a string representation of the class.
     *
     * @return String the hashcode of the class
     */
    public String toString() {
        return " address: " + this.hashCode();
    }

    /**
     * Returns the operation type value (i.e CHARACTERISTIC_WRITE)
     *
     * @return GATT_OPERATION the type of operation
     */
    public abstract GATT_OPERATION getType();

    /**
     * Returns the Gatt name as defined in the subclasses
     *
     * @return String name of the gatt operation
     */
    public abstract String getName();

    /**
     * Gatt operation enum
     */
    public enum GATT_OPERATION {

        /**
         * Each name string equals its constant's name.
         */
        CHARACTERISTIC_WRITE("CHARACTERISTIC_WRITE"),
        CHARACTERISTIC_READ("CHARACTERISTIC_READ"),
        DESCRIPTOR_WRITE("DESCRIPTOR_WRITE"),
        DESCRIPTOR_READ("DESCRIPTOR_READ");

        private String obName;

        GATT_OPERATION(String name) {
            obName = name;
        }

        public String getName() {
            return obName;
        }
    }

    /**
     * WAITING goes to IN_PROGRESS, then to FINISHED, FAILED or CANCELLED. FAILED can return to
     * WAITING once through retry().
     */
    public enum GATT_OPERATION_STATUS {
        WAITING,
        IN_PROGRESS,
        FINISHED,
        FAILED,
        CANCELLED,
    }
}
