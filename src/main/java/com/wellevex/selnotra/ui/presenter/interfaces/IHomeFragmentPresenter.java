package com.wellevex.selnotra.ui.presenter.interfaces;

import com.ellalin.common.ui.presenter.interfaces.IBaseBLEFragmentPresenter;

/**
 * Home screen presenter, built on the shared BLE fragment presenter.
 */
public interface IHomeFragmentPresenter extends IBaseBLEFragmentPresenter {

    void loadChildInfo();

    void getAccountData();

    void onChildUpdated();

    /**
     * Fills the view from stored data without a new fetch.
     */
    void refreshUIFromCache();

    /**
     * Stops the timer that repeats discovery, when the home screen goes.
     */
    void stopDiscoveryTimer();

}
