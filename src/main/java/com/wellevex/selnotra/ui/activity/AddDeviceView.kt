package com.wellevex.selnotra.ui.activity

import android.os.Bundle

import com.wellevex.selnotra.R
import com.ellalin.common.ui.view.BaseView

/**
 * Hosts the add-device fragment: the products to add, nearby ones marked.
 */
class AddDeviceView : BaseView() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_device)
    }
}
