/*
 * View contract for a device control screen, adding the device name, a numeric connection status,
 * a firmware banner and toolbar refresh calls to the firmware view.
 */
package com.wellevex.selnotra.ui.fragments.interfaces

interface IBaseControlFragmentView : IBaseFirmwareFragmentView {
    fun setDeviceName(deviceName: String)
    fun setDeviceConnectionStatus(connectionStatus: Int)
    fun showFirmwareUpdateAvailable(show: Boolean, isMandatory: Boolean = false)
    fun dismissFirmwareUpdateProgressDialog()
    fun callUpdateToolbarFromActivity()
}
