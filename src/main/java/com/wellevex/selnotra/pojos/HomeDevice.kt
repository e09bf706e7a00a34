package com.wellevex.selnotra.pojos

import com.ellalin.common.pojos.DeviceParent
import com.norbeza.api.models.FPModel

/**
 * A device on the home list (the account's, or a nearby one it hasn't got), with the nearby model found for it, if any.
 */
class HomeDevice(var deviceParent: DeviceParent) {
    var fpModel: FPModel<*>? = null
    var isSamePeripheralAvailableToPair = false
}
