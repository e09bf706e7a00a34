package com.ellalin.common.ui.presenter.interfaces

interface IBaseMainPresenter : IBasePresenter {
    /**
     * Goes on from the splash: with a signed-in account to its children, else to the landing.
     */
    fun checkUserSession()
}
