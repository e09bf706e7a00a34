/*
 * Decodes the sleeper's state payload into sleeper settings and exposes them through getters.
 * processPeripheralStatePayload reads packed bit fields from bytes 0 to 2, so the payload must
 * hold at least three bytes. It converts each field through the lookup methods of the
 * FPSleeperModel and FPBLEConstants enums and stores the results in this profile's fields and in
 * the volume and sound-timer fields held by the base profile. It then passes the same payload on
 * to the base profile. setDefaults resets the sleeper fields before applying the base defaults,
 * the firmware threshold depends on the model's peripheral type, and payload comparison stops at
 * index 3.
 */
package com.norbeza.brivono.api.models;

import com.norbeza.api.models.FPSmartModel;
import com.norbeza.api.utilities.FPLogger;
import com.norbeza.brivono.api.constants.FPBLEConstants;

/**
 * The connect service profiles are responsible for storing the BLE data returned from the sleeper devices and "converting" that data into
 * values that the consumer of the API can understand.
 *
 * This sleeper profile is an implementation of the connect base service profile. When state data is received from the
 * peripheral, the data is parsed into the sleeper specific values before being handed to the base profile.
 */
public class FPSleeperServiceProfile<T extends FPSleeperModel> extends FPConnectBaseServiceProfile {
	/**
	 * Log tag, used when an unknown sound-mode code arrives.
	 */
	private final static String TAG = FPSleeperServiceProfile.class.getSimpleName();

    /**
     * Each BYTE_INDEX names a payload byte and each BIT_START_INDEX the lowest bit of a field
     * within it, counted from the least significant bit, because the decoder shifts the unsigned
     * byte right by that amount before masking the field width.
     */
    public static final int SLEEPER_STATE_READ_PAYLOAD_PAIRING_MODE_BYTE_INDEX = 2;
    public static final int SLEEPER_STATE_READ_PAYLOAD_PAIRING_MODE_BIT_START_INDEX = 6;

    public static final int SLEEPER_STATE_READ_PAYLOAD_MOTION_SPEED_BYTE_INDEX = 0;
    public static final int SLEEPER_STATE_READ_PAYLOAD_MOTION_SPEED_BIT_START_INDEX = 1;

    public static final int SLEEPER_STATE_READ_PAYLOAD_SOUND_MODE_BYTE_INDEX = 0;
    public static final int SLEEPER_STATE_READ_PAYLOAD_SOUND_MODE_BIT_START_INDEX = 3;
    /**
     * Bit 5 of byte 2 becomes bit 3 of the sound-mode code, so sound-mode codes range from 0 to
     * 15.
     */
    public static final int SLEEPER_STATE_READ_PAYLOAD_SOUND_TIMER_EXPIRING_BYTE_INDEX = 2;
    public static final int SLEEPER_STATE_READ_PAYLOAD_SOUND_TIMER_EXPIRING_BIT_START_INDEX = 5;

    public static final int SLEEPER_STATE_READ_PAYLOAD_VOLUME_BYTE_INDEX = 0;
    public static final int SLEEPER_STATE_READ_PAYLOAD_VOLUME_BIT_START_INDEX = 6;

    public static final int SLEEPER_STATE_READ_PAYLOAD_VIBRATION_BYTE_INDEX = 1;
    public static final int SLEEPER_STATE_READ_PAYLOAD_VIBRATION_BIT_START_INDEX = 1;

    public static final int SLEEPER_STATE_READ_PAYLOAD_MOTION_TIMER_BYTE_INDEX = 1;
    public static final int SLEEPER_STATE_READ_PAYLOAD_MOTION_TIMER_BIT_START_INDEX = 4;
    /**
     * Bit 0 of byte 2 serves as the high bit of both the motion code and the vibration code.
     */
    public static final int SLEEPER_STATE_READ_PAYLOAD_MOTION_TIMER_EXPIRING_BYTE_INDEX = 2;
    public static final int SLEEPER_STATE_READ_PAYLOAD_MOTION_TIMER_EXPIRING_BIT_START_INDEX= 0;

    public static final int SLEEPER_STATE_READ_PAYLOAD_SOUND_TIMER_BYTE_INDEX = 2;
    public static final int SLEEPER_STATE_READ_PAYLOAD_SOUND_TIMER_BIT_START_INDEX = 1;

    public static final int SLEEPER_STATE_READ_PAYLOAD_SOFT_POWER_BYTE_INDEX = 2;
    public static final int SLEEPER_STATE_READ_PAYLOAD_SOFT_POWER_BIT_START_INDEX = 7;

	/**
	 * Keeps its previous value when the payload carries a sound-mode code the enum does not know.
	 */
	private FPSleeperModel.SOUND_MODE_SLEEPER obSoundMode;
	private FPSleeperModel.SLEEPER_MOTION obSleeperMotion;
	private FPSleeperModel.SLEEPER_VIBRATION obSleeperVibration;
	private FPSleeperModel.SLEEPER_SOFT_POWER obSoftPower;
    private FPSmartModel.TIMER_SETTING obSleeperMotionTimer;
    /**
     * Constructs a Sleeper Service Profile
     *
     * @param model the model for the service profile
     */
    public FPSleeperServiceProfile(T model){
        // Any FPSleeperModel subtype is accepted and passed unchanged to the base profile.
        super(model);
    }

    /**
     * Resets all of the Models aspects of the module back to it's defaults
     */
    @Override public void setDefaults() {
        // Motion timer starts at ten minutes, and every other sleeper setting starts off.
        obSleeperMotionTimer = FPSmartModel.TIMER_SETTING.TIMER_VALUE_10_MIN;
        obSoundMode = FPSleeperModel.SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF;
        obSleeperMotion = FPSleeperModel.SLEEPER_MOTION.SLEEPER_MOTION_OFF;
        obSleeperVibration = FPSleeperModel.SLEEPER_VIBRATION.SLEEPER_VIBRATION_OFF;
        obSoftPower = FPSleeperModel.SLEEPER_SOFT_POWER.SLEEPER_SOFT_POWER_OFF;
	    super.setDefaults();
    }

    public FPSleeperModel.SLEEPER_MOTION getSleeperMotion() {
        return obSleeperMotion;
    }

    public FPSmartModel.TIMER_SETTING getSleeperMotionTimer() {
        return obSleeperMotionTimer;
    }

	public FPSleeperModel.SLEEPER_VIBRATION getSleeperVibration() {
		return obSleeperVibration;
	}

	public FPSleeperModel.SOUND_MODE_SLEEPER getSoundMode() {
		return obSoundMode;
	}

	public FPSleeperModel.SLEEPER_SOFT_POWER getSoftPower() {
		return obSoftPower;
	}

    @Override
    public void processPeripheralStatePayload(byte[] getRxByte, boolean isStartUpdate) {
        // Bits 1-2 of byte 0 give code bits 0-1 and bit 0 of byte 2 gives bit 2, so byte 0 = 0x06
        // and byte 2 = 0x01 give 3 | 4 = 7. Byte 0 is addressed through the volume byte index,
        // which has the same value as the motion speed byte index.
        obSleeperMotion = FPSleeperModel.SLEEPER_MOTION.get( (int)((((getRxByte[SLEEPER_STATE_READ_PAYLOAD_VOLUME_BYTE_INDEX] & 0xFF) >> SLEEPER_STATE_READ_PAYLOAD_MOTION_SPEED_BIT_START_INDEX) & ((1 << 2) - 1)) | ( (((getRxByte[SLEEPER_STATE_READ_PAYLOAD_MOTION_TIMER_EXPIRING_BYTE_INDEX] & 0xFF) >> SLEEPER_STATE_READ_PAYLOAD_MOTION_TIMER_EXPIRING_BIT_START_INDEX) & ((1 << 1) - 1)) << 2)));

        // Sound mode combines bits 3-5 of byte 0 with bit 5 of byte 2 as bit 3, so byte 0 = 0x18
        // and byte 2 = 0x20 give 3 | 8 = 11.
        int loSoundModeByte = (int) ((((getRxByte[SLEEPER_STATE_READ_PAYLOAD_SOUND_MODE_BYTE_INDEX] & 0xFF) >> SLEEPER_STATE_READ_PAYLOAD_SOUND_MODE_BIT_START_INDEX) & ((1 << 3) - 1)));
        int loSoundModeTimerExpiringBit = (int) ((((getRxByte[SLEEPER_STATE_READ_PAYLOAD_SOUND_TIMER_EXPIRING_BYTE_INDEX] & 0xFF) >> SLEEPER_STATE_READ_PAYLOAD_SOUND_TIMER_EXPIRING_BIT_START_INDEX) & ((1 << 1) - 1))) << 3;
        int loSoundModeIndex = loSoundModeTimerExpiringBit | loSoundModeByte;

        // An unknown code is logged and the last sound mode is kept, while the other fields take
        // whatever their lookup returns.
        if(FPSleeperModel.SOUND_MODE_SLEEPER.get(loSoundModeIndex) != null) {
            obSoundMode = FPSleeperModel.SOUND_MODE_SLEEPER.get(loSoundModeIndex);
        }
        else {
            FPLogger.e(TAG, "Invalid value for Sound Mode received from the Firmware. \n loSoundModeByte= %d \n loSoundModeTimerExpiringBit= %d" , loSoundModeByte , loSoundModeTimerExpiringBit);
        }

        // Volume is bits 6-7 of byte 0 as bits 0-1 plus bit 0 of byte 1 as bit 2, so byte 0 = 0xC0
        // and byte 1 = 0x01 give 3 | 4 = 7.
        obVolumeLevel = FPBLEConstants.VOLUME.get( (int)(((((getRxByte[SLEEPER_STATE_READ_PAYLOAD_VIBRATION_BYTE_INDEX] & 0xFF) & ((1 << 1) - 1)) << 2) | ((((getRxByte[SLEEPER_STATE_READ_PAYLOAD_VOLUME_BYTE_INDEX] & 0xFF) >> SLEEPER_STATE_READ_PAYLOAD_VOLUME_BIT_START_INDEX) & ((1 << 2) - 1))))) );

        // Vibration takes bits 1-3 of byte 1 and the shared bit 0 of byte 2 as bit 3, so byte 1 =
        // 0x0E with that bit set gives 7 | 8 = 15.
        obSleeperVibration = FPSleeperModel.SLEEPER_VIBRATION.get( (int)((((getRxByte[SLEEPER_STATE_READ_PAYLOAD_VIBRATION_BYTE_INDEX] & 0xFF) >> SLEEPER_STATE_READ_PAYLOAD_VIBRATION_BIT_START_INDEX) & ((1 << 3) - 1)) | ((((getRxByte[SLEEPER_STATE_READ_PAYLOAD_MOTION_TIMER_EXPIRING_BYTE_INDEX] & 0xFF) >> SLEEPER_STATE_READ_PAYLOAD_MOTION_TIMER_EXPIRING_BIT_START_INDEX) & ((1 << 1) - 1)) << 3)) );

        // The 4-bit code in bits 1-4 of byte 2 is looked up as a sleeper/soother timer code and
        // then converted to the general timer setting stored by the base profile; byte 2 = 0x06
        // gives code 3.
        obSoundTimerSettings = FPSleeperModel.SLEEPER_SOOTHER_TIMER_SETTING.getTimerForSleeperSootherTimer(FPSleeperModel.SLEEPER_SOOTHER_TIMER_SETTING.get((int)(((getRxByte[SLEEPER_STATE_READ_PAYLOAD_SOUND_TIMER_BYTE_INDEX] & 0xFF) >> SLEEPER_STATE_READ_PAYLOAD_SOUND_TIMER_BIT_START_INDEX) & ((1 << 4) - 1))));

        // Motion timer uses bits 4-7 of byte 1 with the same two-step timer conversion; byte 1 =
        // 0x30 gives code 3.
        obSleeperMotionTimer = FPSleeperModel.SLEEPER_SOOTHER_TIMER_SETTING.getTimerForSleeperSootherTimer(FPSleeperModel.SLEEPER_SOOTHER_TIMER_SETTING.get((int)(((getRxByte[SLEEPER_STATE_READ_PAYLOAD_MOTION_TIMER_BYTE_INDEX] & 0xFF) >> SLEEPER_STATE_READ_PAYLOAD_MOTION_TIMER_BIT_START_INDEX) & ((1 << 4) - 1))));

        // Soft power is the single bit 7 of byte 2.
        obSoftPower = FPSleeperModel.SLEEPER_SOFT_POWER.get((int)((((getRxByte[SLEEPER_STATE_READ_PAYLOAD_SOFT_POWER_BYTE_INDEX] & 0xFF) >> SLEEPER_STATE_READ_PAYLOAD_SOFT_POWER_BIT_START_INDEX) & ((1 << 1) - 1))));

        // The base profile runs only after every sleeper field is updated, and it receives the
        // unchanged payload.
        super.processPeripheralStatePayload(getRxByte, isStartUpdate);
    }

    @Override
    public int getMinimumFirmwareVersionForNewEncryptionScheme() {
        // The peripheral type is read through an FPSmartModel cast, so the model must be an
        // FPSmartModel.
        com.norbeza.api.constants.FPBLEConstants.PERIPHERAL_TYPE loPeripheralType = ((FPSmartModel) getModel()).getPeripheralType();
        int loMinimumFirmwareVersionForNewEncryptionScheme = -1;
        if(loPeripheralType == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SLEEPER) {
            loMinimumFirmwareVersionForNewEncryptionScheme = 7;
        }
        else if(loPeripheralType == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.DELUXE_SLEEPER) {
            loMinimumFirmwareVersionForNewEncryptionScheme = 3;
        }
        // Adds one to the chosen value, so a sleeper gives 8, a deluxe sleeper 4, and any other
        // type -1 + 1 = 0.
        return (1 + loMinimumFirmwareVersionForNewEncryptionScheme);
    }

    @Override public int getMaxCompareIndex(int aiPayloadSize) {
        /** Only compares up to index 3, regardless of the payload size. **/
        return 3;
    }
}
