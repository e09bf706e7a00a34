/*
 * View callbacks that AccountSettingsFrgPresenterImpl drives. The presenter pushes the account's
 * server devices, the app version and a push-notification flag into the screen. It also asks the
 * screen to open other screens, open legal URLs in custom tabs, and show the logout and support
 * dialogs.
 */
package com.wellevex.selnotra.ui.fragments.interfaces;

import com.norbeza.brivono.api.constants.FPBLEConstants;
import com.ellalin.common.pojos.DeviceParent;
import com.ellalin.common.ui.view.interfaces.IBaseFragmentView;

import java.util.ArrayList;

/**
 * @description: Call backs for the AccountSettingsFragment
 */

public interface IAccountSettingsFragmentView extends IBaseFragmentView {

    void setAddedProducts(ArrayList<DeviceParent> deviceParents);

    void setAppVersion(String appVersion);

    void setPushNotificationEnabled(boolean isPushEnabled);

    void showMyInformationScreen();

    void showChildProfileScreen();

    void showProductSettingsScreen(String macId, FPBLEConstants.CONNECT_PERIPHERAL_TYPE productType);

    void showAddDeviceView();

    void openUrlWithCustomTabs(String url);

    void showMainScreen();

    void showLogoutConfirmationDialog();

    @Override
    void displayContactSupportDialog();
}
