/*
 * Finishes sign-in by loading the account's child and then opening the home view. Once
 * push-notification registration is handled, it fetches the children list with the stored access
 * token. The first child is saved in AccountManagement, and if it has a photo URL the photo is
 * downloaded, decoded to a bitmap and saved with the child. Each path that reaches home goes
 * through showHomeView, which hides the progress bar and starts the BLE service before navigating.
 * An empty list leads to child creation, and failed calls hide the progress bar, posting a network
 * event when the failure message reports no connectivity.
 */
package com.wellevex.selnotra.ui.presenter

import android.graphics.BitmapFactory
import android.text.TextUtils

import com.norbeza.api.ble.FPManager
import com.wellevex.selnotra.ui.activity.interfaces.ISignInview
import com.ellalin.api.EllalinApi
import com.ellalin.common.app.BaseApplication
import com.ellalin.common.ui.presenter.BaseSignInPresenterImpl
import com.ellalin.common.utils.AccountManagement
import com.ellalin.common.utils.LogUtil
import com.ellalin.events.ServiceNetworkEvent
import com.ellalin.pojos.Child

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SignInPresenterImpl(signInView: ISignInview) : BaseSignInPresenterImpl(signInView) {

    private var mSignInView: ISignInview
    init {
        mSignInView = signInView
    }

    override fun handleOnPushNotificationIDRegistration(success: Boolean) {
        // Shows progress while the list loads; whichever callback ends the flow hides it again.
        mSignInView.showProgressBar(true)
        getChildInfo()
    }

    private fun getChildInfo() {

        val accountManagement = AccountManagement.getInstance(BaseApplication.sInstance!!.applicationContext)
        val userAccount = accountManagement.userAccount
        var accessToken = userAccount.accessToken
        EllalinApi.getChildrenList(object : Callback<ArrayList<Child>> {

            override fun onResponse(call: Call<ArrayList<Child>>?, response: Response<ArrayList<Child>>?) {
                if (response!!.isSuccessful) {
                    // Only the first child in the list is used; any others are ignored.
                    if (response.body()!!.isNotEmpty()) {
                        val child = response.body()!![0]

                        downloadChildPhoto(child, accessToken)

                        // Stores the child at once, without a photo; the photo callback stores it
                        // again with the bitmap set.
                        val accountManager = AccountManagement.getInstance(BaseApplication.sInstance!!.appContext)
                        accountManager.child = child

                    } else {
                        // No child exists, so the user needs to create one
                        mSignInView.showChildCreationView()
                    }
                } else {
                    // A failed response hides the progress bar but does not navigate, so the user
                    // stays on the sign-in screen.
                    LogUtil.error(TAG, "Unable to fetch the child Information")
                    mSignInView.showProgressBar(false)
                }
            }

            override fun onFailure(call: Call<ArrayList<Child>>?, t: Throwable?) {
                LogUtil.error(TAG, "Unable to fetch the child Information")
                mSignInView.showProgressBar(false)
                // Only a failure whose message is exactly this text posts the network event; other
                // failures are just logged.
                if (t?.message == "No connectivity exception")
                    EventBus.getDefault().post(ServiceNetworkEvent(true))
            }

        }, accessToken)

    }

    /**
     * Reaches showHomeView on every path except a download failure reporting no connectivity. In
     * that case only the progress bar is hidden and the network event is posted.
     */
    private fun downloadChildPhoto(child: Child?, accessToken: String) {

        if (child != null && !TextUtils.isEmpty(child.photoUrl)) {

            val url = child.photoUrl
            EllalinApi.downloadChildPhoto(url, object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    if (response.isSuccessful) {
                        assert(response.body() != null)
                        val inputStream = response.body()!!.byteStream()
                        // use closes the stream once decoding finishes, whether or not decoding
                        // succeeds.
                        child.childPhoto = inputStream.use { BitmapFactory.decodeStream(it) }
                        val accountManager = AccountManagement.getInstance(BaseApplication.sInstance!!.appContext)
                        accountManager.child = child
                        showHomeView()
                    } else {
                        LogUtil.error(TAG, "Unable to fetch the Image")
                        showHomeView()
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    mSignInView.showProgressBar(false)
                    if (t.message == "No connectivity exception")
                        EventBus.getDefault().post(ServiceNetworkEvent(true))
                    else
                        showHomeView()

                    LogUtil.error(TAG, "Unable to fetch the Image")
                }
            }, accessToken)

        } else showHomeView()
    }

    /**
     * Starts the BLE service just before handing navigation to the view, so it starts on every
     * route into home.
     */
    private fun showHomeView() {
        mSignInView.showProgressBar(false)
        LogUtil.debug(TAG, "Starting BLE SDK Service...")
        FPManager.instance().startService()
        mSignInView.showHomeView()
    }

    companion object {
        const val TAG = "SignInPresenterImpl"
    }
}
