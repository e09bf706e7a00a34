/*
 * Package-private queries for whether a scanner is active, paused or stopped.
 */
package com.norbeza.api.ble.scan2;

interface ScanStatus
{
    boolean isActive ( );

    boolean isPaused ( );

    boolean isStopped ( );
}
