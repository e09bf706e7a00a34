package com.dalvilor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvilor.activity.MainMenuActivity;
import com.fisher_price.smart_connect_china.R;
import com.dalvilor.application.BrivoNoApplication;
import com.norbeza.api.ble.FPManager;
import com.norbeza.brivono.api.constants.FPBLEConstants.CONNECT_PERIPHERAL_TYPE;
import com.norbeza.stubs.AndroidKeyStoreStandIn;
import com.norbeza.stubs.HostStandIn;
import com.norbeza.stubs.PeripheralStandIn;
import com.treasuredata.android.TreasureData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The start of program B, as the host does it: BrivoNoApplication (which starts the BLE SDK) and the
 * launcher activity MainMenuActivity, with two stand-in devices of types B supports (a lamp soother
 * and a seahorse, com.norbeza.stubs.PeripheralStandIn) advertising and paired. It saves the main
 * menu as app/target/program-b.png and prints its visible text, then the name of each further device
 * its arrow steps to, and the analytics events the app has logged.
 * mvn -B -o test -Dtest=StartProgramB -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrivoNoApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgramB {
    public static final String LAMP_SOOTHER_ADDRESS = "00:11:22:33:44:81";
    public static final String SEAHORSE_ADDRESS = "00:11:22:33:44:82";

    @BeforeClass
    public static void deviceKeystore() {
        AndroidKeyStoreStandIn.install();
    }

    @Test
    public void start() throws Exception {
        Activity menu = startMenu();
        connectLampSoother();
        connectSeahorse();

        View decor = menu.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/program-b.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("program B, main menu (" + png.getAbsolutePath() + "):");
        for (String text : visibleText(decor, new ArrayList<String>())) {
            System.out.println("  " + text);
        }
        // the menu shows one device at a time; its arrows step through the others
        View right = menu.findViewById(R.id.mainMenu_peripheralRightImageButton);
        TextView name = menu.findViewById(R.id.mainMenu_peripheralNameTextView);
        while (right.getVisibility() == View.VISIBLE) {
            right.performClick();
            System.out.println("  next device: " + name.getText());
        }
        // what the app has handed the analytics SDK (its stand-in keeps the events)
        List<String> events = new ArrayList<>();
        for (Map<String, Object> event : TreasureData.getEvents()) {
            events.add(String.valueOf(event.get("name")));
        }
        System.out.println("analytics events: " + events);
    }

    /** The host's part (permissions, Bluetooth on, the SDK's started service), then the launcher activity. */
    public static MainMenuActivity startMenu() throws Exception {
        HostStandIn.prepare();
        HostStandIn.runStartedServices();
        idle(6000);
        return Robolectric.buildActivity(MainMenuActivity.class).setup().get();
    }

    /** A lamp soother (16-byte crypto size: key block 17; connection bits at byte 6 bit 5). */
    public static PeripheralStandIn connectLampSoother() {
        return connect(new PeripheralStandIn(LAMP_SOOTHER_ADDRESS, CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER, 0, 1).useKeyBlock(17), 6, 5);
    }

    /** A seahorse (key block 17; connection bits at byte 5 bit 3). */
    public static PeripheralStandIn connectSeahorse() {
        return connectSeahorse(new byte[16]);
    }

    /** A seahorse whose state bytes are these (byte 6: its battery's reading). */
    public static PeripheralStandIn connectSeahorse(byte[] state) {
        return connect(new PeripheralStandIn(SEAHORSE_ADDRESS, CONNECT_PERIPHERAL_TYPE.SEAHORSE, 0, 1).useKeyBlock(17), state, 5, 3);
    }

    /** A sleeper (key block 16; connection bits at byte 5 bit 0). */
    public static PeripheralStandIn connectSleeper() {
        return connect(new PeripheralStandIn("00:11:22:33:44:84", CONNECT_PERIPHERAL_TYPE.SLEEPER, 0, 1).useKeyBlock(16), 5, 0);
    }

    /**
     * The device advertises, is found, the user asks to pair it and it advertises in pairing mode (GATT
     * status 2 in its connection bits) until connected.
     */
    private static PeripheralStandIn connect(PeripheralStandIn device, int connByte, int connBit) {
        return connect(device, new byte[16], connByte, connBit);
    }

    private static PeripheralStandIn connect(PeripheralStandIn device, byte[] state, int connByte, int connBit) {
        device.setState(state);
        device.advertise(-40);
        idle(100);
        FPManager.instance().connectToPeripheral(device.getDevice().getAddress());
        byte[] pairing = state.clone();
        pairing[connByte] |= 2 << connBit;
        device.setState(pairing);
        for (int i = 0; i < 10 && !device.isConnected(); i++) {
            device.advertise(-40);
            idle(1500);
        }
        device.setState(state);
        // the connected status is published after 5 s
        idle(6000);
        return device;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static List<String> visibleText(View view, List<String> texts) {
        if (view.isShown()) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    visibleText(((ViewGroup) view).getChildAt(i), texts);
                }
            }
        }
        return texts;
    }
}
