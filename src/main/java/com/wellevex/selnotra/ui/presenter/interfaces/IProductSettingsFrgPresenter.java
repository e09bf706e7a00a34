/*
 * Extends IBaseBLEFragmentPresenter with the calls a product-settings screen makes for one device,
 * several of which identify it by its MAC string: loading, renaming, connection status, removal,
 * name validation, support and licence info.
 */
package com.wellevex.selnotra.ui.presenter.interfaces;

import com.ellalin.common.ui.presenter.interfaces.IBaseBLEFragmentPresenter;

public interface IProductSettingsFrgPresenter extends IBaseBLEFragmentPresenter {

    void loadDataForProductSettings(String selectedDeviceMAC);

    void handleConnectionStatusClick(String mac, String customName);

    void updateDeviceName(String mac, String customName);

    void handleSupportClick();

    @Override
    void handleCallClick();

    void handleRemoveProductClick(String selectedDeviceMAC);

    void removeProduct(String selectedDeviceMAC);

    void handleCustomProductName(String productName);

    void validateProductName(String productName);

    void handleLicenceInfoClick();
}
