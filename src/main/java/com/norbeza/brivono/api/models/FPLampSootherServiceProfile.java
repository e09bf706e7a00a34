/*
 * Decodes the bit-packed state bytes exchanged with a lamp soother device into enum fields that
 * callers read through getters. processPeripheralStatePayload reads the transmission mode from the
 * low two bits of byte 0 and sends the payload to the active-state, schedule or test parser, then
 * always passes it on to the base class. Aux payloads go to the base class first and then through
 * the schedule parser. Each field is rebuilt from fixed byte indices, masks and shifts, sometimes
 * joining bits from two bytes or adding an expiring flag above the raw bits before the enum
 * lookup. setDefaults must run before the first active-state payload, because it creates the
 * three-slot custom color array that parsing writes into.
 */
package com.norbeza.brivono.api.models;

import android.util.SparseArray;

import com.norbeza.api.models.FPSmartModel;
import com.norbeza.api.utilities.FPLogger;
import com.norbeza.brivono.api.constants.FPBLEConstants;

public class FPLampSootherServiceProfile extends FPConnectBaseServiceProfile {
    private static final String TAG = FPLampSootherServiceProfile.class.getSimpleName();

    /**
     * The connection flag (bit 5) and firmware update flag (bit 7) share byte 6 with the soothe
     * playlist selection, which uses bits 0-4 of that byte.
     */
    private static final int FP_LAMP_SOOTHER_CONNECTION_STATE_BYTE_INDEX = 6;

    private static final int FP_LAMP_SOOTHER_CONNECTION_STATE_BIT_INDEX = 5;

    private static final int FP_LAMP_SOOTHER_FIRMWARE_UPDATE_BYTE_INDEX = 6;

    private static final int FP_LAMP_SOOTHER_FIRMWARE_UPDATE_BIT_INDEX = 7;

    /**
     * Key size in bytes, returned for both encryption and decryption; 16 bytes is the AES-128 key
     * length.
     */
    private static final int FP_CRYPTO_AES_SIZE = 16;

    /**
     * In the active layout, byte 0 packs the transmission mode in bits 0-1, the play mode in bit 2
     * and the five-bit audio mode in bits 3-7. In schedule payloads, bits 2-5 of the same byte
     * carry the captivate stage timer instead.
     */
    private static final short TRANSMISSION_MODE_BYTE_INDEX = 0;
    private static final short TRANSMISSION_MODE_BYTE_MASK = 0x0003;

    private static final short PLAY_MODE_BYTE_INDEX = 0;
    private static final short PLAY_MODE_BYTE_MASK = 0x0004;
    private static final short PLAY_MODE_BIT_SHIFT = -2; // bits need to shift to the right by 2 to adjust value.

    private static final short UPPER_LED_MODE_BYTE_INDEX = 2;
    private static final short UPPER_LED_MODE_BYTE_MASK = 0x0070;
    private static final short UPPER_LED_MODE_BYTE_SHIFT = -4; // bits need to shift to the right by 4 to adjust value.

    private static final short UPPER_LED_DURATION_BYTE_INDEX = 4;
    private static final short UPPER_LED_DURATION_BYTE_MASK = 0x0018;
    private static final short UPPER_LED_DURATION_BYTE_SHIFT = -3; // bits need to shift to the right by 3 to adjust value.

    private static final short UPPER_LED_BRIGHTNESS_BYTE_INDEX = 4;
    private static final short UPPER_LED_BRIGHTNESS_BYTE_MASK = 0x0007;

    /**
     * The expiring shifts are applied with << in processActiveMode rather than passed to
     * getPayloadValue. They put the expiring flag at bit 3 of the upper LED (star) mode, bit 2 of
     * the side LED (animal) mode, bit 1 of the nightlight mode and bit 5 of the audio mode. These
     * are the same bits getCurrentLightsExpiringBit and getCurrentSoundExpiringBit read back.
     */
    private static final short UPPER_LED_EXPIRING_BYTE_SHIFT = 3;

    /**
     * Custom color 0 straddles two bytes. Bit 7 of byte 2 becomes bit 0, and bits 0-1 of byte 3
     * are placed at bits 1-2, giving a three-bit color. Colors 1 and 2 take bits 2-4 and bits 5-7
     * of byte 3.
     */
    private static final short UPPER_LED_CUSTOM_SEQUENCE_0_BYTE_H_INDEX = 3;
    private static final short UPPER_LED_CUSTOM_SEQUENCE_0_BYTE_H_MASK = 0x0003;
    private static final short UPPER_LED_CUSTOM_SEQUENCE_0_BYTE_H_SHIFT = 1;

    private static final short UPPER_LED_CUSTOM_SEQUENCE_0_BYTE_L_INDEX = 2;
    private static final short UPPER_LED_CUSTOM_SEQUENCE_0_BYTE_L_MASK = 0x0080;
    private static final short UPPER_LED_CUSTOM_SEQUENCE_0_BYTE_L_SHIFT = -7; // bits need to shift to the right by 7 to adjust value.

    private static final short UPPER_LED_CUSTOM_SEQUENCE_1_BYTE_INDEX = 3;
    private static final short UPPER_LED_CUSTOM_SEQUENCE_1_BYTE_MASK = 0x001C;
    private static final short UPPER_LED_CUSTOM_SEQUENCE_1_BYTE_SHIFT = -2; // bits need to shift to the right by 2 to adjust value.

    private static final short UPPER_LED_CUSTOM_SEQUENCE_2_BYTE_INDEX = 3;
    private static final short UPPER_LED_CUSTOM_SEQUENCE_2_BYTE_MASK = 0x00E0;
    private static final short UPPER_LED_CUSTOM_SEQUENCE_2_BYTE_SHIFT = -5; // bits need to shift to the right by 5 to adjust value.

    private static final short SIDE_LED_MODE_BYTE_INDEX = 1;
    private static final short SIDE_LED_MODE_BYTE_MASK = 0x0030;
    private static final short SIDE_LED_MODE_BIT_SHIFT = -4; // bits need to shift to the right by 4 to adjust value.

    private static final short SIDE_LED_DURATION_BYTE_INDEX = 2;
    private static final short SIDE_LED_DURATION_BYTE_MASK = 0x000C;
    private static final short SIDE_LED_DURATION_BYTE_SHIFT = -2; // bits need to shift to the right by 2 to adjust value.

    /**
     * Side LED brightness is four bits: bits 6-7 of byte 1 give bits 0-1, and bits 0-1 of byte 2
     * give bits 2-3. So byte 1 = 0x80 and byte 2 = 0x01 combine to 2 | 4 = 6.
     */
    private static final short SIDE_LED_BRIGHTNESS_HIGH_BYTE_INDEX = 2;
    private static final short SIDE_LED_BRIGHTNESS_HIGH_BYTE_MASK = 0x0003;
    private static final short SIDE_LED_BRIGHTNESS_HIGH_BYTE_SHIFT = 2;

    private static final short SIDE_LED_BRIGHTNESS_LOW_BYTE_INDEX = 1;
    private static final short SIDE_LED_BRIGHTNESS_LOW_BYTE_MASK = 0x00C0;
    private static final short SIDE_LED_BRIGHTNESS_LOW_BYTE_SHIFT = -6; // bits need to shift to the right by 6 to adjust value.

    private static final short SIDE_LED_EXPIRING_BYTE_SHIFT = 2;

    private static final short AUDIO_MODE_BYTE_INDEX = 0;
    private static final short AUDIO_MODE_BYTE_MASK = 0x00F8;
    private static final short AUDIO_MODE_BIT_SHIFT = -3; // bits need to shift to the right by 3 to adjust value.

    private static final short AUDIO_MODE_EXPIRING_BYTE_SHIFT = 5;

    private static final short AUDIO_VOLUME_BYTE_INDEX = 1;
    private static final short AUDIO_VOLUME_BYTE_MASK = 0x000F;

    /**
     * Byte 7 bits 0 and 1 carry the audio and lights expiring flags, but processActiveMode reads
     * them only from outgoing payloads.
     */
    private static final short AUDIO_EXPIRING_BYTE_MASK = 0x0001;
    private static final short AUDIO_EXPIRING_BIT_SHIFT = 0;
    private static final short AUDIO_EXPIRING_BYTE_INDEX = 7;

    private static final short NIGHTLIGHT_MODE_BYTE_INDEX = 4;
    private static final short NIGHTLIGHT_MODE_BYTE_MASK = 0x0020;
    private static final short NIGHTLIGHT_MODE_BYTE_SHIFT = -5;

    private static final short NIGHTLIGHT_MODE_EXPIRING_BYTE_SHIFT = 1;

    /**
     * Nightlight brightness is three bits: bits 6-7 of byte 4 become bits 0-1, and bit 0 of byte 5
     * becomes bit 2.
     */
    private static final short NIGHTLIGHT_BRIGHTNESS_BYTE_H_INDEX = 5;
    private static final short NIGHTLIGHT_BRIGHTNESS_BYTE_H_MASK = 0x0001;
    private static final short NIGHTLIGHT_BRIGHTNESS_BYTE_H_SHIFT = 2;

    private static final short NIGHTLIGHT_BRIGHTNESS_BYTE_L_INDEX = 4;
    private static final short NIGHTLIGHT_BRIGHTNESS_BYTE_L_MASK = 0x00C0;
    private static final short NIGHTLIGHT_BRIGHTNESS_BYTE_L_SHIFT = -6;

    /**
     * Byte 5 holds the nightlight brightness high bit in bit 0, the sleep stages mode in bits 1-2
     * and the captivate playlist in bits 3-7.
     */
    private static final short SLEEP_STAGES_MODE_BYTE_INDEX = 5;
    private static final short SLEEP_STAGES_MODE_BYTE_MASK = 0x0006;
    private static final short SLEEP_STAGES_MODE_BYTE_SHIFT = -1;

    private static final short CAPTIVATE_PLAYLIST_SELECTION_BYTE_INDEX = 5;
    private static final short CAPTIVATE_PLAYLIST_SELECTION_BYTE_MASK = 0x00F8;
    private static final short CAPTIVATE_PLAYLIST_SELECTION_BYTE_SHIFT = -3;

    private static final short SOOTHE_PLAYLIST_SELECTION_BYTE_INDEX = 6;
    private static final short SOOTHE_PLAYLIST_SELECTION_BYTE_MASK = 0x001F;

    /**
     * The audio timer is four bits, taken from bits 2-5 of byte 7.
     */
    private static final short AUDIO_TIMER_BYTE_INDEX = 7;
    private static final short AUDIO_TIMER_BYTE_MASK = 0x003C;
    private static final short AUDIO_TIMER_BYTE_SHIFT = -2;

    private static final short LIGHT_EXPIRING_BYTE_MASK = 0x0002;
    private static final short LIGHT_EXPIRING_BIT_SHIFT = -1;
    private static final short LIGHT_EXPIRING_BYTE_INDEX = 7;

    /**
     * The light timer is four bits: bits 6-7 of byte 7 are the low part and bits 0-1 of byte 8 the
     * high part. So byte 7 = 0xC0 and byte 8 = 0x01 give 3 | 4 = 7.
     */
    private static final short LIGHT_TIMER_BYTE_H_INDEX = 8;
    private static final short LIGHT_TIMER_BYTE_H_MASK = 0x0003;
    private static final short LIGHT_TIMER_BYTE_H_SHIFT = 2;

    private static final short LIGHT_TIMER_BYTE_L_INDEX = 7;
    private static final short LIGHT_TIMER_BYTE_L_MASK = 0x00C0;
    private static final short LIGHT_TIMER_BYTE_L_SHIFT = -6;

    /**
     * Byte 8 also carries the previous upper LED mode in bits 4-6 and the previous side LED mode
     * in bits 2-3.
     */
    private static final short PREV_UPPER_LED_MODE_INDEX = 8;
    private static final short PREV_UPPER_LED_MODE_MASK = 0x0070;
    private static final short PREV_UPPER_LED_MODE_SHIFT = -4;

    private static final short PREV_SIDE_LED_MODE_INDEX = 8;
    private static final short PREV_SIDE_LED_MODE_MASK = 0x000C;
    private static final short PREV_SIDE_LED_MODE_SHIFT = -2;

    private static final short TEST_MODE_TYPE_BYTE_INDEX = 1;
    private static final short TEST_MODE_TYPE_BYTE_MASK = 0x0007;

    private static final short TEST_MODE_VALUE_BYTE_INDEX = 1;
    private static final short TEST_MODE_VALUE_BYTE_MASK = 0x0007;

    /**
     * Schedule layout: the captivate timer is in bits 2-5 of byte 0, the soothe timer spans byte 2
     * bits 5-7 and byte 3 bit 0, and the sleep timer is in bits 4-7 of byte 4.
     */
    private static final short SLEEP_STAGE_CAPTIVATE_TIMER_BYTE_INDEX = 0;
    private static final short SLEEP_STAGE_CAPTIVATE_TIMER_BYTE_MASK = 0x003C;
    private static final short SLEEP_STAGE_CAPTIVATE_TIMER_BYTE_SHIFT = -2;

    /**
     * Soothe timer example: byte 2 = 0xA0 and byte 3 = 0x01 give (0xA0 >> 5) | (1 << 3) = 5 | 8 =
     * 13.
     */
    private static final short SLEEP_STAGE_SOOTHE_TIMER_BYTE_L_INDEX = 2;
    private static final short SLEEP_STAGE_SOOTHE_TIMER_BYTE_L_MASK = 0x00E0;
    private static final short SLEEP_STAGE_SOOTHE_TIMER_BYTE_L_SHIFT = -5;

    private static final short SLEEP_STAGE_SOOTHE_TIMER_BYTE_H_INDEX = 3;
    private static final short SLEEP_STAGE_SOOTHE_TIMER_BYTE_H_MASK = 0x0001;
    private static final short SLEEP_STAGE_SOOTHE_TIMER_BYTE_H_SHIFT = 3;

    private static final short SLEEP_STAGE_SLEEP_TIMER_BYTE_INDEX = 4;
    private static final short SLEEP_STAGE_SLEEP_TIMER_BYTE_MASK = 0x00F0;
    private static final short SLEEP_STAGE_SLEEP_TIMER_BYTE_SHIFT = -4;

    /**
     * Set from byte 0 on every state payload, or through setTransmissionMode. It is null when
     * those bits hold 2, because no constant has that value.
     */
    private TRANSMISSION_MODE obTransmissionMode;

    private FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER obSoundMode;

    private FPLampSootherModel.PLAY_MODE obPlayMode;

    private FPLampSootherModel.ANIMAL_PROJECTION_MODE obAnimalProjectionMode;

    private FPLampSootherModel.BRIGHTNESS obAnimalProjectionBrightness;

    private FPLampSootherModel.PROJECTION_SPEED obAnimalProjectionSpeed;

    private FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE obStarProjectionSequenceMode;

    /**
     * Holds three entries once setDefaults has run. processActiveMode overwrites the slots in
     * place and never replaces the array.
     */
    private FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR[] obStarProjectionCustomColorSequence;

    private FPLampSootherModel.BRIGHTNESS obStarProjectionBrightness;

    private FPLampSootherModel.PROJECTION_SPEED obStarProjectionSpeed;

    private FPLampSootherModel.NIGHTLIGHT_MODE obNightlightMode;

    private FPLampSootherModel.BRIGHTNESS obNightlightBrightness;

    private FPLampSootherModel.SLEEP_STAGES_MODE obSleepStagesMode;

    /**
     * Raw five-bit playlist numbers rather than enums, updated only from outgoing active-state
     * payloads.
     */
    private int obCaptivePlaylistSelection;

    private int obSoothePlaylistSelection;

    private FPLampSootherModel.ANIMAL_PROJECTION_MODE obPreviousAnimalProjectionMode;

    private FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE obPreviousStarProjectionSequenceMode;

    private FPSmartModel.TIMER_SETTING obLightsTimer;

    /**
     * Filled by processSchedulesMode from schedule and aux payloads.
     */
    private FPLampSootherModel.SLEEP_STAGE_TIMER obCaptiveSleepStageTimer;

    private FPLampSootherModel.SLEEP_STAGE_TIMER obSootheSleepStageTimer;

    private FPLampSootherModel.SLEEP_STAGE_TIMER obSleepSleepStageTimer;

    public FPLampSootherServiceProfile(FPLampSootherModel fpDeviceModel) {
        super(fpDeviceModel);
    }

    public void setTransmissionMode(TRANSMISSION_MODE transmissionMode) {
        this.obTransmissionMode = transmissionMode;
    }

    public TRANSMISSION_MODE getTransmissionMode() {
        return this.obTransmissionMode;
    }

    public FPLampSootherModel.BRIGHTNESS getAnimalProjectionBrightness() {
        return obAnimalProjectionBrightness;
    }

    public FPLampSootherModel.ANIMAL_PROJECTION_MODE getAnimalProjectionMode() {
        return obAnimalProjectionMode;
    }

    public FPLampSootherModel.PROJECTION_SPEED getAnimalProjectionSpeed() {
        return obAnimalProjectionSpeed;
    }

    public FPLampSootherModel.SLEEP_STAGE_TIMER getCaptiveSleepStageTimer() {
        return obCaptiveSleepStageTimer;
    }

    public FPSmartModel.TIMER_SETTING getLightsTimer() {
        return obLightsTimer;
    }

    public FPLampSootherModel.BRIGHTNESS getNightlightBrightness() {
        return obNightlightBrightness;
    }

    public FPLampSootherModel.NIGHTLIGHT_MODE getNightlightMode() {
        return obNightlightMode;
    }

    public FPLampSootherModel.PLAY_MODE getPlayMode() {
        return obPlayMode;
    }

    public FPLampSootherModel.SLEEP_STAGE_TIMER getSleepSleepStageTimer() {
        return obSleepSleepStageTimer;
    }

    public FPLampSootherModel.SLEEP_STAGES_MODE getSleepStagesMode() {
        return obSleepStagesMode;
    }

    public FPLampSootherModel.SLEEP_STAGE_TIMER getSootheSleepStageTimer() {
        return obSootheSleepStageTimer;
    }

    public FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER getSoundMode() {
        return obSoundMode;
    }

    public int getCaptivePlaylistSelection() {
        return obCaptivePlaylistSelection;
    }

    public int getSoothePlaylistSelection() {
        return obSoothePlaylistSelection;
    }

    public FPLampSootherModel.BRIGHTNESS getStarProjectionBrightness() {
        return obStarProjectionBrightness;
    }

    /**
     * Returns the internal array itself, so a caller writing into it changes this profile's state.
     */
    public FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR[] getStarProjectionCustomColorSequence() {
        return obStarProjectionCustomColorSequence;
    }

    public FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE getStarProjectionSequenceMode() {
        return obStarProjectionSequenceMode;
    }

    public FPLampSootherModel.PROJECTION_SPEED getStarProjectionSpeed() {
        return obStarProjectionSpeed;
    }

    public FPLampSootherModel.ANIMAL_PROJECTION_MODE getPreviousAnimalProjectionMode() {
        return obPreviousAnimalProjectionMode;
    }

    public FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE getPreviousStarProjectionSequenceMode() {
        return obPreviousStarProjectionSequenceMode;
    }

    @Override
    public void setDefaults() {
        // Every field here is given a value before super.setDefaults() runs last.
        obPlayMode = FPLampSootherModel.PLAY_MODE.PAUSED;

        obSoundMode = FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.OFF;

        obAnimalProjectionMode = FPLampSootherModel.ANIMAL_PROJECTION_MODE.ALL_LEDS_OFF;
        obAnimalProjectionBrightness = FPLampSootherModel.BRIGHTNESS.LEVEL_0;
        obAnimalProjectionSpeed = FPLampSootherModel.PROJECTION_SPEED.MEDIUM;
        obPreviousAnimalProjectionMode = FPLampSootherModel.ANIMAL_PROJECTION_MODE.ALL_LEDS_OFF;

        obStarProjectionSequenceMode = FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.OFF;
        // Three OFF slots, one for each custom color position parsed in processActiveMode.
        obStarProjectionCustomColorSequence = new FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR[]{FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.OFF, FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.OFF, FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.OFF};
        obStarProjectionBrightness = FPLampSootherModel.BRIGHTNESS.LEVEL_0;
        obStarProjectionSpeed = FPLampSootherModel.PROJECTION_SPEED.MEDIUM;
        obPreviousStarProjectionSequenceMode = FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.OFF;

        obNightlightMode = FPLampSootherModel.NIGHTLIGHT_MODE.OFF;
        obNightlightBrightness = FPLampSootherModel.BRIGHTNESS.LEVEL_0;

        obSleepStagesMode = FPLampSootherModel.SLEEP_STAGES_MODE.OFF;

        obCaptiveSleepStageTimer = FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_5_MIN;
        obSootheSleepStageTimer = FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_5_MIN;
        obSleepSleepStageTimer = FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_5_MIN;

        obLightsTimer = FPSmartModel.TIMER_SETTING.TIMER_VALUE_5_MIN;

        super.setDefaults();
    }

    @Override
    public void processPeripheralStatePayload(byte[] payload, boolean isOutgoingPayload) {
        // The lookup maps values 0, 1 and 3 to constants. Value 2 yields null, which is logged
        // below.
        obTransmissionMode = TRANSMISSION_MODE.get(getPayloadValue(payload[TRANSMISSION_MODE_BYTE_INDEX], TRANSMISSION_MODE_BYTE_MASK));

        if (obTransmissionMode != null) {
            switch (obTransmissionMode) {
                case SCHEDULED_MCU_STATE:
                    processSchedulesMode(payload);
                    break;
                case TEST_MODE:
                    processTestMode(payload);
                    break;
                case CURRENT_MCU_STATE:
                default:
                    processActiveMode(payload, isOutgoingPayload);
            }
        } else {
            FPLogger.e(TAG, "Error parsing transmission mode");
        }

        // Reached whether or not the mode parsed, so the base class still receives every state
        // payload.
        super.processPeripheralStatePayload(payload, isOutgoingPayload);
    }

    @Override
    public void processPeripheralAuxStatePayload(byte[] payload) {
        super.processPeripheralAuxStatePayload(payload);
        // Aux payloads are always decoded with the schedule layout, whatever their byte 0 bits
        // hold.
        processSchedulesMode(payload);
    }

    /**
     * Reads bit 5 of the stored sound mode's value, treating null as OFF. Incoming payloads use it
     * so the flag carries over from the last known mode.
     */
    private short getCurrentSoundExpiringBit() {
        FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER soundMode = obSoundMode == null ? FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.OFF : obSoundMode;
        return (short) ((soundMode.getValue() >> 5) & 0x01);

    }

    // Takes the expiring bit of the first light mode that has it set: animal projection, then star projection, then nightlight.
    private short getCurrentLightsExpiringBit() {
        // A null mode is replaced by its OFF constant before its bit is read.
        int lightsExpiringBit = 0;

        FPLampSootherModel.ANIMAL_PROJECTION_MODE animalProjectionMode = obAnimalProjectionMode == null ? FPLampSootherModel.ANIMAL_PROJECTION_MODE.ALL_LEDS_OFF : obAnimalProjectionMode;
        lightsExpiringBit = ((animalProjectionMode.getValue() >> 2) & 0x01);

        if (lightsExpiringBit == 0) {
            FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE starProjectionSequenceMode = obStarProjectionSequenceMode == null ? FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.OFF : obStarProjectionSequenceMode;
            lightsExpiringBit = ((starProjectionSequenceMode.getValue() >> 3) & 0x01);
        }

        if (lightsExpiringBit == 0) {
            FPLampSootherModel.NIGHTLIGHT_MODE nightlightMode = obNightlightMode == null ? FPLampSootherModel.NIGHTLIGHT_MODE.OFF : obNightlightMode;
            lightsExpiringBit = ((nightlightMode.getValue() >> 1) & 0x01);
        }

        return (short) lightsExpiringBit;
    }

    /**
     * Decodes the current device state. For outgoing payloads the expiring flags come from byte 7;
     * otherwise they come from the stored modes, so they must be computed before obSoundMode and
     * the light modes are overwritten below. Incoming payloads need bytes 0-5 and outgoing ones
     * bytes 0-8; a shorter array throws ArrayIndexOutOfBoundsException.
     */
    private void processActiveMode(byte[] payload, boolean isOutgoingPayload) {
        short audioExpiringBit = 0;
        short audioWholeValue;

        short lightsExpiringBit = 0;

        obPlayMode = FPLampSootherModel.PLAY_MODE.get(getPayloadValue(payload[PLAY_MODE_BYTE_INDEX], PLAY_MODE_BYTE_MASK, PLAY_MODE_BIT_SHIFT));

        if (isOutgoingPayload) { //outgoing payload
            audioExpiringBit = getPayloadValue(payload[AUDIO_EXPIRING_BYTE_INDEX], AUDIO_EXPIRING_BYTE_MASK, AUDIO_EXPIRING_BIT_SHIFT);
            lightsExpiringBit = getPayloadValue(payload[LIGHT_EXPIRING_BYTE_INDEX], LIGHT_EXPIRING_BYTE_MASK, LIGHT_EXPIRING_BIT_SHIFT);
        } else {
            audioExpiringBit = getCurrentSoundExpiringBit();
            lightsExpiringBit = getCurrentLightsExpiringBit();
        }

        // audioWholeValue first holds the mask passed to getPayloadValue, then the combined
        // result. Bits 3-7 of byte 0 become bits 0-4 and the expiring flag becomes bit 5. For
        // example, byte 0 = 0x1C with flag 1 gives (0x18 >> 3) | 0x20 = 3 | 32 = 35 before the
        // lookup.
        audioWholeValue = AUDIO_MODE_BYTE_MASK;
        audioWholeValue = (short) ((audioExpiringBit << AUDIO_MODE_EXPIRING_BYTE_SHIFT) | getPayloadValue(payload[AUDIO_MODE_BYTE_INDEX], audioWholeValue, AUDIO_MODE_BIT_SHIFT));
        obSoundMode = FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.get(audioWholeValue);

        // Bits 0-3 of byte 1 go into the inherited obVolumeLevel field.
        obVolumeLevel = FPBLEConstants.VOLUME.get(getPayloadValue(payload[AUDIO_VOLUME_BYTE_INDEX], AUDIO_VOLUME_BYTE_MASK));

        //get animal projection mode
        short animalProjectionMode = 0x00;

        // The two-bit side LED mode from bits 4-5 of byte 1 gets the lights flag at bit 2. For
        // example, byte 1 = 0x20 with flag 1 gives 2 | 4 = 6.
        animalProjectionMode = (short) (lightsExpiringBit << SIDE_LED_EXPIRING_BYTE_SHIFT | getPayloadValue(payload[SIDE_LED_MODE_BYTE_INDEX], SIDE_LED_MODE_BYTE_MASK, SIDE_LED_MODE_BIT_SHIFT));

        obAnimalProjectionMode = FPLampSootherModel.ANIMAL_PROJECTION_MODE.get(animalProjectionMode);

        // animalProjectionMode is reused as scratch space for the brightness and then the speed
        // value.
        animalProjectionMode = (short) (getPayloadValue(payload[SIDE_LED_BRIGHTNESS_LOW_BYTE_INDEX], SIDE_LED_BRIGHTNESS_LOW_BYTE_MASK, SIDE_LED_BRIGHTNESS_LOW_BYTE_SHIFT) | getPayloadValue(payload[SIDE_LED_BRIGHTNESS_HIGH_BYTE_INDEX], SIDE_LED_BRIGHTNESS_HIGH_BYTE_MASK, SIDE_LED_BRIGHTNESS_HIGH_BYTE_SHIFT));

        obAnimalProjectionBrightness = FPLampSootherModel.BRIGHTNESS.get(animalProjectionMode);

        // Speed is bits 2-3 of byte 2.
        animalProjectionMode = getPayloadValue(payload[SIDE_LED_DURATION_BYTE_INDEX], SIDE_LED_DURATION_BYTE_MASK, SIDE_LED_DURATION_BYTE_SHIFT);

        obAnimalProjectionSpeed = FPLampSootherModel.PROJECTION_SPEED.get(animalProjectionMode);

        //get star projection mode
        short starProjectionMode = 0x00;

        // The three-bit upper LED mode from bits 4-6 of byte 2 gets the same lights flag, at bit
        // 3. The one flag is applied to all three light modes.
        starProjectionMode = (short) (lightsExpiringBit << UPPER_LED_EXPIRING_BYTE_SHIFT | getPayloadValue(payload[UPPER_LED_MODE_BYTE_INDEX], UPPER_LED_MODE_BYTE_MASK, UPPER_LED_MODE_BYTE_SHIFT));
        obStarProjectionSequenceMode = FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.get(starProjectionMode);

        // Read out upper led custom sequence
        short customIndex = 0;
        // Writes into the array created by setDefaults; if setDefaults never ran, the array is
        // null and this throws NullPointerException.
        starProjectionMode = (short) (getPayloadValue(payload[UPPER_LED_CUSTOM_SEQUENCE_0_BYTE_H_INDEX], UPPER_LED_CUSTOM_SEQUENCE_0_BYTE_H_MASK, UPPER_LED_CUSTOM_SEQUENCE_0_BYTE_H_SHIFT) | getPayloadValue(payload[UPPER_LED_CUSTOM_SEQUENCE_0_BYTE_L_INDEX], UPPER_LED_CUSTOM_SEQUENCE_0_BYTE_L_MASK, UPPER_LED_CUSTOM_SEQUENCE_0_BYTE_L_SHIFT));
        obStarProjectionCustomColorSequence[customIndex] = FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.get(starProjectionMode);
        customIndex++;

        starProjectionMode = getPayloadValue(payload[UPPER_LED_CUSTOM_SEQUENCE_1_BYTE_INDEX], UPPER_LED_CUSTOM_SEQUENCE_1_BYTE_MASK, UPPER_LED_CUSTOM_SEQUENCE_1_BYTE_SHIFT);
        obStarProjectionCustomColorSequence[customIndex] = FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.get(starProjectionMode);
        customIndex++;

        starProjectionMode = getPayloadValue(payload[UPPER_LED_CUSTOM_SEQUENCE_2_BYTE_INDEX], UPPER_LED_CUSTOM_SEQUENCE_2_BYTE_MASK, UPPER_LED_CUSTOM_SEQUENCE_2_BYTE_SHIFT);
        obStarProjectionCustomColorSequence[customIndex] = FPLampSootherModel.STAR_PROJECTION_CUSTOM_COLOR.get(starProjectionMode);

        //get star brightness mode
        starProjectionMode = 0x00;
        // Star brightness is bits 0-2 of byte 4, and star speed is bits 3-4 of the same byte.
        starProjectionMode = getPayloadValue(payload[UPPER_LED_BRIGHTNESS_BYTE_INDEX], UPPER_LED_BRIGHTNESS_BYTE_MASK);
        obStarProjectionBrightness = FPLampSootherModel.BRIGHTNESS.get(starProjectionMode);

        //get star projection speed
        starProjectionMode = 0x00;
        starProjectionMode = getPayloadValue(payload[UPPER_LED_DURATION_BYTE_INDEX], UPPER_LED_DURATION_BYTE_MASK, UPPER_LED_DURATION_BYTE_SHIFT);
        obStarProjectionSpeed = FPLampSootherModel.PROJECTION_SPEED.get(starProjectionMode);

        //get nightlight mode and brightness
        int nightlightMode = 0x00;
        // The one-bit nightlight mode from bit 5 of byte 4 gets the lights flag at bit 1, so the
        // lookup sees 0 to 3.
        nightlightMode = (lightsExpiringBit << NIGHTLIGHT_MODE_EXPIRING_BYTE_SHIFT | getPayloadValue(payload[NIGHTLIGHT_MODE_BYTE_INDEX], NIGHTLIGHT_MODE_BYTE_MASK, NIGHTLIGHT_MODE_BYTE_SHIFT));
        obNightlightMode = FPLampSootherModel.NIGHTLIGHT_MODE.get(nightlightMode);

        nightlightMode = getPayloadValue(payload[NIGHTLIGHT_BRIGHTNESS_BYTE_L_INDEX], NIGHTLIGHT_BRIGHTNESS_BYTE_L_MASK, NIGHTLIGHT_BRIGHTNESS_BYTE_L_SHIFT) | getPayloadValue(payload[NIGHTLIGHT_BRIGHTNESS_BYTE_H_INDEX], NIGHTLIGHT_BRIGHTNESS_BYTE_H_MASK, NIGHTLIGHT_BRIGHTNESS_BYTE_H_SHIFT);

        obNightlightBrightness = FPLampSootherModel.BRIGHTNESS.get(nightlightMode);
        //sleep stages

        short sleepStages;
        // Sleep stages mode is bits 1-2 of byte 5.
        sleepStages = getPayloadValue(payload[SLEEP_STAGES_MODE_BYTE_INDEX], SLEEP_STAGES_MODE_BYTE_MASK, SLEEP_STAGES_MODE_BYTE_SHIFT);
        obSleepStagesMode = FPLampSootherModel.SLEEP_STAGES_MODE.get(sleepStages);

        // Incoming payloads stop here. Playlists, the audio and light timers and the previous
        // modes keep their values from the last outgoing payload or from setDefaults.
        if (!isOutgoingPayload) {
            return;
        }
        obCaptivePlaylistSelection = getPayloadValue(payload[CAPTIVATE_PLAYLIST_SELECTION_BYTE_INDEX], CAPTIVATE_PLAYLIST_SELECTION_BYTE_MASK, CAPTIVATE_PLAYLIST_SELECTION_BYTE_SHIFT);

        obSoothePlaylistSelection = getPayloadValue(payload[SOOTHE_PLAYLIST_SELECTION_BYTE_INDEX]
                , SOOTHE_PLAYLIST_SELECTION_BYTE_MASK);

        short audioTimer = 0;
        audioTimer = getPayloadValue(payload[AUDIO_TIMER_BYTE_INDEX], AUDIO_TIMER_BYTE_MASK, AUDIO_TIMER_BYTE_SHIFT);

        // Stored in the inherited obSoundTimerSettings field.
        obSoundTimerSettings = FPSmartModel.TIMER_SETTING.get(audioTimer);

        short lightsTimer = 0;

        lightsTimer = (short) (getPayloadValue(payload[LIGHT_TIMER_BYTE_L_INDEX], LIGHT_TIMER_BYTE_L_MASK, LIGHT_TIMER_BYTE_L_SHIFT) | getPayloadValue(payload[LIGHT_TIMER_BYTE_H_INDEX], LIGHT_TIMER_BYTE_H_MASK, LIGHT_TIMER_BYTE_H_SHIFT));

        obLightsTimer = FPSmartModel.TIMER_SETTING.get(lightsTimer);

        short prevSideLedMode = 0;
        // Both previous modes are looked up from their raw bits alone, without the expiring flag
        // the current modes receive.
        prevSideLedMode = getPayloadValue(payload[PREV_SIDE_LED_MODE_INDEX], PREV_SIDE_LED_MODE_MASK, PREV_SIDE_LED_MODE_SHIFT);
        obPreviousAnimalProjectionMode = FPLampSootherModel.ANIMAL_PROJECTION_MODE.get(prevSideLedMode);

        short prevUpperLedMode = 0;
        prevUpperLedMode = getPayloadValue(payload[PREV_UPPER_LED_MODE_INDEX], PREV_UPPER_LED_MODE_MASK, PREV_UPPER_LED_MODE_SHIFT);
        obPreviousStarProjectionSequenceMode = FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.get(prevUpperLedMode);
    }

    /**
     * Reads stage timers using the schedule layout, where bytes 0-4 mean something different than
     * in the active layout. It is reached from schedule-mode state payloads and from every aux
     * payload, and it needs at least bytes 0-4.
     */
    private void processSchedulesMode(byte[] payload) {
        short captivateStageTimer = 0x0000;
        // The captivate timer is four bits, taken from bits 2-5 of byte 0.
        captivateStageTimer = getPayloadValue(payload[SLEEP_STAGE_CAPTIVATE_TIMER_BYTE_INDEX], SLEEP_STAGE_CAPTIVATE_TIMER_BYTE_MASK, SLEEP_STAGE_CAPTIVATE_TIMER_BYTE_SHIFT);

        obCaptiveSleepStageTimer = FPLampSootherModel.SLEEP_STAGE_TIMER.get(captivateStageTimer);

        // Workaround for 90 minutes value
        if (obCaptiveSleepStageTimer == FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_CONTINUOUS) {
            obCaptiveSleepStageTimer = FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_90_MIN;
        }

        short sootheStageTimer = 0x0000;

        sootheStageTimer = (short) (getPayloadValue(payload[SLEEP_STAGE_SOOTHE_TIMER_BYTE_L_INDEX], SLEEP_STAGE_SOOTHE_TIMER_BYTE_L_MASK, SLEEP_STAGE_SOOTHE_TIMER_BYTE_L_SHIFT) | getPayloadValue(payload[SLEEP_STAGE_SOOTHE_TIMER_BYTE_H_INDEX], SLEEP_STAGE_SOOTHE_TIMER_BYTE_H_MASK, SLEEP_STAGE_SOOTHE_TIMER_BYTE_H_SHIFT));

        obSootheSleepStageTimer = FPLampSootherModel.SLEEP_STAGE_TIMER.get(sootheStageTimer);

        // Workaround for 90 minutes value
        if (obSootheSleepStageTimer == FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_CONTINUOUS) {
            obSootheSleepStageTimer = FPLampSootherModel.SLEEP_STAGE_TIMER.SLEEP_STAGE_TIMER_90_MIN;
        }

        short sleepStageTimer = 0x0000;
        // The sleep stage timer is the high nibble of byte 4.
        sleepStageTimer = getPayloadValue(payload[SLEEP_STAGE_SLEEP_TIMER_BYTE_INDEX], SLEEP_STAGE_SLEEP_TIMER_BYTE_MASK, SLEEP_STAGE_SLEEP_TIMER_BYTE_SHIFT);
        obSleepSleepStageTimer = FPLampSootherModel.SLEEP_STAGE_TIMER.get(sleepStageTimer);
    }

    private void processTestMode(byte[] payload) {
        short testMode = 0;
        short testModeValue = 0;

        testMode = getPayloadValue(payload[TEST_MODE_TYPE_BYTE_INDEX], TEST_MODE_TYPE_BYTE_MASK);

        testModeValue = getPayloadValue(payload[TEST_MODE_VALUE_BYTE_INDEX], TEST_MODE_VALUE_BYTE_MASK);
    }

    /**
     * Constants for bits 0-1 of byte 0. Lookups go through a SparseArray filled once in the static
     * block, and get returns null for 2 or any other unlisted value.
     */
    public enum TRANSMISSION_MODE {
        CURRENT_MCU_STATE((short) 0x0000),
        SCHEDULED_MCU_STATE((short) 0x0001),
        TEST_MODE((short) 0x0003);

        private static final SparseArray<TRANSMISSION_MODE> obLookup = new SparseArray<>(values().length);

        static {
            for (TRANSMISSION_MODE mode : values()) {
                obLookup.append(mode.getValue(), mode);
            }
        }

        private short obTransmissionMode;

        TRANSMISSION_MODE(short value) {
            obTransmissionMode = value;
        }

        /**
         * The int is narrowed to short and widened back as the key, so only its low 16 bits
         * matter.
         */
        public static TRANSMISSION_MODE get(int value) {
            return obLookup.get((short) value);
        }

        public final short getValue() {
            return obTransmissionMode;
        }
    }

    /**
     * The flag byte is the same whichever processor is asked about, so useWifiProcessor is
     * ignored.
     */
    @Override
    public int getFirmwareUpdateByteIndex(boolean useWifiProcessor) {
        return FP_LAMP_SOOTHER_FIRMWARE_UPDATE_BYTE_INDEX;
    }

    @Override
    public int getFirmwareUpdateBitIndex() {
        return FP_LAMP_SOOTHER_FIRMWARE_UPDATE_BIT_INDEX;
    }

    /**
     * Like the firmware flag, the connection flag lives in byte 6 for either processor.
     */
    @Override
    public int getConnectionStateByteIndex(boolean useWifiProcessor) {
        return FP_LAMP_SOOTHER_CONNECTION_STATE_BYTE_INDEX;
    }

    @Override
    public int getConnectionStateBitIndex() {
        return FP_LAMP_SOOTHER_CONNECTION_STATE_BIT_INDEX;
    }

    @Override
    public int getEncryptionCryptoKeySize() {
        return FP_CRYPTO_AES_SIZE;
    }

    @Override
    public int getDecryptionCryptoKeySize() {
        return FP_CRYPTO_AES_SIZE;
    }

    @Override
    public int getMinimumFirmwareVersionForNewEncryptionScheme() {
        return 9;
    }
}
