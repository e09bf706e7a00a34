/*
 * Account setup presenter that, once a child profile is created, sends the user to the location
 * permission onboarding screen through its own view.
 */
package com.wellevex.selnotra.ui.presenter

import com.wellevex.selnotra.ui.activity.interfaces.ICWAccountSetupView
import com.ellalin.common.ui.presenter.AccountSetupPresenterImpl

class CWAccountSetupPresenter constructor(iCWAccountSetupView: ICWAccountSetupView)
    : AccountSetupPresenterImpl(iCWAccountSetupView) {

    private var mCwAccountSetupView: ICWAccountSetupView = iCWAccountSetupView

    override fun onChildProfileCreated() {
       mCwAccountSetupView.showLocationPermissionOnBoardingScreen()
    }
}
