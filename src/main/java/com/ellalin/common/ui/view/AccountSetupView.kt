/*
 * Activity for account setup. It forwards the create press to its presenter with the raw texts of
 * the three fields, then applies what the presenter asks back: hiding the account fields,
 * per-field errors and a sign-in error alert.
 */
package com.ellalin.common.ui.view

import android.os.Bundle
import android.view.View

import com.ellalin.common.R
import com.ellalin.common.ui.presenter.interfaces.IAccountSetupPresenter
import com.ellalin.common.ui.view.interfaces.IAccountSetupView
import com.ellalin.common.ui.widget.CustomShInputTextLayout

/**
 * Account setup: email and password for a new account (only while no one is signed in) and the
 * child's first name.
 */
abstract class AccountSetupView : BaseView(), IAccountSetupView {

    abstract fun getAccountSetupPresenter(): IAccountSetupPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_setup)
        setToolBarTitle(getString(R.string.account_setup_title))
        val presenter = getAccountSetupPresenter()
        findViewById<View>(R.id.btn_create)!!.setOnClickListener {
            // Texts are passed untrimmed; the presenter trims only the child name.
            presenter.setUp(fieldText(R.id.email), fieldText(R.id.password), fieldText(R.id.child_name))
        }
        // This is called after the listener is set, so the account fields are hidden at once when
        // someone is already signed in.
        presenter.onViewCreated()
    }

    override fun showAccountFields(show: Boolean) {
        // GONE, not INVISIBLE, so the hidden fields take no space.
        findViewById<View>(R.id.account_fields)!!.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showEmailError(error: String?) {
        findViewById<CustomShInputTextLayout>(R.id.email_layout)!!.error = error
    }

    override fun showPasswordError(error: String?) {
        findViewById<CustomShInputTextLayout>(R.id.password_layout)!!.error = error
    }

    override fun showChildNameError(error: String?) {
        findViewById<CustomShInputTextLayout>(R.id.child_name_layout)!!.error = error
    }

    override fun showSignInError(message: String) {
        showErrorAlert(message)
    }
}
