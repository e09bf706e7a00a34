/*
 * Supplies the seahorse name and connected image to BaseBLEPairingConnectedFragmentView, which
 * drives the connected screen. The name reuses the same seahorse string as the pairing note.
 */
package com.wellevex.selnotra.ui.fragments

import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import com.wellevex.selnotra.R
import com.ellalin.common.ui.view.BaseBLEPairingConnectedFragmentView

/**
 * The Fragment class for Seahorse device Pairing.
 */

class SeahorsePairingConnectedFragmentView : BaseBLEPairingConnectedFragmentView() {

    override fun getDeviceDisplayName(): String = getString(R.string.seahorse)

    /**
     * Returns null if the drawable cannot be resolved, as the nullable type allows.
     */
    override fun getDeviceImage(): Drawable? = ContextCompat.getDrawable(activity, R.drawable.ic_seahorse_connected)

    companion object {

        const val TAG = "SeahorsePairingConnectedFragmentView"

        fun instance(): SeahorsePairingConnectedFragmentView = SeahorsePairingConnectedFragmentView()

    }

}
