package com.norbeza.brivono;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.brivono.api.constants.FPBLEConstants.CONNECT_PERIPHERAL_TYPE;
import com.norbeza.brivono.api.constants.FPBLEConstants.VOLUME;
import com.norbeza.brivono.api.models.FPConnectBaseModel;
import com.norbeza.brivono.api.models.FPDeluxeSleeperModel;
import com.norbeza.brivono.api.models.FPMobileModel;
import com.norbeza.brivono.api.models.FPSleeperModel;
import com.norbeza.stubs.AndroidKeyStoreStandIn;
import com.norbeza.stubs.PeripheralStandIn;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 3 for every type SmartModelHelper builds a model for: connected from FPSConnectApplication's start, a
 * command method writes the bytes of the type's profile to FFF2, and a state notification in the type's
 * layout updates the model and reaches its listener.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(application = FPSConnectApplication.class)
public class DeviceTypesTest {
    private static final String ADDRESS = "00:11:22:33:44:77";

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> types() {
        // built outside the sandbox: names and numbers only
        return Arrays.asList(new Object[][] {
                // type, connection byte and bit, key block, what is driven, bytes written, state byte (index, value)
                {"SWING_BABY", 5, 0, 16, "volume", new byte[] {6, 3}, new int[] {1, 0x18}},
                {"MOBILE", 5, 0, 16, "night light", new byte[] {7, 1}, new int[] {0, 0x02}},
                {"MOBILE_BABY", 5, 0, 16, "night light", new byte[] {7, 1}, new int[] {0, 0x02}},
                {"MOBILE_AUDIO", 5, 0, 16, "night light", new byte[] {7, 1}, new int[] {0, 0x02}},
                {"MOBILE_BABY_2", 5, 0, 16, "night light", new byte[] {7, 1}, new int[] {0, 0x02}},
                // power saving: the request goes through the offline queue's path
                {"MOBILE_SEAHORSE", 5, 0, 16, "night light", new byte[] {7, 1}, new int[] {0, 0x02}},
                // volume: byte 1 bits 4..2
                {"SOOTHER", 5, 0, 16, "volume", new byte[] {2, 3}, new int[] {1, 0x0C}},
                // volume: byte 0 bits 7..6 (+ byte 1 bit 0)
                {"SLEEPER", 5, 0, 16, "volume", new byte[] {2, 3}, new int[] {0, 0xC0}},
                // projector: byte 3 bit 0
                {"DELUXE_SLEEPER", 5, 0, 16, "projector", new byte[] {8, 1}, new int[] {3, 0x01}},
                // 16-byte crypto sizes: key block 17; current MCU state (byte 0 mode 0), volume: byte 1 low
                // nibble; connection bits at byte 5 bit 3
                {"SEAHORSE", 5, 3, 17, "volume", new byte[] {3, 3}, new int[] {1, 0x03}},
                // 16-byte encryption key size: key block 17; connection bits at byte 6 bit 5
                {"LAMP_SOOTHER", 6, 5, 17, "volume", new byte[] {3, 3}, new int[] {1, 0x03}},
                // new encryption scheme from firmware 0 (key block -1: the device's unique key, handed over
                // in the key exchange); volume: byte 1 bits 5..3
                {"BASSINET", 5, 0, -1, "volume", new byte[] {2, 3}, new int[] {1, 0x18}},
                // volume: byte 1 bits 2..0
                {"REVOLVE_SWING", 5, 0, -1, "volume", new byte[] {3, 3}, new int[] {1, 0x03}},
        });
    }

    private final String type;
    private final int connByte;
    private final int connBit;
    private final int keyBlock;
    private final String driven;
    private final byte[] written;
    private final int[] stateByte;

    public DeviceTypesTest(String type, int connByte, int connBit, int keyBlock, String driven, byte[] written,
            int[] stateByte) {
        this.type = type;
        this.connByte = connByte;
        this.connBit = connBit;
        this.keyBlock = keyBlock;
        this.driven = driven;
        this.written = written;
        this.stateByte = stateByte;
    }

    @BeforeClass
    public static void deviceKeystore() {
        AndroidKeyStoreStandIn.install();
    }

    @After
    public void tearDown() throws Exception {
        Sdk.endProcess();
    }

    @Test
    public void commandsReachTheDeviceAndStateReachesTheModel() throws Exception {
        Sdk.hostStart();
        PeripheralStandIn device = new PeripheralStandIn(ADDRESS, CONNECT_PERIPHERAL_TYPE.valueOf(type), 0, 1);
        Sdk.connect(keyBlock < 0 ? device.useUniqueKeyScheme() : device.useKeyBlock(keyBlock), new byte[16],
                connByte, connBit);
        assertTrue(device.isConnected());
        // the link's key is ready (on the new scheme: after the key exchange): the connection interval
        // reaches the device under it
        assertArrayEquals(FPBLEPeripheralConstants.FP_CONN_INTERVAL_PARAMS,
                Arrays.copyOf(device.lastWriteTo(4), FPBLEPeripheralConstants.FP_CONN_INTERVAL_PARAMS.length));
        FPConnectBaseModel model = (FPConnectBaseModel) Sdk.model(ADDRESS);

        Consumer<FPConnectBaseModel> command = m -> m.sendVolumeChangeLevelRequest(VOLUME.LEVEL_3);
        Function<FPConnectBaseModel, Object> field = FPConnectBaseModel::getVolumeLevel;
        Object value = VOLUME.LEVEL_3;
        if (driven.equals("night light")) {
            command = m -> ((FPMobileModel) m).sendNightLightStateRequest(FPMobileModel.NIGHT_LIGHT_STATE.NIGHT_LIGHT_ON);
            field = m -> ((FPMobileModel) m).getNightLightState();
            value = FPMobileModel.NIGHT_LIGHT_STATE.NIGHT_LIGHT_ON;
        } else if (driven.equals("projector")) {
            command = m -> ((FPDeluxeSleeperModel) m).sendProjectorModeRequest(FPSleeperModel.SLEEPER_PROJECTOR.SLEEPER_PROJECTOR_ON);
            field = m -> ((FPDeluxeSleeperModel) m).getSleeperProjectorMode();
            value = FPSleeperModel.SLEEPER_PROJECTOR.SLEEPER_PROJECTOR_ON;
        }
        command.accept(model);
        Sdk.idle(1000);
        assertArrayEquals(written, Arrays.copyOf(device.lastWriteTo(2), written.length));

        int[] changes = {0};
        model.registerAsListener(new Listener() {
            @Override
            public void notifyCharacteristicsChanged() {
                changes[0]++;
            }
        });
        byte[] state = new byte[16];
        state[stateByte[0]] = (byte) stateByte[1];
        device.notifyState(state);
        Sdk.idle(3000);
        assertEquals(value, field.apply(model));
        assertTrue(changes[0] > 0);
    }
}
