/*
 * Fragment-side screen actions a presenter may call, on top of the spinner from IBaseView.
 */
package com.ellalin.common.ui.view.interfaces

interface IBaseFragmentView : IBaseView {
    fun displayContactSupportDialog()
    fun makeSupportCall(mcallNumber: String)
    fun showGenericErrorDialog()
    fun hideKeyboard()
    fun setNetworkMessageView()
}
