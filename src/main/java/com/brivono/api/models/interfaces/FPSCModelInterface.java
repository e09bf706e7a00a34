package com.brivono.api.models.interfaces;

import com.norbeza.api.models.FPModel;

import java.lang.reflect.Type;

/**
 * The FPSCModelInterface provides an interface for Brands and Peripherals to be able to specify how the defined methods will act on their model objects.
 */
public interface FPSCModelInterface<T> {
    /**
     * Called after a model update to check which features are active for the current model.
     * @param isActivePreset
     */
    void checkActiveFeaturesAfterModelUpdate(boolean isActivePreset);

    /**
     * Called to send one or multiple presets to a model.
     * @param model 			the model the presets are going to be sent to.
     */
    void sendPresetsForModel(T model);

    /**
     * Called to check if a preset is active for the passed in model
     * @param model the passed in model
     * @return true if it is active, false if not.
     */
    boolean isPresetActiveForModel(T model);

    /**
     * Returns the int equivalent of the user set volume.
     * @return the int equivalent of the user set volume.
     */
    int getVolumeChangeType();

    /**
     * This method is to be used to return the movement timer request
     * @param timer
     */
    byte[] getMovementTimerRequest(FPModel.TIMER_SETTING timer);

    /**
     * Method to get type for deserializing model during Gson deserialization.
     * @return Type for deserializing model objects.
     */
    Type getType();

    /**
     * Method to get type for deserializing a hash map of model objects.
     * @return Type for deserializing model objects.
     */
    Type getTypeForHashMap();

    /**Method to get the paused preset for a model
     */
    T getPausedPreset();

    /**
     * This method is to be used to return the sound pad timer change value
     */
    int getSoundTimerChangeValue();
}
