/*
 * Mirrors the state of a Seahorse peripheral and turns user actions into the byte commands sent to
 * it. Device state arrives as an FPSeahorseServiceProfile in updateModel. That method first raises
 * sleep notifications through determineSmartMessages, then copies each field that differs and
 * reports whether anything changed. Outgoing commands take one of two forms: a change code plus
 * one value through FPUtilities.prepareData, or a bit-packed message built with FPCommandPackager,
 * whose field widths come from the LEN_IN_BITS constants. savePreset stores presets with the
 * active modes moved into the previous fields, which isPresetActiveForModel compares against and
 * sendPresetsForModel sends as one full operating state.
 */
package com.norbeza.brivono.api.models;

import android.util.SparseArray;

import com.norbeza.api.FPApiApplication;
import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.constants.FPUIConstants;
import com.norbeza.api.models.FPSmartModel;
import com.norbeza.api.utilities.FPCommandPackager;
import com.norbeza.api.utilities.FPLogger;
import com.norbeza.api.utilities.FPUtilities;
import com.norbeza.brivono.api.constants.FPBLEConstants;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FPSeahorseModel extends FPConnectBaseModel<FPSeahorseServiceProfile, FPSeahorseModel> {
    private final static String TAG = FPSeahorseModel.class.getSimpleName();

    /**
     * Fifteen matches the number of SOUND_MODE_SEAHORSE constants from HARP_1 (value 1) through
     * QUARTER_NOTE_5 (value 15) and the length of SEAHORSE_SONG_NAMES. updateModel reads exactly
     * this many entries from both playlists, and sendPlaylistUpdateRequest rejects any other size.
     */
    public static final int NUM_OF_SONGS_IN_PLAYLIST = 15;
    /**
     * getStateForMcu reads indexes 0, 1 and 2 directly and updateModel loops to this count, so
     * both color lists must always hold at least three entries.
     */
    public static final int NUM_OF_LED_CUSTOM_COLOR_SEQ = 3;
    /**
     * Sentinel for the song search in sendPlaylistUpdateRequest; -1 can never be a real list
     * index, so it safely marks "no song with that sound mode".
     */
    public static final int PLAYLIST_SONG_INDEX_UNKNOWN = -1;

    /**
     * Each width must hold the largest value sent in that field. Five bits reach 31, which covers
     * every sound mode up to FLOWER at 0x15 (21).
     */
    private static final int AUDIO_MODE_LEN_IN_BITS = 5;
    private static final int AUDIO_VOLUME_LEN_IN_BITS = 4;
    private static final int AUDIO_TIMER_LEN_IN_BITS = 4;
    private static final int AUDIO_PLAYLIST_PAUSED_STATE_LEN_IN_BITS = 1;
    /**
     * Three bits reach 7, enough for the playlist states 0 to 4.
     */
    private static final int AUDIO_PLAYLIST_STATE_LEN_IN_BITS = 3;
    private static final int CUSTOM_PLAYLIST_SONG_ENABLED_LEN_IN_BITS = 1;
    /**
     * Four bits reach 15, which fits the playlist songs HARP_1 (1) through QUARTER_NOTE_5 (15) but
     * no later sound mode.
     */
    private static final int CUSTOM_PLAYLIST_SONG_SOUND_MODE_LEN_IN_BITS = 4;
    /**
     * Three bits reach 7, enough for the LED modes 0x00 to 0x05.
     */
    private static final int LED_LIGHT_MODE_LEN_IN_BITS = 3;
    /**
     * Four bits reach 15, enough for the CUSTOM_COLOR values 0 to 8.
     */
    private static final int LED_LIGHT_CUSTOM_SEQUENCE_LEN_IN_BITS = 4;
    private static final int LED_LIGHT_BRIGHTNESS_LEN_IN_BITS = 4;
    private static final int LED_LIGHT_TIME_DURATION_LEN_IN_BITS = 2;
    private static final int PLAY_MODE_LEN_IN_BITS = 1;
    private static final int TRANSMISSION_MODE_LEN_IN_BITS = 2;
    private static final int PREVIOUS_VALUE_SUPPORTED_LEN_IN_BITS = 1;

    /**
     * getSongName indexes this array by ordinal minus HARP_1's ordinal, so its order must follow
     * HARP_1 through QUARTER_NOTE_5. The strings are resource names looked up at runtime, not the
     * text shown to users.
     */
    private static final String[] SEAHORSE_SONG_NAMES = {
        "ambient_one", "ambient_two", "ambient_three", "ambient_four", "ambient_five",
        "lullaby_one", "lullaby_two", "lullaby_three", "lullaby_four", "lullaby_five",
        "classical_one", "classical_two", "classical_three", "classical_four", "classical_five",
    };

    @Expose private boolean obActivePlayListIsPaused;
    @Expose private LED_LIGHT_MODE_SEQUENCE_MODE obLedProjectionMode;
    @Expose private FPLampSootherModel.BRIGHTNESS obLedProjectionBrightness;
    @Expose private FPLampSootherModel.PROJECTION_SPEED obLedProjectionSpeed;
    /**
     * Colors as last reported by the device. updateModel overwrites them entry by entry, and
     * isPresetActiveForModel compares the first three.
     */
    @Expose private List<CUSTOM_COLOR> obLedProjectionCustomColorSequence;
    @Expose private SOUND_MODE_ACTIVE_PLAYLIST_STATE obActivePlaylistState;

    // Temporary variables for sending multiple requests for LED custom light custom sequence
    private List<CUSTOM_COLOR> obLedProjectionCustomColorSequenceInternal;

    /**
     * Fifteen playlist slots in device order. When any entry differs, updateModel replaces this
     * reference with the profile's own list, so after an update it can be the same list object the
     * profile holds.
     */
    @Expose private List<FPSeahorsePlaylistSong> obCustomSongPlaylistSelectionList;
    @Expose private SOUND_MODE_SEAHORSE obSoundMode;
    @Expose private FPLampSootherModel.PLAY_MODE obPlayMode;
    /**
     * The previous fields hold modes to come back to. savePreset moves the live modes here, and
     * sendResetAllSettingsRequest fills them with HARP_1, RAINBOW and the custom playlist.
     */
    @Expose private SOUND_MODE_SEAHORSE obPreviousSoundMode;
    @Expose private boolean obPreviousValuesSupported;
    @Expose private SOUND_MODE_ACTIVE_PLAYLIST_STATE obPreviousActivePlaylistState;
    @Expose private LED_LIGHT_MODE_SEQUENCE_MODE obPreviousLedProjectionMode;
    @Expose private FPBLEPeripheralConstants.SLEEP_TIMER obSleepTimer;
    @Expose private FPBLEPeripheralConstants.SLEEP_STATE obSleepState;
    /**
     * getStateForMcu never reads this field; it only follows the device through updateModel and is
     * reset by setDefaults.
     */
    private OPERATING_MODE obOperatingMode;

    public FPSeahorseModel(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
    }

    /**
     * Fixes the peripheral type to SEAHORSE; the four-argument constructor below lets a caller
     * pass another type.
     */
    public FPSeahorseModel(String deviceUuid, String name, int macAddress) {
        super(deviceUuid, name, macAddress, FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SEAHORSE);
    }

    public FPSeahorseModel(String deviceUuid, String name, int macAddress, FPBLEConstants.CONNECT_PERIPHERAL_TYPE connectPeripheral) {
        super(deviceUuid, name, macAddress, connectPeripheral);
    }

    /**
     * Gives every field this class declares a starting value, then hands over to the base class
     * last.
     */
    @Override
    public void setDefaults() {
        // Default values start here
        this.obPlayMode = FPLampSootherModel.PLAY_MODE.PAUSED;
        this.obPreviousValuesSupported = false;
        this.obSoundMode = SOUND_MODE_SEAHORSE.OFF;
        this.obPreviousSoundMode = SOUND_MODE_SEAHORSE.OFF;
        this.obLedProjectionMode = LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_OFF;
        this.obPreviousLedProjectionMode = LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_OFF;
        this.obLedProjectionBrightness = FPLampSootherModel.BRIGHTNESS.LEVEL_0;
        this.obLedProjectionSpeed = FPLampSootherModel.PROJECTION_SPEED.SHORT;
        // Both lists start with three OFF entries so later get and set calls on indexes 0 to 2
        // stay in range; the set calls in sendResetAllSettingsRequest depend on this.
        this.obLedProjectionCustomColorSequence = new ArrayList<>(NUM_OF_LED_CUSTOM_COLOR_SEQ);
        this.obLedProjectionCustomColorSequenceInternal = new ArrayList<>(NUM_OF_LED_CUSTOM_COLOR_SEQ);
        for (int ledSequenceCount = 0; ledSequenceCount < NUM_OF_LED_CUSTOM_COLOR_SEQ; ledSequenceCount++) {
            this.obLedProjectionCustomColorSequence.add(CUSTOM_COLOR.OFF);
            this.obLedProjectionCustomColorSequenceInternal.add(CUSTOM_COLOR.OFF);
        }

        this.obActivePlaylistState = SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_NO_PLAYLIST_ACTIVE;
        this.obPreviousActivePlaylistState = SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_NO_PLAYLIST_ACTIVE;
        this.obActivePlayListIsPaused = false;

        this.obCustomSongPlaylistSelectionList = new ArrayList<>(NUM_OF_SONGS_IN_PLAYLIST);
        // Walks the enum and keeps ordinals 1 to 15, HARP_1 through QUARTER_NOTE_5, giving exactly
        // 15 disabled songs in enum order. This matches NUM_OF_SONGS_IN_PLAYLIST, which
        // updateModel relies on when it indexes 0 to 14.
        for (SOUND_MODE_SEAHORSE value : SOUND_MODE_SEAHORSE.values()) {
            if (value.ordinal() >= SOUND_MODE_SEAHORSE.HARP_1.ordinal() && value.ordinal() <= SOUND_MODE_SEAHORSE.QUARTER_NOTE_5.ordinal()) {
                obCustomSongPlaylistSelectionList.add(new FPSeahorsePlaylistSong(false, value));
            }
        }

        // The sleep state starts at AWAKE, so the first profile reporting GOING_TO_SLEEP counts as
        // a transition in determineSmartMessages.
        this.obSleepTimer = FPBLEPeripheralConstants.SLEEP_TIMER.SIX_HOURS;
        this.obSleepState = FPBLEPeripheralConstants.SLEEP_STATE.AWAKE;
        this.obOperatingMode = OPERATING_MODE.OFF;

        super.setDefaults();
    }

    /**
     * Lets the base class send volume changes with this peripheral's change code, 0x03.
     */
    @Override
    public int getVolumeChangeType() {
        return CLIENT_SEAHORSE_CHANGE.SOUND_VOLUME_CHANGE.getValue();
    }

    /**
     * Gives the base class this peripheral's sound timer change code, 0x0B.
     */
    @Override
    public int getSoundTimerChangeValue() {
        return CLIENT_SEAHORSE_CHANGE.SOUND_TIMER_CHANGE.getValue();
    }
    public boolean activePlayListIsPaused() {return obActivePlayListIsPaused;}
    public FPLampSootherModel.PLAY_MODE getPlayMode() {return obPlayMode;}
    public SOUND_MODE_SEAHORSE getSoundMode() {return obSoundMode;}
    public LED_LIGHT_MODE_SEQUENCE_MODE getLedProjectionMode() {return obLedProjectionMode;}
    public FPLampSootherModel.BRIGHTNESS getLedProjectionBrightness() {return obLedProjectionBrightness;}
    public FPLampSootherModel.PROJECTION_SPEED getLedProjectionSpeed() {return obLedProjectionSpeed;}
    /**
     * Returns the model's own list, not a copy, so a caller's edits change the model directly.
     */
    public List<CUSTOM_COLOR> getLedProjectionCustomColorSequence() {return obLedProjectionCustomColorSequence;}
    public SOUND_MODE_ACTIVE_PLAYLIST_STATE getActivePlaylistState() {return obActivePlaylistState;}
    public List<FPSeahorsePlaylistSong> getCustomSongPlaylistSelectionList() {return obCustomSongPlaylistSelectionList;}
    public FPBLEPeripheralConstants.SLEEP_STATE getSleepState() {return obSleepState;}
    public FPBLEPeripheralConstants.SLEEP_TIMER getSleepTimer() {return obSleepTimer;}
    public OPERATING_MODE getOperatingMode() {return obOperatingMode;}

    public SOUND_MODE_SEAHORSE getPreviousSoundMode() {return obPreviousSoundMode;}
    public LED_LIGHT_MODE_SEQUENCE_MODE getPreviousLedProjectionMode() {return obPreviousLedProjectionMode;}
    public SOUND_MODE_ACTIVE_PLAYLIST_STATE getPreviousActivePlaylistState() {return obPreviousActivePlaylistState;}

    /**
     * Update model values from received mcu state.
     */
    @Override
    public boolean updateModel(FPSeahorseServiceProfile updatedServiceProfile) {
        // Must run before any field is copied. determineSmartMessages compares the incoming sleep
        // state with obSleepState, and once the copy below has run the two would always be equal.
        this.determineSmartMessages(updatedServiceProfile);
        boolean modelUpdated = false;

        // Each block copies one value and flags a change only when it differs, so an identical
        // profile leaves modelUpdated false.
        if (this.obPlayMode != updatedServiceProfile.getPlayMode()) {
            this.obPlayMode = updatedServiceProfile.getPlayMode();
            modelUpdated = true;
        }

        if (this.obPreviousValuesSupported != updatedServiceProfile.isPreviousValuesSupported()) {
            this.obPreviousValuesSupported = updatedServiceProfile.isPreviousValuesSupported();
            modelUpdated = true;
        }

        if (this.obSoundMode != updatedServiceProfile.getSoundMode()) {
            this.obSoundMode = updatedServiceProfile.getSoundMode();
            modelUpdated = true;
        }

        if (this.obPreviousSoundMode != updatedServiceProfile.getPreviousSoundMode()) {
            this.obPreviousSoundMode = updatedServiceProfile.getPreviousSoundMode();
            modelUpdated = true;
        }

        if (this.obLedProjectionMode != updatedServiceProfile.getLedProjectionMode()) {
            this.obLedProjectionMode = updatedServiceProfile.getLedProjectionMode();
            modelUpdated = true;
        }

        if (this.obPreviousLedProjectionMode != updatedServiceProfile.getPreviousLedProjectionMode()) {
            this.obPreviousLedProjectionMode = updatedServiceProfile.getPreviousLedProjectionMode();
            modelUpdated = true;
        }

        if (this.obLedProjectionBrightness != updatedServiceProfile.getLedProjectionBrightness()) {
            this.obLedProjectionBrightness = updatedServiceProfile.getLedProjectionBrightness();
            modelUpdated = true;
        }

        if (this.obLedProjectionSpeed != updatedServiceProfile.getLedProjectionSpeed()) {
            this.obLedProjectionSpeed = updatedServiceProfile.getLedProjectionSpeed();
            modelUpdated = true;
        }

        // The profile's list needs at least three entries. Each changed color is also written into
        // the internal list, so later single-color sends start from the device's colors rather
        // than a stale request.
        List<CUSTOM_COLOR> updatedLedProjectionCustomColorSequence = updatedServiceProfile.getLedProjectionCustomColorSequence();

        for (int ledSequenceCount = 0; ledSequenceCount < NUM_OF_LED_CUSTOM_COLOR_SEQ; ledSequenceCount++) {
            if (this.obLedProjectionCustomColorSequence.get(ledSequenceCount) != updatedLedProjectionCustomColorSequence.get(ledSequenceCount)) {
                this.obLedProjectionCustomColorSequence.set(ledSequenceCount, updatedLedProjectionCustomColorSequence.get(ledSequenceCount));
                this.obLedProjectionCustomColorSequenceInternal.set(ledSequenceCount, updatedLedProjectionCustomColorSequence.get(ledSequenceCount));
                modelUpdated = true;
            }
        }

        if (this.obActivePlaylistState != updatedServiceProfile.getActivePlaylistState()) {
            this.obActivePlaylistState = updatedServiceProfile.getActivePlaylistState();
            modelUpdated = true;
        }

        if (this.obPreviousActivePlaylistState != updatedServiceProfile.getPreviousActivePlaylistState()) {
            this.obPreviousActivePlaylistState = updatedServiceProfile.getPreviousActivePlaylistState();
            modelUpdated = true;
        }

        if (this.obActivePlayListIsPaused != updatedServiceProfile.isActivePlayListIsPaused()) {
            this.obActivePlayListIsPaused = updatedServiceProfile.isActivePlayListIsPaused();
            modelUpdated = true;
        }

        // Compares the playlists slot by slot on enabled flag and sound mode. At the first
        // difference it takes the whole list from the profile and stops, because one replacement
        // covers every slot. The profile's list needs at least 15 entries.
        for (int songCount = 0; songCount < NUM_OF_SONGS_IN_PLAYLIST; songCount++) {
            FPSeahorsePlaylistSong curSong = obCustomSongPlaylistSelectionList.get(songCount);
            FPSeahorsePlaylistSong updatedSong = updatedServiceProfile.getCustomSongPlaylistSelectionList().get(songCount);

            if (curSong.isSongEnabled() != updatedSong.isSongEnabled() || curSong.getSoundMode() != updatedSong.getSoundMode()) {
                this.obCustomSongPlaylistSelectionList = updatedServiceProfile.getCustomSongPlaylistSelectionList();
                modelUpdated = true;
                break;
            }
        }

        if (this.obSleepTimer != updatedServiceProfile.getSleepTimer()) {
            this.obSleepTimer = updatedServiceProfile.getSleepTimer();
            modelUpdated = true;
        }

        if (this.obSleepState != updatedServiceProfile.getSleepState()) {
            this.obSleepState = updatedServiceProfile.getSleepState();
            modelUpdated = true;
        }

        if (this.obOperatingMode != updatedServiceProfile.getOperatingMode()) {
            this.obOperatingMode = updatedServiceProfile.getOperatingMode();
            modelUpdated = true;
        }


        // The super call sits left of || so it always runs; written the other way round, a true
        // modelUpdated would skip the base class update.
        modelUpdated = super.updateModel(updatedServiceProfile) || modelUpdated;

        // The change notification, and the log of toString when logging is on, happen only when
        // some field differed.
        if (modelUpdated) {
            if (ENABLE_LOGS) { FPLogger.w(TAG, "%s", toString()); }
            this.modelUpdated();
        }

        return modelUpdated;
    }

    @Override
    public void determineSmartMessages(FPSeahorseServiceProfile updatedServiceProfile) {
        // The base class raises its own messages first; the map here adds only the sleep message.
        super.determineSmartMessages(updatedServiceProfile);
        HashMap<FPUIConstants.ISMART_MESSAGE, Boolean> smartMessageMap = new HashMap<>();

        // GOING_TO_SLEEP is reported only while the mobile device is connected, but the return to
        // AWAKE is reported whether connected or not.
        boolean connected = updatedServiceProfile.getMobileDeviceConnStatus() == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED;
        FPBLEPeripheralConstants.SLEEP_STATE newSleepState = updatedServiceProfile.getSleepState();

        // Fires only on a transition, since obSleepState still holds the old value at this point.
        // Example: a change from AWAKE to GOING_TO_SLEEP while connected puts the message with
        // false; a later change back to AWAKE puts it with true. Any other new state adds nothing.
        if (newSleepState != obSleepState) {
            if (newSleepState == FPBLEPeripheralConstants.SLEEP_STATE.GOING_TO_SLEEP && connected) {
                smartMessageMap.put(com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.GOING_TO_SLEEP, false);
            } else if (newSleepState == FPBLEPeripheralConstants.SLEEP_STATE.AWAKE) {
                smartMessageMap.put(com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.GOING_TO_SLEEP, true);
            }
        }

        // Runs even with an empty map, for example when the sleep state did not change.
        checkForNotification(smartMessageMap);
    }

    @Override
    public void sendPresetsForModel(FPSeahorseModel preset) {
        // Sends the full operating state built from the preset, not from this model. A preset
        // stored by savePreset has play mode ACTIVE, the live sound, playlist and LED modes off,
        // and the saved modes in the previous fields.
        sendRequestToPeripheral(getStateForMcu(preset));
    }

    @Override
    public Type getType() {
        // The anonymous TypeToken subclass keeps the generic type at runtime for Gson.
        return new TypeToken<FPSeahorseModel>(){}.getType();
    }

    @Override
    public Type getTypeForHashMap() {
        // Same technique for a map of presets keyed by a string.
        return new TypeToken<HashMap<String, FPSeahorseModel>>(){}.getType();
    }

    @Override
    public void savePreset(String key, FPSeahorseModel model) {
        // A null model or key saves nothing.
        if ((model != null) && (key != null)) {
            // For every key except the pause key, the given model is changed in place before
            // saving. Example: sound HARP_2, the custom playlist and RAINBOW lights are saved as
            // sound OFF, no playlist and LED OFF, with HARP_2, the custom playlist and RAINBOW
            // kept in the previous fields and play mode set to ACTIVE.
            if (!key.equals(PRESETS_PAUSE_KEY)) {
                model.obPlayMode = FPLampSootherModel.PLAY_MODE.ACTIVE;
                model.obPreviousSoundMode = model.obSoundMode;
                model.obSoundMode = SOUND_MODE_SEAHORSE.OFF;
                model.obPreviousActivePlaylistState = model.obActivePlaylistState;
                model.obActivePlaylistState = SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_NO_PLAYLIST_ACTIVE;
                model.obPreviousLedProjectionMode = model.obLedProjectionMode;
                model.obLedProjectionMode = LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_OFF;
            }

            super.savePreset(key, model);
        }
    }

    @Override
    public FPSeahorseModel getPausedPreset() {
        // Always returns null.
        return null;
    }

    @Override
    public boolean isPresetActiveForModel(FPSeahorseModel preset) {
        // This compares this model's live values with the preset's previous fields, which
        // savePreset filled. The sound check passes when the sound mode matches or when a playlist
        // is active. The playlist state is still required to match further down.
        boolean soundModeActive = this.obSoundMode == preset.obPreviousSoundMode || this.obActivePlaylistState != SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_NO_PLAYLIST_ACTIVE;
        if (!soundModeActive) return false;

        // The LED mode is checked against the preset's previous field for the same reason as the
        // sound mode, while brightness and speed are compared with the preset's live fields,
        // because savePreset leaves those unchanged.
        if (this.obLedProjectionMode != preset.obPreviousLedProjectionMode) return false;
        if (this.obLedProjectionBrightness != preset.obLedProjectionBrightness) return false;
        if (this.obLedProjectionSpeed != preset.obLedProjectionSpeed) return false;

        // If either list is null the color check is skipped rather than failed; otherwise only
        // indexes 0 to 2 are compared.
        if ((this.obLedProjectionCustomColorSequence != null) && (preset.obLedProjectionCustomColorSequence != null)) {
            for (int ledSequenceCount = 0; ledSequenceCount < NUM_OF_LED_CUSTOM_COLOR_SEQ; ledSequenceCount++) {
                if (this.obLedProjectionCustomColorSequence.get(ledSequenceCount) != preset.obLedProjectionCustomColorSequence.get(ledSequenceCount)) {
                    return false;
                }
            }
        }

        if (this.obActivePlaylistState != preset.obPreviousActivePlaylistState) return false;
        // The pause flag is compared with the preset's own field, since savePreset leaves it
        // unchanged.
        if (this.obActivePlayListIsPaused != preset.obActivePlayListIsPaused) return false;

        // Only when every check here matches does the base class decide the rest.
        return super.isPresetActiveForModel(preset);
    }

    private byte[] getStateForMcu(FPSeahorseModel serviceProfile) {
        // Every message built here starts with change code 0x0C and carries the whole state in one
        // request.
        FPCommandPackager fpCommandPackager = new FPCommandPackager(CLIENT_SEAHORSE_CHANGE.OPERATING_STATE_CHANGE.getValue());

        // Reads the passed model's fields, not this model's. A null enum field, or a color list
        // shorter than three, throws when its value is read.
        FPLampSootherModel.PLAY_MODE playMode = serviceProfile.obPlayMode;
        SOUND_MODE_SEAHORSE soundModeSeahorse = serviceProfile.obSoundMode;
        // obVolumeLevel and obSoundTimerSetting are not declared in this class and come from a
        // superclass.
        FPBLEConstants.VOLUME volume = serviceProfile.obVolumeLevel;
        LED_LIGHT_MODE_SEQUENCE_MODE ledProjectionMode = serviceProfile.obLedProjectionMode;
        FPLampSootherModel.BRIGHTNESS brightness = serviceProfile.obLedProjectionBrightness;
        FPLampSootherModel.PROJECTION_SPEED projectionSpeed = serviceProfile.obLedProjectionSpeed;
        List<CUSTOM_COLOR> customColorSequence = serviceProfile.obLedProjectionCustomColorSequence;
        FPSmartModel.TIMER_SETTING timerSetting = serviceProfile.obSoundTimerSetting;
        SOUND_MODE_ACTIVE_PLAYLIST_STATE playlistState = serviceProfile.obActivePlaylistState;
        boolean activePlaylistIsPaused = serviceProfile.obActivePlayListIsPaused;
        boolean previousValuesSupported = serviceProfile.obPreviousValuesSupported;
        SOUND_MODE_SEAHORSE previousSoundModeSeahorse = serviceProfile.obPreviousSoundMode;
        SOUND_MODE_ACTIVE_PLAYLIST_STATE previousPlaylistState = serviceProfile.obPreviousActivePlaylistState;
        LED_LIGHT_MODE_SEQUENCE_MODE previousLedProjectionMode = serviceProfile.obPreviousLedProjectionMode;

        // The append order is the message layout and must stay in step with the peripheral. The
        // widths add up to 1+5+4+3+4+2+4+4+4+4+3+1+1+5+3+3 = 51 bits after the change code. The
        // previous sound, playlist and LED modes go last, after the flag that says whether
        // previous values are supported.
        fpCommandPackager.appendBits(playMode.getValue(), PLAY_MODE_LEN_IN_BITS)
                .appendBits(soundModeSeahorse.getValue(), AUDIO_MODE_LEN_IN_BITS)
                .appendBits(volume.getValue(), AUDIO_VOLUME_LEN_IN_BITS)
                .appendBits(ledProjectionMode.getValue(), LED_LIGHT_MODE_LEN_IN_BITS)
                .appendBits(brightness.getValue(), LED_LIGHT_BRIGHTNESS_LEN_IN_BITS)
                .appendBits(projectionSpeed.getValue(), LED_LIGHT_TIME_DURATION_LEN_IN_BITS)
                .appendBits(customColorSequence.get(0).getValue(), LED_LIGHT_CUSTOM_SEQUENCE_LEN_IN_BITS)
                .appendBits(customColorSequence.get(1).getValue(), LED_LIGHT_CUSTOM_SEQUENCE_LEN_IN_BITS)
                .appendBits(customColorSequence.get(2).getValue(), LED_LIGHT_CUSTOM_SEQUENCE_LEN_IN_BITS)
                .appendBits(timerSetting.getValue(), AUDIO_TIMER_LEN_IN_BITS)
                .appendBits(playlistState.getValue(), AUDIO_PLAYLIST_STATE_LEN_IN_BITS)
                .appendBits(activePlaylistIsPaused, AUDIO_PLAYLIST_PAUSED_STATE_LEN_IN_BITS)
                .appendBits(previousValuesSupported, PREVIOUS_VALUE_SUPPORTED_LEN_IN_BITS)
                .appendBits(previousSoundModeSeahorse.getValue(), AUDIO_MODE_LEN_IN_BITS)
                .appendBits(previousPlaylistState.getValue(), AUDIO_PLAYLIST_STATE_LEN_IN_BITS)
                .appendBits(previousLedProjectionMode.getValue(), LED_LIGHT_MODE_LEN_IN_BITS);
        return fpCommandPackager.getCommandData();
    }

    @Override
    public byte[] getMovementTimerRequest(FPSmartModel.TIMER_SETTING seahorseTimerValue) {
        // Always returns null instead of a movement timer message.
        return null;
    }

    @Override
    public boolean supportsPowerSaving() {
        return true;
    }

    @Override
    protected int getBleUuidPostfix() {
        return 0x57;
    }

    @Override
    protected float getBatteryOffset() {
        return 109.000F;
    }

    @Override
    protected float getBatterySlope() {
        return 1.111F;
    }

    @Override
    public void checkActiveFeaturesAfterModelUpdate(boolean seahorse) {
        // Ignores its argument and passes whether the current play mode is ACTIVE.
        super.checkActiveFeaturesAfterModelUpdate(obPlayMode == FPLampSootherModel.PLAY_MODE.ACTIVE);
    }

    public boolean sendPlayModeRequest(FPLampSootherModel.PLAY_MODE playMode) {
        // Each single-value send puts the change code and one value into prepareData and returns
        // the result of sendRequestToPeripheral. None of these sends changes the local fields;
        // those change only through updateModel.
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_SEAHORSE_CHANGE.PLAY_MODE_CHANGE.getValue(), playMode.getValue()));
    }

    public boolean sendSoundModeRequest(SOUND_MODE_SEAHORSE soundMode) {
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_SEAHORSE_CHANGE.SOUND_MODE_CHANGE.getValue(), soundMode.getValue()));
    }

    public boolean sendLedProjectionModeRequest(LED_LIGHT_MODE_SEQUENCE_MODE ledProjectionMode) {
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_SEAHORSE_CHANGE.LED_LIGHT_MODE_CHANGE.getValue(), ledProjectionMode.getValue()));
    }

    public boolean sendLedProjectionBrightnessRequest(FPLampSootherModel.BRIGHTNESS ledProjectionBrightness) {
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_SEAHORSE_CHANGE.LED_LIGHT_BRIGHTNESS_CHANGE.getValue(), ledProjectionBrightness.getValue()));
    }

    public boolean sendLedProjectionSpeedRequest(FPLampSootherModel.PROJECTION_SPEED projectionSpeed) {
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_SEAHORSE_CHANGE.LED_TIME_DURATION_CHANGE.getValue(), projectionSpeed.getValue()));
    }

    /**
     * Set the custom color sequence for all 3 colors.
     */
    public boolean setLedProjectionCustomLedColors(CUSTOM_COLOR color1, CUSTOM_COLOR color2, CUSTOM_COLOR color3) {
        // Only the internal list is changed. The live list keeps the device's colors until
        // updateModel reports them, and updateModel overwrites an internal entry only when the
        // matching live entry changes.
        obLedProjectionCustomColorSequenceInternal.set(0, color1);
        obLedProjectionCustomColorSequenceInternal.set(1, color2);
        obLedProjectionCustomColorSequenceInternal.set(2, color3);
        FPCommandPackager fpCommandPackager = new FPCommandPackager(CLIENT_SEAHORSE_CHANGE.LED_LIGHT_CUSTOM_SEQUENCE_CHANGE.getValue());

        // Three 4-bit colors make 12 bits after change code 0x08, in slot order.
        for (CUSTOM_COLOR curColor : obLedProjectionCustomColorSequenceInternal) {
            fpCommandPackager.appendBits(curColor.getValue(), LED_LIGHT_CUSTOM_SEQUENCE_LEN_IN_BITS);
        }

        return sendRequestToPeripheral(fpCommandPackager.getCommandData());
    }

    /**
     * Send a custom color sequence made of the current second and third colors followed by the given color.
     * Colors that are OFF are replaced by the given color.
     */
    public boolean setLedProjectionCustomLedColor(CUSTOM_COLOR color1) {
        // Reads the internal list without changing it, so repeated calls with no device update in
        // between start from the same colors. Example: with internal RED, OFF, BLUE and color1
        // GREEN, the message is GREEN, BLUE, GREEN, and RED drops out.
        List<CUSTOM_COLOR> curCustomColorSequence = obLedProjectionCustomColorSequenceInternal;
        FPCommandPackager fpCommandPackager = new FPCommandPackager(CLIENT_SEAHORSE_CHANGE.LED_LIGHT_CUSTOM_SEQUENCE_CHANGE.getValue());

        for (int i = 1; i < NUM_OF_LED_CUSTOM_COLOR_SEQ; i++) {
            CUSTOM_COLOR curColor = curCustomColorSequence.get(i);
            if (curColor == CUSTOM_COLOR.OFF) {
                curColor = color1;
            }

            fpCommandPackager.appendBits(curColor.getValue(), LED_LIGHT_CUSTOM_SEQUENCE_LEN_IN_BITS);
        }

        // The given color always fills the last slot.
        fpCommandPackager.appendBits(color1.getValue(), LED_LIGHT_CUSTOM_SEQUENCE_LEN_IN_BITS);

        return sendRequestToPeripheral(fpCommandPackager.getCommandData());
    }

    /**
     * ONLY a single soundmode/song and index should be provided for the playlist update.
     * If multiple soundMode/songs and indexes are provided for the playlist update, then the <code>sendPlaylistUpdateRequest</code>
     * with <code>List<FPSeahorsePlaylistSong> playlist</code> should be used instead.
     */
    public boolean sendPlaylistUpdateRequest(FPSeahorsePlaylistSong song, int index) {
        // Only indexes 0 to 14 are accepted; any other index logs and returns false without
        // sending.
        if (index >= 0 && index < NUM_OF_SONGS_IN_PLAYLIST) {
            // A shallow copy: reordering stays local to this method, while the song objects are
            // shared with the model's list.
            List<FPSeahorsePlaylistSong> updatedPlaylist = new ArrayList<>(this.obCustomSongPlaylistSelectionList);
            int curIndex = PLAYLIST_SONG_INDEX_UNKNOWN;

            // Finds the first slot with the same sound mode. FPSeahorsePlaylistSong does not
            // override equals, so indexOf matches this same object and returns the loop's
            // position.
            for (FPSeahorsePlaylistSong curPlaylistSong : updatedPlaylist) {
                if (curPlaylistSong.getSoundMode() == song.getSoundMode()) {
                    curIndex = updatedPlaylist.indexOf(curPlaylistSong);
                    break;
                }
            }

            // The song's sound mode is not in the current playlist.
            if (curIndex == PLAYLIST_SONG_INDEX_UNKNOWN) {
                FPLogger.e(TAG, "FPSeahorseModel - Could not send playlist update because song was not found %s" , String.valueOf(song.getSoundMode()));
                return false;
            } else if (index == curIndex) {
                // Same slot: the entry is replaced, which can change only its enabled flag.
                updatedPlaylist.set(index, song);
            } else {
                // Different slot: the song moves and the entries in between shift by one. Example:
                // moving from 3 to 0 removes slot 3, then inserting at 0 pushes the old slots 0 to
                // 2 to 1 to 3, and the size stays 15.
                updatedPlaylist.remove(curIndex);
                updatedPlaylist.add(index, song);
            }

            // The full 15-slot list is sent, so the device receives every slot even for a one-song
            // change.
            return sendPlaylistUpdateRequest(updatedPlaylist);
        } else {
            FPLogger.e(TAG, "FPSeahorseModel - Could not send playlist update because song is out of bounds %d", index);
            return false;
        }
    }

    /**
     * Send a request to update the custom playlist with multiple songs at their provided indexes.
     * Note, songs in the playlist should not be duplicated.
     */
    public boolean sendPlaylistUpdateRequest(List<FPSeahorsePlaylistSong> playlist) {
        // A null list, any size other than 15, or a repeated sound mode returns false and sends
        // nothing.
        if (playlist == null || playlist.size() != NUM_OF_SONGS_IN_PLAYLIST || containsDuplicatedSongs(playlist)) {
            return false;
        }

        FPCommandPackager fpCommandPackager = new FPCommandPackager(CLIENT_SEAHORSE_CHANGE.SOUND_CUSTOM_PLAYLIST_SELECTION_LIST_CHANGE.getValue());

        // Each song takes 5 bits, the enabled flag followed by a 4-bit sound mode, so 15 songs
        // make 75 bits after change code 0x04.
        for (FPSeahorsePlaylistSong song : playlist) {
            fpCommandPackager.appendBits(song.isSongEnabled(), CUSTOM_PLAYLIST_SONG_ENABLED_LEN_IN_BITS)
                    .appendBits(song.getSoundMode().getValue(), CUSTOM_PLAYLIST_SONG_SOUND_MODE_LEN_IN_BITS);
        }

        return sendRequestToPeripheral(fpCommandPackager.getCommandData());
    }

    /**
     * Compares sound modes only and ignores the enabled flag, so two HARP_1 entries count as
     * duplicates even when one of them is disabled.
     */
    private boolean containsDuplicatedSongs(List<FPSeahorsePlaylistSong> playlist) {
        for (FPSeahorsePlaylistSong song : playlist) {
            int index = playlist.indexOf(song);

            // Checking only the later entries tests each pair once; 15 entries take at most
            // 14+13+...+1 = 105 comparisons.
            for (int i = index + 1; i < playlist.size(); i++) {
                // indexOf matches by identity here, so if the same object appears twice both loop
                // passes start at its first slot, and the later copy is still found.
                SOUND_MODE_SEAHORSE curSoundMode = song.getSoundMode();
                if (curSoundMode == playlist.get(i).getSoundMode()) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean sendActivePlaylistStateChange(SOUND_MODE_ACTIVE_PLAYLIST_STATE playlistTypeState) {
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_SEAHORSE_CHANGE.SOUND_MODE_ACTIVE_PLAYLIST_STATE_CHANGE.getValue(), playlistTypeState.getValue()));
    }

    public boolean sendPlaylistControlChange(SOUND_MODE_PLAYLIST_CONTROL playlistControl) {
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_SEAHORSE_CHANGE.SOUND_MODE_PLAYLIST_CONTROL_CHANGE.getValue(), playlistControl.getValue()));
    }

    public void sendSleepTimerRequest(FPBLEPeripheralConstants.SLEEP_TIMER sleepTimerValue) {
        // Uses a mobile control change code rather than a Seahorse one, and discards the send
        // result.
        sendRequestToPeripheral(FPUtilities.prepareData(FPMobileModel.CLIENT_MOBILE_CONTROL_CHANGE.SLEEP_TIMER_CHANGE.getValue(), sleepTimerValue.getValue()));
    }


    private boolean sendStateToMcu(FPSeahorseModel serviceProfile) {
        // A null model logs an error and returns false before getStateForMcu would fail on it.
        if (serviceProfile == null) {
            FPLogger.e(TAG, "failed to send sendStateToMcu because model is null");
            return false;
        }

        return sendRequestToPeripheral(getStateForMcu(serviceProfile));
    }

    public boolean requestPlaylist() {
        byte commandType = 0x0F;
        // A one-byte request that goes through sendInfrastructureRequestToPeripheral rather than
        // sendRequestToPeripheral.
        return sendInfrastructureRequestToPeripheral(new byte[]{(byte)commandType});
    }

    public boolean sendResetAllSettingsRequest() {
        boolean requestSent = false;
        // A temporary model that only holds values for getStateForMcu; both requests are sent
        // through this model.
        FPSeahorseModel defaultSeahorseModel = new FPSeahorseModel("", "", 0);
        // setDefaults must come first: the set calls on the color list below need the three
        // entries it creates.
        defaultSeahorseModel.setDefaults();

        // Override the defaults
        defaultSeahorseModel.obPlayMode = FPLampSootherModel.PLAY_MODE.PAUSED;
        defaultSeahorseModel.obSoundMode = SOUND_MODE_SEAHORSE.OFF;
        // The previous fields get concrete values (HARP_1, RAINBOW, the custom playlist) while the
        // live sound, LED and playlist stay off.
        defaultSeahorseModel.obPreviousSoundMode = SOUND_MODE_SEAHORSE.HARP_1;
        defaultSeahorseModel.obLedProjectionMode = LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_OFF;
        defaultSeahorseModel.obPreviousLedProjectionMode = LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_RAINBOW;
        defaultSeahorseModel.obLedProjectionBrightness = FPLampSootherModel.BRIGHTNESS.LEVEL_7;
        defaultSeahorseModel.obLedProjectionSpeed = FPLampSootherModel.PROJECTION_SPEED.MEDIUM;
        defaultSeahorseModel.obLedProjectionCustomColorSequence.set(0, CUSTOM_COLOR.OFF);
        defaultSeahorseModel.obLedProjectionCustomColorSequence.set(1, CUSTOM_COLOR.OFF);
        defaultSeahorseModel.obLedProjectionCustomColorSequence.set(2, CUSTOM_COLOR.OFF);
        defaultSeahorseModel.obActivePlaylistState = SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_NO_PLAYLIST_ACTIVE;
        defaultSeahorseModel.obPreviousActivePlaylistState = SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_CUSTOM_PLAYLIST_ACTIVE;
        defaultSeahorseModel.obActivePlayListIsPaused = false;
        defaultSeahorseModel.obSoundTimerSetting = FPSmartModel.TIMER_SETTING.TIMER_VALUE_10_MIN;
        defaultSeahorseModel.obVolumeLevel = FPBLEConstants.VOLUME.LEVEL_7;

        // If this state request is not accepted, the method returns false and the playlist is
        // never sent.
        requestSent = sendRequestToPeripheral(getStateForMcu(defaultSeahorseModel));

        // If the state reset was successful, we can now reset the playlist
        if (requestSent) {
            List<FPSeahorsePlaylistSong> seahorsePlaylistSongs = new ArrayList<>(NUM_OF_SONGS_IN_PLAYLIST);
            for (int songCount = 0; songCount < NUM_OF_SONGS_IN_PLAYLIST; songCount++) {
                // get(songCount + 1) gives values 1 to 15, HARP_1 through QUARTER_NOTE_5 in order,
                // all enabled, so the list has 15 distinct modes and passes the duplicate check.
                SOUND_MODE_SEAHORSE soundModeSeahorse = SOUND_MODE_SEAHORSE.get(songCount + 1);
                seahorsePlaylistSongs.add(new FPSeahorsePlaylistSong(true, soundModeSeahorse));
            }

            defaultSeahorseModel.obCustomSongPlaylistSelectionList = seahorsePlaylistSongs;
            requestSent = sendPlaylistUpdateRequest(defaultSeahorseModel.obCustomSongPlaylistSelectionList);
        }

        // Returns the playlist send result when the state send succeeded, and false otherwise.
        return requestSent;
    }

    public static String getSongName(SOUND_MODE_SEAHORSE soundType) {
        String songName = "----";

        // Only HARP_1 through QUARTER_NOTE_5 have names; null or any other mode keeps the
        // placeholder.
        if (soundType != null && soundType.ordinal() >= SOUND_MODE_SEAHORSE.HARP_1.ordinal() && soundType.ordinal() <= SOUND_MODE_SEAHORSE.QUARTER_NOTE_5.ordinal()) {
            // Example: MOON_1 has ordinal 6 and HARP_1 has ordinal 1, so index 5 picks the sixth
            // name.
            String key = SEAHORSE_SONG_NAMES[soundType.ordinal() - SOUND_MODE_SEAHORSE.HARP_1.ordinal()];
            int stringId = FPUtilities.getStringId(key);

            // A resource id of 0 or less means the name was not found, and the placeholder is
            // kept.
            if (stringId > 0) {
                songName = FPApiApplication.instance().getString(stringId);
            }
        }

        return songName;
    }

    @Override
    public String toString() {
        // Leaves out the previous fields and the operating mode; updateModel logs this text when
        // logging is on.
        return "Seahorse :"
                + "\nPlay Mode: " + obPlayMode
                + "\n\n"
                + "\nSound Mode: " + obSoundMode
                + "\n\n"
                + "\nLED Projection Mode: " + obLedProjectionMode
                + "\nLED Projection Brightness: " + obLedProjectionBrightness
                + "\nLED Projection Speed: " + obLedProjectionSpeed
                + "\nLED Projection Custom Color Seq.: " + obLedProjectionCustomColorSequence
                + "\n\n"
                + "\nActive Playlist State: " + obActivePlaylistState
                + "\nActive Playlist Is Paused: " + obActivePlayListIsPaused
                + "\n\n"
                + "\nCustom Song Playlist Selection List: " + obCustomSongPlaylistSelectionList
                + "\nSleep Timer : " + obSleepTimer
                + "\nSleep State : " + obSleepState
                + "\n" + super.toString();
    }

    public enum OPERATING_MODE {
        OFF((byte) 0x0),
        TRY_ME((byte) 0x01),
        LOW((byte) 0x02),
        HIGH((byte) 0x03);

        private byte obOperatingMode;

        OPERATING_MODE(byte operatingMode) {
            this.obOperatingMode = operatingMode;
        }

        /**
         * Maps each wire value to its constant; SparseArray.get returns null for a value with no
         * constant, so callers decoding device values must handle null.
         */
        private static final SparseArray<OPERATING_MODE> obLookup = new SparseArray<>(OPERATING_MODE.values().length);

        public static OPERATING_MODE get(int id) {
            return obLookup.get(id);
        }

        static {
            // Works because enum constants and obLookup initialize in textual order, before this
            // block runs; the same pattern holds in every enum below.
            for (OPERATING_MODE pmt : OPERATING_MODE.values()) {
                obLookup.append(pmt.getValue(), pmt);
            }
        }

        public final byte getValue() {
            return obOperatingMode;
        }
    }


    /**
     * Values 0 to 8 travel in 4-bit fields. An OFF slot is replaced by
     * setLedProjectionCustomLedColor before sending.
     */
    public enum CUSTOM_COLOR {
        OFF((byte) 0x0),
        RED((byte) 0x01),
        ORANGE((byte) 0x02),
        YELLOW((byte) 0x03),
        GREEN((byte) 0x04),
        BLUE((byte) 0x05),
        PURPLE((byte) 0x06),
        WHITE((byte) 0x07),
        PINK((byte) 0x08);

        private byte obCustomColor;

        CUSTOM_COLOR(byte customColor) {
            this.obCustomColor = customColor;
        }

        private static final SparseArray<CUSTOM_COLOR> obLookup = new SparseArray<>(CUSTOM_COLOR.values().length);

        public static CUSTOM_COLOR get(int id) {
            return obLookup.get(id);
        }

        static {
            for (CUSTOM_COLOR pmt : CUSTOM_COLOR.values()) {
                obLookup.append(pmt.getValue(), pmt);
            }
        }

        public final byte getValue() {
            return obCustomColor;
        }
    }

    /**
     * Values 0 to 5 fill 3-bit fields, both for the live LED mode and for the previous one.
     */
    public enum LED_LIGHT_MODE_SEQUENCE_MODE {
        LED_LIGHT_MODE_SEQUENCE_OFF(0x00),
        LED_LIGHT_MODE_SEQUENCE_RAINBOW(0x01),
        LED_LIGHT_MODE_SEQUENCE_COOL_COLORS(0x02),
        LED_LIGHT_MODE_SEQUENCE_WARM_COLORS(0x03),
        LED_LIGHT_MODE_SEQUENCE_AUTUMN_COLORS(0x04),
        LED_LIGHT_MODE_SEQUENCE_CUSTOM_SEQUENCE_COLORS(0x05);

        private int obLedLightModeSequence;

        LED_LIGHT_MODE_SEQUENCE_MODE(int ledLightModeSequence) {
            this.obLedLightModeSequence = ledLightModeSequence;
        }

        private static final SparseArray<LED_LIGHT_MODE_SEQUENCE_MODE> obLookup = new SparseArray<>(LED_LIGHT_MODE_SEQUENCE_MODE.values().length);

        public static LED_LIGHT_MODE_SEQUENCE_MODE get(int id) {
            return obLookup.get(id);
        }

        static {
            for (LED_LIGHT_MODE_SEQUENCE_MODE pmt : LED_LIGHT_MODE_SEQUENCE_MODE.values()) {
                obLookup.append(pmt.getValue(), pmt);
            }
        }

        public final int getValue() {
            return obLedLightModeSequence;
        }
    }

    /**
     * Used only as commands through sendPlaylistControlChange; the model keeps no field of this
     * type.
     */
    public enum SOUND_MODE_PLAYLIST_CONTROL {
        PLAYLIST_CONTROL_PREVIOUS_SONG(0x00),
        PLAYLIST_CONTROL_NEXT_SONG(0x01),
        PLAYLIST_CONTROL_PAUSE_SONG(0x02),
        PLAYLIST_CONTROL_RESUME_SONG(0x03);

        private int obSoundMode;

        SOUND_MODE_PLAYLIST_CONTROL(int soundMode) {
            this.obSoundMode = soundMode;
        }

        private static final SparseArray<SOUND_MODE_PLAYLIST_CONTROL> obLookup = new SparseArray<>(SOUND_MODE_PLAYLIST_CONTROL.values().length);

        public static SOUND_MODE_PLAYLIST_CONTROL get(int id) {
            return obLookup.get(id);
        }

        static {
            for (SOUND_MODE_PLAYLIST_CONTROL pmt : SOUND_MODE_PLAYLIST_CONTROL.values()) {
                obLookup.append(pmt.getValue(), pmt);
            }
        }

        public final int getValue() {
            return obSoundMode;
        }
    }

    /**
     * Values 0 to 4. Any state other than PLAYLIST_NO_PLAYLIST_ACTIVE makes the sound check in
     * isPresetActiveForModel pass.
     */
    public enum SOUND_MODE_ACTIVE_PLAYLIST_STATE {
        PLAYLIST_NO_PLAYLIST_ACTIVE(0x00),
        PLAYLIST_MOON_PLAYLIST_ACTIVE(0x01),
        PLAYLIST_HARP_PLAYLIST_ACTIVE(0x02),
        PLAYLIST_QUARTER_NOTE_PLAYLIST_ACTIVE(0x03),
        PLAYLIST_CUSTOM_PLAYLIST_ACTIVE(0x04);

        private int obSoundMode;

        SOUND_MODE_ACTIVE_PLAYLIST_STATE(int soundMode) {
            this.obSoundMode = soundMode;
        }

        private static final SparseArray<SOUND_MODE_ACTIVE_PLAYLIST_STATE> obLookup = new SparseArray<>(SOUND_MODE_ACTIVE_PLAYLIST_STATE.values().length);

        public static SOUND_MODE_ACTIVE_PLAYLIST_STATE get(int id) {
            return obLookup.get(id);
        }

        static {
            for (SOUND_MODE_ACTIVE_PLAYLIST_STATE pmt : SOUND_MODE_ACTIVE_PLAYLIST_STATE.values()) {
                obLookup.append(pmt.getValue(), pmt);
            }
        }

        public final int getValue() {
            return obSoundMode;
        }
    }

    /**
     * Wire values equal ordinals here, from OFF at 0 to FLOWER at 21. getSongName and setDefaults
     * select songs by ordinal, while sendResetAllSettingsRequest selects them by value.
     */
    public enum SOUND_MODE_SEAHORSE {
        OFF(0x00),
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
        OCEAN_WAVES(0x10),
        RAIN(0x11),
        SEAWEED(0x12),
        PINK_NOISE(0x13),
        BROWN_NOISE(0x14),
        FLOWER(0x15);

        private int obSoundMode;

        SOUND_MODE_SEAHORSE(int soundMode) {
            this.obSoundMode = soundMode;
        }

        private static final SparseArray<SOUND_MODE_SEAHORSE> obLookup = new SparseArray<>(SOUND_MODE_SEAHORSE.values().length);

        public static SOUND_MODE_SEAHORSE get(int id) {
            return obLookup.get(id);
        }

        static {
            for (SOUND_MODE_SEAHORSE pmt : SOUND_MODE_SEAHORSE.values()) {
                obLookup.append(pmt.getValue(), pmt);
            }
        }

        public final int getValue() {
            return obSoundMode;
        }
    }

    /**
     * Codes that open each request built in this class; OPERATING_STATE_CHANGE starts the
     * full-state message, and the others start single-field changes.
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

        private int obChangeType;

        CLIENT_SEAHORSE_CHANGE(int changeType) {
            this.obChangeType = changeType;
        }

        private static final SparseArray<CLIENT_SEAHORSE_CHANGE> obLookup = new SparseArray<>(CLIENT_SEAHORSE_CHANGE.values().length);

        public static CLIENT_SEAHORSE_CHANGE get(int id) {
            return obLookup.get(id);
        }

        static {
            for (CLIENT_SEAHORSE_CHANGE pmt : CLIENT_SEAHORSE_CHANGE.values()) {
                obLookup.append(pmt.getValue(), pmt);
            }
        }

        public final int getValue() {
            return obChangeType;
        }
    }

    /**
     * One playlist slot. The sound mode is fixed at construction, while the enabled flag can
     * change. equals is not overridden, so list lookups match the same object.
     */
    public static class FPSeahorsePlaylistSong {
        private boolean obSongEnabled;
        private SOUND_MODE_SEAHORSE obSoundMode;

        public FPSeahorsePlaylistSong(boolean enabled, SOUND_MODE_SEAHORSE mode) {
            this.obSongEnabled = enabled;
            this.obSoundMode = mode;
        }

        public boolean isSongEnabled() {
            return obSongEnabled;
        }

        public void setSongEnabled(boolean obSongEnabled) {
            this.obSongEnabled = obSongEnabled;
        }

        public SOUND_MODE_SEAHORSE getSoundMode() {
            return obSoundMode;
        }

        @Override
        public String toString() {
            // Used when updateModel logs the playlist through toString.
            return String.format("{SoundMode: %s - Enabled: %b}", obSoundMode, obSongEnabled);
        }
    }
}
