/*
 * Declares the sign-in action that BaseSignInPresenterImpl implements.
 */
package com.ellalin.common.ui.presenter.interfaces

interface IBaseSignInPresenter : IBasePresenter {
    fun signIn(email: String, password: String)
}
