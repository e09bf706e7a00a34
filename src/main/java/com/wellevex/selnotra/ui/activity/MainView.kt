/*
 * Entry screen that fills BaseMainView's hooks with this app's screens, presenter, splash and
 * welcome artwork, and shows a three-page welcome dialog. getBaseMainPresenterImpl both stores the
 * presenter in mMainPresneter and returns it, so the field is only set once that hook has been
 * called. showWelcomeModalDialog builds a non-cancelable, full-screen, transparent dialog and
 * wires its pager, dot tabs and close button. The close button is the only way out the dialog
 * provides.
 */
package com.wellevex.selnotra.ui.activity

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.selnotra.widgetlib.widgets.Adapter.SleepStagePagerAdapter
import com.selnotra.widgetlib.widgets.model.SleepStagePagerModel
import com.wellevex.selnotra.R
import com.wellevex.selnotra.ui.activity.interfaces.IMainView
import com.wellevex.selnotra.ui.presenter.MainPresenterImpl
import com.wellevex.selnotra.ui.presenter.interfaces.IMainPresenter
import com.ellalin.common.ui.presenter.interfaces.IBaseMainPresenter
import com.ellalin.common.ui.view.BaseMainView
import com.ellalin.common.ui.view.BaseSignInView

class MainView : BaseMainView(), IMainView {
    /**
     * Set only inside getBaseMainPresenterImpl; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mMainPresneter: IMainPresenter

    override fun showChildCreationView() {
        openActivity(CWAccountSetupView::class.java, null, true)
    }

    override fun showHomeView() {
        openActivity(HomeView::class.java, null, true)
    }

    override fun showLegalUI() {
        openActivity(LegalView::class.java, null, false)
    }

    override fun getSignInView(): Class<out BaseSignInView> {
        return SignInView::class.java
    }

    override fun getBaseMainPresenterImpl(): IBaseMainPresenter {
        // Each call creates a new presenter and replaces the stored one.
        mMainPresneter = MainPresenterImpl(this)
        return mMainPresneter
    }

    override fun getBackgroundImageList(): ArrayList<Int> {
        // A new list is built on every call, holding four drawables in a fixed order.
        val mImageList = ArrayList<Int>()
        mImageList.add(R.drawable.welcome_bg_cw_1)
        mImageList.add(R.drawable.welcome_bg_cw_2)
        mImageList.add(R.drawable.welcome_bg_cw_3)
        mImageList.add(R.drawable.welcome_bg_cw_4)
        return mImageList
    }

    override fun getAppLogo(): Int {
        return R.drawable.ic_fp_logo_splash
    }

    override fun getAppTagLine(): String {
        return getString(R.string.first_launch_title)
    }

    override fun getSplashBackground(): Int {
        return R.color.splash_screen_background
    }

    override fun getSplashImage(): Int {
        return R.drawable.ic_splash_logo
    }

    override fun showWelcomeModalDialog() {
        val welcomeDialog = Dialog(this)
        // Not cancelable, so the back key and taps outside do not close it; the same flag is set
        // again further down.
        welcomeDialog.setCancelable(false)
        // requestWindowFeature has to come before setContentView, because Android rejects feature
        // requests once content has been added.
        welcomeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        welcomeDialog.setContentView(R.layout.dialog_welcome_model)
        // window!! throws if the dialog has no window; FLAG_FULLSCREEN hides the status bar while
        // the dialog shows.
        welcomeDialog.window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // The transparent window background lets the layout's own shape and colors show instead of
        // the default dialog frame.
        welcomeDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        welcomeDialog.setCancelable(false)

        val viewPager = welcomeDialog.findViewById<View>(R.id.sleepstage_viewpager) as ViewPager
        val mTabLayout = welcomeDialog.findViewById<View>(R.id.tab_dot_indicator) as TabLayout
        val dismissbtn = welcomeDialog.findViewById<View>(R.id.btn_close) as TextView
        dismissbtn.text = resources.getString(R.string.welcome_popover_got_it)
        // The tab layout follows the pager's adapter, so its dots appear, one per page, once the
        // adapter is assigned below.
        mTabLayout.setupWithViewPager(viewPager)


        //Creating the Adapter
        val models = ArrayList<SleepStagePagerModel>()
        // Each model holds an icon, the shared header, a page title and a page message; the order
        // of adds is the swipe order.
        models.add(SleepStagePagerModel(ContextCompat.getDrawable(this@MainView, R.drawable.ic_welcome_modal_one), resources.getString(R.string.welcome_popover_modal_header_title), resources.getString(R.string.welcome_popover_modal1_title), resources.getString(R.string.welcome_popover_modal1_message)))
        models.add(SleepStagePagerModel(ContextCompat.getDrawable(this@MainView, R.drawable.ic_welcome_modal_two), resources.getString(R.string.welcome_popover_modal_header_title), resources.getString(R.string.welcome_popover_modal2_title), resources.getString(R.string.welcome_popover_modal2_message)))
        models.add(SleepStagePagerModel(ContextCompat.getDrawable(this@MainView, R.drawable.ic_welcome_modal_three), resources.getString(R.string.welcome_popover_modal_header_title), resources.getString(R.string.welcome_popover_modal3_title), resources.getString(R.string.welcome_popover_modal3_message)))

        val pagerAdapter = SleepStagePagerAdapter(this@MainView, models)

        //Adding adapter to pager
        viewPager.adapter = pagerAdapter
        welcomeDialog.show()

        // The listener is attached after show(), but no tap can be handled before this main-thread
        // method returns. The isShowing check means repeated taps dismiss only once.
        dismissbtn.setOnClickListener {
            if (welcomeDialog.isShowing) {
                welcomeDialog.dismiss()
            }
        }
    }

}
