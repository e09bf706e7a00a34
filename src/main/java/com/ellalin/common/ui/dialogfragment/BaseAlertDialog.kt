/*
 * Builds a non-cancellable alert dialog from values that subclasses supply, placing them in a
 * ShAlertView when the dialog is created. Listeners given to the two setters are read only in
 * onCreate, so they must be set before the dialog is first shown; a button with no listener just
 * dismisses the dialog.
 */
package com.ellalin.common.ui.dialogfragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View

import com.ellalin.common.R
import com.ellalin.common.ui.widget.ShAlertView

abstract class BaseAlertDialog(context: Context) : Dialog(context, R.style.DialogFragmentPopup) {
  private var mOnClickListener: View.OnClickListener? = null
  private var mOnNegativeClickListener: View.OnClickListener? = null

  abstract val image: Int
  abstract val title: String
  abstract val message: String
  abstract val buttonText: String
  abstract val button2Text: String?
  abstract val button2Visibility: Boolean
  /**
   * Null by default, in which case setButtonTextColor is not called and the view keeps its own
   * color.
   */
  open protected val buttonTextColor: Int?
    get() = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val alertView = ShAlertView(context)
    alertView.setImgAlert(image)
    alertView.setTitle(title)
    alertView.setMessage(message)
    alertView.setButtonText(buttonText)
    alertView.setButton2Text(button2Text)
    alertView.setButton2Visibility(button2Visibility)
    buttonTextColor?.let { alertView.setButtonTextColor(it) }
    alertView.setButtonClickListener(mOnClickListener ?: View.OnClickListener { dismiss() })
    alertView.setButton2ClickListener(mOnNegativeClickListener ?: View.OnClickListener { dismiss() })
    setContentView(alertView)
    // Back presses and outside taps do not close the dialog, so closing is left to the buttons or
    // to code calling dismiss.
    setCancelable(false)
    setCanceledOnTouchOutside(false)
  }

  fun setOnPositiveBtnClickListener(onClickListener: View.OnClickListener) {
    mOnClickListener = onClickListener
  }

  fun setOnNegativeBtnClickListener(onClickListener: View.OnClickListener) {
    mOnNegativeClickListener = onClickListener
  }
}
