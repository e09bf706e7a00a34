package com.norbeza.brivono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.norbeza.api.ble.FPManager;
import com.norbeza.brivono.api.constants.FPBLEConstants.CONNECT_PERIPHERAL_TYPE;
import com.norbeza.brivono.api.models.FPSwingModel;
import com.norbeza.stubs.PeripheralStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = FPSConnectApplication.class)
public class StartAndConnectTest {

    @After
    public void tearDown() throws Exception {
        Sdk.endProcess();
    }

    @Test
    public void startFindsPairsAndConnectsASwing() throws Exception {
        Sdk.hostStart();
        assertNotNull(FPManager.instance().getCentralService());

        PeripheralStandIn swing = Sdk.connect("00:11:22:33:44:55", CONNECT_PERIPHERAL_TYPE.SWING, new byte[16], 5);

        assertTrue(swing.isConnected());
        assertTrue(Sdk.model("00:11:22:33:44:55") instanceof FPSwingModel);
        assertEquals(1, FPManager.instance().getModelsArray().size());
    }
}
