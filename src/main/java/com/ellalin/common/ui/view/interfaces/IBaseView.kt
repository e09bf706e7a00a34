package com.ellalin.common.ui.view.interfaces

/**
 * What every presenter may ask of its screen.
 */
interface IBaseView {
    fun showProgressBar(show: Boolean)
}
