package com.ellalin.common.ui.presenter.interfaces

/**
 * A fragment screen's presenter.
 */
interface IBaseFrgPresenter : IBasePresenter {
    fun handleCallClick()
}
