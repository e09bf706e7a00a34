/*
 * Supplies BaseAlertDialog with the content for a completed firmware update: a check image, the
 * completion title and message, and an OK button.
 */
package com.ellalin.common.ui.dialogfragment

import android.content.Context

import com.ellalin.common.R

/**
 * The firmware update finished; one OK button.
 */
class FirmwareUpdateCompleteDialogFragment(context: Context) : BaseAlertDialog(context) {
  override val image: Int
    get() = R.drawable.ic_check_blue

  override val title: String
    get() = context.getString(R.string.onboarding_firmware_update_complete)

  override val message: String
    get() = context.getString(R.string.onboarding_firmware_update_successfully)

  override val buttonText: String
    get() = context.getString(R.string.ok)

  /**
   * There is no second button here: it has no text, and button2Visibility below hides it.
   */
  override val button2Text: String?
    get() = null

  override val button2Visibility: Boolean
    get() = false
}
