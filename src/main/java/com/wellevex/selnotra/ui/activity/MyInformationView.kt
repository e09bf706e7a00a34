package com.wellevex.selnotra.ui.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import com.wellevex.selnotra.R
import com.ellalin.api.EllalinApi
import com.ellalin.common.ui.presenter.BaseSignInPresenterImpl
import com.ellalin.common.ui.view.BaseView
import com.ellalin.common.ui.widget.CustomShInputTextLayout
import com.ellalin.common.utils.AccountManagement
import com.ellalin.common.utils.LogEvents
import com.ellalin.common.utils.Utils
import com.ellalin.pojos.AccountRequestBody
import com.ellalin.pojos.UserAccount

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The signed-in account's information: its email, edited here and saved at the account service
 * (checked as sign-in checks it); the kept account is updated.
 */
class MyInformationView : BaseView() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_information)
        setToolBarTitle(getString(R.string.my_information_title))
        // With no kept account the field gets null text.
        findViewById<TextView>(R.id.my_information_email).text =
                AccountManagement.getInstance(this).userAccount?.email
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_one_action, menu)
        menu?.findItem(R.id.menuItemBtn)?.setTitle(R.string.my_information_save_button_title)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.menuItemBtn) return super.onOptionsItemSelected(item)
        // The tap is logged before the check, so refused emails are counted too.
        Utils.logEvents(LogEvents.MY_INFORMATION_SAVE_TAP)
        val email = fieldText(R.id.my_information_email)
        val error = BaseSignInPresenterImpl.emailError(this, email)
        // The field shows the check's result for every tap; a non-null result stops the save.
        findViewById<CustomShInputTextLayout>(R.id.my_information_email_layout).error = error
        if (error != null) return true
        val management = AccountManagement.getInstance(this)
        showProgressBar(true)
        EllalinApi.updateAccount(management.userAccount.resourceOwnerId, AccountRequestBody(email, null), object : Callback<UserAccount> {
            override fun onResponse(call: Call<UserAccount>, response: Response<UserAccount>) {
                showProgressBar(false)
                // A successful status with an empty body is treated as an error.
                if (response.isSuccessful && response.body() != null) {
                    Utils.logEvents(LogEvents.MY_INFORMATION_UPDATE_SUCCESS)
                    management.userAccount = response.body()
                    finish()
                } else {
                    Utils.logEvents(LogEvents.MY_INFORMATION_UPDATE_ERROR)
                    // For example a 409 answer shows account_setup_email_registered, while a 400
                    // or 500 answer shows sign_in_error.
                    showErrorAlert(getString(if (response.code() == 409) R.string.account_setup_email_registered else R.string.sign_in_error))
                }
            }

            // Network or parsing failures have no status code, so they always get the generic
            // message.
            override fun onFailure(call: Call<UserAccount>, t: Throwable) {
                showProgressBar(false)
                Utils.logEvents(LogEvents.MY_INFORMATION_UPDATE_ERROR)
                showErrorAlert(getString(R.string.sign_in_error))
            }
        }, management.userAccount.accessToken)
        return true
    }
}
