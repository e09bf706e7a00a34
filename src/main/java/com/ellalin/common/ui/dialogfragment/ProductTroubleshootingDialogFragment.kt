/*
 * Fills the shared alert layout with the product troubleshooting strings under an alert image. OK
 * is the first button, and contact support is the second, shown because button2Visibility is true.
 */
package com.ellalin.common.ui.dialogfragment

import android.content.Context

import com.ellalin.common.R

/**
 * Help for a product that is not found: OK, or contact support.
 */
class ProductTroubleshootingDialogFragment(context: Context) : BaseAlertDialog(context) {
  override val image: Int
    get() = R.drawable.ic_alert

  override val title: String
    get() = context.getString(R.string.product_troubleshooting_title)

  override val message: String
    get() = context.getString(R.string.product_troubleshooting_message)

  override val buttonText: String
    get() = context.getString(R.string.ok)

  override val button2Text: String?
    get() = context.getString(R.string.contact_support)

  override val button2Visibility: Boolean
    get() = true
}
