/*
 * Extends IBaseFrgPresenter with the calls an account-settings screen makes on its presenter; the
 * @Override shows that IBaseFrgPresenter also declares handleCallClick. Every method returns void,
 * so getAppVersion and isPushNotificationEnabled must hand back their results some other way than
 * a return value.
 */
package com.wellevex.selnotra.ui.presenter.interfaces;

import com.norbeza.brivono.api.constants.FPBLEConstants;
import com.ellalin.common.ui.presenter.interfaces.IBaseFrgPresenter;

public interface IAccountSettingsFrgPresenter extends IBaseFrgPresenter {
    void loadDataForAccountSettings();

    void loadAddedProducts();

    void handleProductClick(String selectedDeviceMAC, FPBLEConstants.CONNECT_PERIPHERAL_TYPE productId);

    void handleAddProductClick();

    void handleLogoutClick();

    void doLogout();

    void handleMyInformationClick();

    void handleHelpAndFaqClick();

    void handleSupportClick();

    @Override
    void handleCallClick();

    void handleTosClick();

    void handleChildProfileClick();

    void handlePrivacyPolicyClick();

    void handlePushNotificationStateChange(boolean isChecked);

    void isPushNotificationEnabled();

    void getAppVersion();
}
