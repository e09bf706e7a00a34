/*
 * Sign-in screen built on BaseSignInView. It supplies the presenter and the two screens that can
 * follow sign-in: child account setup or home.
 */
package com.wellevex.selnotra.ui.activity

import com.wellevex.selnotra.ui.activity.interfaces.ISignInview
import com.wellevex.selnotra.ui.presenter.SignInPresenterImpl
import com.ellalin.common.ui.presenter.interfaces.IBaseSignInPresenter
import com.ellalin.common.ui.view.BaseSignInView

public class SignInView : BaseSignInView(), ISignInview {
    override fun showChildCreationView() {
        super.openActivity(CWAccountSetupView::class.java, null, true)
    }

    override fun showHomeView() {
        // Unlike showChildCreationView, this calls finish after opening home.
        super.openActivity(HomeView::class.java, null, true)
        finish()
    }


    /**
     * Builds a new SignInPresenterImpl bound to this view on every call.
     */
    override fun getSignInPresenter(): IBaseSignInPresenter {
        return SignInPresenterImpl(this);
    }

}
