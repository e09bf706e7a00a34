package com.wellevex.selnotra.ui.presenter.interfaces

/**
 * The firmware update met while pairing: its one action button retries a failed update or moves on
 * to pairing.
 */
interface IOnBoardingFirmwareUpdateFragmentPresenter : IBaseFirmwareFragmentPresenter {
    fun onActionButtonClicked()
}
