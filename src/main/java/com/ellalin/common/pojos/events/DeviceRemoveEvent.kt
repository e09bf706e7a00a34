package com.ellalin.common.pojos.events

/** A device was removed from the account. */
class DeviceRemoveEvent
