/*
 * Shows a device after pairing. It puts the subclass's image and display name into the connected
 * layout and wires the layout's next button to the host activity.
 */
package com.ellalin.common.ui.view

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ellalin.common.R

/**
 * The paired-and-connected screen: the device's image and name and a next button that the host
 * activity handles (ConnectionNextListener).
 */
abstract class BaseBLEPairingConnectedFragmentView : BaseFragmentView() {

    /**
     * The host activity implements this. If the activity does not implement it, the next button
     * does nothing.
     */
    interface ConnectionNextListener {
        fun onConnectedNextClicked()
    }

    abstract fun getDeviceDisplayName(): String

    abstract fun getDeviceImage(): Drawable?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_pairing_connected_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null image leaves the image view empty.
        view.findViewById<ImageView>(R.id.deviceConnectedImg).setImageDrawable(getDeviceImage())
        view.findViewById<TextView>(R.id.deviceConnectedName).text = getDeviceDisplayName()
        view.findViewById<View>(R.id.btn_connected_next).setOnClickListener {
            (activity as? ConnectionNextListener)?.onConnectedNextClicked()
        }
    }
}
