/*
 * Supplies BaseAlertDialog with the content for a failed firmware update: an error image, the
 * failure title and message, a retry button first, and a cancel button as the visible second one.
 */
package com.ellalin.common.ui.dialogfragment

import android.content.Context

import com.ellalin.common.R

/**
 * The firmware update failed: retry or cancel.
 */
class FirmwareUpdateRetryDialogFragment(context: Context) : BaseAlertDialog(context) {
  override val image: Int
    get() = R.drawable.ic_error_icon

  override val title: String
    get() = context.getString(R.string.onboarding_firmware_failed)

  override val message: String
    get() = context.getString(R.string.onboarding_firmware_failed_msg)

  override val buttonText: String
    get() = context.getString(R.string.retry_firmware)

  override val button2Text: String?
    get() = context.getString(R.string.cancel_firmware)

  override val button2Visibility: Boolean
    get() = true
}
