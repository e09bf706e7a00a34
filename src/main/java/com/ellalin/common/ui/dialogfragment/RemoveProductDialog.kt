/*
 * Fills the shared alert layout with the remove-product strings under an alert image. The
 * confirm-remove text is on the first button and cancel on the second, shown because
 * button2Visibility is true.
 */
package com.ellalin.common.ui.dialogfragment

import android.content.Context

import com.ellalin.common.R

/**
 * Asks before removing a product: remove or cancel.
 */
class RemoveProductDialog(context: Context) : BaseAlertDialog(context) {
  override val image: Int
    get() = R.drawable.ic_alert

  override val title: String
    get() = context.getString(R.string.remove_product_title)

  override val message: String
    get() = context.getString(R.string.remove_product_message)

  override val buttonText: String
    get() = context.getString(R.string.remove_product_confirm)

  override val button2Text: String?
    get() = context.getString(R.string.cancel)

  override val button2Visibility: Boolean
    get() = true
}
