/*
 * Supplies BaseAlertDialog with the sign-out confirmation: an alert image, the sign-out title and
 * message, a confirm button first, and a cancel button as the visible second one.
 */
package com.ellalin.common.ui.dialogfragment

import android.content.Context

import com.ellalin.common.R

/**
 * Asks before signing out: sign out or cancel.
 */
class LogoutDialogFragment(context: Context) : BaseAlertDialog(context) {
  override val image: Int
    get() = R.drawable.ic_alert

  override val title: String
    get() = context.getString(R.string.logout_title)

  override val message: String
    get() = context.getString(R.string.logout_message)

  override val buttonText: String
    get() = context.getString(R.string.logout_confirm)

  override val button2Text: String?
    get() = context.getString(R.string.cancel)

  override val button2Visibility: Boolean
    get() = true
}
