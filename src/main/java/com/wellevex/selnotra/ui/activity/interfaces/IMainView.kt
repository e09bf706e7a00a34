/*
 * Adds calls to the base main view that show child creation or home.
 */
package com.wellevex.selnotra.ui.activity.interfaces

import com.ellalin.common.ui.view.interfaces.IBaseMainView

interface IMainView : IBaseMainView {
    fun showChildCreationView()
    fun showHomeView()
}
