/*
 * Decides what the main screen shows once the children list arrives. With no children it asks the
 * view for child creation. Otherwise it downloads the first child's photo, decodes it to a bitmap
 * and stores the child through AccountManagement, then moves to home. The download is
 * asynchronous, so home is reached from the Retrofit callback, not when
 * processChildrenListResponse returns. Every call to showHomeView schedules the base class's
 * dismiss runnable, starts the FPManager service and tells the view to show home.
 */
package com.wellevex.selnotra.ui.presenter

import android.graphics.BitmapFactory
import android.text.TextUtils

import com.norbeza.api.ble.FPManager
import com.wellevex.selnotra.ui.activity.interfaces.IMainView
import com.wellevex.selnotra.ui.presenter.interfaces.IMainPresenter
import com.ellalin.api.EllalinApi
import com.ellalin.common.app.BaseApplication
import com.ellalin.common.ui.presenter.BaseMainPresenterImpl
import com.ellalin.common.utils.AccountManagement
import com.ellalin.common.utils.LogUtil
import com.ellalin.events.ServiceNetworkEvent
import com.ellalin.pojos.Child

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainPresenterImpl(mainView: IMainView) : BaseMainPresenterImpl(mainView), IMainPresenter {
    private var mMainview: IMainView = mainView

    override fun setUpMixPanelUserProfile() {
    }

    override fun processChildrenListResponse(children: ArrayList<Child>?) {
        // Only the child at index 0 is used; a null list and an empty list both lead to the child
        // creation view.
        if (children != null && children.size > 0) {
            downloadChildPhoto(children[0])
        } else {
            mMainview.showChildCreationView()
        }
    }

    private fun downloadChildPhoto(child: Child?) {
        val accountManagement = AccountManagement.getInstance(BaseApplication.sInstance!!.appContext)
        val userAccount = accountManagement.userAccount
        // The token is read with !! before the photo check, so a signed-in account is required
        // even when no download follows.
        val accessToken = userAccount!!.accessToken
        // TextUtils.isEmpty is true for both null and "", so a child without a photo URL goes
        // straight to home with no request.
        if (child != null && !TextUtils.isEmpty(child.photoUrl)) {
            val photoUrl = child.photoUrl
            EllalinApi.downloadChildPhoto(photoUrl, object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    // A non-successful HTTP response stores nothing but still goes on to the home
                    // view below.
                    if (response.isSuccessful) {
                        assert(response.body() != null)
                        val inputStream = response.body()!!.byteStream()
                        // use closes the stream after decoding; decodeStream returns null for
                        // bytes it cannot decode, and that null is what gets stored as the photo.
                        val childPhoto = inputStream.use { BitmapFactory.decodeStream(it) }
                        child.childPhoto = childPhoto
                        AccountManagement.getInstance(BaseApplication.sInstance!!.appContext).setChild(child)
                    }
                    showHomeView()
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    LogUtil.error("BaseMainPresenterImpl", "Unable to fetch the Image")
                    mMainview.showProgressBar(false)
                    // The whole message must equal this text exactly; a null message counts as no
                    // match. On a match only the network event is posted, and the home view is not
                    // shown.
                    if (t.message?.contentEquals("No connectivity exception") == true)
                        EventBus.getDefault().post(ServiceNetworkEvent(true))
                    else
                        showHomeView()

                }
            }, accessToken)
        } else {
            showHomeView()
        }
    }

    private fun showHomeView() {
        // mHandler and mDismissRunnable come from BaseMainPresenterImpl; the runnable fires 2000
        // ms after this call.
        mHandler.postDelayed(mDismissRunnable, 2000)
        LogUtil.debug("BaseMainPresenterImpl", "Starting BLE SDK Service...")
        FPManager.instance().startService()
        mMainview.showHomeView()
    }
}
