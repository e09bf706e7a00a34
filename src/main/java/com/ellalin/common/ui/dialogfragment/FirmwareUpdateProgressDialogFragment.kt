/*
 * Shows a firmware update in progress as a plain Dialog around an ShAlertView. onCreate fills the
 * view and sets it as the content, and setFirmwareUpdateProgress replaces its message text as the
 * caller reports progress.
 */
package com.ellalin.common.ui.dialogfragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View

import com.ellalin.common.R
import com.ellalin.common.ui.widget.ShAlertView

/**
 * The firmware update under way: its progress text, no buttons; it closes when the update ends.
 */
class FirmwareUpdateProgressDialogFragment(context: Context) : Dialog(context, R.style.DialogFragmentPopup) {
  private val mAlertView = ShAlertView(context)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    mAlertView.setImgAlert(R.drawable.ic_firmware_update_modal)
    mAlertView.setTitle(context.getString(R.string.onboarding_firmware_updating))
    mAlertView.setButtonText(context.getString(R.string.ok))
    // The button gets its text and is then hidden, so the dialog offers no way to close itself.
    mAlertView.findViewById<View>(R.id.ok).visibility = View.GONE
    mAlertView.setButton2Visibility(false)
    setContentView(mAlertView)
    // Neither back nor an outside touch closes it, so the caller must dismiss it.
    setCancelable(false)
    setCanceledOnTouchOutside(false)
  }

  /**
   * The view is built with the dialog, so this also works before show. onCreate sets no message,
   * so a message set earlier stays.
   */
  fun setFirmwareUpdateProgress(progress: String) {
    mAlertView.setMessage(progress)
  }
}
