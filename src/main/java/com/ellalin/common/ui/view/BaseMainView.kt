/*
 * Builds the launcher from resources that each app's subclass supplies through the abstract
 * getters. onCreate fills the splash, logo, tag line and a pager of background images, and wires
 * the two buttons. It then asks the presenter to check the session, and the presenter drives what
 * follows through IBaseMainView, for example dismissSplashScreen to hide the splash layout. The
 * layout must contain every id looked up here, since each lookup is forced non-null.
 */
package com.ellalin.common.ui.view

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ellalin.common.R
import com.ellalin.common.ui.presenter.interfaces.IBaseMainPresenter
import com.ellalin.common.ui.view.interfaces.IBaseMainView

/**
 * The launcher: the app's splash, then (for a new user) the welcome landing with its background
 * pages, logo, tag line and the ways in: sign in, or create an account after the legal texts.
 */
abstract class BaseMainView : BaseView(), IBaseMainView {

    abstract fun getSignInView(): Class<out BaseSignInView>

    abstract fun getBaseMainPresenterImpl(): IBaseMainPresenter

    abstract fun getBackgroundImageList(): ArrayList<Int>

    abstract fun getAppLogo(): Int

    abstract fun getAppTagLine(): String

    abstract fun getSplashBackground(): Int

    abstract fun getSplashImage(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_main)
        // getSplashBackground gives a color resource, resolved here to a color value;
        // getSplashImage and getAppLogo give drawable ids.
        findViewById<View>(R.id.splash_layout)!!.setBackgroundColor(ContextCompat.getColor(this, getSplashBackground()))
        findViewById<ImageView>(R.id.splash_image)!!.setImageResource(getSplashImage())
        findViewById<ImageView>(R.id.app_logo)!!.setImageResource(getAppLogo())
        findViewById<TextView>(R.id.app_tag_line)!!.text = getAppTagLine()
        findViewById<ViewPager>(R.id.welcome_pager)!!.adapter = BackgroundPagerAdapter(getBackgroundImageList())
        // Sign-in opens on top with finish false, so this screen stays behind it for back.
        findViewById<View>(R.id.btn_sign_in)!!.setOnClickListener { openActivity(getSignInView(), null, false) }
        findViewById<View>(R.id.btn_create_account)!!.setOnClickListener { showLegalUI() }
        // Called last, after every view is set up, so the presenter can call back into them at
        // once.
        getBaseMainPresenterImpl().checkUserSession()
    }

    override fun dismissSplashScreen() {
        findViewById<View>(R.id.splash_layout)!!.visibility = View.GONE
    }

    /**
     * Each page is a fresh ImageView cropped to fill. The object the pager tracks for a page is
     * that view itself, which is why isViewFromObject compares identity and destroyItem removes
     * the item as a view.
     */
    private class BackgroundPagerAdapter(private val images: List<Int>) : PagerAdapter() {
        override fun getCount() = images.size

        override fun isViewFromObject(view: View, item: Any) = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(container.context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.setImageResource(images[position])
            container.addView(imageView)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }
    }
}
