/*
 * Binds one add-device row of the home product list. It takes a display name and an add-device
 * image from the parent's peripheral type, and sends taps on the row to the product click listener
 * with the bound HomeDevice.
 */
package com.wellevex.selnotra.viewholders

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.wellevex.selnotra.R
import com.wellevex.selnotra.adapters.HomeProductAdapter
import com.wellevex.selnotra.pojos.HomeDevice
import com.ellalin.common.utils.Utils

class HomeAddDeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var productName: TextView = itemView.findViewById<View>(R.id.productName) as TextView
    var detectedtext: TextView = itemView.findViewById<View>(R.id.productSetup) as TextView
    var productImage: ImageView = itemView.findViewById<View>(R.id.productImage) as ImageView


    fun bind(homeDevice: HomeDevice, productClickListener: HomeProductAdapter.ProductClickListener) {
        // The setup text is set visible on every bind instead of relying on its earlier state.
        detectedtext.visibility = View.VISIBLE
        var deviceName = Utils.getDefaultDeviceName(homeDevice.deviceParent.peripheralType)
        // A default name equal to the deluxe product-name string is swapped for the plain
        // product-name string, so only the displayed text changes and the peripheral type stays as
        // it is.
        if (deviceName == Utils.getString(R.string.add_product_deluxe_rnp_product_name)) {
            deviceName = Utils.getString(R.string.add_product_rnp_product_name)
        }
        productName.text = deviceName
        productImage.setImageResource(Utils.getAddDeviceImageByPeripheralType(homeDevice.deviceParent.peripheralType))
        // Each bind replaces the previous click listener, so a tap always reports the device bound
        // most recently.
        itemView.setOnClickListener { productClickListener.onProductClick(homeDevice) }
    }

}
