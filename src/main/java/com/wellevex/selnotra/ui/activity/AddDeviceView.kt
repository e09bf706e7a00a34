package com.wellevex.selnotra.ui.activity

import android.os.Bundle

import com.wellevex.selnotra.R
import com.wellevex.selnotra.pojos.GoControlPanelEvent
import com.ellalin.common.ui.view.BaseView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Hosts the add-device fragment: the products to add, nearby ones marked. Once a device is paired
 * and its control panel opens, this list closes, so leaving the panel goes back to where adding
 * began.
 */
class AddDeviceView : BaseView() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_device)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoControlPanelEvent(event: GoControlPanelEvent) {
        finish()
    }
}
