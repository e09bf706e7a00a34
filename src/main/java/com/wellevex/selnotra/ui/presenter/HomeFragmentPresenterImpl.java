/*
 * Builds the home screen's device list by merging the devices registered to the account on the
 * server with the BLE peripherals that FPManager currently knows. A full load starts in
 * getAccountData and runs through a chain of callbacks: device types, then the device list, then
 * one product-settings request per device. When the last settings response is counted,
 * setServerProductsListToAdapter fills mServerDevicesList and discoverAvailableDevices merges in
 * the BLE models. BLE broadcasts and the 10 second timer rerun only the merge step, and
 * refreshUIFromCache rebuilds from AccountData without network calls. The shared
 * isFromRefreshCache flag decides whether the progress indicators are dismissed and whether
 * firmware checks run.
 */
package com.wellevex.selnotra.ui.presenter;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norbeza.api.ble.FPManager;
import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.models.FPModel;
import com.norbeza.api.models.FPSmartModel;
import com.norbeza.brivono.api.constants.FPBLEConstants;
import com.google.gson.JsonSyntaxException;
import com.wellevex.selnotra.App;
import com.wellevex.selnotra.pojos.HomeDevice;
import com.wellevex.selnotra.ui.fragments.interfaces.IHomeDeviceListFragment;
import com.wellevex.selnotra.ui.presenter.interfaces.IHomeFragmentPresenter;
import com.ellalin.api.EllalinApi;
import com.ellalin.common.app.BaseApplication;
import com.ellalin.common.managers.OTAManager;
import com.ellalin.common.pojos.DeviceParent;
import com.ellalin.common.ui.presenter.BaseBLEFragmentPresenterImpl;
import com.ellalin.common.utils.AccountData;
import com.ellalin.common.utils.AccountManagement;
import com.ellalin.common.utils.LogUtil;
import com.ellalin.common.utils.SharedPrefManager;
import com.ellalin.common.utils.Utils;
import com.ellalin.events.ServiceNetworkEvent;
import com.ellalin.pojos.Child;
import com.ellalin.pojos.Device;
import com.ellalin.pojos.DeviceType;
import com.ellalin.pojos.ProductSettings;
import com.ellalin.pojos.ProductSettingsResponseBody;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragmentPresenterImpl extends BaseBLEFragmentPresenterImpl
        implements IHomeFragmentPresenter {
    public static final String TAG = "HomeFragmentPresenterImpl";
    /**
     * Public and static, so code outside this instance can read it. It starts false and is set
     * true only when the discovery timer finishes; nothing here resets it, and stopDiscoveryTimer
     * cancels the timer but leaves the flag as it is.
     */
    public static boolean mShowActualDisconnectState = false;
    private IHomeDeviceListFragment mIHomeDeviceListFragment;
    /**
     * Holds the account devices that passed the product-image filter in
     * setServerProductsListToAdapter. Every discovery pass reuses these same HomeDevice objects,
     * so their model and pairing flag carry over between passes.
     */
    private ArrayList<HomeDevice> mServerDevicesList = new ArrayList<>();
    /**
     * Counts settings responses for the current batch, successes and failures alike. It is reset
     * to 0 when a batch starts.
     */
    private int settingsResponseIndex;
    /**
     * Number of matches between server devices and BLE models in the latest discovery pass. A
     * device matched by two models counts twice. A nonzero count is one of the conditions for the
     * periodic firmware check.
     */
    private int mFPAssociatedModelCount = 0;
    /**
     * True while a pass was started by a BLE broadcast or a cache refresh rather than a full load.
     * discoverAvailableDevices clears it at the end. While it is set, the progress indicators are
     * left alone and firmware checks run only when the app allows a new query.
     */
    private boolean isFromRefreshCache = false;

    // Once finished, the actual disconnected state is shown and the devices are discovered again.
    private CountDownTimer mCountDownTimer = new CountDownTimer(10000, 1000) {

        // Ticks are ignored; only the end of the 10 seconds, counted in 1 second steps, matters.
        public void onTick(long millisUntilFinished) {
        }

        // While the app still reports a new session, the pass run here restarts the timer. So this
        // repeats every 10 seconds until stopDiscoveryTimer cancels it or the session is no longer
        // new.
        public void onFinish() {
            mShowActualDisconnectState = true;
            discoverAvailableDevices();
        }
    };

    public HomeFragmentPresenterImpl(IHomeDeviceListFragment iHomeDeviceListFragment) {
        super(iHomeDeviceListFragment);
        mIHomeDeviceListFragment = iHomeDeviceListFragment;
    }

    /**
     * The action and extras are not inspected: any broadcast triggers a full rescan of FPManager's
     * model list. The pass is marked as a refresh, so the progress indicators are not dismissed
     * and firmware checks depend on the update interval.
     */
    @Override
    public void processBLEBroadcastMessage(@NotNull String action, @NotNull Bundle extras) {
        isFromRefreshCache = true;
        discoverAvailableDevices();
    }

    /**
     * Produces the list shown to the user. First come nearby peripherals that are unpaired and not
     * in pairing mode, at most one per type group; then every account device follows, with its BLE
     * model attached when one is found. For example, two unpaired seahorses and one deluxe sleeper
     * nearby give two available entries, the first seahorse and the deluxe sleeper, followed by
     * all server devices.
     */
    private void discoverAvailableDevices() {
        ArrayList<HomeDevice> availableFPList = new ArrayList<>();
        ArrayList<FPModel> fpModels = FPManager.instance().getModelsArray();

        if (fpModels != null && !fpModels.isEmpty()) {
            //if this list already has a supported Seahorse and the we found another, then don't add the next seahorse
            boolean seahorseAdded = false;
            boolean lampSootherAdded = false;
            // Sleeper and deluxe sleeper share this one flag below. So at most three available
            // entries come out: one seahorse, one lamp soother and one of the two sleeper types.
            boolean sleeperAdded = false;

            for (FPModel fpModel : fpModels) {
                LogUtil.info(TAG, "processBLEBroadcastMessage: " + fpModel.getPeripheralType() + " connection status: " + fpModel.getPeripheralConnStatus());


                //this code is only run for the not connected, not paired peripherals
                if (fpModel.getPeripheralConnStatus() == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_NOT_PAIRED_PERIPHERAL_NOT_IN_PAIRING_MODE) {

                    // Set only when this model is the first of its group. Models of any other type
                    // never set it and are skipped.
                    boolean devicedAdded = false;

                    if (!seahorseAdded && fpModel.getBasePeripheralType().getValue() == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SEAHORSE.getValue()) {
                        seahorseAdded = true;
                        devicedAdded = true;
                    } else if (!lampSootherAdded && fpModel.getBasePeripheralType().getValue() == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER.getValue()) {
                        lampSootherAdded = true;
                        devicedAdded = true;
                    } else if (!sleeperAdded && fpModel.getBasePeripheralType().getValue() == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SLEEPER.getValue() ||
                            !sleeperAdded && fpModel.getBasePeripheralType().getValue() == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.DELUXE_SLEEPER.getValue()) {
                        sleeperAdded = true;
                        devicedAdded = true;
                    }

                    //only one device of each type is added to the list
                    if (devicedAdded) {
                        DeviceParent deviceParent = new DeviceParent(false);
                        // These rows use view type 101, while server devices take their peripheral
                        // type's value as view type in setPeripheralDetails.
                        deviceParent.setViewType(101);
                        deviceParent.setProductImage(com.wellevex.selnotra.Utils.getImageByPeripheralType(fpModel.getPeripheralType()));
                        deviceParent.setPeripheralType((FPBLEConstants.CONNECT_PERIPHERAL_TYPE) fpModel.getPeripheralType());

                        HomeDevice homeDevice = new HomeDevice(deviceParent);
                        homeDevice.setFpModel(fpModel);
                        availableFPList.add(homeDevice);
                    }
                }
            }
        }
        // Copied first so the available entries lead the list and the server devices are appended
        // after them in their list order.
        ArrayList<HomeDevice> finalList = new ArrayList<>(availableFPList);
        // Reset each pass because the count describes only the current model list.
        mFPAssociatedModelCount = 0;
        // Each server device is compared with every model, not only the unpaired ones. Its pairing
        // flag ends up as set by the last model that matches either branch; if no model matches,
        // it keeps its value from the previous pass.
        for (HomeDevice hd : mServerDevicesList) {
            for (FPModel fpModel : fpModels) {

                LogUtil.info(TAG, "processBLEBroadcastMessage: " + fpModel.getPeripheralType() + " connection status: " + fpModel.getPeripheralConnStatus());

                // Identity is decided by serial only: either the model's unique identifier or the
                // serial stored for its UUID must equal the account device's serial.
                if (isAssociatedFpModel(fpModel, hd.getDeviceParent().getDevice().getSerial())) {
                    LogUtil.info(TAG, "Account associated product found");

                    hd.setFpModel(fpModel);

                    //an account associated device is not offered for pairing
                    hd.setSamePeripheralAvailableToPair(false);
                    mFPAssociatedModelCount++;
                } else if (fpModel.getPeripheralConnStatus() == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_NOT_PAIRED_PERIPHERAL_NOT_IN_PAIRING_MODE || fpModel.getPeripheralConnStatus() == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_PERIPHERAL_ANOTHER_MASTER) {

                    // The base type of the model's peripheral type is compared with the server
                    // device's type. Only the four types listed can raise the flag, and only when
                    // the two types are equal.
                    com.norbeza.api.constants.FPBLEConstants.PERIPHERAL_TYPE fpModelType = fpModel.getPeripheralType().getBasePeripheralType();
                    FPBLEConstants.CONNECT_PERIPHERAL_TYPE homeDeviceType = hd.getDeviceParent().getPeripheralType();

                    //a peripheral of the same type enables the availability for pairing
                    if (fpModelType != null && homeDeviceType != null) {
                        if (fpModelType == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SLEEPER &&
                                homeDeviceType.equals(fpModelType)) {
                            hd.setSamePeripheralAvailableToPair(true);

                        } else if (fpModelType == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SEAHORSE &&
                                homeDeviceType.equals(fpModelType)) {
                            hd.setSamePeripheralAvailableToPair(true);

                        } else if (fpModelType == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER &&
                                homeDeviceType.equals(fpModelType)) {
                            hd.setSamePeripheralAvailableToPair(true);

                        } else if (fpModelType == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.DELUXE_SLEEPER &&
                                homeDeviceType.equals(fpModelType)) {
                            hd.setSamePeripheralAvailableToPair(true);
                        }
                    }
                }
            }
            // Added whether or not a model was found, so account devices stay in the list while
            // out of range.
            finalList.add(hd);
        }

        // Started again on each pass during a new session; the disconnected state is only shown
        // after it finishes.
        if (((App) App.Companion.getSInstance()).getIsNewSession()) {
            // Cancelling before starting restarts the full 10 seconds. The disconnected state
            // therefore waits until 10 seconds pass without a new pass.
            mCountDownTimer.cancel();
            mCountDownTimer.start();
        }
        // setAdapterValues already received the server list on its own in
        // setServerProductsListToAdapter; this call replaces it with the merged list.
        mIHomeDeviceListFragment.setAdapterValues(finalList);
        // Must run before the flag is cleared below, because checkForUpdates reads
        // isFromRefreshCache to tell a full load from a refresh.
        checkForUpdates(finalList);
        // Refresh passes leave the progress bar and swipe indicator as they are; a full load ends
        // here by hiding them.
        if (isFromRefreshCache) {
            isFromRefreshCache = false;
        } else {
            dismissDialog();
        }
    }

    /**
     * Checks run on every full load. On refreshes they run only when at least one account device
     * was matched to a model and canQueryForUpdate allows it. An entry is checked only if it has a
     * model, a server Device and a firmware version above -1.
     */
    private void checkForUpdates(ArrayList<HomeDevice> finalList) {
        boolean isTimeForNewUpdateCheck;
        if (mFPAssociatedModelCount > 0 && App.Companion.getSInstance().canQueryForUpdate()) {
            isTimeForNewUpdateCheck = true;
        } else {
            isTimeForNewUpdateCheck = false;
        }
        LogUtil.debug(TAG, "checkForUpdates : isPullToRequest or New Load = " + !isFromRefreshCache + "; Time for New update check = " + isTimeForNewUpdateCheck);
        if (!isFromRefreshCache || isTimeForNewUpdateCheck) {
            for (HomeDevice homeDevice : finalList) {
                // The model is cast to FPSmartModel to read its firmware version; a version of -1
                // or below is skipped.
                if (homeDevice.getFpModel() != null && homeDevice.getDeviceParent().getDevice() != null && ((FPSmartModel) homeDevice.getFpModel()).getCurrentFirmwareVersion() > -1) {
                    LogUtil.debug(TAG, "Checking for new firmware version from Dashboard for " + homeDevice.getDeviceParent().getDevice().getName());
                    checkForFirmwareUpdate((FPSmartModel) homeDevice.getFpModel(), homeDevice.getDeviceParent().getDevice().getSerial());
                }
            }
        }
    }

    /**
     * Logs a dashboardCheckForOTA event, then asks OTAManager whether newer firmware exists for
     * this version, peripheral type and serial.
     */
    private void checkForFirmwareUpdate(final FPSmartModel fpModel, String serialID) {
        if (fpModel != null && fpModel.getCurrentFirmwareVersion() > -1) {
            Utils.logEvents("dashboardCheckForOTA");
            OTAManager.getIsNewFirmWareVersionAvailable(fpModel.getCurrentFirmwareVersion(), (FPBLEConstants.CONNECT_PERIPHERAL_TYPE) fpModel.getPeripheralType(), new OTAManager.DeviceVersionCallback() {
                @Override
                public void onResponse(boolean isNewVersionAvailable, boolean isVersionAvailable) {
                    LogUtil.debug(TAG, "getIsNewFirmWareVersionAvailable : onResponse : isNewVersionAvailable : " + isNewVersionAvailable);
                    // The list is refreshed on every response, whatever the two flags say; errors
                    // are only logged.
                    mIHomeDeviceListFragment.refreshDeviceList();
                }

                @Override
                public void onError(@Nullable Exception error) {
                    LogUtil.error(TAG, "checkForFirmwareUpdate :onError : " + error.getLocalizedMessage());

                }
            }, serialID);
        }
    }

    /**
     * Matches a model to a serial in two steps. First it converts the model's unique identifier to
     * hex text without spaces. If the model has no identifier, it uses the serial saved earlier
     * for the model's UUID in SharedPrefManager. Both comparisons ignore case; a null model or a
     * missing stored serial gives false.
     */
    private boolean isAssociatedFpModel(FPModel fpModel, String serialID) {
        if (fpModel != null) {
            if (fpModel.getUniqueIdentifier() != null) {
                String serialIdFromFPModel = Utils.byteArrayToHexWithNoSpaces(fpModel.getUniqueIdentifier());
                LogUtil.debug(TAG, "isAssociatedFpModel: serialID of Current FP Model : " + serialIdFromFPModel);
                LogUtil.debug(TAG, "isAssociatedFpModel: serialID  : " + serialID);

                return serialIdFromFPModel.equalsIgnoreCase(serialID);
            } else {
                LogUtil.debug(TAG, "isAssociatedFpModel: fpModel.getUniqueIdentifier()  is null ");
                String serialIDFromSharedPref = SharedPrefManager.getDeviceSerial(App.Companion.getSInstance(), fpModel.getUUID());
                if (!TextUtils.isEmpty(serialIDFromSharedPref)) {
                    return serialIDFromSharedPref.equalsIgnoreCase(serialID);
                } else {
                    LogUtil.debug(TAG, "isAssociatedFpModel: SharedPrefManager.getDeviceSerial is Empty for UUID : " + fpModel.getUUID());
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    @Override
    public void loadChildInfo() {
        // Nothing is shown if the account has no child stored.
        Child child = AccountManagement.getInstance(BaseApplication.instance().getApplicationContext()).getChild();
        if (child != null) {
            mIHomeDeviceListFragment.updateChildInfo(child);
        }
    }

    @Override
    public void getAccountData() {
        // Marks a full reload: with the flag reset, the final discovery pass dismisses the
        // progress indicators and runs firmware checks.
        isFromRefreshCache = false;

        // Both the presenter's list and the shared AccountData devices are cleared before the
        // chain fetches them again.
        mServerDevicesList.clear();
        AccountData.INSTANCE.clearDevices();
        mIHomeDeviceListFragment.showProgressBar(true);
        getDeviceTypes();
    }

    private void getDeviceTypes() {
        // The token is read once and reused by every request in the chain.
        final String accessToken = AccountManagement
                .getInstance(BaseApplication.instance().getApplicationContext())
                .getUserAccount()
                .getAccessToken();

        EllalinApi.getDeviceTypes(new Callback<ArrayList<DeviceType>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<DeviceType>> call,
                                   @NonNull Response<ArrayList<DeviceType>> response) {
                if (response.isSuccessful()) {
                    final ArrayList<DeviceType> deviceTypes = response.body();
                    AccountData.INSTANCE.saveDeviceTypes(deviceTypes);
                    // Device types are saved in AccountData and also passed down the chain, where
                    // they map each device's product ID to a peripheral type.
                    getServerDevices(accessToken, deviceTypes);
                } else {
                    dismissDialog();
                    LogUtil.error(TAG, "Response from device types call is not a success");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<DeviceType>> call, Throwable t) {
                LogUtil.error(TAG, "Unable to fetch device types");
                dismissDialog();
                // Only a failure with exactly this message posts a ServiceNetworkEvent(true) on
                // the default EventBus; other failures just log and hide the indicators.
                if ("No connectivity exception".equals(t.getMessage())) {
                    EventBus.getDefault().post(new ServiceNetworkEvent(true));
                }
                dismissDialog();

            }
        }, accessToken);
    }

    private void getServerDevices(final String accessToken, final ArrayList<DeviceType> deviceTypes) {
        mServerDevicesList.clear();
        EllalinApi.getDeviceList(new Callback<ArrayList<Device>>() {

            @Override
            public void onResponse(@NonNull Call<ArrayList<Device>> call,
                                   @NonNull Response<ArrayList<Device>> response) {
                if (response.isSuccessful()) {
                    ArrayList<Device> deviceList = response.body();
                    // Every returned device is wrapped and stored in AccountData; none is filtered
                    // out here.
                    for (Device parent : deviceList) {
                        DeviceParent deviceParent = new DeviceParent(false);
                        deviceParent.setDevice(parent);
                        AccountData.INSTANCE.saveServerDevice(deviceParent);
                    }

                    // With no account devices, the settings step is skipped and the list shows
                    // only nearby peripherals.
                    if (!AccountData.INSTANCE.getServerDevices().isEmpty()) {
                        getServerDeviceSettings(accessToken, deviceTypes);
                    } else {
                        discoverAvailableDevices();
                        dismissDialog();
                    }
                } else {
                    dismissDialog();
                    LogUtil.error(TAG, "Response from server device call is not a success");
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Device>> call, Throwable t) {
                dismissDialog();
                LogUtil.error(TAG, "Unable to fetch server devices");
                if ("No connectivity exception".equals(t.getMessage())) {
                    EventBus.getDefault().post(new ServiceNetworkEvent(true));
                }

            }
        }, accessToken);
    }

    private void getServerDeviceSettings(final String accessToken,
                                         final ArrayList<DeviceType> deviceTypes) {
        // All the request callbacks share this counter, so a new batch resets it. The batch size
        // is fixed before any request goes out.
        settingsResponseIndex = 0;
        final int listSize = AccountData.INSTANCE.getServerDevices().size();

        for (final DeviceParent deviceParent : AccountData.INSTANCE.getServerDevices()) {
            EllalinApi.getProductSettings(new Callback<ProductSettingsResponseBody>() {
                @Override
                public void onResponse(Call<ProductSettingsResponseBody> call,
                                       Response<ProductSettingsResponseBody> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // Only the first settings entry is used. An empty body makes the app
                            // delete the device by serial on the server. A null body, or a null
                            // first entry, leaves the device as it is.
                            if (!response.body().isEmpty() && response.body().get(0) != null) {
                                ProductSettings productSettings = response.body().get(0);
                                setDeviceSettings(productSettings, deviceTypes);
                            } else if (response.body().isEmpty()) {
                                //delete the device
                                deleteDevice(deviceParent.getDevice().getSerial());
                            }
                        }
                    } else {
                        LogUtil.error(TAG, "Unable to fetch device settings for:" + deviceParent.getDevice().getName());
                    }

                    // The batch completes on whichever response is counted last, not on a
                    // particular device. With 3 devices, the third callback to arrive sees 2 == 2
                    // and builds the list.
                    if (settingsResponseIndex == listSize - 1) {
                        setServerProductsListToAdapter();
                    }
                    settingsResponseIndex++;
                }

                @Override
                public void onFailure(Call<ProductSettingsResponseBody> call, Throwable t) {
                    // A JSON parse failure is handled like an empty body and deletes the device;
                    // other failures only count toward the batch.
                    if (t instanceof JsonSyntaxException) {
                        //delete the device
                        deleteDevice(deviceParent.getDevice().getSerial());
                    }

                    if (settingsResponseIndex == listSize - 1) {
                        setServerProductsListToAdapter();
                    }
                    settingsResponseIndex++;

                    LogUtil.error(TAG, "Unable to fetch device settings for:" + deviceParent.getDevice().getName());
                }
            }, deviceParent.getDevice().getId(), accessToken);
        }
    }

    /**
     * Removes the device from AccountData only after the server confirms the deletion. A failed
     * call leaves it in place and only logs.
     */
    private void deleteDevice(final String serialID) {
        EllalinApi.deleteDevicebySerial(
                AccountManagement.getInstance(App.Companion.getSInstance().getAppContext()).getUserAccount().getAccessToken(),
                serialID,
                new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            LogUtil.debug(TAG, "Deleted device without device settings success : " + serialID);
                            AccountData.INSTANCE.removeDeviceBySerial(serialID);
                        } else {
                            LogUtil.debug(TAG, "Deleted device without device settings failed : " + serialID);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        LogUtil.debug(TAG, "Deleted device without device settings failed : " + serialID);
                    }
                }
        );
    }

    /**
     * Hides both the progress bar and the swipe-refresh indicator, covering both ways a load can
     * be started.
     */
    private void dismissDialog() {
        mIHomeDeviceListFragment.showProgressBar(false);
        mIHomeDeviceListFragment.dismissSwipeRefresh();
    }

    /*
     * Applies the product settings to the server device with the same device ID and sets
     * its peripheral type and dashboard image from the settings' product ID.
     */
    private void setDeviceSettings(ProductSettings productSettings,
                                   final ArrayList<DeviceType> deviceTypes) {
        for (final DeviceParent deviceParent : AccountData.INSTANCE.getServerDevices()) {
            // IDs are compared with equals, so every device whose ID matches gets these settings.
            if (deviceParent.getDevice().getId().equals(productSettings.getDeviceID())) {
                deviceParent.setDeviceSettings(productSettings);
                setPeripheralDetails(deviceParent, productSettings.getProductID(), deviceTypes);
            }
        }
    }


    /**
     * When the product ID is found, the lookup runs twice. When it is unknown, any peripheral type
     * set before is kept. The image and view type are set only when some type is present.
     */
    private void setPeripheralDetails(DeviceParent deviceParent, String productID,
                                      ArrayList<DeviceType> deviceTypes) {
        if (com.wellevex.selnotra.Utils.getPeripheralTypeById(productID, deviceTypes) != null) {
            deviceParent.setPeripheralType(
                    com.wellevex.selnotra.Utils.getPeripheralTypeById(productID, deviceTypes));
        }
        if (deviceParent.getPeripheralType() != null) {
            deviceParent.setProductImage(
                    com.wellevex.selnotra.Utils.getImageByPeripheralType(deviceParent.getPeripheralType()));
            // The view type is the peripheral type's numeric value, unlike the fixed 101 used for
            // available peripherals.
            deviceParent.setViewType(deviceParent.getPeripheralType().getValue());
        }

    }

    /**
     * Rebuilds the server list from AccountData and pushes it to the view. It then runs a
     * discovery pass that merges in the BLE models.
     */
    private void setServerProductsListToAdapter() {
        mServerDevicesList.clear();
        for (DeviceParent deviceParent : AccountData.INSTANCE.getServerDevices()) {
            // Devices whose product image is 0 are left out; setPeripheralDetails sets the image
            // only after a peripheral type is found.
            if (deviceParent.getProductImage() != 0) {
                HomeDevice homeDevice = new HomeDevice(deviceParent);
                mServerDevicesList.add(homeDevice);
            }
        }
        // The welcome-back dialog appears only when at least one device is listed. The sign-in
        // flag is saved as false before the dialog opens, so it shows once per sign-in.
        if (mServerDevicesList.size() > 0 && App.Companion.getSInstance() != null && AccountManagement.getInstance(App.Companion.getSInstance().getAppContext()).getIsUserFromSignInFlow()) {
            AccountManagement.getInstance(App.Companion.getSInstance().getAppContext()).saveIsUserFromSignInFlow(false);
            mIHomeDeviceListFragment.showWelcomeBackDialog();
        }
        // Shows the server devices on their own first; the pass below replaces them with the
        // merged list.
        mIHomeDeviceListFragment.setAdapterValues(mServerDevicesList);
        discoverAvailableDevices();
    }

    @Override
    public void refreshUIFromCache() {
        // Reuses the devices already in AccountData, with no network calls. The pass is marked as
        // a refresh, so the indicators stay as they are and firmware checks follow the update
        // interval.
        isFromRefreshCache = true;
        setServerProductsListToAdapter();
    }


    @Override
    public void onChildUpdated() {
        loadChildInfo();
    }

    @Override
    public void stopDiscoveryTimer() {
        // Only the timer is stopped; mShowActualDisconnectState keeps its value.
        mCountDownTimer.cancel();
    }
}
