/*
 * Fills the shared alert layout with the welcome-back title and message under the first welcome
 * image. Its single button reads the got-it string, and the second button, which has no text, is
 * hidden.
 */
package com.ellalin.common.ui.dialogfragment

import android.content.Context

import com.ellalin.common.R

/**
 * Greets a returning user; one button.
 */
class WelcomeBackDialogFragment(context: Context) : BaseAlertDialog(context) {
  override val image: Int
    get() = R.drawable.ic_welcome_modal_one

  override val title: String
    get() = context.getString(R.string.welcome_back_title)

  override val message: String
    get() = context.getString(R.string.welcome_back_message)

  override val buttonText: String
    get() = context.getString(R.string.welcome_popover_got_it)

  override val button2Text: String?
    get() = null

  override val button2Visibility: Boolean
    get() = false
}
