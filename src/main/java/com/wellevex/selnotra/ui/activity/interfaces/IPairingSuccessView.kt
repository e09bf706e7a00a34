package com.wellevex.selnotra.ui.activity.interfaces

import com.ellalin.common.ui.view.interfaces.IBaseView

/**
 * Interface used for callbacks from presenter to view to control view based on presenter state.
 */

interface IPairingSuccessView : IBaseView {

    /**
     * Unlike the IPairingView counterparts, these take no serial ID.
     */
    fun loadSeahorseConnectionSuccessScreen()

    fun loadDeluxeSootherConnectionSuccessScreen()

    fun loadRockNPlaySuccessScreen()

    fun loadPremiumRockNPlaySuccessScreen()
}
