/*
 * Holds the accessory state and movement timer setting of a motorized peripheral, decoded from the
 * state payload along with the volume level and sound timer setting kept in the superclass.
 * processPeripheralStatePayload reads bytes 1 to 3 and then passes the whole payload to the
 * superclass, so overriding subclasses call it after their own decoding. setDefaults resets both
 * fields before the superclass resets its own. FPMotorizedModel.updateModel copies the movement
 * timer from here through getSwingTimerSetting.
 */
package com.norbeza.brivono.api.models;

import com.norbeza.api.models.FPSmartModel;
import com.norbeza.brivono.api.constants.FPBLEConstants;

public abstract class FPMotorizedServiceProfile extends FPConnectBaseServiceProfile {

    protected FPConnectBaseModel.ACCESSORY_STATE   obAccessoryState;
    protected FPSmartModel.TIMER_SETTING           obMovementTimerSettings;

    /**
     * Constructor with a model instance, for internal SDK use.
     *
     * @param inFPMotorizedModel the model instance
     */
    FPMotorizedServiceProfile(FPSmartModel inFPMotorizedModel) {
        super(inFPMotorizedModel);
    }

    @Override
    public void setDefaults() {
        obAccessoryState = FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF;
        obMovementTimerSettings = FPSmartModel.TIMER_SETTING.TIMER_VALUE_CONTINUOUS;

        super.setDefaults();
    }

    // =============================================================================================================================================
    // Getters
    // =============================================================================================================================================

    public FPConnectBaseModel.ACCESSORY_STATE getAccessoryState() { return obAccessoryState; }

    /**
     * Returns the movement timer decoded from the low nibble of byte 3, which
     * FPMotorizedModel.updateModel compares with its own setting.
     */
    public FPSmartModel.TIMER_SETTING getSwingTimerSetting() { return obMovementTimerSettings; }

    // =============================================================================================================================================
    // End getters
    // =============================================================================================================================================

    @Override
    public void processPeripheralStatePayload(byte[] payload, boolean isFromPeripheralNotification) {
        // Process Volume state from byte 1 bits 5:3
        obAccessoryState = FPConnectBaseModel.ACCESSORY_STATE.get(payload[2] & 0xFF); // reads byte 2
        // Masking with 0x38 keeps bits 5:3, so a byte 1 of 0x2B gives 0x28, which shifted right by
        // 3 yields volume 5.
        obVolumeLevel = FPBLEConstants.VOLUME.get(((payload[1] & 0xFF) & 0x38) >> 3);

        // Process ACCESSORY STATE byte 2
        obAccessoryState = FPConnectBaseModel.ACCESSORY_STATE.get(payload[2] & 0xFF); // reads byte 2

        //    Process Sound Timer setting from byte 3 bits 7:4
        obSoundTimerSettings = FPSmartModel.TIMER_SETTING.get(((payload[3] & 0xF0)) >> 4);

        //    Process Swing Timer setting from byte 3 bits 3:0
        obMovementTimerSettings = FPSmartModel.TIMER_SETTING.get((payload[3] & 0xFF) & 0x0F);

        // The superclass decodes the payload only after this class has set its fields.
        super.processPeripheralStatePayload(payload, isFromPeripheralNotification);
    }

    @Override
    public boolean supportsBatteryPower() {
        return true;
    }

    @Override
    public int getBatteryByteIndex(){
        // Index 4 is the byte just after byte 3, the last byte this class decodes.
        return 4;
    }
}
