package com.ellalin.common.ui.view.interfaces

interface IBaseFragmentView : IBaseView {
    fun displayContactSupportDialog()
}
