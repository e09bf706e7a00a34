package com.ellalin.common.ui.presenter

import com.ellalin.common.ui.presenter.interfaces.IBaseFrgPresenter
import com.ellalin.common.ui.view.interfaces.IBaseFragmentView

open class BaseFrgPresenterImpl(baseFragmentView: IBaseFragmentView) : BasePresenterImpl(baseFragmentView), IBaseFrgPresenter {
    protected val mBaseFragmentView: IBaseFragmentView = baseFragmentView

    /**
     * The call button of the contact-support flow opens the contact-support dialog.
     */
    override fun handleCallClick() {
        mBaseFragmentView.displayContactSupportDialog()
    }
}
