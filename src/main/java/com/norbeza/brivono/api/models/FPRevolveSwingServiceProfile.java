/*
 * Decodes the state payload of the swing peripheral into motion, mobile and sound modes with their
 * timers and expiring flags, plus the volume level. Each field is read from a fixed byte index
 * with a mask and shift through getPayloadValue, and the result indexes values() of the matching
 * FPRevolveSwingModel enum. When a feature's expiring bit is set and its mode is not off, the mode
 * moves to its expiring variant by a fixed ordinal offset. The parent FPRevolveSwingModel later
 * copies these fields in updateModel, and the superclass handles the rest of the payload.
 */
package com.norbeza.brivono.api.models;

import com.norbeza.brivono.api.constants.FPBLEConstants;

public class FPRevolveSwingServiceProfile extends FPConnectBaseServiceProfile {
    private static final String TAG = FPRevolveSwingServiceProfile.class.getSimpleName();

    /**
     * Sound layout: the mode sits under mask 0x70 of byte 0, the timer in the low nibble of byte 2
     * and the expiring flag in bit 7 of byte 0. The offset of 4 maps each sound mode to its
     * expiring variant.
     */
    private static final short SOUND_BIT_SHIFT = -4;
    private static final short SOUND_TMR_BIT_SHIFT = 0;
    private static final short SOUND_TMR_EXP_BIT_SHIFT = -7;
    private static final short SOUND_BYTE_INDEX = 0;
    private static final short SOUND_TMR_BYTE_INDEX = 2;
    private static final short SOUND_TMR_EXP_BYTE_INDEX = 0;
    private static final short SOUND_BYTE_MASK = 0x70;
    private static final short SOUND_TMR_BYTE_MASK = 0x0F;
    private static final short SOUND_TMR_EXP_BYTE_MASK = 0x80;
    private static final short SOUND_EXP_OFFSET = 4;

    /**
     * Mobile layout: one on/off bit (0x08) in byte 0, the timer in the low nibble of byte 3 and
     * the expiring flag in bit 7 of byte 1. The offset of 1 turns MOBILE_ON into MOBILE_EXPIRING.
     */
    private static final short MOBILE_BIT_SHIFT = -3;
    private static final short MOBILE_TMR_BIT_SHIFT = 0;
    private static final short MOBILE_TMR_EXP_BIT_SHIFT = -7;
    private static final short MOBILE_BYTE_INDEX = 0;
    private static final short MOBILE_TMR_BYTE_INDEX = 3;
    private static final short MOBILE_TMR_EXP_BYTE_INDEX = 1;
    private static final short MOBILE_BYTE_MASK = 0x08;
    private static final short MOBILE_TMR_BYTE_MASK = 0x0F;
    private static final short MOBILE_TMR_EXP_BYTE_MASK = 0x80;
    private static final short MOBILE_EXP_OFFSET = 1;

    /**
     * Motion layout: the mode sits under mask 0x38 of byte 1, the timer in the high nibble of byte
     * 2 (shared with the sound timer) and the expiring flag in bit 6 of byte 1. The offset of 6
     * maps a motion mode to its expiring variant.
     */
    private static final short MOTION_BIT_SHIFT = -3;
    private static final short MOTION_TMR_BIT_SHIFT = -4;
    private static final short MOTION_TMR_EXP_BIT_SHIFT = -6;
    private static final short MOTION_BYTE_INDEX = 1;
    private static final short MOTION_TMR_BYTE_INDEX = 2;
    private static final short MOTION_TMR_EXP_BYTE_INDEX = 1;
    private static final short MOTION_BYTE_MASK = 0x38;
    private static final short MOTION_TMR_BYTE_MASK = 0xF0;
    private static final short MOTION_TMR_EXP_BYTE_MASK = 0x40;
    private static final short MOTION_EXP_OFFSET = 6;

    /**
     * Volume shares byte 1 with motion and takes its low three bits.
     */
    private static final short VOLUME_BIT_SHIFT = 0;
    private static final short VOLUME_BYTE_INDEX = 1;
    private static final short VOLUME_BYTE_MASK = 0x07;

    private static final short REVOLVE_ADV_PAYLOAD_LEN = 6;

    private static final short REVOLVE_FIRMWARE_UPDATE_BYTE_INDEX = 5;
    private static final short REVOLVE_FIRMWARE_UPDATE_BIT_INDEX = 6;

    private static final short REVOLVE_CONNECTION_STATE_BYTE_INDEX = 5;
    private static final short REVOLVE_CONNECTION_STATE_BIT_INDEX = 0;

    protected FPRevolveSwingModel.MOTION_MODE_REVOLVE motionSpeed;
    protected FPRevolveSwingModel.TIMER_REVOLVE motionTimer;
    protected FPRevolveSwingModel.MOBILE_MODE_REVOLVE mobileMode;
    protected FPRevolveSwingModel.TIMER_REVOLVE mobileTimer;
    protected FPRevolveSwingModel.SOUND_MODE_REVOLVE soundMode;
    protected FPRevolveSwingModel.TIMER_REVOLVE soundTimer;

    protected boolean motionExpiring;
    protected boolean mobileExpiring;
    protected boolean soundExpiring;

    public FPRevolveSwingServiceProfile(FPRevolveSwingModel parent) {
        super(parent);
    }

    @Override
    public int getConnectionStateByteIndex(boolean isScanResponse) {
        // isScanResponse is ignored; byte 5 is used either way, with connection state in bit 0 and
        // firmware update in bit 6.
        return REVOLVE_CONNECTION_STATE_BYTE_INDEX;
    }

    @Override
    public int getConnectionStateBitIndex() {
        return REVOLVE_CONNECTION_STATE_BIT_INDEX;
    }

    @Override
    public int getFirmwareUpdateByteIndex(boolean isScanResponse) {
        return REVOLVE_FIRMWARE_UPDATE_BYTE_INDEX;
    }

    @Override
    public int getFirmwareUpdateBitIndex() {
        return REVOLVE_FIRMWARE_UPDATE_BIT_INDEX;
    }

    @Override
    public int getMinimumFirmwareVersionForNewEncryptionScheme(){
        return 0;
    }

    @Override
    public int getSleepAdvertPeriodBitIndex() {
        return REVOLVE_FIRMWARE_UPDATE_BIT_INDEX;
    }

    @Override
    public void setDefaults() {
        // Same values as FPRevolveSwingModel.setDefaults, so a new profile matches a new model in
        // these fields.
        super.setDefaults();

        this.motionSpeed = FPRevolveSwingModel.MOTION_MODE_REVOLVE.MOTION_OFF;
        this.motionTimer = FPRevolveSwingModel.TIMER_REVOLVE.CONTINUOUS;
        this.motionExpiring = false;

        this.mobileMode = FPRevolveSwingModel.MOBILE_MODE_REVOLVE.MOBILE_OFF;
        this.mobileTimer = FPRevolveSwingModel.TIMER_REVOLVE.CONTINUOUS;
        this.mobileExpiring = false;

        this.soundMode = FPRevolveSwingModel.SOUND_MODE_REVOLVE.REVOLVE_SOUND_OFF;
        this.soundTimer = FPRevolveSwingModel.TIMER_REVOLVE.THIRTY_MIN;
        this.soundExpiring = false;
    }

    @Override
    public void processPeripheralStatePayload(byte[] rawData, boolean clearMessageQueue) {
        // Decoded codes index values() directly, so wire codes must follow declaration order.
        // Bytes 0 to 3 of rawData are read here.
        this.motionSpeed = FPRevolveSwingModel.MOTION_MODE_REVOLVE.values()[getPayloadValue(rawData[MOTION_BYTE_INDEX], MOTION_BYTE_MASK, MOTION_BIT_SHIFT)];
        this.motionTimer = FPRevolveSwingModel.TIMER_REVOLVE.values()[getPayloadValue(rawData[MOTION_TMR_BYTE_INDEX], MOTION_TMR_BYTE_MASK, MOTION_TMR_BIT_SHIFT)];
        this.motionExpiring = getPayloadValue(rawData[MOTION_TMR_EXP_BYTE_INDEX], MOTION_TMR_EXP_BYTE_MASK, MOTION_TMR_EXP_BIT_SHIFT) == 1;
        // Example: mode bits 2 (MOTION_TWO) with the motion expiring bit set give ordinal 2 + 6 =
        // 8, which is MOTION_TWO_EXPIRING. With the mode off, the flag is kept but the mode stays
        // MOTION_OFF.
        if(motionExpiring && this.motionSpeed.ordinal() > FPRevolveSwingModel.MOTION_MODE_REVOLVE.MOTION_OFF.ordinal()){
            this.motionSpeed = FPRevolveSwingModel.MOTION_MODE_REVOLVE.values()[this.motionSpeed.ordinal() + MOTION_EXP_OFFSET];
        }

        this.mobileMode = FPRevolveSwingModel.MOBILE_MODE_REVOLVE.values()[getPayloadValue(rawData[MOBILE_BYTE_INDEX], MOBILE_BYTE_MASK, MOBILE_BIT_SHIFT)];
        this.mobileTimer = FPRevolveSwingModel.TIMER_REVOLVE.values()[getPayloadValue(rawData[MOBILE_TMR_BYTE_INDEX], MOBILE_TMR_BYTE_MASK, MOBILE_TMR_BIT_SHIFT)];
        this.mobileExpiring = getPayloadValue(rawData[MOTION_TMR_EXP_BYTE_INDEX], MOBILE_TMR_EXP_BYTE_MASK, MOBILE_TMR_EXP_BIT_SHIFT) == 1;
        // With the flag set and MOBILE_ON (ordinal 1), the mode becomes ordinal 2,
        // MOBILE_EXPIRING.
        if(mobileExpiring && this.mobileMode.ordinal() > FPRevolveSwingModel.MOBILE_MODE_REVOLVE.MOBILE_OFF.ordinal()){
            this.mobileMode = FPRevolveSwingModel.MOBILE_MODE_REVOLVE.values()[this.mobileMode.ordinal() + MOBILE_EXP_OFFSET];
        }

        this.soundMode = FPRevolveSwingModel.SOUND_MODE_REVOLVE.values()[getPayloadValue(rawData[SOUND_BYTE_INDEX], SOUND_BYTE_MASK, SOUND_BIT_SHIFT)];
        this.soundTimer = FPRevolveSwingModel.TIMER_REVOLVE.values()[getPayloadValue(rawData[SOUND_TMR_BYTE_INDEX], SOUND_TMR_BYTE_MASK, SOUND_TMR_BIT_SHIFT)];
        this.soundExpiring = getPayloadValue(rawData[SOUND_TMR_EXP_BYTE_INDEX], SOUND_TMR_EXP_BYTE_MASK, SOUND_TMR_EXP_BIT_SHIFT) == 1;
        // Example: REVOLVE_SOUND_ONE (1) with the flag set becomes ordinal 1 + 4 = 5,
        // REVOLVE_SOUND_ONE_EXPIRING.
        if(soundExpiring && this.soundMode.ordinal() > FPRevolveSwingModel.SOUND_MODE_REVOLVE.REVOLVE_SOUND_OFF.ordinal()){
            this.soundMode = FPRevolveSwingModel.SOUND_MODE_REVOLVE.values()[this.soundMode.ordinal() + SOUND_EXP_OFFSET];
        }

        // obVolumeLevel is inherited; the three-bit value indexes FPBLEConstants.VOLUME.values().
        this.obVolumeLevel = FPBLEConstants.VOLUME.values()[getPayloadValue(rawData[VOLUME_BYTE_INDEX], VOLUME_BYTE_MASK, VOLUME_BIT_SHIFT)];

        // The superclass runs after the fields here are set and receives the same rawData and
        // clearMessageQueue.
        super.processPeripheralStatePayload(rawData, clearMessageQueue);
    }
}
