package com.ellalin.common.pojos.events

/** A device was renamed. */
class DeviceNameUpdateEvent
