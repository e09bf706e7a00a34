/*
 * View contract for the permissions screen: it requests location permission, opens location
 * settings, shows the screen state, texts and image, and reports messages by snackbar.
 */
package com.wellevex.selnotra.ui.fragments.interfaces

import com.ellalin.common.ui.view.interfaces.IBaseView

interface IPermissionsFragmentView : IBaseView {
    fun requestLocationPermission()

    fun showHomeView()

    fun enableLocationSettings()

    fun setCurrentScreenState(state: Int)

    fun setUIResources(title: String, message: String, image: Int, btnTxt: String)

    fun onNextButtonClick()

    fun displaySnackbar(snackMessage: String)
}
