/*
 * Decides where the app goes after the splash. checkUserSession reads the stored account: without
 * an access token it waits SPLASH_TIME and then shows the landing. With a token it calls
 * setUpMixPanelUserProfile and fetches the children list, passing a successful body to the
 * subclass and falling back to the landing on any error. showLanding hides the splash and shows
 * the welcome dialog only while a preference flag is unset.
 */
package com.ellalin.common.ui.presenter

import android.os.Handler
import android.os.Looper

import com.ellalin.api.EllalinApi
import com.ellalin.common.ui.presenter.interfaces.IBaseMainPresenter
import com.ellalin.common.ui.view.interfaces.IBaseMainView
import com.ellalin.common.utils.AccountManagement
import com.ellalin.common.utils.LogEvents
import com.ellalin.common.utils.LogUtil
import com.ellalin.common.utils.SharedPrefManager
import com.ellalin.common.utils.Utils
import com.ellalin.events.ServiceNetworkEvent
import com.ellalin.pojos.Child

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The start: a signed-in account goes on to its children list (processChildrenListResponse);
 * anyone else sees the landing once the splash time is over, with the welcome pages on the first
 * launch.
 */
abstract class BaseMainPresenterImpl(mainView: IBaseMainView) : BasePresenterImpl(mainView), IBaseMainPresenter {
    private val mBaseMainView: IBaseMainView = mainView
    /**
     * The handler is bound to the main looper, so the delayed landing runs on the UI thread
     * whatever thread calls checkUserSession.
     */
    protected val mHandler = Handler(Looper.getMainLooper())
    protected val mDismissRunnable = Runnable { mBaseMainView.dismissSplashScreen() }

    abstract fun setUpMixPanelUserProfile()

    abstract fun processChildrenListResponse(children: ArrayList<Child>?)

    override fun checkUserSession() {
        val userAccount = AccountManagement.getInstance(appContext).userAccount
        if (userAccount?.accessToken == null) {
            // A signed-out user still sees the splash for SPLASH_TIME, 2000 ms, before the
            // landing.
            mHandler.postDelayed({ showLanding() }, SPLASH_TIME)
            return
        }
        Utils.logEvents(LogEvents.FIRST_LAUNCH_STORED_CREDENTIALS)
        setUpMixPanelUserProfile()
        EllalinApi.getChildrenList(object : Callback<ArrayList<Child>> {
            override fun onResponse(call: Call<ArrayList<Child>>, response: Response<ArrayList<Child>>) {
                if (response.isSuccessful) {
                    // The body may be null; the subclass receives it as it is.
                    processChildrenListResponse(response.body())
                } else {
                    // When the saved sign-in is no longer accepted, start again as a new user.
                    Utils.logEvents(LogEvents.FIRST_LAUNCH_ERROR)
                    // Only a 401 clears the stored account. Other error codes keep it, so the next
                    // launch tries the saved token again.
                    if (response.code() == 401) {
                        AccountManagement.getInstance(appContext).setUserAccount(null)
                    }
                    showLanding()
                }
            }

            override fun onFailure(call: Call<ArrayList<Child>>, t: Throwable) {
                LogUtil.error(TAG, "Unable to fetch the children list")
                showLanding()
                // The landing is shown first, and a missing network is then also posted as a
                // ServiceNetworkEvent.
                if (EllalinApi.NO_CONNECTIVITY == t.message) {
                    EventBus.getDefault().post(ServiceNetworkEvent(true))
                }
            }
        }, userAccount.accessToken)
    }

    private fun showLanding() {
        mBaseMainView.dismissSplashScreen()
        // The flag is written before the dialog shows, so the welcome appears on the first landing
        // only, even if the app closes meanwhile.
        if (SharedPrefManager.getString(appContext, WELCOME_SHOWN, null) == null) {
            SharedPrefManager.put(appContext, WELCOME_SHOWN, WELCOME_SHOWN)
            Utils.logEvents(LogEvents.FIRST_LAUNCH_WELCOME_POPOVER)
            mBaseMainView.showWelcomeModalDialog()
        }
    }

    companion object {
        private const val TAG = "BaseMainPresenterImpl"
        private const val WELCOME_SHOWN = "welcome_shown"
        const val SPLASH_TIME = 2000L
    }
}
