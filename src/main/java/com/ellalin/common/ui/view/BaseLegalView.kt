package com.ellalin.common.ui.view

import android.view.View

import com.ellalin.common.utils.LogEvents
import com.ellalin.common.utils.Utils

/**
 * The legal texts; accepting them goes on to sign-up.
 */
abstract class BaseLegalView : BaseView() {

    protected val mAcceptClickListener = View.OnClickListener {
        Utils.logEvents(LogEvents.LEGAL_AGREE)
        showSignUpUI()
    }

    abstract fun showSignUpUI()
}
