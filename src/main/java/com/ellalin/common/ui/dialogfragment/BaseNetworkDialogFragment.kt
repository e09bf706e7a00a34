/*
 * Shows a fixed offline-internet alert in a NetworkAlertLayout with a retry button and a second
 * button that dismisses. Retry waits NETWORK_RETRY_TIME, then dismisses the dialog if the network
 * is back, or else resets the layout.
 */
package com.ellalin.common.ui.dialogfragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View

import com.ellalin.common.R
import com.ellalin.common.app.BaseApplication
import com.ellalin.common.ui.view.BaseView
import com.ellalin.common.ui.widget.NetworkAlertLayout
import com.ellalin.common.utils.Utils

/**
 * Class that handles the network dialog fragment.
 */
class BaseNetworkDialogFragment(context: Context) : Dialog(context, R.style.DialogFragmentPopup) {

    protected val buttonTextColor: Int?
        get() = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val networkAlertView = NetworkAlertLayout(context)
        networkAlertView.setImgAlert(R.drawable.ic_internet_offline)
        networkAlertView.setTitle(context.getString(R.string.internet_offline_title))
        networkAlertView.setMessage(context.getString(R.string.internet_offline_message))
        networkAlertView.setButtonText(context.getString(R.string.try_again))
        networkAlertView.setButton2Text(context.getString(R.string.internet_offline_button))
        buttonTextColor?.let { networkAlertView.setButtonTextColor(it) }
        networkAlertView.setButtonClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Turns the layout's visibility flag on during the wait; the delayed check turns
                // it back off only when the network is still unavailable.
                networkAlertView.setLayoutVisibility(true)
                // Handler() binds to the calling thread's Looper, the main thread for a click, so
                // the check runs on the UI thread after NETWORK_RETRY_TIME milliseconds.
                Handler().postDelayed({
                    // Connectivity is checked with the application context from
                    // BaseApplication.sInstance, not the dialog's own context.
                    if (!Utils.isNetworkAvailable(BaseApplication.sInstance?.appContext)) {
                        networkAlertView.setLayoutVisibility(false)
                    } else {
                        dismiss()
                    }
                }, BaseView.NETWORK_RETRY_TIME.toLong())
            }
        })
        networkAlertView.setButton2ClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })
        setContentView(networkAlertView)
        setCanceledOnTouchOutside(false)
        // With back presses and outside taps ignored, the dialog closes only through dismiss calls
        // such as the two buttons make.
        setCancelable(false)
    }
}
