/*
 * Sign-in screen over a shared layout. The button passes the email and password to the subclass's
 * presenter, which reports back through the show methods. Field errors go on their input layouts,
 * and any other failure appears in an error alert.
 */
package com.ellalin.common.ui.view

import android.os.Bundle
import android.view.View

import com.ellalin.common.R
import com.ellalin.common.ui.presenter.interfaces.IBaseSignInPresenter
import com.ellalin.common.ui.view.interfaces.IBaseSignInView
import com.ellalin.common.ui.widget.CustomShInputTextLayout

/**
 * The sign-in form: email and password; the presenter checks them and signs in.
 */
abstract class BaseSignInView : BaseView(), IBaseSignInView {

    abstract fun getSignInPresenter(): IBaseSignInPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_sign_in)
        setToolBarTitle(getString(R.string.sign_in_title))
        // Taken once, so every click goes to the same presenter.
        val presenter = getSignInPresenter()
        findViewById<View>(R.id.btn_sign_in)!!.setOnClickListener {
            // Both fields are read at click time, trimmed of surrounding spaces.
            presenter.signIn(fieldText(R.id.email), fieldText(R.id.password))
        }
    }

    override fun showEmailError(error: String?) {
        findViewById<CustomShInputTextLayout>(R.id.email_layout)!!.error = error
    }

    override fun showPasswordError(error: String?) {
        findViewById<CustomShInputTextLayout>(R.id.password_layout)!!.error = error
    }

    override fun showSignInError(message: String) {
        showErrorAlert(message)
    }
}
