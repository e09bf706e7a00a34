package com.norbeza.brivono;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norbeza.api.FPApiApplication;
import com.norbeza.api.fw.FPFirmwareManager;
import com.norbeza.api.fw.FPFirmwareManager.FPFirmwareInfo;
import com.norbeza.api.fw.FPFirmwareManager.FPFirmwareStatus;
import com.norbeza.api.models.FPSmartModel;
import com.norbeza.api.utilities.FPUtilities;
import com.norbeza.stubs.FirmwareServerStandIn;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/** Test steps of the firmware tests: images on the firmware server stand-in, the manager's calls, waiting. */
public final class Firmware {
    /** The path of GLOBAL_PRODUCTION, FPSConnectApplication's region, and the swing's product code. */
    static final String SWING_DIR = "dssupdate/BrivoNo/FW/cbv76";

    private Firmware() {
    }

    /** Starts the server on folder and points the SDK's firmware server setting at it. */
    public static FirmwareServerStandIn serve(Path folder) throws Exception {
        FirmwareServerStandIn server = FirmwareServerStandIn.start(folder);
        FPUtilities.saveString("FW_SERVER_BASE_URL_KEY", server.baseUrl());
        return server;
    }

    /** Puts image (version, bank B file, as a bank-A device takes) under dir and lists it in dir's product.json. */
    public static void publish(Path folder, String dir, int version, int apiVersion, byte[] image) throws Exception {
        Path product = folder.resolve(dir);
        Path json = product.resolve("product.json");
        JSONObject list = Files.exists(json) ? new JSONObject(Files.readString(json)) : new JSONObject().put("updates", new org.json.JSONArray());
        String file = String.format("img_v%02d_b.bin", version);
        list.getJSONArray("updates").put(new JSONObject()
                .put("filename_a", String.format("img_v%02d_a.bin", version)).put("filename_b", file)
                .put("sha_a", "").put("sha_b", sha256(image))
                .put("signature_a", "").put("signature_b", "")
                .put("version", String.valueOf(version)).put("apiVersion", String.valueOf(apiVersion))
                .put("releaseDate", "2024-01-01"));
        Files.createDirectories(product.resolve(String.format("%02d", version)));
        Files.write(product.resolve(String.format("%02d", version)).resolve(file), image);
        Files.writeString(json, list.toString());
    }

    static String sha256(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * Runs the main looper while the SDK's threads work (their delays are real time), until done or about
     * millis have passed; the main looper's clock moves on as fast.
     */
    public static boolean await(BooleanSupplier done, long millis) throws InterruptedException {
        for (long waited = 0; !done.getAsBoolean() && waited < millis; waited += 10) {
            Sdk.idle(10);
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /** What a listener got: the status and the JSON, or the info and the image. */
    static final class Result implements FPFirmwareManager.FPOnFirmwareEventListener {
        FPFirmwareStatus status;
        JSONObject json;
        FPFirmwareInfo info;
        byte[] image;

        @Override
        public void onJSONDownloadEventWithState(FPFirmwareStatus state, JSONObject jsonObject) {
            status = state;
            json = jsonObject;
        }

        @Override
        public void onFirmwareDownloadEventWithState(FPFirmwareStatus state, FPFirmwareInfo info, byte[] fdData) {
            status = state;
            this.info = info;
            image = fdData;
        }
    }

    static Result downloadJson(FPSmartModel model) throws InterruptedException {
        Result result = new Result();
        FPFirmwareManager.getInstance().downloadAvailableFirmwareJSON(model, result);
        await(() -> result.status != null, 10000);
        return result;
    }

    static Result downloadImage(FPSmartModel model, FPFirmwareInfo info) throws InterruptedException {
        Result result = new Result();
        FPFirmwareManager.getInstance().downloadFirmwareForModel(model, info, result);
        await(() -> result.status != null, 10000);
        return result;
    }

    /** Records the SDK's firmware broadcasts (local broadcasts of FPApiApplication) from now on. */
    static List<Intent> recordBroadcasts() {
        List<Intent> got = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String action : new String[] {"FP_FIRMWARE_UPDATE_TRANSFER_PROGRESS_NOTIF", "FP_FIRMWARE_UPDATE_TRANSFER_FINISHED_NOTIF",
                "FP_FIRMWARE_UPDATE_TRANSFER_DISCONNECTION", "FP_FIRMWARE_UPDATE_COMPLETE_NOTIF", "FP_FIRMWARE_UPDATE_CANCELLING",
                "FP_FIRMWARE_UPDATE_COMPLETION", "FP_FIRMWARE_UPDATE_RETRY"}) {
            filter.addAction(action);
        }
        FPApiApplication.instance().registerLocalReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, filter);
        return got;
    }

    /** The last of the broadcasts with this action, or null. */
    static Intent last(List<Intent> broadcasts, String action) {
        Intent last = null;
        for (Intent intent : new ArrayList<>(broadcasts)) {
            if (action.equals(intent.getAction())) {
                last = intent;
            }
        }
        return last;
    }
}
