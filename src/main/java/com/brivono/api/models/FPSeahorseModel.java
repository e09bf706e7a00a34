/*
 * Holds the app-side state of a Seahorse peripheral and turns user actions into command packets
 * for it. The state covers play mode, sound, LED projection, the custom playlist, sleep and
 * operating mode. updateModel copies each value from an FPSeahorseServiceProfile, notes whether
 * anything changed, defers to the superclass and then calls modelUpdated. determineSmartMessages
 * runs before those copies, so it still sees the stored sleep state. Single-value commands are
 * built with FPUtilities.prepareData from a CLIENT_SEAHORSE_CHANGE code and one value. Multi-field
 * commands are bit-packed with FPCommandPackager, and getStateForMcu packs a whole model into one
 * OPERATING_STATE_CHANGE packet for presets and reset. Saved presets keep their live modes in the
 * "previous" fields, and isPresetActiveForModel compares the current modes against those fields.
 */
package com.brivono.api.models;

import android.util.Log;
import android.util.SparseArray;

import com.norbeza.api.FPApiApplication;
import com.norbeza.api.R;
import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.constants.FPUIConstants;
import com.norbeza.api.models.FPModel;
import com.norbeza.api.utilities.FPCommandPackager;
import com.norbeza.api.utilities.FPLogFilter;
import com.norbeza.api.utilities.FPUtilities;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.brivono.api.constants.FPBLEConstants;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model object to represent the data available in Seahorse
 */

public class FPSeahorseModel extends FPConnectBaseModel<FPSeahorseServiceProfile, FPSeahorseModel>
{
    private static final String TAG = FPSeahorseModel.class.getSimpleName();

    /**
     * Size of both custom colour lists and the bound of every loop over them. getStateForMcu and
     * sendResetAllSettingsRequest index slots 0 to 2 directly, so changing this value means
     * changing those lines too.
     */
    public static final int NUM_OF_LED_CUSTOM_COLOR_SEQ = 3;

    /**
     * Playlist length, matching the fifteen sounds HARP_1 through QUARTER_NOTE_5 (values 0x01 to
     * 0x0F) and the fifteen entries of SEAHORSE_SONG_NAMES.
     */
    public static final int NUM_OF_SONGS_IN_PLAYLIST = 15;
    /**
     * Sentinel that sendPlaylistUpdateRequest keeps in indexFrom when no playlist entry has the
     * requested sound mode.
     */
    public static final int PLAYLIST_SONG_INDEX_UNKNOWN = -1;

    // Bit Lengths
    private static final int PLAY_MODE_LEN_IN_BITS = 1;
    /**
     * Five bits hold 0 to 31, which covers every SOUND_MODE_SEAHORSE value up to FLOWER (0x15 =
     * 21). The same width is used for the previous sound mode in the state packet.
     */
    private static final int AUDIO_MODE_LEN_IN_BITS = 5;
    /**
     * Four bits hold volume values 0 to 15.
     */
    private static final int AUDIO_VOLUME_LEN_IN_BITS = 4;

    /**
     * Three bits hold 0 to 7, which covers LED_LIGHT_MODE_SEQUENCE_MODE values 0x00 to 0x05. The
     * width is used for both the current and the previous LED mode.
     */
    private static final int LED_LIGHT_MODE_LEN_IN_BITS = 3;
    /**
     * Four bits per brightness value, range 0 to 15.
     */
    private static final int LED_LIGHT_BRIGHTNESS_LEN_IN_BITS = 4;
    /**
     * Two bits hold projection speed values 0 to 3.
     */
    private static final int LED_LIGHT_TIME_DURATION_LEN_IN_BITS = 2;
    /**
     * Four bits per colour slot cover CUSTOM_COLOR values 0x00 to 0x08 (PINK). Three slots take 12
     * bits in both the state packet and the custom sequence command.
     */
    private static final int LED_LIGHT_CUSTOM_SEQUENCE_LEN_IN_BITS = 4;

    /**
     * Four bits for the sound timer setting value in the state packet.
     */
    private static final int AUDIO_TIMER_LEN_IN_BITS = 4;

    /**
     * Each playlist entry is packed as one enabled bit followed by a four-bit sound mode, so five
     * bits per song.
     */
    private static final int CUSTOM_PLAYLIST_SONG_ENABLED_LEN_IN_BITS = 1;
    /**
     * Four bits hold 0 to 15, enough for the playlist sounds HARP_1 (0x01) through QUARTER_NOTE_5
     * (0x0F). A sound such as OCEAN_WAVES (0x10) does not fit this width.
     */
    private static final int CUSTOM_PLAYLIST_SONG_SOUND_MODE_LEN_IN_BITS = 4;

    /**
     * Three bits cover SOUND_MODE_ACTIVE_PLAYLIST_STATE values 0 to 4, for both the current and
     * the previous playlist state.
     */
    private static final int AUDIO_PLAYLIST_STATE_LEN_IN_BITS = 3;
    private static final int AUDIO_PLAYLIST_PAUSED_STATE_LEN_IN_BITS = 1;

    private static final int PREVIOUS_VALUE_SUPPORTED_LEN_IN_BITS = 1;
    private static final int TRANSMISSION_MODE_LEN_IN_BITS = 2;

    /**
     * Indexed by a sound's ordinal minus HARP_1's ordinal in getSongName. Entry i is therefore the
     * name shown for the i-th playlist sound, so its order must follow the enum order HARP_1
     * through QUARTER_NOTE_5.
     */
    private static final int[] SEAHORSE_SONG_NAMES = { R.string.ambient_one, R.string.ambient_two, R.string.ambient_three, R.string.ambient_four,
            R.string.ambient_five, R.string.lullaby_one, R.string.lullaby_two, R.string.lullaby_three, R.string.lullaby_four, R.string.lullaby_five,
            R.string.classical_one, R.string.classical_two, R.string.classical_three, R.string.classical_four, R.string.classical_five };

    @Expose
    private FPLampSootherModel.PLAY_MODE obPlayMode;

    /**
     * Sent as a single bit in the state packet and refreshed from the service profile by
     * updateModel.
     */
    @Expose
    private boolean obPreviousValuesSupported;
    @Expose
    private SOUND_MODE_SEAHORSE obSoundMode;
    /**
     * In a saved preset this holds the sound that was live when the preset was saved, because
     * savePreset moves obSoundMode here and sets obSoundMode to OFF. isPresetActiveForModel
     * compares the live sound against this field.
     */
    @Expose
    private SOUND_MODE_SEAHORSE obPreviousSoundMode;
    @Expose
    private LED_LIGHT_MODE_SEQUENCE_MODE obLedProjectionMode;
    /**
     * Same role as obPreviousSoundMode, but for the LED projection mode; savePreset fills it and
     * isPresetActiveForModel reads it.
     */
    @Expose
    private LED_LIGHT_MODE_SEQUENCE_MODE obPreviousLedProjectionMode;
    @Expose
    private FPLampSootherModel.BRIGHTNESS obLedProjectionBrightness;
    @Expose
    private FPLampSootherModel.PROJECTION_SPEED obLedProjectionSpeed;
    /**
     * The colour sequence last reported by the peripheral. updateModel refreshes it and
     * isPresetActiveForModel compares it. The setters that send colours do not change it.
     */
    @Expose
    private List<CUSTOM_COLOR> obLedProjectionCustomColorSequence;
    /**
     * Working copy edited by setLedProjectionCustomLedColors and setLedProjectionCustomLedColor
     * before they send a command. updateModel writes a slot here only where the exposed list
     * differs from the profile, so a slot edited locally keeps its edit when the exposed value
     * already matches.
     */
    private List<CUSTOM_COLOR> obLedProjectionCustomColorSequenceInternal;

    @Expose
    private SOUND_MODE_ACTIVE_PLAYLIST_STATE obActivePlaylistState;
    /**
     * Filled by savePreset with the preset's playlist state before that state is switched to
     * PLAYLIST_NO_PLAYLIST_ACTIVE. isPresetActiveForModel requires the live playlist state to
     * equal it.
     */
    @Expose
    private SOUND_MODE_ACTIVE_PLAYLIST_STATE obPreviousActivePlaylistState;
    @Expose
    private boolean obActivePlayListIsPaused;

    /**
     * Fifteen entries in playlist order. setDefaults builds the entries, and updateModel replaces
     * the whole list when any entry differs from the profile.
     */
    @Expose
    private List<FPSeahorsePlaylistSong> obCustomSongPlaylistSelectionList;

    @Expose
    private FPBLEPeripheralConstants.SLEEP_TIMER obSleepTimer;

    @Expose
    private FPBLEPeripheralConstants.SLEEP_STATE obSleepState;

    /**
     * Wire values for sounds. 0x00 is OFF, 0x01 to 0x0F are the fifteen sounds that can be in a
     * playlist, and 0x10 to 0x15 are other sounds. Declaration order equals value order, so for
     * this enum ordinal and value are the same number.
     */
    public enum SOUND_MODE_SEAHORSE {
        OFF(0x00),

        // EXPMT Sounds
        HARP_1(0x01),
        HARP_2(0x02),
        HARP_3(0x03),
        HARP_4(0x04),
        HARP_5(0x05),
        MOON_1(0x06),
        MOON_2(0x07),
        MOON_3(0x08),
        MOON_4(0x09),
        MOON_5(0x0A),
        QUARTER_NOTE_1(0x0B),
        QUARTER_NOTE_2(0x0C),
        QUARTER_NOTE_3(0x0D),
        QUARTER_NOTE_4(0x0E),
        QUARTER_NOTE_5(0x0F),

        // Sounds
        OCEAN_WAVES(0x10),
        RAIN(0x11),
        SEAWEED(0x12),
        PINK_NOISE(0x13),
        BROWN_NOISE(0x14),
        FLOWER(0x15);

        /**
         * Maps a wire value to its constant. get returns null for a value with no constant,
         * because SparseArray.get does so for a missing key.
         */
        private static final SparseArray<SOUND_MODE_SEAHORSE> obLookup;

        private int obSoundMode;

        static {
            SOUND_MODE_SEAHORSE[] soundModes = SOUND_MODE_SEAHORSE.values();
            // Values are appended in ascending order, which is the order SparseArray.append
            // handles without re-sorting.
            obLookup = new SparseArray<SOUND_MODE_SEAHORSE>(soundModes.length);
            for (SOUND_MODE_SEAHORSE soundMode : soundModes) {
                obLookup.append(soundMode.getValue(), soundMode);
            }
        }

        SOUND_MODE_SEAHORSE(int soundMode) {
            this.obSoundMode = soundMode;
        }

        /**
         * Returns null for an unmapped key such as 0x16, so callers that call getValue on the
         * result must guard it.
         */
        public static SOUND_MODE_SEAHORSE get(int key) {
            return obLookup.get(key);
        }

        public int getValue() {
            return this.obSoundMode;
        }
    }

    /**
     * LED sequence modes 0x00 to 0x05. The value 0x05 selects the three-slot custom colour
     * sequence.
     */
    public enum LED_LIGHT_MODE_SEQUENCE_MODE {
        LED_LIGHT_MODE_SEQUENCE_OFF(0x00),
        LED_LIGHT_MODE_SEQUENCE_RAINBOW(0x01),
        LED_LIGHT_MODE_SEQUENCE_COOL_COLORS(0x02),
        LED_LIGHT_MODE_SEQUENCE_WARM_COLORS(0x03),
        LED_LIGHT_MODE_SEQUENCE_AUTUMN_COLORS(0x04),
        LED_LIGHT_MODE_SEQUENCE_CUSTOM_SEQUENCE_COLORS(0x05);

        private static final SparseArray<LED_LIGHT_MODE_SEQUENCE_MODE> obLookup;

        static {
            LED_LIGHT_MODE_SEQUENCE_MODE[] LedLightModeSequences = LED_LIGHT_MODE_SEQUENCE_MODE.values();
            obLookup = new SparseArray<LED_LIGHT_MODE_SEQUENCE_MODE>(LedLightModeSequences.length);
            for (LED_LIGHT_MODE_SEQUENCE_MODE LedLightMode : LedLightModeSequences) {
                obLookup.append(LedLightMode.getValue(), LedLightMode);
            }
        }

        private int obLedLightModeSequence;

        LED_LIGHT_MODE_SEQUENCE_MODE(int ledLightMode) {
            this.obLedLightModeSequence = ledLightMode;
        }

        /**
         * Returns null for keys outside 0 to 5.
         */
        public static LED_LIGHT_MODE_SEQUENCE_MODE get(int key) {
            return obLookup.get(key);
        }

        public int getValue() {
            return this.obLedLightModeSequence;
        }
    }

    /*
      Lets you edit 3 LED light colors in a sequence
     */
    public enum CUSTOM_COLOR {
        /**
         * Stored as a byte. getValue returns that byte, and it is widened to an int when used as a
         * lookup key or packed with appendBits.
         */
        OFF(0x00),
        RED(0x01),
        ORANGE(0x02),
        YELLOW(0x03),
        GREEN(0x04),
        BLUE(0x05),
        PURPLE(0x06),
        WHITE(0x07),
        PINK(0x08);

        private static final SparseArray<CUSTOM_COLOR> obLookup;

        static {
            CUSTOM_COLOR[] customColors = CUSTOM_COLOR.values();
            obLookup = new SparseArray<>(customColors.length);
            for (CUSTOM_COLOR customColor : customColors) {
                obLookup.append(customColor.getValue(), customColor);
            }
        }

        private byte obCustomColor;

        CUSTOM_COLOR(int customColor) {
            this.obCustomColor = (byte) customColor;
        }

        /**
         * Takes an int key. Keys above 8 find no constant and return null.
         */
        public static CUSTOM_COLOR get(int key) {
            return obLookup.get(key);
        }

        public byte getValue() {
            return this.obCustomColor;
        }
    }

    /**
     * Playlist states 0 to 4. Any state other than PLAYLIST_NO_PLAYLIST_ACTIVE makes
     * isPresetActiveForModel accept any playlist sound as matching.
     */
    public enum SOUND_MODE_ACTIVE_PLAYLIST_STATE {
        PLAYLIST_NO_PLAYLIST_ACTIVE(0x00),
        PLAYLIST_MOON_PLAYLIST_ACTIVE(0x01),
        PLAYLIST_HARP_PLAYLIST_ACTIVE(0x02),
        PLAYLIST_QUARTER_NOTE_PLAYLIST_ACTIVE(0x03),
        PLAYLIST_CUSTOM_PLAYLIST_ACTIVE(0x04);

        private static final SparseArray<SOUND_MODE_ACTIVE_PLAYLIST_STATE> obLookup;

        static {
            SOUND_MODE_ACTIVE_PLAYLIST_STATE[] states = SOUND_MODE_ACTIVE_PLAYLIST_STATE.values();
            obLookup = new SparseArray<SOUND_MODE_ACTIVE_PLAYLIST_STATE>(states.length);
            for (SOUND_MODE_ACTIVE_PLAYLIST_STATE state : states) {
                obLookup.append(state.getValue(), state);
            }
        }

        private int obSoundMode;

        SOUND_MODE_ACTIVE_PLAYLIST_STATE(int soundMode) {
            this.obSoundMode = soundMode;
        }

        public static SOUND_MODE_ACTIVE_PLAYLIST_STATE get(int key) {
            return obLookup.get(key);
        }

        public int getValue() {
            return this.obSoundMode;
        }
    }

    /**
     * Sent alone through sendPlaylistControlChange. This value never enters the state packet.
     */
    public enum SOUND_MODE_PLAYLIST_CONTROL {
        PLAYLIST_CONTROL_PREVIOUS_SONG(0x00),
        PLAYLIST_CONTROL_NEXT_SONG(0x01),
        PLAYLIST_CONTROL_PAUSE_SONG(0x02),
        PLAYLIST_CONTROL_RESUME_SONG(0x03);

        private static final SparseArray<SOUND_MODE_PLAYLIST_CONTROL> obLookup;

        static {
            SOUND_MODE_PLAYLIST_CONTROL[] controls = SOUND_MODE_PLAYLIST_CONTROL.values();
            obLookup = new SparseArray<SOUND_MODE_PLAYLIST_CONTROL>(controls.length);
            for (SOUND_MODE_PLAYLIST_CONTROL control : controls) {
                obLookup.append(control.getValue(), control);
            }
        }

        private int obSoundMode;

        SOUND_MODE_PLAYLIST_CONTROL(int soundMode) {
            this.obSoundMode = soundMode;
        }

        public static SOUND_MODE_PLAYLIST_CONTROL get(int key) {
            return obLookup.get(key);
        }

        public int getValue() {
            return this.obSoundMode;
        }
    }

    /**
     * One playlist slot. The sound mode is fixed at construction and only the enabled flag can
     * change. equals is not overridden, so two instances with equal fields are still distinct to
     * List.indexOf.
     */
    public static class FPSeahorsePlaylistSong {
        private boolean obSongEnabled;
        private SOUND_MODE_SEAHORSE obSoundMode;

        public FPSeahorsePlaylistSong(boolean songEnabled, SOUND_MODE_SEAHORSE soundMode) {
            this.obSongEnabled = songEnabled;
            this.obSoundMode = soundMode;
        }

        public boolean isSongEnabled() {
            return this.obSongEnabled;
        }

        public void setSongEnabled(boolean songEnabled) {
            this.obSongEnabled = songEnabled;
        }

        public SOUND_MODE_SEAHORSE getSoundMode() {
            return this.obSoundMode;
        }

        @Override
        public String toString() {
            return String.format("{SoundMode: %s - Enabled: %b}", obSoundMode, obSongEnabled);
        }
    }

    /**
     * The first value of every command this class builds. It is either the prepareData code or the
     * code passed to the FPCommandPackager constructor, and it tells the peripheral which field
     * the rest of the data sets.
     */
    public enum CLIENT_SEAHORSE_CHANGE {
        PLAY_MODE_CHANGE(0x01),
        SOUND_MODE_CHANGE(0x02),
        SOUND_VOLUME_CHANGE(0x03),
        SOUND_CUSTOM_PLAYLIST_SELECTION_LIST_CHANGE(0x04),
        SOUND_MODE_ACTIVE_PLAYLIST_STATE_CHANGE(0x05),
        SOUND_MODE_PLAYLIST_CONTROL_CHANGE(0x06),
        LED_LIGHT_MODE_CHANGE(0x07),
        LED_LIGHT_CUSTOM_SEQUENCE_CHANGE(0x08),
        LED_LIGHT_BRIGHTNESS_CHANGE(0x09),
        LED_TIME_DURATION_CHANGE(0x0A),
        SOUND_TIMER_CHANGE(0x0B),
        OPERATING_STATE_CHANGE(0x0C),
        FIRMWARE_UPGRADE_MODE_CHANGE(0x0D),
        SOFT_POWER_MODE_CHANGE(0x0E);

        private static final SparseArray<CLIENT_SEAHORSE_CHANGE> obLookup;

        private int obChangeType;

        static {
            CLIENT_SEAHORSE_CHANGE[] changeCodes = CLIENT_SEAHORSE_CHANGE.values();
            obLookup = new SparseArray<>(changeCodes.length);
            for (CLIENT_SEAHORSE_CHANGE clientChangeCode : changeCodes) {
                obLookup.append(clientChangeCode.getValue(), clientChangeCode);
            }
        }

        CLIENT_SEAHORSE_CHANGE(int changeType) {
            this.obChangeType = changeType;
        }

        public static CLIENT_SEAHORSE_CHANGE get(int key) {
            return obLookup.get(key);
        }

        public int getValue() {
            return this.obChangeType;
        }
    }

    /**
     * Read from the service profile by updateModel and returned by getOperatingMode. It is not
     * packed into any command here.
     */
    public enum OPERATING_MODE
    {
        OFF((byte) 0x00),
        TRY_ME((byte) 0x01),
        LOW((byte) 0x02),
        HIGH((byte) 0x03);

        private static final SparseArray<OPERATING_MODE> obLookup;

        private byte obOperatingMode;

        static {
            OPERATING_MODE[] operatingModes = OPERATING_MODE.values();
            obLookup = new SparseArray<>(operatingModes.length);
            for(OPERATING_MODE mode : operatingModes) {
                obLookup.append(mode.getValue(), mode);
            }
        }

        OPERATING_MODE(byte operatingMode) {
            this.obOperatingMode = operatingMode;
        }

        public static OPERATING_MODE get(int key) {
            return obLookup.get(key);
        }

        public byte getValue() {
            return this.obOperatingMode;
        }
    }


    private OPERATING_MODE obOperatingMode;

    public FPSeahorseModel(JSONObject json) throws JSONException
    {
        super(json);
    }

    public FPSeahorseModel(String deviceAddress, String deviceName, int deviceRSSI)
    {
        // Fixes the peripheral type to SEAHORSE. The overload below lets callers pass another
        // type.
        super(deviceAddress, deviceName, deviceRSSI, FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SEAHORSE);
    }

    public FPSeahorseModel(String deviceAddress, String deviceName, int deviceRSSI, FPBLEConstants.CONNECT_PERIPHERAL_TYPE type)
    {
        super(deviceAddress, deviceName, deviceRSSI, type);
    }

    /**
     * defaults for Seahorse
     */
    public void setDefaults()
    {
        // Starts paused, with every mode, colour slot and playlist state off.
        obPlayMode = FPLampSootherModel.PLAY_MODE.PAUSED;
        obPreviousValuesSupported = false;

        obSoundMode = SOUND_MODE_SEAHORSE.OFF;
        obPreviousSoundMode = SOUND_MODE_SEAHORSE.OFF;

        obLedProjectionMode = LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_OFF;
        obPreviousLedProjectionMode = LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_OFF;
        obLedProjectionBrightness = FPLampSootherModel.BRIGHTNESS.LEVEL_0;
        obLedProjectionSpeed = FPLampSootherModel.PROJECTION_SPEED.SHORT;

        obLedProjectionCustomColorSequence = new ArrayList<>(NUM_OF_LED_CUSTOM_COLOR_SEQ);
        obLedProjectionCustomColorSequenceInternal = new ArrayList<>(NUM_OF_LED_CUSTOM_COLOR_SEQ);

        for(int i = 0; i < NUM_OF_LED_CUSTOM_COLOR_SEQ; i++) {
            obLedProjectionCustomColorSequence.add(CUSTOM_COLOR.OFF);
            obLedProjectionCustomColorSequenceInternal.add(CUSTOM_COLOR.OFF);
        }

        obActivePlaylistState = SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_NO_PLAYLIST_ACTIVE;
        obPreviousActivePlaylistState = SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_NO_PLAYLIST_ACTIVE;
        obActivePlayListIsPaused = false;

        obCustomSongPlaylistSelectionList = new ArrayList<>(NUM_OF_SONGS_IN_PLAYLIST);

        // Build default custom playlist for Seahorse
        for(SOUND_MODE_SEAHORSE soundMode : SOUND_MODE_SEAHORSE.values()) {
            // Selects HARP_1 through QUARTER_NOTE_5 by ordinal, which gives fifteen disabled songs
            // in value order 0x01 to 0x0F. That matches NUM_OF_SONGS_IN_PLAYLIST, and updateModel
            // relies on the list having fifteen entries.
            if(soundMode.ordinal() >= SOUND_MODE_SEAHORSE.HARP_1.ordinal() && (soundMode.ordinal() <= SOUND_MODE_SEAHORSE.QUARTER_NOTE_5.ordinal())) {
                obCustomSongPlaylistSelectionList.add(new FPSeahorsePlaylistSong(false, soundMode));
            }
        }

        obSleepTimer = FPBLEPeripheralConstants.SLEEP_TIMER.SIX_HOURS;
        obSleepState = FPBLEPeripheralConstants.SLEEP_STATE.AWAKE;

        obOperatingMode = OPERATING_MODE.OFF;
        // Runs after this class's fields are set, so the superclass defaults apply last.
        super.setDefaults();
    }

    public boolean activePlayListIsPaused()
    {
        return obActivePlayListIsPaused;
    }

    public FPLampSootherModel.PLAY_MODE getPlayMode()
    {
        return obPlayMode;
    }

    public SOUND_MODE_SEAHORSE getSoundMode()
    {
        return obSoundMode;
    }

    public LED_LIGHT_MODE_SEQUENCE_MODE getLedProjectionMode()
    {
        return obLedProjectionMode;
    }

    public FPLampSootherModel.BRIGHTNESS getLedProjectionBrightness()
    {
        return obLedProjectionBrightness;
    }

    public FPLampSootherModel.PROJECTION_SPEED getLedProjectionSpeed()
    {
        return obLedProjectionSpeed;
    }

    public List<CUSTOM_COLOR> getLedProjectionCustomColorSequence()
    {
        return obLedProjectionCustomColorSequence;
    }

    public SOUND_MODE_ACTIVE_PLAYLIST_STATE getActivePlaylistState()
    {
        return obActivePlaylistState;
    }

    public List<FPSeahorsePlaylistSong> getCustomSongPlaylistSelectionList()
    {
        return obCustomSongPlaylistSelectionList;
    }

    @Override
    public int getVolumeChangeType()
    {
        // Change code 0x03, the SOUND_VOLUME_CHANGE value of this device.
        return CLIENT_SEAHORSE_CHANGE.SOUND_VOLUME_CHANGE.getValue();
    }

    @Override
    public int getSoundTimerChangeValue()
    {
        // Change code 0x0B, the SOUND_TIMER_CHANGE value of this device.
        return CLIENT_SEAHORSE_CHANGE.SOUND_TIMER_CHANGE.getValue();
    }

    @Override
    public byte[] getMovementTimerRequest(FPModel.TIMER_SETTING timerSetting)
    {
        // This device has no movement timer command, so the method returns null.
        return null;
    }

    @Override
    public String getFirmwareFileName() {
        // A String.format pattern with a zero-padded two-digit number and one character. For
        // example, 11 and 'A' give fp_ble_fpfhc95_v11_imgA_bin.bin.
        return "fp_ble_fpfhc95_v%02d_img%c_bin.bin";
    }

    @Override
    public int getLatestFirmwareVersion()
    {
        return 11;
    }

    @Override
    public boolean supportsPowerSaving()
    {
        return true;
    }

    @Override
    protected float getBatterySlope()
    {
        return 1.111F;
    }

    @Override
    protected float getBatteryOffset()
    {
        return 109.0F;
    }

    @Override
    public void checkActiveFeaturesAfterModelUpdate(boolean activeFeaturesPresent)
    {
        // For all seahorse
        super.checkActiveFeaturesAfterModelUpdate(obPlayMode == FPLampSootherModel.PLAY_MODE.ACTIVE);
    }

    @Override
    public boolean updateModel(FPSeahorseServiceProfile serviceProfile)
    {
        boolean hasModelDifference = false;

        // Runs before any field is copied, so determineSmartMessages compares the profile's sleep
        // state with the old obSleepState.
        determineSmartMessages(serviceProfile);

        if(obPlayMode != serviceProfile.getPlayMode()) {
            obPlayMode = serviceProfile.getPlayMode();
            hasModelDifference = true;
        }

        if(obPreviousValuesSupported != serviceProfile.isPreviousValuesSupported()) {
            obPreviousValuesSupported = serviceProfile.isPreviousValuesSupported();
            hasModelDifference = true;
        }

        if(obSoundMode != serviceProfile.getSoundMode()) {
            obSoundMode = serviceProfile.getSoundMode();
            hasModelDifference = true;
        }

        if(obPreviousSoundMode != serviceProfile.getPreviousSoundMode()) {
            obPreviousSoundMode = serviceProfile.getPreviousSoundMode();
            hasModelDifference = true;
        }

        if(obLedProjectionMode != serviceProfile.getLedProjectionMode()) {
            obLedProjectionMode = serviceProfile.getLedProjectionMode();
            hasModelDifference = true;
        }

        if(obPreviousLedProjectionMode != serviceProfile.getPreviousLedProjectionMode()) {
            obPreviousLedProjectionMode = serviceProfile.getPreviousLedProjectionMode();
            hasModelDifference = true;
        }

        if(obLedProjectionBrightness != serviceProfile.getLedProjectionBrightness()) {
            obLedProjectionBrightness = serviceProfile.getLedProjectionBrightness();
            hasModelDifference = true;
        }

        if(obLedProjectionSpeed != serviceProfile.getLedProjectionSpeed()) {
            obLedProjectionSpeed = serviceProfile.getLedProjectionSpeed();
            hasModelDifference = true;
        }

        // Compares the three slots by index and expects the profile list to hold at least
        // NUM_OF_LED_CUSTOM_COLOR_SEQ entries. A changed slot is written to both the exposed list
        // and the internal working list.
        List<CUSTOM_COLOR> customColorSequenceFromServiceProfile = serviceProfile.getLedProjectionCustomColorSequence();
        for(int i = 0; i < NUM_OF_LED_CUSTOM_COLOR_SEQ; i++) {
            if(obLedProjectionCustomColorSequence.get(i) != customColorSequenceFromServiceProfile.get(i)) {
                hasModelDifference = true;
                obLedProjectionCustomColorSequence.set(i, customColorSequenceFromServiceProfile.get(i));
                obLedProjectionCustomColorSequenceInternal.set(i, customColorSequenceFromServiceProfile.get(i));
            }
        }

        if(obActivePlaylistState != serviceProfile.getActivePlaylistState()) {
            obActivePlaylistState = serviceProfile.getActivePlaylistState();
            hasModelDifference = true;
        }

        if(obPreviousActivePlaylistState != serviceProfile.getPreviousActivePlaylistState()) {
            obPreviousActivePlaylistState = serviceProfile.getPreviousActivePlaylistState();
            hasModelDifference = true;
        }

        if(obActivePlayListIsPaused != serviceProfile.isActivePlayListIsPaused()) {
            obActivePlayListIsPaused = serviceProfile.isActivePlayListIsPaused();
            hasModelDifference = true;
        }

        // Expects fifteen entries on both sides. At the first entry whose enabled flag or sound
        // differs, the stored list is replaced by the list object the profile returns, and the
        // loop stops.
        for(int i = 0; i < NUM_OF_SONGS_IN_PLAYLIST; i++) {
            FPSeahorsePlaylistSong song = obCustomSongPlaylistSelectionList.get(i);
            FPSeahorsePlaylistSong serviceProfileSong = serviceProfile.getCustomSongPlaylistSelectionList().get(i);
            if((song.isSongEnabled() != serviceProfileSong.isSongEnabled()) || (song.getSoundMode() != serviceProfileSong.getSoundMode())) {
                hasModelDifference = true;
                obCustomSongPlaylistSelectionList = serviceProfile.getCustomSongPlaylistSelectionList();
                break;
            }
        }

        if(obSleepTimer != serviceProfile.getSleepTimer()) {
            obSleepTimer = serviceProfile.getSleepTimer();
            hasModelDifference = true;
        }

        if(obSleepState != serviceProfile.getSleepState()) {
            obSleepState = serviceProfile.getSleepState();
            hasModelDifference = true;
        }

        if(obOperatingMode != serviceProfile.getOperatingMode()) {
            obOperatingMode = serviceProfile.getOperatingMode();
            hasModelDifference = true;
        }

        // super.updateModel sits on the left of ||, so it runs on every call even when a
        // difference has already been found. modelUpdated fires once if either side changed
        // anything.
        if(super.updateModel(serviceProfile) || hasModelDifference) {
            hasModelDifference = true;
            Log.v(TAG, this.toString());
            modelUpdated();
        }
        return hasModelDifference;
    }

    /**
     * Reads every value from the given model rather than from this one, so preset and reset models
     * can be packed. The append order is the wire layout, 51 bits after the change code. For
     * example, the sound RAIN (0x11) is packed as the five bits 10001. A null field, or a colour
     * list shorter than three, throws here.
     */
    private byte[] getStateForMcu(FPSeahorseModel model)
    {
        FPCommandPackager packager = new FPCommandPackager(CLIENT_SEAHORSE_CHANGE.OPERATING_STATE_CHANGE.getValue());

        FPLampSootherModel.PLAY_MODE playMode = model.obPlayMode;
        SOUND_MODE_SEAHORSE soundMode = model.obSoundMode;
        // Volume and timer setting are fields kept by the superclass.
        FPBLEConstants.VOLUME volume = model.obVolumeLevel;
        LED_LIGHT_MODE_SEQUENCE_MODE ledProjectionMode = model.obLedProjectionMode;
        FPLampSootherModel.BRIGHTNESS brightness = model.obLedProjectionBrightness;
        FPLampSootherModel.PROJECTION_SPEED projectionSpeed = model.obLedProjectionSpeed;
        List<CUSTOM_COLOR> ledCustomSequence = model.obLedProjectionCustomColorSequence;
        FPModel.TIMER_SETTING timerSetting = model.obSoundTimerSetting;
        SOUND_MODE_ACTIVE_PLAYLIST_STATE activePlaylistState = model.obActivePlaylistState;
        boolean activePlaylistIsPaused = model.obActivePlayListIsPaused;
        boolean previousValueIsSupported = model.obPreviousValuesSupported;
        SOUND_MODE_SEAHORSE previousSoundMode = model.obPreviousSoundMode;
        SOUND_MODE_ACTIVE_PLAYLIST_STATE previousActivePlaylistState = model.obPreviousActivePlaylistState;
        LED_LIGHT_MODE_SEQUENCE_MODE previousLEDProjectionMode = model.obPreviousLedProjectionMode;

        packager.appendBits(playMode.getValue(), PLAY_MODE_LEN_IN_BITS);
        packager.appendBits(soundMode.getValue(), AUDIO_MODE_LEN_IN_BITS);
        packager.appendBits(volume.getValue(), AUDIO_VOLUME_LEN_IN_BITS);
        packager.appendBits(ledProjectionMode.getValue(), LED_LIGHT_MODE_LEN_IN_BITS);
        packager.appendBits(brightness.getValue(), LED_LIGHT_BRIGHTNESS_LEN_IN_BITS);
        packager.appendBits(projectionSpeed.getValue(), LED_LIGHT_TIME_DURATION_LEN_IN_BITS);
        packager.appendBits(ledCustomSequence.get(0).getValue(), LED_LIGHT_CUSTOM_SEQUENCE_LEN_IN_BITS);
        packager.appendBits(ledCustomSequence.get(1).getValue(), LED_LIGHT_CUSTOM_SEQUENCE_LEN_IN_BITS);
        packager.appendBits(ledCustomSequence.get(2).getValue(), LED_LIGHT_CUSTOM_SEQUENCE_LEN_IN_BITS);
        packager.appendBits(timerSetting.getValue(), AUDIO_TIMER_LEN_IN_BITS);
        packager.appendBits(activePlaylistState.getValue(), AUDIO_PLAYLIST_STATE_LEN_IN_BITS);
        // Boolean fields are packed as one bit each through the boolean overload of appendBits.
        packager.appendBits(activePlaylistIsPaused, AUDIO_PLAYLIST_PAUSED_STATE_LEN_IN_BITS);
        packager.appendBits(previousValueIsSupported, PREVIOUS_VALUE_SUPPORTED_LEN_IN_BITS);
        packager.appendBits(previousSoundMode.getValue(), AUDIO_MODE_LEN_IN_BITS);
        packager.appendBits(previousActivePlaylistState.getValue(), AUDIO_PLAYLIST_STATE_LEN_IN_BITS);
        packager.appendBits(previousLEDProjectionMode.getValue(), LED_LIGHT_MODE_LEN_IN_BITS);

        return packager.getCommandData();
    }

    public boolean sendPlayModeRequest(FPLampSootherModel.PLAY_MODE playMode)
    {
        // Sends the change code and the play mode value through prepareData. The model changes
        // only when a later updateModel reports the new state.
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_SEAHORSE_CHANGE.PLAY_MODE_CHANGE.getValue(), playMode.getValue()));
    }

    public boolean sendSoundModeRequest(SOUND_MODE_SEAHORSE newSoundMode)
    {
        // Any sound value can be sent here, including 0x10 to 0x15, which the playlist command
        // cannot carry.
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_SEAHORSE_CHANGE.SOUND_MODE_CHANGE.getValue(), newSoundMode.getValue()));
    }

    public boolean sendLedProjectionModeRequest(LED_LIGHT_MODE_SEQUENCE_MODE ledLightModeSequence)
    {
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_SEAHORSE_CHANGE.LED_LIGHT_MODE_CHANGE.getValue(), ledLightModeSequence.getValue()));
    }

    public boolean sendLedProjectionBrightnessRequest(FPLampSootherModel.BRIGHTNESS ledCPActiveBrightness)
    {
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_SEAHORSE_CHANGE.LED_LIGHT_BRIGHTNESS_CHANGE.getValue(), ledCPActiveBrightness.getValue()));
    }

    public boolean sendLedProjectionSpeedRequest(FPLampSootherModel.PROJECTION_SPEED ledProjectionSpeed)
    {
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_SEAHORSE_CHANGE.LED_TIME_DURATION_CHANGE.getValue(), ledProjectionSpeed.getValue()));
    }

    /**
     * Overwrites all three internal slots, then packs them in slot order, 12 bits in all. For
     * example, RED, GREEN and PINK give 0001 0100 1000. The exposed sequence stays as it was until
     * the peripheral reports back.
     */
    public boolean setLedProjectionCustomLedColors(CUSTOM_COLOR color1, CUSTOM_COLOR color2, CUSTOM_COLOR color3)
    {
        obLedProjectionCustomColorSequenceInternal.set(0, color1);
        obLedProjectionCustomColorSequenceInternal.set(1, color2);
        obLedProjectionCustomColorSequenceInternal.set(2, color3);

        FPCommandPackager packager = new FPCommandPackager(CLIENT_SEAHORSE_CHANGE.LED_LIGHT_CUSTOM_SEQUENCE_CHANGE.getValue());

        for(CUSTOM_COLOR ledCustomColor : obLedProjectionCustomColorSequenceInternal) {
            packager.appendBits(ledCustomColor.getValue(), LED_LIGHT_CUSTOM_SEQUENCE_LEN_IN_BITS);
        }

        return sendRequestToPeripheral(packager.getCommandData());
    }

    public boolean setLedProjectionCustomLedColor(CUSTOM_COLOR customLedColor)
    {
        // Edits the internal list in place, so a later call starts from the colours this one left.
        List<CUSTOM_COLOR> customLedColorList = this.obLedProjectionCustomColorSequenceInternal;

        FPCommandPackager packager = new FPCommandPackager(CLIENT_SEAHORSE_CHANGE.LED_LIGHT_CUSTOM_SEQUENCE_CHANGE.getValue());

        // Shift color sequence down by 1, replacing OFF entries with the selected color
        for(int i = 1; i < NUM_OF_LED_CUSTOM_COLOR_SEQ; i++) {
            // Traced with BLUE. From [RED, GREEN, YELLOW] the result is [GREEN, YELLOW, BLUE].
            // From [RED, OFF, OFF] each OFF becomes BLUE as it shifts down, giving [BLUE, BLUE,
            // BLUE]. Slot 0's old colour is always dropped.
            CUSTOM_COLOR ledCustomColor = customLedColorList.get(i);
            if(ledCustomColor == CUSTOM_COLOR.OFF) {
                ledCustomColor = customLedColor;
            }

            customLedColorList.set(i - 1, ledCustomColor);
            packager.appendBits(ledCustomColor.getValue(), LED_LIGHT_CUSTOM_SEQUENCE_LEN_IN_BITS);
        }

        // Update last custom color in sequence
        customLedColorList.set(NUM_OF_LED_CUSTOM_COLOR_SEQ - 1, customLedColor);
        packager.appendBits(customLedColor.getValue(), LED_LIGHT_CUSTOM_SEQUENCE_LEN_IN_BITS);

        return sendRequestToPeripheral(packager.getCommandData());
    }

    /**
     * Moves a song, found by its sound mode, to userTargetIndex and sends the whole reordered
     * playlist. A copy is edited, so the stored list changes only through updateModel. An index
     * outside 0 to 14, or a sound with no playlist entry, logs an error and returns false without
     * sending.
     */
    public boolean sendPlaylistUpdateRequest(FPSeahorsePlaylistSong song, int userTargetIndex)
    {
        if(userTargetIndex < 0 || userTargetIndex >= NUM_OF_SONGS_IN_PLAYLIST) {
            FPLogFilter.e(TAG, "FPSeahorseModel - Could not send playlist update because song is out of bounds " + userTargetIndex);
            return false;
        }

        List<FPSeahorsePlaylistSong> playlist = new ArrayList<>(obCustomSongPlaylistSelectionList);

        int indexFrom = PLAYLIST_SONG_INDEX_UNKNOWN;
        for(FPSeahorsePlaylistSong currentSong : playlist) {
            if(currentSong.getSoundMode() == song.getSoundMode()) {
                // indexOf uses identity here because equals is not overridden, so it returns the
                // position of the entry just matched.
                indexFrom = playlist.indexOf(currentSong);
                break;
            }
        }

        if(indexFrom == PLAYLIST_SONG_INDEX_UNKNOWN) {
            FPLogFilter.e(TAG, "FPSeahorseModel - Could not send playlist update because song was not found " + song.getSoundMode());
            return false;
        }

        if(userTargetIndex == indexFrom) {
            // Same position, so the entry is replaced and the passed song's enabled flag takes
            // effect without reordering.
            playlist.set(userTargetIndex, song);
        } else {
            // Removing first shifts the later entries up by one. Moving index 2 to 5 puts the song
            // at 5, and the old entries 3 to 5 end up at 2 to 4.
            playlist.remove(indexFrom);
            playlist.add(userTargetIndex, song);
        }

        return sendPlaylistUpdateRequest(playlist);
    }

    /**
     * Packs each song as an enabled bit plus a four-bit sound, in list order. Fifteen songs give
     * 75 bits after the change code.
     */
    private boolean sendPlaylistUpdateRequest(List<FPSeahorsePlaylistSong> updatedPlaylistList)
    {
        FPCommandPackager packager = new FPCommandPackager(CLIENT_SEAHORSE_CHANGE.SOUND_CUSTOM_PLAYLIST_SELECTION_LIST_CHANGE.getValue());

        for(FPSeahorsePlaylistSong fpSeahorsePlaylistSong : updatedPlaylistList) {
            packager.appendBits(fpSeahorsePlaylistSong.isSongEnabled(), CUSTOM_PLAYLIST_SONG_ENABLED_LEN_IN_BITS);
            packager.appendBits(fpSeahorsePlaylistSong.getSoundMode().getValue(), CUSTOM_PLAYLIST_SONG_SOUND_MODE_LEN_IN_BITS);
        }
        return sendRequestToPeripheral(packager.getCommandData());
    }

    public boolean sendActivePlaylistStateChange(SOUND_MODE_ACTIVE_PLAYLIST_STATE activePlaylistState)
    {
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_SEAHORSE_CHANGE.SOUND_MODE_ACTIVE_PLAYLIST_STATE_CHANGE.getValue(), activePlaylistState.getValue()));
    }

    public boolean sendPlaylistControlChange(SOUND_MODE_PLAYLIST_CONTROL playlistControl)
    {
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_SEAHORSE_CHANGE.SOUND_MODE_PLAYLIST_CONTROL_CHANGE.getValue(), playlistControl.getValue()));
    }

    public void sendSleepTimerRequest(FPBLEPeripheralConstants.SLEEP_TIMER newSleepTimer)
    {
        // Uses a change code taken from FPMobileModel rather than CLIENT_SEAHORSE_CHANGE, and
        // discards the send result.
        sendRequestToPeripheral(FPUtilities.prepareData(FPMobileModel.CLIENT_MOBILE_CONTROL_CHANGE.SLEEP_TIMER_CHANGE.getValue(), newSleepTimer.getValue()));
    }

    private boolean sendStateToMcu(FPSeahorseModel model)
    {
        // Builds and sends the full state packet for the given model, and returns false without
        // sending when the model is null.
        FPLogFilter.v(TAG, "sendStateToMcu called for " + obUUID);
        boolean result = false;
        if(model != null) {
            result = sendRequestToPeripheral(getStateForMcu(model));
        } else {
            FPLogFilter.e(TAG, "failed to send sendStateToMcu because model is null");
        }
        return result;
    }

    public boolean requestPlaylist()
    {
        return sendInfrastructureRequestToPeripheral(new byte[] { 15 });
    }

    /**
     * Reset the custom model and send to peripheral
     */
    public boolean sendResetAllSettingsRequest()
    {
        // The throwaway model only supplies values. Both requests go out through this model's
        // sendRequestToPeripheral. setDefaults must run first so the colour and playlist lists
        // exist before they are set.
        FPSeahorseModel loadedModel = new FPSeahorseModel("", "", 0);
        boolean requestWasSent = false;
        loadedModel.setDefaults();

        loadedModel.obPlayMode = FPLampSootherModel.PLAY_MODE.ACTIVE;
        loadedModel.obSoundMode = SOUND_MODE_SEAHORSE.OFF;
        loadedModel.obPreviousSoundMode = SOUND_MODE_SEAHORSE.HARP_1;

        loadedModel.obLedProjectionMode = LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_OFF;
        loadedModel.obPreviousLedProjectionMode = LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_RAINBOW;
        loadedModel.obLedProjectionBrightness = FPLampSootherModel.BRIGHTNESS.LEVEL_7;
        loadedModel.obLedProjectionSpeed = FPLampSootherModel.PROJECTION_SPEED.MEDIUM;

        // Since we are turning the LED mode off, set the custom color sequence to off.
        loadedModel.obLedProjectionCustomColorSequence.set(0, CUSTOM_COLOR.OFF);
        loadedModel.obLedProjectionCustomColorSequence.set(1, CUSTOM_COLOR.OFF);
        loadedModel.obLedProjectionCustomColorSequence.set(2, CUSTOM_COLOR.OFF);

        loadedModel.obActivePlaylistState = SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_NO_PLAYLIST_ACTIVE;
        loadedModel.obPreviousActivePlaylistState = SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_CUSTOM_PLAYLIST_ACTIVE;
        loadedModel.obActivePlayListIsPaused = false;

        loadedModel.obSoundTimerSetting = FPModel.TIMER_SETTING.TIMER_VALUE_10_MIN;

        loadedModel.obVolumeLevel = FPBLEConstants.VOLUME.LEVEL_7;

        // The playlist is sent only when the state packet was sent. If that first send fails, the
        // method returns false and nothing else is sent.
        if(sendRequestToPeripheral(getStateForMcu(loadedModel))) {
            loadedModel.obCustomSongPlaylistSelectionList = new ArrayList<>(NUM_OF_SONGS_IN_PLAYLIST);

            // Create full custom playlist
            for(int i = 0; i < NUM_OF_SONGS_IN_PLAYLIST; i++) {
                // i + 1 maps indexes 0 to 14 onto HARP_1 (0x01) through QUARTER_NOTE_5 (0x0F). All
                // fifteen songs are enabled in value order.
                loadedModel.obCustomSongPlaylistSelectionList.add(new FPSeahorsePlaylistSong(true, SOUND_MODE_SEAHORSE.get(i + SOUND_MODE_SEAHORSE.HARP_1.getValue())));
            }

            requestWasSent = sendPlaylistUpdateRequest(loadedModel.obCustomSongPlaylistSelectionList);
        }
        return requestWasSent;
    }

    @Override
    public void sendPlayPausePresetModel()
    {
        // Acts as a toggle. It sends PAUSED while any feature is active and ACTIVE otherwise.
        FPLampSootherModel.PLAY_MODE playMode = FPLampSootherModel.PLAY_MODE.ACTIVE;

        if(this.isAnyFeatureActive()) {
            playMode = FPLampSootherModel.PLAY_MODE.PAUSED;
        }

        sendPlayModeRequest(playMode);
    }

    @Override
    public void sendPresetsForModel(FPSeahorseModel loadModel)
    {
        // Sends the whole preset as one state packet instead of one command per field.
        sendRequestToPeripheral(getStateForMcu(loadModel));
    }

    @Override
    public Type getType()
    {
        // The anonymous TypeToken subclass keeps the generic type that Gson needs to deserialize
        // this model or a map of presets keyed by name.
        return new TypeToken<FPSeahorseModel>() {}.getType();
    }

    public Type getTypeForHashMap()
    {
        return new TypeToken<HashMap<String, FPSeahorseModel>>() {}.getType();
    }

    /**
     * Overridden to allow for children to savePreset their own attributes
     */
    @Override
    public void savePreset(String name, FPSeahorseModel newPreset)
    {
        // Changes the passed model itself. Except for the pause key, the preset gets play mode
        // ACTIVE, its live sound, playlist state and LED mode move to the previous fields, and the
        // live ones are switched off. For example, a preset with sound RAIN is stored with
        // previous sound RAIN and sound OFF. The pause preset is stored unchanged. A null name or
        // model logs and saves nothing.
        if(newPreset != null && name != null) {
            if(!name.equals(PRESETS_PAUSE_KEY)) {
                newPreset.obPlayMode = FPLampSootherModel.PLAY_MODE.ACTIVE;

                newPreset.obPreviousSoundMode = newPreset.obSoundMode;
                // We're turning the mode off, so set the state appropriately
                newPreset.obSoundMode = SOUND_MODE_SEAHORSE.OFF;

                newPreset.obPreviousActivePlaylistState = newPreset.obActivePlaylistState;
                // Since we are turning off the sound mode, the Active Playlist State must be changed
                newPreset.obActivePlaylistState = SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_NO_PLAYLIST_ACTIVE;

                newPreset.obPreviousLedProjectionMode = newPreset.obLedProjectionMode;
                //Since we are turning off the LED mode set correctly
                newPreset.obLedProjectionMode = LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_OFF;
            }
            // Call super to add preset to the preset map
            super.savePreset(name, newPreset);
        } else {
            Log.i(TAG, "Will not save preset because model is null for " + obUUID);
        }
    }

    @Override
    public boolean isPresetActiveForModel(FPSeahorseModel presetModelToCheck)
    {
        boolean presetMatched = false;

        // Example: the live sound MOON_2 (0x07) with the moon playlist active matches a preset
        // whose previous sound is HARP_1, because a playlist is active. The playlist state must
        // still equal the preset's previous playlist state further down.
        boolean soundModeIsSame;
        // While a playlist sound (values 1–15) plays, the sound counts as matching when the
        // preset's previous sound is the same or when a playlist is active. Any other sound must
        // equal the preset's previous sound exactly.
        if(obSoundMode != SOUND_MODE_SEAHORSE.OFF && obSoundMode.getValue() < SOUND_MODE_SEAHORSE.OCEAN_WAVES.getValue()) {
            soundModeIsSame = (obSoundMode == presetModelToCheck.obPreviousSoundMode) ||
                    (obActivePlaylistState != SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_NO_PLAYLIST_ACTIVE);
        } else {
            soundModeIsSame = (obSoundMode == presetModelToCheck.obPreviousSoundMode);
        }

        // Compares live values against the preset's previous LED mode, since savePreset stored the
        // preset's live mode there. Brightness and speed are compared directly.
        boolean ledModeIsSame = (obLedProjectionMode == presetModelToCheck.obPreviousLedProjectionMode);
        boolean ledModeBrightnessIsSame = (obLedProjectionBrightness == presetModelToCheck.obLedProjectionBrightness);
        boolean ledModeSpeedIsSame = (obLedProjectionSpeed == presetModelToCheck.obLedProjectionSpeed);

        boolean isCustomColorLedSequenceSame = true;
        // When either list is null the colour check is skipped and counts as matching.
        if(obLedProjectionCustomColorSequence != null && presetModelToCheck.obLedProjectionCustomColorSequence != null) {
            for(int i = 0; i < NUM_OF_LED_CUSTOM_COLOR_SEQ; i++) {
                if(obLedProjectionCustomColorSequence.get(i) != presetModelToCheck.obLedProjectionCustomColorSequence.get(i)) {
                    isCustomColorLedSequenceSame = false;
                    break;
                }
            }
        }

        // The paused flag is compared directly because savePreset leaves it as it was.
        boolean isPlaylistInfoSame = (obActivePlaylistState == presetModelToCheck.obPreviousActivePlaylistState) &&
                (obActivePlayListIsPaused == presetModelToCheck.obActivePlayListIsPaused);

        // The superclass check runs only after every local comparison passes. Otherwise the method
        // returns false.
        if(soundModeIsSame && ledModeIsSame && ledModeBrightnessIsSame && ledModeSpeedIsSame && isCustomColorLedSequenceSame && isPlaylistInfoSame) {
            presetMatched = super.isPresetActiveForModel(presetModelToCheck);
        }
        return presetMatched;
    }

    @Override
    public FPSeahorseModel getPausedPreset()
    {
        return null;
    }

    @Override
    public void determineSmartMessages(FPSeahorseServiceProfile serviceProfile)
    {
        // The map holds only the sleep message, and it is passed to checkForNotification even when
        // empty.
        super.determineSmartMessages(serviceProfile);
        HashMap<FPUIConstants.ISMART_MESSAGE, Boolean> smartMessages = new HashMap<>();
        boolean isPeripheralConnected = (serviceProfile.getMobileDeviceConnStatus() == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED);

        FPBLEPeripheralConstants.SLEEP_STATE sleepState = serviceProfile.getSleepState();
        // Reacts only when the reported sleep state differs from the stored one. GOING_TO_SLEEP
        // puts false for GOING_TO_SLEEP, but only while the mobile device is connected. AWAKE puts
        // true. Any other state adds nothing.
        if(sleepState != obSleepState) {
            if(sleepState == FPBLEPeripheralConstants.SLEEP_STATE.GOING_TO_SLEEP && isPeripheralConnected) {
                smartMessages.put(com.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.GOING_TO_SLEEP, false);
            } else if(sleepState == FPBLEPeripheralConstants.SLEEP_STATE.AWAKE) {
                smartMessages.put(com.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.GOING_TO_SLEEP, true);
            }
        }

        checkForNotification(smartMessages);
    }


    /**
     * Static method that returns the string resource for the given sound mode
     * @param soundMode {@link com.brivono.api.models.FPSeahorseModel.SOUND_MODE_SEAHORSE} The sound mode for which to retrieve the resource name for
     * @return Returns string value of given sound modes resource id
     */
    public static String getSongName(SOUND_MODE_SEAHORSE soundMode) {
        String songName;
        // Only the fifteen playlist sounds have names here. Null, OFF and the sounds from
        // OCEAN_WAVES onward give "----". For example, MOON_1 has ordinal 6, which minus HARP_1's
        // ordinal 1 gives index 5.
        if(soundMode != null && soundMode.ordinal() >= SOUND_MODE_SEAHORSE.HARP_1.ordinal() && (soundMode.ordinal() <= SOUND_MODE_SEAHORSE.QUARTER_NOTE_5.ordinal())) {
            songName = FPApiApplication.instance().getString(FPSeahorseModel.SEAHORSE_SONG_NAMES[soundMode.ordinal() - SOUND_MODE_SEAHORSE.HARP_1.ordinal()]);
        } else {
            songName = "----";
        }
        return songName;
    }

    @Override
    public String toString()
    {
        // Omits the previous-value fields and the operating mode, then appends the superclass
        // description.
        return "Seahorse :\n" +
                "Play Mode: " + obPlayMode + "\n\n\n" +
                "Sound Mode: " + obSoundMode + "\n\n\n" +
                "LED Projection Mode: " + obLedProjectionMode + "\n" +
                "LED Projection Brightness: " + obLedProjectionBrightness + "\n" +
                "LED Projection Speed: " + obLedProjectionSpeed + "\n" +
                "LED Projection Custom Color Seq.: " + obLedProjectionCustomColorSequence + "\n\n\n" +
                "Active Playlist State: " + obActivePlaylistState + "\n" +
                "Active Playlist Is Paused: " + obActivePlayListIsPaused + "\n\n\n" +
                "Custom Song Playlist Selection List: " + obCustomSongPlaylistSelectionList + "\n" +
                "Sleep Timer : " + obSleepTimer + "\n" +
                "Sleep State : " + obSleepState + "\n" +
                super.toString();
    }

    public SOUND_MODE_SEAHORSE getPreviousSoundMode() {
        return obPreviousSoundMode;
    }

    public LED_LIGHT_MODE_SEQUENCE_MODE getPreviousLedProjectionMode() {
        return obPreviousLedProjectionMode;
    }

    public SOUND_MODE_ACTIVE_PLAYLIST_STATE getPreviousActivePlaylistState() {
        return obPreviousActivePlaylistState;
    }

    public FPBLEPeripheralConstants.SLEEP_STATE getSleepState()
    {
        return obSleepState;
    }

    public FPBLEPeripheralConstants.SLEEP_TIMER getSleepTimer()
    {
        return obSleepTimer;
    }

    public OPERATING_MODE getOperatingMode(){ return obOperatingMode;}
}
