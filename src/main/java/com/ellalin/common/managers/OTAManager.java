package com.ellalin.common.managers;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.ellalin.common.utils.AccountData;
import com.ellalin.common.utils.LogUtil;
import com.ellalin.common.utils.Utils;
import com.norbeza.api.ble.FPManager;
import com.norbeza.api.fw.FPFirmwareContent;
import com.norbeza.api.fw.FPFirmwareManager;
import com.norbeza.api.models.FPModel;
import com.norbeza.api.models.FPSmartModel;
import com.norbeza.brivono.api.constants.FPBLEConstants;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Firmware updates over the air, through the SDK's FPFirmwareManager: whether the firmware server
 * has a newer version for a device (its update flags are kept in AccountData), the download of
 * that version's image for a product type, and its install on a connected model. The downloaded
 * image is kept per product type until deleted.
 */
public class OTAManager {
    private static final String TAG = "OTAManager";
    private static final long BUSY_RETRY_MILLIS = 500;

    private static final Map<FPBLEConstants.CONNECT_PERIPHERAL_TYPE, FPFirmwareManager.FPFirmwareInfo> sInfos = new HashMap<>();
    private static final Map<FPBLEConstants.CONNECT_PERIPHERAL_TYPE, byte[]> sBinaries = new HashMap<>();

    public interface DeviceVersionCallback {
        /**
         * isNewVersionAvailable: the server has a newer version; isVersionAvailable: that version
         * must be installed (mandatory).
         */
        void onResponse(boolean isNewVersionAvailable, boolean isVersionAvailable);

        void onError(@Nullable Exception error);
    }

    public interface FirmwareDownloadListener {
        void onSuccess();

        void onFailure();
    }

    /**
     * Asks the firmware server about the account device with this serial and keeps the answer in
     * its update flags.
     */
    public static void getIsNewFirmWareVersionAvailable(final int currentVersion, FPBLEConstants.CONNECT_PERIPHERAL_TYPE peripheralType,
                                                        final DeviceVersionCallback callback, final String serialID) {
        final FPSmartModel model = findModel(peripheralType, serialID);
        if (model == null) {
            callback.onError(new IllegalStateException("No model for " + serialID));
            return;
        }
        FPFirmwareManager.getInstance().downloadAvailableFirmwareJSON(model, new JsonListener() {
            @Override
            public void onJSONDownloadEventWithState(FPFirmwareManager.FPFirmwareStatus state, JSONObject jsonObject) {
                if (state == FPFirmwareManager.FPFirmwareStatus.FW_ERROR_BUSY_MANAGER) {
                    // The manager answers one request at a time, as when home checks each of its devices
                    // in turn: this check asks again once the one before has had time to finish.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> getIsNewFirmWareVersionAvailable(currentVersion,
                            peripheralType, callback, serialID), BUSY_RETRY_MILLIS);
                    return;
                }
                if (jsonObject == null) {
                    callback.onError(new IllegalStateException(state.getMessage()));
                    return;
                }
                FPFirmwareManager.FPFirmwareInfo info = FPFirmwareManager.getInstance().checkForAvailableUpdates(model, jsonObject);
                boolean available = info != null && info.obVersion > currentVersion;
                boolean mandatory = available && info.getUpdateType() == FPFirmwareManager.FirmwareUpdateType.FW_UPDATE_MANDATORY;
                AccountData.INSTANCE.setFirmwareOTAFlags(serialID, available, mandatory);
                callback.onResponse(available, mandatory);
            }
        });
    }

    /**
     * Downloads the newest image for the connected model of this type, when newer than
     * currentVersion.
     */
    public static void downloadNewFirmwareVersion(final int currentVersion, final FPBLEConstants.CONNECT_PERIPHERAL_TYPE peripheralType,
                                                  final FirmwareDownloadListener listener) {
        final FPSmartModel model = findModel(peripheralType, null);
        if (model == null) {
            listener.onFailure();
            return;
        }
        FPFirmwareManager.getInstance().downloadAvailableFirmwareJSON(model, new JsonListener() {
            @Override
            public void onJSONDownloadEventWithState(FPFirmwareManager.FPFirmwareStatus state, JSONObject jsonObject) {
                FPFirmwareManager.FPFirmwareInfo info = jsonObject == null ? null : FPFirmwareManager.getInstance().checkForAvailableUpdates(model, jsonObject);
                if (info == null || info.obVersion <= currentVersion) {
                    listener.onFailure();
                    return;
                }
                FPFirmwareManager.getInstance().downloadFirmwareForModel(model, info, new JsonListener() {
                    @Override
                    public void onFirmwareDownloadEventWithState(FPFirmwareManager.FPFirmwareStatus state, FPFirmwareManager.FPFirmwareInfo info, byte[] fdData) {
                        if (fdData == null) {
                            listener.onFailure();
                            return;
                        }
                        sInfos.put(peripheralType, info);
                        sBinaries.put(peripheralType, fdData);
                        listener.onSuccess();
                    }
                });
            }
        });
    }

    /**
     * Installs the image downloaded for the model's type.
     */
    public static void updateFirmware(FPSmartModel model) {
        FPBLEConstants.CONNECT_PERIPHERAL_TYPE type = (FPBLEConstants.CONNECT_PERIPHERAL_TYPE) model.getPeripheralType();
        FPFirmwareContent content = FPFirmwareManager.getInstance().prepareFirmwareUpdateForModel(model, sInfos.get(type), sBinaries.get(type));
        if (content != null) {
            model.startFirmwareUpdate(content);
        } else {
            LogUtil.error(TAG, "The downloaded firmware can't be installed");
        }
    }

    public static void deleteFirmwareBinary(FPBLEConstants.CONNECT_PERIPHERAL_TYPE peripheralType) {
        sInfos.remove(peripheralType);
        sBinaries.remove(peripheralType);
    }

    /**
     * The connected model of this type; with a serial, the one that is that account device.
     */
    private static FPSmartModel findModel(FPBLEConstants.CONNECT_PERIPHERAL_TYPE peripheralType, String serialID) {
        for (FPModel model : FPManager.instance().getModelsArray()) {
            if (model instanceof FPSmartModel && model.getPeripheralType() == peripheralType
                    && (serialID != null ? Utils.isAssociatedFpModel(model, serialID) : model.isConnected())) {
                return (FPSmartModel) model;
            }
        }
        return null;
    }

    /**
     * A firmware listener for one of the two events (the SDK reports an error with null data).
     */
    private abstract static class JsonListener implements FPFirmwareManager.FPOnFirmwareEventListener {
        @Override
        public void onJSONDownloadEventWithState(FPFirmwareManager.FPFirmwareStatus state, JSONObject jsonObject) {
        }

        @Override
        public void onFirmwareDownloadEventWithState(FPFirmwareManager.FPFirmwareStatus state, FPFirmwareManager.FPFirmwareInfo info, byte[] fdData) {
        }
    }
}
