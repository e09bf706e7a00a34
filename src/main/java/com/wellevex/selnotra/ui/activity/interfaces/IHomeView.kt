/*
 * Declares view calls for a home screen that opens add-product, pairing by peripheral type, a
 * control panel for one device, account settings, or a permission dialog.
 */
package com.wellevex.selnotra.ui.activity.interfaces

import com.norbeza.brivono.api.constants.FPBLEConstants
import com.ellalin.common.ui.view.interfaces.IBaseView

interface IHomeView : IBaseView {

    fun showAddProductView()

    fun showPairingView(peripheralType: FPBLEConstants.CONNECT_PERIPHERAL_TYPE)

    fun showControlPanelView(deviceSerialID: String, peripheralType: FPBLEConstants.CONNECT_PERIPHERAL_TYPE)

    fun showAccountSettingsView()

    fun showPermissionDialog(isBluetooth: Boolean)
}
