package com.norbeza.api.ble.scanning;

/**
 * The FPBLEScannerInterface is an interface created to gain all the scanners
 * together in a central location.
 */
public interface FPBLEScannerInterface {
    /**
     * Returns the platform callback; callers cast it to its concrete type.
     */
    public Object getScanner();

    public void cleanup();
}
