/*
 * Adds calls to the base sign-in view that show child creation or home.
 */
package com.wellevex.selnotra.ui.activity.interfaces

import com.ellalin.common.ui.view.interfaces.IBaseSignInView

interface ISignInview : IBaseSignInView {
    fun showChildCreationView()
    fun showHomeView()
}
