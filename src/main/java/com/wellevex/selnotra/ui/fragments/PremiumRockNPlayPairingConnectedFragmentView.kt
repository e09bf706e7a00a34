/*
 * Supplies the premium device's display name and connected image to
 * BaseBLEPairingConnectedFragmentView, which owns the layout and lifecycle of the connected
 * screen. It differs from the standard variant only in these two resources.
 */
package com.wellevex.selnotra.ui.fragments

import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import com.wellevex.selnotra.R
import com.ellalin.common.ui.view.BaseBLEPairingConnectedFragmentView

/**
 * The Fragment class for RockNPlay device Pairing.
 */
class PremiumRockNPlayPairingConnectedFragmentView : BaseBLEPairingConnectedFragmentView() {

    override fun getDeviceDisplayName(): String = getString(R.string.device_settings_premium_rock_n_play_placeholder)

    override fun getDeviceImage(): Drawable? = ContextCompat.getDrawable(activity, R.drawable.ic_rnppremium_connected)

    companion object {

        const val TAG = "PremiumRockNPlayPairingConnectedFragmentView"

        // Takes no arguments, so no Bundle is attached to the new fragment.
        fun instance(): PremiumRockNPlayPairingConnectedFragmentView = PremiumRockNPlayPairingConnectedFragmentView()

    }

}
