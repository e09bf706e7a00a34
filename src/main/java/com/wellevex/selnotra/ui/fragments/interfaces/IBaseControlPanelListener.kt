package com.wellevex.selnotra.ui.fragments.interfaces

/**
 * What a control panel page asks of the activity that holds the pages.
 */
interface IBaseControlPanelListener {
    fun setToolBarTitle(title: String)
    fun setConnectionState(connectingStates: Int)
    fun findFragmentAndUpdateToolbar()
    fun enableActionBtn(enabled: Boolean)
}
