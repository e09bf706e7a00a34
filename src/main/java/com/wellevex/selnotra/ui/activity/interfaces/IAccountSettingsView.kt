/*
 * Declares view calls for opening an add-device view, a product settings view for a serial ID and
 * peripheral type, or a permission dialog.
 */
package com.wellevex.selnotra.ui.activity.interfaces

import com.norbeza.brivono.api.constants.FPBLEConstants
import com.ellalin.common.ui.view.interfaces.IBaseView

interface IAccountSettingsView : IBaseView {

    fun showAddDeviceView()

    fun showProductSettingsView(deviceSerialID: String, peripheralType: FPBLEConstants.CONNECT_PERIPHERAL_TYPE)

    fun showPermissionDialog(isBluetooth: Boolean)

}
