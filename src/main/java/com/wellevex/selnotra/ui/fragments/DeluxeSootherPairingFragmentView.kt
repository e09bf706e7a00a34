/*
 * Configures the base BLE pairing screen for the lamp soother: it reports the peripheral type and
 * the single-screen layout, and fills in the instruction image and note once the views exist. The
 * companion factory stores the repeat-pairing flag in the fragment arguments.
 */
package com.wellevex.selnotra.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.norbeza.brivono.api.constants.FPBLEConstants
import com.wellevex.selnotra.R
import com.ellalin.common.ui.view.BaseBLEPairingFragmentView

class DeluxeSootherPairingFragmentView : BaseBLEPairingFragmentView() {

    override fun getPeripheralType(): FPBLEConstants.CONNECT_PERIPHERAL_TYPE {
        return FPBLEConstants.CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER
    }

    override fun initViews(view: View) {
        // Views are looked up on the fragment's own root view, not on the passed view
        val pairingImage = this.view!!.findViewById<ImageView>(R.id.devicePairingImg)
        pairingImage.setImageResource(R.drawable.ic_soother_pairing_instructions)
        // Like the image lookup, this throws if the fragment has no root view yet.
        val pairingNoteTextView = this.view!!.findViewById<TextView>(R.id.note)
        val noteText = getString(R.string.pairing_device_ble_note)
        val args = arrayOf(getString(R.string.device_settings_soother_placeholder))
        // The note string is a format pattern, and the soother name fills its first placeholder.
        pairingNoteTextView.text = String.format(noteText, *args)
    }

    override fun getLayout(): Int {
        return R.layout.fragment_single_screen_pairing_layout
    }

    companion object {

        const val TAG = "DeluxeSootherPairingFragmentView"

        fun instance(isPairingAgain: Boolean): DeluxeSootherPairingFragmentView {
            val fragmentView = DeluxeSootherPairingFragmentView()
            val args = Bundle()
            // The flag is stored under a plain string key, so anything that reads it must use the
            // same literal.
            args.putBoolean("PAIRING_AGAIN", isPairingAgain)
            fragmentView.arguments = args
            return fragmentView
        }
    }

}
