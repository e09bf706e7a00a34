package com.ellalin.common.ui.presenter.interfaces

/**
 * A screen's presenter.
 */
interface IBasePresenter
