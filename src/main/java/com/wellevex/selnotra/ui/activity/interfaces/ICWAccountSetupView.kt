package com.wellevex.selnotra.ui.activity.interfaces

import com.ellalin.common.ui.view.interfaces.IAccountSetupView

/**
 * Account setup, which goes on to the permissions onboarding.
 */
interface ICWAccountSetupView : IAccountSetupView {
    fun showLocationPermissionOnBoardingScreen()
}
