/*
 * Joins the fragment presenter base with the broadcast presenter interface, and leaves
 * processBLEBroadcastMessage for subclasses to implement.
 */
package com.ellalin.common.ui.presenter

import com.ellalin.common.ui.presenter.interfaces.IBaseBLEFragmentPresenter
import com.ellalin.common.ui.view.interfaces.IBaseBLEFragmentView

abstract class BaseBLEFragmentPresenterImpl(baseBLEFragmentView: IBaseBLEFragmentView) : BaseFrgPresenterImpl(baseBLEFragmentView), IBaseBLEFragmentPresenter
