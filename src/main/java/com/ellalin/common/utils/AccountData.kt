package com.ellalin.common.utils

import com.ellalin.common.pojos.DeviceParent

/**
 * The account's data held for the session: its devices as the account service lists them.
 */
object AccountData {
    val serverDevices = ArrayList<DeviceParent>()
}
