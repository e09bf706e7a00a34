/*
 * Declares view calls for a control panel screen: building one fragment set from a device list,
 * selecting or refreshing a page by index, forwarding a click, leaving, and asking for
 * permissions.
 */
package com.wellevex.selnotra.ui.activity.interfaces

import com.ellalin.common.pojos.DeviceParent
import com.ellalin.common.ui.view.interfaces.IBaseView

import java.util.ArrayList

interface IControlPanelView : IBaseView {

    fun navigateToHome()

    fun setControlPanelFragments(devices: ArrayList<DeviceParent>)

    fun requestFragmentToUpdateToolbar(position: Int)

    fun sendClickActionToFragment()

    fun setSelectedControlPanelIndex(selectedIndex: Int)

    fun finishControlPanelView()

    fun showPermissionDialog(isBluetooth: Boolean)
}
