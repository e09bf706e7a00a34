/*
 * Runs account setup along two paths that meet at createChild. With no stored access token, setUp
 * creates the account and on success reuses the inherited signInAccount, whose phone registration
 * ends in handleOnPushNotificationIDRegistration and so in createChild. With a token already
 * stored, setUp calls createChild at once. mChildFirstName carries the trimmed name from setUp to
 * that later asynchronous call, and the subclass picks the next screen in onChildProfileCreated.
 */
package com.ellalin.common.ui.presenter

import android.content.Context

import com.ellalin.api.EllalinApi
import com.ellalin.common.R
import com.ellalin.common.ui.presenter.interfaces.IAccountSetupPresenter
import com.ellalin.common.ui.view.interfaces.IAccountSetupView
import com.ellalin.common.utils.AccountManagement
import com.ellalin.common.utils.LogEvents
import com.ellalin.common.utils.Utils
import com.ellalin.pojos.AccountRequestBody
import com.ellalin.pojos.Child

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Creates the account (when no one is signed in) and signs it in, then creates the child and
 * keeps it; onChildProfileCreated says where to go next.
 */
abstract class AccountSetupPresenterImpl(accountSetupView: IAccountSetupView)
    : BaseSignInPresenterImpl(accountSetupView), IAccountSetupPresenter {
    private val mAccountSetupView: IAccountSetupView = accountSetupView
    private var mChildFirstName = ""

    abstract fun onChildProfileCreated()

    /**
     * Signed in means a stored account with an access token. onViewCreated and setUp each read it,
     * so a sign-in between the two changes which fields setUp checks.
     */
    private fun isSignedIn() = AccountManagement.getInstance(appContext).userAccount?.accessToken != null

    override fun onViewCreated() {
        mAccountSetupView.showAccountFields(!isSignedIn())
    }

    override fun setUp(email: String, password: String, childFirstName: String) {
        val signedIn = isSignedIn()
        // When signed in, checkForm is skipped, so the email and password errors are not
        // refreshed.
        val formValid = signedIn || checkForm(email, password)
        val childNameError = childNameError(appContext, childFirstName)
        // The child name error is shown, or cleared with null, on every press, even when the
        // account fields have already failed.
        mAccountSetupView.showChildNameError(childNameError)
        if (!formValid || childNameError != null) return
        // The name is trimmed only after both checks pass: '  x  ' is sent as 'x'.
        mChildFirstName = childFirstName.trim()
        if (signedIn) {
            createChild()
            return
        }
        mAccountSetupView.showProgressBar(true)
        EllalinApi.createAccount(AccountRequestBody(email, password), object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    Utils.logEvents(LogEvents.ACCOUNT_CREATION_SUCCESS)
                    signInAccount(email, password)
                } else if (response.code() == 409) {
                    // A 409 answer means the email is registered already. Any other failed code
                    // gets the generic error, and showError also hides the progress bar.
                    Utils.logEvents(LogEvents.ACCOUNT_CREATION_ERROR_EMAIL_REGISTERED)
                    showError(R.string.account_setup_email_registered)
                } else {
                    Utils.logEvents(LogEvents.ACCOUNT_CREATION_GENERIC_ERROR)
                    showError(R.string.sign_in_error)
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                onCallFailure(t)
            }
        })
    }

    /**
     * The new account is signed in and its phone registered: now its child.
     */
    override fun handleOnPushNotificationIDRegistration(success: Boolean) {
        // The child is created whether or not the phone registration succeeded.
        createChild()
    }

    private fun createChild() {
        mAccountSetupView.showProgressBar(true)
        // The token is read when createChild runs. On the account-creation path, signInAccount has
        // stored the new account by then.
        val accessToken = AccountManagement.getInstance(appContext).userAccount.accessToken
        EllalinApi.createChild(Child(mChildFirstName), object : Callback<Child> {
            override fun onResponse(call: Call<Child>, response: Response<Child>) {
                if (response.isSuccessful) {
                    Utils.logEvents(LogEvents.CHILD_PROFILE_CHILD_CREATED_SUCCESS)
                    // The created child is stored before the progress bar is hidden and
                    // onChildProfileCreated runs, so the next screen can read it.
                    AccountManagement.getInstance(appContext).child = response.body()
                    mAccountSetupView.showProgressBar(false)
                    onChildProfileCreated()
                } else {
                    Utils.logEvents(LogEvents.CHILD_PROFILE_CHILD_CREATED_ERROR)
                    showError(R.string.sign_in_error)
                }
            }

            override fun onFailure(call: Call<Child>, t: Throwable) {
                onCallFailure(t)
            }
        }, accessToken)
    }

    companion object {
        /** The child's first name's error (blank), or null when it is fit to send. */
        @JvmStatic
        fun childNameError(context: Context, childFirstName: String): String? =
                if (childFirstName.isBlank()) context.getString(R.string.account_setup_child_name_empty) else null
    }
}
