package com.ellalin.common.ui.presenter.interfaces

interface IAccountSetupPresenter : IBasePresenter {
    fun onViewCreated()

    /**
     * email and password are read only while no one is signed in.
     */
    fun setUp(email: String, password: String, childFirstName: String)
}
