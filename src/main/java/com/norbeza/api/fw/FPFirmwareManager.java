package com.norbeza.api.fw;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norbeza.api.FPApiApplication;
import com.norbeza.api.ble.FPManager;
import com.norbeza.api.config.FPApplicationConfig;
import com.norbeza.api.models.FPSmartModel;
import com.norbeza.api.utilities.FPLogger;
import com.norbeza.api.utilities.FPNativeUtils;
import com.norbeza.api.utilities.FPUtilities;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FPFirmwareManager {

    private static final String logTag = FPFirmwareManager.class.getSimpleName();
    private static FPFirmwareManager instance;

    public interface FPOnFirmwareEventListener {
        public void onJSONDownloadEventWithState(FPFirmwareStatus state, JSONObject jsonObject);
        public void onFirmwareDownloadEventWithState(FPFirmwareStatus state, FPFirmwareInfo info, byte[] fdData);
    }

    public enum FirmwareUpdateType {
        FW_UPDATE_OPTIONAL,
        FW_UPDATE_MANDATORY,
        FW_UPDATE_INVALID,
        FW_UPDATE_DOWNGRADE,
        FW_UPDATE_UNAVAILABLE
    }

    public enum FPFirmwareStatus {
        FW_JSON_DOWNLOADED("fw_json_info_downloaded"),
        FW_JSON_DOWNLOAD_ERROR("fw_json_download_error"),
        FW_UPDATE_AVAILABLE("fw_manager_update_available"),
        FW_UPDATE_NOT_AVAILABLE("fw_manager_no_update"),
        FW_IMAGE_DOWNLOADED("fw_image_downloaded"),
        FW_IMAGE_DOWNLOAD_ERROR("fw_image_download_error"),
        FW_IMAGE_PREPARED("fw_image_prepared"),
        FW_IMAGE_PREPARE_ERROR("fw_image_prepare_error"),
        FW_ERROR_BUSY_MANAGER("fw_manager_busy"),
        FW_CHECK_AVAILABILITY_ERROR("fw_check_availability_error");

        private String obStatus;

        FPFirmwareStatus(String obStatus) {
            this.obStatus = obStatus;
        }

        public final String getMessage() {
            String lsMessage = "";
            Context loContext = FPApiApplication.instance();

            if (loContext != null) {
                int loStringId = FPUtilities.getStringId(this.obStatus);

                if (loStringId > 0) {
                    lsMessage = loContext.getString(loStringId);
                }
            }
            return lsMessage;
        }
    }

    public final class FPFirmwareInfo {
        public int obVersion;
        public FirmwareUpdateType updateType = FirmwareUpdateType.FW_UPDATE_INVALID;

        private short apiVersion;
        private String fileNameA, fileNameB;
        private String shaA, shaB;
        private String signatureA, signatureB;
        public String obReleaseDate;

        public final FirmwareUpdateType getUpdateType() {
            return this.updateType;
        }

        public final void setUpdateType(FirmwareUpdateType updateType) {
            this.updateType = updateType;
        }
    }

    private volatile boolean busy = false;

    private final Executor executor = new ThreadPoolExecutor(5, 5, 20, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Indexed by the ordinal of the configured app region
    private String[] serverUrls = {
            "https://stage.firmware.example/dssupdate/BrivoNo/FW", //STAGE
            "https://firmware.example/dssupdate/BrivoNo/FW", //PROD
            "https://cn-stage.firmware.example/BrivoNoChina/FW", //CHINA STAGE
            "https://cn.firmware.example/BrivoNoChina/FW", //CHINA PROD
            "https://test.firmware-vendor.example/firmware_service/v3_only", //TEST V.3 ONLY
            "https://test.firmware-vendor.example/firmware_service/v3_downgrade", //TEST V.3 DOWNGRADE
            "https://test.firmware-vendor.example/firmware_service/bank_switch_fail", //TEST BANK SWITCH FAILURE
            "https://test.firmware-vendor.example/firmware_service/crc_fail", //TEST CRC CHECK FAILURE
            "https://test.firmware-vendor.example/firmware_service/default" //TEST
    };

    private FPFirmwareManager() {;}

    public static final FPFirmwareManager getInstance() {
        if(instance == null) {
            instance = new FPFirmwareManager();
        }
        return instance;
    }

    /**
     * This method should be called in order to get a JSON object with information about the FW version available for the model passed as parameter.
     * Some times a product can have several different versions available, so the model parameter can restrict the information only for the possible ones.
     *
     * @param model The model to use.
     * @param listener The listener to inform the process completion.
     */
    public final void downloadAvailableFirmwareJSON(FPSmartModel model, FPOnFirmwareEventListener listener) {
        if( (listener != null) && (model != null) && ( ! this.busy) ) {
            this.busy = true;
            this.executor.execute(new Runnable() {
                @Override
                public void run() {
                    String psProductCode = FPManager.instance().getModelHelper().getProductCode(model);
                    JSONObject poFW_JSON = fetchProductJson(psProductCode);
                    if(poFW_JSON != null) {
                        notifyListener(listener, FPFirmwareStatus.FW_JSON_DOWNLOADED, poFW_JSON);
                    } else {
                        FPLogger.w(logTag, "[FW_PROCESS] downloadJSONAvailableFirmwareUpdatesInfo : Unable to download JSON.");
                        notifyListener(listener, FPFirmwareStatus.FW_JSON_DOWNLOAD_ERROR);
                    }
                }
            });
        } else {
            FPLogger.w(logTag, "[FW_PROCESS] Model and/or listener is invalid, or there's another check in progress. Ignoring.");
            if(this.busy) { // It's busy already, so this new task should notify that another need to be finished first
                this.notifyListener(listener, FPFirmwareStatus.FW_ERROR_BUSY_MANAGER);
            }
        }
    }

    /**
     * This method should be called in order to check for available firmware updates.
     * A JSON object should be previously built with {@link #downloadAvailableFirmwareJSON(FPSmartModel, FPOnFirmwareEventListener)}.
     *
     * @param model The model to use.
     * @param json The JSON used for reference.
     * @return A FPFirmwareInfo with information about the firmware version available.
     */
    public final FPFirmwareInfo checkForAvailableUpdates(FPSmartModel model, JSONObject json) {
        FPFirmwareInfo poSelectedFirmware = new FPFirmwareInfo();

        // Check for the mandatory parameters and if the manager is busy with another task
        if((model != null) && ( ! this.busy)) {
            this.busy = true;
            FPFirmwareInfo[] paFWInfo = parseFirmwareInfos(json);
            if (paFWInfo != null) {
                String.format(Locale.ENGLISH, "[FW_PROCESS] checkForUpdate : %d possible updates found.", paFWInfo.length);
                int loModelCompatibleApiLevel = FPManager.instance().getModelHelper().getApiLevel(model.getPeripheralType());
                int loCurrentFirmwareVersion = model.getCurrentFirmwareVersion();
                for(FPFirmwareInfo loCurInfo : paFWInfo) {

                    String.format(Locale.ENGLISH, "[FW_PROCESS] checkForUpdate : Checking API level v%d against v%d", loModelCompatibleApiLevel, loCurInfo.apiVersion);
                    String.format(Locale.ENGLISH, "[FW_PROCESS] checkForUpdate : loCurrentFirmwareVersion v%d", loCurrentFirmwareVersion);
                    String.format(Locale.ENGLISH, "[FW_PROCESS] checkForUpdate : loCurInfo.obVersion v%d", loCurInfo.obVersion);
                    String.format(Locale.ENGLISH, "[FW_PROCESS] checkForUpdate : BuildConfig.ALLOW_UPDATE_SAME_VERSION = FALSE");

                    // Accept updates the model's API level supports and that are newer than the installed version,
                    // keeping the newest one found

                    if ((loModelCompatibleApiLevel >= loCurInfo.apiVersion) && (loCurrentFirmwareVersion < loCurInfo.obVersion)) {
                        if ((poSelectedFirmware == null) || (loCurInfo.obVersion > poSelectedFirmware.obVersion)) {
                            loCurInfo.updateType = computeUpdateType(loModelCompatibleApiLevel, model.getCurrentFirmwareApiLevel(), loCurInfo.apiVersion);
                            poSelectedFirmware = loCurInfo;
                        }
                    }
                }
            } else {
                FPLogger.w(logTag, "[FW_PROCESS] checkForUpdate : FW Info couldn't be reached.");
            }
            this.busy = false;
        } else {
            FPLogger.w(logTag, "[FW_PROCESS] Model and/or listener is invalid, or there's another check in progress. Ignoring.");
        }

        return poSelectedFirmware;
    }

    /**
     * This method should be called in order to get the binary content of the firmware update desired.
     * The firmware should be previously selected with {@link #checkForAvailableUpdates(FPSmartModel, JSONObject)}.
     *
     * @param model The model to use.
     * @param info The FPFirmwareInfo selected.
     * @param listener The listener to get the result.
     */
    public final void downloadFirmwareForModel(FPSmartModel model, final FPFirmwareInfo info, FPOnFirmwareEventListener listener) {
        if( (listener != null) && (model != null) && (info != null) && ( ! this.busy) ) {
            this.busy = true;
            this.executor.execute(new Runnable() {
                @Override
                public void run() {
                    String psFileName = info.fileNameA;
                    if(model.getCurrentFirmwareBank() == 0) {
                        psFileName = info.fileNameB;
                    }
                    String psProductCode = FPManager.instance().getModelHelper().getProductCode(model);
                    byte[] paFautDFile = downloadFileContent(String.format(Locale.US, "%s/%s/%02d/%s", getServerUrl(), psProductCode, info.obVersion, psFileName));

                    if(paFautDFile != null) {
                        String.format(Locale.ENGLISH, "[FW_PROCESS] downloadFirmware : %d bytes were downloaded.", paFautDFile.length);
                        notifyListener(listener, FPFirmwareStatus.FW_IMAGE_DOWNLOADED, info, ByteBuffer.wrap(paFautDFile));
                    } else {
                        FPLogger.w(logTag, "[FW_PROCESS] downloadFirmware : FW content couldn't be reached.");
                        notifyListener(listener, FPFirmwareStatus.FW_IMAGE_DOWNLOAD_ERROR);
                    }
                }
            });
        } else {
            FPLogger.w(logTag, "[FW_PROCESS] Model and/or listener is invalid, or there's another check in progress. Ignoring.");
            if(this.busy) { // It's busy already, so this new task should notify that another need to be finished first
                this.notifyListener(listener, FPFirmwareStatus.FW_ERROR_BUSY_MANAGER, info);
            }
        }
    }

    /**
     * This method should be called in order to get the binary data processed for a specific model.
     * This method must be called after {@link #downloadFirmwareForModel(FPSmartModel, FPFirmwareInfo, FPOnFirmwareEventListener)} and passing the byte array content as parameter.
     * The FPFirmwareInfo can be obtained after a call to {@link #checkForAvailableUpdates(FPSmartModel, JSONObject)}.
     *
     * @param model The model to use.
     * @param info A FPFirmwareInfo with information about the firmware version available.
     * @param FwData The firmware data to be processed for the model passed as parameter.
     * @return A FPFirmwareContent with the processed FW data.
     */
    public final FPFirmwareContent prepareFirmwareUpdateForModel(FPSmartModel model, FPFirmwareInfo info, byte[] FwData) {
        FPFirmwareContent poFWData = null;
        if( (model != null) && (info != null) ) {
            if( ! this.busy) {
                this.busy = true;

                // Always be one or the other...
                String psFileName = info.fileNameA;
                byte[] paSHA = info.shaA.getBytes();

                if(model.getCurrentFirmwareBank() == 0) {
                    psFileName = info.fileNameB;
                    paSHA = info.shaB.getBytes();
                }

                String.format(Locale.ENGLISH, "[FW_PROCESS] prepareFirmwareUpdateForModel : %s file will be processed at bank %d.", psFileName, (model.getCurrentFirmwareBank()==0)?1:0);

                byte[] paSecureKey = null;
                byte[] paAESKey = FPUtilities.getSecureBytes(String.format("kPeripheralAes128Key_%s", model.getUUID()));

                if(paAESKey != null) {
                    paSecureKey = FPNativeUtils.prepareUniqueKey(paAESKey);
                }

                if(paSHA.length > 0) {
                    poFWData = FPNativeUtils.parseFirmwareFile2(FwData, paSecureKey, paSHA, info.obVersion, info.apiVersion);
                }

                // The FW Data is valid and the size is greater then zero
                if( (poFWData == null) || (poFWData.getFirmwareImage() == null) || (poFWData.getFirmwareImageLength() <= 0) ) {
                    FPLogger.w(logTag, "[FW_PROCESS] prepareFirmwareUpdateForModel method; The FW data at the server is invalid.");
                } else {
                    String.format(Locale.ENGLISH, "[FW_PROCESS] downloadFirmware : %d bytes were decrypted.", poFWData.getFirmwareImage().length);
                }

                this.busy = false;
            } else {
                FPLogger.w(logTag, "[FW_PROCESS] prepareFirmwareUpdateForModel method; System is busy processing another task");
            }
        } else {
            FPLogger.w(logTag, "[FW_PROCESS] prepareFirmwareUpdateForModel method ; Parameters are null.");
        }
        return poFWData;
    }

    private static FirmwareUpdateType computeUpdateType(int moduleCompatibleApiLevel, short liFwDataApiVersion, short liRemoteFwApiVersion) {
        // liRemoteFwApiVersion is the file API, and moduleCompatibleApiLevel is the min API-compatible version desired
        FirmwareUpdateType liFwUpdateType = FirmwareUpdateType.FW_UPDATE_UNAVAILABLE;

        if((moduleCompatibleApiLevel <= liFwDataApiVersion) && (moduleCompatibleApiLevel <= liRemoteFwApiVersion)) {
            liFwUpdateType = FirmwareUpdateType.FW_UPDATE_OPTIONAL;
        } else if((moduleCompatibleApiLevel > liFwDataApiVersion) && (moduleCompatibleApiLevel <= liRemoteFwApiVersion)) {
            liFwUpdateType = FirmwareUpdateType.FW_UPDATE_MANDATORY;
        } else if(moduleCompatibleApiLevel < liRemoteFwApiVersion) {
            liFwUpdateType = FirmwareUpdateType.FW_UPDATE_INVALID;
        } else if(moduleCompatibleApiLevel <= liFwDataApiVersion) {
            liFwUpdateType = FirmwareUpdateType.FW_UPDATE_DOWNGRADE;
        }

        return liFwUpdateType;
    }

    private final void notifyListener(FPOnFirmwareEventListener listener, FPFirmwareStatus status, Object... args) {
        if( (listener != null) && (status != null) ) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    String.format(Locale.ENGLISH, "[FW_PROCESS] notifyEvent : Notifying state \"%s\".", status.name());
                    if(status != FPFirmwareStatus.FW_ERROR_BUSY_MANAGER) {
                        busy = false;
                    }

                    if(status == FPFirmwareStatus.FW_JSON_DOWNLOADED) {
                        JSONObject json = (JSONObject) args[0];
                        listener.onJSONDownloadEventWithState(status, json);
                    } else if(status == FPFirmwareStatus.FW_IMAGE_DOWNLOADED) {
                        FPFirmwareInfo obInfo = (FPFirmwareInfo) args[0];
                        byte[] paFDFile = ((ByteBuffer) args[1]).array();
                        listener.onFirmwareDownloadEventWithState(status, obInfo, paFDFile);
                    } else if(status == FPFirmwareStatus.FW_JSON_DOWNLOAD_ERROR) {
                        listener.onJSONDownloadEventWithState(status, null);
                    } else if(status == FPFirmwareStatus.FW_IMAGE_DOWNLOAD_ERROR) {
                        listener.onFirmwareDownloadEventWithState(status, null, null);
                    } else if(status == FPFirmwareStatus.FW_ERROR_BUSY_MANAGER) {
                        if(args.length > 0) {
                            listener.onFirmwareDownloadEventWithState(status, (FPFirmwareInfo) args[0], null);
                        } else {
                            listener.onJSONDownloadEventWithState(status, null);
                        }
                    }
                }
            });
        } else {
            FPLogger.w(logTag, "[FW_PROCESS] Listener and/or state is invalid. Ignoring.");
        }
    }

    private final JSONObject fetchProductJson(String productCode) {
        JSONObject poFW_JSON = null;
        String psFW_JSON_Info_URL = String.format("%s/%s/product.json", getServerUrl(), productCode);
        byte[] paContent = downloadFileContent(psFW_JSON_Info_URL);

        if(paContent != null) {
            String psFW_JSON_Info_Content = new String(paContent);
            try {
                poFW_JSON = new JSONObject(psFW_JSON_Info_Content);
            } catch (JSONException e) {
                FPLogger.e(logTag, "[FW_PROCESS] Error creating JSON object. " + e.getMessage());
            }
        }

        return poFW_JSON;
    }

    private final FPFirmwareInfo[] parseFirmwareInfos(JSONObject json) {
        FPFirmwareInfo[] foFWInfo = null;

        try {
            if(json.has("updates")) {
                JSONArray loUpdates = json.getJSONArray("updates");
                foFWInfo = new FPFirmwareInfo[loUpdates.length()];

                JSONObject loCurrentUpdate;
                FPFirmwareInfo loNewFWInfo;
                for(int i = 0; i < loUpdates.length(); i++) {
                    loCurrentUpdate = loUpdates.getJSONObject(i);

                    loNewFWInfo = new FPFirmwareInfo();
                    loNewFWInfo.fileNameA = loCurrentUpdate.getString("filename_a");
                    loNewFWInfo.fileNameB = loCurrentUpdate.getString("filename_b");
                    loNewFWInfo.shaA = loCurrentUpdate.getString("sha_a");
                    loNewFWInfo.shaB = loCurrentUpdate.getString("sha_b");
                    loNewFWInfo.signatureA = loCurrentUpdate.getString("signature_a");
                    loNewFWInfo.signatureB = loCurrentUpdate.getString("signature_b");
                    loNewFWInfo.obVersion = Integer.parseInt(loCurrentUpdate.getString("version"));
                    loNewFWInfo.apiVersion = Short.parseShort(loCurrentUpdate.getString("apiVersion"));
                    loNewFWInfo.obReleaseDate = loCurrentUpdate.getString("releaseDate");

                    foFWInfo[i] = loNewFWInfo;
                }
            }
        } catch (JSONException e) {
            FPLogger.e(logTag, "[FW_PROCESS] Error parsing firmware info. " + e.getMessage());
        }
        return foFWInfo;
    }

    private static byte[] downloadFileContent(String psFileURL) {
        String.format(Locale.ENGLISH, "[FW_PROCESS] getFileContent : Getting file with URL %s", psFileURL);
        byte[] data = null;

        HttpURLConnection hc = null;
        HttpsURLConnection https = null;
        boolean useHTTPS = psFileURL.toLowerCase().startsWith("https://");

        // In case of bad url format, it returns null
        try
        {
            URL url = new URL(psFileURL);

            int size = -1;
            InputStream is = null;

            if(useHTTPS) {
                https = (HttpsURLConnection) url.openConnection();
                size = https.getContentLength();
            }
            else
            {
                hc = (HttpURLConnection) url.openConnection();
                size = hc.getContentLength();
            }

            if(size > 0) {
                if (useHTTPS) {
                    is = https.getInputStream();
                } else {
                    is = hc.getInputStream();
                }
                data = new byte[size];

                for (int i = 0; i < size; i++) {
                    data[i] = (byte) is.read();
                }
                is.close();
            }

        }
        catch(Exception e)
        {
            FPLogger.e(logTag, "[FW_PROCESS] Error getting the remote content. " + e.getMessage());
        }
        finally
        {
            if(hc != null)
            {
                hc.disconnect();
            }

            if(https != null)
            {
                https.disconnect();
            }
        }
        return data;
    }

    /**
     * Gets the correct server location according to the region setting.
     *
     * @return The server URL for the app region configured.
     */
    private final String getServerUrl() {
        String psUrl = "https://test.firmware-vendor.example/firmware_service/default"; // Default when no server list is set
        if(this.serverUrls != null) {
            FPApplicationConfig.AppRegion poRegion = FPManager.instance().getAppConfig().getAppRegion();
            String.format("[FW_PROCESS] Using server data %d ...", poRegion.ordinal());
            psUrl = this.serverUrls[poRegion.ordinal()];
        }
        // A saved server base (scheme, host and port) stands in for the fixed host; the region's path stays
        String psServerBase = FPUtilities.getString("FW_SERVER_BASE_URL_KEY");
        if( ! psServerBase.isEmpty()) {
            psUrl = psServerBase + psUrl.replaceFirst("^https://[^/]+", "");
        }
        return psUrl;
    }
}
