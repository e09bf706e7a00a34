/*
 * Keeps the app-side state of a lamp soother BLE peripheral and converts between that state and
 * the command bytes sent to the device. Incoming status arrives as a service profile passed to
 * updateModel. A scheduled MCU snapshot is diverted into a saved preset through
 * processScheduledMcuState. Any other profile first goes through determineSmartMessages, which
 * compares it with the still-unchanged fields, and then each differing value is copied in.
 * Outgoing changes go through the send methods, which pair one value with a
 * CLIENT_LAMP_SOOTHER_CHANGE code, or through FPCommandPackager bit layouts for the full operating
 * state, schedule state, custom color sequence and clock sync. Getters substitute defaults for
 * null fields and report most modes as off while the play mode is PAUSED, and the nested enums map
 * wire values back to constants through SparseArray lookups.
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
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model for LampSoother
 */
public class FPLampSootherModel extends FPConnectBaseModel<FPLampSootherServiceProfile, FPLampSootherModel> {

    final private static String TAG = "FPLampSootherModel";
    final private static int    TRANSMISSION_MODE_LEN_IN_BITS                     = 2;
    final public static  int    SECONDS_IN_A_MINUTE                               = 60;
    final private static int    PREVIOUS_VALUE_SUPPORTED_LEN_IN_BITS              = 1;
    /**
     * Length of both custom color arrays. The loops in updateModel and the custom sequence senders
     * run over exactly this many slots, and setDefaults builds three-element array literals.
     * getOperatingStateForMcu appends slots 0, 1 and 2 explicitly, so changing this value also
     * means changing those places.
     */
    final public static  int    NUM_OF_UPPER_LED_CUSTOM_COLOR_SEQ                 = 3;
    /**
     * Field widths in bits for the packed frames built by getOperatingStateForMcu,
     * getScheduleStateForMcu, the custom color sequence sender and sendSynchronizeRtcRequest. The
     * fields are appended back to back, so each width must match the layout the device expects,
     * and changing one moves every later field in that frame.
     */
    final private static int    PLAY_MODE_LEN_IN_BITS                             = 1;
    final private static int    LIGHTS_EXPIRING_LEN_IN_BITS                       = 1;
    final private static int    AUDIO_VOLUME_LEN_IN_BITS                          = 4;
    final private static int    AUDIO_TIMER_LEN_IN_BITS                           = 4;
    final private static int    AUDIO_MODE_LEN_IN_BITS                            = 5;
    final private static int    UPPER_LED_MODE_LEN_IN_BITS                        = 3;
    final private static int    UPPER_LED_BRIGHTNESS_LEN_IN_BITS                  = 3;
    final private static int    UPPER_LED_TIME_DURATION_LEN_IN_BITS               = 2;
    final private static int    NIGHTLIGHT_MODE_LEN_IN_BITS                       = 1;
    final private static int    NIGHTLIGHT_BRIGHTNESS_LEN_IN_BITS                 = 3;
    final private static int    LIGHT_TIMER_LEN_IN_BITS                           = 4;
    final private static int    UPPER_LED_CUSTOM_SEQUENCE_LEN_IN_BITS             = 3;
    final private static int    AUDIO_CAPTIVATE_PLAYLIST_SELECTION_LEN_IN_BITS    = 5;
    final private static int    AUDIO_SOOTHE_PLAYLIST_SELECTION_LEN_IN_BITS       = 5;
    final private static int    AUDIO_EXPIRING_LEN_IN_BITS                        = 1;
    final private static int    SLEEP_STAGES_MODE_LEN_IN_BITS                     = 2;
    final private static int    CAPTIVATE_SLEEP_STAGE_TIMER_LEN_IN_BITS           = 4;
    final private static int    SOOTHE_SLEEP_STAGE_TIMER_LEN_IN_BITS              = 4;
    final private static int    SLEEP_SLEEP_STAGE_TIMER_LEN_IN_BITS               = 4;
    final private static int    SIDE_LED_MODE_LEN_IN_BITS                         = 2;
    final private static int    SIDE_LED_TIME_DURATION_LEN_IN_BITS                = 2;
    final private static int    SIDE_LED_BRIGHTNESS_LEN_IN_BITS                   = 4;
    /**
     * The weekday takes 3 bits, so values 0 to 7. The time of day takes 24 bits, whose maximum of
     * 16,777,215 covers a full day in tenths of a second (86,400 × 10 = 864,000).
     */
    final private static int    RTC_WEEKDAY_LEN_IN_BITS                           = 3;
    final private static int    RTC_SEC_SINCE_MIDNIGHT_LEN_IN_BITS                = 24;

    // The play mode of the device.
    @Expose
    private PLAY_MODE obPlayMode;
    /**
     * Only read when packing the operating state frame, where it takes one bit; setDefaults sets
     * it to false and updateModel does not copy it from the profile.
     */
    @Expose
    private boolean obPreviousValuesSupported;

    //The selected sound mode.
    @Expose
    private SOUND_MODE_LAMP_SOOTHER obSoundMode;
    /**
     * Filled by savePreset with the sound mode the preset was taken from, then sent in the
     * previous-value section of the operating state frame.
     */
    @Expose
    private SOUND_MODE_LAMP_SOOTHER obPreviousSoundMode;
    /**
     * Bit 0 stands for CAPTIVATE_1 and bit 4 for CAPTIVATE_5, as used by isSongInCaptivePlaylist
     * and sendCaptivatePlaylistSelectionRequest; 0x1F selects all five songs.
     */
    @Expose
    private int obCaptivePlaylistSelection; // 5 bit field, each bit corresponds to whether or not a song is captivate playlist or not
    /**
     * Bit 0 stands for SOOTHER_1 and bit 4 for SOOTHER_5, matching isSongInSoothePlaylist and
     * sendSoothePlaylistSelectionRequest; 0x1F selects all five songs.
     */
    @Expose
    private int obSoothePlaylistSelection; // 5 bit field, each bit corresponds to whether or not a song is soothe playlist or not

    //The selected 'animal projection' mode.
    @Expose
    private ANIMAL_PROJECTION_MODE obAnimalProjectionMode;
    @Expose
    private BRIGHTNESS             obAnimalProjectionBrightness;
    @Expose
    private PROJECTION_SPEED       obAnimalProjectionSpeed;
    /**
     * Copied from the profile in updateModel and overwritten by savePreset with the mode in effect
     * when a preset is stored; it is sent in the previous-value section of the operating state
     * frame.
     */
    @Expose
    private ANIMAL_PROJECTION_MODE obPreviousAnimalProjectionMode;

    //The selected 'star projection' mode.
    @Expose
    private STAR_PROJECTION_SEQUENCE_MODE   obStarProjectionSequenceMode;
    /**
     * Three-slot color list mirrored from device status in updateModel. The getter returns this
     * array itself, so writes through it change the model directly.
     */
    @Expose
    private STAR_PROJECTION_CUSTOM_COLOR [] obStarProjectionCustomColorSequence;
    /**
     * Working queue that sendStarProjectionCustomLedColorSequenceRequest shifts and edits in place
     * before sending. updateModel writes each new non-null reported color into it as well, which
     * keeps it in step with the reported sequence.
     */
    @Expose
    private STAR_PROJECTION_CUSTOM_COLOR [] obStarProjectionCustomColorSequenceInternal;
    @Expose
    private BRIGHTNESS                      obStarProjectionBrightness;
    @Expose
    private PROJECTION_SPEED                obStarProjectionSpeed;
    /**
     * Set from the profile in updateModel and by savePreset; sent with the upper LED mode width in
     * the previous-value section.
     */
    @Expose
    private STAR_PROJECTION_SEQUENCE_MODE   obPreviousStarProjectionSequenceMode;

    //The selected 'nightlight' mode.
    @Expose
    private NIGHTLIGHT_MODE obNightlightMode;
    /**
     * Holds the nightlight mode moved aside by savePreset or reported by the device; sent as one
     * bit in the previous-value section.
     */
    @Expose
    private NIGHTLIGHT_MODE obPreviousNightlightMode;
    /**
     * Packed into the 3-bit nightlight brightness field of both the operating state frame and the
     * schedule frame.
     */
    @Expose
    private BRIGHTNESS      obNightlightBrightness;

    //The selected 'sleep stages' mode.
    @Expose
    private SLEEP_STAGES_MODE obSleepStagesMode;
    /**
     * Moved in from obSleepStagesMode by savePreset and sent as the last 2-bit field of the
     * operating state frame.
     */
    @Expose
    private SLEEP_STAGES_MODE obPreviousSleepStagesMode;
    /**
     * The three stage timers are packed only into the schedule state frame, one per stage block,
     * never into the operating state frame.
     */
    @Expose
    private SLEEP_STAGE_TIMER obCaptiveSleepStageTimer;
    @Expose
    private SLEEP_STAGE_TIMER obSootheSleepStageTimer;
    @Expose
    private SLEEP_STAGE_TIMER obSleepSleepStageTimer;

    /**
     * Packed into the 4-bit light timer field; getLightsTimer falls back to 5 minutes when it is
     * null.
     */
    @Expose
    private FPSmartModel.TIMER_SETTING obLightsTimer;

    /**
     * Used to check if the device is LampSoother by checking the uuid postfix.
     *
     * @return - LampSoother uuid
     */
    @Override
    protected int getBleUuidPostfix() {
        return 85;
    }

    @Override
    public byte[] getMovementTimerRequest(FPSmartModel.TIMER_SETTING timerSetting) {
        return null;
    }

    public FPLampSootherModel(String in_uuid, String in_macAddress, int in_pairingStatus) {
        super(in_uuid, in_macAddress, in_pairingStatus, FPBLEConstants.CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER);
    }

    public FPLampSootherModel(JSONObject _jsonObject) throws JSONException {
        super(_jsonObject);
    }

    /**
     * Builds scratch models for getPausedPreset and processScheduledMcuState, with an empty uuid
     * and MAC and a PAIRING_REQUESTED status, so they carry no device identity.
     */
    private FPLampSootherModel() {
        this("", "", FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_REQUESTED.getValue());
    }

    /**
     * Puts this class's fields into an idle state before the base class resets its own. The play
     * mode becomes paused, every output is off, brightness is level 0 and projection speeds are
     * MEDIUM. Stage timers and the light timer become 5 minutes, and the color arrays start as
     * OFF. The playlist bitmasks are not touched here.
     */
    @Override
    public void setDefaults() {
        obPlayMode = PLAY_MODE.PAUSED;
        obPreviousValuesSupported = false;

        // Set sound mode to off
        obSoundMode = SOUND_MODE_LAMP_SOOTHER.OFF;
        obPreviousSoundMode = SOUND_MODE_LAMP_SOOTHER.OFF;

        // set animal projection to off
        obAnimalProjectionMode = ANIMAL_PROJECTION_MODE.ALL_LEDS_OFF;
        obAnimalProjectionBrightness = BRIGHTNESS.LEVEL_0;
        obAnimalProjectionSpeed = PROJECTION_SPEED.MEDIUM;
        obPreviousAnimalProjectionMode = ANIMAL_PROJECTION_MODE.ALL_LEDS_OFF;

        obStarProjectionSequenceMode = STAR_PROJECTION_SEQUENCE_MODE.OFF;
        obPreviousStarProjectionSequenceMode = STAR_PROJECTION_SEQUENCE_MODE.OFF;
        // Allocates two separate arrays, so the visible and internal color lists never share
        // storage and updateModel's two writes per slot stay independent.
        obStarProjectionCustomColorSequence = new STAR_PROJECTION_CUSTOM_COLOR [] {STAR_PROJECTION_CUSTOM_COLOR.OFF, STAR_PROJECTION_CUSTOM_COLOR.OFF, STAR_PROJECTION_CUSTOM_COLOR.OFF};
        obStarProjectionCustomColorSequenceInternal = new STAR_PROJECTION_CUSTOM_COLOR [] {STAR_PROJECTION_CUSTOM_COLOR.OFF, STAR_PROJECTION_CUSTOM_COLOR.OFF, STAR_PROJECTION_CUSTOM_COLOR.OFF};
        obStarProjectionBrightness = BRIGHTNESS.LEVEL_0;
        obStarProjectionSpeed = PROJECTION_SPEED.MEDIUM;

        // Turn off night light
        obNightlightMode = NIGHTLIGHT_MODE.OFF;
        obPreviousNightlightMode = NIGHTLIGHT_MODE.OFF;
        obNightlightBrightness = BRIGHTNESS.LEVEL_0;

        //The selected 'sleep stages' mode.
        obSleepStagesMode = SLEEP_STAGES_MODE.OFF;
        obPreviousSleepStagesMode = SLEEP_STAGES_MODE.OFF;
        obCaptiveSleepStageTimer = SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_5_MIN;
        obSootheSleepStageTimer = SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_5_MIN;
        obSleepSleepStageTimer = SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_5_MIN;

        // Lights timer
        obLightsTimer = FPSmartModel.TIMER_SETTING.TIMER_VALUE_5_MIN;
        super.setDefaults();
    }

    /**
     * A missing play mode reads as PAUSED here. The mode getters below test the raw field instead,
     * so they only force OFF when the field really holds PAUSED.
     */
    public PLAY_MODE getPlayMode() {
        return obPlayMode == null ? PLAY_MODE.PAUSED : obPlayMode;
    }

    /**
     * A null stage timer reads as 5 minutes, the same value setDefaults stores; the soothe and
     * sleep stage getters follow the same rule.
     */
    public SLEEP_STAGE_TIMER getCaptiveSleepStageTimer() {
        return obCaptiveSleepStageTimer == null ? SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_5_MIN : obCaptiveSleepStageTimer;
    }

    public NIGHTLIGHT_MODE getNightlightMode() {
        // Reports OFF while paused, whatever nightlight mode is stored; the stored mode itself
        // stays unchanged.
        return obNightlightMode == null || obPlayMode == PLAY_MODE.PAUSED ? NIGHTLIGHT_MODE.OFF : obNightlightMode;
    }

    public BRIGHTNESS getNightlightBrightness() {
        return obNightlightBrightness == null ? BRIGHTNESS.LEVEL_0 : obNightlightBrightness;
    }

    public BRIGHTNESS getAnimalProjectionBrightness() {
        return obAnimalProjectionBrightness == null ? BRIGHTNESS.LEVEL_0 : obAnimalProjectionBrightness;
    }

    public PROJECTION_SPEED getAnimalProjectionSpeed() {
        // A null speed reads as SHORT (value 0), whereas setDefaults stores MEDIUM; the star
        // projection speed getter behaves the same.
        return obAnimalProjectionSpeed == null ? PROJECTION_SPEED.SHORT : obAnimalProjectionSpeed;
    }

    public ANIMAL_PROJECTION_MODE getAnimalProjectionMode() {
        // Reports ALL_LEDS_OFF while paused or when no mode is stored, leaving the stored mode in
        // place.
        return obAnimalProjectionMode == null || obPlayMode == PLAY_MODE.PAUSED ? ANIMAL_PROJECTION_MODE.ALL_LEDS_OFF : obAnimalProjectionMode;
    }

    public SLEEP_STAGE_TIMER getSleepSleepStageTimer() {
        return obSleepSleepStageTimer == null ? SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_5_MIN : obSleepSleepStageTimer;
    }

    public SLEEP_STAGES_MODE getSleepStagesMode() {
        // Reports OFF while paused or when unset; the raw value is kept for the operating state
        // frame and savePreset.
        return obSleepStagesMode == null || obPlayMode == PLAY_MODE.PAUSED ? SLEEP_STAGES_MODE.OFF : obSleepStagesMode;
    }

    public SLEEP_STAGE_TIMER getSootheSleepStageTimer() {
        return obSootheSleepStageTimer == null ? SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_5_MIN : obSootheSleepStageTimer;
    }

    /**
     * Same as getSoundMode(false), so expiring modes come back unchanged.
     */
    public SOUND_MODE_LAMP_SOOTHER getSoundMode() {

        return getSoundMode(false);
    }

    /**
     * With _isAdjustmentMode true, an expiring sound mode is reported as its plain counterpart by
     * subtracting OFF_EXPIRING's value. For example, WIND_EXPIRING 0x26 minus 0x20 gives 6, which
     * is WIND. Otherwise the stored mode is returned as is, and OFF comes back while paused or
     * when nothing is stored.
     */
    public SOUND_MODE_LAMP_SOOTHER getSoundMode(boolean _isAdjustmentMode) {

        SOUND_MODE_LAMP_SOOTHER result;
        if (obSoundMode == null || obPlayMode == PLAY_MODE.PAUSED) {
            result = SOUND_MODE_LAMP_SOOTHER.OFF;
        } else {
            result = obSoundMode;
            // map an expiring sound mode back to its standard mode
            if (_isAdjustmentMode && obSoundMode.getValue() >= SOUND_MODE_LAMP_SOOTHER.OFF_EXPIRING.getValue()) {
                result = SOUND_MODE_LAMP_SOOTHER.get(obSoundMode.getValue() - SOUND_MODE_LAMP_SOOTHER.OFF_EXPIRING.getValue());
            }
        }
        return result;
    }

    public BRIGHTNESS getStarProjectionBrightness() {
        return obStarProjectionBrightness == null ? BRIGHTNESS.LEVEL_0 : obStarProjectionBrightness;
    }

    /**
     * Returns the model's own array rather than a copy; updateModel writes into it slot by slot.
     */
    public STAR_PROJECTION_CUSTOM_COLOR [] getStarProjectionCustomColorSequence() {
        return obStarProjectionCustomColorSequence;
    }

    public PROJECTION_SPEED getStarProjectionSpeed() {
        return obStarProjectionSpeed == null ? PROJECTION_SPEED.SHORT : obStarProjectionSpeed;
    }

    public STAR_PROJECTION_SEQUENCE_MODE getStarProjectionSequenceMode() {
        // OFF is reported while paused or when unset, keeping the stored sequence mode for later
        // frames.
        return obStarProjectionSequenceMode == null || obPlayMode == PLAY_MODE.PAUSED ? STAR_PROJECTION_SEQUENCE_MODE.OFF : obStarProjectionSequenceMode;
    }

    public int getCaptivePlaylistSelection() {
        return obCaptivePlaylistSelection;
    }

    public FPSmartModel.TIMER_SETTING getLightsTimer() {
        return obLightsTimer == null ? FPSmartModel.TIMER_SETTING.TIMER_VALUE_5_MIN : obLightsTimer;
    }

    public int getSoothePlaylistSelection() {
        return obSoothePlaylistSelection;
    }

    /**
     * Returns the raw field with no null fallback and no pause check, unlike the current-mode
     * getters; the previous star projection getter below works the same way.
     */
    public ANIMAL_PROJECTION_MODE getPreviousAnimalProjectionMode() {
        return obPreviousAnimalProjectionMode;
    }

    public STAR_PROJECTION_SEQUENCE_MODE getPreviousStarProjectionSequenceMode() {
        return obPreviousStarProjectionSequenceMode;
    }

    /**
     * Copies the values of the profile that differ into this model.
     *
     * @param _profile - Profile to be used for updating
     * @return true if the model changed
     */
    @Override
    public boolean updateModel(FPLampSootherServiceProfile _profile) {

        // Each field is compared by identity, which is value equality for enums and ints, and
        // overwritten when it differs. The flag gathers all changes so logging and modelUpdated
        // happen once at the end instead of once per field.
        boolean isModelUpdated = false;

        // A scheduled MCU snapshot is not live state; it is stored as a preset instead, and this
        // model reports no change.
        if (_profile.getTransmissionMode() == FPLampSootherServiceProfile.TRANSMISSION_MODE.SCHEDULED_MCU_STATE) {
            processScheduledMcuState(_profile);
            return false;
        }
        // Must run before any field is overwritten, because it compares the incoming profile with
        // the current values to detect expiring transitions.
        determineSmartMessages(_profile);
        if (obPlayMode != _profile.getPlayMode()) {
            obPlayMode = _profile.getPlayMode();
            isModelUpdated = true;
        }

        if (obSoundMode != _profile.getSoundMode()) {
            obSoundMode = _profile.getSoundMode();
            isModelUpdated = true;
        }

        if (obCaptivePlaylistSelection != _profile.getCaptivePlaylistSelection()) {
            obCaptivePlaylistSelection = _profile.getCaptivePlaylistSelection();
            isModelUpdated = true;
        }

        if (obSoothePlaylistSelection != _profile.getSoothePlaylistSelection()) {
            obSoothePlaylistSelection = _profile.getSoothePlaylistSelection();
            isModelUpdated = true;
        }

        if (obAnimalProjectionMode != _profile.getAnimalProjectionMode()) {
            obAnimalProjectionMode = _profile.getAnimalProjectionMode();
            isModelUpdated = true;
        }

        if (obPreviousAnimalProjectionMode != _profile.getPreviousAnimalProjectionMode()) {
            obPreviousAnimalProjectionMode = _profile.getPreviousAnimalProjectionMode();
            isModelUpdated = true;
        }

        if (obAnimalProjectionBrightness != _profile.getAnimalProjectionBrightness()) {
            obAnimalProjectionBrightness = _profile.getAnimalProjectionBrightness();
            isModelUpdated = true;
        }

        if (obAnimalProjectionSpeed != _profile.getAnimalProjectionSpeed()) {
            obAnimalProjectionSpeed = _profile.getAnimalProjectionSpeed();
            isModelUpdated = true;
        }

        if (obStarProjectionSequenceMode != _profile.getStarProjectionSequenceMode()) {
            obStarProjectionSequenceMode = _profile.getStarProjectionSequenceMode();
            isModelUpdated = true;
        }

        if (obPreviousStarProjectionSequenceMode != _profile.getPreviousStarProjectionSequenceMode()) {
            obPreviousStarProjectionSequenceMode = _profile.getPreviousStarProjectionSequenceMode();
            isModelUpdated = true;
        }

        // Colors are merged slot by slot, and a null slot in the profile keeps the stored color.
        // Both the visible array and the internal queue take each new color, so the next shift in
        // the queue sender starts from what the device reported. The profile's array must have at
        // least three entries for this indexing.
        STAR_PROJECTION_CUSTOM_COLOR [] newQ = _profile.getStarProjectionCustomColorSequence();

        for (int q=0; q < NUM_OF_UPPER_LED_CUSTOM_COLOR_SEQ; q++) {
            if (    obStarProjectionCustomColorSequence[q] != newQ[q] &&
                    newQ[q] != null) {

                obStarProjectionCustomColorSequence[q] = newQ[q];
                obStarProjectionCustomColorSequenceInternal[q] = newQ[q];
                isModelUpdated = true;
            }
        }

        if (obStarProjectionBrightness != _profile.getStarProjectionBrightness()) {
            obStarProjectionBrightness = _profile.getStarProjectionBrightness();
            isModelUpdated = true;
        }

        if (obStarProjectionSpeed != _profile.getStarProjectionSpeed()) {
            obStarProjectionSpeed = _profile.getStarProjectionSpeed();
            isModelUpdated = true;
        }

        if (obNightlightMode != _profile.getNightlightMode()) {
            obNightlightMode = _profile.getNightlightMode();
            isModelUpdated = true;
        }

        if (obNightlightBrightness != _profile.getNightlightBrightness()) {
            obNightlightBrightness = _profile.getNightlightBrightness();
            isModelUpdated = true;
        }

        if (obSleepStagesMode != _profile.getSleepStagesMode()) {
            obSleepStagesMode = _profile.getSleepStagesMode();
            isModelUpdated = true;
        }

        if (obCaptiveSleepStageTimer != _profile.getCaptiveSleepStageTimer()) {
            obCaptiveSleepStageTimer = _profile.getCaptiveSleepStageTimer();
            isModelUpdated = true;
        }

        if (obSootheSleepStageTimer != _profile.getSootheSleepStageTimer()) {
            obSootheSleepStageTimer = _profile.getSootheSleepStageTimer();
            isModelUpdated = true;
        }

        if (obSleepSleepStageTimer != _profile.getSleepSleepStageTimer()) {
            obSleepSleepStageTimer = _profile.getSleepSleepStageTimer();
            isModelUpdated = true;
        }

        if (obLightsTimer != _profile.getLightsTimer()) {
            obLightsTimer = _profile.getLightsTimer();
            isModelUpdated = true;
        }

        // The base class merges its own fields, and a change there also counts as an update of
        // this model.
        if (super.updateModel(_profile)) {
            isModelUpdated = true;
        }

        // Logging and modelUpdated run only when at least one field changed, so a repeated
        // identical status produces no update callback.
        if (isModelUpdated) {
            if (ENABLE_LOGS) {
                FPLogger.w(TAG, this.toString());
            }
            modelUpdated();
        }
        return isModelUpdated;
    }

    /**
     * The MCU may send its recorded state after a 'scheduled' action; store it locally as a preset.
     */
    private void processScheduledMcuState(FPLampSootherServiceProfile profile) {
        // Clearing the transmission mode keeps the scratch model's updateModel from recognising
        // the profile as scheduled again, which would send it straight back into this method. The
        // caller's profile is changed as well.
        profile.setTransmissionMode(null);
        // A separate scratch model receives the snapshot so this device's live fields stay as they
        // are.
        FPLampSootherModel lampSootherModel = new FPLampSootherModel();
        lampSootherModel.updateModel(profile);
        // The preset is saved through this model under the NEW_SCHEDULE_STATE_CHANGE key. Because
        // that is not the pause key, savePreset first moves the snapshot's modes into its previous
        // fields and sets the current ones to off.
        savePreset(CLIENT_LAMP_SOOTHER_CHANGE.NEW_SCHEDULE_STATE_CHANGE.toString(), lampSootherModel);
    }

    /**
     * Send a request on connection to update the mcu with the current rtc state for this mobile device.
     * The result of the request is disregarded.
     */
    @Override
    public void onConnect() {
        // The base connection handling runs first, then the clock sync frame is sent; its boolean
        // result is dropped.
        super.onConnect();

        this.sendSynchronizeRtcRequest();
    }

    /**
     * Determines which expiring-feature messages to show in the notification, based on what changed.
     *
     * @param _profile - newly received profile
     */
    @Override
    public void determineSmartMessages(FPLampSootherServiceProfile _profile) {

        // A message maps to false when its feature moves from a non-expiring mode to an active
        // expiring one, and to true when it moves the other way. checkForNotification receives the
        // map even when it is empty, and with at most four entries, one per feature.
        HashMap<FPUIConstants.ISMART_MESSAGE, Boolean> messageMap = new HashMap<>(4);

        // When the profile says the mobile device is not connected, an empty map is passed on
        // without looking at any mode.
        boolean isConnected = _profile.getMobileDeviceConnStatus() == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED;

        if (!isConnected) {
            checkForNotification(messageMap);
            return;
        }

        // For example, an old WIND (6) and a new WIND_EXPIRING (0x26 = 38) give 38 > 32 and 6 <
        // 32, so MUSIC_EXPIRING maps to false, and the reverse change maps it to true. A change to
        // or from OFF_EXPIRING (32) itself matches neither strict test.
        SOUND_MODE_LAMP_SOOTHER soundMode = _profile.getSoundMode();
        if (soundMode != obSoundMode) {
            if ((soundMode.getValue() > SOUND_MODE_LAMP_SOOTHER.OFF_EXPIRING.getValue()) && (obSoundMode.getValue() < SOUND_MODE_LAMP_SOOTHER.OFF_EXPIRING.getValue())) {
                messageMap.put(com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.MUSIC_EXPIRING, false);
            } else if ((soundMode.getValue() < SOUND_MODE_LAMP_SOOTHER.OFF_EXPIRING.getValue()) && (obSoundMode.getValue() > SOUND_MODE_LAMP_SOOTHER.OFF_EXPIRING.getValue())) {
                messageMap.put(com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.MUSIC_EXPIRING, true);
            }
        }

        // The same rule applies with ALL_LEDS_OFF_EXPIRING (4) as the boundary. ALL_LEDS_ON (1)
        // changing to ALL_LEDS_ON_EXPIRING (5) maps ANIMAL_PROJECTOR_EXPIRING to false, and
        // LIGHT_SEQUENCE_EXPIRING (6) changing back to LIGHT_SEQUENCE (2) maps it to true.
        ANIMAL_PROJECTION_MODE animalProjectionMode = _profile.getAnimalProjectionMode();
        if (animalProjectionMode != obAnimalProjectionMode) {
            if ((animalProjectionMode.getValue() > ANIMAL_PROJECTION_MODE.ALL_LEDS_OFF_EXPIRING.getValue()) &&
                    (obAnimalProjectionMode.getValue() < ANIMAL_PROJECTION_MODE.ALL_LEDS_OFF_EXPIRING.getValue())) {
                messageMap.put(com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.ANIMAL_PROJECTOR_EXPIRING, false);
            } else if ((animalProjectionMode.getValue() < ANIMAL_PROJECTION_MODE.ALL_LEDS_OFF_EXPIRING.getValue()) &&
                    (obAnimalProjectionMode.getValue() > ANIMAL_PROJECTION_MODE.ALL_LEDS_OFF_EXPIRING.getValue())) {
                messageMap.put(com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.ANIMAL_PROJECTOR_EXPIRING, true);
            }
        }

        // The boundary here is OFF_EXPIRING (8). RAINBOW (1) changing to RAINBOW_EXPIRING (9) maps
        // STAR_PROJECTOR_EXPIRING to false, and the reverse maps it to true.
        STAR_PROJECTION_SEQUENCE_MODE starProjectionMode = _profile.getStarProjectionSequenceMode();
        if (starProjectionMode != obStarProjectionSequenceMode) {

            if (    (starProjectionMode.getValue() > STAR_PROJECTION_SEQUENCE_MODE.OFF_EXPIRING.getValue()) &&
                    (obStarProjectionSequenceMode.getValue() < STAR_PROJECTION_SEQUENCE_MODE.OFF_EXPIRING.getValue())) {

                messageMap.put(com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.STAR_PROJECTOR_EXPIRING, false);
            } else if ( (starProjectionMode.getValue() < STAR_PROJECTION_SEQUENCE_MODE.OFF_EXPIRING.getValue()) &&
                        (obStarProjectionSequenceMode.getValue() > STAR_PROJECTION_SEQUENCE_MODE.OFF_EXPIRING.getValue())) {

                messageMap.put(com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.STAR_PROJECTOR_EXPIRING, true);
            }
        }

        // With OFF_EXPIRING (2) as the boundary, only ON_EXPIRING (3) lies above it, so only
        // changes between OFF or ON and ON_EXPIRING produce a NIGHT_LIGHT_EXPIRING entry.
        NIGHTLIGHT_MODE nightlightMode = _profile.getNightlightMode();
        if (nightlightMode != obNightlightMode) {
            if (    (nightlightMode.getValue() > NIGHTLIGHT_MODE.OFF_EXPIRING.getValue()) &&
                    (obNightlightMode.getValue() < NIGHTLIGHT_MODE.OFF_EXPIRING.getValue())) {

                messageMap.put(com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.NIGHT_LIGHT_EXPIRING, false);
            } else if ( (nightlightMode.getValue() < NIGHTLIGHT_MODE.OFF_EXPIRING.getValue()) &&
                        (obNightlightMode.getValue() > NIGHTLIGHT_MODE.OFF_EXPIRING.getValue())) {

                messageMap.put(com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.NIGHT_LIGHT_EXPIRING, true);
            }
        }

        checkForNotification(messageMap);
    }

    /**
     * Gives the base class this device's wire code for volume changes (3); the next override does
     * the same for the sound timer with code 17.
     */
    @Override
    public int getVolumeChangeType() {
        return CLIENT_LAMP_SOOTHER_CHANGE.SOUND_VOLUME_CHANGE.getValue();
    }

    @Override
    public int getSoundTimerChangeValue() {
        return CLIENT_LAMP_SOOTHER_CHANGE.SOUND_TIMER_CHANGE.getValue();
    }

    @Override
    public void savePreset(String _presetKey, FPLampSootherModel _context) {

        // A null key or a null model stores nothing.
        if (_context == null || _presetKey == null) {
            return;
        }

        // All presets other than "pause" will set a device to playing
        if (!_presetKey.equals(PRESETS_PAUSE_KEY)) {
            // The passed model itself is modified. Each current mode is moved into its previous
            // field and the current one set to off, so the stored preset carries the selections
            // only in the previous slots. For example, a model with sound WIND is saved as ACTIVE
            // with previous sound WIND and sound OFF.
            _context.obPlayMode = PLAY_MODE.ACTIVE;
            _context.obPreviousSoundMode = _context.obSoundMode;
            _context.obSoundMode = SOUND_MODE_LAMP_SOOTHER.OFF;
            _context.obPreviousAnimalProjectionMode = _context.obAnimalProjectionMode;
            _context.obAnimalProjectionMode = ANIMAL_PROJECTION_MODE.ALL_LEDS_OFF;
            _context.obPreviousStarProjectionSequenceMode = _context.obStarProjectionSequenceMode;
            _context.obStarProjectionSequenceMode = STAR_PROJECTION_SEQUENCE_MODE.OFF;
            _context.obPreviousNightlightMode = _context.obNightlightMode;
            _context.obNightlightMode = NIGHTLIGHT_MODE.OFF;
            _context.obPreviousSleepStagesMode = _context.obSleepStagesMode;
            _context.obSleepStagesMode = SLEEP_STAGES_MODE.OFF;
        }

        // Storage itself happens in the base class, after the adjustment above.
        super.savePreset(_presetKey, _context);
    }

    @Override
    public void sendPresetsForModel(FPLampSootherModel _presetModel) {

        // A preset is applied by sending its complete operating state frame in a single request;
        // the send result is not passed back.
        byte[] commandData = getOperatingStateForMcu(_presetModel);
        sendRequestToPeripheral(commandData);
    }

    @Override
    public Type getType() {

        // The anonymous TypeToken subclass captures the full generic type for Gson, which a plain
        // class literal cannot express.
        return new TypeToken<FPLampSootherModel>() {
        }.getType();
    }

    @Override
    public Type getTypeForHashMap() {

        // Same technique for the map of preset key to model, whose generic parameters would
        // otherwise be erased.
        return new TypeToken<HashMap<String, FPLampSootherModel>>() {
        }.getType();
    }

    @Override
    public FPLampSootherModel getPausedPreset() {
        // A fresh scratch model with setDefaults applied, which means paused with every output
        // off. sendResetAllSettingsRequest starts from this and then overrides most fields.
        FPLampSootherModel result = new FPLampSootherModel();
        result.setDefaults();
        return result;
    }

    /**
     * This method is used to check which features are active so that we can maintain/update the
     * periodic job.
     *
     * @param _requestSuccess - ignored, the current play mode is used instead
     */
    @Override
    public void checkActiveFeaturesAfterModelUpdate(boolean _requestSuccess) {
        // Passes whether the device is ACTIVE instead of the request outcome, so the base class
        // decides about the periodic job from play state alone.
        super.checkActiveFeaturesAfterModelUpdate(obPlayMode == PLAY_MODE.ACTIVE);
    }

    public boolean isSongInCaptivePlaylist(SOUND_MODE_LAMP_SOOTHER _songId) {

        // Only CAPTIVATE_1 to CAPTIVATE_5 (7 to 11) are accepted; expiring variants such as 0x27
        // fall outside the range, log an error and return false. For example, CAPTIVATE_3 is 9,
        // giving index 2 and mask 0b100, so a selection of 0b10101 returns true.
        short songId = _songId.getValue();
        if (songId >= SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_1.getValue() && songId <= SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_5.getValue()) {
            int songIndex = songId - SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_1.getValue();
            int mask = 1 << songIndex;
            return (obCaptivePlaylistSelection & mask) > 0;
        } else {
            FPLogger.e(TAG, "isSongInCaptivePlaylist called with invalid option %s", String.valueOf(_songId));
            return false;
        }
    }

    public boolean isSongInSoothePlaylist(SOUND_MODE_LAMP_SOOTHER _songId) {

        // SOOTHER_1 to SOOTHER_5 (12 to 16) are accepted. For example, SOOTHER_2 is 13, giving
        // index 1 and mask 0b10, so a selection of 0b11101 returns false.
        short songId = _songId.getValue();
        if (songId >= SOUND_MODE_LAMP_SOOTHER.SOOTHER_1.getValue() && songId <= SOUND_MODE_LAMP_SOOTHER.SOOTHER_5.getValue()) {
            int songIndex = songId - SOUND_MODE_LAMP_SOOTHER.SOOTHER_1.getValue();
            int mask = 1 << songIndex;
            return (obSoothePlaylistSelection & mask) > 0;
        } else {
            FPLogger.e(TAG, "isSongInSoothePlaylist called with invalid option %s", String.valueOf(_songId));
            return false;
        }
    }

    /**
     * Packages the complete operating state of the given model for the MCU.
     *
     * @param _model - current LampSoother model
     * @return the command data
     */
    private byte[] getOperatingStateForMcu(FPLampSootherModel _model) {

        // Fields are read directly rather than through the getters, so no null defaults or pause
        // masking apply. Every field used, including the volume and sound timer inherited from the
        // base class, must be non-null or its getValue call throws.
        FPCommandPackager commandPackager = new FPCommandPackager(CLIENT_LAMP_SOOTHER_CHANGE.OPERATING_STATE_CHANGE.getValue());
        PLAY_MODE playMode = _model.obPlayMode;
        SOUND_MODE_LAMP_SOOTHER soundMode = _model.obSoundMode;
        FPBLEConstants.VOLUME volumeLevel = _model.obVolumeLevel;
        ANIMAL_PROJECTION_MODE animalProjectionMode = _model.obAnimalProjectionMode;
        BRIGHTNESS animalProjectionBrightness = _model.obAnimalProjectionBrightness;
        PROJECTION_SPEED animalProjectionSpeed = _model.obAnimalProjectionSpeed;

        STAR_PROJECTION_SEQUENCE_MODE starProjectionSequenceMode = _model.obStarProjectionSequenceMode;
        STAR_PROJECTION_CUSTOM_COLOR [] starProjectionCustomColorSequence = _model.obStarProjectionCustomColorSequence;
        BRIGHTNESS starProjectionBrightness = _model.obStarProjectionBrightness;
        PROJECTION_SPEED starProjectionSpeed = _model.obStarProjectionSpeed;

        NIGHTLIGHT_MODE nightlightMode = _model.obNightlightMode;
        BRIGHTNESS nightlightBrightness = _model.obNightlightBrightness;
        SLEEP_STAGES_MODE sleepStageMode = _model.obSleepStagesMode;
        int captivePlaylistSelection = _model.obCaptivePlaylistSelection;
        int soothePlaylistSelection = _model.obSoothePlaylistSelection;
        FPSmartModel.TIMER_SETTING audioTimer = _model.obSoundTimerSetting;
        FPSmartModel.TIMER_SETTING ledTimer = _model.obLightsTimer;

        ANIMAL_PROJECTION_MODE previousAnimalProjectionMode = _model.obPreviousAnimalProjectionMode;
        STAR_PROJECTION_SEQUENCE_MODE previousStarProjectionSequenceMode = _model.obPreviousStarProjectionSequenceMode;

        boolean previousValuesSupported = _model.obPreviousValuesSupported;
        SOUND_MODE_LAMP_SOOTHER previousSoundMode = _model.obPreviousSoundMode;
        NIGHTLIGHT_MODE previousNightlightMode = _model.obPreviousNightlightMode;
        SLEEP_STAGES_MODE previousSleepStageMode = _model.obPreviousSleepStagesMode;

        // The order of the appends defines the frame. It runs play mode, sound, volume, then the
        // animal projection mode, brightness and speed. Next come the star projection mode, three
        // colors, brightness and speed, then the nightlight mode and brightness, and the sleep
        // stage mode. After those follow both playlists, the audio timer, the light timer and the
        // previous-value section. The widths add up to 73 bits.
        commandPackager.appendBits(playMode.getValue(), PLAY_MODE_LEN_IN_BITS)
            .appendBits(soundMode.getValue(), AUDIO_MODE_LEN_IN_BITS)
            .appendBits(volumeLevel.getValue(), AUDIO_VOLUME_LEN_IN_BITS)

            .appendBits(animalProjectionMode.getValue(), SIDE_LED_MODE_LEN_IN_BITS)
            .appendBits(animalProjectionBrightness.getValue(), SIDE_LED_BRIGHTNESS_LEN_IN_BITS)
            .appendBits(animalProjectionSpeed.getValue(), SIDE_LED_TIME_DURATION_LEN_IN_BITS)

            .appendBits(starProjectionSequenceMode.getValue(), UPPER_LED_MODE_LEN_IN_BITS)
            .appendBits(starProjectionCustomColorSequence[0].getValue(), UPPER_LED_CUSTOM_SEQUENCE_LEN_IN_BITS)
            .appendBits(starProjectionCustomColorSequence[1].getValue(), UPPER_LED_CUSTOM_SEQUENCE_LEN_IN_BITS)
            .appendBits(starProjectionCustomColorSequence[2].getValue(), UPPER_LED_CUSTOM_SEQUENCE_LEN_IN_BITS)
            .appendBits(starProjectionBrightness.getValue(), UPPER_LED_BRIGHTNESS_LEN_IN_BITS)
            .appendBits(starProjectionSpeed.getValue(), UPPER_LED_TIME_DURATION_LEN_IN_BITS)

            .appendBits(nightlightMode.getValue(), NIGHTLIGHT_MODE_LEN_IN_BITS)
            .appendBits(nightlightBrightness.getValue(), NIGHTLIGHT_BRIGHTNESS_LEN_IN_BITS)
            .appendBits(sleepStageMode.getValue(), SLEEP_STAGES_MODE_LEN_IN_BITS)

            .appendBits(captivePlaylistSelection, AUDIO_CAPTIVATE_PLAYLIST_SELECTION_LEN_IN_BITS)
            .appendBits(soothePlaylistSelection, AUDIO_SOOTHE_PLAYLIST_SELECTION_LEN_IN_BITS)
            .appendBits(audioTimer.getValue(), AUDIO_TIMER_LEN_IN_BITS)

            .appendBits(ledTimer.getValue(), LIGHT_TIMER_LEN_IN_BITS)

            .appendBits(previousAnimalProjectionMode.getValue(), SIDE_LED_MODE_LEN_IN_BITS)
            .appendBits(previousStarProjectionSequenceMode.getValue(), UPPER_LED_MODE_LEN_IN_BITS)
            .appendBits(previousValuesSupported, PREVIOUS_VALUE_SUPPORTED_LEN_IN_BITS)
            .appendBits(previousSoundMode.getValue(), AUDIO_MODE_LEN_IN_BITS)
            .appendBits(previousNightlightMode.getValue(), NIGHTLIGHT_MODE_LEN_IN_BITS)

            .appendBits(previousSleepStageMode.getValue(), SLEEP_STAGES_MODE_LEN_IN_BITS)
        ;

        return commandPackager.getCommandData();
    }

    /**
     * Packages the schedule state (sleep stage timers, brightness levels, playlists and sound mode) of the given model for the MCU.
     *
     * @param _model - current LampSoother model
     * @return the command data
     */
    private byte[] getScheduleStateForMcu(FPLampSootherModel _model) {

        // The frame has three stage blocks followed by the sound mode. The captivate block holds
        // its timer, the animal, star and nightlight brightness, and the captivate playlist. The
        // soothe block holds its timer, the star and nightlight brightness, and the soothe
        // playlist, and the sleep block holds its timer and the nightlight brightness.
        FPCommandPackager commandPackager = new FPCommandPackager(CLIENT_LAMP_SOOTHER_CHANGE.NEW_SCHEDULE_STATE_CHANGE.getValue());

        SOUND_MODE_LAMP_SOOTHER soundMode = _model.obSoundMode;
        BRIGHTNESS animalProjectionBrightness = _model.obAnimalProjectionBrightness;
        BRIGHTNESS starProjectionBrightness = _model.obStarProjectionBrightness;
        BRIGHTNESS nightlightBrightness = _model.obNightlightBrightness;
        int captivePlaylistSelection = _model.obCaptivePlaylistSelection;
        int soothePlaylistSelection = _model.obSoothePlaylistSelection;
        SLEEP_STAGE_TIMER captiveSleepStageTimer = _model.obCaptiveSleepStageTimer;
        SLEEP_STAGE_TIMER sootheSleepStageTimer = _model.obSootheSleepStageTimer;
        SLEEP_STAGE_TIMER sleepSleepStageTimer = _model.obSleepSleepStageTimer;

        // The same brightness values are repeated in every block that carries them. The widths add
        // up to 4+4+3+3+5+4+3+3+5+4+3+5 = 46 bits, and every field read must be non-null.
        commandPackager.appendBits(captiveSleepStageTimer.getValue(), CAPTIVATE_SLEEP_STAGE_TIMER_LEN_IN_BITS)
                .appendBits(animalProjectionBrightness.getValue(), SIDE_LED_BRIGHTNESS_LEN_IN_BITS)
                .appendBits(starProjectionBrightness.getValue(), UPPER_LED_BRIGHTNESS_LEN_IN_BITS)
                .appendBits(nightlightBrightness.getValue(), NIGHTLIGHT_BRIGHTNESS_LEN_IN_BITS)

                .appendBits(captivePlaylistSelection, AUDIO_CAPTIVATE_PLAYLIST_SELECTION_LEN_IN_BITS)

                .appendBits(sootheSleepStageTimer.getValue(), SOOTHE_SLEEP_STAGE_TIMER_LEN_IN_BITS)
                .appendBits(starProjectionBrightness.getValue(), UPPER_LED_BRIGHTNESS_LEN_IN_BITS)
                .appendBits(nightlightBrightness.getValue(), NIGHTLIGHT_BRIGHTNESS_LEN_IN_BITS)

                .appendBits(soothePlaylistSelection, AUDIO_SOOTHE_PLAYLIST_SELECTION_LEN_IN_BITS)

                .appendBits(sleepSleepStageTimer.getValue(), SLEEP_SLEEP_STAGE_TIMER_LEN_IN_BITS)
                .appendBits(nightlightBrightness.getValue(), NIGHTLIGHT_BRIGHTNESS_LEN_IN_BITS)
                .appendBits(soundMode.getValue(), AUDIO_MODE_LEN_IN_BITS)
        ;

        return commandPackager.getCommandData();
    }

    /**
     * Sends the play mode to the device.
     *
     * @param _play - play mode
     * @return - whether the request was sent
     */
    public boolean sendPlayModeRequest(PLAY_MODE _play) {

        // Single-value requests like this one pair a change code with one value through
        // prepareData. They do not touch the model, whose fields change only when the device
        // reports back through updateModel, and a null argument throws before anything is sent.
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_LAMP_SOOTHER_CHANGE.PLAY_MODE_CHANGE.getValue(), _play.getValue()));
    }

    /**
     * Sends the sound mode to the device.
     *
     * @param _soundMode - sound mode
     * @return - whether the request was sent
     */
    public boolean sendSoundModeRequest(SOUND_MODE_LAMP_SOOTHER _soundMode) {

        // The raw mode value is sent, so an expiring variant such as WIND_EXPIRING goes out as
        // 0x26.
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_LAMP_SOOTHER_CHANGE.SOUND_MODE_CHANGE.getValue(), _soundMode.getValue()));
    }

    /**
     * This method toggles a flag on the device to determine if a song is in the captivate playlist
     *
     * @param _song - the songId of the captivate song to select
     * @return success of the request
     */
    public boolean sendCaptivatePlaylistSelectionRequest(SOUND_MODE_LAMP_SOOTHER _song) {

        // The request carries the whole new bitmask: the current selection with the song's bit
        // flipped. For example, a selection of 0b00111 with CAPTIVATE_2 (8, index 1) sends
        // 0b00101. Because the mask is only updated from device status, two calls made before a
        // status update both start from the same mask.
        short songId = _song.getValue();
        if (songId >= SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_1.getValue() && songId <= SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_5.getValue()) {
            int songIndex = songId - SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_1.getValue();
            int toggle = obCaptivePlaylistSelection ^ (1 << songIndex);
            return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_LAMP_SOOTHER_CHANGE.CAPTIVATE_PLAYLIST_SELECTION_CHANGE.getValue(), toggle));
        } else {
            FPLogger.e(TAG, "sendCaptivatePlaylistSelectionRequest called with invalid option %s", String.valueOf(_song));
            return false;
        }
    }

    /**
     * This method toggles a flag on the device to determine if a song is in the soothe playlist
     *
     * @param _song - the songId of the soothe song to select
     * @return success of the request
     */
    public boolean sendSoothePlaylistSelectionRequest(SOUND_MODE_LAMP_SOOTHER _song) {

        // Toggles the same way as the captivate playlist. SOOTHER_5 (16, index 4) flips 0b10000,
        // so a selection of 0b01111 sends 0b11111.
        short songId = _song.getValue();
        if (songId >= SOUND_MODE_LAMP_SOOTHER.SOOTHER_1.getValue() && songId <= SOUND_MODE_LAMP_SOOTHER.SOOTHER_5.getValue()) {
            int songIndex = songId - SOUND_MODE_LAMP_SOOTHER.SOOTHER_1.getValue();
            int toggle = obSoothePlaylistSelection ^ (1 << songIndex);
            return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_LAMP_SOOTHER_CHANGE.SOOTHE_PLAYLIST_SELECTION_CHANGE.getValue(), toggle));
        } else {
            FPLogger.e(TAG, "sendSoothePlaylistSelectionRequest called with invalid option %s", String.valueOf(_song));
            return false;
        }
    }

    /**
     * Sends the animal projection mode to the device.
     *
     * @param _upperLedMode - animal projection mode
     * @return - whether the request was sent
     */
    public boolean sendAnimalProjectionModeRequest(ANIMAL_PROJECTION_MODE _upperLedMode) {
        // Sent under change code 4; brightness and speed for the same projector use codes 6 and 7.
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_LAMP_SOOTHER_CHANGE.ANIMAL_PROJECTION_MODE_MODE_CHANGE.getValue(), _upperLedMode.getValue()));
    }

    /**
     * Sends the animal projection brightness to the device.
     *
     * @param _upperLedBrightness - animal projection brightness
     * @return - whether the request was sent
     */
    public boolean sendAnimalProjectionBrightnessRequest(BRIGHTNESS _upperLedBrightness) {
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_LAMP_SOOTHER_CHANGE.ANIMAL_PROJECTION_BRIGHTNESS_CHANGE.getValue(), _upperLedBrightness.getValue()));
    }

    /**
     * Sends the animal projection speed to the device.
     *
     * @param _upperLedDuration - animal projection speed
     * @return - whether the request was sent
     */
    public boolean sendAnimalProjectionTimeDurationRequest(PROJECTION_SPEED _upperLedDuration) {
        // PROJECTION_SPEED values 0 to 2 go out under the time-duration change code.
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_LAMP_SOOTHER_CHANGE.ANIMAL_PROJECTION_TIME_DURATION_CHANGE.getValue(), _upperLedDuration.getValue()));
    }

    /**
     * Sends the star projection sequence mode to the device.
     *
     * @param _upperLedMode - star projection sequence mode
     * @return - whether the request was sent
     */
    public boolean sendStarProjectionModeRequest(STAR_PROJECTION_SEQUENCE_MODE _upperLedMode) {
        // Sent under change code 8. The colors used by CUSTOM_SEQUENCE_COLORS travel separately
        // through the custom sequence request.
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_LAMP_SOOTHER_CHANGE.STAR_PROJECTION_MODE_CHANGE.getValue(), _upperLedMode.getValue()));
    }

    /**
     *  This method behaves similar to a Queue, it will append the newly chosen color to the end of the internal
     *  color sequence, dropping the oldest one, and send the sequence to the MCU.
     *
     * @param _starProjectionColor - led color
     * @return - whether the request was sent
     */
    public boolean sendStarProjectionCustomLedColorSequenceRequest(STAR_PROJECTION_CUSTOM_COLOR _starProjectionColor) {

        // The internal array is modified in place, so the shift persists even if the send fails.
        // For example, [RED, GREEN, BLUE] with the new color PURPLE becomes [GREEN, BLUE, PURPLE].
        STAR_PROJECTION_CUSTOM_COLOR[] queue = obStarProjectionCustomColorSequenceInternal;
        for (int q=1; q < NUM_OF_UPPER_LED_CUSTOM_COLOR_SEQ; q++) {
            queue[q-1] = queue[q];                              //shift each item into the lower index
        }
        queue[NUM_OF_UPPER_LED_CUSTOM_COLOR_SEQ-1] = _starProjectionColor;   //append newest item to queue

        // The chosen color also fills any OFF slots. A never-populated [OFF, OFF, OFF] with RED
        // shifts to [OFF, OFF, RED] and is sent as [RED, RED, RED].
        return sendStarProjectionCustomLedColorSequenceRequestWithList(queue, _starProjectionColor);
    }

    /**
     *  Sends the given list; any OFF value in the list is replaced in place with the input color first.
     *  This effectively makes it so that a list only contains OFF values if it has never been populated.
     *
     * @param _queue is a valid list with values.
     * @param _inputColor is the color to use for OFF values.
     * @return whether the request was sent
     */
    private boolean sendStarProjectionCustomLedColorSequenceRequestWithList(STAR_PROJECTION_CUSTOM_COLOR [] _queue, STAR_PROJECTION_CUSTOM_COLOR _inputColor) {

        // The frame holds three 3-bit color fields, 9 bits in all, with the oldest color first.
        FPCommandPackager commandPackager = new FPCommandPackager(CLIENT_LAMP_SOOTHER_CHANGE.STAR_PROJECTION_CUSTOM_SEQUENCE_CHANGE.getValue());

        for (int colorIndex = 0; colorIndex < NUM_OF_UPPER_LED_CUSTOM_COLOR_SEQ; colorIndex++) {
            // The replacement writes into the caller's array, here the model's internal queue, so
            // the filled slots remain for later calls.
            if (_queue[colorIndex] == STAR_PROJECTION_CUSTOM_COLOR.OFF) {
                _queue[colorIndex] = _inputColor;
            }
            commandPackager.appendBits(_queue[colorIndex].getValue(), UPPER_LED_CUSTOM_SEQUENCE_LEN_IN_BITS);
        }
        return sendRequestToPeripheral(commandPackager.getCommandData());
    }

    /**
     * Sends the star projection brightness to the device.
     *
     * @param _starProjectionBrightness - star projection brightness
     * @return - whether the request was sent
     */
    public boolean sendStarProjectionBrightnessRequest(BRIGHTNESS _starProjectionBrightness) {
        // Sent under code 10; the same brightness is also packed into the operating state and
        // schedule frames.
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_LAMP_SOOTHER_CHANGE.STAR_PROJECTION_BRIGHTNESS_CHANGE.getValue(), _starProjectionBrightness.getValue()));
    }

    /**
     * Sends the star projection speed to the device.
     *
     * @param _starProjectionDuration - star projection speed
     * @return - whether the request was sent
     */
    public boolean sendStarProjectionTimeDurationRequest(PROJECTION_SPEED _starProjectionDuration) {
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_LAMP_SOOTHER_CHANGE.STAR_PROJECTION_TIME_DURATION_CHANGE.getValue(), _starProjectionDuration.getValue()));
    }

    /**
     * Sends the nightlight mode to the device.
     *
     * @param _nightlightMode
     *            - nightlight mode
     * @return - whether the request was sent
     */
    public boolean sendNightlightModeRequest(NIGHTLIGHT_MODE _nightlightMode) {
        // The mode value, 0 to 3 including the expiring variants, is sent as given under code 5.
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_LAMP_SOOTHER_CHANGE.NIGHTLIGHT_MODE_CHANGE.getValue(), _nightlightMode.getValue()));
    }

    /**
     * Sends the nightlight brightness to the device.
     *
     * @param _nightlightBrightness
     *            - nightlight brightness
     * @return - whether the request was sent
     */
    public boolean sendNightlightBrightnessRequest(BRIGHTNESS _nightlightBrightness) {
        // Sent under code 12, separate from the nightlight mode's code 5.
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_LAMP_SOOTHER_CHANGE.NIGHTLIGHT_BRIGHTNESS_CHANGE.getValue(), _nightlightBrightness.getValue()));
    }

    /**
     * Sends the sleep stages mode to the device.
     *
     * @param _sleepStagesMode - sleep stages mode
     * @return - whether the request was sent
     */
    public boolean sendSleepStagesModeRequest(SLEEP_STAGES_MODE _sleepStagesMode) {
        // Sent under code 13; the per-stage timers have their own codes 14 to 16.
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_LAMP_SOOTHER_CHANGE.SLEEP_STAGES_MODE_CHANGE.getValue(), _sleepStagesMode.getValue()));
    }

    /**
     * Sends the captivate sleep stage timer to the device.
     *
     * @param _sleepStageTimer - captive stage timer
     * @return - whether the request was sent
     */
    public boolean sendCaptiveSleepStageTimerRequest(SLEEP_STAGE_TIMER _sleepStageTimer) {
        // The three stage timer senders differ only in the change code: captivate 14, soothe 15
        // and sleep 16.
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_LAMP_SOOTHER_CHANGE.CAPTIVATE_SLEEP_STAGE_TIMER_CHANGE.getValue(), _sleepStageTimer.getValue()));
    }

    /**
     * Sends the soothe sleep stage timer to the device.
     *
     * @param _sleepStageTimer - soothe stage timer
     * @return - whether the request was sent
     */
    public boolean sendSootheSleepStageTimerRequest(SLEEP_STAGE_TIMER _sleepStageTimer) {
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_LAMP_SOOTHER_CHANGE.SOOTHER_SLEEP_STAGE_TIMER_CHANGE.getValue(), _sleepStageTimer.getValue()));
    }

    /**
     * Sends the sleep sleep stage timer to the device.
     *
     * @param _sleepStageTimer - sleep stage timer
     * @return - whether the request was sent
     */
    public boolean sendSleepSleepStageTimerRequest(SLEEP_STAGE_TIMER _sleepStageTimer) {
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_LAMP_SOOTHER_CHANGE.SLEEP_SLEEP_STAGE_TIMER_CHANGE.getValue(), _sleepStageTimer.getValue()));
    }

    /**
     * Sends the light timer to the device.
     *
     * @param _lightTimerSetting -  light timer setting
     * @return - whether the request was sent
     */
    public boolean sendLightTimerRequest(FPSmartModel.TIMER_SETTING _lightTimerSetting) {
        // Uses the shared FPSmartModel timer setting and sends its value under code 18.
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_LAMP_SOOTHER_CHANGE.LIGHT_TIMER_CHANGE.getValue(), _lightTimerSetting.getValue()));
    }

    /**
     * Resets the device to the default operating state, then to the default schedule state.
     *
     * @return false if a request could not be sent or there was an issue creating the command data
     */
    public boolean sendResetAllSettingsRequest() {

        // Stays false when sending is not possible, when the first frame fails or when anything
        // throws, and is true only if both frames went out.
        boolean result = false;
        try {
            // Checked once up front; after that the second frame is still tried only when the
            // first one was sent.
            if (canSendRequest()) {
                // Starts from a paused default model and overrides it with the reset values. The
                // device becomes active with every output off and both playlists full (0x1F
                // selects all five songs). The animal, star and nightlight brightness become 8, 6
                // and 3, the volume becomes level 3, and the light and sound timers become
                // continuous.
                FPLampSootherModel defaultVersion = this.getPausedPreset();
                defaultVersion.obPlayMode = PLAY_MODE.ACTIVE;
                defaultVersion.obSoundMode = SOUND_MODE_LAMP_SOOTHER.OFF;
                defaultVersion.obPreviousSoundMode = SOUND_MODE_LAMP_SOOTHER.OFF;
                defaultVersion.obCaptivePlaylistSelection = 0x1F;
                defaultVersion.obSoothePlaylistSelection = 0x1F;
                defaultVersion.obAnimalProjectionMode = ANIMAL_PROJECTION_MODE.ALL_LEDS_OFF;
                defaultVersion.obPreviousAnimalProjectionMode = ANIMAL_PROJECTION_MODE.ALL_LEDS_OFF;
                defaultVersion.obAnimalProjectionSpeed = PROJECTION_SPEED.MEDIUM;
                defaultVersion.obAnimalProjectionBrightness = BRIGHTNESS.LEVEL_8;
                defaultVersion.obStarProjectionSequenceMode = STAR_PROJECTION_SEQUENCE_MODE.OFF;
                defaultVersion.obPreviousStarProjectionSequenceMode = STAR_PROJECTION_SEQUENCE_MODE.OFF;
                defaultVersion.obStarProjectionCustomColorSequence[0] = STAR_PROJECTION_CUSTOM_COLOR.OFF;
                defaultVersion.obStarProjectionCustomColorSequence[1] = STAR_PROJECTION_CUSTOM_COLOR.OFF;
                defaultVersion.obStarProjectionCustomColorSequence[2] = STAR_PROJECTION_CUSTOM_COLOR.OFF;
                defaultVersion.obStarProjectionBrightness = BRIGHTNESS.LEVEL_6;
                defaultVersion.obStarProjectionSpeed = PROJECTION_SPEED.MEDIUM;
                defaultVersion.obNightlightMode = NIGHTLIGHT_MODE.OFF;
                defaultVersion.obPreviousNightlightMode = NIGHTLIGHT_MODE.OFF;
                defaultVersion.obNightlightBrightness = BRIGHTNESS.LEVEL_3;
                defaultVersion.obLightsTimer = FPSmartModel.TIMER_SETTING.TIMER_VALUE_CONTINUOUS;
                defaultVersion.obSoundTimerSetting = FPSmartModel.TIMER_SETTING.TIMER_VALUE_CONTINUOUS;
                defaultVersion.obVolumeLevel = FPBLEConstants.VOLUME.LEVEL_3;
                defaultVersion.obSleepStagesMode = SLEEP_STAGES_MODE.OFF;
                defaultVersion.obPreviousSleepStagesMode = SLEEP_STAGES_MODE.OFF;

                // The operating state frame goes first, and the schedule frame follows only if it
                // was sent.
                byte[] commandData = getOperatingStateForMcu(defaultVersion);
                result = sendRequestToPeripheral(commandData);

                if (result) {
                    // The stage timers are set only now because the operating state frame does not
                    // carry them: captivate and soothe become 10 minutes, and sleep becomes
                    // continuous.
                    defaultVersion.obCaptiveSleepStageTimer = SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_10_MIN;
                    defaultVersion.obSootheSleepStageTimer = SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_10_MIN;
                    defaultVersion.obSleepSleepStageTimer = SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_CONTINUOUS;
                    commandData = getScheduleStateForMcu(defaultVersion);
                    result = sendRequestToPeripheral(commandData);
                }
            }
        } catch (Exception e) {
            // Any exception, such as from a null field during packing, is logged and reported as
            // false; a first frame that was already sent is not undone.
            FPLogger.w(TAG, "Error resetting settings.");
        }
        return result;
    }

    private boolean sendSynchronizeRtcRequest() {

        // Sends the phone's weekday and time of day so the device clock matches; the frame is 3 +
        // 24 = 27 bits.
        FPCommandPackager packager = new FPCommandPackager(CLIENT_LAMP_SOOTHER_CHANGE.RTC_UPDATE_CHANGE.getValue());

        int currentDate = FPUtilities.getWeekday();
        long currentTime = FPUtilities.getSecondsSinceMidnight();

        // time of day is sent in tenths of a second
        packager.appendBits(currentDate, RTC_WEEKDAY_LEN_IN_BITS);
        // For example, 08:30:00 is 30,600 seconds and is sent as 306,000. The largest value,
        // 86,399 seconds, becomes 863,990, well within the 24-bit limit.
        packager.appendBits((long)(currentTime*10), RTC_SEC_SINCE_MIDNIGHT_LEN_IN_BITS);

        boolean result = sendRequestToPeripheral(packager.getCommandData());

        return result;
    }

    @Override
    public String toString() {

        // Lists this class's fields and then the base class's text; updateModel writes it to the
        // log after a change when logging is enabled. Playlists print in binary without leading
        // zeros, for example 0b00101 as 101.
        StringBuilder sb = new StringBuilder();
        sb.append("Lamp Soother :")
                .append("\nPlay Mode: ").append(obPlayMode)
                .append("\n\n\nSound Mode: ").append(obSoundMode)
                .append("\n\n\nCaptivate Playlist: ").append(Integer.toBinaryString(obCaptivePlaylistSelection))
                .append("\nSoothing Playlist: ").append(Integer.toBinaryString(obSoothePlaylistSelection))
                .append("\n\n\nAnimal Projection Mode: ").append(obAnimalProjectionMode)
                .append("\nAnimal Projection Speed: ").append(obAnimalProjectionSpeed)
                .append("\nAnimal Projection Brightness: ").append(obAnimalProjectionBrightness)
                .append("\n\n\nStar Projection Sequence Mode: ").append(obStarProjectionSequenceMode)
                .append("\nStar Projection Custom Color Sequence 0: ").append(obStarProjectionCustomColorSequence[0])
                .append("\nStar Projection Custom Color Sequence 1: ").append(obStarProjectionCustomColorSequence[1])
                .append("\nStar Projection Custom Color Sequence 2: ").append(obStarProjectionCustomColorSequence[2])
                .append("\nStar Projection Brightness: ").append(obStarProjectionBrightness)
                .append("\nStar Projection Speed: ").append(obStarProjectionSpeed)
                .append("\n\n\nNightlight Mode: ").append(obNightlightMode)
                .append("\nNightlight Brightness: ").append(obNightlightBrightness)
                .append("\n\n\nSleep Stages Mode: ").append(obSleepStagesMode)
                .append("\nCaptive Sleep Stages Timer: ").append(obCaptiveSleepStageTimer)
                .append("\nSoothe Sleep Stage Timer: ").append(obSootheSleepStageTimer)
                .append("\nSleep Sleep Stage Timer: ").append(obSleepSleepStageTimer)
                .append("\n\n\nLights Timer: ").append(obLightsTimer)

                .append("\n\n").append(super.toString());

        return sb.toString();
    }

    // -----------------------------------------------------------
    // Start enumerations
    // -----------------------------------------------------------
    public enum ANIMAL_PROJECTION_MODE {

        // values 4-7 are the expiring variants of values 0-3
        ALL_LEDS_OFF(0),
        ALL_LEDS_ON(1),
        LIGHT_SEQUENCE(2),
        CANDLE_FLICKER(3),
        ALL_LEDS_OFF_EXPIRING(4),
        ALL_LEDS_ON_EXPIRING(5),
        LIGHT_SEQUENCE_EXPIRING(6),
        CANDLE_FLICKER_EXPIRING(7);

        /**
         * Maps wire values to constants and is filled once by the static block below; get returns
         * null for a value with no constant.
         */
        private static final SparseArray<ANIMAL_PROJECTION_MODE> obLookup = new SparseArray<>(ANIMAL_PROJECTION_MODE.values().length);
        private short obAnimalProjectionMode = 0x00;

        static {

            for (ANIMAL_PROJECTION_MODE led : ANIMAL_PROJECTION_MODE.values()) {
                obLookup.append(led.getValue(), led);
            }
        }

        ANIMAL_PROJECTION_MODE(int _obUpperLedModeConstant) {
            obAnimalProjectionMode = (short) _obUpperLedModeConstant;
        }

        public static ANIMAL_PROJECTION_MODE get(int _type) {

            // The argument is narrowed to short before lookup, so out-of-range ints wrap; 65,536
            // becomes 0 and finds ALL_LEDS_OFF.
            return obLookup.get((short) _type);
        }

        public final short getValue() {
            return obAnimalProjectionMode;
        }
    }

    /**
     * Eleven levels from 0 to 10. The 4-bit side LED brightness field holds all of them, while the
     * 3-bit upper LED and nightlight fields hold at most 7.
     */
    public enum BRIGHTNESS {
        LEVEL_0(   0),
        LEVEL_1(   1),
        LEVEL_2(   2),
        LEVEL_3(   3),
        LEVEL_4(   4),
        LEVEL_5(   5),
        LEVEL_6(   6),
        LEVEL_7(   7),
        LEVEL_8(   8),
        LEVEL_9(   9),
        LEVEL_10(  10);

        private static final SparseArray<BRIGHTNESS> obLookup = new SparseArray<>(BRIGHTNESS.values().length);
        private short obBrightness = 0x00;

        static {

            for (BRIGHTNESS level : BRIGHTNESS.values()) {
                obLookup.append(level.getValue(), level);
            }
        }

        BRIGHTNESS(int _obBrightnessConstant) {
            obBrightness = (short) _obBrightnessConstant;
        }

        public static BRIGHTNESS get(int _type) {

            return obLookup.get((short) _type);
        }

        public final short getValue() {
            return obBrightness;
        }
    }

    /**
     * Plain modes run from 0 to 16, and each expiring variant is its plain value plus 0x20, which
     * getSoundMode(true) relies on when it subtracts OFF_EXPIRING. Captivate and soother entries
     * carry a string resource name for getSongName.
     */
    public enum SOUND_MODE_LAMP_SOOTHER {

        OFF(                          0),
        PINK_NOISE(                   1),
        BROWN_NOISE(                  2),
        WOMB(                         3),
        OCEAN_WAVES(                  4),
        NIGHTTIME_OUTDOOR(            5),
        WIND(                         6),
        CAPTIVATE_1(                  7,    "captivate_song_1"),
        CAPTIVATE_2(                  8,    "captivate_song_2"),
        CAPTIVATE_3(                  9,    "captivate_song_3"),
        CAPTIVATE_4(                  10,   "captivate_song_4"),
        CAPTIVATE_5(                  11,   "captivate_song_5"),
        SOOTHER_1(                    12,   "soother_song_1"),
        SOOTHER_2(                    13,   "soother_song_2"),
        SOOTHER_3(                    14,   "soother_song_3"),
        SOOTHER_4(                    15,   "soother_song_4"),
        SOOTHER_5(                    16,   "soother_song_5"),

        /**
         * The expiring block starts at 0x20 (32); determineSmartMessages treats values strictly
         * above it as active expiring modes.
         */
        OFF_EXPIRING(                         0x20),
        PINK_NOISE_EXPIRING(                  0x21),
        BROWN_NOISE_EXPIRING(                 0x22),
        WOMB_EXPIRING(                        0x23),
        OCEAN_WAVES_EXPIRING(                 0x24),
        NIGHTTIME_OUTDOOR_EXPIRING(           0x25),
        WIND_EXPIRING(                        0x26),
        CAPTIVATE_1_EXPIRING(                 0x27, "captivate_song_1"),
        CAPTIVATE_2_EXPIRING(                 0x28, "captivate_song_2"),
        CAPTIVATE_3_EXPIRING(                 0x29, "captivate_song_3"),
        CAPTIVATE_4_EXPIRING(                 0x2A, "captivate_song_4"),
        CAPTIVATE_5_EXPIRING(                 0x2B, "captivate_song_5"),
        SOOTHER_1_EXPIRING(                   0x2C, "soother_song_1"),
        SOOTHER_2_EXPIRING(                   0x2D, "soother_song_2"),
        SOOTHER_3_EXPIRING(                   0x2E, "soother_song_3"),
        SOOTHER_4_EXPIRING(                   0x2F, "soother_song_4"),
        SOOTHER_5_EXPIRING(                   0x30, "soother_song_5");

        private static final SparseArray<SOUND_MODE_LAMP_SOOTHER> obLookup = new SparseArray<>(SOUND_MODE_LAMP_SOOTHER.values().length);
        private short obSoundMode = 0x00;
        private String obSongName = null;                           //resource/strings name

        static {

            for (SOUND_MODE_LAMP_SOOTHER _song : SOUND_MODE_LAMP_SOOTHER.values()) {
                obLookup.append(_song.getValue(), _song);
            }
        }

        SOUND_MODE_LAMP_SOOTHER(int _obSoundMode) {
            // Modes without a resource name get a display name built from the constant name in
            // getSongName.
            this.init(_obSoundMode, null);
        }

        SOUND_MODE_LAMP_SOOTHER(int _obSoundMode, String _obSongName) {
            this.init(_obSoundMode, _obSongName);
        }

        private void init(int _obSoundMode, String _obSongName) {
            obSoundMode = (short) _obSoundMode;
            obSongName = _obSongName;
        }

        public static SOUND_MODE_LAMP_SOOTHER get(int _type) {

            return obLookup.get((short) _type);
        }

        public final short getValue() {
            return obSoundMode;
        }

        public final String getSongName() {

            String result;
            // The stored name is looked up as a string resource, and a positive id means a
            // localized string exists and is returned.
            int stringId = FPUtilities.getStringId(obSongName);
            if (stringId > 0) {

                FPApiApplication application = FPApiApplication.instance();
                result = application.getString(stringId);
            } else {
                // build a readable name from the enum constant name
                StringBuffer values = new StringBuffer();
                // For example, NIGHTTIME_OUTDOOR_EXPIRING drops its suffix, splits into NIGHTTIME
                // and OUTDOOR, and becomes "Nighttime Outdoor" once the trailing space is trimmed.
                String context = this.name().replace("_EXPIRING", "");
                String[] tokens = context.split("_");
                for (int q = 0; q < tokens.length; q++) {
                    values.append(tokens[q].substring(0,1).toUpperCase());
                    if (tokens[q].length() > 1) {
                        values.append(tokens[q].substring(1).toLowerCase());
                    }
                    values.append(" ");
                }
                result = values.toString().trim();
            }
            return result;
        }
    }

    /**
     * The operating mode of the device
     */
    public enum PLAY_MODE {

        PAUSED((byte) 0x00),
        ACTIVE((byte) 0x01);

        /**
         * Filled once in the static block. get casts to byte first, so 256 finds PAUSED, and any
         * value that is not 0 or 1 after the cast returns null.
         */
        private static final SparseArray<FPLampSootherModel.PLAY_MODE> obLookup = new SparseArray<>(FPLampSootherModel.PLAY_MODE
                .values().length);

        private byte obPlayMode = 0x00;

        static {
            for (FPLampSootherModel.PLAY_MODE connectionState : FPLampSootherModel.PLAY_MODE.values()) {
                obLookup.append(connectionState.getValue(), connectionState);
            }
        }

        PLAY_MODE(byte _obPlayMode) {
            obPlayMode = _obPlayMode;
        }

        public static FPLampSootherModel.PLAY_MODE get(int _type) {
            return obLookup.get((byte) _type);
        }

        public final byte getValue() {
            return obPlayMode;
        }
    }

    /**
     * The expiring variants are OFF and ON plus 2. OFF_EXPIRING (2) is the boundary in
     * determineSmartMessages, so only ON_EXPIRING counts as an active expiring mode.
     */
    public enum NIGHTLIGHT_MODE {

        OFF((byte) 0x00),
        ON((byte) 0x01),
        OFF_EXPIRING((byte) 0x02),
        ON_EXPIRING((byte) 0x03);

        private static final SparseArray<NIGHTLIGHT_MODE> obLookup = new SparseArray<>(NIGHTLIGHT_MODE.values().length);

        private byte obNightLightMode = 0x00;

        static {

            for (NIGHTLIGHT_MODE nightLightMode : NIGHTLIGHT_MODE.values()) {
                obLookup.append(nightLightMode.getValue(), nightLightMode);
            }
        }

        NIGHTLIGHT_MODE(int _obNightLightMode) {
            obNightLightMode = (byte) _obNightLightMode;
        }

        public static NIGHTLIGHT_MODE get(int _type) {

            return obLookup.get((byte) _type);
        }

        public final byte getValue() {
            return obNightLightMode;
        }
    }

    /**
     * OFF (0) marks an empty slot. The custom sequence sender replaces OFF slots with the chosen
     * color, while updateModel skips only null slots and stores OFF when the device reports it.
     * All values fit the 3-bit color field.
     */
    public enum STAR_PROJECTION_CUSTOM_COLOR {
        OFF (           ( byte ) 0x00),
        RED (           ( byte ) 0x01),
        ORANGE (        ( byte ) 0x02),
        YELLOW (        ( byte ) 0x03),
        GREEN (         ( byte ) 0x04),
        BLUE (          ( byte ) 0x05),
        PURPLE (        ( byte ) 0x06);

        private static final SparseArray<STAR_PROJECTION_CUSTOM_COLOR> obLookup = new SparseArray<>(STAR_PROJECTION_CUSTOM_COLOR.values().length);

        private byte obStarProjectionCustomColor = 0x00;

        static {
            for (STAR_PROJECTION_CUSTOM_COLOR connectionState : STAR_PROJECTION_CUSTOM_COLOR.values()) {
                obLookup.append(connectionState.getValue(), connectionState);
            }
        }

        STAR_PROJECTION_CUSTOM_COLOR(int _obStarProjectionCustomColor) {
            obStarProjectionCustomColor = (byte)_obStarProjectionCustomColor;
        }

        public static STAR_PROJECTION_CUSTOM_COLOR get(int _type) {
            return obLookup.get((byte) _type);
        }

        public final byte getValue() {
            return obStarProjectionCustomColor;
        }
    }

     /**
      * The three speeds, 0 to 2, fit the 2-bit time-duration fields of the packed frames.
      */
     public enum PROJECTION_SPEED {

        SHORT((byte) 0x00),
        MEDIUM((byte) 0x01),
        LONG((byte) 0x02);

        private static final SparseArray<PROJECTION_SPEED> obLookup = new SparseArray<>(PROJECTION_SPEED.values().length);

        private byte obProjectionSpeed = 0x00;

        static {

            for (PROJECTION_SPEED projectionSpeed : PROJECTION_SPEED.values()) {
                obLookup.append(projectionSpeed.getValue(), projectionSpeed);
            }
        }

        PROJECTION_SPEED(int _obProjectionSpeed) {
            obProjectionSpeed = (byte) _obProjectionSpeed;
        }

        public static PROJECTION_SPEED get(int _type) {

            return obLookup.get((byte) _type);
        }


        public final byte getValue() {
            return obProjectionSpeed;
        }
    }

    /**
     * Expiring variants are the plain value plus 8, and OFF_EXPIRING (8) is the boundary
     * determineSmartMessages compares against.
     */
    public enum STAR_PROJECTION_SEQUENCE_MODE {

        OFF (                       (short) 0x00),
        RAINBOW (                   (short) 0x01),
        COOL_COLORS (               (short) 0x02),
        WARM_COLORS (               (short) 0x03),
        CUSTOM_SEQUENCE_COLORS (    (short) 0x04),

        // values 8-12 are the expiring variants of values 0-4
        OFF_EXPIRING (                       (short) 0x08),
        RAINBOW_EXPIRING (                   (short) 0x09),
        COOL_COLORS_EXPIRING (               (short) 0x0A),
        WARM_COLORS_EXPIRING (               (short) 0x0B),
        CUSTOM_SEQUENCE_COLORS_EXPIRING (    (short) 0x0C);

        private static final SparseArray<STAR_PROJECTION_SEQUENCE_MODE> obLookup = new SparseArray<>(STAR_PROJECTION_SEQUENCE_MODE.values().length);

        private short obStarProjectionSequenceMode = (short)0x00;

        static {

            for (STAR_PROJECTION_SEQUENCE_MODE mode : STAR_PROJECTION_SEQUENCE_MODE.values()) {

                obLookup.append(mode.getValue(), mode);
            }
        }

        STAR_PROJECTION_SEQUENCE_MODE(int _obStarProjectionSequenceMode) {
            obStarProjectionSequenceMode = (short)_obStarProjectionSequenceMode;
        }

        public static STAR_PROJECTION_SEQUENCE_MODE get(int _type) {

            return obLookup.get((short) _type);
        }

        public final short getValue() {
            return obStarProjectionSequenceMode;
        }
    }

    /** Sleep Stages Mode */
    public enum SLEEP_STAGES_MODE {

        /**
         * The four modes, 0 to 3, fill the 2-bit sleep stage mode fields; getSleepStagesMode
         * reports OFF while paused.
         */
        OFF((byte) 0x00),
        CAPTIVATE((byte) 0x01),
        SOOTHER((byte) 0x02),
        SLEEP((byte) 0x03);

        private static final SparseArray<SLEEP_STAGES_MODE> obLookup = new SparseArray<>(SLEEP_STAGES_MODE.values().length);

        private byte obSleepStageMode = 0x00;

        static {
            for (SLEEP_STAGES_MODE connectionState : SLEEP_STAGES_MODE.values()) {
                obLookup.append(connectionState.getValue(), connectionState);
            }
        }

        SLEEP_STAGES_MODE(int _obSleepStageMode) {
            obSleepStageMode = (byte) _obSleepStageMode;
        }

        public static SLEEP_STAGES_MODE get(int _type) {

            return obLookup.get((byte) _type);
        }

        public final byte getValue() {
            return obSleepStageMode;
        }
    }

    /** Sleep Stage Timer Amount */
    public enum SLEEP_STAGE_TIMER
    {

        /**
         * The wire codes are not contiguous. After 0x09 (50 minutes) they jump to 0x0B, 0x0D and
         * 0x0F, so get returns null for 0x0A, 0x0C, 0x0E and anything above 0x0F, and all codes
         * fit the 4-bit stage timer fields.
         */
        SLEEP_STAGE_TIMER_5_MIN((byte) 0x00),
        SLEEP_STAGE_TIMER_10_MIN((byte) 0x01),
        SLEEP_STAGE_TIMER_15_MIN((byte) 0x02),
        SLEEP_STAGE_TIMER_20_MIN((byte) 0x03),
        SLEEP_STAGE_TIMER_25_MIN((byte) 0x04),
        SLEEP_STAGE_TIMER_30_MIN((byte) 0x05),
        SLEEP_STAGE_TIMER_35_MIN((byte) 0x06),
        SLEEP_STAGE_TIMER_40_MIN((byte) 0x07),
        SLEEP_STAGE_TIMER_45_MIN((byte) 0x08),
        SLEEP_STAGE_TIMER_50_MIN((byte) 0x09),
        SLEEP_STAGE_TIMER_60_MIN((byte) 0x0B),
        SLEEP_STAGE_TIMER_90_MIN((byte) 0x0D),
        SLEEP_STAGE_TIMER_CONTINUOUS((byte) 0x0F);

        private static final SparseArray<SLEEP_STAGE_TIMER> obLookup = new SparseArray<>(SLEEP_STAGE_TIMER.values().length);

        private short obSleepStageTimer = 0x00;

        static {
            for (SLEEP_STAGE_TIMER stage : SLEEP_STAGE_TIMER.values()) {
                obLookup.append(stage.getValue(), stage);
            }
        }

        SLEEP_STAGE_TIMER(int _sleepStageTimer) {
            obSleepStageTimer = (short) _sleepStageTimer;
        }

        public static SLEEP_STAGE_TIMER get(int _type) {
            return obLookup.get((short) _type);
        }

        public final short getValue() {
            return obSleepStageTimer;
        }
    }

    /**
     * Change codes that identify each outgoing request, passed to prepareData or to the
     * FPCommandPackager constructor. The codes run 0 to 27 without gaps.
     */
    public enum CLIENT_LAMP_SOOTHER_CHANGE {

        RETRANSMISSION_REQUEST (0),
        PLAY_MODE_CHANGE (1),

        // Sound
        SOUND_MODE_CHANGE (2),
        SOUND_VOLUME_CHANGE (3),

        // Animal projector and night light
        ANIMAL_PROJECTION_MODE_MODE_CHANGE (4),
        NIGHTLIGHT_MODE_CHANGE (5),
        ANIMAL_PROJECTION_BRIGHTNESS_CHANGE(6),
        ANIMAL_PROJECTION_TIME_DURATION_CHANGE(7),

        // Star projector and night light
        STAR_PROJECTION_MODE_CHANGE (8),
        STAR_PROJECTION_CUSTOM_SEQUENCE_CHANGE (9),
        STAR_PROJECTION_BRIGHTNESS_CHANGE(10),
        STAR_PROJECTION_TIME_DURATION_CHANGE(11),
        NIGHTLIGHT_BRIGHTNESS_CHANGE (12),

        // Sleep Stages Mode
        SLEEP_STAGES_MODE_CHANGE (13),
        CAPTIVATE_SLEEP_STAGE_TIMER_CHANGE (14),
        SOOTHER_SLEEP_STAGE_TIMER_CHANGE (15),
        SLEEP_SLEEP_STAGE_TIMER_CHANGE (16),

        // Timers
        SOUND_TIMER_CHANGE (17),
        LIGHT_TIMER_CHANGE (18),

        // Setup
        SCHEDULE_CONFIG_CHANGE (19),
        CAPTIVATE_PLAYLIST_SELECTION_CHANGE(20),
        SOOTHE_PLAYLIST_SELECTION_CHANGE(21),

        OPERATING_STATE_CHANGE (22),
        NEW_SCHEDULE_STATE_CHANGE (23),
        FIRMWARE_UPGRADE_MODE_CHANGE (24),
        SOFT_POWER_MODE_CHANGE (25),
        RTC_UPDATE_CHANGE (26),
        SCHEDULE_MODE_CHANGE (27);

        private static final SparseArray<CLIENT_LAMP_SOOTHER_CHANGE> obLookup = new SparseArray<>(CLIENT_LAMP_SOOTHER_CHANGE.values().length);

        private int obLampSootherChange = 0;

        static {
            for (CLIENT_LAMP_SOOTHER_CHANGE change : CLIENT_LAMP_SOOTHER_CHANGE.values()) {
                obLookup.append(change.getValue(), change);
            }
        }

        CLIENT_LAMP_SOOTHER_CHANGE(int _obLampSootherChange) {
            obLampSootherChange = _obLampSootherChange;
        }

        public static CLIENT_LAMP_SOOTHER_CHANGE get(int _type) {

            // Unlike the other lookups, the int is used directly with no narrowing cast, so only 0
            // to 27 return a constant.
            return obLookup.get(_type);
        }

        public final int getValue() {
            return obLampSootherChange;
        }
    }
}
