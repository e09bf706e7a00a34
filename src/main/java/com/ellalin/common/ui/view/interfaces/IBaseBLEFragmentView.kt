package com.ellalin.common.ui.view.interfaces

import android.content.IntentFilter

import com.ellalin.common.ble.Constants

/**
 * A fragment screen that follows the SDK's broadcasts: by default connection changes and model
 * updates.
 */
interface IBaseBLEFragmentView : IBaseFragmentView {
    fun getBLEFilters(): IntentFilter? = IntentFilter().apply {
        addAction(Constants.Filter.BLE_CONNECTION_CHANGED)
        addAction(Constants.Filter.BLE_MODEL_UPDATED)
    }
}
