package com.brivono.api.models;

import android.util.SparseArray;

import com.norbeza.api.ble.encryption.FPCypherConfiguration;
import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.models.FPModel;
import com.norbeza.api.utilities.FPLogFilter;
import com.norbeza.api.utilities.FPUtilities;
import com.brivono.api.constants.FPBLEConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * A class that extends {@link FPConnectBaseServiceProfile} which provides
 * specific handling for the Seahorse peripheral
 */
public class FPSeahorseServiceProfile extends FPConnectBaseServiceProfile {
	// region - Class constants
	//String used for logging
	private static final String TAG = FPSeahorseServiceProfile.class.getSimpleName();
	// Constants used for determining power supply
	private static final int FP_SMTCNT_LOW_BATT_LOCKOUT_VALUE 							= 109;

	//FPCypherConfig constants
	private static final int BITS_IN_A_BYTE                                             = 8;
	/**
	 * These four sizes are passed to FPCypherConfiguration in getCypherConfig.
	 */
	private static final int FP_CRYPTO_AES_SIZE                                         = 16;
	private static final int FP_CRYPTO_KEY_SIZE                                         = 4;
	private static final int FP_PERIPHERAL_STATE_SIZE                                   = 12;

	private static final int FP_MASTER_CMD_MAX_SIZE                                     = 12;
	private static final int FP_SLEEP_ADVERT_PERIOD_BYTE_INDEX                          = 5;
	private static final int FP_SLEEP_ADVERT_PERIOD_BIT_INDEX                           = 5;
	private static final int NUM_OF_BITS_IN_PLAYLIST_SONG                               = 5;

	// Seahorse payload indices
	private static final int PAYLOAD_PLAY_MODE_BIT_START_INDEX 							= 2;
	private static final int PAYLOAD_PREVIOUS_VALUES_SUPPORTED_BIT_INDEX 				= 4;
	private static final int PAYLOAD_AUDIO_MODE_BIT_START_INDEX 						= 3;
	private static final int PAYLOAD_AUDIO_PLAYLIST_STARTING_BIT_INDEX 					= 2;

	private static final int PAYLOAD_LED_LIGHT_BRIGHTNESS_BIT_INDEX 					= 7;
	private static final int PAYLOAD_LED_LIGHT_DURATION_BIT_START_INDEX 				= 3;
	private static final int PAYLOAD_LED_LIGHT_MODE_BIT_INDEX 							= 4;
	private static final int PAYLOAD_LED_LIGHT_CUSTOM_SEQUENCE_0_BIT_START_INDEX 		= 5;
	private static final int PAYLOAD_LED_LIGHT_CUSTOM_SEQUENCE_1_BIT_START_INDEX 		= 1;
	private static final int PAYLOAD_LED_LIGHT_CUSTOM_SEQUENCE_2_BIT_START_INDEX 		= 5;

	private static final int PAYLOAD_AUDIO_TIMER_BIT_START_INDEX 						= 1;
	private static final int PAYLOAD_PREVIOUS_AUDIO_MODE_BIT_START_INDEX 				= 5;
	private static final int PAYLOAD_PREVIOUS_LED_LIGHT_MODE_BIT_INDEX 					= 5;
	private static final int AUDIO_MODE_PLAYLIST_STATE_BIT_INDEX 						= 5;
	private static final int AUDIO_MODE_PLAYLIST_PAUSED_STATE_BIT_INDEX 				= 0;
	private static final int AUDIO_PREVIOUS_MODE_PLAYLIST_STATE_BIT_INDEX 				= 2;

	private static final int PAYLOAD_TRANSMISSION_MODE_BIT_INDEX 						= 0;
	private static final int PAYLOAD_AUDIO_VOLUME_BIT_START_INDEX 						= 0;
	private static final int PAYLOAD_OPERATING_MODE_BIT_INDEX   			            = 1;

	private static final int FP_SMTCNT_DEEP_SLEEP_BYTE_INDEX 							= 7;
	private static final int FP_SMTCNT_DEEP_SLEEP_BIT_INDEX 	  						    = 1;

	/**
	 * Byte 5 is shared: bit 0 playlist paused, bits 1 and 2 operating mode, bit 3 connection
	 * state, bit 5 sleep advert period, bit 7 firmware update. Keep these bit indices apart when
	 * editing any of them.
	 */
	private static final int FP_SEAHORSE_CONNECTION_STATE_BIT_INDEX 			= 3;
	private static final int FP_SEAHORSE_CONNECTION_STATE_BYTE_INDEX 			= 5;

	private static final int FP_SEAHORSE_FIRMWARE_UPDATE_BIT_INDEX 			= 7;
	private static final int FP_SEAHORSE_FIRMWARE_UPDATE_BYTE_INDEX 	= 5;

    private static final int FP_SMTCNT_GOING_TO_DEEP_SLEEP_BYTE_INDEX                   = 7;
    private static final int FP_SMTCNT_GOING_TO_DEEP_SLEEP_BIT_INDEX                    = 0;
	private static final int FP_SMTCNT_BLE_STATE_BATT_BYTE_INDEX						= 6;
	private static final int AUDIO_PREVIOUS_MODE_PLAYLIST_STATE_BYTE_INDEX				= 8;
	private static final int AUDIO_MODE_PLAYLIST_PAUSED_STATE_BYTE_INDEX				= 5;
	private static final int AUDIO_MODE_PLAYLIST_STATE_BYTE_INDEX						= 4;
	private static final int PAYLOAD_LED_LIGHT_BRIGHTNESS_BYTE_INDEX 					= 1;
	private static final int PAYLOAD_LED_LIGHT_DURATION_BYTE_INDEX 						= 2;
	private static final int PAYLOAD_LED_LIGHT_MODE_BYTE_INDEX 							= 1;
	private static final int PAYLOAD_LED_LIGHT_CUSTOM_SEQUENCE_0_BYTE_INDEX 			= 2;
	private static final int PAYLOAD_LED_LIGHT_CUSTOM_SEQUENCE_1_BYTE_INDEX 			= 3;
	private static final int PAYLOAD_LED_LIGHT_CUSTOM_SEQUENCE_2_BYTE_INDEX 			= 3;
	private static final int PAYLOAD_AUDIO_TIMER_BYTE_INDEX	 							= 4;
	private static final int PAYLOAD_PREVIOUS_LED_LIGHT_MODE_BYTE_INDEX 				= 8;
	private static final int PAYLOAD_PREVIOUS_AUDIO_MODE_BYTE_INDEX 					= 7;
	private static final int PAYLOAD_TRANSMISSION_MODE_BYTE_INDEX 						= 0;
	private static final int PAYLOAD_PREVIOUS_VALUES_SUPPORTED_BYTE_INDEX 				= 7;
	private static final int PAYLOAD_AUDIO_VOLUME_BYTE_INDEX 							= 1;
	private static final int PAYLOAD_OPERATING_MODE_BYTE_INDEX            				= 5;
	private static final int PAYLOAD_PLAY_MODE_BYTE_INDEX 								= 0;
	private static final int PAYLOAD_AUDIO_MODE_BYTE_INDEX 								= 0;

	// EndRegion
	// Region - Class members
	public enum TRANSMISSION_MODE {
		CURRENT_MCU_STATE(0x0),
		PLAYLIST_SELECTION_MCU_STATE(0x01),
		TEST_MODE(0x02);

		private int obTransmissionMode;

		TRANSMISSION_MODE(int obTransmissionMode) {
			this.obTransmissionMode = obTransmissionMode;
		}

		public int getValue() {
			return this.obTransmissionMode;
		}

		private static final SparseArray<TRANSMISSION_MODE> obLookup = new SparseArray<>(values().length);

		/*  Load values into lookup table    */
		static {
			for (TRANSMISSION_MODE transmissionMode : values()) {
				obLookup.append(transmissionMode.getValue(), transmissionMode);
			}
		}

		/**
		 * Returns null for a value with no constant, since SparseArray.get gives null for a
		 * missing key.
		 */
		public static TRANSMISSION_MODE get(int value) {
			return obLookup.get(value);
		}
	}

	/**
	 * Current play mode type active on the Seahorse
	 */
	private FPLampSootherModel.PLAY_MODE obPlayMode;
	/**
	 * Current sound mode
	 */
	private FPSeahorseModel.SOUND_MODE_SEAHORSE obSoundMode;
	/**
	 * Previous sound mode
	 */
	private FPSeahorseModel.SOUND_MODE_SEAHORSE obPreviousSoundMode;
	/**
	 * Current LED light mode state
	 */
	private FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE obLedProjectionMode;
	/**
	 * Previous LED light mode state
	 */
	private FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE obPreviousLedProjectionMode;
	/**
	 * LED light Brightness setting
	 */
	private FPLampSootherModel.BRIGHTNESS obLedProjectionBrightness;
	/**
	 * LED Custom Color Sequence
	 */
	private List<FPSeahorseModel.CUSTOM_COLOR> obLedProjectionCustomColorSequence;
	/**
	 * LED custom color sequence projection speed
	 */
	private FPLampSootherModel.PROJECTION_SPEED obLedProjectionSpeed;
	/***
	 * Songs of the custom playlist and whether each one is selected
	 */
	private List<FPSeahorseModel.FPSeahorsePlaylistSong> obCustomSongPlaylistSelectionList;
	/***
	 * Currently active playlist state - active or inactive
	 */
	private FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE obActivePlaylistState;
	/***
	 * Previously active playlist state - active or inactive
	 */
	private FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE obPreviousActivePlaylistState;
	/***
	 * Currently active playlist is paused
	 */
	private boolean obActivePlayListIsPaused;
	/**
	 * Flag that is set upon receiving payload indicating previous values supported for Seahorse
	 */
	private boolean obPreviousValuesSupported;

	private FPBLEPeripheralConstants.SLEEP_TIMER obSleepTimer;
	private FPBLEPeripheralConstants.SLEEP_STATE obSleepState;

	private FPSeahorseModel.OPERATING_MODE obOperatingMode;
    // endregion
    // region - Constructor(s)
	/**
	 * Constructs default profile
	 */
	public FPSeahorseServiceProfile(FPModel profile) {
		super(profile);
	}

	// endregion
    // region - Overridden methods from FPServiceProfile
	/**
	 * Sets default values for member objects
	 */
	@Override
	public void setDefaults() {
        obPlayMode                          = FPLampSootherModel.PLAY_MODE.PAUSED;
        obPreviousValuesSupported           = false;
        obSoundMode                         = FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF;
		obPreviousSoundMode                 = FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF;
        obLedProjectionMode                 = FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_OFF;
		obPreviousLedProjectionMode         = FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_OFF;
        obLedProjectionBrightness           = FPLampSootherModel.BRIGHTNESS.LEVEL_0;
        obLedProjectionSpeed                = FPLampSootherModel.PROJECTION_SPEED.SHORT;
		// Exactly three entries must exist, because processCurrentMcuState overwrites indices 0 to
		// 2 with set, which throws on a shorter list.
		obLedProjectionCustomColorSequence  = new ArrayList<>(3);
		for (int i = 0; i < 3; i++) {
			obLedProjectionCustomColorSequence.add(FPSeahorseModel.CUSTOM_COLOR.OFF);
		}
		obActivePlaylistState              = FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_NO_PLAYLIST_ACTIVE;
		obPreviousActivePlaylistState      = FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.PLAYLIST_NO_PLAYLIST_ACTIVE;
		obActivePlayListIsPaused 		   = false;
		obCustomSongPlaylistSelectionList  = new ArrayList<>(15);
		for (FPSeahorseModel.SOUND_MODE_SEAHORSE seahorseSound : FPSeahorseModel.SOUND_MODE_SEAHORSE.values()) {
			// Only sounds declared from HARP_1 through QUARTER_NOTE_5 inclusive form the default
			// playlist, all unselected, so this depends on the enum's declaration order.
			if (seahorseSound.ordinal() >= FPSeahorseModel.SOUND_MODE_SEAHORSE.HARP_1.ordinal() && seahorseSound.ordinal() <= FPSeahorseModel.SOUND_MODE_SEAHORSE.QUARTER_NOTE_5.ordinal()) {
				obCustomSongPlaylistSelectionList.add(new FPSeahorseModel.FPSeahorsePlaylistSong(false, seahorseSound));
			}
		}
		obSleepTimer = FPBLEPeripheralConstants.SLEEP_TIMER.SIX_HOURS;
		obSleepState = FPBLEPeripheralConstants.SLEEP_STATE.AWAKE;
		obOperatingMode = FPSeahorseModel.OPERATING_MODE.OFF;
		super.setDefaults();
	}


    // endregion

    // region - Getters

    /** Gets the LED light brightness setting from the profile
     * @return LED light brightness level
     * @see FPLampSootherModel.BRIGHTNESS
     */
    public FPLampSootherModel.BRIGHTNESS getLedProjectionBrightness() {
		return obLedProjectionBrightness;
	}

    /** Gets the User defined LED projection sequence setting from the profile
     * @return LED light custom color projection sequence
     * @see FPSeahorseModel.CUSTOM_COLOR
     */
    public List<FPSeahorseModel.CUSTOM_COLOR> getLedProjectionCustomColorSequence() {
		return obLedProjectionCustomColorSequence;
	}

    /** Gets the current LED light mode setting from the profile
     * @return LED light mode setting
     * @see FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE
     */
    public FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE getLedProjectionMode() {
		return obLedProjectionMode;
	}

    /** Gets the LED light mode speed setting from the profile
     * @return LED light projection speed
     * @see FPLampSootherModel.PROJECTION_SPEED
     */
    public FPLampSootherModel.PROJECTION_SPEED getLedProjectionSpeed() {
		return obLedProjectionSpeed;
	}

    /** Gets the play mode setting from the profile
     * @return play status of model
     * @see FPLampSootherModel.PLAY_MODE
     */
    public FPLampSootherModel.PLAY_MODE getPlayMode() {
		return obPlayMode;
	}

    /** Gets the Seahorse sound mode setting from the profile
     * @return Seahorse sound mode
     * @see FPSeahorseModel.SOUND_MODE_SEAHORSE
     */
    public FPSeahorseModel.SOUND_MODE_SEAHORSE getSoundMode() {
		return obSoundMode;
	}

    /** Gets the previous LED light mode state from profile
     * @return previous LED light mode state
     * @see FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE
     */
    public FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE getPreviousLedProjectionMode() {
		return obPreviousLedProjectionMode;
	}

    /** Gets the previous sound mode state from profile
     * @return Previous sound mode state
     * @see FPSeahorseModel.SOUND_MODE_SEAHORSE
     */
    public FPSeahorseModel.SOUND_MODE_SEAHORSE getPreviousSoundMode() {
		return obPreviousSoundMode;
	}

    /** Gets the previous playlist state from profile
     * @return Previous playlist state
     * @see FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE
     */
    public FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE getPreviousActivePlaylistState() {
		return obPreviousActivePlaylistState;
	}

    /** Gets the flag indicating previous values were supported by this profile
     *  @return True if previous values (LED light mode, Sound mode, Playlist state) are supported
     */
    public boolean isPreviousValuesSupported() {
		return obPreviousValuesSupported;
	}

    /** Gets whether the playlist is reported as paused
     * @return true if the playlist paused bit is cleared in the last payload
     */
    public boolean isActivePlayListIsPaused() {
		return obActivePlayListIsPaused;
	}

    /** Gets the current active Playlist state from the profile
     * @return Current active Playlist state
     * @see FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE
     */
    public FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE getActivePlaylistState() {
		return obActivePlaylistState;
	}

    /** Get the selected playlist of songs from the profile
     * @return Selected playlist songs
     */
    public List<FPSeahorseModel.FPSeahorsePlaylistSong> getCustomSongPlaylistSelectionList() {
		return obCustomSongPlaylistSelectionList;
	}

    /** Gets the  active Sleep Timer state from the profile
     * @return Current active Sleep Timer state
     * @see FPBLEPeripheralConstants.SLEEP_TIMER
     */
	public FPBLEPeripheralConstants.SLEEP_TIMER getSleepTimer() {
		return obSleepTimer;
	}

    /** Gets the current Sleep state from the profile
     * @return Current Sleep state
     * @see FPBLEPeripheralConstants.SLEEP_STATE
     */
	public FPBLEPeripheralConstants.SLEEP_STATE getSleepState() {
		return obSleepState;
	}

	/** Gets the current operating mode state from the profile
	 * @return Current active Operating Mode state
	 * @see FPSeahorseModel.OPERATING_MODE
	 */
	public FPSeahorseModel.OPERATING_MODE getOperatingMode() {
		return obOperatingMode;
	}

    // endregion

    // region - Overridden methods from FPServiceProfile
	@Override
	public void processPeripheralStatePayload(byte[] payload, boolean shouldToggleLights) {
		//All indices used are derived from the bit index of the data buffer from the Seahorse
		int intPayload[] = FPUtilities.toIntArray(payload);
		//Get the transmission mode, this affects which subsystem payload we should process
		TRANSMISSION_MODE transmissionMode = TRANSMISSION_MODE.get((intPayload[PAYLOAD_TRANSMISSION_MODE_BYTE_INDEX] >> PAYLOAD_TRANSMISSION_MODE_BIT_INDEX) & TRANSMISSION_MODE.TEST_MODE.getValue());
		//Unknown transmission mode, only let the base profile process the payload
		if (transmissionMode == null) {
			FPLogFilter.e(TAG, "error parsing transmission mode");
			super.processPeripheralStatePayload(payload, shouldToggleLights);
			return;
		}
		// The mask with TEST_MODE's value keeps only bit 1 of byte 0, so the decoded mode is
		// CURRENT_MCU_STATE or TEST_MODE; a mode with no case goes straight to the base profile.
		switch (transmissionMode) {
			case TEST_MODE:
				processTestMode(intPayload);
				break;
			case CURRENT_MCU_STATE:
				processCurrentMcuState(intPayload, shouldToggleLights);
				break;
		}
		// The base profile sees every payload, after the Seahorse fields are decoded.
		super.processPeripheralStatePayload(payload, shouldToggleLights);
	}

	@Override
	public void processPeripheralAuxStatePayload(byte[] payload) {
		// Aux payloads are decoded as the custom playlist, after the base profile has handled
		// them.
		super.processPeripheralAuxStatePayload(payload);
		processPlaylistMcuState(FPUtilities.toIntArray(payload));
	}

    // endregion

    // region - Private
	/**
	 * Method for processing the Current Mcu State transmission mode.
	 * Decodes play mode, sound mode, volume, LED light projection settings, sound timer,
	 * playlist state and operating mode, and the sleep and previous values when requested.
	 *
     * @param intPayload indexed integer array from byte array payload
     * @param previousValuesSupported whether sleep and previous values should be decoded
	 */

	private void processCurrentMcuState(int[] intPayload, boolean previousValuesSupported) {
		// Reads bytes 0 to 5, and also bytes 7 and 8 when previous values are decoded. Play mode
		// is bit 2 of byte 0.
		obPlayMode = FPLampSootherModel.PLAY_MODE.get((intPayload[PAYLOAD_PLAY_MODE_BYTE_INDEX] >> PAYLOAD_PLAY_MODE_BIT_START_INDEX) & 0b1);
		// Sound mode is the five bits 3 to 7 of byte 0: 0x4C >> 3 = 9, and masking with 0x1f
		// leaves 9.
		obSoundMode = FPSeahorseModel.SOUND_MODE_SEAHORSE.get((byte) (intPayload[PAYLOAD_AUDIO_MODE_BYTE_INDEX] >> PAYLOAD_AUDIO_MODE_BIT_START_INDEX) & 0x1f);
		// Volume is the low nibble of byte 1.
		obVolumeLevel = FPBLEConstants.VOLUME.get((byte) ((intPayload[PAYLOAD_AUDIO_VOLUME_BYTE_INDEX] >> PAYLOAD_AUDIO_VOLUME_BIT_START_INDEX) & 0xf));
		// LED mode is bits 4 to 6 of byte 1.
		obLedProjectionMode = FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.get((intPayload[PAYLOAD_LED_LIGHT_MODE_BYTE_INDEX] >> PAYLOAD_LED_LIGHT_MODE_BIT_INDEX) & 0x7);
		// Brightness spans two bytes: bit 7 of byte 1 becomes bit 0 and byte 2 supplies the bits
		// above it. Byte 1 = 0x80 and byte 2 = 0x05 give (1 | 0x0A) & 0xf = 11.
		obLedProjectionBrightness = FPLampSootherModel.BRIGHTNESS.get((intPayload[PAYLOAD_LED_LIGHT_BRIGHTNESS_BYTE_INDEX] >> PAYLOAD_LED_LIGHT_BRIGHTNESS_BIT_INDEX | intPayload[PAYLOAD_LED_LIGHT_DURATION_BYTE_INDEX] << (BITS_IN_A_BYTE - PAYLOAD_LED_LIGHT_BRIGHTNESS_BIT_INDEX)) & 0xf);
		// Projection speed is bits 3 and 4 of byte 2.
		obLedProjectionSpeed = FPLampSootherModel.PROJECTION_SPEED.get((intPayload[PAYLOAD_LED_LIGHT_DURATION_BYTE_INDEX] >> PAYLOAD_LED_LIGHT_DURATION_BIT_START_INDEX) & 0x3);
		//Custom Color State 0 construction
		int customColorIndex = ((intPayload[PAYLOAD_LED_LIGHT_CUSTOM_SEQUENCE_0_BYTE_INDEX] >> PAYLOAD_LED_LIGHT_CUSTOM_SEQUENCE_0_BIT_START_INDEX) | (intPayload[PAYLOAD_LED_LIGHT_CUSTOM_SEQUENCE_1_BYTE_INDEX] & 0b1) << (BITS_IN_A_BYTE - PAYLOAD_LED_LIGHT_CUSTOM_SEQUENCE_0_BIT_START_INDEX));
		// The index built above takes bits 5 to 7 of byte 2 as its low three bits and bit 0 of
		// byte 3 as bit 3: byte 2 = 0xA0 and byte 3 = 0x01 give 5 | 8 = 13.
		obLedProjectionCustomColorSequence.set(0, FPSeahorseModel.CUSTOM_COLOR.get(customColorIndex));
		//Custom Color State 1 construction
		customColorIndex = ((intPayload[PAYLOAD_LED_LIGHT_CUSTOM_SEQUENCE_1_BYTE_INDEX] >> PAYLOAD_LED_LIGHT_CUSTOM_SEQUENCE_1_BIT_START_INDEX) & 0x0f);
		// Color 1 is bits 1 to 4 of byte 3, so bit 0 of byte 3 belongs to color 0.
		obLedProjectionCustomColorSequence.set(1, FPSeahorseModel.CUSTOM_COLOR.get(customColorIndex));
		//Custom Color State 2 construction
		customColorIndex = ((intPayload[PAYLOAD_LED_LIGHT_CUSTOM_SEQUENCE_2_BYTE_INDEX] >> PAYLOAD_LED_LIGHT_CUSTOM_SEQUENCE_2_BIT_START_INDEX) | (intPayload[PAYLOAD_LED_LIGHT_CUSTOM_SEQUENCE_2_BYTE_INDEX + 1] & 0b1) << (BITS_IN_A_BYTE - PAYLOAD_LED_LIGHT_CUSTOM_SEQUENCE_2_BIT_START_INDEX));
		// Color 2 uses bits 5 to 7 of byte 3 plus bit 0 of byte 4, the same layout as color 0 one
		// byte later.
		obLedProjectionCustomColorSequence.set(2, FPSeahorseModel.CUSTOM_COLOR.get(customColorIndex));
		// The sound timer starts at bit 1 of byte 4, and the 0xf mask keeps bits 1 to 4 of that
		// byte.
		obSoundTimerSettings = FPModel.TIMER_SETTING.get(((intPayload[PAYLOAD_AUDIO_TIMER_BYTE_INDEX] >> PAYLOAD_AUDIO_TIMER_BIT_START_INDEX | intPayload[PAYLOAD_AUDIO_TIMER_BYTE_INDEX + 1] << (BITS_IN_A_BYTE - PAYLOAD_AUDIO_TIMER_BIT_START_INDEX)) & 0xf));
		// Playlist state is bits 5 to 7 of byte 4.
		obActivePlaylistState = FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.get((intPayload[AUDIO_MODE_PLAYLIST_STATE_BYTE_INDEX] >> AUDIO_MODE_PLAYLIST_STATE_BIT_INDEX) & 0x7);
		// The flag is inverted: a cleared bit 0 in byte 5 means paused.
		obActivePlayListIsPaused = ((intPayload[AUDIO_MODE_PLAYLIST_PAUSED_STATE_BYTE_INDEX] >> AUDIO_MODE_PLAYLIST_PAUSED_STATE_BIT_INDEX) & 0x1) == 0b0;

		// When false, the sleep and previous values keep whatever they held before, defaults
		// included.
		if (previousValuesSupported) {
			//Sets sleep timer and sleep state
			obSleepState = FPBLEPeripheralConstants.SLEEP_STATE.get(((intPayload[FP_SMTCNT_GOING_TO_DEEP_SLEEP_BYTE_INDEX] >> FP_SMTCNT_GOING_TO_DEEP_SLEEP_BIT_INDEX) & 0x01) << 3);
			// Sleep timer is bits 1 to 3 of byte 7.
			obSleepTimer = FPBLEPeripheralConstants.SLEEP_TIMER.get((intPayload[FP_SMTCNT_DEEP_SLEEP_BYTE_INDEX] >> FP_SMTCNT_DEEP_SLEEP_BIT_INDEX) & 0x07);
			// Previous sound mode spans bits 5 to 7 of byte 7 and bits 0 and 1 of byte 8, five
			// bits in all.
			obPreviousSoundMode = FPSeahorseModel.SOUND_MODE_SEAHORSE.get((intPayload[PAYLOAD_PREVIOUS_AUDIO_MODE_BYTE_INDEX] >> PAYLOAD_PREVIOUS_AUDIO_MODE_BIT_START_INDEX  | (intPayload[PAYLOAD_PREVIOUS_AUDIO_MODE_BYTE_INDEX + 1] << (8 - PAYLOAD_PREVIOUS_AUDIO_MODE_BIT_START_INDEX))) & 0x1f);
			obPreviousActivePlaylistState = FPSeahorseModel.SOUND_MODE_ACTIVE_PLAYLIST_STATE.get((intPayload[AUDIO_PREVIOUS_MODE_PLAYLIST_STATE_BYTE_INDEX] >> AUDIO_PREVIOUS_MODE_PLAYLIST_STATE_BIT_INDEX) & 0x7);
			// Previous LED mode is bits 5 to 7 of byte 8.
			obPreviousLedProjectionMode = FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.get((intPayload[PAYLOAD_PREVIOUS_LED_LIGHT_MODE_BYTE_INDEX] >> PAYLOAD_PREVIOUS_LED_LIGHT_MODE_BIT_INDEX) & 0x7);
			// This flag is written only here, so it stays false until a payload is decoded with
			// previous values.
			obPreviousValuesSupported = ((intPayload[PAYLOAD_PREVIOUS_VALUES_SUPPORTED_BYTE_INDEX] >> PAYLOAD_PREVIOUS_VALUES_SUPPORTED_BIT_INDEX) & 0x01) == 0x01;
		}
		// Operating mode is bits 1 and 2 of byte 5 and is decoded on every call.
		obOperatingMode = FPSeahorseModel.OPERATING_MODE.get(((intPayload[PAYLOAD_OPERATING_MODE_BYTE_INDEX] >> PAYLOAD_OPERATING_MODE_BIT_INDEX) & 0x03));
	}

	/**
	 * Fifteen 5-bit entries start at bit 2, so the last one ends at bit 76 and a full payload
	 * needs 10 bytes. Song 1 starts at bit 7 and spans bytes 0 and 1; song 3 starts at bit 17 and
	 * lies inside byte 2 from bit 1. The field gets a new list rather than being updated in place,
	 * so a list taken earlier from the getter keeps the old songs.
	 */
	private void processPlaylistMcuState(int[] intPayload) {
		// building a new list of the songs reported in the payload
		List<FPSeahorseModel.FPSeahorsePlaylistSong> selectedSongArray = new ArrayList<>(5);
		//	There are 15 songs in the seahorse songs
		//	loop through the songs and load locally
		for (int currentSongIndex = 0; currentSongIndex < 15; currentSongIndex++) {
			//	the offset of the song in bits (5 bits per song, after the leading bits of the payload)
			int songOffsetInBits = currentSongIndex * NUM_OF_BITS_IN_PLAYLIST_SONG + PAYLOAD_AUDIO_PLAYLIST_STARTING_BIT_INDEX;
			//	locate the byte that it starts in
			int byteStartOffset = songOffsetInBits / BITS_IN_A_BYTE;
			//	find which bit of that byte it starts in
			int bitStartOffset = songOffsetInBits % BITS_IN_A_BYTE;
			//	offset the byte by the bit offset
			if (byteStartOffset >= intPayload.length) {
				// no more data is available
				return;
			}
			int currentSong = intPayload[byteStartOffset] >> bitStartOffset;

			// An entry spans two bytes when it starts above bit 3. A short payload returns before
			// the field is reassigned, so the previous selection list is kept.
			if (bitStartOffset + NUM_OF_BITS_IN_PLAYLIST_SONG > BITS_IN_A_BYTE) {
				//	song spans bytes, merge with the next byte
				if (byteStartOffset + 1 < intPayload.length) {
					currentSong =
						currentSong |
							(intPayload[byteStartOffset + 1] << (BITS_IN_A_BYTE - bitStartOffset));
				} else {
					// no more data is available
					return;
				}
			}
			//	mask off the odd bits
			currentSong = currentSong & 0x1F;
			//	LSB is whether or not it's included in the mix
			boolean isIncluded = ((currentSong) & 0b1) == 0b1;
			//	4-bit value is the song type
			FPSeahorseModel.SOUND_MODE_SEAHORSE soundMode = FPSeahorseModel.SOUND_MODE_SEAHORSE.get((currentSong) >> 1);
			// load in the audio mode type and if it's selected
			FPSeahorseModel.FPSeahorsePlaylistSong song = new FPSeahorseModel.FPSeahorsePlaylistSong(isIncluded, soundMode);
			//	store the current song in the array
			selectedSongArray.add(currentSongIndex, song);
		}
		// set the global last selected songs to be what we just read
		obCustomSongPlaylistSelectionList = selectedSongArray;
	}

	@Override
	public FPCypherConfiguration getCypherConfig() {
		// A new configuration is built on every call.
		return new FPCypherConfiguration(FP_CRYPTO_AES_SIZE, FP_CRYPTO_KEY_SIZE, FP_MASTER_CMD_MAX_SIZE, FP_PERIPHERAL_STATE_SIZE);
	}

    // Test mode payloads are currently ignored
	private void processTestMode(int[] intPayload) {
	}

	@Override
	public int getConnectionStateByteIndex(boolean useSpliceIndex) {
		// useSpliceIndex is ignored, and the index is byte 5 either way.
		return FP_SEAHORSE_CONNECTION_STATE_BYTE_INDEX;
	}

	@Override
	public int getConnectionStateBitIndex() {
		return FP_SEAHORSE_CONNECTION_STATE_BIT_INDEX;
	}

	@Override
	public int getFirmwareUpdateByteIndex(boolean useSpliceIndex) {
		return FP_SEAHORSE_FIRMWARE_UPDATE_BYTE_INDEX;
	}

	@Override
	public int getFirmwareUpdateBitIndex() {
		return FP_SEAHORSE_FIRMWARE_UPDATE_BIT_INDEX;
	}

	@Override
	public int getSleepAdvertPeriodByteIndex() {
		return FP_SLEEP_ADVERT_PERIOD_BYTE_INDEX;
	}

	@Override
	public int getSleepAdvertPeriodBitIndex() {
		return FP_SLEEP_ADVERT_PERIOD_BIT_INDEX;
	}

	@Override
	public boolean supportsBatteryPower() {
		return true;
	}

	@Override
	public int getBatteryByteIndex() {
		return FP_SMTCNT_BLE_STATE_BATT_BYTE_INDEX;
	}

	/**
	 * What is the value of the lowest battery state we wish to receive from the peripheral
	 *
	 * @return value
	 */
	@Override
	public int getLowBatteryLockoutValue() {
		return FP_SMTCNT_LOW_BATT_LOCKOUT_VALUE;
	}

	@Override
	public int getWatchdogTimeout() {
		// The watchdog allows 2.5 times the base timeout, and the cast drops the fraction, so 1001
		// becomes 2502.
		return (int) (super.getWatchdogTimeout() * 2.5f);
	}
	// endregion
}
