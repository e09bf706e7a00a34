/*
 * Supplies the soother-specific name, image and toolbar title to the base BLE screen shown once
 * pairing has connected. The companion factory creates instances, and the title is set each time
 * the fragment starts.
 */
package com.wellevex.selnotra.ui.fragments

import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat

import com.wellevex.selnotra.R
import com.ellalin.common.ui.view.BaseBLEPairingConnectedFragmentView
import com.ellalin.common.ui.view.BaseFragmentView

class DeluxeSootherPairingConnectedFragmentView : BaseBLEPairingConnectedFragmentView() {

    override fun getDeviceDisplayName(): String = getString(R.string.device_settings_soother_placeholder)

    override fun getDeviceImage(): Drawable? {
        // activity!! throws if the fragment is not attached when the base class asks for the
        // image.
        return ContextCompat.getDrawable(activity!!, R.drawable.ic_soother_connected)
    }

    /**
     * The host activity must implement BaseFragmentListener, or the cast below throws a
     * ClassCastException.
     */
    override fun onStart() {
        super.onStart()
        (activity as BaseFragmentView.BaseFragmentListener).setToolBarTitle(getString(R.string.device_connected_status))
    }

    companion object {

        const val TAG = "SootherPairingConnectedFgmtVw"

        fun instance(): DeluxeSootherPairingConnectedFragmentView {
            return DeluxeSootherPairingConnectedFragmentView()
        }
    }
}
