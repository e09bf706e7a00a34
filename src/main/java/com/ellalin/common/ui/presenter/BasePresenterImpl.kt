/*
 * Keeps the presenter's view and reads the application context from BaseApplication's instance on
 * each access. That instance must be set, or the !! throws.
 */
package com.ellalin.common.ui.presenter

import android.content.Context

import com.ellalin.common.app.BaseApplication
import com.ellalin.common.ui.presenter.interfaces.IBasePresenter
import com.ellalin.common.ui.view.interfaces.IBaseView

open class BasePresenterImpl(baseView: IBaseView) : IBasePresenter {
    protected val mBaseView: IBaseView = baseView

    protected val appContext: Context
        get() = BaseApplication.sInstance!!.appContext
}
