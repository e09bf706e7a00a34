package com.ellalin.common.ui.presenter.interfaces

import android.os.Bundle

/**
 * The presenter of a fragment that follows the SDK's broadcasts.
 */
interface IBaseBLEFragmentPresenter : IBaseFrgPresenter {
    fun processBLEBroadcastMessage(action: String, extras: Bundle)
}
