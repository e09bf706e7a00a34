/*
 * Holds the sign-in flow that account setup reuses. checkForm shows both field errors and gates
 * the request. signInAccount posts the credentials, stores the returned account and registers the
 * phone, and every outcome of that registration ends in the subclass's
 * handleOnPushNotificationIDRegistration. Failures end in showError, which hides the progress bar
 * and shows the message, or, with no connectivity, in a ServiceNetworkEvent.
 */
package com.ellalin.common.ui.presenter

import android.content.Context
import android.provider.Settings

import com.ellalin.api.EllalinApi
import com.ellalin.common.R
import com.ellalin.common.ui.presenter.interfaces.IBaseSignInPresenter
import com.ellalin.common.ui.view.interfaces.IBaseSignInView
import com.ellalin.common.utils.AccountManagement
import com.ellalin.common.utils.LogEvents
import com.ellalin.common.utils.LogUtil
import com.ellalin.common.utils.SharedPrefManager
import com.ellalin.common.utils.Utils
import com.ellalin.events.ServiceNetworkEvent
import com.ellalin.pojos.AccountRequestBody
import com.ellalin.pojos.Handheld
import com.ellalin.pojos.UserAccount

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Checks the form, signs the account in and keeps it, registers this phone for push
 * notifications, then hands on to handleOnPushNotificationIDRegistration.
 */
abstract class BaseSignInPresenterImpl(signInView: IBaseSignInView) : BasePresenterImpl(signInView), IBaseSignInPresenter {
    private val mBaseSignInView: IBaseSignInView = signInView

    abstract fun handleOnPushNotificationIDRegistration(success: Boolean)

    /**
     * Shows each field's error (or clears it); true when both fields are fit to send.
     */
    protected fun checkForm(email: String, password: String): Boolean {
        val emailError = emailError(appContext, email)
        // The password is only checked for being empty; unlike the email, it has no format rule.
        val passwordError = if (password.isEmpty()) appContext.getString(R.string.sign_in_password_empty) else null
        mBaseSignInView.showEmailError(emailError)
        // Both errors are set on every check, so one press reports each field, and null clears an
        // earlier error.
        mBaseSignInView.showPasswordError(passwordError)
        return emailError == null && passwordError == null
    }

    override fun signIn(email: String, password: String) {
        Utils.logEvents(LogEvents.LOGIN_SIGNIN)
        // The sign-in press is logged even when the form fails.
        if (checkForm(email, password)) {
            signInAccount(email, password)
        }
    }

    protected fun signInAccount(email: String, password: String) {
        mBaseSignInView.showProgressBar(true)
        EllalinApi.signIn(AccountRequestBody(email, password), object : Callback<UserAccount> {
            override fun onResponse(call: Call<UserAccount>, response: Response<UserAccount>) {
                if (response.isSuccessful) {
                    Utils.logEvents(LogEvents.LOGIN_SUCCESS)
                    // The account is stored before registration, so its token is already saved
                    // when the subclass continues.
                    AccountManagement.getInstance(appContext).setUserAccount(response.body())
                    registerPushNotificationID(response.body()!!.accessToken)
                } else {
                    Utils.logEvents(LogEvents.LOGIN_ERROR)
                    // A 401 means wrong credentials; any other failed code shows the generic
                    // error.
                    showError(if (response.code() == 401) R.string.sign_in_wrong_credentials else R.string.sign_in_error)
                }
            }

            override fun onFailure(call: Call<UserAccount>, t: Throwable) {
                onCallFailure(t)
            }
        })
    }

    protected fun showError(messageResId: Int) {
        mBaseSignInView.showProgressBar(false)
        Utils.logEvents(LogEvents.POPOVER_LOGINERROR)
        mBaseSignInView.showSignInError(appContext.getString(messageResId))
    }

    protected fun onCallFailure(t: Throwable) {
        LogUtil.error(TAG, "Call failed: " + t.message)
        // The failure is matched on the exception message. A missing network hides the progress
        // bar and posts a ServiceNetworkEvent instead of the error alert, and every other failure
        // shows the generic error.
        if (EllalinApi.NO_CONNECTIVITY == t.message) {
            mBaseSignInView.showProgressBar(false)
            EventBus.getDefault().post(ServiceNetworkEvent(true))
        } else {
            showError(R.string.sign_in_error)
        }
    }

    private fun registerPushNotificationID(accessToken: String) {
        // The device's Settings.Secure.ANDROID_ID is sent as the push id.
        val pushId = Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID)
        EllalinApi.registerHandheld(Handheld(pushId), object : Callback<Handheld> {
            override fun onResponse(call: Call<Handheld>, response: Response<Handheld>) {
                if (response.isSuccessful) {
                    // The id the server returns for this phone is saved only on success, while the
                    // subclass is called either way with the outcome.
                    SharedPrefManager.saveHandHeldId(appContext, response.body()!!.id)
                }
                handleOnPushNotificationIDRegistration(response.isSuccessful)
            }

            override fun onFailure(call: Call<Handheld>, t: Throwable) {
                // A failed call still lets the flow go on, passing false.
                handleOnPushNotificationIDRegistration(false)
            }
        }, accessToken)
    }

    companion object {
        private const val TAG = "BaseSignInPresenterImpl"

        /** The email's error (empty, not an email address), or null when it is fit to send. */
        @JvmStatic
        fun emailError(context: Context, email: String): String? = when {
            // Empty is checked before the format, so an empty email gets the empty message, not
            // the invalid one.
            email.isEmpty() -> context.getString(R.string.sign_in_email_empty)
            !Utils.isValidEmail(email) -> context.getString(R.string.sign_in_email_invalid)
            else -> null
        }
    }
}
