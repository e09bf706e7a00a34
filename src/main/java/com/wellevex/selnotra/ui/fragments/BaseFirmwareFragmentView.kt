/*
 * While the fragment is started, a local broadcast receiver listens on the filters from
 * getFirmwareFilters. It passes each broadcast's action and extras to the subclass's presenter,
 * which moves the update along and calls back into showFirmwareStartDialog, startWakeLock and
 * stopWakeLock. onStop removes the receiver, so broadcasts sent while stopped are not handled.
 */
package com.wellevex.selnotra.ui.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.view.WindowManager

import com.ellalin.common.ui.dialogfragment.FirmwareUpdateDialogFragment
import com.ellalin.common.ui.view.BaseBLEFragmentView
import com.wellevex.selnotra.ui.fragments.interfaces.IBaseFirmwareFragmentView
import com.wellevex.selnotra.ui.presenter.interfaces.IBaseFirmwareFragmentPresenter

/**
 * A screen that can update its device's firmware: it hands the SDK's firmware broadcasts
 * (getFirmwareFilters) to its presenter while started, asks before an update starts and keeps the
 * screen on while one runs.
 */
abstract class BaseFirmwareFragmentView : BaseBLEFragmentView(), IBaseFirmwareFragmentView {
    /**
     * True only between a registration in onStart and its removal in onStop; no filters means
     * nothing was registered and nothing is removed.
     */
    private var mRegistered = false

    private val mFirmwareReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing action becomes an empty string and missing extras an empty Bundle, so the
            // presenter never gets null; with no presenter the broadcast is dropped.
            getBaseFirmwareFragmentPresenter()?.processFirmwareBroadcastMessage(intent.action ?: "", intent.extras ?: Bundle())
        }
    }

    /**
     * May return null; every call goes through a safe call, so a missing presenter ignores
     * broadcasts and the dialog's button.
     */
    protected abstract fun getBaseFirmwareFragmentPresenter(): IBaseFirmwareFragmentPresenter?

    override fun onStart() {
        super.onStart()
        getFirmwareFilters()?.let {
            LocalBroadcastManager.getInstance(context!!).registerReceiver(mFirmwareReceiver, it)
            mRegistered = true
        }
    }

    override fun onStop() {
        if (mRegistered) {
            LocalBroadcastManager.getInstance(context!!).unregisterReceiver(mFirmwareReceiver)
            mRegistered = false
        }
        // The receiver is removed before the base class stops.
        super.onStop()
    }

    override fun showFirmwareStartDialog() {
        // Needs the fragment attached to an activity, as the non-null assertion throws otherwise.
        val dialog = FirmwareUpdateDialogFragment(activity!!)
        dialog.setOnPositiveBtnClickListener(android.view.View.OnClickListener {
            dialog.dismiss()
            // The dialog closes before the presenter starts the download and update.
            getBaseFirmwareFragmentPresenter()?.startFirmwareDownloadAndUpdate()
        })
        dialog.show()
    }

    override fun startWakeLock() {
        // The window flag keeps the screen on only while this activity's window is shown;
        // stopWakeLock clears the same flag.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun stopWakeLock() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
