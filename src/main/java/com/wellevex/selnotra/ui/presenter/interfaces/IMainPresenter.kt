package com.wellevex.selnotra.ui.presenter.interfaces

import com.ellalin.common.ui.presenter.interfaces.IBaseMainPresenter

/**
 * Main screen presenter
 */
interface IMainPresenter : IBaseMainPresenter
