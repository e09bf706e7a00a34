/*
 * Drives a device settings screen. loadDataForProductSettings stores the serial, looks up the live
 * FPModel and the cached DeviceParent, and pushes product details and live status (connection,
 * signal strength, firmware, battery) to the view; each BLE broadcast repeats that status refresh
 * for the stored serial. A new name is checked against the cached name and sent through EllalinApi
 * with the access token and user id read in the constructor; on success the cached name is updated
 * and DeviceNameUpdateEvent posted. Removal deletes the device on the server, then clears cache
 * and pairing, disconnects, posts refresh events and returns to the home view. Methods using the
 * stored serial need loadDataForProductSettings called first.
 */
package com.wellevex.selnotra.ui.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.norbeza.api.ble.FPManager;
import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.models.FPModel;
import com.norbeza.brivono.api.constants.FPBLEConstants;
import com.norbeza.brivono.api.models.FPSeahorseModel;
import com.wellevex.selnotra.R;
import com.wellevex.selnotra.Utils;
import com.wellevex.selnotra.ui.fragments.interfaces.IProductSettingsFragmentView;
import com.wellevex.selnotra.ui.presenter.interfaces.IProductSettingsFrgPresenter;
import com.wellevex.selnotra.util.ErrorCodesKt;
import com.ellalin.api.EllalinApi;
import com.ellalin.common.app.BaseApplication;
import com.ellalin.common.pojos.DeviceParent;
import com.ellalin.common.pojos.events.DeviceNameUpdateEvent;
import com.ellalin.common.pojos.events.DeviceRemoveEvent;
import com.ellalin.common.pojos.events.RefreshDevicesEvent;
import com.ellalin.common.ui.presenter.BaseBLEFragmentPresenterImpl;
import com.ellalin.common.utils.AccountData;
import com.ellalin.common.utils.AccountManagement;
import com.ellalin.common.utils.LogUtil;
import com.ellalin.events.ServiceNetworkEvent;
import com.ellalin.pojos.DeviceResponse;
import com.ellalin.pojos.UpdateDeviceNameRequestBody;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductSettingsFrgPresenterImpl extends BaseBLEFragmentPresenterImpl implements IProductSettingsFrgPresenter {

    private static final String TAG = "ProductSetngsFrgPresntr";

    /**
     * RSSI thresholds used by getSignalStrength: values up to RSSI_LOW_MID map to 1, those above
     * it up to RSSI_HIGH_MID map to 2, and anything higher maps to 3.
     */
    public static final int RSSI_MIN = -120;
    public static final int RSSI_LOW_MID = -80;
    public static final int RSSI_HIGH_MID = -40;
    /**
     * Sentinel handed to setFirmwareVersion when no version can be read.
     */
    public static final int FIRMWARE_VERSION_UNKOWN = -1;
    /**
     * Signal value sent when there is no model; it lies outside the 1 to 3 range that
     * getSignalStrength returns.
     */
    public static final int BLE_SIGNAL_UNKOWN = 0;

    private IProductSettingsFragmentView mProductSettingsFragmentView;

    private Context mContext;
    /**
     * Serial of the device being shown, set by loadDataForProductSettings and read by
     * validateProductName, processBLEBroadcastMessage, disconnectDevice and the pairing lookup in
     * removeDeviceFromServer.
     */
    private String mDeviceID;
    /**
     * The access token and user id are read once at construction, so later account changes are not
     * seen by this presenter.
     */
    private String mAccessToken;
    private String mUserID;
    private DeviceParent mDeviceParent;
    /**
     * Last battery level read for a SEAHORSE device, including the unknown-level value.
     */
    private int batteryPercent;

    private static final  String HELP_SERVICE_URL = "http://";

    public ProductSettingsFrgPresenterImpl(@NotNull IProductSettingsFragmentView productSettingsFragmentView) {
        super(productSettingsFragmentView);
        this.mProductSettingsFragmentView = productSettingsFragmentView;
        mAccessToken = AccountManagement.getInstance(BaseApplication.instance().getApplicationContext()).getUserAccount().getAccessToken();
        mUserID = AccountManagement.getInstance(BaseApplication.instance().getApplicationContext()).getUserAccount().getResourceOwnerId();
        mContext = BaseApplication.instance().getApplicationContext();
    }

    @Override
    public void loadDataForProductSettings(String deviceID) {
        // A null deviceID leaves all state and the view unchanged. Either lookup may return null,
        // and each helper below handles a null argument.
        if (deviceID != null) {
            mDeviceID = deviceID;
            FPModel fpModel = Utils.getFPModel(mDeviceID);
            mDeviceParent = AccountData.INSTANCE.getDeviceBySerial(mDeviceID);
            updateProductDetails(mDeviceParent);
            updateProductSettingsUI(fpModel);
        }
    }

    private void updateProductSettingsUI(FPModel fpModel) {
        // Runs the four live-status refreshes in a fixed order; also reused for every BLE
        // broadcast.
        discoverDevices(fpModel);
        handleBLESignal(fpModel);
        handleFirmware(fpModel);
        handleBatteryLevel(fpModel);
    }



    private void updateProductDetails(DeviceParent deviceParent) {
        if (deviceParent != null) {
            // Each listed peripheral type sets icon, default name, about text, a visibility flag
            // and the user's current name; only SEAHORSE passes View.VISIBLE, and any other type
            // leaves the view unchanged.
            switch (deviceParent.getPeripheralType()) {
                case LAMP_SOOTHER:
                    mProductSettingsFragmentView.setProductDetails(R.drawable.ic_soother_settings_icon, Utils.getString(R.string.device_settings_soother_placeholder), Utils.getString(R.string.device_settings_about_soother), View.GONE, deviceParent.getDevice().getName());
                    break;
                case SLEEPER:
                    mProductSettingsFragmentView.setProductDetails(R.drawable.ic_rnp_settings_icon, Utils.getString(R.string.device_settings_rock_n_play_placeholder), Utils.getString(R.string.device_settings_about_rock_n_play), View.GONE, deviceParent.getDevice().getName());
                    break;
                case SEAHORSE:
                    mProductSettingsFragmentView.setProductDetails(R.drawable.ic_seahorse_settings_icon, Utils.getString(R.string.device_settings_seahorse_placeholder), Utils.getString(R.string.device_settings_about_seahorse), View.VISIBLE, deviceParent.getDevice().getName());
                    break;
                case DELUXE_SLEEPER:
                    mProductSettingsFragmentView.setProductDetails(R.drawable.ic_rnppremium_settings_icon, Utils.getString(R.string.premium_rock_play_sleeper), Utils.getString(R.string.device_settings_about_premium_rock_n_play), View.GONE, deviceParent.getDevice().getName());
                    break;
            }
        }
    }

    @Override
    public void handleConnectionStatusClick(String uniqueIdentifier, String connectionStatusText) {
        FPModel fpModel = Utils.getFPModel(uniqueIdentifier);
        if (fpModel != null) {

            // The action is chosen by comparing the button's displayed text with the localized
            // connect and disconnect strings, so text matching neither does nothing.
            if (connectionStatusText.equals(Utils.getString(R.string.device_settings_device_connect))) {
                com.ellalin.common.utils.Utils.logEvents("deviceSettingsConnectDeviceTapped");
                LogUtil.debug(TAG, "Connect call called for foModel: " + fpModel.getUserName());

                // connect() is only requested; status code 4 is shown at once without waiting for
                // the outcome.
                fpModel.connect();
                mProductSettingsFragmentView.setConnectionStatus(4);
            } else if (connectionStatusText.equals(Utils.getString(R.string.device_settings_device_disconnect))) {
                com.ellalin.common.utils.Utils.logEvents("deviceSettingsDisconnectDeviceTapped");
                LogUtil.debug(TAG, "Disconnect call called for foModel: " + fpModel.getUserName());

                fpModel.disconnect();
                // After disconnecting, the cached DeviceParent is flagged as manually disconnected
                // before code 8 is shown.
                setDeviceStatusManually(uniqueIdentifier);
                mProductSettingsFragmentView.setConnectionStatus(8);
            }
        } else {
            LogUtil.debug(TAG, "FpModel not found with the serial to connect/disconnect");
        }
    }

    private void setDeviceStatusManually(String serialID) {
        // The serial must be present in AccountData, since the returned DeviceParent is used
        // directly.
        DeviceParent deviceBySerial = AccountData.INSTANCE.getDeviceBySerial(serialID);
        deviceBySerial.setManualDisconnectedID(true);
    }


    @Override
    public void handleCustomProductName(String deviceName) {
        mProductSettingsFragmentView.enableProductNameView(deviceName);
    }


    private void handleBLESignal(FPModel model) {
        if (model != null) {
            int rssi = model.getRSSI();

           // getSignalStrength turns the raw RSSI into a level from 1 to 3, e.g. -60 becomes 2.
           mProductSettingsFragmentView.setBLESignalStrength(getSignalStrength(rssi), mContext);
        } else {
            mProductSettingsFragmentView.setBLESignalStrength(BLE_SIGNAL_UNKOWN, mContext);
        }
    }

    private void handleBatteryLevel(FPModel fpModel) {
        // Battery state is shown only for SEAHORSE devices, and every other type just hides the
        // low-battery warning. fpModel is cast to FPSeahorseModel, and a null model yields the
        // unknown-level value from getBatteryLevel.
        if (mDeviceParent != null && mDeviceParent.getPeripheralType().equals(FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SEAHORSE)) {
            mProductSettingsFragmentView.setBatteryPercent(getBatteryLevel((FPSeahorseModel) fpModel));
            // The level is read from the model a second time here and kept in batteryPercent for
            // the threshold check.
            batteryPercent = getBatteryLevel((FPSeahorseModel) fpModel);
            // -1216 marks an unknown battery level
            if (batteryPercent <= 25 && batteryPercent != -1216) {
                // At 25 or below the warning shows, e.g. 25 warns while 26 does not.
                mProductSettingsFragmentView.showLowBatteryWarning(true);
            } else {
                mProductSettingsFragmentView.showLowBatteryWarning(false);
            }
        } else {
            mProductSettingsFragmentView.showLowBatteryWarning(false);
        }
    }

    private int getBatteryLevel(FPSeahorseModel fpModel) {
        return fpModel != null ? fpModel.getBatteryLevel() : -1216;
    }

    public void handleFirmware(FPModel model) {
        if (model != null) {
            // Whatever Utils.getFirmwareVersion returns reaches the view; FIRMWARE_VERSION_UNKOWN
            // is sent both for a missing model and for an unreadable version.
            int version = Utils.getFirmwareVersion(model);
            if (version != FIRMWARE_VERSION_UNKOWN) {
                mProductSettingsFragmentView.setFirmwareVersion(version);
            } else {
                mProductSettingsFragmentView.setFirmwareVersion(FIRMWARE_VERSION_UNKOWN);
            }
        } else {
            mProductSettingsFragmentView.setFirmwareVersion(FIRMWARE_VERSION_UNKOWN);
        }
    }

    @Override
    public void handleSupportClick() {
        com.ellalin.common.utils.Utils.logEvents("deviceSettingsContactSupportTapped");
        mProductSettingsFragmentView.displayContactSupportDialog();
    }

    @Override
    public void handleLicenceInfoClick() {
        com.ellalin.common.utils.Utils.logEvents("deviceSettingsLicensingInfoTapped");
        mProductSettingsFragmentView.openUrlWithCustomTabs(Utils.getString(R.string.license_info_url));
    }

    @Override
    public void handleRemoveProductClick(String serialID) {
        com.ellalin.common.utils.Utils.logEvents("deviceSettingsRemovedDevice");
        // Only asks for confirmation; deletion happens later through removeProduct, and serialID
        // is not used here.
        mProductSettingsFragmentView.showRemoveConfirmationDialog();
    }


    @Override
    public void validateProductName(String productName) {
        // Compares against the cached name for mDeviceID: a non-empty differing name sends (true,
        // false), a non-empty identical name (true, true), and an empty one (false, false); e.g.
        // cached Nursery with input Nursery gives (true, true). productName must be non-null.
        DeviceParent device = AccountData.INSTANCE.getDeviceBySerial(mDeviceID);
        String name = device.getDevice().getName();
        if (productName.length() != 0 && !name.equals(productName)) {
            mProductSettingsFragmentView.checkProductName(true, false);
        } else if (productName.length() != 0 && name.equals(productName)) {
            mProductSettingsFragmentView.checkProductName(true, true);
        } else {
            mProductSettingsFragmentView.checkProductName(false,false);
        }
    }

    @Override
    public void updateDeviceName(String productName, String deviceSerialID) {
        // Nothing is sent, and no progress bar is shown, unless a user id exists and the name is
        // non-empty. The body carries the name, the user id and the fixed type string child.
        if (mUserID != null && productName != null && !productName.isEmpty()) {
            final String deviceName = productName;
            final String serialID = deviceSerialID;
            UpdateDeviceNameRequestBody updateDeviceNameRequestBody = new UpdateDeviceNameRequestBody(productName, mUserID, "child");

            // Progress is shown before the request and hidden again in both callbacks.
            mProductSettingsFragmentView.showProgressBar(true);
            EllalinApi.updateProductName(serialID, updateDeviceNameRequestBody, new Callback<DeviceResponse>() {
                @Override
                public void onResponse(Call<DeviceResponse> call, Response<DeviceResponse> response) {
                    mProductSettingsFragmentView.showProgressBar(false);
                    // Only a successful response updates the local name and disables the save
                    // button; an error code is only mapped to an error type and logged.
                    if (response.isSuccessful()) {
                        com.ellalin.common.utils.Utils.logEvents("deviceSettingsDeviceNameUpdated");
                        updateDeviceNameInLocal(serialID, deviceName);
                        mProductSettingsFragmentView.enableSaveButton(false);
                    } else {
                        com.ellalin.common.utils.Utils.logEvents("deviceSettingsError");
                        String errType = ErrorCodesKt.checkErrorType(response.code());
                        LogUtil.info(TAG, errType);
                    }
                }

                @Override
                public void onFailure(Call<DeviceResponse> call, Throwable t) {
                    com.ellalin.common.utils.Utils.logEvents("deviceSettingsError");
                    mProductSettingsFragmentView.showProgressBar(false);
                    // Only a failure whose message is exactly No connectivity exception posts
                    // ServiceNetworkEvent(true); other failures just hide the progress bar.
                    if ("No connectivity exception".equals(t.getMessage())) {
                        EventBus.getDefault().post(new ServiceNetworkEvent(true));
                    }
                }
            }, mAccessToken);
        }
    }

    @Override
    public void removeProduct(String serialId) {
        // Deletion uses the access token captured in the constructor.
        removeDeviceFromServer(serialId, mAccessToken);
    }


    private void updateDeviceNameInLocal(String serialID, String deviceName) {
        // The cache is updated before DeviceNameUpdateEvent is posted, so listeners that react to
        // it read the new name.
        AccountData.INSTANCE.updateDeviceName(serialID, deviceName);
        EventBus.getDefault().post(new DeviceNameUpdateEvent());
    }

    private void removeDeviceFromServer(final String serialId, String accessToken) {
        mProductSettingsFragmentView.showProgressBar(true);

        EllalinApi.deleteDevicebySerial(accessToken, serialId, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                mProductSettingsFragmentView.showProgressBar(false);
                // A non-success response stops here, leaving the cache, pairing and connection as
                // they were.
                if (!response.isSuccessful()) {
                    LogUtil.info(TAG, ErrorCodesKt.checkErrorType(response.code()));
                    return;
                }
                // On success the order is cache removal, pairing removal, disconnect, refresh and
                // removal events, then navigation home.
                removeDeviceFromCache(serialId);
                // The pairing UUID is looked up from mDeviceID; an empty result only logs an
                // error, and the remaining steps still run.
                String uuid = Utils.getUUID(mDeviceID);
                if (!TextUtils.isEmpty(uuid)) {
                    FPManager.instance().removePairedPeripheral(uuid);
                    LogUtil.debug(TAG, "Removed Pairing Information.");
                } else {
                    LogUtil.error(TAG,"Error Removing Pairing Information.");
                }
                disconnectDevice();
                EventBus.getDefault().post(new RefreshDevicesEvent());
                EventBus.getDefault().post(new DeviceRemoveEvent());
                mProductSettingsFragmentView.goToHomeView();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mProductSettingsFragmentView.showProgressBar(false);
                // Same connectivity check as the rename failure path.
                if ("No connectivity exception".equals(t.getMessage())) {
                    EventBus.getDefault().post(new ServiceNetworkEvent(true));
                }
            }
        });
    }

    private void disconnectDevice() {
        // Disconnects the model for mDeviceID if one is found.
        FPModel fpModel = Utils.getFPModel(mDeviceID);
        if (fpModel != null) {
            fpModel.disconnect();
        }
    }

    private void removeDeviceFromCache(String serialId) {
        AccountData.INSTANCE.removeDeviceBySerial(serialId);
    }

    @Override
    public void processBLEBroadcastMessage(@NotNull String action, @NotNull Bundle extras) {
        // action and extras are ignored: every broadcast redraws connection, signal, firmware and
        // battery for mDeviceID.
        FPModel fpModel = Utils.getFPModel(mDeviceID);
        updateProductSettingsUI(fpModel);
    }

    private void discoverDevices(FPModel fpModel) {
        if (fpModel != null) {
            // Connection state maps to view codes, checked in this order with isConnected first;
            // unmatched states fall back to 6, and a null model sends 0.
            if (fpModel.isConnected()) {
                mProductSettingsFragmentView.setConnectionStatus(2);
            } else if (fpModel.getPeripheralConnStatus() == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED) {
                mProductSettingsFragmentView.setConnectionStatus(5);
            } else if (fpModel.getPeripheralConnStatus() == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_PAIRED_NOT_IN_RANGE
                    || fpModel.getPeripheralConnStatus() == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_NOT_PAIRED_NOT_IN_RANGE) {
                mProductSettingsFragmentView.setConnectionStatus(6);
            } else if (fpModel.getPeripheralConnStatus() == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_PERIPHERAL_ANOTHER_MASTER) {
                mProductSettingsFragmentView.setConnectionStatus(1);
            } else if (fpModel.getPeripheralConnStatus() == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTING) {
                mProductSettingsFragmentView.setConnectionStatus(4);
            } else {
                mProductSettingsFragmentView.setConnectionStatus(6);
            }

            // For SEAHORSE devices the connect button is hidden, and disconnecting or
            // NOT_CONNECTED states overwrite the earlier code with 2, e.g. NOT_CONNECTED first
            // sends 5 and then 2.
            if (fpModel.getPeripheralType() == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SEAHORSE) {
                mProductSettingsFragmentView.hideConnectButton();
                if (fpModel.getPeripheralConnStatus() == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED_DISCONNECTING
                        || fpModel.getPeripheralConnStatus() == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED_DISCONNECTING
                        || fpModel.getPeripheralConnStatus() == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED) {
                    mProductSettingsFragmentView.setConnectionStatus(2);
                }
            }
        } else {
            mProductSettingsFragmentView.setConnectionStatus(0);
        }
    }


    private int getSignalStrength(int rssi) {
        // Each band includes its upper boundary: -80 gives 1, -79 gives 2, -40 gives 2 and -39
        // gives 3.
        if (rssi <= RSSI_LOW_MID) {
            return 1;
        } else if (rssi > RSSI_LOW_MID && rssi <= RSSI_HIGH_MID) {
            return 2;
        } else {
            return 3;
        }
    }
}
