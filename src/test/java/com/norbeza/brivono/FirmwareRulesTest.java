package com.norbeza.brivono;

import static org.junit.Assert.assertEquals;

import com.norbeza.api.ble.FPManager;
import com.norbeza.api.config.FPApplicationConfig;
import com.norbeza.api.fw.FPFirmwareManager;
import com.norbeza.api.fw.FPFirmwareManager.FPFirmwareInfo;
import com.norbeza.api.fw.FPFirmwareManager.FPFirmwareStatus;
import com.norbeza.api.fw.FPFirmwareManager.FirmwareUpdateType;
import com.norbeza.api.models.FPSmartModel;
import com.norbeza.brivono.api.constants.FPBLEConstants.CONNECT_PERIPHERAL_TYPE;
import com.norbeza.stubs.AndroidKeyStoreStandIn;
import com.norbeza.stubs.FirmwareServerStandIn;

import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Rules of the firmware check: which image is offered, and where it is looked for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FPSConnectApplication.class)
public class FirmwareRulesTest {
    private static final String SWING = "00:11:22:33:44:55";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FirmwareServerStandIn server;
    private FPSmartModel model;

    @BeforeClass
    public static void deviceKeystore() {
        AndroidKeyStoreStandIn.install();
    }

    @Before
    public void swingOnFirmware0() throws Exception {
        Sdk.hostStart();
        Sdk.connect(SWING, CONNECT_PERIPHERAL_TYPE.SWING, new byte[16], 5);
        model = (FPSmartModel) Sdk.model(SWING);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        Sdk.endProcess();
    }

    @Test
    public void theNewestImageTheModelsApiLevelTakesIsOffered() throws Exception {
        Path root = folder.getRoot().toPath();
        Firmware.publish(root, Firmware.SWING_DIR, 2, 1, new byte[8]);
        // the swing's API level is 1: version 6 needs API 2
        Firmware.publish(root, Firmware.SWING_DIR, 6, 2, new byte[8]);
        // Listed after version 6, so the choice is not simply the last entry: of versions 2 and 4,
        // which need API 1, version 4 is the newest.
        Firmware.publish(root, Firmware.SWING_DIR, 4, 1, new byte[8]);
        server = Firmware.serve(root);

        FPFirmwareInfo info = FPFirmwareManager.getInstance().checkForAvailableUpdates(model, Firmware.downloadJson(model).json);

        assertEquals(4, info.obVersion);
        assertEquals(FirmwareUpdateType.FW_UPDATE_OPTIONAL, info.getUpdateType());
    }

    @Test
    public void noNewerImageOffersNone() throws Exception {
        Path root = folder.getRoot().toPath();
        Firmware.publish(root, Firmware.SWING_DIR, 0, 1, new byte[8]);
        server = Firmware.serve(root);

        FPFirmwareInfo info = FPFirmwareManager.getInstance().checkForAvailableUpdates(model, Firmware.downloadJson(model).json);

        // With version 0 as the only listed image, the check's info holds 0 and no update to
        // offer.
        assertEquals(0, info.obVersion);
        assertEquals(FirmwareUpdateType.FW_UPDATE_INVALID, info.getUpdateType());
    }

    @Test
    public void theServerSettingKeepsTheRegionsPath() throws Exception {
        Path root = folder.getRoot().toPath();
        // Published only under the CRC_FAIL region's path, not under the swing's default one.
        Firmware.publish(root, "firmware_service/crc_fail/cbv76", 3, 1, new byte[8]);
        server = Firmware.serve(root);

        // The default region's path has no product list, so the download fails.
        assertEquals(FPFirmwareStatus.FW_JSON_DOWNLOAD_ERROR, Firmware.downloadJson(model).status);
        // Changed after serve saved the base URL: the next download uses the same server with this
        // region's path.
        FPManager.instance().getAppConfig().setAppRegion(FPApplicationConfig.AppRegion.CRC_FAIL);
        assertEquals(FPFirmwareStatus.FW_JSON_DOWNLOADED, Firmware.downloadJson(model).status);
    }
}
