package com.wellevex.selnotra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;

import com.ellalin.common.utils.AccountData;
import com.ellalin.common.utils.AccountManagement;
import com.ellalin.pojos.Child;
import com.ellalin.stubs.Server;
import com.norbeza.api.constants.FPBLEConstants;
import com.norbeza.brivono.Sdk;
import com.norbeza.api.utilities.FPUtilities;
import com.norbeza.stubs.FirmwareServerStandIn;
import com.norbeza.stubs.PeripheralStandIn;
import com.selnotra.widgetlib.widgets.activity.EditMusicListActivity;
import com.selnotra.widgetlib.widgets.itemtouchhelper.ItemTouchHelperListener;
import com.selnotra.widgetlib.widgets.itemtouchhelper.SongItemTouchHelperCallback;
import com.wellevex.selnotra.ui.activity.ControlPanelView;
import com.wellevex.selnotra.ui.activity.HomeView;
import com.wellevex.selnotra.ui.activity.SeahorseCustomPlayListActivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.norbeza.brivono.api.constants.FPBLEConstants.CONNECT_PERIPHERAL_TYPE;
import com.wx.wheelview.widget.WheelView;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The control panel of each device type, opened from home with a paired stand-in device. */
@RunWith(RobolectricTestRunner.class)
public class ControlPanelTest {
    private static final String SERIAL = "0A0B";
    private PeripheralStandIn device;
    private String token;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * The process that earlier tests left (the SDK's singletons, the broadcast and event buses with the
     * receivers of the screens they left open) ends, and the app starts again.
     */
    @Before
    public void newProcess() throws Exception {
        Sdk.endProcess();
        for (Field bus : new Field[] {LocalBroadcastManager.class.getDeclaredField("mInstance"),
                EventBus.class.getDeclaredField("defaultInstance")}) {
            bus.setAccessible(true);
            bus.set(null, null);
        }
        RuntimeEnvironment.getApplication().onCreate();
    }

    @After
    public void tearDown() throws Exception {
        // the screens go before the process ends, with the receivers they registered
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        Sdk.endProcess();
    }

    /** The account's device of that product, paired and connected as pairing leaves it, then home -> tap the device. */
    private ControlPanelView open(String productId, FPBLEConstants.PERIPHERAL_TYPE type, byte[] state, int connByte,
            int connBit, int keyBlock) throws Exception {
        Server.start();
        Screens.signedIn();
        AccountManagement.getInstance(RuntimeEnvironment.getApplication()).setChild(new Child("Mia"));
        token = AccountManagement.getInstance(RuntimeEnvironment.getApplication()).getUserAccount().getAccessToken();
        Server.call("POST", "devices", token, Screens.json("{\"serial\":\"" + SERIAL + "\",\"name\":\"Nursery\"}"));
        Server.call("PUT", "devices/" + SERIAL + "/settings", token, Screens.json(
                "{\"deviceID\":\"" + SERIAL + "\",\"productID\":\"" + productId + "\"}"));

        Sdk.hostStart();
        device = new PeripheralStandIn("00:11:22:33:44:88", type, 0, 1).useKeyBlock(keyBlock);
        device.characteristic(9).setValue(new byte[] {0x0A, 0x0B});
        Sdk.connect(device, state, connByte, connBit);
        return fromHome();
    }

    /** Home, as the user goes back to it: the account's devices from the service; a tap on the device opens its panel. */
    private ControlPanelView fromHome() {
        for (ActivityController<?> screen : screens) screen.pause().stop();
        Activity home = start(Robolectric.buildActivity(HomeView.class));
        RecyclerView list = home.findViewById(R.id.home_devices_list);
        assertTrue(Server.await(() -> Screens.texts(home.getWindow().getDecorView()).contains("Nursery")));
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ControlPanelView.class.getName(), intent.getComponent().getClassName());
        panel = start(Robolectric.buildActivity(ControlPanelView.class, intent));
        Sdk.idle(1000);
        return panel;
    }

    private <T extends Activity> T start(ActivityController<T> screen) {
        screens.add(screen);
        return screen.setup().get();
    }

    private String settingsOnServer() throws Exception {
        return Server.call("GET", "devices/" + SERIAL + "/settings", token, null);
    }

    private ControlPanelView panel;

    private void tap(int id) {
        panel.findViewById(id).performClick();
        Sdk.idle(1000);
    }

    /** Taps a view of the dialog shown last (a widget library dialog or bottom sheet). */
    private void tapInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        Sdk.idle(1000);
    }

    /** Picks the item of the dialog's wheel, then taps the dialog's button. */
    private void pick(String item, int button) {
        WheelView<?> wheel = ShadowDialog.getLatestDialog().findViewById(R.id.timer_picker);
        if (wheel == null) wheel = ShadowDialog.getLatestDialog().findViewById(R.id.song_picker);
        for (int i = 0; i < wheel.getCount(); i++) {
            if (item.equals(wheel.getItemAtPosition(i))) wheel.performItemClick(null, i, i);
        }
        tapInDialog(button);
    }

    /** The switch or button of a widget header. */
    private View headerControl(int header) {
        return ((ViewGroup) panel.findViewById(header).findViewById(R.id.header_placeholder)).getChildAt(0);
    }

    /** The command and value last written to the device's control characteristic. */
    private byte[] command() {
        return Arrays.copyOf(device.lastWriteTo(2), 2);
    }

    private void notifyState(byte[] state) {
        device.notifyState(state);
        Sdk.idle(3000);
    }

    private static byte[] state(int... bytes) {
        byte[] state = new byte[16];
        for (int i = 0; i < bytes.length; i++) state[i] = (byte) bytes[i];
        return state;
    }

    private String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void rockNPlayControlsDriveTheDeviceAndShowItsState() throws Exception {
        panel = open("rock-n-play", CONNECT_PERIPHERAL_TYPE.SLEEPER, new byte[16], 5, 0, 16);
        assertEquals(string(R.string.device_settings_connected), ((TextView) panel.findViewById(R.id.deviceConnectionStatus)).getText().toString());
        assertEquals("Nursery", ((TextView) panel.findViewById(R.id.deviceName)).getText().toString());

        // power on from off: slow rocking (motion change 0, slow 2)
        tap(R.id.img_power);
        assertArrayEquals(new byte[] {0, 2}, command());
        // the device rocks slowly (byte 0 bits 2..1) and plays music (bits 5..3) at volume 3 (bits 7..6, byte 1 bit 0)
        notifyState(state(0x04 | 0x08 | 0xC0));
        assertTrue(((Switch) headerControl(R.id.rockingspeed_header)).isChecked());
        assertTrue(((RadioButton) panel.findViewById(R.id.btnnormalspeed)).isChecked());
        assertEquals(3, ((SeekBar) panel.findViewById(R.id.slider)).getProgress());
        assertEquals(string(R.string.sleeper_mode_music), ((TextView) panel.findViewById(R.id.choosesong)).getText().toString());

        tap(R.id.btnslowspeed);
        assertArrayEquals(new byte[] {0, 1}, command());
        // vibration on, at low (1) as none was seen yet; the device vibrates low (byte 1 bits 3..1)
        headerControl(R.id.vibration_header).performClick();
        Sdk.idle(1000);
        assertArrayEquals(new byte[] {3, 1}, command());
        notifyState(state(0x02 | 0x08 | 0xC0, 0x02));
        assertTrue(((Switch) headerControl(R.id.vibration_header)).isChecked());
        // rocking off; the device stops rocking
        headerControl(R.id.rockingspeed_header).performClick();
        Sdk.idle(1000);
        assertArrayEquals(new byte[] {0, 0}, command());
        notifyState(state(0x08 | 0xC0, 0x02));
        assertFalse(((Switch) headerControl(R.id.rockingspeed_header)).isChecked());
        tap(R.id.btnthree);
        assertArrayEquals(new byte[] {3, 2}, command());
        ((SeekBar) panel.findViewById(R.id.slider)).setProgress(5);
        Sdk.idle(1000);
        assertArrayEquals(new byte[] {2, 5}, command());

        tap(R.id.layout_choosesound);
        pick(string(R.string.sleeper_mode_white_noise), R.id.btn_selectsong);
        assertArrayEquals(new byte[] {1, 4}, command());

        tap(R.id.btn_projection_timer);
        pick(string(R.string.device_timer_2hr), R.id.btn_timer);
        assertArrayEquals(new byte[] {4, 0xB}, command());
        tap(R.id.btn_music_and_sound_timer);
        pick(string(R.string.device_timer_60m), R.id.btn_timer);
        assertArrayEquals(new byte[] {5, 0xA}, command());

        headerControl(R.id.music_sound_header).performClick();
        Sdk.idle(1000);
        assertArrayEquals(new byte[] {1, 0}, command());

        // reset all, confirmed: the presets go on the service, then motion, vibration and sound stop
        int before = device.getWrites().size();
        tap(R.id.resetallbutton);
        tapInDialog(R.id.ok);
        assertTrue(Server.await(() -> device.getWrites().size() >= before + 3));
        assertArrayEquals(new byte[] {0, 0}, Arrays.copyOf(device.getWrites().get(before), 2));

        // the device goes out of range: the panel says so and covers its controls
        device.goOutOfRange();
        Sdk.idle(12000);
        assertEquals(string(R.string.device_disconnected_status), ((TextView) panel.findViewById(R.id.deviceConnectionStatus)).getText().toString());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.trasperantLayout).getVisibility());
    }

    @Test
    public void rockNPlayPresetIsSavedWithTheServiceAndPlayedWhenThePanelOpensAgain() throws Exception {
        // slow rocking, white noise (4) at volume 2, vibration low pulse (3)
        open("rock-n-play", CONNECT_PERIPHERAL_TYPE.SLEEPER, state(0x04 | 0x20 | 0x80, 0x06), 5, 0, 16);

        tap(R.id.presetbutton);
        tapInDialog(R.id.preset_one_btn);
        tapInDialog(R.id.btn_save_preset);
        assertTrue(Server.await(() -> {
            try {
                return settingsOnServer().contains("rnpPreset1RockingMode");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));

        notifyState(new byte[16]);
        fromHome();
        RadioButton presetOne = panel.findViewById(R.id.headpreset_one_btn);
        assertTrue(presetOne.isShown());
        int before = device.getWrites().size();
        presetOne.performClick();
        Sdk.idle(3000);
        List<String> commands = new ArrayList<>();
        for (byte[] write : device.getWrites().subList(before, device.getWrites().size())) {
            commands.add(Arrays.toString(Arrays.copyOf(write, 2)));
        }
        assertTrue(commands.toString(), commands.containsAll(List.of("[0, 2]", "[3, 3]", "[1, 4]", "[2, 2]")));

        // the same controls saved again, in the second slot: the message that preset 1 holds them
        notifyState(state(0x04 | 0x20 | 0x80, 0x06));
        tap(R.id.presetbutton);
        tapInDialog(R.id.preset_two_btn);
        tapInDialog(R.id.btn_save_preset);
        assertTrue(Screens.dialogTexts().contains(RuntimeEnvironment.getApplication().getString(R.string.device_save_preset_alert_msg, "1")));
        tapInDialog(R.id.ok);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void premiumRockNPlayDrivesItsProjectorAndThreeTimers() throws Exception {
        // rocking slowly, music playing
        open("premium-rock-n-play", CONNECT_PERIPHERAL_TYPE.DELUXE_SLEEPER, state(0x04 | 0x08), 5, 0, 16);
        assertFalse(panel.findViewById(R.id.firmwareUpdateBanner).isShown());

        // the firmware server lists a newer firmware for the product (dpv51): home finds it, the panel shows the banner
        Path folder = Files.createTempDirectory("firmware");
        Files.createDirectories(folder.resolve("dssupdate/BrivoNo/FW/dpv51"));
        Files.writeString(folder.resolve("dssupdate/BrivoNo/FW/dpv51/product.json"), "{\"updates\":[{\"filename_a\":\"a.bin\","
                + "\"filename_b\":\"b.bin\",\"sha_a\":\"\",\"sha_b\":\"\",\"signature_a\":\"\",\"signature_b\":\"\","
                + "\"version\":\"2\",\"apiVersion\":\"1\",\"releaseDate\":\"2024-01-01\"}]}");
        try (FirmwareServerStandIn firmware = FirmwareServerStandIn.start(folder)) {
            FPUtilities.saveString("FW_SERVER_BASE_URL_KEY", firmware.baseUrl());
            fromHome();
            assertTrue(Server.await(() -> AccountData.INSTANCE.getDeviceBySerial(SERIAL).isFirmwareUpdateAvailable()));
            fromHome();
            assertTrue(panel.findViewById(R.id.firmwareUpdateBanner).isShown());
        }

        headerControl(R.id.RNPprojection).performClick();
        Sdk.idle(1000);
        // projector change (8), on
        assertArrayEquals(new byte[] {8, 1}, command());
        // the projector is on (byte 3 bit 0)
        notifyState(state(0x04 | 0x08, 0, 0, 0x01));
        assertTrue(((Switch) headerControl(R.id.RNPprojection)).isChecked());

        tap(R.id.btn_projection_timer);
        pick(string(R.string.device_timer_20m), R.id.btn_timer);
        assertArrayEquals(new byte[] {9, 3}, command());
        tap(R.id.btn_rocking_vibration_timer);
        pick(string(R.string.device_timer_4hr), R.id.btn_timer);
        assertArrayEquals(new byte[] {4, 0xC}, command());
        tap(R.id.btn_musicandsound_timer);
        pick(string(R.string.device_timer_6hr), R.id.btn_timer);
        assertArrayEquals(new byte[] {5, 0xD}, command());

        // power off stops motion, vibration, sound and the projector
        tap(R.id.img_power);
        assertArrayEquals(new byte[] {8, 0}, command());
    }

    /** The view under root that shows text (a song's check box, a list row). */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The writes since the index, each as its command and value. */
    private List<String> commandsSince(int index) {
        List<String> commands = new ArrayList<>();
        for (byte[] write : device.getWrites().subList(index, device.getWrites().size())) {
            commands.add(Arrays.toString(Arrays.copyOf(write, 2)));
        }
        return commands;
    }

    @Test
    public void deluxeSootherLightsColoursSoundAndTimersDriveTheDeviceAndShowItsState() throws Exception {
        // off, the star projection's previous sequence rainbow (byte 8 bits 6..4)
        byte[] off = new byte[16];
        off[8] = 0x10;
        open("deluxe-soother", CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER, off, 6, 5, 17);

        headerControl(R.id.star_projection_header).performClick();
        Sdk.idle(1000);
        // star projection mode (8), back to rainbow
        assertArrayEquals(new byte[] {8, 1}, command());
        // playing (byte 0 bit 2), volume 4 (byte 1), rainbow (byte 2 bits 6..4), night light on (byte 4 bit 5)
        notifyState(state(0x04, 0x04, 0x10, 0, 0x20, 0, 0, 0, 0x10));
        assertTrue(((Switch) headerControl(R.id.star_projection_header)).isChecked());
        assertTrue(((Switch) headerControl(R.id.night_light_header)).isChecked());
        assertEquals(4, ((SeekBar) panel.findViewById(R.id.widget_control_music_sound).findViewById(R.id.slider)).getProgress());

        tap(R.id.widgetcolorpalettetwo);
        assertArrayEquals(new byte[] {8, 2}, command());
        // a custom palette of two colours: the device's three-colour sequence is A, B, A, then the custom mode
        tap(R.id.avatarcolorpalettefour);
        tapInDialog(R.id.circlered);
        tapInDialog(R.id.circleblue);
        int before = device.getWrites().size();
        tapInDialog(R.id.btn_done);
        tap(R.id.widgetcolorpalettefour);
        List<String> custom = commandsSince(before);
        assertEquals("[8, 4]", custom.get(custom.size() - 1));
        // red (1), the blue circle's purple (6), red: 3 bits each from the low end
        byte[] sequence = device.getWrites().get(device.getWrites().size() - 2);
        assertArrayEquals(new byte[] {9, 1 | 6 << 3 | 1 << 6, 0}, Arrays.copyOf(sequence, 3));

        ((SeekBar) panel.findViewById(R.id.widget_control_night_light).findViewById(R.id.slider)).setProgress(2);
        Sdk.idle(1000);
        assertArrayEquals(new byte[] {12, 2}, command());
        headerControl(R.id.animal_projection_header).performClick();
        Sdk.idle(1000);
        assertArrayEquals(new byte[] {4, 1}, command());
        ((SeekBar) panel.findViewById(R.id.widget_animal_projection).findViewById(R.id.slider)).setProgress(3);
        Sdk.idle(1000);
        assertArrayEquals(new byte[] {6, 3}, command());
        // star projection speed (11): medium (1)
        panel.findViewById(R.id.widget_sh_light).findViewById(R.id.btnnormal).performClick();
        Sdk.idle(1000);
        assertArrayEquals(new byte[] {11, 1}, command());
        // the device's animal projection on at 5 (byte 1 bits 5..4, bits 7..6 and byte 2 bits 1..0), star speed long (byte 4 bits 4..3)
        notifyState(state(0x04, 0x04 | 0x10 | 0x40, 0x40 | 0x01, 0, 0x20 | 0x10, 0, 0, 0, 0x10));
        assertEquals(5, ((SeekBar) panel.findViewById(R.id.widget_animal_projection).findViewById(R.id.slider)).getProgress());
        assertTrue(((RadioButton) panel.findViewById(R.id.widget_sh_light).findViewById(R.id.btnfast)).isChecked());

        tap(R.id.btn_projection_timer);
        pick(string(R.string.device_timer_10m), R.id.btn_timer);
        assertArrayEquals(new byte[] {18, 1}, command());

        tap(R.id.layout_choose_sound);
        pick(string(R.string.soother_captivate_two), R.id.play_btn);
        // sound mode (2), captivate song 2 (8)
        assertArrayEquals(new byte[] {2, 8}, command());
        tap(R.id.btn_music_and_sound_timer);
        pick(string(R.string.device_timer_30m), R.id.btn_timer);
        assertArrayEquals(new byte[] {17, 5}, command());

        int reset = device.getWrites().size();
        tap(R.id.resetallbutton);
        tapInDialog(R.id.ok);
        // once the service holds no presets: the default operating state (22), then the default schedule (23)
        assertTrue(Server.await(() -> device.getWrites().size() >= reset + 2));
        assertEquals(22, device.getWrites().get(reset)[0]);
        assertEquals(23, device.getWrites().get(reset + 1)[0]);
    }

    @Test
    public void deluxeSootherMusicListEditedInItsScreenIsWhatTheChooserPlays() throws Exception {
        open("deluxe-soother", CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER, new byte[16], 6, 5, 17);
        tap(R.id.btn_edit_music);
        Intent edit = shadowOf(panel).getNextStartedActivity();
        assertEquals(EditMusicListActivity.class.getName(), edit.getComponent().getClassName());
        EditMusicListActivity list = start(Robolectric.buildActivity(EditMusicListActivity.class, edit));
        withText(list.getWindow().getDecorView(), string(R.string.soother_captivate_one)).performClick();
        withText(list.getWindow().getDecorView(), string(R.string.soother_captivate_two)).performClick();
        shadowOf(list).clickMenuItem(R.id.menuItemBtn);
        assertTrue(list.isFinishing());

        tap(R.id.layout_choose_sound);
        // the settling list offers the three songs left
        WheelView<?> wheel = ShadowDialog.getLatestDialog().findViewById(R.id.song_picker);
        assertEquals(3, wheel.getCount());
        assertEquals(string(R.string.soother_captivate_three), wheel.getItemAtPosition(0));
        pick(string(R.string.soother_captivate_three), R.id.play_btn);
        assertArrayEquals(new byte[] {2, 9}, command());
    }

    @Test
    public void deluxeSootherSleepStagesRunOnTheDeviceAndAManualControlAsksToLeaveThem() throws Exception {
        open("deluxe-soother", CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER, new byte[16], 6, 5, 17);
        tap(R.id.tg_sleep_stages);
        assertTrue(panel.findViewById(R.id.sleeping_stages).isShown());
        assertFalse(panel.findViewById(R.id.controls).isShown());

        headerControl(R.id.sleepstage_header).performClick();
        Sdk.idle(1000);
        // sleep stages mode (13), settle (captivate, 1)
        assertArrayEquals(new byte[] {13, 1}, command());
        // the device settles (byte 5 bits 2..1)
        notifyState(state(0x04, 0, 0, 0, 0, 0x02));
        assertTrue(Screens.texts(panel.getWindow().getDecorView()).contains(string(R.string.product_card_control_sleepStage_settle)));
        tap(R.id.imgsoothe);
        assertArrayEquals(new byte[] {13, 2}, command());
        tap(R.id.btn_settletmr);
        pick("15 min", R.id.btn_timer);
        assertArrayEquals(new byte[] {14, 2}, command());
        tap(R.id.btn_soothtmr);
        pick("30 min", R.id.btn_timer);
        assertArrayEquals(new byte[] {15, 5}, command());
        tap(R.id.btn_sleeptmr);
        pick("60 min", R.id.btn_timer);
        assertArrayEquals(new byte[] {16, 0x0B}, command());

        // what sleep stages are: the pages of the info dialog
        tap(R.id.txt_sleepstage_query);
        assertTrue(Screens.dialogTexts().contains(string(R.string.soother_control_panel_whatis_sleep_stages_subtitle1)));
        tapInDialog(R.id.btn_close);

        // a light while a stage runs: the exit warning, confirmed, ends the stages
        tap(R.id.tg_control);
        headerControl(R.id.night_light_header).performClick();
        Sdk.idle(1000);
        assertTrue(Screens.dialogTexts().contains(string(R.string.soother_control_panel_exit_warning_body)));
        tapInDialog(R.id.ok);
        assertArrayEquals(new byte[] {13, 0}, command());
    }

    /** A power-saving device: it advertises until the SDK is connected again, then the queued requests go. */
    private void reached() {
        for (int i = 0; i < 10 && !device.isConnected(); i++) {
            device.advertise(-40);
            Sdk.idle(1500);
        }
        Sdk.idle(1000);
    }

    @Test
    public void seahorseLightsMusicAndTimerDriveTheDeviceAndShowItsState() throws Exception {
        open("seahorse", CONNECT_PERIPHERAL_TYPE.SEAHORSE, new byte[16], 5, 3, 17);
        // an empty battery (byte 6): the low-battery banner, until the user closes it
        assertTrue(panel.findViewById(R.id.lowBatterIndicatorBanner).isShown());
        tap(R.id.closeIcon);
        assertFalse(panel.findViewById(R.id.lowBatterIndicatorBanner).isShown());

        headerControl(R.id.sh_lights_header).performClick();
        reached();
        // LED light mode (7), on
        assertArrayEquals(new byte[] {7, 1}, command());
        // playing (byte 0 bit 2), volume 5 (byte 1 low nibble), light mode 1 (byte 1 bits 6..4)
        notifyState(state(0x04, 0x15));
        assertTrue(((Switch) headerControl(R.id.sh_lights_header)).isChecked());
        assertEquals(5, ((SeekBar) panel.findViewById(R.id.volumecontrol).findViewById(R.id.slider)).getProgress());

        ((SeekBar) panel.findViewById(R.id.brightnesscontrol).findViewById(R.id.slider)).setProgress(2);
        reached();
        assertArrayEquals(new byte[] {9, 2}, command());
        ((ViewGroup) panel.findViewById(R.id.dynamiccolorpallete)).getChildAt(1).performClick();
        reached();
        assertArrayEquals(new byte[] {7, 2}, command());
        tap(R.id.btnfast);
        reached();
        assertArrayEquals(new byte[] {10, 2}, command());
        ((SeekBar) panel.findViewById(R.id.volumecontrol).findViewById(R.id.slider)).setProgress(3);
        reached();
        assertArrayEquals(new byte[] {3, 3}, command());

        int before = device.getWrites().size();
        tap(R.id.layout_choosesoundandsong);
        pick(string(R.string.device_classical_playlist), R.id.play_btn);
        reached();
        // active playlist (5): the harp playlist (2), then resume (6, 3)
        assertEquals(List.of("[5, 2]", "[6, 3]"), commandsSince(before));
        // the device plays the harp playlist (byte 4 bits 7..5), not paused (byte 5 bit 0 set)
        notifyState(state(0x04, 0x15, 0, 0, 0x40, 0x01));
        tap(R.id.next);
        reached();
        assertArrayEquals(new byte[] {6, 1}, command());
        tap(R.id.previous);
        reached();
        assertArrayEquals(new byte[] {6, 0}, command());
        tap(R.id.pause);
        reached();
        assertArrayEquals(new byte[] {6, 2}, command());
        tap(R.id.btn_music_and_sound_timer);
        pick(string(R.string.device_timer_10m), R.id.btn_timer);
        reached();
        // sound timer (11), 10 minutes
        assertArrayEquals(new byte[] {11, 1}, command());

        int reset = device.getWrites().size();
        tap(R.id.resetallbutton);
        tapInDialog(R.id.ok);
        // once the service holds no presets: the default operating state (12), then the playlist of every song (4)
        assertTrue(Server.await(() -> {
            reached();
            return device.getWrites().size() >= reset + 2;
        }));
        assertEquals(12, device.getWrites().get(reset)[0]);
        assertEquals(4, device.getWrites().get(reset + 1)[0]);
    }

    @Test
    public void seahorseCustomPlaylistKeepsItsOrderAndChoiceOnTheDevice() throws Exception {
        open("seahorse", CONNECT_PERIPHERAL_TYPE.SEAHORSE, new byte[16], 5, 3, 17);
        tap(R.id.btn_edit_music_two);
        Intent edit = shadowOf(panel).getNextStartedActivity();
        assertEquals(SeahorseCustomPlayListActivity.class.getName(), edit.getComponent().getClassName());
        SeahorseCustomPlayListActivity playlist = start(Robolectric.buildActivity(SeahorseCustomPlayListActivity.class, edit));
        RecyclerView songs = playlist.findViewById(R.id.recycler_view);
        // the user drags the second song onto the first, as the touch helper reports a drag
        new SongItemTouchHelperCallback((ItemTouchHelperListener) songs.getAdapter())
                .onMove(songs, songs.findViewHolderForAdapterPosition(1), songs.findViewHolderForAdapterPosition(0));
        // and leaves out the third song
        Sdk.idle(100);
        songs.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.checkboxitem).performClick();
        shadowOf(playlist).clickMenuItem(R.id.menuItemBtn);
        assertTrue(playlist.isFinishing());
        reached();

        // custom playlist (4): per song, from the low bits on, its enabled bit, then its 4-bit sound mode
        byte[] list = device.lastWriteTo(2);
        assertEquals(4, list[0]);
        int[] expected = {2, 1, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
        for (int song = 0; song < expected.length; song++) {
            int bits = 0;
            for (int b = 0; b < 5; b++) {
                int at = song * 5 + b;
                bits |= ((list[1 + at / 8] >> (at % 8)) & 1) << b;
            }
            assertEquals("song " + song, expected[song], bits >> 1);
            assertEquals("song " + song, song == 2 ? 0 : 1, bits & 1);
        }
    }

    /** Saves the device's state as preset 1 with the preset dialog; the service then holds the key. */
    private void savePresetOne(String key) {
        tap(R.id.presetbutton);
        tapInDialog(R.id.preset_one_btn);
        tapInDialog(R.id.btn_save_preset);
        assertTrue(Server.await(() -> {
            try {
                return settingsOnServer().contains(key);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
    }

    /** With the device's state changed, the panel opened again from home plays preset 1: the writes it makes. */
    private List<String> presetOneOnceOpenedAgain(byte[] changed) throws Exception {
        notifyState(changed);
        fromHome();
        View presetOne = panel.findViewById(R.id.headpreset_one_btn);
        assertTrue(presetOne.isShown());
        int before = device.getWrites().size();
        presetOne.performClick();
        reached();
        return commandsSince(before);
    }

    @Test
    public void deluxeSootherPresetIsSavedWithTheServiceAndPlayedWhenThePanelOpensAgain() throws Exception {
        // playing, volume 4, star projection rainbow, night light on
        open("deluxe-soother", CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER, state(0x04, 0x04, 0x10, 0, 0x20, 0, 0, 0, 0x10), 6, 5, 17);
        savePresetOne("sootherPreset1StarColorSequence");
        List<String> played = presetOneOnceOpenedAgain(state(0, 0, 0, 0, 0, 0, 0, 0, 0x10));
        // star projection rainbow (8, 1), night light on (5, 1), sound off (2, 0)
        assertTrue(played.toString(), played.containsAll(List.of("[8, 1]", "[5, 1]", "[2, 0]")));
    }

    @Test
    public void deluxeSootherPresetIsSavedWhileItsCustomPaletteHoldsNoColours() throws Exception {
        open("deluxe-soother", CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER, state(0x04, 0x04, 0x10, 0, 0x20, 0, 0, 0, 0x10), 6, 5, 17);
        // a custom palette (red, blue), then the second palette chosen
        tap(R.id.avatarcolorpalettefour);
        tapInDialog(R.id.circlered);
        tapInDialog(R.id.circleblue);
        tapInDialog(R.id.btn_done);
        tap(R.id.widgetcolorpalettetwo);
        // the custom palette's colours cleared
        tap(R.id.btn_edit_colors);
        tapInDialog(R.id.btn_clearall);
        tapInDialog(R.id.btn_done);
        savePresetOne("sootherPreset1StarColorSequence");
    }

    @Test
    public void seahorsePresetIsSavedWithTheServiceAndPlayedWhenThePanelOpensAgain() throws Exception {
        // playing, volume 5, light mode 1
        open("seahorse", CONNECT_PERIPHERAL_TYPE.SEAHORSE, state(0x04, 0x15), 5, 3, 17);
        savePresetOne("seahorsePreset1LEDSequence");
        List<String> played = presetOneOnceOpenedAgain(state(0, 0));
        // volume 5 (3, 5), light mode 1 (7, 1)
        assertTrue(played.toString(), played.containsAll(List.of("[3, 5]", "[7, 1]")));
    }
}
