package com.norbeza.brivono.api.models.interfaces;

import com.norbeza.api.models.FPSmartModel;

import java.lang.reflect.Type;

/**
 * This interface provides methods for allowing custom implementations of models in the presets function
 * @param <T> automatically provides the implementing classes ENUMs of their preset type
 */
public interface FPSCModelInterface<T> {

    /**
     * Gets the Type of the enumset from the model config file. This must be implemented in any custom model that uses presets
     * @return the type of the enumset for that model in the config file
     */
    Type getType();

    /**
     * Allows getting a type of an enumset for the HashMap< Key(must be Enum), Value(must be Integer) > instance
     * @return the type used for the preset HashMap
     */
    Type getTypeForHashMap();

    /**
     * Gets the int value of the VolumeChangeType for that model as defined in the config file
     * @return the enum index of the volume change type
     */
    int getVolumeChangeType();

    /**
     * Gets the int value of the SoundTimerChange value for that model as defined in the config file
     * @return the enum index of the sound timer change type
     */
    int getSoundTimerChangeValue();

    /**
     * Builds the request that sets the movement timer to the given setting
     * @param setting the timer setting to apply
     * @return the request bytes
     */
    byte[] getMovementTimerRequest(FPSmartModel.TIMER_SETTING setting);

    /**
     * Sends the given preset to the model
     * @param preset the preset to send
     */
    void sendPresetsForModel(T preset);

    /**
     * @return the preset that represents the paused state of the model
     */
    T getPausedPreset();

    /**
     * Checks to see if the PresetValue provided is a preset value that represents an active preset state on the selected model
     * @param enumPreset representational value of a preset state that is defined in the model config file
     * @return Whether the provided preset is represented as an active preset on that model
     */
    boolean isPresetActiveForModel(T enumPreset);

    /**
     * Checks the active features of the model after the model has been updated
     * @param bWasModelUpdated Determines if the feature configuration for this model was updated at the time of check
     */
    void checkActiveFeaturesAfterModelUpdate(boolean bWasModelUpdated);

}
