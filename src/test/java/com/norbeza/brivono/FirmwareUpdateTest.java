package com.norbeza.brivono;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norbeza.api.ble.FPManager;
import com.norbeza.api.fw.FPFirmwareContent;
import com.norbeza.api.fw.FPFirmwareManager;
import com.norbeza.api.fw.FPFirmwareManager.FPFirmwareInfo;
import com.norbeza.api.fw.FPFirmwareManager.FPFirmwareStatus;
import com.norbeza.api.fw.FPFirmwareManager.FirmwareUpdateType;
import com.norbeza.api.models.FPSmartModel;
import com.norbeza.api.models.file_transfer.FPFileTransferInfo;
import com.norbeza.brivono.api.constants.FPBLEConstants.CONNECT_PERIPHERAL_TYPE;
import com.norbeza.stubs.AndroidKeyStoreStandIn;
import com.norbeza.stubs.FirmwareServerStandIn;
import com.norbeza.stubs.PeripheralStandIn;

import java.nio.file.Path;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The firmware jobs, from FPSConnectApplication's start with a connected swing stand-in and the firmware server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FPSConnectApplication.class)
public class FirmwareUpdateTest {
    private static final String SWING = "00:11:22:33:44:55";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FirmwareServerStandIn server;

    @BeforeClass
    public static void deviceKeystore() {
        AndroidKeyStoreStandIn.install();
    }

    @After
    public void tearDown() throws Exception {
        // Null when a test never started the server, or closed it itself and cleared the field, so
        // the server is never closed twice.
        if (server != null) {
            server.close();
        }
        Sdk.endProcess();
    }

    private PeripheralStandIn startWithSwing() throws Exception {
        Sdk.hostStart();
        PeripheralStandIn device = Sdk.connect(SWING, CONNECT_PERIPHERAL_TYPE.SWING, new byte[16], 5);
        // the swing's profile reads "file transfer pending" from bit 6 of state byte 1
        device.fileTransferBit(1, 6);
        return device;
    }

    private static byte[] image(int size) {
        byte[] image = new byte[size];
        // Seeded with the size, so image(n) gives the same bytes on every call and a test can
        // rebuild the published image to compare.
        new Random(size).nextBytes(image);
        return image;
    }

    @Test
    public void checkFindsTheNewerImage() throws Exception {
        startWithSwing();
        Path root = folder.getRoot().toPath();
        Firmware.publish(root, Firmware.SWING_DIR, 2, 1, image(100));
        // Two images for API level 1; the check offers the higher version, 3.
        Firmware.publish(root, Firmware.SWING_DIR, 3, 1, image(100));
        server = Firmware.serve(root);
        FPSmartModel model = (FPSmartModel) Sdk.model(SWING);

        Firmware.Result json = Firmware.downloadJson(model);
        assertEquals(FPFirmwareStatus.FW_JSON_DOWNLOADED, json.status);
        FPFirmwareInfo info = FPFirmwareManager.getInstance().checkForAvailableUpdates(model, json.json);

        assertEquals(3, info.obVersion);
        assertEquals(FirmwareUpdateType.FW_UPDATE_OPTIONAL, info.getUpdateType());
    }

    @Test
    public void downloadAndPrepareGiveTheImage() throws Exception {
        startWithSwing();
        Path root = folder.getRoot().toPath();
        byte[] image = image(300);
        Firmware.publish(root, Firmware.SWING_DIR, 3, 1, image);
        server = Firmware.serve(root);
        FPSmartModel model = (FPSmartModel) Sdk.model(SWING);
        FPFirmwareInfo info = FPFirmwareManager.getInstance().checkForAvailableUpdates(model, Firmware.downloadJson(model).json);

        Firmware.Result download = Firmware.downloadImage(model, info);
        assertEquals(FPFirmwareStatus.FW_IMAGE_DOWNLOADED, download.status);
        // The downloaded bytes equal the published image.
        assertArrayEquals(image, download.image);

        FPFirmwareContent content = FPFirmwareManager.getInstance().prepareFirmwareUpdateForModel(model, info, download.image);
        assertArrayEquals(image, content.getFirmwareImage());
        assertEquals(300, content.getFirmwareImageLength());
    }

    @Test
    public void checkDownloadAndTransferPutTheImageOnTheDevice() throws Exception {
        PeripheralStandIn device = startWithSwing();
        Path root = folder.getRoot().toPath();
        // 205 bytes make ten 20-byte packets and one of 5 bytes.
        byte[] image = image(205);
        Firmware.publish(root, Firmware.SWING_DIR, 3, 1, image);
        server = Firmware.serve(root);
        FPSmartModel model = (FPSmartModel) Sdk.model(SWING);
        // Recorded before the check, so every broadcast of the update is kept.
        List<Intent> broadcasts = Firmware.recordBroadcasts();

        FPFirmwareInfo info = FPFirmwareManager.getInstance().checkForAvailableUpdates(model, Firmware.downloadJson(model).json);
        byte[] file = Firmware.downloadImage(model, info).image;
        // The prepared content comes from the downloaded file, not the published array, so the
        // comparison below also covers the download.
        model.startFirmwareUpdate(FPFirmwareManager.getInstance().prepareFirmwareUpdateForModel(model, info, file));

        assertTrue(Firmware.await(() -> Firmware.last(broadcasts, "FP_FIRMWARE_UPDATE_TRANSFER_FINISHED_NOTIF") != null, 30000));
        assertArrayEquals(image, device.getReceivedFileBytes());
        // 20-byte packets, the last one 5 bytes
        assertEquals(5, device.lastWriteTo(6).length);
        // The SDK's progress for the swing reads exactly 100 once the whole file is sent.
        assertEquals(100f, FPManager.instance().getFwTransferProgess(SWING), 0f);
        assertNotNull(Firmware.last(broadcasts, "FP_FIRMWARE_UPDATE_TRANSFER_PROGRESS_NOTIF"));
        // The finished broadcast's bundle carries the transfer result, here SUCCESS.
        assertEquals(FPFileTransferInfo.FP_FILE_TRANSFER_RESULT.SUCCESS, new FPFileTransferInfo(
                Firmware.last(broadcasts, "FP_FIRMWARE_UPDATE_TRANSFER_FINISHED_NOTIF").getBundleExtra("FP_BUNDLE_KEY")).getTransferResult());
        // the device verifies the file and reboots into the other bank
        assertTrue(Firmware.await(() -> device.characteristic(5).getValue()[3] == 1, 30000));
        // the image is version 3, which the device reports from then on
        device.characteristic(5).getValue()[1] = 3;
        // the reboot request goes unanswered: the SDK's read after its write timeout ends the update, before the restart
        Firmware.await(() -> Firmware.last(broadcasts, "FP_FIRMWARE_UPDATE_COMPLETE_NOTIF") != null || !device.isConnected(), 10000);
        Intent complete = Firmware.last(broadcasts, "FP_FIRMWARE_UPDATE_COMPLETE_NOTIF");
        assertNotNull(complete);
        assertEquals(FPFileTransferInfo.FP_FILE_TRANSFER_RESULT.SUCCESS,
                new FPFileTransferInfo(complete.getBundleExtra("FP_BUNDLE_KEY")).getTransferResult());
        // After the completion broadcast the manager no longer counts the swing as upgrading.
        assertFalse(FPManager.instance().isUpgradingFirmware(SWING));
        // the device restarts in the other bank; once the SDK is back the model announces the completion
        assertTrue(Firmware.await(() -> Firmware.last(broadcasts, "FP_FIRMWARE_UPDATE_COMPLETION") != null, 30000));
        // A successful update raises no retry request.
        assertNull(Firmware.last(broadcasts, "FP_FIRMWARE_UPDATE_RETRY"));
    }

    @Test
    public void anImageWhoseLastPacketIsOneByteReachesTheDeviceWhole() throws Exception {
        PeripheralStandIn device = startWithSwing();
        // 20-byte packets, the last one 1 byte
        List<Intent> broadcasts = startUpdate(201);

        assertTrue(Firmware.await(() -> Firmware.last(broadcasts, "FP_FIRMWARE_UPDATE_TRANSFER_FINISHED_NOTIF") != null, 30000));
        // image(201) is rebuilt here with the same seed, so it equals what startUpdate published;
        // 201 bytes are ten 20-byte packets plus 1.
        assertArrayEquals(image(201), device.getReceivedFileBytes());
        assertEquals(1, device.lastWriteTo(6).length);
        assertEquals(FPFileTransferInfo.FP_FILE_TRANSFER_RESULT.SUCCESS, new FPFileTransferInfo(
                Firmware.last(broadcasts, "FP_FIRMWARE_UPDATE_TRANSFER_FINISHED_NOTIF").getBundleExtra("FP_BUNDLE_KEY")).getTransferResult());
    }

    @Test
    public void serverDownAndMissingImageAreReportedAsStatuses() throws Exception {
        startWithSwing();
        Path root = folder.getRoot().toPath();
        Firmware.publish(root, Firmware.SWING_DIR, 3, 1, image(100));
        server = Firmware.serve(root);
        FPSmartModel model = (FPSmartModel) Sdk.model(SWING);
        FPFirmwareInfo info = FPFirmwareManager.getInstance().checkForAvailableUpdates(model, Firmware.downloadJson(model).json);

        // Deleted after the check, so info still names the file but the server can no longer send
        // it.
        java.nio.file.Files.delete(root.resolve(Firmware.SWING_DIR).resolve("03").resolve("img_v03_b.bin"));
        Firmware.Result missing = Firmware.downloadImage(model, info);
        assertEquals(FPFirmwareStatus.FW_IMAGE_DOWNLOAD_ERROR, missing.status);
        assertNull(missing.image);

        server.close();
        // Cleared so tearDown does not close the server a second time.
        server = null;
        Firmware.Result down = Firmware.downloadJson(model);
        // With no server listening, the JSON download ends in an error status and no JSON.
        assertEquals(FPFirmwareStatus.FW_JSON_DOWNLOAD_ERROR, down.status);
        assertNull(down.json);
    }

    @Test
    public void cancelStopsTheTransfer() throws Exception {
        PeripheralStandIn device = startWithSwing();
        // 4000 bytes keep the transfer running long enough to cancel it after the first bytes have
        // arrived.
        List<Intent> broadcasts = startUpdate(4000);
        assertTrue(Firmware.await(() -> device.getReceivedFileBytes().length > 0, 30000));

        FPManager.instance().cancelFirmwareUpgrade(SWING);

        assertTrue(Firmware.await(() -> Firmware.last(broadcasts, "FP_FIRMWARE_UPDATE_CANCELLING") != null, 1000));
        // the cancel request (7) follows; the device leaves file-transfer mode
        assertTrue(Firmware.await(() -> !device.inFileTransfer(), 10000));
        // Fewer than 4000 bytes arrived and no finished broadcast came, so the file stopped
        // part-way.
        assertTrue(device.getReceivedFileBytes().length < 4000);
        assertNull(Firmware.last(broadcasts, "FP_FIRMWARE_UPDATE_TRANSFER_FINISHED_NOTIF"));
    }

    /** Starts the update with an image of size from the firmware server; returns the broadcasts from then on. */
    private List<Intent> startUpdate(int size) throws Exception {
        Path root = folder.getRoot().toPath();
        // Always version 3 for API level 1 under the swing's folder; only the size varies.
        Firmware.publish(root, Firmware.SWING_DIR, 3, 1, image(size));
        server = Firmware.serve(root);
        FPSmartModel model = (FPSmartModel) Sdk.model(SWING);
        List<Intent> broadcasts = Firmware.recordBroadcasts();
        FPFirmwareInfo info = FPFirmwareManager.getInstance().checkForAvailableUpdates(model, Firmware.downloadJson(model).json);
        // Returns right after starting, without waiting for the transfer; callers wait on the
        // broadcasts.
        model.startFirmwareUpdate(FPFirmwareManager.getInstance().prepareFirmwareUpdateForModel(model, info,
                Firmware.downloadImage(model, info).image));
        return broadcasts;
    }

    @Test
    public void aFailedCheckOfTheFileEndsTheUpdateAndAsksForARetry() throws Exception {
        PeripheralStandIn device = startWithSwing();
        device.flashFaultAt(100);
        List<Intent> broadcasts = startUpdate(205);

        // The transfer itself finishes; the cancelling broadcast comes after the failed check,
        // within up to 60 s.
        assertTrue(Firmware.await(() -> Firmware.last(broadcasts, "FP_FIRMWARE_UPDATE_CANCELLING") != null, 60000));
        assertNotNull(Firmware.last(broadcasts, "FP_FIRMWARE_UPDATE_TRANSFER_FINISHED_NOTIF"));
        // the cancel request (7) follows; the device stays in its bank
        assertTrue(Firmware.await(() -> !device.inFileTransfer(), 10000));
        // Byte 3 of characteristic 5 stays 0, where a successful update sets it to 1 before
        // rebooting.
        assertEquals(0, device.characteristic(5).getValue()[3]);
        assertFalse(FPManager.instance().isUpgradingFirmware(SWING));
        assertNull(Firmware.last(broadcasts, "FP_FIRMWARE_UPDATE_COMPLETE_NOTIF"));
        // with the device's next state the model asks for the update again
        device.notifyState(new byte[16]);
        // The retry broadcast follows this notification within 5 s, and no completion is
        // announced.
        assertTrue(Firmware.await(() -> Firmware.last(broadcasts, "FP_FIRMWARE_UPDATE_RETRY") != null, 5000));
        assertNull(Firmware.last(broadcasts, "FP_FIRMWARE_UPDATE_COMPLETION"));
    }

    @Test
    public void aLinkLostMidTransferIsReportedAsADisconnection() throws Exception {
        PeripheralStandIn device = startWithSwing();
        List<Intent> broadcasts = startUpdate(4000);
        assertTrue(Firmware.await(() -> device.getReceivedFileBytes().length > 0, 30000));

        // Drops the link while the 4000-byte file is still being sent.
        device.goOutOfRange();

        assertTrue(Firmware.await(() -> Firmware.last(broadcasts, "FP_FIRMWARE_UPDATE_TRANSFER_DISCONNECTION") != null, 150000));
        // The disconnection broadcast carries FAILURE, the manager stops counting the swing as
        // upgrading, and no finished broadcast is sent.
        assertEquals(FPFileTransferInfo.FP_FILE_TRANSFER_RESULT.FAILURE, new FPFileTransferInfo(Firmware.last(broadcasts,
                "FP_FIRMWARE_UPDATE_TRANSFER_DISCONNECTION").getBundleExtra("FP_BUNDLE_KEY")).getTransferResult());
        assertFalse(FPManager.instance().isUpgradingFirmware(SWING));
        assertNull(Firmware.last(broadcasts, "FP_FIRMWARE_UPDATE_TRANSFER_FINISHED_NOTIF"));
    }
}
