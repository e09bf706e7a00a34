/*
 * Presenter for the account settings screen. It loads products from AccountData's server device
 * list, the app version and a push flag into the view, and turns taps into analytics events plus
 * view navigation. Logout runs as a chain. doLogout unpairs and disconnects each stored device
 * UUID and stops the BLE service. removePushNotification then deletes the handheld registration on
 * the server behind a progress bar. clearPreferenceForSignOut finally wipes account and preference
 * data and returns to the main screen, whether the delete succeeded or failed.
 */
package com.wellevex.selnotra.ui.presenter;

import com.norbeza.api.ble.FPManager;
import com.norbeza.brivono.api.constants.FPBLEConstants;
import com.wellevex.selnotra.App;
import com.wellevex.selnotra.R;
import com.wellevex.selnotra.ui.fragments.interfaces.IAccountSettingsFragmentView;
import com.wellevex.selnotra.ui.presenter.interfaces.IAccountSettingsFrgPresenter;
import com.ellalin.api.EllalinApi;
import com.ellalin.common.app.BaseApplication;
import com.ellalin.common.pojos.DeviceUUID;
import com.ellalin.common.ui.presenter.BaseFrgPresenterImpl;
import com.ellalin.common.utils.AccountData;
import com.ellalin.common.utils.AccountManagement;
import com.ellalin.common.utils.LogUtil;
import com.ellalin.common.utils.SharedPrefManager;
import com.ellalin.common.utils.Utils;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @description: Presenter for the AccountSettingsFragment
 */
public class AccountSettingsFrgPresenterImpl extends BaseFrgPresenterImpl implements IAccountSettingsFrgPresenter {

    private static final String TAG = "AcctSetngsFrgPresntr";

    /**
     * Same object that is passed to the base class, kept with its specific type so the
     * account-settings callbacks can be called without casts.
     */
    private IAccountSettingsFragmentView mAccountSettingsFragmentView;

    public AccountSettingsFrgPresenterImpl(@NotNull IAccountSettingsFragmentView view) {
        super(view);
        mAccountSettingsFragmentView = view;
    }

    @Override
    public void loadAddedProducts() {
        mAccountSettingsFragmentView.setAddedProducts(AccountData.INSTANCE.getServerDevices());
    }

    /**
     * Fills the screen by calling the three loaders in turn, each of which pushes its value
     * straight into the view.
     */
    @Override
    public void loadDataForAccountSettings() {
        loadAddedProducts();
        getAppVersion();
        isPushNotificationEnabled();
    }

    @Override
    public void getAppVersion() {
        String appVersion = Utils.getAppVersion(BaseApplication.Companion.getSInstance().getAppContext());
        mAccountSettingsFragmentView.setAppVersion(appVersion);
    }

    /**
     * Always reports push notifications as enabled; no stored setting is read here.
     */
    @Override
    public void isPushNotificationEnabled() {
        mAccountSettingsFragmentView.setPushNotificationEnabled(true);
    }

    @Override
    public void handleMyInformationClick() {
        Utils.logEvents("accountSettingsMyInformationTapped");
        mAccountSettingsFragmentView.showMyInformationScreen();
    }

    @Override
    public void handleChildProfileClick() {
        Utils.logEvents("accountSettingsChildProfileTapped");
        mAccountSettingsFragmentView.showChildProfileScreen();
    }

    @Override
    public void handleProductClick(String mac, FPBLEConstants.CONNECT_PERIPHERAL_TYPE productType) {
        Utils.logEvents("accountSettingsDeviceSettingsTapped");
        mAccountSettingsFragmentView.showProductSettingsScreen(mac, productType);
    }

    @Override
    public void handleAddProductClick() {
        Utils.logEvents("accountSettingsAddProductTapped");
        mAccountSettingsFragmentView.showAddDeviceView();
    }

    /**
     * Only logs the analytics event; no screen or URL is opened from here.
     */
    @Override
    public void handleHelpAndFaqClick() {
        Utils.logEvents("accountSettingsFAQTapped");
    }

    @Override
    public void handleTosClick() {
        Utils.logEvents("accountSettingsTOSTapped");
        // Both legal links take their URL from app string resources and open it in a custom tab.
        mAccountSettingsFragmentView.openUrlWithCustomTabs(com.wellevex.selnotra.Utils.getString(R.string.terms_of_service_url));
    }

    @Override
    public void handlePrivacyPolicyClick() {
        Utils.logEvents("accoutSettingsPrivacyPolicyTapped");
        mAccountSettingsFragmentView.openUrlWithCustomTabs(com.wellevex.selnotra.Utils.getString(R.string.privacy_policy_url));
    }

    /**
     * Only asks for confirmation; the sign-out work itself is in doLogout.
     */
    @Override
    public void handleLogoutClick() {
        mAccountSettingsFragmentView.showLogoutConfirmationDialog();
    }

    @Override
    public void handleSupportClick() {
        mAccountSettingsFragmentView.displayContactSupportDialog();
    }

    @Override
    public void handlePushNotificationStateChange(boolean isNotificationSelected) {
    }

    @Override
    public void doLogout() {
        // This will remove all the paired devices associated with the account
        ArrayList<DeviceUUID> knownUUIDs = SharedPrefManager.getDeviceUUIDs(App.Companion.getSInstance().getAppContext());
        // A null list is treated as no stored devices, and the loop is skipped.
        if (knownUUIDs != null) {
            for (DeviceUUID u : knownUUIDs) {
                // Each device is unpaired and then disconnected by the same UUID.
                FPManager.instance().removePairedPeripheral(u.getUuid());
                FPManager.instance().disconnectFromPeripheral(u.getUuid());
            }
        }
        LogUtil.debug(TAG, "Stopping BLE SDK Service...");
        // The service is stopped only after every stored peripheral has been released, and the
        // server-side cleanup starts only after that.
        FPManager.instance().stopService();
        removePushNotification();
    }

    private void removePushNotification() {
        // The progress bar shown here is hidden again in both callbacks.
        mAccountSettingsFragmentView.showProgressBar(true);
        String pushHandheldId = SharedPrefManager.getHandHeldId(BaseApplication.Companion.getSInstance().getAppContext());
        // The stored handheld id names the registration to delete. The user's access token, passed
        // as the last argument, is read when the call is built, before any account data is
        // cleared.
        EllalinApi.deleteHandheld(pushHandheldId, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                mAccountSettingsFragmentView.showProgressBar(false);
                clearPreferenceForSignOut();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed delete is only logged and does not block sign-out: local data is still
                // cleared.
                LogUtil.error(TAG, "Error removing push notification");
                mAccountSettingsFragmentView.showProgressBar(false);
                clearPreferenceForSignOut();
            }
        }, AccountManagement.getInstance(BaseApplication.Companion.getSInstance().getAppContext()).getUserAccount().getAccessToken());
    }

    private void clearPreferenceForSignOut() {
        // Runs only from the delete callbacks, so the access token has already been sent when the
        // account store is cleared.
        AccountManagement.getInstance(BaseApplication.Companion.getSInstance().getAppContext()).clear();
        SharedPrefManager.clear(BaseApplication.Companion.getSInstance().getAppContext());
        AccountData.INSTANCE.clearAccountData();
        // The sign-in-flow flag is written after the clears so that they do not remove it.
        AccountManagement.getInstance(App.Companion.getSInstance().getAppContext()).saveIsUserFromSignInFlow(true);
        mAccountSettingsFragmentView.showMainScreen();
    }
}
