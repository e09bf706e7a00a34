/*
 * Decodes the soother's state payload into bounce, sway, vibration, sound-mode and timer settings
 * and exposes them through getters. processPeripheralStatePayload reads packed bit fields from
 * bytes 0 to 3, so the payload needs at least four bytes. Several values are split across bytes,
 * and bit 0 of byte 3 is the high bit of bounce, sway and vibration alike. Decoded volume and
 * sound timer go into fields held by the base profile, and the same payload is then handed to the
 * base profile. setDefaults resets the soother fields before the base defaults, and the firmware
 * threshold for the new encryption scheme is a fixed 5.
 */
package com.norbeza.brivono.api.models;

import com.norbeza.api.models.FPSmartModel;
import com.norbeza.brivono.api.constants.FPBLEConstants;

public class FPSootherServiceProfile extends FPConnectBaseServiceProfile {

    /**
     * Byte 2 packs the motion timer in bits 4-7, above the sound-timer-expiring bit 3 and the
     * sound-timer high bits 0-2.
     */
    private static final int SOOTHER_STATE_READ_PAYLOAD_MOTION_TIMER_BYTE_INDEX = 2;
    private static final int SOOTHER_STATE_READ_PAYLOAD_MOTION_TIMER_BIT_START_INDEX = 4;
    private static final int SOOTHER_STATE_READ_PAYLOAD_MOTION_TIMER_EXPIRING_BYTE_INDEX = 3;
    private static final int SOOTHER_STATE_READ_PAYLOAD_MOTION_TIMER_EXPIRING_BIT_START_INDEX= 0;

    /**
     * The sound timer begins at bit 7 of byte 1 and continues into bits 0-2 of byte 2.
     */
    private static final int SOOTHER_STATE_READ_PAYLOAD_SOUND_TIMER_BYTE_INDEX = 1;
    private static final int SOOTHER_STATE_READ_PAYLOAD_SOUND_TIMER_BIT_START_INDEX = 7;
    private static final int SOOTHER_STATE_READ_PAYLOAD_SOUND_TIMER_EXPIRING_BYTE_INDEX = 2;
    private static final int SOOTHER_STATE_READ_PAYLOAD_SOUND_TIMER_EXPIRING_BIT_START_INDEX = 3;

    private static final int SOOTHER_STATE_READ_PAYLOAD_VIBRATION_FREQ_BYTE_INDEX = 0;
    private static final int SOOTHER_STATE_READ_PAYLOAD_VIBRATION_FREQ_BIT_START_INDEX = 7;

    private static final int SOOTHER_STATE_READ_PAYLOAD_SWAY_SPEED_BYTE_INDEX = 0;
    private static final int SOOTHER_STATE_READ_PAYLOAD_SWAY_SPEED_BIT_START_INDEX = 4;

    private static final int SOOTHER_STATE_READ_PAYLOAD_BOUNCE_SPEED_BYTE_INDEX = 0;
    private static final int SOOTHER_STATE_READ_PAYLOAD_BOUNCE_SPEED_BIT_START_INDEX = 1;

    /**
     * Volume occupies bits 2-4 of byte 1, while bits 0-1 of the same byte feed the vibration
     * frequency.
     */
    private static final int SOOTHER_STATE_READ_PAYLOAD_VOLUME_BYTE_INDEX = 1;
    private static final int SOOTHER_STATE_READ_PAYLOAD_VOLUME_BIT_START_INDEX = 2;

    private static final int SOOTHER_STATE_READ_PAYLOAD_SOUND_MODE_BYTE_INDEX = 1;
    private static final int SOOTHER_STATE_READ_PAYLOAD_SOUND_MODE_BIT_START_INDEX = 5;

    private FPSootherModel.SOOTHER_BOUNCE_SPEED obBounceSpeed;
    private FPSootherModel.SOOTHER_SWAY_SPEED obSwaySpeed;
    private FPSootherModel.SOOTHER_VIBRATION_FREQ obVibrationFreq;

    private FPSootherModel.SOUND_MODE_SOOTHER obSoundMode;
    private FPSmartModel.TIMER_SETTING obMotionTimerSetting;

    /**
     * The model is passed unchanged to the base profile.
     */
    public FPSootherServiceProfile(FPSootherModel aoPeripheral) {
        super(aoPeripheral);
    }

    /**
     * Resets all of the Models aspects of the module back to it's defaults
     */
    @Override public void setDefaults() {
        // Motion timer starts at ten minutes, with sound off and every motion speed at level 0.
        obMotionTimerSetting = FPSmartModel.TIMER_SETTING.TIMER_VALUE_10_MIN;
        obSoundMode = FPSootherModel.SOUND_MODE_SOOTHER.SOOTHER_MODE_SOUND_OFF;
        obBounceSpeed = FPSootherModel.SOOTHER_BOUNCE_SPEED.SOOTHER_BOUNCE_SPEED_0;
        obSwaySpeed = FPSootherModel.SOOTHER_SWAY_SPEED.SOOTHER_SWAY_SPEED_0;
        obVibrationFreq = FPSootherModel.SOOTHER_VIBRATION_FREQ.SOOTHER_VIBRATION_FREQ_0;

        super.setDefaults();
    }


    public FPSootherModel.SOOTHER_BOUNCE_SPEED getBounceSpeed() {
        return obBounceSpeed;
    }

    public FPSmartModel.TIMER_SETTING getMotionTimerSetting(){
        return obMotionTimerSetting;
    }
    public FPSootherModel.SOUND_MODE_SOOTHER getSoundMode(){
        return obSoundMode;
    }
    public FPSootherModel.SOOTHER_SWAY_SPEED getSwaySpeed() {
        return obSwaySpeed;
    }

    public FPSootherModel.SOOTHER_VIBRATION_FREQ getVibrationFreq() {
        return obVibrationFreq;
    }

    @Override
    public void processPeripheralStatePayload(byte[] getRxByte, boolean isStartUpdate) {
        // Bounce speed is bits 1-3 of byte 0 plus bit 0 of byte 3 as bit 3, so byte 0 = 0x0E and
        // byte 3 = 0x01 give 7 | 8 = 15. Java's & binds tighter than |, so the 3-bit mask applies
        // before the OR.
        obBounceSpeed = FPSootherModel.SOOTHER_BOUNCE_SPEED.get((int) (((getRxByte[SOOTHER_STATE_READ_PAYLOAD_BOUNCE_SPEED_BYTE_INDEX] & 0xFF) >> SOOTHER_STATE_READ_PAYLOAD_BOUNCE_SPEED_BIT_START_INDEX) & ((1 << 3) - 1) | ((((getRxByte[SOOTHER_STATE_READ_PAYLOAD_MOTION_TIMER_EXPIRING_BYTE_INDEX] & 0xFF) >> SOOTHER_STATE_READ_PAYLOAD_MOTION_TIMER_EXPIRING_BIT_START_INDEX) & ((1 << 1) - 1)) << 3)));
        // Sway speed is bits 4-6 of byte 0 with the same shared high bit, so byte 0 = 0x30 and
        // byte 3 = 0x00 give 3.
        obSwaySpeed = FPSootherModel.SOOTHER_SWAY_SPEED.get((int) ((((getRxByte[SOOTHER_STATE_READ_PAYLOAD_SWAY_SPEED_BYTE_INDEX] & 0xFF) >> SOOTHER_STATE_READ_PAYLOAD_SWAY_SPEED_BIT_START_INDEX) & ((1 << 3) - 1)) | ((((getRxByte[SOOTHER_STATE_READ_PAYLOAD_MOTION_TIMER_EXPIRING_BYTE_INDEX] & 0xFF) >> SOOTHER_STATE_READ_PAYLOAD_MOTION_TIMER_EXPIRING_BIT_START_INDEX) & ((1 << 1) - 1)) << 3)));
        // Bit 7 of byte 0 gives bit 0 and bits 0-1 of byte 1 give bits 1-2. Bit 0 of byte 3 gives
        // bit 3. Example: bytes 0x80, 0x03, 0x01 give 1 | 6 | 8 =
        // 15.
        obVibrationFreq = FPSootherModel.SOOTHER_VIBRATION_FREQ.get((int) ((((getRxByte[SOOTHER_STATE_READ_PAYLOAD_VIBRATION_FREQ_BYTE_INDEX] & 0xFF) >> SOOTHER_STATE_READ_PAYLOAD_VIBRATION_FREQ_BIT_START_INDEX) & ((1 << 1) - 1)) | (((getRxByte[SOOTHER_STATE_READ_PAYLOAD_VOLUME_BYTE_INDEX] & 0xFF) & ((1 << 2) - 1)) << 1) | ((((getRxByte[SOOTHER_STATE_READ_PAYLOAD_MOTION_TIMER_EXPIRING_BYTE_INDEX] & 0xFF) >> SOOTHER_STATE_READ_PAYLOAD_MOTION_TIMER_EXPIRING_BIT_START_INDEX) & ((1 << 1) - 1)) << 3)));

        // Volume is bits 2-4 of byte 1, so byte 1 = 0x1C gives 7.
        obVolumeLevel = FPBLEConstants.VOLUME.get((int) (((getRxByte[SOOTHER_STATE_READ_PAYLOAD_VOLUME_BYTE_INDEX] & 0xFF) >> SOOTHER_STATE_READ_PAYLOAD_VOLUME_BIT_START_INDEX) & ((1 << 3) - 1)));

        // Sound mode is bits 5-6 of byte 1 with bit 3 of byte 2 as bit 2, so byte 1 = 0x60 and
        // byte 2 = 0x08 give 3 | 4 = 7. The second byte has no 0xFF mask, which does not change
        // the result because only bit 3 survives the & 1.
        obSoundMode = FPSootherModel.SOUND_MODE_SOOTHER.get((int) (((getRxByte[SOOTHER_STATE_READ_PAYLOAD_SOUND_MODE_BYTE_INDEX] & 0xFF) >> SOOTHER_STATE_READ_PAYLOAD_SOUND_MODE_BIT_START_INDEX) & ((1 << 2) - 1)) | ((getRxByte[SOOTHER_STATE_READ_PAYLOAD_SOUND_TIMER_EXPIRING_BYTE_INDEX] >> SOOTHER_STATE_READ_PAYLOAD_SOUND_TIMER_EXPIRING_BIT_START_INDEX) & 1) << 2);

        // The 4-bit sound timer code takes bit 7 of byte 1 as bit 0 and bits 0-2 of byte 2 as bits
        // 1-3, so bytes 0x80 and 0x05 give 1 | 10 = 11. That code then goes through the
        // sleeper/soother timer lookup into the general timer setting.
        obSoundTimerSettings = FPSleeperModel.SLEEPER_SOOTHER_TIMER_SETTING.getTimerForSleeperSootherTimer(FPSleeperModel.SLEEPER_SOOTHER_TIMER_SETTING.get((int) (((getRxByte[SOOTHER_STATE_READ_PAYLOAD_SOUND_TIMER_BYTE_INDEX] & 0xFF) >> SOOTHER_STATE_READ_PAYLOAD_SOUND_TIMER_BIT_START_INDEX) & ((1 << 1) - 1) | (((getRxByte[SOOTHER_STATE_READ_PAYLOAD_SOUND_TIMER_EXPIRING_BYTE_INDEX] & 0xFF) & ((1 << 3) - 1)) << 1))));
        // Motion timer code is bits 4-7 of byte 2, from 0 to 15; byte 2 = 0xF0 gives 15.
        int motionTimer = (int) (((getRxByte[SOOTHER_STATE_READ_PAYLOAD_MOTION_TIMER_BYTE_INDEX] & 0xFF) >> SOOTHER_STATE_READ_PAYLOAD_MOTION_TIMER_BIT_START_INDEX) & ((1 << 4) - 1));
        obMotionTimerSetting = FPSmartModel.TIMER_SETTING.get(motionTimer);
        // The code is mapped through the sleeper/soother timer table into the general timer
        // setting, the same conversion the sleeper profile uses.
        obMotionTimerSetting = FPSleeperModel.SLEEPER_SOOTHER_TIMER_SETTING.getTimerForSleeperSootherTimer(FPSleeperModel.SLEEPER_SOOTHER_TIMER_SETTING.get(motionTimer));
        // The base profile processes the same payload after the soother fields are set.
        super.processPeripheralStatePayload(getRxByte, isStartUpdate);
    }

    @Override
    public int getMinimumFirmwareVersionForNewEncryptionScheme() {
        // Returned for every soother, with no peripheral-type check and no added offset.
        int loMinimumFirmwareVersionForNewEncryptionScheme = 5;
        return (loMinimumFirmwareVersionForNewEncryptionScheme);
    }
}
