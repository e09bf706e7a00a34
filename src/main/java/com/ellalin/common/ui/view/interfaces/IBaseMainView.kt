package com.ellalin.common.ui.view.interfaces

/**
 * The start screen: a splash, then the welcome landing for a new user.
 */
interface IBaseMainView : IBaseView {
    fun dismissSplashScreen()
    fun showWelcomeModalDialog()
    fun showLegalUI()
}
