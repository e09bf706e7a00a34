/*
 * Firmware view for onboarding that can move on to pairing and set a device image.
 */
package com.wellevex.selnotra.ui.fragments.interfaces

interface IOnBoardingFirmwareUpdateFragmentView : IBaseFirmwareFragmentView {
    fun goToPairingScreen()
    fun setImageByDeviceType(imageRes: Int)
}
