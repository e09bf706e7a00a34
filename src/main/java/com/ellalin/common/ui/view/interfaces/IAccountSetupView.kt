package com.ellalin.common.ui.view.interfaces

/**
 * Account and child setup: the account fields show only while no one is signed in.
 */
interface IAccountSetupView : IBaseSignInView {
    fun showAccountFields(show: Boolean)
    fun showChildNameError(error: String?)
}
