/*
 * View callbacks for a product settings screen, built on the BLE fragment view. The screen shows
 * the product's details, name, signal strength, firmware version, battery level and connection
 * state, and handles renaming, removal and contact support. setProductDetails carries both an
 * image resource id and a numeric product type.
 */
package com.wellevex.selnotra.ui.fragments.interfaces;

import android.content.Context;

import com.ellalin.common.ui.view.interfaces.IBaseBLEFragmentView;

/**
 * @description: Call backs for ProductSettingsFragment
 */

public interface IProductSettingsFragmentView extends IBaseBLEFragmentView {

    void setProductDetails(int imageId, String productName, String productId, int productType, String attributionUrl);

    void setProductName(String productName);

    void showRemoveConfirmationDialog();

    void goToHomeView();

    /**
     * The rounded strength comes with a Context for resolving whatever the view displays.
     */
    void setBLESignalStrength(int roundedSignalStrength, Context context);

    void setFirmwareVersion(int firmwareVersion);

    void setBatteryPercent(int percent);

    void openUrlWithCustomTabs(String url);

    void enableProductNameView(String signalStrengthMessage);

    void showLowBatteryWarning(Boolean lowBatteryWarning);

    void setConnectionStatus(int iconState);

    @Override
    void displayContactSupportDialog();

    void enableSaveButton(Boolean bool);

    /**
     * Two separate flags: whether the entered name is empty, and whether it differs from the saved
     * one.
     */
    void checkProductName(Boolean isEmpty, Boolean productNameHasChanged);

    void hideConnectButton();
}
