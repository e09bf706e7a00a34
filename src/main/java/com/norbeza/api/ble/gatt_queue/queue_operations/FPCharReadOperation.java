package com.norbeza.api.ble.gatt_queue.queue_operations;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.lang.ref.WeakReference;

/* Sub-class of {@link FPGattOperation} that manages reading a {@link BluetoothGattCharacteristic} from
the connected peripheral.  The characteristic parameter will be the characteristic that you wish
to read from the peripheral.
 */
public class FPCharReadOperation extends FPGattOperation {

    private static final String TAG = FPCharReadOperation.class.getSimpleName();

    /**
     * Held weakly, and execute and toString call get() directly. The caller must keep the
     * characteristic reachable until the operation leaves the queue.
     */
    private WeakReference<BluetoothGattCharacteristic> obCharacteristicRef;

    public FPCharReadOperation(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super(gatt);
        obCharacteristicRef = new WeakReference<>(characteristic);
    }

    /*
    * Calls the Gatt stacks readCharacteristic() method to get characteristic UUID value.  This method
    * will return true if it started the operation or false if it is unsuccessful starting the
    * operation.
    */
    @Override
    public boolean execute() {
        // Marks IN_PROGRESS and starts the timeout clock before the request. If readCharacteristic
        // returns false the status is still IN_PROGRESS, and the queue clears everything.
        super.execute();
        return obGattRef.get().readCharacteristic(obCharacteristicRef.get());
    }

    /*
    Returns a description of the operation char UUID
     */
    @Override
    public String toString() {
        // Dereferences the characteristic. The queue calls toString in most of its log lines.
        return getName() + " UUID " + obCharacteristicRef.get().getUuid() + super.toString();
    }

    /*
    Returns the operation type
     */
    @Override
    public FPGattOperation.GATT_OPERATION getType() {
        return FPGattOperation.GATT_OPERATION.CHARACTERISTIC_READ;
    }

    /**
     * Returns the name of the Gatt operation
     *
     * @return String the name of the Gatt operation
     */
    @Override
    public String getName() {
        return FPGattOperation.GATT_OPERATION.CHARACTERISTIC_READ.getName();
    }
}
