package com.ellalin.common.pojos.events

/** The device list should be drawn again from the cached account data. */
class RefreshDevicesEvent
