package com.norbeza.brivono.api.models;

import com.norbeza.api.models.FPSmartModel;
import com.norbeza.brivono.api.constants.FPBLEConstants;
import com.google.gson.annotations.Expose;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class, intended to be extended by other models, is the base of Fisher-Price models
 * with motorized movement, adding accessory and movement timer states.
 */
public abstract class FPMotorizedModel<T extends FPMotorizedServiceProfile, U extends FPMotorizedModel> extends FPConnectBaseModel<T, U> {

    @Expose protected ACCESSORY_STATE             obAccessoryState;
    @Expose protected FPSmartModel.TIMER_SETTING  obMovementTimerSettings;

    /**
     * Constructor
     *
     * @param productName Product Name
     * @param deviceId
     * @param manufacturerId
     * @param connectPeripheralType the connect peripheral type
     */
    public FPMotorizedModel(String productName, String deviceId, int manufacturerId, FPBLEConstants.CONNECT_PERIPHERAL_TYPE connectPeripheralType) {
        super(productName, deviceId, manufacturerId, connectPeripheralType);
        obAccessoryState = ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF;
        obMovementTimerSettings = FPSmartModel.TIMER_SETTING.TIMER_VALUE_CONTINUOUS;
    }

    /**
     * @hide
     */
    public FPMotorizedModel(JSONObject inJSON) throws JSONException {
        super(inJSON);
    }

    @Override
    public void setDefaults() {
        super.setDefaults();
        obAccessoryState = ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF;
        obMovementTimerSettings = FPSmartModel.TIMER_SETTING.TIMER_VALUE_CONTINUOUS;
    }

    // =============================================================================================================================================
    // Getters
    // =============================================================================================================================================

    public ACCESSORY_STATE getAccessoryState() { return obAccessoryState; }

    public FPSmartModel.TIMER_SETTING getMovementTimerSetting() { return obMovementTimerSettings; }

    // =============================================================================================================================================
    // End Getters
    // =============================================================================================================================================

    @Override
    public boolean updateModel(T serviceProfile) {

        boolean hasUpdated = false;

        FPSmartModel.TIMER_SETTING movementTimerSetting = serviceProfile.getSwingTimerSetting();
        if (obMovementTimerSettings != movementTimerSetting) {
            obMovementTimerSettings = movementTimerSetting;
            hasUpdated = true;
        }

        return super.updateModel(serviceProfile) || hasUpdated;
    }

    /**
     * Verifies that the accessory state and movement timer setting are the same between
     * the given model and this instance, then defers to
     * {@link FPConnectBaseModel#isPresetActiveForModel(FPConnectBaseModel)}.
     */
    @Override
    public boolean isPresetActiveForModel(U modelWithActivePreset){

        if (obAccessoryState != modelWithActivePreset.obAccessoryState) {
            return false;
        }

        if (obMovementTimerSettings != modelWithActivePreset.obMovementTimerSettings) {
            return false;
        }

        return super.isPresetActiveForModel(modelWithActivePreset);
    }
}
