package com.wellevex.selnotra.ui.activity

import android.os.Bundle

import com.wellevex.selnotra.R
import com.ellalin.common.ui.view.BaseView

/**
 * Hosts the product settings fragment for the device of the extras DEVICE_SERIALID and
 * DEVICE_TYPE.
 */
class ProductSettingsView : BaseView() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_settings)
    }
}
