/*
 * Account setup screen that plugs an app-specific presenter into the shared AccountSetupView and
 * routes the location permission step to PermissionsView. Each getAccountSetupPresenter call
 * builds a new presenter bound to this view.
 */
package com.wellevex.selnotra.ui.activity

import com.wellevex.selnotra.ui.activity.interfaces.ICWAccountSetupView
import com.wellevex.selnotra.ui.presenter.CWAccountSetupPresenter
import com.ellalin.common.ui.presenter.interfaces.IAccountSetupPresenter
import com.ellalin.common.ui.view.AccountSetupView

class CWAccountSetupView : AccountSetupView(), ICWAccountSetupView {
    override fun getAccountSetupPresenter(): IAccountSetupPresenter {
        return CWAccountSetupPresenter(this)
    }

    override fun showLocationPermissionOnBoardingScreen() {
        openActivity(PermissionsView::class.java, null, true)
    }
}
