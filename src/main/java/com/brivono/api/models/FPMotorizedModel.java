package com.brivono.api.models;

import com.norbeza.api.models.FPModel;
import com.google.gson.annotations.Expose;
import com.brivono.api.constants.FPBLEConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data model for connected peripherals which have a motor, holding the accessory state
 * and the movement timer setting on top of the base connect model
 */
public abstract class FPMotorizedModel<T extends FPMotorizedServiceProfile, U extends FPMotorizedModel> extends FPConnectBaseModel<T, U> {

    // region - Class members

    /**
     * Current states that are available to be set for accessories
     */
    @Expose protected FPConnectBaseModel.ACCESSORY_STATE            obAccessoryState;
    /**
     * The amount of time accessory will be cycling
     */
    @Expose protected FPModel.TIMER_SETTING                      obMovementTimerSettings;

    // endregion

    // region - Constructor(s)
    /**
     * Constructs default model with given customer facing name and physical address
     *
     * @param name    A name that will be displayed under the customer facing view
     * @param address Physical address that is associated with this model
     */
    public FPMotorizedModel(String name, String address, int version, FPBLEConstants.CONNECT_PERIPHERAL_TYPE type) {
        super(name, address, version, type);
        obAccessoryState = ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF;
        obMovementTimerSettings = FPModel.TIMER_SETTING.TIMER_VALUE_CONTINUOUS;
    }

    public FPMotorizedModel(JSONObject JSONObject) throws JSONException {
        super(JSONObject);
    }

    /**
     * Set models default values
     */
    @Override
    public void setDefaults() {
        super.setDefaults();
        // These are the same values the name and address constructor sets, so a reset model
        // matches a newly constructed one.
        obAccessoryState = ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF;
        obMovementTimerSettings = FPModel.TIMER_SETTING.TIMER_VALUE_CONTINUOUS;
    }

    // endregion

    // region - Getters

    /**
     * Gets current accessory state
     *
     * @return accessory ACCESSORY_STATE enum state
     */
    public ACCESSORY_STATE getAccessoryState() { return obAccessoryState; }

    /**
     * Gets current Accessory movement timer setting
     *
     * @return TIMER_SETTING enum timer setting
     */
    public FPModel.TIMER_SETTING getMovementTimerSetting() { return obMovementTimerSettings; }

    // endregion

    // region - Public

    @Override
    public boolean updateModel(T profile) {
        boolean modelChanged = false;

        //Movement timer settings
        FPModel.TIMER_SETTING newSoundTimer = profile.getSwingTimerSetting();
        if (obMovementTimerSettings != newSoundTimer) {
            modelChanged = true;
            obMovementTimerSettings = newSoundTimer;
        }

        // super.updateModel is evaluated first so it always runs; with modelChanged first, ||
        // would skip the base update whenever the timer had changed.
        return super.updateModel(profile) || modelChanged;
    }

    /**
     * Compare if the given preset is active for the preset in the model
     *
     * @param preset preset to compare the model to
     * @return true if the preset and model are active
     */
    @Override
    public boolean isPresetActiveForModel(U preset) {
        // A preset matches only when the accessory state, the movement timer and every base field
        // are equal; enum constants are compared by identity.
        return obAccessoryState == preset.obAccessoryState &&
                obMovementTimerSettings == preset.obMovementTimerSettings &&
                super.isPresetActiveForModel(preset);
    }

    // endregion
}
