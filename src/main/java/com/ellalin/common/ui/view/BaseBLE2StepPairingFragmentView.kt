/*
 * Fills the two-step pairing layout from four resource ids that the subclass returns: two images
 * and two string messages. BaseBLEPairingFragmentView inflates the layout through getLayout and
 * then calls initViews.
 */
package com.ellalin.common.ui.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ellalin.common.R

/**
 * Pairing in two steps: the first instruction image and message, then, on a tap of the image, the
 * second.
 */
abstract class BaseBLE2StepPairingFragmentView : BaseBLEPairingFragmentView() {
    abstract fun getImageDrawable1(): Int
    abstract fun getImageDrawable2(): Int
    abstract fun getInstructionMessage1(): Int
    abstract fun getInstructionMessage2(): Int

    override fun getLayout(): Int = R.layout.fragment_two_step_pairing_layout

    override fun initViews(view: View) {
        val image = view.findViewById<ImageView>(R.id.devicePairingImg)
        val message = view.findViewById<TextView>(R.id.pairingMessage)
        image.setImageResource(getImageDrawable1())
        message.setText(getInstructionMessage1())
        // Each tap sets the second step again. Nothing goes back to the first step, so the screen
        // stays on step two until the view is rebuilt.
        image.setOnClickListener {
            image.setImageResource(getImageDrawable2())
            message.setText(getInstructionMessage2())
        }
    }
}
