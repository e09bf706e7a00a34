package com.ellalin.common.pojos.events

import com.norbeza.brivono.api.constants.FPBLEConstants

/**
 * A tap that needs the Bluetooth and location permissions: the add button, or a device card with
 * its serial, type and action (0 pair, 1 open its control panel).
 */
class PermissionEvent(val isAddButtonClick: Boolean) {
    lateinit var deviceSerialID: String
    lateinit var peripheralType: FPBLEConstants.CONNECT_PERIPHERAL_TYPE
    var actionType: Long = 0
}
