package com.ellalin.common.ui.view.interfaces

/**
 * The sign-in form. A null error clears the field's message.
 */
interface IBaseSignInView : IBaseView {
    fun showEmailError(error: String?)
    fun showPasswordError(error: String?)
    fun showSignInError(message: String)
}
