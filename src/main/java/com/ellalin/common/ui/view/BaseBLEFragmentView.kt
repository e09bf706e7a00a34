package com.ellalin.common.ui.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager

import com.ellalin.common.ui.presenter.interfaces.IBaseBLEFragmentPresenter
import com.ellalin.common.ui.view.interfaces.IBaseBLEFragmentView

/**
 * A fragment screen whose presenter hears the SDK's local broadcasts (getBLEFilters) while the screen
 * is started. The presenter is taken from the subclass when the fragment is created.
 */
abstract class BaseBLEFragmentView : BaseFragmentView(), IBaseBLEFragmentView {
    private var mBaseBLEFragmentPresenter: IBaseBLEFragmentPresenter? = null
    private var mRegistered = false

    private val mBLEReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            mBaseBLEFragmentPresenter?.processBLEBroadcastMessage(intent.action ?: "", intent.extras ?: Bundle())
        }
    }

    protected abstract fun getBaseBLEFragmentPresenter(): IBaseBLEFragmentPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBaseBLEFragmentPresenter = getBaseBLEFragmentPresenter()
    }

    override fun onStart() {
        super.onStart()
        getBLEFilters()?.let {
            activity?.let { activity -> LocalBroadcastManager.getInstance(activity).registerReceiver(mBLEReceiver, it) }
            mRegistered = true
        }
    }

    override fun onStop() {
        if (mRegistered) {
            activity?.let { activity -> LocalBroadcastManager.getInstance(activity).unregisterReceiver(mBLEReceiver) }
            mRegistered = false
        }
        super.onStop()
    }
}
