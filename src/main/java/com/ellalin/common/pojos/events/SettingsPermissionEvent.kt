package com.ellalin.common.pojos.events

import com.norbeza.brivono.api.constants.FPBLEConstants

/** A product row of the settings screen was tapped. */
class SettingsPermissionEvent(val deviceSerialID: String?, val peripheralType: FPBLEConstants.CONNECT_PERIPHERAL_TYPE?)
