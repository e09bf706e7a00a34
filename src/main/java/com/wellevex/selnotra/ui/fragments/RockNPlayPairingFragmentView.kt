/*
 * Configures the single-screen BLE pairing flow of BaseBLEPairingFragmentView for the SLEEPER
 * peripheral type. It supplies the app's layout and fills in the instruction image and device note
 * once the base class hands over the inflated view.
 */
package com.wellevex.selnotra.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selnotra.widgetlib.R
import com.norbeza.brivono.api.constants.FPBLEConstants
import com.ellalin.common.ui.view.BaseBLEPairingFragmentView

/**
 * The Fragment class for RockNPlay device Pairing.
 */

class RockNPlayPairingFragmentView : BaseBLEPairingFragmentView() {

    override fun getPeripheralType(): FPBLEConstants.CONNECT_PERIPHERAL_TYPE = FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SLEEPER

    /**
     * Layout comes from the app module, while the view ids come from the widget library R and the
     * common R, so the layout must contain ids from both.
     */
    override fun getLayout(): Int = com.wellevex.selnotra.R.layout.fragment_single_screen_pairing_layout

    override fun initViews(view: View) {
        val imageView: ImageView = view.findViewById(R.id.devicePairingImg)
        val noteView: TextView = view.findViewById(com.ellalin.common.R.id.note)

        imageView.setImageResource(com.wellevex.selnotra.R.drawable.ic_rnp_pairing_instructions)
        // The note template receives the device name as its format argument, so a template such as
        // "Turn on your %s" would read with the rock_n_play string inserted.
        noteView.text = String.format(getString(com.wellevex.selnotra.R.string.pairing_device_ble_note), getString(com.wellevex.selnotra.R.string.rock_n_play))
    }

    companion object {

        const val TAG = "RockNPlayPairingFragmentView"

        /**
         * The flag is stored in the fragment arguments under "PAIRING_AGAIN", so it survives
         * recreation of the fragment.
         */
        fun instance(isPairingAgain: Boolean): RockNPlayPairingFragmentView {
            val result = RockNPlayPairingFragmentView()
            val args = Bundle()
            args.putBoolean("PAIRING_AGAIN", isPairingAgain)
            result.arguments = args
            return result
        }

    }

}
