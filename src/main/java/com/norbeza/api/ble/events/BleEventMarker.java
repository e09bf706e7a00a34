/*
 * Empty marker interface with no members or behaviour of its own.
 */
package com.norbeza.api.ble.events;

public interface BleEventMarker {
}
