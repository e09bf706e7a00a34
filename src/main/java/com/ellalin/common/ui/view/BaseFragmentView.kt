/*
 * Gives fragment screens the UI actions of their host activity. The spinner goes to the host only
 * when the host implements IBaseView. Alerts are built on the host, and a support call hands the
 * number to the dialer. The offline alert is requested by posting on the EventBus, where BaseView
 * screens listen. The contact dialog and the keyboard code use activity!!, so they throw while the
 * fragment is detached.
 */
package com.ellalin.common.ui.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.view.inputmethod.InputMethodManager

import com.ellalin.common.R
import com.ellalin.common.ui.dialogfragment.GenericAlertDialogFragment
import com.ellalin.common.ui.view.interfaces.IBaseView
import com.ellalin.events.ServiceNetworkEvent

import org.greenrobot.eventbus.EventBus

/**
 * Every fragment screen's base. Its activity implements BaseFragmentListener.
 */
open class BaseFragmentView : Fragment() {

    interface BaseFragmentListener {
        fun setToolBarTitle(title: String)
    }

    /**
     * A host that does not implement IBaseView makes this do nothing.
     */
    open fun showProgressBar(show: Boolean) {
        (activity as? IBaseView)?.showProgressBar(show)
    }

    open fun showGenericErrorDialog() {
        activity?.let { GenericAlertDialogFragment(it).show() }
    }

    open fun displayContactSupportDialog() {
        AlertDialog.Builder(activity!!)
                .setTitle(R.string.contact_support)
                .setMessage(R.string.contact_support_message)
                .setPositiveButton(R.string.ok, null)
                .show()
    }

    /**
     * The number goes into a tel: URI for ACTION_DIAL, which opens the dialer with the number
     * filled in rather than placing the call.
     */
    open fun makeSupportCall(mcallNumber: String) {
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$mcallNumber")))
    }

    /**
     * Shows the offline alert of the host screen.
     */
    open fun setNetworkMessageView() {
        EventBus.getDefault().post(ServiceNetworkEvent(true))
    }

    open fun hideKeyboard() {
        // Returns early when the fragment is detached or no view has focus; the focused view's
        // window token is what the input method needs to close the keyboard.
        val focused = activity?.currentFocus ?: return
        (activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(focused.windowToken, 0)
    }
}
