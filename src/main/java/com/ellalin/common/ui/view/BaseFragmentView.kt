package com.ellalin.common.ui.view

import android.support.v4.app.Fragment

/**
 * Every fragment screen's base. Its activity implements BaseFragmentListener.
 */
open class BaseFragmentView : Fragment() {

    interface BaseFragmentListener {
        fun setToolBarTitle(title: String)
    }
}
