package com.dalvilor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvilor.activity.LampSootherControlActivity;
import com.dalvilor.activity.MainMenuActivity;
import com.dalvilor.activity.SeahorseControlActivity;
import com.dalvilor.activity.SeahorseControlCustomizePlaylistActivity;
import com.dalvilor.activity.SleeperControlActivity;
import com.dalvilor.application.BrivoNoApplication;
import com.dalvilor.view.CollapsingSectionView;
import com.fisher_price.smart_connect_china.R;
import com.norbeza.api.ble.FPManager;
import com.norbeza.brivono.Sdk;
import com.norbeza.brivono.api.constants.FPBLEConstants.CONNECT_PERIPHERAL_TYPE;
import com.norbeza.brivono.api.models.FPLampSootherModel.CLIENT_LAMP_SOOTHER_CHANGE;
import com.norbeza.brivono.api.models.FPSeahorseModel.CLIENT_SEAHORSE_CHANGE;
import com.norbeza.stubs.AndroidKeyStoreStandIn;
import com.norbeza.stubs.PeripheralStandIn;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Program B's control screens, opened from the main menu, driving their stand-in devices. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrivoNoApplication.class)
public class ControlScreensTest {

    @BeforeClass
    public static void deviceKeystore() {
        AndroidKeyStoreStandIn.install();
    }

    @After
    public void tearDown() throws Exception {
        ProgramB.endProcess();
    }

    @Test
    public void sleeperSoundTimerVolumeAndPresetReachTheDeviceAndItsStateShows() throws Exception {
        MainMenuActivity menu = StartProgramB.startMenu();
        PeripheralStandIn sleeper = StartProgramB.connectSleeper();
        SleeperControlActivity control = Screens.open(menu, 0, SleeperControlActivity.class);
        ImageButton music = control.findViewById(R.id.sleeperControl_musicImageButton);
        View volumePlus = control.findViewById(R.id.sleeperControl_volumePlusImageButton);
        // sound off: no volume
        assertFalse(volumePlus.isEnabled());

        Screens.tap(music);
        // sound mode change (1), music (1)
        assertArrayEquals(new byte[] {1, 1}, Screens.lastCommand(sleeper));
        byte[] state = new byte[16];
        state[0] = 1 << 3;
        sleeper.notifyState(state);
        StartProgramB.idle(3000);
        assertEquals(R.drawable.sleeper_music_music_button_active, Screens.image(music));

        Screens.tap(volumePlus);
        // volume change (2), level 1
        assertArrayEquals(new byte[] {2, 1}, Screens.lastCommand(sleeper));

        // the motion timer's list: 30, 60, 120, 240, 360 minutes, continuous; picking 60 sends its code 0xA
        Spinner motionTimer = control.findViewById(R.id.sleeperControl_motionTimerSpinner);
        assertEquals(6, motionTimer.getCount());
        motionTimer.setSelection(1);
        StartProgramB.idle(1000);
        assertArrayEquals(new byte[] {4, 0xA}, Screens.lastCommand(sleeper));
        int writes = sleeper.getWrites().size();
        // the device reports 60 minutes: the spinner shows it and sends nothing again
        state[1] = (byte) 0xA0;
        sleeper.notifyState(state);
        StartProgramB.idle(3000);
        assertEquals(1, motionTimer.getSelectedItemPosition());
        assertEquals(writes, sleeper.getWrites().size());

        // a tap on the day preset saves the settings (music on); with the sound off, the next tap sends them
        View day = control.findViewById(R.id.sleeperControl_presetsDayImageButton).findViewById(R.id.saveSettingsButton_controlImageButton);
        Screens.press(day);
        state[0] = 0;
        sleeper.notifyState(state);
        StartProgramB.idle(3000);
        Screens.press(day);
        // the preset's channel (16), then sound mode (music, 1) and motion (off) a nibble each
        assertArrayEquals(new byte[] {16, 1 << 4}, Screens.lastCommand(sleeper));
    }

    @Test
    public void lampSootherNightLightAndItsBrightnessReachTheDeviceAndItsStateShows() throws Exception {
        MainMenuActivity menu = StartProgramB.startMenu();
        PeripheralStandIn lampSoother = StartProgramB.connectLampSoother();
        LampSootherControlActivity control = Screens.open(menu, 0, LampSootherControlActivity.class);
        ImageButton nightLight = control.findViewById(R.id.lampSootherControl_nightLightImageButton);
        assertEquals(R.drawable.lamp_soother_night_light_button_inactive, Screens.image(nightLight));

        Screens.tap(nightLight);
        assertArrayEquals(new byte[] {(byte) CLIENT_LAMP_SOOTHER_CHANGE.NIGHTLIGHT_MODE_CHANGE.getValue(), 1},
                Screens.lastCommand(lampSoother));
        byte[] state = new byte[16];
        // playing (byte 0 bit 2), night light on (byte 4 bit 5)
        state[0] = 0x04;
        state[4] = 0x20;
        lampSoother.notifyState(state);
        StartProgramB.idle(3000);
        assertEquals(R.drawable.lamp_soother_night_light_button_active, Screens.image(nightLight));

        // a tap on the night light's section header expands it (its up arrow shows) and shows its slider
        ViewGroup sections = control.findViewById(R.id.lampSootherControl_mainCollapsingSectionsView);
        CollapsingSectionView nightLightSection = (CollapsingSectionView) sections.getChildAt(2);
        View slider = control.findViewById(R.id.lampSootherControl_nightLightBrightnessSliderView);
        assertFalse(slider.getGlobalVisibleRect(new Rect()));
        tapHeader(control, nightLightSection);
        assertEquals(nightLightSection.getExpandedHeight(), nightLightSection.getHeight(), 0);
        assertEquals(View.VISIBLE, control.findViewById(R.id.lampSootherControl_nightLightUpArrowImageView).getVisibility());
        assertTrue(slider.getGlobalVisibleRect(new Rect()));

        // its brightness slider dragged to the far end: the top level, 7
        Screens.drag(slider, 1f);
        assertArrayEquals(new byte[] {(byte) CLIENT_LAMP_SOOTHER_CHANGE.NIGHTLIGHT_BRIGHTNESS_CHANGE.getValue(), 7},
                Screens.lastCommand(lampSoother));

        // the animal projection's header: that section expands and the night light's collapses
        CollapsingSectionView animalSection = control.findViewById(R.id.lampSootherControl_animalProjectionCollapsingSectionView);
        tapHeader(control, animalSection);
        assertEquals(animalSection.getExpandedHeight(), animalSection.getHeight(), 0);
        assertEquals(nightLightSection.getCollapsedHeight(), nightLightSection.getHeight(), 0);
        assertEquals(View.INVISIBLE, control.findViewById(R.id.lampSootherControl_nightLightUpArrowImageView).getVisibility());
        assertFalse(slider.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void theLampSootherScreenOfADeviceWithNoModelOpensAndLaysOutWithoutCrashing() throws Exception {
        MainMenuActivity menu = StartProgramB.startMenu();
        // no device of that UUID: the screen has no model, and its posted layout step runs anyway
        LampSootherControlActivity control = Robolectric.buildActivity(LampSootherControlActivity.class,
                new Intent(menu, LampSootherControlActivity.class).putExtra("UUID", "no-such-device")).setup().get();
        StartProgramB.idle(100);
        assertFalse(control.isFinishing());
    }

    /** A user's tap, through the screen's window, on a section's header (its top right, beside its controls). */
    private static void tapHeader(Activity screen, View section) {
        int[] at = new int[2];
        section.getLocationInWindow(at);
        float x = at[0] + section.getWidth() - 4;
        float y = at[1] + 10;
        View window = screen.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x, y, 0));
        StartProgramB.idle(1000);
    }

    @Test
    public void seahorseSoundVolumeAndTimerReachTheDeviceAndItsStateBatteryAndCountdownShow() throws Exception {
        MainMenuActivity menu = StartProgramB.startMenu();
        PeripheralStandIn seahorse = StartProgramB.connectSeahorse();
        SeahorseControlActivity control = Screens.open(menu, 0, SeahorseControlActivity.class);
        ImageButton oceanWaves = control.findViewById(R.id.seahorseControl_musicOceanWavesImageButton);

        Screens.tap(oceanWaves);
        assertArrayEquals(new byte[] {(byte) CLIENT_SEAHORSE_CHANGE.SOUND_MODE_CHANGE.getValue(), 0x10},
                Screens.lastCommand(seahorse));
        byte[] state = new byte[16];
        // playing ocean waves (byte 0: mode 0x10 from bit 3, play bit 2), volume 3, battery reading 190
        state[0] = (byte) (0x10 << 3 | 0x04);
        state[1] = 3;
        state[6] = (byte) 190;
        seahorse.notifyState(state);
        StartProgramB.idle(3000);
        assertEquals(R.drawable.seahorse_music_ocean_waves_active, Screens.image(oceanWaves));
        // 1.111 a step over 109: 89 %
        assertEquals("89 %", ((TextView) control.findViewById(R.id.seahorseControl_batteryLevelTextView)).getText().toString());
        assertEquals(View.VISIBLE, control.findViewById(R.id.seahorseControl_batteryLevelView).getVisibility());

        Screens.tap(control.findViewById(R.id.seahorseControl_musicVolumePlusImageButton));
        assertArrayEquals(new byte[] {(byte) CLIENT_SEAHORSE_CHANGE.SOUND_VOLUME_CHANGE.getValue(), 4},
                Screens.lastCommand(seahorse));

        // the 10-minute timer: sent, and while something plays its countdown shows
        Screens.tap(control.findViewById(R.id.seahorseControl_timer1ImageButton));
        assertEquals(CLIENT_SEAHORSE_CHANGE.SOUND_TIMER_CHANGE.getValue(), Screens.lastCommand(seahorse)[0]);
        // the device reports the timer setting (byte 4 from bit 1: 1, ten minutes)
        state[4] = 1 << 1;
        seahorse.notifyState(state);
        StartProgramB.idle(1000);
        assertEquals(R.drawable.seahorse_timer_settings_active, Screens.image(control.findViewById(R.id.seahorseControl_timer1ImageButton)));
        TextView remaining = control.findViewById(R.id.seahorseControl_timerTimeRemainingTextView);
        assertTrue(remaining.getText().toString(), remaining.getText().toString().matches("10:00|09:5\\d"));
        // the device reports everything off: the countdown goes
        seahorse.notifyState(new byte[] {0, 3, 0, 0, 1 << 1, 0, (byte) 190});
        StartProgramB.idle(3000);
        assertEquals("", remaining.getText().toString());
    }

    @Test
    public void aNewNameSticksAndAnEmptyOneKeepsTheOld() throws Exception {
        MainMenuActivity menu = StartProgramB.startMenu();
        StartProgramB.connectLampSoother();
        StartProgramB.connectSeahorse();
        LampSootherControlActivity control = Screens.open(menu, 0, LampSootherControlActivity.class);
        EditText name = control.findViewById(R.id.control_modelNameEditText);
        assertEquals("Lamp Soother", name.getText().toString());

        Screens.enterName(name, "Nursery lamp");
        assertEquals("Nursery lamp", name.getText().toString());
        Screens.back(control, menu);
        assertEquals("Nursery lamp", Screens.menuName(menu, 0));

        // an empty name is refused with a message and the field shows the old one
        Screens.enterName(name, "  ");
        assertEquals("Nursery lamp", name.getText().toString());
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(control.getString(R.string.controlActivity_NameCannotBeEmpty, "Lamp Soother"),
                shadowOf(refusal).getMessage().toString());

        // after a restart of the app the menu still shows it
        ProgramB.endProcess();
        RuntimeEnvironment.getApplication().onCreate();
        MainMenuActivity next = StartProgramB.startMenu();
        assertEquals("Nursery lamp", Screens.menuName(next, 0));
    }

    @Test
    public void thePlaylistEditReachesTheSeahorseAndItsPlaylistShows() throws Exception {
        MainMenuActivity menu = StartProgramB.startMenu();
        PeripheralStandIn seahorse = StartProgramB.connectSeahorse();
        // the device's playlist: harp 1..5, moon 1..5, quarter note 1..5 (sound modes 1..15), all on
        seahorse.notifyAuxState(playlist(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15));
        seahorse.notifyState(new byte[] {0, 0x01});
        StartProgramB.idle(3000);
        SeahorseControlActivity control = Screens.open(menu, 0, SeahorseControlActivity.class);
        Screens.tap(control.findViewById(R.id.seahorseControl_musicCustomizeImageButton));
        Intent customize = shadowOf(control).getNextStartedActivity();
        SeahorseControlCustomizePlaylistActivity playlist =
                Robolectric.buildActivity(SeahorseControlCustomizePlaylistActivity.class, customize).setup().get();
        StartProgramB.idle(500);
        ListView songs = playlist.findViewById(R.id.seahorseControlCustomizePlaylist_DragAndDropListView);
        assertEquals(15, songs.getAdapter().getCount());
        View first = songs.getChildAt(0);
        assertEquals(playlist.getString(R.string.seahorseActivity_MusicHarpSong1Title), Screens.text(first, R.id.listItemSeahorsePlaylistSong_NameTextView));

        // the user switches the first song off: the playlist goes to the device
        first.performClick();
        StartProgramB.idle(1000);
        assertEquals(CLIENT_SEAHORSE_CHANGE.SOUND_CUSTOM_PLAYLIST_SELECTION_LIST_CHANGE.getValue(), seahorse.lastWriteTo(2)[0]);

        // the device reports its playlist (moon 2 moved to the top) with its next state: the list shows it
        seahorse.notifyAuxState(playlist(7, 1, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12, 13, 14, 15));
        seahorse.notifyState(new byte[] {0, 0x02});
        StartProgramB.idle(3000);
        assertEquals(playlist.getString(R.string.seahorseActivity_MusicMoonSong2Title),
                Screens.text(songs.getChildAt(0), R.id.listItemSeahorsePlaylistSong_NameTextView));
    }

    @Test
    public void aSeahorseScreenOpenedAfterAPlaylistEditShowsItsOwnSeahorse() throws Exception {
        MainMenuActivity menu = StartProgramB.startMenu();
        StartProgramB.connectSeahorse();
        SeahorseControlActivity first = Screens.open(menu, 0, SeahorseControlActivity.class);
        Screens.tap(first.findViewById(R.id.seahorseControl_musicCustomizeImageButton));
        // the playlist screen closes and the seahorse screen, which stayed, takes its result
        shadowOf(first).receiveResult(shadowOf(first).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        Screens.back(first, menu);

        String second = "00:11:22:33:44:92";
        Sdk.connect(new PeripheralStandIn(second, CONNECT_PERIPHERAL_TYPE.SEAHORSE, 0, 1).useKeyBlock(17), new byte[16], 5, 3);
        SeahorseControlActivity next = Robolectric.buildActivity(SeahorseControlActivity.class,
                new Intent(menu, SeahorseControlActivity.class).putExtra("UUID", second)).setup().get();
        assertSame(FPManager.instance().getModel(second), ReflectionHelpers.getField(next, "mSeahorseModel"));
    }

    /** Aux state bytes of a custom playlist: from bit 2, five bits a song (on, then its sound mode), all on. */
    private static byte[] playlist(int... soundModes) {
        byte[] aux = new byte[16];
        for (int song = 0; song < soundModes.length; song++) {
            int entry = 1 | soundModes[song] << 1;
            for (int bit = 0; bit < 5; bit++) {
                int at = 2 + 5 * song + bit;
                aux[at / 8] |= (byte) ((entry >> bit & 1) << at % 8);
            }
        }
        return aux;
    }
}
