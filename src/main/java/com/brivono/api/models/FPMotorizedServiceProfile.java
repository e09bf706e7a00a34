package com.brivono.api.models;

import com.norbeza.api.models.FPModel;
import com.brivono.api.constants.FPBLEConstants;

/**
 * A class that extends {@link FPConnectBaseServiceProfile} which provides
 * specific handling for models which have a motor
 */

public abstract class FPMotorizedServiceProfile extends FPConnectBaseServiceProfile {
    // region - Class members

    protected FPConnectBaseModel.ACCESSORY_STATE obAccessoryState;

    protected FPModel.TIMER_SETTING obMovementTimerSettings;

    // endregion

    // region - Constructor(s)
    public FPMotorizedServiceProfile(FPModel profile) {
        super(profile);
    }

    // endregion

    // region - Overridden methods from FPServiceProfile

    /**
     * Sets default values for member objects
     */
    @Override
    public void setDefaults() {
        obAccessoryState = FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF;
        obMovementTimerSettings = FPModel.TIMER_SETTING.TIMER_VALUE_CONTINUOUS;
        super.setDefaults();
    }

    // endregion

    // region - Getters

    /**
     * Returns the accessory state setting
     *
     * @return accessory state setting
     */
    public FPConnectBaseModel.ACCESSORY_STATE getAccessoryState() {
        return obAccessoryState;
    }

    /**
     * Returns the movement timer setting
     *
     * @return movement timer setting
     */
    public FPModel.TIMER_SETTING getSwingTimerSetting() {
        return obMovementTimerSettings;
    }

    // endregion

    @Override
    public void processPeripheralStatePayload(byte[] payload, boolean shouldToggleLights) {
        // Reads indices 1 to 3 of the payload, and all of byte 2 is the accessory state.
        obAccessoryState = FPConnectBaseModel.ACCESSORY_STATE.get(payload[2] & 0xff);
        // Volume sits in bits 3 to 5 of byte 1: 0x18 gives (0x18 & 0x38) >> 3 = 3.
        obVolumeLevel = FPBLEConstants.VOLUME.get(((payload[1] & 0xff) & 0x38) >> 3);
        obAccessoryState = FPConnectBaseModel.ACCESSORY_STATE.get(payload[2] & 0xff);
        // Byte 3 packs two timers, the high nibble for sound and the low nibble for movement; 0x52
        // gives sound 5 and movement 2.
        obSoundTimerSettings = FPModel.TIMER_SETTING.get((payload[3] & 0xf0) >> 4);
        obMovementTimerSettings = FPModel.TIMER_SETTING.get(((payload[3] & 0xff) & 0xf));

        // The base profile handles the payload after the motor fields are decoded.
        super.processPeripheralStatePayload(payload, shouldToggleLights);
    }

    @Override
    public int getBatteryByteIndex() {
        // Battery level is the byte right after the timer byte.
        return 4;
    }

    @Override
    public boolean supportsBatteryPower() {
        return true;
    }

}
