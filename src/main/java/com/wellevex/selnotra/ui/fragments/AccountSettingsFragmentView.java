/*
 * Shows the account settings screen: fixed rows for the user's information, child profile, terms,
 * privacy policy, support, logout and adding a product, plus one row per added product. Most
 * fixed-row clicks go to the presenter built in initView, which is handed this view and can call
 * back into its show and open methods. The add-product row and the per-product rows instead post
 * EventBus events for a subscriber elsewhere. Each onResume empties the product container and asks
 * the presenter to reload, so setAddedProducts always fills an empty container.
 */
package com.wellevex.selnotra.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbeza.brivono.api.constants.FPBLEConstants;
import com.wellevex.selnotra.R;
import com.wellevex.selnotra.Utils;
import com.wellevex.selnotra.ui.activity.AddDeviceView;
import com.wellevex.selnotra.ui.activity.ChildProfileView;
import com.wellevex.selnotra.ui.activity.MainView;
import com.wellevex.selnotra.ui.activity.MyInformationView;
import com.wellevex.selnotra.ui.activity.ProductSettingsView;
import com.wellevex.selnotra.ui.fragments.interfaces.IAccountSettingsFragmentView;
import com.wellevex.selnotra.ui.presenter.AccountSettingsFrgPresenterImpl;
import com.wellevex.selnotra.ui.presenter.interfaces.IAccountSettingsFrgPresenter;
import com.ellalin.common.pojos.DeviceParent;
import com.ellalin.common.pojos.events.SettingsAddProductPermissionEvent;
import com.ellalin.common.pojos.events.SettingsPermissionEvent;
import com.ellalin.common.ui.dialogfragment.LogoutDialogFragment;
import com.ellalin.common.ui.view.BaseFragmentView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AccountSettingsFragmentView extends BaseFragmentView implements IAccountSettingsFragmentView {

    private IAccountSettingsFrgPresenter mAccountSettingsFrgPresenter;
    private TextView mTvMyInformation, mTvChildProfile, mTvAddProduct, mTvTermsOfService, mTvPrivacyPolicy, mTvAppVersion, mTvLogout, mSupport;
    private LinearLayout mProductsLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((BaseFragmentListener)getActivity()).setToolBarTitle(getString(R.string.account_settings_title));
    }

    private void initView(View view) {
        mTvMyInformation = view.findViewById(R.id.myInformation);
        mTvChildProfile = view.findViewById(R.id.childProfile);
        mTvAddProduct = view.findViewById(R.id.addProduct);
        mTvTermsOfService = view.findViewById(R.id.termsOfService);
        mTvPrivacyPolicy = view.findViewById(R.id.privacyPolicy);
        mTvAppVersion = view.findViewById(R.id.appVersion);
        mTvLogout = view.findViewById(R.id.logout);
        mSupport = view.findViewById(R.id.support);
        mProductsLayout = view.findViewById(R.id.productSettingsLayout);


        // The click lambdas read mAccountSettingsFrgPresenter when a click happens, not when they
        // are registered, so assigning the presenter at the end of initView still works.
        mTvMyInformation.setOnClickListener(v -> mAccountSettingsFrgPresenter.handleMyInformationClick());

        mTvChildProfile.setOnClickListener(v -> mAccountSettingsFrgPresenter.handleChildProfileClick());

        mTvTermsOfService.setOnClickListener(v -> mAccountSettingsFrgPresenter.handleTosClick());

        // Adding a product skips the presenter and only posts a SettingsAddProductPermissionEvent;
        // whatever subscribes to it decides what happens next.
        mTvAddProduct.setOnClickListener(v -> EventBus.getDefault().post(new SettingsAddProductPermissionEvent()));


        mTvPrivacyPolicy.setOnClickListener(v -> mAccountSettingsFrgPresenter.handlePrivacyPolicyClick());

        mTvLogout.setOnClickListener(v -> mAccountSettingsFrgPresenter.handleLogoutClick());

        mSupport.setOnClickListener(v -> mAccountSettingsFrgPresenter.handleSupportClick());

        // The presenter is created only after every listener is in place and receives this
        // fragment as its view.
        mAccountSettingsFrgPresenter = new AccountSettingsFrgPresenterImpl(this);

    }

    @Override
    public void setAppVersion(String version) {
        mTvAppVersion.setText(version);
    }

    @Override
    public void setPushNotificationEnabled(boolean isEnabled) {
    }

    @Override
    public void setAddedProducts(ArrayList<DeviceParent> productsList) {
        // A null or empty list adds no rows.
        if (productsList != null && productsList.size() > 0) {
            // Walks the list backwards and inserts each row at index 0, so the rows end up in list
            // order: for [A, B, C], C goes in first, then B in front of it, then A, giving A, B,
            // C. Entries whose view type is 102 get no row.
            for (int i = productsList.size() - 1; i >= 0; i--) {
                DeviceParent deviceParent = productsList.get(i);
                if (deviceParent.getViewType() != 102) {

                    // Inflating with attachToRoot false takes the layout params from
                    // mProductsLayout but leaves the actual attaching to addView below.
                    View rowView = getActivity().getLayoutInflater().inflate(R.layout.account_settings_row_layout, mProductsLayout, false);

                    final TextView settingName = rowView.findViewById(R.id.settingName);
                    settingName.setText(deviceParent.getDevice().getName());
                    // The lambda captures this row's deviceParent, so each row posts the serial
                    // and peripheral type of its own device.
                    settingName.setOnClickListener(v -> EventBus.getDefault().post(new SettingsPermissionEvent(deviceParent.getDevice().getSerial(), deviceParent.getPeripheralType())));
                    mProductsLayout.addView(rowView, 0);
                }
            }
        }
    }


    @Override
    public void openUrlWithCustomTabs(String url) {
        Utils.openUrlWithCustomTabs(getActivity(), url);
    }

    @Override
    public void showMyInformationScreen() {
        startActivity(new Intent(getActivity(), MyInformationView.class));
    }

    @Override
    public void showChildProfileScreen() {
        startActivity(new Intent(getActivity(),   ChildProfileView.class));
    }

    @Override
    public void showMainScreen() {
        // Finishing first and starting MainView with NEW_TASK and CLEAR_TASK clears the whole
        // task, so Back cannot return to settings. The activity is still attached while finish is
        // pending, so getActivity() remains usable in the next lines.
        getActivity().finish();
        Intent intent = new Intent(getActivity(), MainView.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getActivity().startActivity(intent);
    }

    @Override
    public void showProductSettingsScreen(String serialId, FPBLEConstants.CONNECT_PERIPHERAL_TYPE connect_peripheral_type) {
        Bundle mBundle = new Bundle();
        // Passes the serial and the peripheral type as extras under the keys "DEVICE_SERIALID" and
        // "DEVICE_TYPE"; the enum goes in as a Serializable.
        mBundle.putString("DEVICE_SERIALID", serialId);
        mBundle.putSerializable("DEVICE_TYPE", connect_peripheral_type);
        Intent intent = new Intent(getActivity(), ProductSettingsView.class);
        intent.putExtras(mBundle);
        getActivity().startActivity(intent);
    }

    @Override
    public void showAddDeviceView() {
        startActivity(new Intent(getActivity(), AddDeviceView.class));
    }

    @Override
    public void showLogoutConfirmationDialog() {
        // Logs the popover analytics event each time the dialog is about to be shown.
        com.ellalin.common.utils.Utils.logEvents("popoverLogOutShown");
        LogoutDialogFragment logoutDialogFragment = new LogoutDialogFragment(getContext());
        // Confirming dismisses the dialog and only then asks the presenter to log out; the
        // negative button only dismisses.
        logoutDialogFragment.setOnPositiveBtnClickListener((v) -> {
            logoutDialogFragment.dismiss();
            mAccountSettingsFrgPresenter.doLogout();
        });
        logoutDialogFragment.setOnNegativeBtnClickListener(((v) -> logoutDialogFragment.dismiss()));

        logoutDialogFragment.show();

    }


    @Override
    public void onResume() {
        super.onResume();
        // Clearing the old product rows before the reload keeps them from being duplicated each
        // time the user comes back to this screen.
        mProductsLayout.removeAllViews();
        mAccountSettingsFrgPresenter.loadDataForAccountSettings();

    }
}
