package com.norbeza.brivono.api.models;

import android.util.SparseArray;

import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.models.FPSmartModel;
import com.norbeza.api.models.interfaces.FPModelListener;
import com.norbeza.api.utilities.FPUtilities;
import com.norbeza.brivono.api.constants.FPBLEConstants;
import com.norbeza.brivono.api.models.interfaces.FPSCModelInterface;
import com.google.gson.annotations.Expose;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base Model for  smart connect physical items (vibrating playmate,soothing  mobile,bassinet and swing)
 * which abstracts the model , model manager operations between different classes .
 */

public abstract class FPConnectBaseModel<T extends FPConnectBaseServiceProfile,U extends FPConnectBaseModel> extends FPSmartModel<T> implements FPSCModelInterface<U> {
    /**
     * Preset key names
     */
    public static String PRESETS_KEY = "PRESETS_KEY";
    /**
     * To store presets key for play and pause
     */
    public static String PRESETS_PLAY_KEY = "PRESETS_PLAY_KEY";
    /**
     * Play and pause presets live in the same map as user presets but are never reported as the
     * active preset.
     */
    public static String PRESETS_PAUSE_KEY = "PRESETS_PAUSE_KEY";
    /**
     * Volume level mask bits
     */
    private final static int VOLUME_LEVEL_MASK_BITS =3;
    /**
     * boolean to hold the status of features
     */
    protected boolean obIsAnyFeatureActive ;
    /**
     * Hold presets map
     */
    protected HashMap<String,U> obPresetsMap;
    /**
     * Hold volume level
     */
    @Expose
    protected FPBLEConstants.VOLUME obVolumeLevel;
    /**
     * Hold sound timer
     */
    @Expose
    protected FPSmartModel.TIMER_SETTING obSoundTimerSetting;
    /**
     * Active Preset name
     */
    private String obActivePresetName;
    /**
     * Log enable
     */
    static boolean ENABLE_LOGS = true;




    /**
     * Constants to notify
     */
    public static final String FP_ACTIVE_FEATURES_STATE_CHANGED_NOTIF = "FP_ACTIVE_FEATURES_STATE_CHANGED_NOTIF";

    //Log tag

    private static final String TAG =FPConnectBaseModel.class.getSimpleName();



    public static final String FP_ACTIVE_PRESET_CHANGED_NOTIF = "FP_ACTIVE_PRESET_CHANGED_NOTIF";
    public static final String FP_ACTIVE_PRESET_NAME_KEY = "FP_ACTIVE_PRESET_NAME_KEY";


    /**
     * Public constructor passing along values for a newly created model
     *
     * @param name        Name of the peripheral for display
     * @param UUID        UUID of the peripheral
     * @param imageId     Id of the icon corresponding to the peripheral
     * @param peripheralType type of the connected peripheral
     */
    public FPConnectBaseModel(String name, String UUID, int imageId, FPBLEConstants.CONNECT_PERIPHERAL_TYPE peripheralType) {
        super(name , UUID , imageId, peripheralType);
    }

    /**
     * Public constructor which creates a model from JSON
     */
    public FPConnectBaseModel(JSONObject json) throws JSONException {
        super(json);
    }

    @Override
    public void setDefaults() {
        // Volume and timer defaults are set before the base defaults run. Presets are keyed by
        // obUUID, so they load only after base setup and only when a UUID is present.
        obVolumeLevel = FPBLEConstants.VOLUME.LEVEL_0;
        obSoundTimerSetting = TIMER_SETTING.TIMER_VALUE_30_MIN;
        super.setDefaults();

        if(obUUID != null){
            // UUIDs containing "FAKE" (case-sensitive) never load stored presets, leaving
            // obPresetsMap as it was.
            if(!obUUID.contains("FAKE")){
                loadPresetsFromStorage();
            }
        }

    }

    @Override
    protected float getBatterySlope() {
        return 0;
    }

    @Override
    protected float getBatteryOffset() {
        return 0;
    }

    /**
     * This implementation of modelUpdated will check the presets and play state when the model is updated
     * Depending on whether one of the presets matches current values or not, the app will notify listeners
     * of active preset changed and active state changed
     */
    @Override
    public void modelUpdated() {
        super.modelUpdated();

        // Presets are checked before feature state, and each step notifies listeners only when its
        // own value changes.
        checkPresetsAfterModelUpdate();
        // With this class's implementation, passing false clears obIsAnyFeatureActive and notifies
        // if it was set.
        checkActiveFeaturesAfterModelUpdate(false);
    }


    public TIMER_SETTING getSoundTimerSetting() {
        return obSoundTimerSetting;
    }


    public FPBLEConstants.VOLUME getVolumeLevel() {
        return obVolumeLevel;
    }



    /**
     * Method to update model with key name
     *
     * @param data containing new values
     * @return true if existing model is updated or false is if values are same
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean updateModel(T data) {
        boolean hasUpdated = false;


        // A null timer in the incoming data is ignored and the current setting is kept.
        FPSmartModel.TIMER_SETTING soundTimerSetting = data.getSoundTimerSettings();
        if (this.obSoundTimerSetting != soundTimerSetting){
            if(soundTimerSetting != null){
                this.obSoundTimerSetting = soundTimerSetting;
                hasUpdated = true;
            }
        }

        FPBLEConstants.VOLUME volumeLevel = data.getVolumeLevel();
        if(volumeLevel == null){
            volumeLevel = this.obVolumeLevel;
        }

        if(this.obVolumeLevel != volumeLevel ){
            this.obVolumeLevel = volumeLevel;
            hasUpdated = true;
        }

        // super.updateModel sits first in the expression so it always runs. With hasUpdated first,
        // || would skip it once a change was found.
        hasUpdated = super.updateModel(data) || hasUpdated;

        return hasUpdated;
    }



    /**
     * @return boolean which indicates is the muted or not
     */
    public boolean isMuted(){
        // A null volume does not count as muted.
        return (obVolumeLevel == FPBLEConstants.VOLUME.LEVEL_0);
    }

    /**
     * Send request to mobile to change its volume (lullaby,white-noise,nature, lullaby)
     *
     * @param direction desired direction for volume change (higher, lower)
     * @return true if request is sent/added to Q. False otherwise
     */
    public boolean sendVolumeChangeRequest(SOUND_VOLUME direction) {
        byte[] request = getVolumeChangeRequest(direction);
        return sendRequestToPeripheral(request);
    }

    /**
     * Get the specific volume change request data structure for this peripheral
     *
     * @param direction the volume direction
     * @return byte array of the bytes to send
     */
    public byte[] getVolumeChangeRequest(SOUND_VOLUME direction) {
        int changeType = getVolumeChangeType();

        // The direction is sent as 0 for VOLUME_PLUS and 1 for VOLUME_MINUS, under the key from
        // getVolumeChangeType.
        return FPUtilities.prepareData(changeType, direction.getValue());
    }

    /**
     * Send request to change the volume one level up or down from the current level
     *
     * @param direction desired direction for volume change (higher, lower)
     * @return true if request is sent/added to Q. False otherwise
     */
    public boolean sendVolumeChangeLevelRequest(SOUND_VOLUME direction) {
        FPBLEConstants.VOLUME obVolumeLevel  = getVolumeLevel();
        List<FPBLEConstants.VOLUME> discreteVolumeLevels = Arrays.asList(FPBLEConstants.VOLUME.values());
        // Stepping follows the declaration order of VOLUME and clamps at both ends. At the last
        // level PLUS stays there, and at index 0 MINUS stays at 0. A null level gives indexOf -1,
        // so either direction lands on index 0.
        int newVolumeLevelIndex = discreteVolumeLevels.indexOf(obVolumeLevel);

        // Any direction other than VOLUME_PLUS, including null, steps down.
        if (direction == FPConnectBaseModel.SOUND_VOLUME.VOLUME_PLUS) {
            newVolumeLevelIndex++;
            newVolumeLevelIndex = Math.min(newVolumeLevelIndex, FPBLEConstants.VOLUME.values().length-1);
        } else {
            newVolumeLevelIndex--;
            newVolumeLevelIndex = Math.max(newVolumeLevelIndex, 0);
        }

        return sendVolumeChangeLevelRequest(FPBLEConstants.VOLUME.values()[newVolumeLevelIndex]);
    }

    public boolean sendVolumeChangeLevelRequest(FPBLEConstants.VOLUME volumeLevel) {
        byte[] request = getVolumeChangeLevelRequest(volumeLevel);
        return sendRequestToPeripheral(request);
    }

    /**
     * Get the specific volume change request data structure for this peripheral
     *
     * @param volumeLevel the desired volume level
     * @return byte array of the bytes to send
     */
    public byte[] getVolumeChangeLevelRequest(FPBLEConstants.VOLUME volumeLevel) {
        int changeType = getVolumeChangeType();

        return FPUtilities.prepareData(changeType, volumeLevel.getValue());
    }

    /**
     * Send request to mobile to change its Sound Timer
     *
     * @param timerSetting desired Sound Timer
     * @return true if request is sent/added to Q. False otherwise
     */
    public boolean sendSoundTimerSettingRequest(FPSmartModel.TIMER_SETTING timerSetting) {
        byte[] request = soundTimerSettingRequest(timerSetting);
        return sendRequestToPeripheral(request);
    }

    /**
     * Get the specific sound event timer change request data structure for this peripheral
     *
     * @param timerSetting the desired timer setting
     * @return byte array of the bytes to send
     */
    public byte[] soundTimerSettingRequest(FPSmartModel.TIMER_SETTING timerSetting) {
        int key = this.getSoundTimerChangeValue();
        return FPUtilities.prepareData(key, timerSetting.getValue());
    }

    /**
     * Send request to change the Movement Timer
     *
     * @param timerSetting new setting for the movement timer
     * @return boolean value indicating whether request is successful or not
     */
    public boolean sendMovementTimerRequest(FPSmartModel.TIMER_SETTING timerSetting){
        byte[] request = getMovementTimerRequest(timerSetting);
        return sendRequestToPeripheral(request);
    }

    @Override
    public boolean isPresetActiveForModel(U preset) {
        // A preset matches only when both volume and sound timer are the same enum constants as
        // the current state.
        if (obVolumeLevel != preset.obVolumeLevel) {
            return false;
        }

        if (obSoundTimerSetting != preset.obSoundTimerSetting) {
            return false;
        }

        return true;
    }

    @Override
    public String toString(){
        return String.format("Volume: %s\nSound Timer: %s\n%s",
                (obVolumeLevel != null ? obVolumeLevel.toString() : "Unknown"),
                (obSoundTimerSetting != null ? obSoundTimerSetting.toString() : "Unknown"),
                super.toString());
    }

    /**
     * Trying to load presets from storage & set the obPresetsMap to it
     */
    private void loadPresetsFromStorage() {
        String storedPresets = FPUtilities.getString(PRESETS_KEY + obUUID);

        if((storedPresets != null) && !storedPresets.isEmpty()){
            // Missing or empty storage yields a new empty map rather than null.
            obPresetsMap = sGson.fromJson(storedPresets, getTypeForHashMap());
        } else {
            obPresetsMap = new HashMap<>();
        }
    }
    /**
     * Save presets to storage
     */
    private void savePresetsToStorage(){
        String jsonString = sGson.toJson(obPresetsMap, getTypeForHashMap());

        // Every save rewrites the whole map under this device's key. The active preset is then
        // re-evaluated, since the new or changed preset may now match the current state.
        FPUtilities.saveString(PRESETS_KEY + obUUID, jsonString);

        //Have to reselect the active preset based on change
        checkPresetsAfterModelUpdate();
    }

    /**
     * Saves the current state as a preset with the given label
     * If there is already a preset saved with the same name, it will overwrite it
     * @param presetName the name of the preset
     */
    public void savePreset(String presetName){
        // The preset is a new object rebuilt from this model's JSON, not this instance, so later
        // changes to the model do not alter it.
        U presetObject = getSerializedModel();
        savePreset(presetName, presetObject);
    }

    /**
     * Save a serialized version of a FPConnectBaseModel called "presetObject" with the name "presetName"
     * @param presetName the name of the preset
     * @param presetObject the preset to save
     */
    public void savePreset(String presetName, U presetObject){
        // A null preset is ignored and nothing is written to storage.
        if (presetObject == null){
            return;
        }
        if(obPresetsMap == null){
            obPresetsMap = new HashMap<>();
        }

        // A preset with the same name is replaced.
        obPresetsMap.put(presetName, presetObject);
        savePresetsToStorage();
    }

    /**
     * Checks the presets map to see if it contains a saved preset with that name
     * @param presetName the name of the preset to check for
     * @return true if the preset exists
     */
    public boolean hasPreset(String presetName){
        return (obPresetsMap != null && obPresetsMap.containsKey(presetName));
    }

    /**
     * Returns the preset with the name presetName from the presets map
     * @param presetName the name of the preset to check for
     * @return an instance of the preset or null if it does not exist
     */
    public U getPreset(String presetName){
        if (obPresetsMap != null && obPresetsMap.containsKey(presetName)){
            return (U) obPresetsMap.get(presetName);
        }
        return null;
    }

    /**
     * Sends the preset request for the specified preset name
     * @param presetName the label used to identify a preset
     * @return true if a preset was sent, false otherwise
     */
    public boolean sendPreset(String presetName){
        // The pause preset is built on first use from getPausedPreset and stored before sending.
        if (PRESETS_PAUSE_KEY.equals(presetName) && !hasPreset(PRESETS_PAUSE_KEY)){
            U pausedPreset = (U) getPausedPreset();
            savePreset(PRESETS_PAUSE_KEY, pausedPreset);
        }

        // Returns false when the preset is missing, and also when canSendRequest refuses even
        // though the preset exists.
        if (hasPreset(presetName) && canSendRequest()){
            U thePresetObject = obPresetsMap.get(presetName);
            sendPresetsForModel(thePresetObject);
            return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private U getSerializedModel() {
        String preset = getModelPresetsAsString();
        U presetObject =  sGson.fromJson(preset, this.getType());

        return presetObject;
    }

    private String getModelPresetsAsString() {
        String preset = sGson.toJson(this, this.getClass());
        return preset;
    }

    /**
     * Returns the name of the active preset
     * If no active preset is found, returns null
     * @return the name of the active preset
     */
    public String getActivePresetName(){
        // HashMap iteration order is unspecified, so when several presets match the current state,
        // which name is returned is not fixed.
        if (obPresetsMap == null){
            return null;
        }
        for (Map.Entry<String, U> entry: obPresetsMap.entrySet()) {
            String presetName = entry.getKey();
            U preset = entry.getValue();
            if (!presetName.equals(PRESETS_PLAY_KEY) && !presetName.equals(PRESETS_PAUSE_KEY)){
                if (isPresetActiveForModel(preset)){
                    return presetName;
                }
            }
        }
        return null;
    }

    public boolean isAnyFeatureActive() {
        return this.obIsAnyFeatureActive;
    }

    /**
     * Tests to see if any of the preset names match the current state.
     * Updates obActivePresetName after testing
     */
    private void checkPresetsAfterModelUpdate(){
        String activePresetName = getActivePresetName();
        // Listeners are notified only when the name differs from the last recorded one, so
        // repeated updates with the same match send nothing.
        if (!FPUtilities.compareStrings(activePresetName, obActivePresetName)){
            obActivePresetName = activePresetName;
            notifyListenersOfActivePresetChange(activePresetName);
        }
    }

    /**
     * Sends play pause for the specified peripheral. If any feature is on, then it will send the pause preset
     * otherwise it will send the play preset.
     */
    public void sendPlayPausePresetModel(){
        // A missing play preset is captured from the current state, and a missing pause preset
        // comes from getPausedPreset.
        if (!hasPreset(PRESETS_PLAY_KEY)){
            savePreset(PRESETS_PLAY_KEY);
        }

        if (!hasPreset(PRESETS_PAUSE_KEY)){
            savePreset(PRESETS_PAUSE_KEY, (U) getPausedPreset());
        }

        // This acts as a toggle: with any feature active it sends pause, otherwise play.
        if (obIsAnyFeatureActive){
            sendPreset(PRESETS_PAUSE_KEY);
        } else {
            sendPreset(PRESETS_PLAY_KEY);
        }
    }

    /**
     * Checks to see if any features are active, and sets the global flag
     * If the status of any features changed, notifies any listeners
     */
    @Override
    public void checkActiveFeaturesAfterModelUpdate(boolean activeNightlight){
        // Listeners hear about the flag only when it flips.
        if (obIsAnyFeatureActive != activeNightlight){
            obIsAnyFeatureActive = activeNightlight;
            activeFeaturesChanged();
        }

        // While anything is active on a connected device, each check saves the current state over
        // the play preset and writes storage. Play therefore restores the latest active state.
        if ((obIsAnyFeatureActive) && obPeripheralConnStatus == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED){
            savePreset(PRESETS_PLAY_KEY);
        }
    }

    /**
     * Sends a global broadcast and notifies registered listeners
     */
    private void activeFeaturesChanged() {
        notifyListenersOfActiveFeaturesStateChanged();
    }

    /**
     * Sends a broadcast and notifies registered listeners of our global variable
     */
    private void notifyListenersOfActivePresetChange(String activePreset){
        // The broadcast is sent even when no listeners are registered.
        sendBroadcast(FP_ACTIVE_PRESET_CHANGED_NOTIF,FP_ACTIVE_PRESET_NAME_KEY, activePreset);

        if (obModelListeners == null){
            return;
        }
        for (FPModelListener listener : obModelListeners){
            listener.notifyActivePresetChanged(activePreset);
        }
    }

    /**
     * Sends a broadcast and notifies registered listeners of our global variable
     */
    private void notifyListenersOfActiveFeaturesStateChanged(){
        sendBroadcast(FP_ACTIVE_FEATURES_STATE_CHANGED_NOTIF);

        if (obModelListeners == null){
            return;
        }
        for (FPModelListener listener : obModelListeners){
            listener.notifyActiveFeaturesStateChanged();
        }
    }

    /**
     * Motor and light states of an accessory.
     */
    public enum ACCESSORY_STATE {

        /**
         * Codes 4–7 are codes 0–3 plus 4, the 30-second expiring variants, e.g. MOTOR_ON_LIGHTS_ON
         * 3 becomes 7.
         */
        MOTOR_OFF_LIGHTS_OFF(0),
        MOTOR_OFF_LIGHTS_ON(1),
        MOTOR_ON_LIGHTS_OFF(2),
        MOTOR_ON_LIGHTS_ON(3),
        MOTOR_OFF_LIGHTS_OFF_EXP_30S(4),
        MOTOR_OFF_LIGHTS_ON_EXP_30S(5),
        MOTOR_ON_LIGHTS_OFF_EXP_30S(6),
        MOTOR_ON_LIGHTS_ON_EXP_30S(7),
        ;

        private int obMobileState;
        private static final SparseArray<ACCESSORY_STATE> obLookup = new SparseArray<>(ACCESSORY_STATE.values().length);
        static {
            for (ACCESSORY_STATE state :ACCESSORY_STATE.values()) {
                // SparseArray.append is fastest when keys arrive in increasing order, which the
                // declaration order gives here.
                obLookup.append(state.getValue(), state);
            }
        }

        ACCESSORY_STATE(int value){
            obMobileState = value;
        }

        public static ACCESSORY_STATE get(int code) {
            ACCESSORY_STATE result = obLookup.get(code);
            // protect against invalid byte data from peripheral
            return (result == null ? ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF : result);
        }

        /**
         * @return the value associated with the accessory state
         */
        public final int getValue(){
            return obMobileState;
        }
    }

    /**
     * Directions for a volume change.
     */
    public enum SOUND_VOLUME {

        VOLUME_PLUS(0),
        VOLUME_MINUS(1);

        private int obSoundVolume;
        /**
         * Lookup constant using SparseArray
         */
        private static final SparseArray<SOUND_VOLUME> obLookup = new SparseArray<>(SOUND_VOLUME.values().length);
        static {
            for (SOUND_VOLUME state :SOUND_VOLUME.values()) {
                obLookup.append(state.getValue(), state);
            }
        }

        private SOUND_VOLUME(int value){
            obSoundVolume = value;
        }

        public static SOUND_VOLUME get(int code) {
            SOUND_VOLUME result = obLookup.get(code);
            // protect against invalid byte data from peripheral
            return (result == null ? SOUND_VOLUME.VOLUME_PLUS : result);
        }

        /**
         * @return the value associated with the volume direction
         */
        public final int getValue(){
            return obSoundVolume;
        }
    }


}
