/*
 * Sets up the two-step BLE pairing flow of BaseBLE2StepPairingFragmentView for the SEAHORSE
 * peripheral. It supplies an image and a message string id for each step and then overrides the
 * device note. The base class decides when each pair of resources is shown.
 */
package com.wellevex.selnotra.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ellalin.common.R
import com.ellalin.common.ui.view.BaseBLE2StepPairingFragmentView
import com.norbeza.brivono.api.constants.FPBLEConstants

class SeahorseBLEPairingFragmentView : BaseBLE2StepPairingFragmentView() {

    override fun getPeripheralType(): FPBLEConstants.CONNECT_PERIPHERAL_TYPE = FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SEAHORSE

    /**
     * Each step pairs an image with a message by number: drawable 1 with body1 and drawable 2 with
     * body2.
     */
    override fun getImageDrawable1(): Int = com.wellevex.selnotra.R.drawable.ic_seahorse_pairing_instructions_1

    override fun getImageDrawable2(): Int = com.wellevex.selnotra.R.drawable.ic_seahorse_pairing_instructions_2

    override fun getInstructionMessage1(): Int = com.wellevex.selnotra.R.string.pairing_seahorse_body1

    override fun getInstructionMessage2(): Int = com.wellevex.selnotra.R.string.pairing_seahorse_body2

    override fun initViews(view: View) {
        // The base set-up runs first, so the note written below replaces whatever the base class
        // put in that view.
        super.initViews(view)
        val noteView = view.findViewById<TextView>(R.id.note)
        // Inserts the seahorse name into the shared pairing note template as its format argument.
        noteView.text = String.format(getString(com.wellevex.selnotra.R.string.pairing_device_ble_note), getString(com.wellevex.selnotra.R.string.seahorse))
    }

    companion object {
        const val TAG = "SeahorseBLEPairingFragmentView"

        /**
         * Passes the flag through the arguments under "PAIRING_AGAIN", so it is kept across
         * fragment recreation.
         */
        fun instance(isPairingAgain: Boolean): SeahorseBLEPairingFragmentView {
            val result = SeahorseBLEPairingFragmentView()
            val args = Bundle()
            args.putBoolean("PAIRING_AGAIN", isPairingAgain)
            result.arguments = args
            return result
        }
    }
}
