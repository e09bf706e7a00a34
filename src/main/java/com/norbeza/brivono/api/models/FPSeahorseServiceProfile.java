/*
 * Decodes the bit-packed status payloads of a battery-powered Seahorse device into enum-valued
 * fields and exposes them through getters. It also reports, through overrides, the fixed byte and
 * bit positions, key sizes and thresholds the base profile asks for. processPeripheralStatePayload
 * reads the transmission mode from byte 0, sends current-state payloads to processCurrentMcuState,
 * and then passes the raw bytes to super. processPeripheralAuxStatePayload lets super run first
 * and then rebuilds the 15-song playlist from 5-bit slots. setDefaults has to run before any state
 * payload is decoded, because the decoder writes into the three-slot color list it creates.
 */
package com.norbeza.brivono.api.models;

import android.util.SparseArray;

import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.models.FPSmartModel;
import com.norbeza.api.utilities.FPLogger;
import com.norbeza.api.utilities.FPUtilities;
import com.norbeza.brivono.api.constants.FPBLEConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The overrides near the end report where this device keeps its battery, connection,
 * firmware-update and sleep-advert fields in the same status payload whose other fields this class
 * decodes itself.
 */
public class FPSeahorseServiceProfile extends FPConnectBaseServiceProfile { // brittleness warning - heavy links to FPSeahorseModel & FPLampSootherModel config.
    private static final String TAG = "FPSeahorseServiceProfile";
    /**
     * Each _BYTE_INDEX picks a payload element, and its paired _BIT_INDEX or _BIT_START_INDEX is
     * the right shift that brings the field down to bit 0 before masking. Byte 5 is shared: paused
     * flag at bit 0, operating mode at bits 1-2, connection state at bit 3, sleep advert at bit 5
     * and firmware update at bit 7.
     */
    private static final int FP_SEAHORSE_CONNECTION_STATE_BIT_INDEX = 0x03;
    private static final int FP_SEAHORSE_CONNECTION_STATE_BYTE_INDEX = 0x05;
    private static final int AUDIO_MODE_PLAYLIST_PAUSED_STATE_BIT_INDEX = 0x00;
    private static final int AUDIO_MODE_PLAYLIST_PAUSED_STATE_BYTE_INDEX = 0x05;
    private static final int AUDIO_MODE_PLAYLIST_STATE_BIT_INDEX = 0x05;
    private static final int AUDIO_MODE_PLAYLIST_STATE_BYTE_INDEX = 0x04;
    private static final int AUDIO_PREVIOUS_MODE_PLAYLIST_STATE_BIT_INDEX = 0x02;
    /**
     * Besides locating the previous playlist state, this value 2 is the bit offset of the first
     * 5-bit song slot in the auxiliary playlist payload.
     */
    private static final int AUDIO_PREVIOUS_MODE_PLAYLIST_STATE_BYTE_INDEX = 0x08;
    /**
     * Width of one playlist slot: a selected bit plus a 4-bit sound mode value.
     */
    private static final int NUM_OF_BITS_IN_PLAYLIST_SONG = 0x05;
    private static final int PAYLOAD_AUDIO_TIMER_BIT_START_INDEX = 0x01;
    private static final int PAYLOAD_AUDIO_TIMER_BYTE_INDEX = 0x04;
    private static final int FP_SLEEP_ADVERT_PERIOD_BIT_INDEX = 0x05;
    private static final int FP_SLEEP_ADVERT_PERIOD_BYTE_INDEX = 0x05;
    private static final int BITS_IN_A_BYTE = 0x08;
    private static final int PAYLOAD_LED_LIGHT_CUSTOM_SEQUENCE_0_BIT_START_INDEX = 0x05;
    private static final int PAYLOAD_LED_LIGHT_CUSTOM_SEQUENCE_0_BYTE_INDEX = 0x02;
    private static final int PAYLOAD_LED_LIGHT_CUSTOM_SEQUENCE_1_BIT_START_INDEX = 0x01;
    private static final int PAYLOAD_LED_LIGHT_CUSTOM_SEQUENCE_1_BYTE_INDEX = 0x03;
    private static final int PAYLOAD_LED_LIGHT_CUSTOM_SEQUENCE_2_BIT_START_INDEX = 0x05;
    private static final int PAYLOAD_LED_LIGHT_CUSTOM_SEQUENCE_2_BYTE_INDEX = 0x03;
    private static final int PAYLOAD_LED_LIGHT_MODE_BIT_INDEX = 0x04;
    private static final int PAYLOAD_LED_LIGHT_MODE_BYTE_INDEX = 0x01;
    private static final int PAYLOAD_AUDIO_MODE_BIT_START_INDEX = 0x03;
    private static final int PAYLOAD_AUDIO_MODE_BYTE_INDEX = 0x00;
    private static final int PAYLOAD_LED_LIGHT_BRIGHTNESS_BYTE_INDEX = 0x01;
    private static final int PAYLOAD_LED_LIGHT_BRIGHTNESS_BIT_INDEX = 0x07;
    private static final int PAYLOAD_AUDIO_VOLUME_BIT_START_INDEX = 0x00;
    private static final int PAYLOAD_AUDIO_VOLUME_BYTE_INDEX = 0x01;
    private static final int PAYLOAD_LED_LIGHT_DURATION_BYTE_INDEX = 0x02;
    private static final int PAYLOAD_LED_LIGHT_DURATION_BIT_START_INDEX = 0x03;
    private static final int PAYLOAD_PREVIOUS_AUDIO_MODE_BYTE_INDEX = 0x07;
    private static final int PAYLOAD_PREVIOUS_AUDIO_MODE_BIT_START_INDEX = 0x05;
    private static final int PAYLOAD_PREVIOUS_LED_LIGHT_MODE_BYTE_INDEX = 0x08;
    private static final int PAYLOAD_PREVIOUS_LED_LIGHT_MODE_BIT_INDEX = 0x05;
    private static final int PAYLOAD_PREVIOUS_VALUES_SUPPORTED_BYTE_INDEX = 0x07;
    private static final int PAYLOAD_PREVIOUS_VALUES_SUPPORTED_BIT_INDEX = 0x04;
    private static final int PAYLOAD_PLAY_MODE_BYTE_INDEX = 0x00;
    private static final int PAYLOAD_PLAY_MODE_BIT_START_INDEX = 0x02;
    // Seahorse specific
    private static final int FP_SEAHORSE_FIRMWARE_UPDATE_BYTE_INDEX = 0x05;
    private static final int FP_SEAHORSE_FIRMWARE_UPDATE_BIT_INDEX = 0x07;
    private static final int PAYLOAD_AUDIO_PLAYLIST_STARTING_BIT_INDEX = 0x02;
    private static final int FP_SMTCNT_GOING_TO_DEEP_SLEEP_BYTE_INDEX = 0x07;
    private static final int FP_SMTCNT_GOING_TO_DEEP_SLEEP_BIT_INDEX = 0x00;
    private static final int FP_SMTCNT_DEEP_SLEEP_BYTE_INDEX = 0x07;
    private static final int FP_SMTCNT_DEEP_SLEEP_BIT_INDEX = 0x01;
    private static final int FP_SMTCNT_BLE_STATE_BATT_BYTE_INDEX = 0x06;
    private static final int FP_SMTCNT_LOW_BATT_LOCKOUT_VALUE = 109;
    private static final int PAYLOAD_OPERATING_MODE_BYTE_INDEX = 0x05;
    private static final int PAYLOAD_OPERATING_MODE_BIT_INDEX = 0x01;
    private static final int PAYLOAD_TRANSMISSION_MODE_BYTE_INDEX = 0x00;
    private static final int PAYLOAD_TRANSMISSION_MODE_BIT_INDEX = 0x00;
    private static final int FP_CRYPTO_AES_SIZE = 16;

    public FPSeahorseServiceProfile(FPSeahorseModel aoModel) {
        super(aoModel);
    }

    /**
     * Fields set by processCurrentMcuState; the previous-* fields, obPreviousValuesSupported,
     * obSleepState and obSleepTimer change only when the payload is extended and otherwise keep
     * their last value.
     */
    private FPLampSootherModel.PLAY_MODE obPlayMode;
    private boolean obPreviousValuesSupported;
    private FPSeahorseModel.SOUND_MODE_SEAHORSE obSoundMode;
    private FPSeahorseModel.SOUND_MODE_SEAHORSE obPreviousSoundMode;
    private FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE obLedProjectionMode;
    private FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE obPreviousLedProjectionMode;
    private FPLampSootherModel.BRIGHTNESS obLedProjectionBrightness;
    private FPLampSootherModel.PROJECTION_SPEED obLedProjectionSpeed;
    /**
     * Always holds three entries; processCurrentMcuState updates them in place with set(), so a
     * list already returned by the getter reflects later payloads.
     */
    private List<FPSeahorseModel.CUSTOM_COLOR> obLedProjectionCustomColorSequence;
    private FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE obActivePlaylistState;
    private FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE obPreviousActivePlaylistState;
    private boolean obActivePlayListIsPaused;
    /**
     * Replaced as a whole by processPlaylistMcuState, so a list handed out earlier by the getter
     * does not see newer playlist data.
     */
    private List<FPSeahorseModel.FPSeahorsePlaylistSong> obCustomSongPlaylistSelectionList;
    private FPBLEPeripheralConstants.SLEEP_TIMER obSleepTimer;
    private FPBLEPeripheralConstants.SLEEP_STATE obSleepState;
    private FPSeahorseModel.OPERATING_MODE obOperatingMode;

    /**
     * Resets each decoded field to its idle value and then calls super. The three OFF colors are
     * required: processCurrentMcuState writes colors with set(0), set(1) and set(2), which throw
     * on a shorter list. The playlist gets one unselected song for each SOUND_MODE_SEAHORSE
     * constant whose ordinal lies between HARP_1 and QUARTER_NOTE_5 inclusive, in declaration
     * order.
     */
    @Override
    public void setDefaults() {
        obPlayMode = FPLampSootherModel.PLAY_MODE.PAUSED;
        obPreviousValuesSupported = false;
        obSoundMode = FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF;
        obPreviousSoundMode = FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF;
        obLedProjectionMode = FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_OFF;
        obPreviousLedProjectionMode = FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_OFF;
        obLedProjectionBrightness = FPLampSootherModel.BRIGHTNESS.LEVEL_0;
        obLedProjectionSpeed = FPLampSootherModel.PROJECTION_SPEED.SHORT;
        obLedProjectionCustomColorSequence = new ArrayList<>(3);
        for (int counter = 0; counter < 3; counter++) {
            obLedProjectionCustomColorSequence.add(FPSeahorseModel.CUSTOM_COLOR.OFF);
        }
        obActivePlaylistState = FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_NO_PLAYLIST_ACTIVE;
        obPreviousActivePlaylistState = FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_NO_PLAYLIST_ACTIVE;
        obActivePlayListIsPaused = false;
        obCustomSongPlaylistSelectionList = new ArrayList<>(15);
        for (FPSeahorseModel.SOUND_MODE_SEAHORSE loSeahorse : FPSeahorseModel.SOUND_MODE_SEAHORSE.values()) {
            if (loSeahorse.ordinal() >= FPSeahorseModel.SOUND_MODE_SEAHORSE.HARP_1.ordinal() && loSeahorse.ordinal() <= FPSeahorseModel.SOUND_MODE_SEAHORSE.QUARTER_NOTE_5.ordinal()) {
                obCustomSongPlaylistSelectionList.add(new FPSeahorseModel.FPSeahorsePlaylistSong(false, loSeahorse));
            }
        }
        obSleepTimer = FPBLEPeripheralConstants.SLEEP_TIMER.SIX_HOURS;
        obSleepState = FPBLEPeripheralConstants.SLEEP_STATE.AWAKE;
        obOperatingMode = FPSeahorseModel.OPERATING_MODE.OFF;

        super.setDefaults();
    }

    public FPLampSootherModel.BRIGHTNESS getLedProjectionBrightness() {
        return obLedProjectionBrightness;
    }

    public List<FPSeahorseModel.CUSTOM_COLOR> getLedProjectionCustomColorSequence() {
        return obLedProjectionCustomColorSequence;
    }

    public FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE getLedProjectionMode() {
        return obLedProjectionMode;
    }

    public FPLampSootherModel.PROJECTION_SPEED getLedProjectionSpeed() {
        return obLedProjectionSpeed;
    }

    public FPLampSootherModel.PLAY_MODE getPlayMode() {
        return obPlayMode;
    }

    public FPSeahorseModel.SOUND_MODE_SEAHORSE getSoundMode() {
        return obSoundMode;
    }

    public FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE getPreviousLedProjectionMode() {
        return obPreviousLedProjectionMode;
    }

    public FPSeahorseModel.SOUND_MODE_SEAHORSE getPreviousSoundMode() {
        return obPreviousSoundMode;
    }

    public FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE getPreviousActivePlaylistState() {
        return obPreviousActivePlaylistState;
    }

    public boolean isPreviousValuesSupported() {
        return obPreviousValuesSupported;
    }

    public boolean isActivePlayListIsPaused() {
        return obActivePlayListIsPaused;
    }

    public FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE getActivePlaylistState() {
        return obActivePlaylistState;
    }

    public List<FPSeahorseModel.FPSeahorsePlaylistSong> getCustomSongPlaylistSelectionList() {
        return obCustomSongPlaylistSelectionList;
    }

    public FPBLEPeripheralConstants.SLEEP_TIMER getSleepTimer() {
        return obSleepTimer;
    }

    public FPBLEPeripheralConstants.SLEEP_STATE getSleepState() {
        return obSleepState;
    }

    public FPSeahorseModel.OPERATING_MODE getOperatingMode() {
        return obOperatingMode;
    }

    /**
     * The mode mask is TEST_MODE's value 2, so only bit 1 of byte 0 survives. For example, byte 0
     * = 0x05 gives 0 (CURRENT_MCU_STATE) and 0x06 gives 2 (TEST_MODE). In every path super
     * receives the original byte array, after this class has updated its own fields.
     */
    @Override
    public void processPeripheralStatePayload(byte[] abPayload, boolean abIsExtended) {
        int[] loPayload = FPUtilities.toIntArray(abPayload);
        TRANSMISSION_MODE loMode = TRANSMISSION_MODE.get((loPayload[PAYLOAD_TRANSMISSION_MODE_BYTE_INDEX] >> PAYLOAD_TRANSMISSION_MODE_BIT_INDEX) & TRANSMISSION_MODE.TEST_MODE.getValue());

        if (null == loMode) {
            FPLogger.e(TAG, "error parsing transmission mode");
            super.processPeripheralStatePayload(abPayload, abIsExtended);
            return;
        }

        // A mode without a case here updates no local fields before super runs.
        switch (loMode) {
            case CURRENT_MCU_STATE:
                processCurrentMcuState(loPayload, abIsExtended);
                break;
            case TEST_MODE:
                processTestMode(loPayload);
                break;
        }
        super.processPeripheralStatePayload(abPayload, abIsExtended);
    }

    /**
     * Unlike the main state payload, the auxiliary bytes go to super first; the whole payload is
     * then read as the song selection list.
     */
    @Override
    public void processPeripheralAuxStatePayload(byte[] abPayload) {
        super.processPeripheralAuxStatePayload(abPayload);
        processPlaylistMcuState(FPUtilities.toIntArray(abPayload));
    }

    /**
     * Reads elements 0 to 5 on every call and 7 to 8 when abIsExtended. The payload therefore
     * needs at least 6 entries, or 9 when extended, or indexing throws
     * ArrayIndexOutOfBoundsException. Each field is shifted down and masked to its width before
     * its enum lookup.
     */
    private void processCurrentMcuState(int[] aiPayload, boolean abIsExtended) {
        obPlayMode = FPLampSootherModel.PLAY_MODE.get((aiPayload[PAYLOAD_PLAY_MODE_BYTE_INDEX] >> PAYLOAD_PLAY_MODE_BIT_START_INDEX) & 0x01);
        // Sound mode is the top five bits of byte 0 (bits 3-7); bit 2 is the play mode and the low
        // bits carry the transmission mode read earlier.
        obSoundMode = FPSeahorseModel.SOUND_MODE_SEAHORSE.get((byte) (aiPayload[PAYLOAD_AUDIO_MODE_BYTE_INDEX] >> PAYLOAD_AUDIO_MODE_BIT_START_INDEX) & 0x1F);
        // Volume is the low nibble of byte 1.
        obVolumeLevel = FPBLEConstants.VOLUME.get((byte) ((aiPayload[PAYLOAD_AUDIO_VOLUME_BYTE_INDEX] >> PAYLOAD_AUDIO_VOLUME_BIT_START_INDEX) & 0x0F));
        // LED mode occupies bits 4-6 of byte 1.
        obLedProjectionMode = FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.get((aiPayload[PAYLOAD_LED_LIGHT_MODE_BYTE_INDEX] >> PAYLOAD_LED_LIGHT_MODE_BIT_INDEX) & 0x07);
        // Brightness straddles two bytes: bit 7 of byte 1 becomes bit 0, and bits 0-2 of byte 2
        // become bits 1-3. For byte 1 = 0x80 and byte 2 = 0x03, the result is 0x01 | 0x06 = 7.
        obLedProjectionBrightness = FPLampSootherModel.BRIGHTNESS.get(((aiPayload[PAYLOAD_LED_LIGHT_BRIGHTNESS_BYTE_INDEX] >> PAYLOAD_LED_LIGHT_BRIGHTNESS_BIT_INDEX) | (aiPayload[PAYLOAD_LED_LIGHT_BRIGHTNESS_BYTE_INDEX + 1] << (BITS_IN_A_BYTE - PAYLOAD_LED_LIGHT_BRIGHTNESS_BIT_INDEX))) & 0x0F);
        // Speed comes from bits 3-4 of byte 2, giving 0 to 3.
        obLedProjectionSpeed = FPLampSootherModel.PROJECTION_SPEED.get((aiPayload[PAYLOAD_LED_LIGHT_DURATION_BYTE_INDEX] >> PAYLOAD_LED_LIGHT_DURATION_BIT_START_INDEX) & 0x03);
        // Color 0 takes bits 5-7 of byte 2 as its low three bits and bit 0 of byte 3 as bit 3. For
        // byte values 0-255, byte 2 = 0xA0 and byte 3 = 0x01 give 5 | 8 = 13.
        int liColor = (aiPayload[PAYLOAD_LED_LIGHT_CUSTOM_SEQUENCE_0_BYTE_INDEX] >> PAYLOAD_LED_LIGHT_CUSTOM_SEQUENCE_0_BIT_START_INDEX) | ((aiPayload[PAYLOAD_LED_LIGHT_CUSTOM_SEQUENCE_0_BYTE_INDEX + 1] & 0x01) << (BITS_IN_A_BYTE - PAYLOAD_LED_LIGHT_CUSTOM_SEQUENCE_0_BIT_START_INDEX));
        obLedProjectionCustomColorSequence.set(0, FPSeahorseModel.CUSTOM_COLOR.get(liColor));
        // Color 1 is bits 1-4 of byte 3.
        liColor = (aiPayload[PAYLOAD_LED_LIGHT_CUSTOM_SEQUENCE_1_BYTE_INDEX] >> PAYLOAD_LED_LIGHT_CUSTOM_SEQUENCE_1_BIT_START_INDEX) & 0x0F;
        obLedProjectionCustomColorSequence.set(1, FPSeahorseModel.CUSTOM_COLOR.get(liColor));
        // Color 2 has the same layout as color 0, using bits 5-7 of byte 3 and bit 0 of byte 4.
        liColor = (aiPayload[PAYLOAD_LED_LIGHT_CUSTOM_SEQUENCE_2_BYTE_INDEX] >> PAYLOAD_LED_LIGHT_CUSTOM_SEQUENCE_2_BIT_START_INDEX) | ((aiPayload[PAYLOAD_LED_LIGHT_CUSTOM_SEQUENCE_2_BYTE_INDEX + 1] & 0x01) << (BITS_IN_A_BYTE - PAYLOAD_LED_LIGHT_CUSTOM_SEQUENCE_2_BIT_START_INDEX));
        obLedProjectionCustomColorSequence.set(2, FPSeahorseModel.CUSTOM_COLOR.get(liColor));
        obSoundTimerSettings = FPSmartModel.TIMER_SETTING.get(((aiPayload[PAYLOAD_AUDIO_TIMER_BYTE_INDEX] >> PAYLOAD_AUDIO_TIMER_BIT_START_INDEX) | (aiPayload[PAYLOAD_AUDIO_TIMER_BYTE_INDEX + 1] << (BITS_IN_A_BYTE - PAYLOAD_AUDIO_TIMER_BIT_START_INDEX))) & 0x0F);
        // Active playlist state is bits 5-7 of byte 4.
        obActivePlaylistState = FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.get((aiPayload[AUDIO_MODE_PLAYLIST_STATE_BYTE_INDEX] >> AUDIO_MODE_PLAYLIST_STATE_BIT_INDEX) & 0x07);
        // This flag is active-low: a clear bit 0 in byte 5 means paused, a set bit means playing.
        obActivePlayListIsPaused = (0 == ((aiPayload[AUDIO_MODE_PLAYLIST_PAUSED_STATE_BYTE_INDEX] >> AUDIO_MODE_PLAYLIST_PAUSED_STATE_BIT_INDEX) & 0x01));

        if (abIsExtended) {
            // Bit 0 of byte 7 is shifted up by 3, so the SLEEP_STATE lookup key is 0 or 8, not 0
            // or 1.
            obSleepState = FPBLEPeripheralConstants.SLEEP_STATE.get(((aiPayload[FP_SMTCNT_GOING_TO_DEEP_SLEEP_BYTE_INDEX] >> FP_SMTCNT_GOING_TO_DEEP_SLEEP_BIT_INDEX) & 0x01) << 3);
            // Sleep timer is bits 1-3 of byte 7.
            obSleepTimer = FPBLEPeripheralConstants.SLEEP_TIMER.get((aiPayload[FP_SMTCNT_DEEP_SLEEP_BYTE_INDEX] >> FP_SMTCNT_DEEP_SLEEP_BIT_INDEX) & 0x07);
            // Previous sound mode takes bits 5-7 of byte 7 as its low three bits and bits 0-1 of
            // byte 8 as bits 3-4, masked to five bits like the current sound mode.
            obPreviousSoundMode = FPSeahorseModel.SOUND_MODE_SEAHORSE.get(((aiPayload[PAYLOAD_PREVIOUS_AUDIO_MODE_BYTE_INDEX] >> PAYLOAD_PREVIOUS_AUDIO_MODE_BIT_START_INDEX) | (aiPayload[PAYLOAD_PREVIOUS_AUDIO_MODE_BYTE_INDEX + 1] << (BITS_IN_A_BYTE - PAYLOAD_PREVIOUS_AUDIO_MODE_BIT_START_INDEX))) & 0x1F);
            // Previous playlist state is bits 2-4 of byte 8, and the previous LED mode just below
            // is bits 5-7 of the same byte.
            obPreviousActivePlaylistState = FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.get((aiPayload[AUDIO_PREVIOUS_MODE_PLAYLIST_STATE_BYTE_INDEX] >> AUDIO_PREVIOUS_MODE_PLAYLIST_STATE_BIT_INDEX) & 0x07);
            obPreviousLedProjectionMode = FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.get((aiPayload[PAYLOAD_PREVIOUS_LED_LIGHT_MODE_BYTE_INDEX] >> PAYLOAD_PREVIOUS_LED_LIGHT_MODE_BIT_INDEX) & 0x07);
            // Bit 4 of byte 7 says whether the previous-* values above carry meaning.
            obPreviousValuesSupported = (((aiPayload[PAYLOAD_PREVIOUS_VALUES_SUPPORTED_BYTE_INDEX] >> PAYLOAD_PREVIOUS_VALUES_SUPPORTED_BIT_INDEX) & 0x01) == 1);
        }

        // Operating mode is bits 1-2 of byte 5 and is decoded for every payload, outside the
        // extended block.
        obOperatingMode = FPSeahorseModel.OPERATING_MODE.get((aiPayload[PAYLOAD_OPERATING_MODE_BYTE_INDEX] >> PAYLOAD_OPERATING_MODE_BIT_INDEX) & 0x03);
    }

    /**
     * Song slot n starts at bit 2 + 5n, counting upward from bit 0 of byte 0. The 15 slots
     * therefore span bits 2 to 76 and need 10 bytes. If the payload runs out first, the method
     * returns before assigning, so the previous list stays rather than being replaced by a partial
     * one.
     */
    private void processPlaylistMcuState(int[] aiPayload) {
        List<FPSeahorseModel.FPSeahorsePlaylistSong> loTempList = new ArrayList<>(5);
        FPSeahorseModel.SOUND_MODE_SEAHORSE loSoundMode;
        boolean lbSelected;
        int liByteIndex;
        int liShiftRequired;
        for (int counter = 0; counter < 15; counter++) {
            // Slot 1 starts at bit 7, giving byte 0 with a shift of 7. Since 7 + 5 > 8, the next
            // block also pulls in byte 1 shifted left by 1 to supply the remaining four bits. Slot
            // 14 starts at bit 72, giving byte 9 with a shift of 0.
            liByteIndex = ((AUDIO_PREVIOUS_MODE_PLAYLIST_STATE_BIT_INDEX) + (counter * NUM_OF_BITS_IN_PLAYLIST_SONG)) / BITS_IN_A_BYTE;
            liShiftRequired = ((AUDIO_PREVIOUS_MODE_PLAYLIST_STATE_BIT_INDEX) + (counter * NUM_OF_BITS_IN_PLAYLIST_SONG)) % BITS_IN_A_BYTE;
            if (aiPayload.length <= liByteIndex) {
                return;
            }
            int liData = aiPayload[liByteIndex] >> liShiftRequired;
            if (liShiftRequired + NUM_OF_BITS_IN_PLAYLIST_SONG > BITS_IN_A_BYTE) { //this parsing operation will go beyond this byte, need to parse the next one down.
                liByteIndex += 1;
                if (aiPayload.length <= liByteIndex) {
                    return;
                }
                liData = liData | (aiPayload[liByteIndex] << (BITS_IN_A_BYTE - liShiftRequired));
            }
            // Drops bits above the slot, including the rest of the next byte that was merged in.
            liData = liData & 0x1F;

            // Bit 0 is the selected flag and bits 1-4 are the sound mode value. For example, 0x0B
            // gives a selected song with mode 5.
            lbSelected = (liData & 0x01) == 0x01;
            loSoundMode = FPSeahorseModel.SOUND_MODE_SEAHORSE.get(liData >> 1);

            // The index always equals the list's current size here, so this appends; the initial
            // capacity of 5 simply grows.
            loTempList.add(counter, new FPSeahorseModel.FPSeahorsePlaylistSong(lbSelected, loSoundMode));
        }
        obCustomSongPlaylistSelectionList = loTempList;
    }

    /**
     * The base timeout is scaled by 2.5 and truncated toward zero: 1000 becomes 2500 and 3 becomes
     * 7.
     */
    @Override
    public int getWatchdogTimeout() {
        return (int) (super.getWatchdogTimeout() * 2.5F);
    }

    private void processTestMode(int[] aiPayload) {
    }

    @Override
    public int getBatteryByteIndex() {
        return FP_SMTCNT_BLE_STATE_BATT_BYTE_INDEX;
    }

    @Override
    public int getConnectionStateBitIndex() {
        return FP_SEAHORSE_CONNECTION_STATE_BIT_INDEX;
    }

    /**
     * abIsExtended is ignored because the connection bit sits in byte 5 in both layouts; the
     * firmware-update index below does the same.
     */
    @Override
    public int getConnectionStateByteIndex(boolean abIsExtended) {
        return FP_SEAHORSE_CONNECTION_STATE_BYTE_INDEX;
    }

    @Override
    public int getDecryptionCryptoKeySize() {
        return FP_CRYPTO_AES_SIZE;
    }

    @Override
    public int getEncryptionCryptoKeySize() {
        return FP_CRYPTO_AES_SIZE;
    }

    @Override
    public int getFirmwareUpdateBitIndex() {
        return FP_SEAHORSE_FIRMWARE_UPDATE_BIT_INDEX;
    }

    @Override
    public int getFirmwareUpdateByteIndex(boolean abIsExtended) {
        return FP_SEAHORSE_FIRMWARE_UPDATE_BYTE_INDEX;
    }

    @Override
    public int getLowBatteryLockoutValue() {
        return FP_SMTCNT_LOW_BATT_LOCKOUT_VALUE;
    }

    @Override
    public int getMinimumFirmwareVersionForNewEncryptionScheme() {
        return 12;
    }

    @Override
    public int getSleepAdvertPeriodBitIndex() {
        return FP_SLEEP_ADVERT_PERIOD_BIT_INDEX;
    }

    @Override
    public int getSleepAdvertPeriodByteIndex() {
        return FP_SLEEP_ADVERT_PERIOD_BYTE_INDEX;
    }

    @Override
    public boolean supportsBatteryPower() { return true; }

    /**
     * Lookup keys are the constructor values 0, 1 and 2. get returns null for any other key,
     * because SparseArray.get yields null when no mapping exists.
     */
    public enum TRANSMISSION_MODE {
        CURRENT_MCU_STATE(0),
        PLAYLIST_SELECTION_MCU_STATE(1),
        TEST_MODE(2);
        /**
         * Sized to the number of constants and filled once by the static block that follows.
         */
        private static final SparseArray<TRANSMISSION_MODE> obLookup = new SparseArray<>(TRANSMISSION_MODE.values().length);

        static {
            for (TRANSMISSION_MODE loMode : TRANSMISSION_MODE.values()) {
                obLookup.append(loMode.getValue(), loMode);
            }
        }

        private int obTransmissionMode;

        TRANSMISSION_MODE(int aiMode) {
            obTransmissionMode = aiMode;
        }

        public static TRANSMISSION_MODE get(int aiValue) {
            return obLookup.get(aiValue);
        }

        public final int getValue() {
            return obTransmissionMode;
        }
    }
}
