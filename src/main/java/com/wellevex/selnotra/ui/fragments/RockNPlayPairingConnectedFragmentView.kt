/*
 * Feeds the standard device's name string and connected image into
 * BaseBLEPairingConnectedFragmentView, which builds and runs the connected screen itself. Only
 * these two overrides set it apart from the premium variant.
 */
package com.wellevex.selnotra.ui.fragments

import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import com.wellevex.selnotra.R
import com.ellalin.common.ui.view.BaseBLEPairingConnectedFragmentView

/**
 * The Fragment class for RockNPlay device Pairing.
 */

class RockNPlayPairingConnectedFragmentView : BaseBLEPairingConnectedFragmentView() {

    override fun getDeviceDisplayName(): String = getString(R.string.device_settings_rock_n_play_placeholder)

    override fun getDeviceImage(): Drawable? = ContextCompat.getDrawable(activity, R.drawable.ic_rnp_connected)

    companion object {

        const val TAG = "RockNPlayPairingConnectedFragmentView"

        // The plain constructor is enough because this screen needs no arguments.
        fun instance(): RockNPlayPairingConnectedFragmentView = RockNPlayPairingConnectedFragmentView()

    }

}
