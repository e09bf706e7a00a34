/*
 * Supplies the firmware-update image, texts and a visible second button to BaseAlertDialog; each
 * getter reads its string resource through the dialog's context whenever it is called.
 */
package com.ellalin.common.ui.dialogfragment

import android.content.Context

import com.ellalin.common.R

class FirmwareUpdateDialogFragment(context: Context) : BaseAlertDialog(context) {
  override val image: Int
    get() = R.drawable.ic_firmware_update_modal

  override val title: String
    get() = context.getString(R.string.firmware_update)

  override val message: String
    get() = context.getString(R.string.firmware_update_available_message)

  override val buttonText: String
    get() = context.getString(R.string.firmware_update_availble)

  override val button2Text: String
    get() = context.getString(R.string.cancel_firmware)

  /**
   * Always true, so the second button with button2Text is shown beside the main button.
   */
  override val button2Visibility: Boolean
    get() = true
}
