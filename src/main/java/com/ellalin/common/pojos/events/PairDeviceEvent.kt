package com.ellalin.common.pojos.events

import com.norbeza.brivono.api.constants.FPBLEConstants

/** A device card asks to pair a device of this type. */
class PairDeviceEvent(val peripheralType: FPBLEConstants.CONNECT_PERIPHERAL_TYPE?)
