/*
 * View callbacks for the home device list, built on the BLE fragment view. It takes HomeDevice
 * items for its adapter and child info, and handles requests to refresh the list, end a swipe
 * refresh or show a welcome-back dialog.
 */
package com.wellevex.selnotra.ui.fragments.interfaces;

import com.wellevex.selnotra.pojos.HomeDevice;
import com.ellalin.common.ui.view.interfaces.IBaseBLEFragmentView;
import com.ellalin.pojos.Child;

import java.util.ArrayList;

/**
 * @description: Call backs for HomeDeviceListFragment
 */

public interface IHomeDeviceListFragment extends IBaseBLEFragmentView {

    void setAdapterValues(ArrayList<HomeDevice> deviceList);

    void refreshDeviceList();

    void updateChildInfo(Child child);

    void showWelcomeBackDialog();

    void dismissSwipeRefresh();

}
