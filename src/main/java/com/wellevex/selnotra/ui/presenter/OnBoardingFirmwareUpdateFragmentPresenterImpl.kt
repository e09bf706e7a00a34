/*
 * Drives the onboarding firmware update screen. Its one action button retries the download and
 * update after a failure, or else moves on to pairing. The device model that is set picks the
 * picture the screen shows. mFirmwareUpdateFailed and startFirmwareDownloadAndUpdate come from
 * BaseFirmwareFragmentPresenterImpl.
 */
package com.wellevex.selnotra.ui.presenter

import com.norbeza.api.models.FPSmartModel
import com.norbeza.brivono.api.constants.FPBLEConstants.CONNECT_PERIPHERAL_TYPE
import com.wellevex.selnotra.R
import com.wellevex.selnotra.ui.fragments.interfaces.IOnBoardingFirmwareUpdateFragmentView
import com.wellevex.selnotra.ui.presenter.interfaces.IOnBoardingFirmwareUpdateFragmentPresenter

open class OnBoardingFirmwareUpdateFragmentPresenterImpl(onBoardingFirmwareUpdateFragmentView: IOnBoardingFirmwareUpdateFragmentView) : BaseFirmwareFragmentPresenterImpl(onBoardingFirmwareUpdateFragmentView), IOnBoardingFirmwareUpdateFragmentPresenter {
    private var mOnBoardingFirmwareUpdateFragmentView: IOnBoardingFirmwareUpdateFragmentView = onBoardingFirmwareUpdateFragmentView

    override fun onActionButtonClicked() {
        // While the flag is false, whether the update succeeded or never failed, the button leads
        // to pairing.
        if (mFirmwareUpdateFailed) {
            startFirmwareDownloadAndUpdate()
        } else {
            mOnBoardingFirmwareUpdateFragmentView.goToPairingScreen()
        }
    }

    /**
     * A function that set the fPModel, it will use the model to show the correct UI (like showing a image based on the device type)
     *
     * @param fpModel fpSmart device model
     */
    override fun setFPSmartModel(fpModel: FPSmartModel<*>) {
        // The base class receives the model first, so its own handling runs before the image is
        // chosen.
        super.setFPSmartModel(fpModel)
        val peripheralType = fpModel.peripheralType
        mOnBoardingFirmwareUpdateFragmentView.setImageByDeviceType(
                when {
                    peripheralType === CONNECT_PERIPHERAL_TYPE.SLEEPER -> R.drawable.ic_rnp_firmwareupdate
                    peripheralType === CONNECT_PERIPHERAL_TYPE.DELUXE_SLEEPER -> R.drawable.ic_rnppremium_firmwareupdate
                    peripheralType === CONNECT_PERIPHERAL_TYPE.SEAHORSE -> R.drawable.ic_seahorse_connected
                    peripheralType === CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER -> R.drawable.ic_soother_connected
                    else -> 0
                }
        )
    }
}
