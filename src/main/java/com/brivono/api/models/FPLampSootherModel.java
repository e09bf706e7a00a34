/*
 * Keeps the app-side state of a lamp soother peripheral and turns user actions into commands for
 * it. Incoming service profiles flow through updateModel, which either copies each field into this
 * model and raises expiring notifications, or, for a scheduled MCU state, fills a separate preset
 * model and saves it. Outgoing changes go through the send methods, which either encode one
 * CLIENT_LAMP_SOOTHER_CHANGE opcode with a value, or pack several bit fields with
 * FPCommandPackager into an operating-state, schedule-state, colour-sequence or clock command. On
 * connect the clock is synchronised before the scheduled state is requested. The current-mode
 * getters report OFF while play mode is PAUSED, and several getters substitute a default for a
 * null field.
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
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parameterised with its own service profile and itself, so the overridden update and preset hooks
 * take this profile type and this concrete model.
 */
public class FPLampSootherModel extends FPConnectBaseModel<FPLampSootherServiceProfile, FPLampSootherModel>
{
    /**
     * Length of both colour-sequence arrays; every loop over them and the three slot appends in
     * the packers assume exactly three slots.
     */
    public static final    int NUM_OF_UPPER_LED_CUSTOM_COLOR_SEQ          = 3;
    public static final    int SECONDS_IN_A_MINUTE                        = 60;
    private static final   String TAG                                        = FPLampSootherModel.class.getSimpleName();
    /**
     * Bit widths for the fields packed by FPCommandPackager.appendBits into the operating-state,
     * schedule-state and clock commands; each value sent must fit its width, e.g. a 5-bit playlist
     * field holds masks 0 to 0x1F and a 4-bit timer field holds codes 0 to 15.
     */
    private static final   int    AUDIO_CAPTIVATE_PLAYLIST_SELECTION_LEN_IN_BITS    = 5;
    private static final   int    AUDIO_EXPIRING_LEN_IN_BITS                        = 1;
    private static final   int    AUDIO_MODE_LEN_IN_BITS                            = 5;
    private static final   int    AUDIO_SOOTHE_PLAYLIST_SELECTION_LEN_IN_BITS       = 5;
    private static final   int    AUDIO_TIMER_LEN_IN_BITS                           = 4;
    private static final   int    AUDIO_VOLUME_LEN_IN_BITS                          = 4;
    private static final   int    CAPTIVATE_SLEEP_STAGE_TIMER_LEN_IN_BITS           = 4;
    private static final   int    LIGHTS_EXPIRING_LEN_IN_BITS                       = 1;
    private static final   int    LIGHT_TIMER_LEN_IN_BITS                           = 4;
    private static final   int    NIGHTLIGHT_BRIGHTNESS_LEN_IN_BITS                 = 3;
    private static final   int    NIGHTLIGHT_MODE_LEN_IN_BITS                       = 1;
    private static final   int    PLAY_MODE_LEN_IN_BITS                             = 1;
    private static final   int    PREVIOUS_VALUE_SUPPORTED_LEN_IN_BITS              = 1;
    /**
     * Width of the clock field: seconds since midnight are sent in tenths, at most 86399 * 10 =
     * 863990, which is below 2^24 = 16777216.
     */
    private static final   int    RTC_SEC_SINCE_MIDNIGHT_LEN_IN_BITS                = 24;
    /**
     * Three bits hold a weekday code from 0 to 7.
     */
    private static final   int    RTC_WEEKDAY_LEN_IN_BITS                           = 3;
    private static final   int    SIDE_LED_BRIGHTNESS_LEN_IN_BITS                   = 4;
    private static final   int    SIDE_LED_MODE_LEN_IN_BITS                         = 2;
    private static final   int    SIDE_LED_TIME_DURATION_LEN_IN_BITS                = 2;
    private static final   int    SLEEP_SLEEP_STAGE_TIMER_LEN_IN_BITS               = 4;
    private static final   int    SLEEP_STAGES_MODE_LEN_IN_BITS                     = 2;
    private static final   int    SOOTHE_SLEEP_STAGE_TIMER_LEN_IN_BITS              = 4;
    private static final   int    TRANSMISSION_MODE_LEN_IN_BITS                     = 2;
    private static final   int    UPPER_LED_BRIGHTNESS_LEN_IN_BITS                  = 3;
    private static final   int    UPPER_LED_CUSTOM_SEQUENCE_LEN_IN_BITS             = 3;
    private static final   int    UPPER_LED_MODE_LEN_IN_BITS                        = 3;
    private static final   int    UPPER_LED_TIME_DURATION_LEN_IN_BITS               = 2;

    @Expose private ANIMAL_PROJECTION_MODE      obAnimalProjectionMode;
    @Expose private ANIMAL_PROJECTION_MODE      obPreviousAnimalProjectionMode;
    /**
     * Bit mask of the five captivate songs in the playlist: bit 0 is CAPTIVATE_1 and bit 4 is
     * CAPTIVATE_5, so 0x1F selects all of them.
     */
    @Expose private int                         obCaptivePlaylistSelection;
    @Expose private SLEEP_STAGES_MODE           obPreviousSleepStagesMode;
    @Expose private SOUND_MODE_LAMP_SOOTHER     obPreviousSoundMode;
    @Expose private STAR_PROJECTION_SEQUENCE_MODE  obPreviousStarProjectionSequenceMode;
    @Expose private NIGHTLIGHT_MODE             obPreviousNightlightMode;
    /**
     * Packed as a single bit in the operating-state command; setDefaults leaves it false and
     * updateModel never copies it from the profile.
     */
    @Expose private boolean                     obPreviousValuesSupported;
    @Expose private SLEEP_STAGES_MODE           obSleepStagesMode;
    /**
     * Bit mask of the five soothe songs, bit 0 for SOOTHER_1 up to bit 4 for SOOTHER_5.
     */
    @Expose private int                         obSoothePlaylistSelection;
    @Expose private PROJECTION_SPEED            obStarProjectionSpeed;
    @Expose private BRIGHTNESS                  obAnimalProjectionBrightness;
    @Expose private BRIGHTNESS                  obNightlightBrightness;
    @Expose private PROJECTION_SPEED            obAnimalProjectionSpeed;
    @Expose private BRIGHTNESS                  obStarProjectionBrightness;
    @Expose private NIGHTLIGHT_MODE             obNightlightMode;
    @Expose private PLAY_MODE                   obPlayMode;
    @Expose private FPModel.TIMER_SETTING       obLightsTimer;
    @Expose private SLEEP_STAGE_TIMER           obCaptiveSleepStageTimer;
    @Expose private SLEEP_STAGE_TIMER           obSootheSleepStageTimer;
    @Expose private SLEEP_STAGE_TIMER           obSleepSleepStageTimer;
    @Expose private SOUND_MODE_LAMP_SOOTHER     obSoundMode;
    /**
     * Colour slots last reported by the device, three entries, returned by
     * getStarProjectionCustomColorSequence and packed into the operating-state command.
     */
    @Expose
    private STAR_PROJECTION_CUSTOM_COLOR[] obStarProjectionCustomColorSequence;
    /**
     * Working copy of the colour slots, kept as a separate array from the reported one; the
     * custom-sequence send methods edit it in place before the device confirms, and updateModel
     * overwrites a slot whenever the device reports a new non-null colour for it.
     */
    @Expose
    private STAR_PROJECTION_CUSTOM_COLOR[] obStarProjectionCustomColorSequenceInternal;
    @Expose
    private STAR_PROJECTION_SEQUENCE_MODE obStarProjectionSequenceMode;

    /**
     * Creates a model for a known peripheral, tagging it with the LAMP_SOOTHER peripheral type.
     */
    public FPLampSootherModel(String uuid, String name, int pairingStatus)
    {
        super(uuid, name, pairingStatus, FPBLEConstants.CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER);
    }

    /**
     * Rebuilds a model from JSON by delegating entirely to the base constructor.
     */
    public
            FPLampSootherModel(JSONObject jsonObject) throws JSONException
    {
        super(jsonObject);
    }

    /**
     * Builds a detached model with empty uuid and name and PAIRING_REQUESTED status;
     * processScheduledMcuState and getPausedPreset use it as a container for preset values.
     */
    private FPLampSootherModel()
    {
        this("", "", FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_REQUESTED.getValue());
    }

    /**
     * Resets every field of this class to off, level 0, MEDIUM speed or 5-minute timers, then lets
     * the base class reset its own fields. The two colour arrays are created separately, so edits
     * to the working copy do not touch the reported one.
     */
    @Override
        public void setDefaults()
        {
        obPlayMode = PLAY_MODE.PAUSED;
        obPreviousValuesSupported = false;
        obSoundMode = SOUND_MODE_LAMP_SOOTHER.OFF;
        obPreviousSoundMode = SOUND_MODE_LAMP_SOOTHER.OFF;
        obAnimalProjectionMode = ANIMAL_PROJECTION_MODE.ALL_LEDS_OFF;
        obAnimalProjectionBrightness = BRIGHTNESS.LEVEL_0;
        obAnimalProjectionSpeed = PROJECTION_SPEED.MEDIUM;
        obPreviousAnimalProjectionMode = ANIMAL_PROJECTION_MODE.ALL_LEDS_OFF;
        obStarProjectionSequenceMode = STAR_PROJECTION_SEQUENCE_MODE.OFF;
        obPreviousStarProjectionSequenceMode = STAR_PROJECTION_SEQUENCE_MODE.OFF;
        obStarProjectionCustomColorSequence = new STAR_PROJECTION_CUSTOM_COLOR[]{
                STAR_PROJECTION_CUSTOM_COLOR.OFF,
                STAR_PROJECTION_CUSTOM_COLOR.OFF,
                STAR_PROJECTION_CUSTOM_COLOR.OFF
        };
        obStarProjectionCustomColorSequenceInternal = new STAR_PROJECTION_CUSTOM_COLOR[]{
                STAR_PROJECTION_CUSTOM_COLOR.OFF,
                STAR_PROJECTION_CUSTOM_COLOR.OFF,
                STAR_PROJECTION_CUSTOM_COLOR.OFF
        };
        obStarProjectionBrightness = BRIGHTNESS.LEVEL_0;
        obStarProjectionSpeed = PROJECTION_SPEED.MEDIUM;
        obNightlightMode = NIGHTLIGHT_MODE.OFF;
        obPreviousNightlightMode = NIGHTLIGHT_MODE.OFF;
        obNightlightBrightness = BRIGHTNESS.LEVEL_0;
        obSleepStagesMode = SLEEP_STAGES_MODE.OFF;
        obPreviousSleepStagesMode = SLEEP_STAGES_MODE.OFF;
        obCaptiveSleepStageTimer = SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_5_MIN;
        obSootheSleepStageTimer = SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_5_MIN;
        obSleepSleepStageTimer = SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_5_MIN;
        obLightsTimer = FPModel.TIMER_SETTING.TIMER_VALUE_5_MIN;

        super.setDefaults();
    }

        /**
         * A missing play mode counts as PAUSED.
         */
        public PLAY_MODE getPlayMode()
        {
            return obPlayMode == null ? PLAY_MODE.PAUSED : obPlayMode;
        }

        public SLEEP_STAGE_TIMER getCaptiveSleepStageTimer()
        {
            return obCaptiveSleepStageTimer == null ? SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_5_MIN : obCaptiveSleepStageTimer;
        }

        /**
         * Reports OFF whenever the lamp is paused even if a nightlight mode is stored; the stored
         * mode itself is left unchanged.
         */
        public NIGHTLIGHT_MODE getNightlightMode()
        {
        return obNightlightMode == null || obPlayMode == PLAY_MODE.PAUSED ? NIGHTLIGHT_MODE.OFF : obNightlightMode;
        }

        public BRIGHTNESS getNightlightBrightness()
        {
            return obNightlightBrightness == null ? BRIGHTNESS.LEVEL_0 : obNightlightBrightness;
        }

        public BRIGHTNESS getAnimalProjectionBrightness()
        {
            return obAnimalProjectionBrightness == null ? BRIGHTNESS.LEVEL_0 : obAnimalProjectionBrightness;
        }

        /**
         * A null speed is reported as SHORT.
         */
        public PROJECTION_SPEED getAnimalProjectionSpeed()
        {
            return obAnimalProjectionSpeed == null ? PROJECTION_SPEED.SHORT : obAnimalProjectionSpeed;
        }

        /**
         * Same pause rule as the nightlight: a paused lamp reports ALL_LEDS_OFF while the stored
         * mode is kept.
         */
        public ANIMAL_PROJECTION_MODE getAnimalProjectionMode()
        {
        return obAnimalProjectionMode == null || obPlayMode == PLAY_MODE.PAUSED ? ANIMAL_PROJECTION_MODE.ALL_LEDS_OFF : obAnimalProjectionMode;
        }

        public SLEEP_STAGE_TIMER getSleepSleepStageTimer()
        {
            return obSleepSleepStageTimer == null ? SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_5_MIN : obSleepSleepStageTimer;
        }

        /**
         * Paused or unset reports OFF, the stored sleep-stages mode is untouched.
         */
        public SLEEP_STAGES_MODE getSleepStagesMode()
        {
        return obSleepStagesMode == null || obPlayMode == PLAY_MODE.PAUSED ? SLEEP_STAGES_MODE.OFF : obSleepStagesMode;
    }

        public SLEEP_STAGE_TIMER getSootheSleepStageTimer()
        {
            return obSootheSleepStageTimer == null ? SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_5_MIN : obSootheSleepStageTimer;
        }

        /**
         * Returns the stored sound mode including its expiring variant, or OFF when paused or
         * unset.
         */
        public SOUND_MODE_LAMP_SOOTHER getSoundMode()
        {
            return getSoundMode(false);
    }

    /**
     * With disableExpiringTest set, maps an expiring variant back to its plain mode by subtracting
     * OFF_EXPIRING's value: PINK_NOISE_EXPIRING 0x21 minus 0x20 gives 0x01, PINK_NOISE. A paused
     * or unset state still yields OFF before any mapping.
     */
    public SOUND_MODE_LAMP_SOOTHER getSoundMode(boolean disableExpiringTest)
    {
        SOUND_MODE_LAMP_SOOTHER mode;
        if(obSoundMode == null || obPlayMode == PLAY_MODE.PAUSED)
        {
            mode = SOUND_MODE_LAMP_SOOTHER.OFF;
        }
        else
        {
            mode = obSoundMode;

            // OFF_EXPIRING itself passes this test and maps to 0x00, OFF.
            if(disableExpiringTest && mode.getValue() >= SOUND_MODE_LAMP_SOOTHER.OFF_EXPIRING.getValue())
            {
                mode = SOUND_MODE_LAMP_SOOTHER.get(mode.getValue() - SOUND_MODE_LAMP_SOOTHER.OFF_EXPIRING.getValue());
            }
        }

        return mode;
    }

        public BRIGHTNESS getStarProjectionBrightness()
        {
            return obStarProjectionBrightness == null ? BRIGHTNESS.LEVEL_0 : obStarProjectionBrightness;
        }

        /**
         * Returns the field's own array, not a copy, so a caller that writes into it changes this
         * model.
         */
        public STAR_PROJECTION_CUSTOM_COLOR[] getStarProjectionCustomColorSequence()
        {
            return obStarProjectionCustomColorSequence;
        }

        public PROJECTION_SPEED getStarProjectionSpeed()
        {
            return obStarProjectionSpeed == null ? PROJECTION_SPEED.SHORT : obStarProjectionSpeed;
        }

    /**
     * Paused or unset reports OFF, like the other current-mode getters.
     */
    public STAR_PROJECTION_SEQUENCE_MODE getStarProjectionSequenceMode()
    {
        return obStarProjectionSequenceMode == null || obPlayMode == PLAY_MODE.PAUSED ? STAR_PROJECTION_SEQUENCE_MODE.OFF : obStarProjectionSequenceMode;
    }

    /**
     * Returns the raw 5-bit mask; isSongInCaptivePlaylist tests a single song.
     */
    public int getCaptivePlaylistSelection()
        {
            return obCaptivePlaylistSelection;
        }

        public FPModel.TIMER_SETTING getLightsTimer()
        {
            return obLightsTimer == null ? FPModel.TIMER_SETTING.TIMER_VALUE_5_MIN : obLightsTimer;
        }

        public int getSoothePlaylistSelection()
        {
            return obSoothePlaylistSelection;
        }

        /**
         * The previous-mode getters return the stored field as is, without the null fallback or
         * pause masking of the current-mode getters.
         */
        public ANIMAL_PROJECTION_MODE getPreviousAnimalProjectionMode()
        {
            return obPreviousAnimalProjectionMode;
        }

        public STAR_PROJECTION_SEQUENCE_MODE getPreviousStarProjectionSequenceMode()
        {
            return obPreviousStarProjectionSequenceMode;
        }

        public SOUND_MODE_LAMP_SOOTHER getPreviousSoundMode()
        {
            return obPreviousSoundMode;
        }

        public NIGHTLIGHT_MODE getPreviousNightlightMode()
        {
            return obPreviousNightlightMode;
        }

        public SLEEP_STAGES_MODE getPreviousSleepStagesMode()
        {
            return obPreviousSleepStagesMode;
        }

    /**
     * Applies a device report. A profile tagged SCHEDULED_MCU_STATE is not applied to this model
     * at all: it becomes a saved preset and false is returned. Any other profile is compared field
     * by field, each differing value is copied, and true is returned when this class or the base
     * class changed something.
     */
    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean updateModel(FPLampSootherServiceProfile newDeviceState)
    {
        boolean updated = false;

        if (newDeviceState.getTransmissionMode() == FPLampSootherServiceProfile.TRANSMISSION_MODE.SCHEDULED_MCU_STATE)
        {
            processScheduledMcuState(newDeviceState);
        }
        else
        {
            // Must run before the fields below are overwritten, because it compares the incoming
            // modes with the values this model still holds.
            determineSmartMessages(newDeviceState);

            // Play mode
            if (obPlayMode != newDeviceState.getPlayMode())
            {
                obPlayMode = newDeviceState.getPlayMode();
                updated = true;
            }

            // Sound mode
            if (obSoundMode != newDeviceState.getSoundMode())
            {
                obSoundMode = newDeviceState.getSoundMode();
                updated = true;
            }

            // Captivate playlist selection
            if (obCaptivePlaylistSelection != newDeviceState.getCaptivePlaylistSelection())
            {
                obCaptivePlaylistSelection = newDeviceState.getCaptivePlaylistSelection();
                updated = true;
            }

            // Soothe playlist selection
            if (obSoothePlaylistSelection != newDeviceState.getSoothePlaylistSelection())
            {
                obSoothePlaylistSelection = newDeviceState.getSoothePlaylistSelection();
                updated = true;
            }

            // Animal projection mode
            if (obAnimalProjectionMode != newDeviceState.getAnimalProjectionMode())
            {
                obAnimalProjectionMode = newDeviceState.getAnimalProjectionMode();
                updated = true;
            }

            // Previous animal projection mode
            if (obPreviousAnimalProjectionMode != newDeviceState.getPreviousAnimalProjectionMode())
            {
                obPreviousAnimalProjectionMode = newDeviceState.getPreviousAnimalProjectionMode();
                updated = true;
            }

            // Animal projection brightness
            if (obAnimalProjectionBrightness != newDeviceState.getAnimalProjectionBrightness())
            {
                obAnimalProjectionBrightness = newDeviceState.getAnimalProjectionBrightness();
                updated = true;
            }

            // Animal projection speed
            if (obAnimalProjectionSpeed != newDeviceState.getAnimalProjectionSpeed())
            {
                obAnimalProjectionSpeed = newDeviceState.getAnimalProjectionSpeed();
                updated = true;
            }

            // Star Projection Sequence Mode
            if (obStarProjectionSequenceMode != newDeviceState.getStarProjectionSequenceMode())
            {
                obStarProjectionSequenceMode = newDeviceState.getStarProjectionSequenceMode();
                updated = true;
            }

            // Previous Star Projection Sequence Mode
            if (obPreviousStarProjectionSequenceMode != newDeviceState.getPreviousStarProjectionSequenceMode())
            {
                obPreviousStarProjectionSequenceMode = newDeviceState.getPreviousStarProjectionSequenceMode();
                updated = true;
            }

            // Star Projection Custom Color Sequence
            STAR_PROJECTION_CUSTOM_COLOR[] starProjectionCustomColorSequence = newDeviceState.getStarProjectionCustomColorSequence();
            // Slot-by-slot copy of the colour sequence; a null slot in the profile is skipped, so
            // the model keeps its old colour there. A changed slot is written to both the reported
            // and the working array.
            for (int i = 0; i < NUM_OF_UPPER_LED_CUSTOM_COLOR_SEQ; i++)
            {
                if (obStarProjectionCustomColorSequence[i] != starProjectionCustomColorSequence[i] && starProjectionCustomColorSequence[i] != null)
                {
                    obStarProjectionCustomColorSequence[i] = starProjectionCustomColorSequence[i];
                    obStarProjectionCustomColorSequenceInternal[i] = starProjectionCustomColorSequence[i];
                    updated = true;
                }
            }

            // Star Projection Brightness
            if (obStarProjectionBrightness != newDeviceState.getStarProjectionBrightness())
            {
                obStarProjectionBrightness = newDeviceState.getStarProjectionBrightness();
                updated = true;
            }

            // Star Projection Speed
            if (obStarProjectionSpeed != newDeviceState.getStarProjectionSpeed())
            {
                obStarProjectionSpeed = newDeviceState.getStarProjectionSpeed();
                updated = true;
            }

            // Nightlight Mode
            if (obNightlightMode != newDeviceState.getNightlightMode())
            {
                obNightlightMode = newDeviceState.getNightlightMode();
                updated = true;
            }

            // Nightlight Brightness
            if (obNightlightBrightness != newDeviceState.getNightlightBrightness())
            {
                obNightlightBrightness = newDeviceState.getNightlightBrightness();
                updated = true;
            }

            // Sleep Stages Mode
            if (obSleepStagesMode != newDeviceState.getSleepStagesMode())
            {
                obSleepStagesMode = newDeviceState.getSleepStagesMode();
                updated = true;
            }

            // Captive Sleep Stage Timer
            if (obCaptiveSleepStageTimer != newDeviceState.getCaptiveSleepStageTimer())
            {
                obCaptiveSleepStageTimer = newDeviceState.getCaptiveSleepStageTimer();
                updated = true;
            }

            // Soothe Sleep Stage Timer
            if (obSootheSleepStageTimer != newDeviceState.getSootheSleepStageTimer())
            {
                obSootheSleepStageTimer = newDeviceState.getSootheSleepStageTimer();
                updated = true;
            }

            // Sleep Sleep Stage Timer
            if (obSleepSleepStageTimer != newDeviceState.getSleepSleepStageTimer())
            {
                obSleepSleepStageTimer = newDeviceState.getSleepSleepStageTimer();
                updated = true;
            }

            // Lights Timer
            if (obLightsTimer != newDeviceState.getLightsTimer())
            {
                obLightsTimer = newDeviceState.getLightsTimer();
                updated = true;
            }

            // Base class.
            boolean baseUpdated = super.updateModel(newDeviceState);
            // The base class is asked to update even when this class already found a change, so
            // its fields stay current; its result is OR-ed into updated.
            updated = baseUpdated ? true : updated;

            // modelUpdated is called once per report, only when something changed, after every
            // field has been copied.
            if (updated)
            {
                Log.v(TAG, toString());
                modelUpdated();
            }
        }

        return updated;
    }

    /**
     * Turns a scheduled state from the device into a preset. Clearing the transmission mode first
     * matters: otherwise the nested updateModel call would see SCHEDULED_MCU_STATE again and land
     * back in this method. The profile object is changed in place, so the caller's copy loses its
     * mode too. The preset is saved under the NEW_SCHEDULE_STATE_CHANGE name, where savePreset
     * moves its active modes into the previous fields.
     */
    private void processScheduledMcuState(FPLampSootherServiceProfile newDeviceState)
        {
        // Clear the transmission mode so the preset model takes the regular update path.
        newDeviceState.setTransmissionMode(null);

        // Fill a separate model from the profile.
        FPLampSootherModel presetModel = new FPLampSootherModel();
        presetModel.updateModel(newDeviceState);

        // And now save the preset
        savePreset(FPLampSootherModel.CLIENT_LAMP_SOOTHER_CHANGE.NEW_SCHEDULE_STATE_CHANGE.toString(), presetModel);
    }

    /**
     * After the base connect handling, sets the device clock and then asks for its scheduled
     * state; a report carrying SCHEDULED_MCU_STATE is routed by updateModel into a saved preset.
     */
    @Override
        public void onConnect(boolean cleanConnection)
        {
        super.onConnect(cleanConnection);

        sendSynchronizeRtcRequest();
        // Ask the MCU to retransmit its scheduled state.
            readMcuScheduleState();
        }

        /**
         * Compares incoming modes with the stored ones to build expiring notifications. For each
         * of sound, animal projector, star projector and nightlight, a move from a plain mode to
         * an expiring one puts false and a move back puts true under that feature's message key; a
         * change that stays on one side adds nothing. The map goes to checkForNotification in both
         * branches, and is empty when the mobile device is not CONNECTED.
         */
        @SuppressWarnings("SimplifiableIfStatement")
        @Override
        public void determineSmartMessages(FPLampSootherServiceProfile newDeviceState)
        {
        HashMap<FPUIConstants.ISMART_MESSAGE, Boolean> messages = new HashMap<>(4);

        boolean isMobileConnected = newDeviceState.getMobileDeviceConnStatus() == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED ? true : false;

        if (isMobileConnected)
        {
            SOUND_MODE_LAMP_SOOTHER newMode = newDeviceState.getSoundMode();
            if (newMode != obSoundMode)
            {
                // Comparisons are strict, so a move to or from OFF_EXPIRING itself adds no
                // message. Example: PINK_NOISE 0x01 to PINK_NOISE_EXPIRING 0x21 gives 0x21 > 0x20
                // and 0x01 < 0x20, so MUSIC_EXPIRING maps to false.
                if (newMode.getValue() > SOUND_MODE_LAMP_SOOTHER.OFF_EXPIRING.getValue() && obSoundMode.getValue() < SOUND_MODE_LAMP_SOOTHER.OFF_EXPIRING.getValue())
                {
                    messages.put(com.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.MUSIC_EXPIRING, false);
                }
                else if (newMode.getValue() < SOUND_MODE_LAMP_SOOTHER.OFF_EXPIRING.getValue() && obSoundMode.getValue() > SOUND_MODE_LAMP_SOOTHER.OFF_EXPIRING.getValue())
                {
                    messages.put(com.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.MUSIC_EXPIRING, true);
                }
            }

            ANIMAL_PROJECTION_MODE newProjectionMode = newDeviceState.getAnimalProjectionMode();
            if (newProjectionMode != obAnimalProjectionMode)
            {
                // Same rule with ALL_LEDS_OFF_EXPIRING 0x04 as the divide: ALL_LEDS_ON 0x01 to
                // ALL_LEDS_ON_EXPIRING 0x05 puts false.
                if (newProjectionMode.getValue() > ANIMAL_PROJECTION_MODE.ALL_LEDS_OFF_EXPIRING.getValue() && obAnimalProjectionMode.getValue() < ANIMAL_PROJECTION_MODE.ALL_LEDS_OFF_EXPIRING.getValue())
                {
                    messages.put(com.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.ANIMAL_PROJECTOR_EXPIRING, false);
                }
                else if (newProjectionMode.getValue() < ANIMAL_PROJECTION_MODE.ALL_LEDS_OFF_EXPIRING.getValue() && obAnimalProjectionMode.getValue() > ANIMAL_PROJECTION_MODE.ALL_LEDS_OFF_EXPIRING.getValue())
                {
                    messages.put(com.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.ANIMAL_PROJECTOR_EXPIRING, true);
                }
            }

            STAR_PROJECTION_SEQUENCE_MODE newStarProjectionSequenceMode = newDeviceState.getStarProjectionSequenceMode();
            if (newStarProjectionSequenceMode != obStarProjectionSequenceMode)
            {
                // The divide here is OFF_EXPIRING 0x08: RAINBOW 0x01 to RAINBOW_EXPIRING 0x09 puts
                // false.
                if (newStarProjectionSequenceMode.getValue() > STAR_PROJECTION_SEQUENCE_MODE.OFF_EXPIRING.getValue() && obStarProjectionSequenceMode.getValue() < STAR_PROJECTION_SEQUENCE_MODE.OFF_EXPIRING.getValue())
                {
                    messages.put(com.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.STAR_PROJECTOR_EXPIRING, false);
                }
                else if (newStarProjectionSequenceMode.getValue() < STAR_PROJECTION_SEQUENCE_MODE.OFF_EXPIRING.getValue() && obStarProjectionSequenceMode.getValue() > STAR_PROJECTION_SEQUENCE_MODE.OFF_EXPIRING.getValue())
                {
                    messages.put(com.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.STAR_PROJECTOR_EXPIRING, true);
                }
            }

            NIGHTLIGHT_MODE newNightlightMode = newDeviceState.getNightlightMode();
            if (newNightlightMode != obNightlightMode)
            {
                // The divide is OFF_EXPIRING 0x02; with only four nightlight values, only a move
                // between ON_EXPIRING 0x03 and OFF or ON adds a message.
                if (newNightlightMode.getValue() > NIGHTLIGHT_MODE.OFF_EXPIRING.getValue() && obNightlightMode.getValue() < NIGHTLIGHT_MODE.OFF_EXPIRING.getValue())
                {
                    messages.put(com.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.NIGHT_LIGHT_EXPIRING, false);
                }
                else if (newNightlightMode.getValue() < NIGHTLIGHT_MODE.OFF_EXPIRING.getValue() && obNightlightMode.getValue() > NIGHTLIGHT_MODE.OFF_EXPIRING.getValue())
                {
                    messages.put(com.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.NIGHT_LIGHT_EXPIRING, true);
                }
            }

            checkForNotification(messages);
        }
        else
        {
            checkForNotification(messages);
        }
    }

    /**
     * Reports 8 as the latest firmware version for this peripheral type.
     */
    @Override
        public int getLatestFirmwareVersion()
        {
        return 0x08;
        }

        /**
         * A String.format pattern taking a two-digit zero-padded number and one character.
         */
        @Override
        public String getFirmwareFileName()
        {
        return "fp_ble_fpdyw47_v%02d_img%c_bin.bin";
        }

        /**
         * No movement-timer command is built for this peripheral; callers receive null.
         */
        @Override
        public byte[] getMovementTimerRequest(FPModel.TIMER_SETTING previousMovementTimerSetting)
        {
            return null;
        }

        /**
         * Supplies opcode 0x03 as the volume change type.
         */
        @Override
        public int getVolumeChangeType()
        {
            return CLIENT_LAMP_SOOTHER_CHANGE.SOUND_VOLUME_CHANGE.getValue();
        }

        /**
         * Supplies opcode 0x11 as the sound timer change.
         */
        @Override
        public int getSoundTimerChangeValue()
        {
            return CLIENT_LAMP_SOOTHER_CHANGE.SOUND_TIMER_CHANGE.getValue();
        }

    /**
     * Toggles play: sends PAUSED when isAnyFeatureActive reports something on, otherwise ACTIVE,
     * as a single play-mode command.
     */
    @Override
    public void sendPlayPausePresetModel()
    {
        boolean isActive = isAnyFeatureActive();
        sendPlayModeRequest(isActive ? PLAY_MODE.PAUSED : PLAY_MODE.ACTIVE);
    }

        /**
         * For any key other than PRESETS_PAUSE_KEY, rewrites the preset before storing it: play
         * mode becomes ACTIVE and each of the five modes moves into its previous field and is
         * replaced by its off value, e.g. a nightlight ON becomes previous ON, current OFF. The
         * preset object passed in is modified. The pause preset is stored unchanged, and a null
         * key or model is only logged.
         */
        @Override
        public void savePreset(String presetKey, FPLampSootherModel presetModel)
        {
        if(presetModel != null && presetKey != null)
        {
            if(!presetKey.equals(PRESETS_PAUSE_KEY))
            {
            // Presets are saved in the active play mode
            presetModel.obPlayMode = PLAY_MODE.ACTIVE;

            // Turn all presets off, preserving previous values
            presetModel.obPreviousSoundMode = presetModel.obSoundMode;
            presetModel.obSoundMode = SOUND_MODE_LAMP_SOOTHER.OFF;
            presetModel.obPreviousAnimalProjectionMode = presetModel.obAnimalProjectionMode;
            presetModel.obAnimalProjectionMode = ANIMAL_PROJECTION_MODE.ALL_LEDS_OFF;
            presetModel.obPreviousStarProjectionSequenceMode = presetModel.obStarProjectionSequenceMode;
            presetModel.obStarProjectionSequenceMode = STAR_PROJECTION_SEQUENCE_MODE.OFF;
            presetModel.obPreviousNightlightMode = presetModel.obNightlightMode;
            presetModel.obNightlightMode = NIGHTLIGHT_MODE.OFF;
            presetModel.obPreviousSleepStagesMode = presetModel.obSleepStagesMode;
            presetModel.obSleepStagesMode = SLEEP_STAGES_MODE.OFF;
            }

            super.savePreset(presetKey, presetModel);
        }
            else
        {
            Log.i(TAG, "Will not save preset because model is null for " + obUUID);
        }
    }

        /**
         * Pushes a whole preset as one OPERATING_STATE_CHANGE command built from the preset's
         * fields rather than this model's.
         */
        @Override
        public void sendPresetsForModel(FPLampSootherModel presetModel)
        {
            sendRequestToPeripheral(getOperatingStateForMcu(presetModel));
        }

        /**
         * An anonymous TypeToken subclass captures the generic type at runtime so Gson can rebuild
         * this model or a String-keyed map of models.
         */
        @Override
        public Type getType()
        {
            return new TypeToken<FPLampSootherModel>()
        {
        }.getType();
        }

        @Override
        public Type getTypeForHashMap()
        {
            return new TypeToken<HashMap<String, FPLampSootherModel>>()
        {
        }.getType();
        }

        /**
         * Returns a fresh model on each call, built with the detached constructor and setDefaults,
         * so play mode is PAUSED and every feature off.
         */
        @Override
        public FPLampSootherModel getPausedPreset()
        {
            FPLampSootherModel defaultModel = new FPLampSootherModel();
            defaultModel.setDefaults();

            return defaultModel;
        }

    /**
     * Ignores the argument and passes on whether this model's own play mode is ACTIVE; a null play
     * mode counts as inactive.
     */
    @Override
    public void checkActiveFeaturesAfterModelUpdate(boolean isActive)
    {
        isActive = obPlayMode == PLAY_MODE.ACTIVE;

        super.checkActiveFeaturesAfterModelUpdate(isActive);
    }

    /**
     * Tests one song's bit in the captivate mask. Only CAPTIVATE_1 to CAPTIVATE_5 are accepted;
     * anything else, including the expiring variants, is logged and gives false.
     */
    public boolean isSongInCaptivePlaylist(SOUND_MODE_LAMP_SOOTHER song)
    {
        boolean isInPlaylist = false;

        short songSelection = song.getValue();
        if(songSelection >= SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_1.getValue() && songSelection <= SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_5.getValue())
        {
            // Each song has its own bit in the selection mask, starting at bit 0.
            short offset = (short) (songSelection - SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_1.getValue());
            // Example: CAPTIVATE_4 0x0A minus CAPTIVATE_1 0x07 gives offset 3 and mask 0b01000;
            // with a selection of 0b01010 the AND is 8, so the song is listed.
            int maskValue = 1 << offset;

            if((obCaptivePlaylistSelection & maskValue) > 0)
            {
                isInPlaylist = true;
            }
        }
        else
        {
            FPLogFilter.e(TAG, "isSongInCaptivePlaylist called with invalid option " + song);
        }

        return isInPlaylist;
    }

    /**
     * Same test for SOOTHER_1 to SOOTHER_5 against the soothe mask; other modes are logged and
     * give false.
     */
    public boolean isSongInSoothePlaylist(SOUND_MODE_LAMP_SOOTHER song)
    {
        boolean isInPlaylist = false;

        short songSelection = song.getValue();
        if(songSelection >= SOUND_MODE_LAMP_SOOTHER.SOOTHER_1.getValue() && songSelection <= SOUND_MODE_LAMP_SOOTHER.SOOTHER_5.getValue())
        {
            // Each song has its own bit in the selection mask, starting at bit 0.
            short offset = (short) (songSelection - SOUND_MODE_LAMP_SOOTHER.SOOTHER_1.getValue());
            // Example: SOOTHER_1 0x0C gives offset 0 and mask 1, so any odd selection contains it.
            int maskValue = 1 << offset;

            if((obSoothePlaylistSelection & maskValue) > 0)
            {
                isInPlaylist = true;
            }
        }
        else
        {
            FPLogFilter.e(TAG, "isSongInSoothePlaylist called with invalid option " + song);
        }

        return isInPlaylist;
    }

    /**
     * Packs the full state of the given model into one OPERATING_STATE_CHANGE command. The append
     * order and widths form the wire layout, 1+5+4+2+4+2+3+3+3+3+3+2+1+3+2+5+5+4+4+2+3+1+5+1+2 =
     * 73 bits of fields; reordering or resizing any call changes what the device reads. Every
     * field used, including the base class's volume and sound timer, must be non-null, as each is
     * dereferenced.
     */
    private byte[] getOperatingStateForMcu(FPLampSootherModel updatedValues)
    {
        FPCommandPackager commandPackager = new FPCommandPackager(CLIENT_LAMP_SOOTHER_CHANGE.OPERATING_STATE_CHANGE.getValue());

        // Fields are read directly, not through the getters, so pause masking and null fallbacks
        // do not apply here.
        PLAY_MODE playMode = updatedValues.obPlayMode;
        SOUND_MODE_LAMP_SOOTHER soundMode = updatedValues.obSoundMode;
        FPBLEConstants.VOLUME volumeLevel = updatedValues.obVolumeLevel;
        ANIMAL_PROJECTION_MODE animalProjectionMode = updatedValues.obAnimalProjectionMode;
        BRIGHTNESS animalProjectionBrightness = updatedValues.obAnimalProjectionBrightness;
        PROJECTION_SPEED animalProjectionSpeed = updatedValues.obAnimalProjectionSpeed;
        STAR_PROJECTION_SEQUENCE_MODE starProjectionSequenceMode = updatedValues.obStarProjectionSequenceMode;
        STAR_PROJECTION_CUSTOM_COLOR[] starProjectionCustomColorSequence = updatedValues.obStarProjectionCustomColorSequence;
        BRIGHTNESS starProjectionBrightness = updatedValues.obStarProjectionBrightness;
        PROJECTION_SPEED starProjectionSpeed = updatedValues.obStarProjectionSpeed;
        NIGHTLIGHT_MODE nightlightMode = updatedValues.obNightlightMode;
        BRIGHTNESS nightlightBrightness = updatedValues.obNightlightBrightness;
        SLEEP_STAGES_MODE sleepStagesMode = updatedValues.obSleepStagesMode;
        int captivePlaylistSelection = updatedValues.obCaptivePlaylistSelection;
        int soothePlaylistSelection = updatedValues.obSoothePlaylistSelection;
        FPModel.TIMER_SETTING soundTimerSetting = updatedValues.obSoundTimerSetting;
        FPModel.TIMER_SETTING lightsTimer = updatedValues.obLightsTimer;
        ANIMAL_PROJECTION_MODE previousAnimalProjectionMode = updatedValues.obPreviousAnimalProjectionMode;
        STAR_PROJECTION_SEQUENCE_MODE previousStarProjectionSequenceMode = updatedValues.obPreviousStarProjectionSequenceMode;
        boolean previousValuesSupported = updatedValues.obPreviousValuesSupported;
        SOUND_MODE_LAMP_SOOTHER previousSoundMode = updatedValues.obPreviousSoundMode;
        NIGHTLIGHT_MODE previousNightlightMode = updatedValues.obPreviousNightlightMode;
        SLEEP_STAGES_MODE previousSleepStagesMode = updatedValues.obPreviousSleepStagesMode;

        commandPackager.appendBits(playMode.getValue(), PLAY_MODE_LEN_IN_BITS);
        commandPackager.appendBits(soundMode.getValue(), AUDIO_MODE_LEN_IN_BITS);
        commandPackager.appendBits(volumeLevel.getValue(), AUDIO_VOLUME_LEN_IN_BITS);
        commandPackager.appendBits(animalProjectionMode.getValue(), SIDE_LED_MODE_LEN_IN_BITS);
        commandPackager.appendBits(animalProjectionBrightness.getValue(), SIDE_LED_BRIGHTNESS_LEN_IN_BITS);
        commandPackager.appendBits(animalProjectionSpeed.getValue(), UPPER_LED_TIME_DURATION_LEN_IN_BITS);
        commandPackager.appendBits(starProjectionSequenceMode.getValue(), UPPER_LED_CUSTOM_SEQUENCE_LEN_IN_BITS);
        // The three colour slots follow the sequence mode, 3 bits each.
        commandPackager.appendBits(starProjectionCustomColorSequence[0].getValue(), UPPER_LED_CUSTOM_SEQUENCE_LEN_IN_BITS);
        commandPackager.appendBits(starProjectionCustomColorSequence[1].getValue(), UPPER_LED_CUSTOM_SEQUENCE_LEN_IN_BITS);
        commandPackager.appendBits(starProjectionCustomColorSequence[2].getValue(), UPPER_LED_CUSTOM_SEQUENCE_LEN_IN_BITS);
        commandPackager.appendBits(starProjectionBrightness.getValue(), UPPER_LED_BRIGHTNESS_LEN_IN_BITS);
        commandPackager.appendBits(starProjectionSpeed.getValue(), UPPER_LED_TIME_DURATION_LEN_IN_BITS);
        commandPackager.appendBits(nightlightMode.getValue(), NIGHTLIGHT_MODE_LEN_IN_BITS);
        commandPackager.appendBits(nightlightBrightness.getValue(), NIGHTLIGHT_BRIGHTNESS_LEN_IN_BITS);
        commandPackager.appendBits(sleepStagesMode.getValue(), SLEEP_STAGES_MODE_LEN_IN_BITS);
        commandPackager.appendBits(captivePlaylistSelection, AUDIO_CAPTIVATE_PLAYLIST_SELECTION_LEN_IN_BITS);
        commandPackager.appendBits(soothePlaylistSelection, AUDIO_SOOTHE_PLAYLIST_SELECTION_LEN_IN_BITS);
        commandPackager.appendBits(soundTimerSetting.getValue(), AUDIO_TIMER_LEN_IN_BITS);
        commandPackager.appendBits(lightsTimer.getValue(), LIGHT_TIMER_LEN_IN_BITS);
        // The previous-value block closes the command: the previous animal and star modes, the
        // support bit, then the previous sound, nightlight and sleep-stage modes.
        commandPackager.appendBits(previousAnimalProjectionMode.getValue(), SIDE_LED_MODE_LEN_IN_BITS);
        commandPackager.appendBits(previousStarProjectionSequenceMode.getValue(), UPPER_LED_CUSTOM_SEQUENCE_LEN_IN_BITS);
        commandPackager.appendBits(previousValuesSupported, PREVIOUS_VALUE_SUPPORTED_LEN_IN_BITS);
        commandPackager.appendBits(previousSoundMode.getValue(), AUDIO_MODE_LEN_IN_BITS);
        commandPackager.appendBits(previousNightlightMode.getValue(), NIGHTLIGHT_MODE_LEN_IN_BITS);
        commandPackager.appendBits(previousSleepStagesMode.getValue(), SLEEP_STAGES_MODE_LEN_IN_BITS);

        return commandPackager.getCommandData();
    }

    /**
     * Packs the schedule settings into a NEW_SCHEDULE_STATE_CHANGE command in three groups, each
     * opened by one stage's timer: captivate, soothe, then sleep. Brightness values and playlist
     * masks repeat across groups and the sound mode ends the last one, 46 bits in all; this
     * sequence is the wire layout, so it must keep its order.
     */
    private byte[] getScheduleStateForMcu(FPLampSootherModel updatedValues)
    {
        FPCommandPackager commandPackager = new FPCommandPackager(CLIENT_LAMP_SOOTHER_CHANGE.NEW_SCHEDULE_STATE_CHANGE.getValue());
        SOUND_MODE_LAMP_SOOTHER soundMode = updatedValues.obSoundMode;
        BRIGHTNESS animalProjectionBrightness = updatedValues.obAnimalProjectionBrightness;
        BRIGHTNESS starProjectionBrightness = updatedValues.obStarProjectionBrightness;
        BRIGHTNESS nightlightBrightness = updatedValues.obNightlightBrightness;
        int captivePlaylistSelection = updatedValues.obCaptivePlaylistSelection;
        int soothePlaylistSelection = updatedValues.obSoothePlaylistSelection;
        SLEEP_STAGE_TIMER captiveSleepStageTimer = updatedValues.obCaptiveSleepStageTimer;
        SLEEP_STAGE_TIMER sootheSleepStageTimer = updatedValues.obSootheSleepStageTimer;
        SLEEP_STAGE_TIMER sleepSleepStageTimer = updatedValues.obSleepSleepStageTimer;

        commandPackager.appendBits(captiveSleepStageTimer.getValue(), CAPTIVATE_SLEEP_STAGE_TIMER_LEN_IN_BITS);
        commandPackager.appendBits(animalProjectionBrightness.getValue(), SIDE_LED_BRIGHTNESS_LEN_IN_BITS);
        commandPackager.appendBits(starProjectionBrightness.getValue(), UPPER_LED_BRIGHTNESS_LEN_IN_BITS);
        commandPackager.appendBits(nightlightBrightness.getValue(), NIGHTLIGHT_BRIGHTNESS_LEN_IN_BITS);
        commandPackager.appendBits(captivePlaylistSelection, AUDIO_CAPTIVATE_PLAYLIST_SELECTION_LEN_IN_BITS);
        commandPackager.appendBits(sootheSleepStageTimer.getValue(), SOOTHE_SLEEP_STAGE_TIMER_LEN_IN_BITS);

        commandPackager.appendBits(starProjectionBrightness.getValue(), UPPER_LED_BRIGHTNESS_LEN_IN_BITS);
        commandPackager.appendBits(nightlightBrightness.getValue(), NIGHTLIGHT_BRIGHTNESS_LEN_IN_BITS);
        commandPackager.appendBits(soothePlaylistSelection, AUDIO_SOOTHE_PLAYLIST_SELECTION_LEN_IN_BITS);

        commandPackager.appendBits(sleepSleepStageTimer.getValue(), SLEEP_SLEEP_STAGE_TIMER_LEN_IN_BITS);
        commandPackager.appendBits(nightlightBrightness.getValue(), NIGHTLIGHT_BRIGHTNESS_LEN_IN_BITS);
        commandPackager.appendBits(soundMode.getValue(), AUDIO_MODE_LEN_IN_BITS);

        return commandPackager.getCommandData();
    }

    /**
     * The single-value requests all use FPUtilities.prepareData with an opcode and the enum's wire
     * value, and return what sendRequestToPeripheral reports; none of them changes this model,
     * which changes only when the device reports back through updateModel.
     */
    public boolean sendPlayModeRequest(PLAY_MODE newPlayMode)
        {
            return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_LAMP_SOOTHER_CHANGE.PLAY_MODE_CHANGE.getValue(), newPlayMode.getValue()));
        }

        public boolean sendSoundModeRequest(SOUND_MODE_LAMP_SOOTHER newSoundMode)
        {
            return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_LAMP_SOOTHER_CHANGE.SOUND_MODE_CHANGE.getValue(), newSoundMode.getValue()));
        }

    /**
     * Sends the captivate mask with one song toggled; the stored mask stays as it is until the
     * device reports the new one. Songs outside CAPTIVATE_1 to CAPTIVATE_5 are logged and nothing
     * is sent.
     */
    public boolean sendCaptivatePlaylistSelectionRequest(SOUND_MODE_LAMP_SOOTHER song)
    {
        boolean sent = false;
        short noteOption = song.getValue();

        if(noteOption >= SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_1.getValue() && noteOption <= SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_5.getValue())
        {
            // Toggle the song's bit in the playlist mask.
            int offset = noteOption - SOUND_MODE_LAMP_SOOTHER.CAPTIVATE_1.getValue();
            // Example: mask 0b00101 and CAPTIVATE_3 0x09 give offset 2 and bit 0b00100; XOR yields
            // 0b00001, removing the song, while a second toggle would add it back.
            int bitMask = 1 << offset;
            int newPlaylistSelection = obCaptivePlaylistSelection ^ bitMask;
            sent = sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_LAMP_SOOTHER_CHANGE.CAPTIVATE_PLAYLIST_SELECTION_CHANGE.getValue(), newPlaylistSelection));
        }
        else
        {
            FPLogFilter.e(TAG, "sendCaptivatePlaylistSelectionRequest called with invalid option " + song);
        }

        return sent;
    }

    /**
     * Same toggle for the soothe mask, limited to SOOTHER_1 to SOOTHER_5.
     */
    public boolean sendSoothePlaylistSelectionRequest(SOUND_MODE_LAMP_SOOTHER song)
    {
        boolean sent = false;
        short noteOption = song.getValue();

        if(noteOption >= SOUND_MODE_LAMP_SOOTHER.SOOTHER_1.getValue() && noteOption <= SOUND_MODE_LAMP_SOOTHER.SOOTHER_5.getValue())
        {
            // Toggle the song's bit in the playlist mask.
            int offset = noteOption - SOUND_MODE_LAMP_SOOTHER.SOOTHER_1.getValue();
            // Example: SOOTHER_5 0x10 gives offset 4 and bit 0x10; from 0x0F the XOR gives 0x1F,
            // all five songs.
            int bitMask = 1 << offset;
            int newPlaylistSelection = obSoothePlaylistSelection ^ bitMask;
            sent = sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_LAMP_SOOTHER_CHANGE.SOOTHE_PLAYLIST_SELECTION_CHANGE.getValue(), newPlaylistSelection));
        }
        else
        {
            FPLogFilter.e(TAG, "sendSoothePlaylistSelectionRequest called with invalid option " + song);
        }

        return sent;
    }

        public boolean sendAnimalProjectionModeRequest(ANIMAL_PROJECTION_MODE newAnimalProjectionMode)
        {
            return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_LAMP_SOOTHER_CHANGE.ANIMAL_PROJECTION_MODE_MODE_CHANGE.getValue(), newAnimalProjectionMode.getValue()));
        }

        public boolean sendAnimalProjectionBrightnessRequest(BRIGHTNESS newAnimalProjectionBrightness)
        {
            return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_LAMP_SOOTHER_CHANGE.ANIMAL_PROJECTION_BRIGHTNESS_CHANGE.getValue(), newAnimalProjectionBrightness.getValue()));
        }

        public boolean sendAnimalProjectionTimeDurationRequest(PROJECTION_SPEED newAnimalProjectionSpeed)
        {
            return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_LAMP_SOOTHER_CHANGE.ANIMAL_PROJECTION_TIME_DURATION_CHANGE.getValue(), newAnimalProjectionSpeed.getValue()));
        }

    public boolean sendStarProjectionModeRequest(STAR_PROJECTION_SEQUENCE_MODE newStarProjectionSequenceMode)
    {
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_LAMP_SOOTHER_CHANGE.STAR_PROJECTION_MODE_CHANGE.getValue(), newStarProjectionSequenceMode.getValue()));
    }

    /**
     * Replaces all three working slots and sends them; any slot passed as OFF is sent, and kept in
     * the working array, as RED.
     */
    public boolean sendStarProjectionCustomLedColorsSequenceRequest(STAR_PROJECTION_CUSTOM_COLOR firstColor, STAR_PROJECTION_CUSTOM_COLOR secondColor, STAR_PROJECTION_CUSTOM_COLOR thirdColor)
    {
        obStarProjectionCustomColorSequenceInternal[0] = firstColor;
        obStarProjectionCustomColorSequenceInternal[1] = secondColor;
        obStarProjectionCustomColorSequenceInternal[2] = thirdColor;

        return sendStarProjectionCustomLedColorSequenceRequestWithList(obStarProjectionCustomColorSequenceInternal, STAR_PROJECTION_CUSTOM_COLOR.RED);
    }

    /**
     * Adds a colour at the end of the working sequence, shifting the others one place left and
     * dropping the first. The local variable names the same array as the field, so the shift edits
     * the field in place.
     */
    public boolean sendStarProjectionCustomLedColorSequenceRequest(STAR_PROJECTION_CUSTOM_COLOR newColor)
    {
        STAR_PROJECTION_CUSTOM_COLOR[] obStarProjectionCustomColorSequenceInternal = this.obStarProjectionCustomColorSequenceInternal;
        for(int i = 1; i < NUM_OF_UPPER_LED_CUSTOM_COLOR_SEQ; i++)
        {
            obStarProjectionCustomColorSequenceInternal[i - 1] = obStarProjectionCustomColorSequenceInternal[i];
        }

        // Example: [RED, GREEN, BLUE] with YELLOW becomes [GREEN, BLUE, YELLOW]; from all OFF with
        // BLUE it becomes [OFF, OFF, BLUE], which the sender below turns into [BLUE, BLUE, BLUE].
        obStarProjectionCustomColorSequenceInternal[2] = newColor;

        return sendStarProjectionCustomLedColorSequenceRequestWithList(obStarProjectionCustomColorSequenceInternal, newColor);
    }

    /**
     * Fills every OFF slot with newColor, writing into the array it was given, then packs the
     * three slots at 3 bits each into a STAR_PROJECTION_CUSTOM_SEQUENCE_CHANGE command. Every slot
     * must be non-null, as each is dereferenced.
     */
    private boolean sendStarProjectionCustomLedColorSequenceRequestWithList(STAR_PROJECTION_CUSTOM_COLOR[] updatedColorList, STAR_PROJECTION_CUSTOM_COLOR newColor)
    {
        FPCommandPackager commandPackager = new FPCommandPackager(CLIENT_LAMP_SOOTHER_CHANGE.STAR_PROJECTION_CUSTOM_SEQUENCE_CHANGE.getValue());
        for(int i = 0; i < NUM_OF_UPPER_LED_CUSTOM_COLOR_SEQ; i++)
        {
            if(updatedColorList[i] == STAR_PROJECTION_CUSTOM_COLOR.OFF)
            {
                updatedColorList[i] = newColor;
            }
            commandPackager.appendBits(updatedColorList[i].getValue(), UPPER_LED_CUSTOM_SEQUENCE_LEN_IN_BITS);
        }

        return sendRequestToPeripheral(commandPackager.getCommandData());
    }

        public boolean sendStarProjectionBrightnessRequest(BRIGHTNESS newStarProjectionBrightness)
        {
            return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_LAMP_SOOTHER_CHANGE.STAR_PROJECTION_BRIGHTNESS_CHANGE.getValue(), newStarProjectionBrightness.getValue()));
        }

        public boolean sendStarProjectionTimeDurationRequest(PROJECTION_SPEED newStarProjectionSpeed)
        {
            return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_LAMP_SOOTHER_CHANGE.STAR_PROJECTION_TIME_DURATION_CHANGE.getValue(), newStarProjectionSpeed.getValue()));
        }

        public boolean sendNightlightModeRequest(NIGHTLIGHT_MODE newNightLightMode)
        {
            return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_LAMP_SOOTHER_CHANGE.NIGHTLIGHT_MODE_CHANGE.getValue(), newNightLightMode.getValue()));
        }

        public boolean sendNightlightBrightnessRequest(BRIGHTNESS newNightLightBrightness)
        {
            return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_LAMP_SOOTHER_CHANGE.NIGHTLIGHT_BRIGHTNESS_CHANGE.getValue(), newNightLightBrightness.getValue()));
        }

        public boolean sendSleepStagesModeRequest(SLEEP_STAGES_MODE newSleepStagesMode)
        {
            return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_LAMP_SOOTHER_CHANGE.SLEEP_STAGES_MODE_CHANGE.getValue(), newSleepStagesMode.getValue()));
        }

        /**
         * Each stage timer has its own opcode: captivate 0x0E, soothe 0x0F, sleep 0x10.
         */
        public boolean sendCaptiveSleepStageTimerRequest(SLEEP_STAGE_TIMER newCaptiveSleepStageTimer)
        {
            return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_LAMP_SOOTHER_CHANGE.CAPTIVATE_SLEEP_STAGE_TIMER_CHANGE.getValue(), newCaptiveSleepStageTimer.getValue()));
        }

        public boolean sendSootheSleepStageTimerRequest(SLEEP_STAGE_TIMER newSootheSleepStageTimer)
        {
            return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_LAMP_SOOTHER_CHANGE.SOOTHER_SLEEP_STAGE_TIMER_CHANGE.getValue(), newSootheSleepStageTimer.getValue()));
        }

        public boolean sendSleepSleepStageTimerRequest(SLEEP_STAGE_TIMER newSleepSleepStageTimer)
        {
            return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_LAMP_SOOTHER_CHANGE.SLEEP_SLEEP_STAGE_TIMER_CHANGE.getValue(), newSleepSleepStageTimer.getValue()));
        }

        public boolean sendLightTimerRequest(FPModel.TIMER_SETTING newTimerSetting)
        {
            return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_LAMP_SOOTHER_CHANGE.LIGHT_TIMER_CHANGE.getValue(), newTimerSetting.getValue()));
        }

    /**
     * Sends a reset state in two commands. The operating state goes first, built from the paused
     * preset with play ACTIVE, every mode off, both playlists full and fixed brightness, timer and
     * volume levels; only if it was sent are the stage timers set and the schedule state sent.
     * Nothing is sent when canSendRequest is false, and an exception is logged, returning whatever
     * had been recorded by then.
     */
    public boolean sendResetAllSettingsRequest()
    {
        boolean isRequestSent = false;

        try
        {
            if(canSendRequest())
            {
                // getPausedPreset gives a fresh model, so these overrides never touch this model's
                // own fields.
                FPLampSootherModel paused = getPausedPreset();
                paused.obPlayMode = PLAY_MODE.ACTIVE;
                paused.obSoundMode = SOUND_MODE_LAMP_SOOTHER.OFF;
                paused.obPreviousSoundMode = SOUND_MODE_LAMP_SOOTHER.OFF;
                // 0x1F sets all five playlist bits, selecting every song.
                paused.obCaptivePlaylistSelection = 0x1F;
                paused.obSoothePlaylistSelection = 0x1F;
                paused.obAnimalProjectionMode = ANIMAL_PROJECTION_MODE.ALL_LEDS_OFF;
                paused.obPreviousAnimalProjectionMode = ANIMAL_PROJECTION_MODE.ALL_LEDS_OFF;
                paused.obAnimalProjectionSpeed = PROJECTION_SPEED.MEDIUM;
                paused.obAnimalProjectionBrightness = BRIGHTNESS.LEVEL_8;
                paused.obStarProjectionSequenceMode = STAR_PROJECTION_SEQUENCE_MODE.OFF;
                paused.obPreviousStarProjectionSequenceMode = STAR_PROJECTION_SEQUENCE_MODE.OFF;
                paused.obStarProjectionCustomColorSequence[0] = STAR_PROJECTION_CUSTOM_COLOR.OFF;
                paused.obStarProjectionCustomColorSequence[1] = STAR_PROJECTION_CUSTOM_COLOR.OFF;
                paused.obStarProjectionCustomColorSequence[2] = STAR_PROJECTION_CUSTOM_COLOR.OFF;
                paused.obStarProjectionBrightness = BRIGHTNESS.LEVEL_6;
                paused.obStarProjectionSpeed = PROJECTION_SPEED.MEDIUM;
                paused.obNightlightMode = NIGHTLIGHT_MODE.OFF;
                paused.obPreviousNightlightMode = NIGHTLIGHT_MODE.OFF;
                paused.obNightlightBrightness = BRIGHTNESS.LEVEL_3;
                paused.obLightsTimer = FPModel.TIMER_SETTING.TIMER_VALUE_CONTINUOUS;
                paused.obSoundTimerSetting = FPModel.TIMER_SETTING.TIMER_VALUE_CONTINUOUS;
                paused.obVolumeLevel = FPBLEConstants.VOLUME.LEVEL_3;
                paused.obSleepStagesMode = SLEEP_STAGES_MODE.OFF;
                paused.obPreviousSleepStagesMode = SLEEP_STAGES_MODE.OFF;
                isRequestSent = sendRequestToPeripheral(getOperatingStateForMcu(paused));

                if(isRequestSent)
                {
                    // These timers appear only in the schedule command, so they are set after the
                    // operating state has gone out.
                    paused.obCaptiveSleepStageTimer = SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_10_MIN;
                    paused.obSootheSleepStageTimer = SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_10_MIN;
                    paused.obSleepSleepStageTimer = SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_CONTINUOUS;
                    isRequestSent = sendRequestToPeripheral(getScheduleStateForMcu(paused));
                }
            }
        }
        catch (Exception e)
        {
            Log.w(TAG, "Error resetting settings.");
        }

        return isRequestSent;
    }

    /**
     * Sets the device clock from FPUtilities' weekday and seconds since midnight. The time goes in
     * tenths of a second, e.g. 3600 s is sent as 36000 in the 24-bit field.
     */
    private boolean sendSynchronizeRtcRequest()
    {
        FPLogFilter.v(TAG, "sendSynchronizeRtcRequest called for " + obUUID);

        FPCommandPackager commandPackager = new FPCommandPackager(CLIENT_LAMP_SOOTHER_CHANGE.RTC_UPDATE_CHANGE.getValue());
        commandPackager.appendBits(FPUtilities.getWeekday(), FPLampSootherModel.RTC_WEEKDAY_LEN_IN_BITS);
        commandPackager.appendBits(FPUtilities.getSecondsSinceMidnight() * 10L, FPLampSootherModel.RTC_SEC_SINCE_MIDNIGHT_LEN_IN_BITS);

        return sendRequestToPeripheral(commandPackager.getCommandData());
    }

    /**
     * Sends a RETRANSMISSION_REQUEST naming SCHEDULED_MCU_STATE as the mode wanted back.
     */
    private boolean readMcuScheduleState()
        {
            return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_LAMP_SOOTHER_CHANGE.RETRANSMISSION_REQUEST.getValue(),
                    FPLampSootherServiceProfile.TRANSMISSION_MODE.SCHEDULED_MCU_STATE.getValue()));
        }

        /**
         * Multi-line dump of this class's fields followed by the base class's text; updateModel
         * logs it after every change.
         */
        @Override
        public String toString()
        {
        StringBuilder builder = new StringBuilder();

        // Playlist masks print in binary without leading zeros, so 0b00011 appears as 11.
        builder.append("Lamp Soother :\nPlay Mode: ").append(obPlayMode)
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
                .append("\n\n\nLights Timer: ").append(obLightsTimer).append("\n\n");

        return builder.append(super.toString()).toString();
        }

    /**
     * Opcodes for commands to the peripheral; getValue feeds FPCommandPackager and prepareData.
     * get looks a code up in the SparseArray built once at class load and returns null for a code
     * with no constant.
     */
    public enum CLIENT_LAMP_SOOTHER_CHANGE
        {
            RETRANSMISSION_REQUEST(0x00),
        PLAY_MODE_CHANGE(0x01),
        SOUND_MODE_CHANGE(0x02),
        SOUND_VOLUME_CHANGE(0x03),
        ANIMAL_PROJECTION_MODE_MODE_CHANGE(0x04),
        NIGHTLIGHT_MODE_CHANGE(0x05),
        ANIMAL_PROJECTION_BRIGHTNESS_CHANGE(0x06),
        ANIMAL_PROJECTION_TIME_DURATION_CHANGE(0x07),
        STAR_PROJECTION_MODE_CHANGE(0x08),
        STAR_PROJECTION_CUSTOM_SEQUENCE_CHANGE(0x09),
        STAR_PROJECTION_BRIGHTNESS_CHANGE(0x0A),
            STAR_PROJECTION_TIME_DURATION_CHANGE(0x0B),
            NIGHTLIGHT_BRIGHTNESS_CHANGE(0x0C),
        SLEEP_STAGES_MODE_CHANGE(0x0D),
        CAPTIVATE_SLEEP_STAGE_TIMER_CHANGE(0x0E),
        SOOTHER_SLEEP_STAGE_TIMER_CHANGE(0x0F),
        SLEEP_SLEEP_STAGE_TIMER_CHANGE(0x10),
            SOUND_TIMER_CHANGE(0x11),
            LIGHT_TIMER_CHANGE(0x12),
            SCHEDULE_CONFIG_CHANGE(0x13),
            CAPTIVATE_PLAYLIST_SELECTION_CHANGE(0x14),
            SOOTHE_PLAYLIST_SELECTION_CHANGE(0x15),
            OPERATING_STATE_CHANGE(0x16),
            NEW_SCHEDULE_STATE_CHANGE(0x17),
            FIRMWARE_UPGRADE_MODE_CHANGE(0x18),
            SOFT_POWER_MODE_CHANGE(0x19),
            RTC_UPDATE_CHANGE(0x1A),
            SCHEDULE_MODE_CHANGE(0x1B);

            private static final SparseArray<CLIENT_LAMP_SOOTHER_CHANGE> obLookup = new SparseArray<>(CLIENT_LAMP_SOOTHER_CHANGE.values().length);

        static
        {
            for (CLIENT_LAMP_SOOTHER_CHANGE lS : CLIENT_LAMP_SOOTHER_CHANGE.values())
            {
                // append suits keys added in ascending order, which the declaration order here
                // follows.
                obLookup.append(lS.getValue(), lS);
            }
        }

            private int obLampSootherChange;

            CLIENT_LAMP_SOOTHER_CHANGE(int value)
            {
                obLampSootherChange = value;
            }

            public static CLIENT_LAMP_SOOTHER_CHANGE get(int value)
            {
                return (obLookup.get(value));
            }

            public int getValue()
            {
                return obLampSootherChange;
            }
        }

        /**
         * Wire values for play mode; get narrows its argument to a byte before lookup, so 0x101
         * finds ACTIVE as well.
         */
        public enum PLAY_MODE
        {
        PAUSED((byte) 0x00),
        ACTIVE((byte) 0x01);

        private static final SparseArray<PLAY_MODE> obLookup = new SparseArray<>(PLAY_MODE.values().length);

        static
        {
            for (PLAY_MODE pM : PLAY_MODE.values())
            {
                obLookup.append(pM.getValue(), pM);
            }
        }

            private byte obPlayMode;

            PLAY_MODE(byte value)
            {
                obPlayMode = value;
            }

            public static PLAY_MODE get(int value)
            {
                return (obLookup.get((byte) value));
            }

            public byte getValue()
            {
                return obPlayMode;
            }
        }

        /**
         * Sound modes: plain values 0x00 to 0x10, and expiring copies at the same value plus 0x20,
         * so bit 5 marks an expiring mode, e.g. WIND 0x06 and WIND_EXPIRING 0x26. Song constants
         * carry a string resource for their display name.
         */
        public enum SOUND_MODE_LAMP_SOOTHER
        {
        OFF(0x00),
        PINK_NOISE(0x01),
        BROWN_NOISE(0x02),
        WOMB(0x03),
        OCEAN_WAVES(0x04),
        NIGHTTIME_OUTDOOR(0x05),
        WIND(0x06),
        CAPTIVATE_1(0x07, R.string.captivate_song_1),
        CAPTIVATE_2(0x08, R.string.captivate_song_2),
        CAPTIVATE_3(0x09, R.string.captivate_song_3),
        CAPTIVATE_4(0x0A, R.string.captivate_song_4),
            CAPTIVATE_5(0x0B, R.string.captivate_song_5),
            SOOTHER_1(0x0C, R.string.soother_song_1),
            SOOTHER_2(0x0D, R.string.soother_song_2),
            SOOTHER_3(0x0E, R.string.soother_song_3),
            SOOTHER_4(0x0F, R.string.soother_song_4),
            SOOTHER_5(0x10, R.string.soother_song_5),
        OFF_EXPIRING(0x20),
        PINK_NOISE_EXPIRING(0x21),
        BROWN_NOISE_EXPIRING(0x22),
        WOMB_EXPIRING(0x23),
        OCEAN_WAVES_EXPIRING(0x24),
        NIGHTTIME_OUTDOOR_EXPIRING(0x25),
        WIND_EXPIRING(0x26),
        CAPTIVATE_1_EXPIRING(0x27, R.string.captivate_song_1),
        CAPTIVATE_2_EXPIRING(0x28, R.string.captivate_song_2),
        CAPTIVATE_3_EXPIRING(0x29, R.string.captivate_song_3),
        CAPTIVATE_4_EXPIRING(0x2A, R.string.captivate_song_4),
            CAPTIVATE_5_EXPIRING(0x2B, R.string.captivate_song_5),
            SOOTHER_1_EXPIRING(0x2C, R.string.soother_song_1),
            SOOTHER_2_EXPIRING(0x2D, R.string.soother_song_2),
            SOOTHER_3_EXPIRING(0x2E, R.string.soother_song_3),
            SOOTHER_4_EXPIRING(0x2F, R.string.soother_song_4),
            SOOTHER_5_EXPIRING(0x30, R.string.soother_song_5);

            private static final SparseArray<SOUND_MODE_LAMP_SOOTHER> obLookup = new SparseArray<>(SOUND_MODE_LAMP_SOOTHER.values().length);

        static
        {
            for (SOUND_MODE_LAMP_SOOTHER mode : SOUND_MODE_LAMP_SOOTHER.values())
            {
                obLookup.append(mode.getValue(), mode);
            }
        }

            private short obSoundMode;
        /**
         * Display name, set once in init from the string resource or, failing that, from the
         * constant name.
         */
        private String obSongName = null;

        SOUND_MODE_LAMP_SOOTHER(int value)
        {
            init(value, -1);
        }

        SOUND_MODE_LAMP_SOOTHER(int value, int stringId)
        {
            init(value, stringId);
        }

        /**
         * A stringId of -1 or 0 skips the resource lookup. Constants are built when the enum class
         * loads, so the first use of this enum calls FPApiApplication.instance().
         */
        private void init(int value, int stringId)
        {
            obSoundMode = (short) value;

            obSongName = null;
            if(stringId > 0)
            {
                obSongName = FPApiApplication.instance().getString(stringId);
            }

            if(obSongName == null)
            {
                // Build a display name from the constant name, e.g. PINK_NOISE -> "Pink Noise".
                StringBuffer parsedName = new StringBuffer();

                // Example: NIGHTTIME_OUTDOOR_EXPIRING drops the suffix, splits into NIGHTTIME and
                // OUTDOOR and yields "Nighttime Outdoor", so expiring variants share their plain
                // mode's name.
                String soundName = name().replace("_EXPIRING", "");
                String[] soundNameSplit = soundName.split("_");
                for(int i = 0; i < soundNameSplit.length; i++)
                {
                    parsedName.append(soundNameSplit[i].substring(0, 1).toUpperCase());
                    if(soundNameSplit[i].length() > 1)
                    {
                        parsedName.append(soundNameSplit[i].substring(1).toLowerCase());
                    }
                    parsedName.append(" ");
                }

                obSongName = parsedName.toString().trim();
            }
        }

            /**
             * Casts to short before lookup, so values with no constant, such as 0x11 to 0x1F,
             * return null.
             */
            public static SOUND_MODE_LAMP_SOOTHER get(int value)
            {
                return (obLookup.get((short) value));
            }

            public short getValue()
            {
                return obSoundMode;
            }

        public String getSongName()
        {
            return obSongName;
        }
        }

        /**
         * Animal projector modes: the four expiring variants are the plain values plus 4, e.g.
         * CANDLE_FLICKER 0x03 and CANDLE_FLICKER_EXPIRING 0x07.
         */
        public enum ANIMAL_PROJECTION_MODE
        {
        ALL_LEDS_OFF(0x00),
        ALL_LEDS_ON(0x01),
        LIGHT_SEQUENCE(0x02),
        CANDLE_FLICKER(0x03),
        ALL_LEDS_OFF_EXPIRING(0x04),
        ALL_LEDS_ON_EXPIRING(0x05),
        LIGHT_SEQUENCE_EXPIRING(0x06),
        CANDLE_FLICKER_EXPIRING(0x07);

        private static final SparseArray<ANIMAL_PROJECTION_MODE> obLookup = new SparseArray<>(ANIMAL_PROJECTION_MODE.values().length);

        static
        {
            for (ANIMAL_PROJECTION_MODE mode : ANIMAL_PROJECTION_MODE.values())
            {
                obLookup.append(mode.getValue(), mode);
            }
        }

        private short obAnimalProjectionMode;

        ANIMAL_PROJECTION_MODE(int value)
        {
            obAnimalProjectionMode = (short) value;
        }

        public static ANIMAL_PROJECTION_MODE get(int value)
        {
            return (obLookup.get((short) value));
        }

        public short getValue()
        {
                return obAnimalProjectionMode;
            }
        }

        /**
         * Eleven levels from 0 to 10; the 4-bit animal brightness field holds all of them, while
         * the 3-bit star and nightlight fields carry values up to 7.
         */
        public enum BRIGHTNESS
        {
        LEVEL_0(0x00),
        LEVEL_1(0x01),
        LEVEL_2(0x02),
        LEVEL_3(0x03),
        LEVEL_4(0x04),
        LEVEL_5(0x05),
        LEVEL_6(0x06),
            LEVEL_7(0x07),
            LEVEL_8(0x08),
            LEVEL_9(0x09),
            LEVEL_10(0x0A);

            private static final SparseArray<BRIGHTNESS> obLookup = new SparseArray<>(BRIGHTNESS.values().length);

        static
        {
            for (BRIGHTNESS b : BRIGHTNESS.values())
            {
                obLookup.append(b.getValue(), b);
            }
        }

            private short obBrightness;

            BRIGHTNESS(int value)
            {
                obBrightness = (short) value;
            }

            public static BRIGHTNESS get(int value)
            {
                return (obLookup.get((short) value));
            }

            public short getValue()
            {
                return obBrightness;
            }
        }

        /**
         * Projection timing sent in a 2-bit field: SHORT 0, MEDIUM 1, LONG 2.
         */
        public enum PROJECTION_SPEED
        {
        SHORT(0x00),
        MEDIUM(0x01),
        LONG(0x02);

        private static final SparseArray<PROJECTION_SPEED> obLookup = new SparseArray<>(PROJECTION_SPEED.values().length);

        static
        {
            for (PROJECTION_SPEED speed : PROJECTION_SPEED.values())
            {
                obLookup.append(speed.getValue(), speed);
            }
        }

        private byte obProjectionSpeed;

        PROJECTION_SPEED(int value)
        {
            obProjectionSpeed = (byte) value;
        }

            public static PROJECTION_SPEED get(int value)
        {
            return (obLookup.get((byte) value));
            }

            public byte getValue()
            {
                return obProjectionSpeed;
            }
        }

    /**
     * Star projector sequences: expiring variants set bit 3, the plain value plus 8, e.g.
     * COOL_COLORS 0x02 and COOL_COLORS_EXPIRING 0x0A.
     */
    public enum STAR_PROJECTION_SEQUENCE_MODE
        {
        OFF(0x00),
        RAINBOW(0x01),
        COOL_COLORS(0x02),
        WARM_COLORS(0x03),
        CUSTOM_SEQUENCE_COLORS(0x04),
        OFF_EXPIRING(0x08),
        RAINBOW_EXPIRING(0x09),
        COOL_COLORS_EXPIRING(0x0A),
        WARM_COLORS_EXPIRING(0x0B),
        CUSTOM_SEQUENCE_COLORS_EXPIRING(0x0C);

            private static final SparseArray<STAR_PROJECTION_SEQUENCE_MODE> obLookup = new SparseArray<>(STAR_PROJECTION_SEQUENCE_MODE.values().length);

        static
        {
            for (STAR_PROJECTION_SEQUENCE_MODE mode : STAR_PROJECTION_SEQUENCE_MODE.values())
            {
                obLookup.append(mode.getValue(), mode);
            }
        }

            private short obStarProjectionSequenceMode;

        STAR_PROJECTION_SEQUENCE_MODE(int value)
            {
                obStarProjectionSequenceMode = (short) value;
            }

            public static STAR_PROJECTION_SEQUENCE_MODE get(int value)
            {
                return (obLookup.get((short) value));
            }

            public short getValue()
            {
                return obStarProjectionSequenceMode;
            }
        }

        /**
         * Colour codes for the three custom-sequence slots; OFF marks an empty slot that the
         * sender fills with the newest colour.
         */
        public enum STAR_PROJECTION_CUSTOM_COLOR
        {
        OFF(0x00),
        RED(0x01),
        ORANGE(0x02),
        YELLOW(0x03),
        GREEN(0x04),
        BLUE(0x05),
        PURPLE(0x06);

        private static final SparseArray<STAR_PROJECTION_CUSTOM_COLOR> obLookup = new SparseArray<>(STAR_PROJECTION_CUSTOM_COLOR.values().length);

        static
        {
            for (STAR_PROJECTION_CUSTOM_COLOR color : STAR_PROJECTION_CUSTOM_COLOR.values())
            {
                obLookup.append(color.getValue(), color);
            }
        }

        private byte obStarProjectionCustomColor;

        STAR_PROJECTION_CUSTOM_COLOR(int value)
        {
            obStarProjectionCustomColor = (byte) value;
        }

        public static STAR_PROJECTION_CUSTOM_COLOR get(int value)
        {
            return (obLookup.get((byte) value));
        }

        public byte getValue()
        {
            return obStarProjectionCustomColor;
        }
    }

        /**
         * Nightlight states: OFF and ON, each with an expiring copy at plus 2.
         */
        public enum NIGHTLIGHT_MODE
        {
        OFF(0x00),
        ON(0x01),
        OFF_EXPIRING(0x02),
        ON_EXPIRING(0x03);

        private static final SparseArray<NIGHTLIGHT_MODE> obLookup = new SparseArray<>(NIGHTLIGHT_MODE.values().length);

        static
        {
            for (NIGHTLIGHT_MODE mode : NIGHTLIGHT_MODE.values())
            {
                obLookup.append(mode.getValue(), mode);
            }
        }

            private byte obNightLightMode;

            NIGHTLIGHT_MODE(int value)
            {
                obNightLightMode = (byte) value;
            }

        public static NIGHTLIGHT_MODE get(int value)
            {
                return (obLookup.get((byte) value));
            }

        public byte getValue()
            {
                return obNightLightMode;
            }
        }

        /**
         * Which sleep-stage programme runs; the 2-bit sleep-stages field fits all four values.
         */
        public enum SLEEP_STAGES_MODE
        {
            OFF(0x00),
            CAPTIVATE(0x01),
            SOOTHER(0x02),
            SLEEP(0x03);

            private static final SparseArray<SLEEP_STAGES_MODE> obLookup = new SparseArray<>(SLEEP_STAGES_MODE.values().length);

            static
            {
                for (SLEEP_STAGES_MODE stage : SLEEP_STAGES_MODE.values())
                {
                    obLookup.append(stage.getValue(), stage);
                }
            }

        private byte obSleepStageMode;

        SLEEP_STAGES_MODE(int value)
            {
                obSleepStageMode = (byte) value;
            }

        public static SLEEP_STAGES_MODE get(int value)
            {
                return (obLookup.get((byte) value));
            }

        public byte getValue()
            {
                return obSleepStageMode;
            }
        }

        /**
         * Stage timer codes: 5 to 50 minutes step one code per 5 minutes from 0x00 to 0x09, then
         * 60, 90 and continuous use the odd codes 0x0B, 0x0D and 0x0F. Codes 0x0A, 0x0C and 0x0E
         * have no constant, so get returns null for them; every code fits the 4-bit timer fields.
         */
        public enum SLEEP_STAGE_TIMER
        {
        SLEEP_STAGE_TIMER_5_MIN(0x00),
            SLEEP_STAGE_TIMER_10_MIN(0x01),
            SLEEP_STAGE_TIMER_15_MIN(0x02),
            SLEEP_STAGE_TIMER_20_MIN(0x03),
            SLEEP_STAGE_TIMER_25_MIN(0x04),
            SLEEP_STAGE_TIMER_30_MIN(0x05),
            SLEEP_STAGE_TIMER_35_MIN(0x06),
            SLEEP_STAGE_TIMER_40_MIN(0x07),
            SLEEP_STAGE_TIMER_45_MIN(0x08),
            SLEEP_STAGE_TIMER_50_MIN(0x09),
            SLEEP_STAGE_TIMER_60_MIN(0x0B),
            SLEEP_STAGE_TIMER_90_MIN(0x0D),
            SLEEP_STAGE_TIMER_CONTINUOUS(0x0F);

            private static final SparseArray<SLEEP_STAGE_TIMER> obLookup = new SparseArray<>(SLEEP_STAGE_TIMER.values().length);

        static
        {
            for (SLEEP_STAGE_TIMER timer : SLEEP_STAGE_TIMER.values())
            {
                obLookup.append(timer.getValue(), timer);
            }
        }

        private short obSleepStageTimer;

        SLEEP_STAGE_TIMER(int value)
        {
            obSleepStageTimer = (short) value;
        }

        public static SLEEP_STAGE_TIMER get(int value)
        {
            return (obLookup.get((short) value));
        }

        public short getValue()
        {
            return obSleepStageTimer;
        }
    }
}
