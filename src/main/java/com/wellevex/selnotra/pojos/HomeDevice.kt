package com.wellevex.selnotra.pojos

import com.ellalin.common.pojos.DeviceParent
import com.norbeza.api.models.FPModel

/**
 * A device of the account on the home list, with the nearby model found for it, if any.
 */
class HomeDevice(var deviceParent: DeviceParent) {
    var fpModel: FPModel<*>? = null
    var isSamePeripheralAvailableToPair = false
}
