package com.wellevex.selnotra.ui.presenter.interfaces

import com.ellalin.common.ui.presenter.interfaces.IBaseSignInPresenter

/**
 * Sign in presenter
 * @see com.ellalin.common.ui.presenter.interfaces.IBaseSignInPresenter
 */
interface ISignInPresenter : IBaseSignInPresenter
