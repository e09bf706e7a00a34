package com.brivono.api.models;

import com.norbeza.api.constants.FPUIConstants;
import com.norbeza.api.models.FPModel;
import com.norbeza.api.utilities.FPLogFilter;
import com.norbeza.api.utilities.FPUtilities;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.brivono.api.constants.FPBLEConstants;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FPDeluxeSleeperModel is a class describing the Sleeper Deluxe.
 * <p>
 */
public class FPDeluxeSleeperModel extends FPSleeperModel<FPDeluxeSleeperServiceProfile, FPDeluxeSleeperModel> {

    /**
     * Class TAG.
     */
    private static final String TAG = FPDeluxeSleeperModel.class.getSimpleName();

    /**
     * Variable describing sleeper projector timer selection.
     */
    @SuppressWarnings("FieldCanBeLocal")
    @Expose
    private FPModel.TIMER_SETTING obSleeperProjectorTimer;

    /**
     * Variable describing sleeper projector mode selection.
     */
    @SuppressWarnings("FieldCanBeLocal")
    @Expose
    private SLEEPER_PROJECTOR obSleeperProjectorMode;


    /**
     * Constructor
     */
    public FPDeluxeSleeperModel(final String strCBUUID, final String strAppNickname) {
        super(strCBUUID, strAppNickname);
    }

    /**
     * Overloaded Constructor.
     *
     * @param strCBUUID      the Core Bluetooth UUID
     * @param strAppNickname the app nick name
     * @param iSerialNum     the serial number
     */
    public FPDeluxeSleeperModel(final String strCBUUID, final String strAppNickname, final int iSerialNum) {
        super(strCBUUID, strAppNickname, iSerialNum, FPBLEConstants.CONNECT_PERIPHERAL_TYPE.DELUXE_SLEEPER);
    }

    /**
     * Overloaded constructor.
     *
     * @param jsonObject the json object
     * @throws JSONException If a JSON parsing exception occurs
     */
    public FPDeluxeSleeperModel(final JSONObject jsonObject) throws JSONException {
        super(jsonObject);
    }

    /**
     * Getter method for sleeper projector timer setting.
     *
     * @return the Sleeper projector timer setting.
     */
    public FPModel.TIMER_SETTING getSleeperProjectorTimer() {
        return obSleeperProjectorTimer;
    }

    /**
     * Getter method for Sleeper projector mode.
     *
     * @return the the preset sleeper projector mode.
     */
    public SLEEPER_PROJECTOR getSleeperProjectorMode() {
        return obSleeperProjectorMode;
    }

    /**
     * Interface method.
     */
    @Override
    public void setDefaults() {
        super.setDefaults();
        obSleeperProjectorTimer = FPModel.TIMER_SETTING.TIMER_VALUE_20_MIN;
        obSleeperProjectorMode = SLEEPER_PROJECTOR.SLEEPER_PROJECTOR_OFF;
    }

    /**
     * Interface method to change the Sleeper Projector mode.
     *
     * @param sleeperProjectorMode the SLEEPER_PROJECTOR state
     * @return true for success
     */
    public boolean sendProjectorModeRequest(final SLEEPER_PROJECTOR sleeperProjectorMode) {
        return sendRequestToPeripheral(getProjectorModeRequest(sleeperProjectorMode));
    }

    /**
     * Method to get Sleeper Projector mode request.
     *
     * @param sleeperProjectorMode the SLEEPER_PROJECTOR state
     * @return the Sleeper Projector mode request
     */
    public byte[] getProjectorModeRequest(final SLEEPER_PROJECTOR sleeperProjectorMode) {
        return FPUtilities.prepareData(CLIENT_SLEEPER_CONTROL_CHANGE.SLEEPER_PROJECTOR_CHANGE.getValue(), sleeperProjectorMode.getValue());
    }

    /**
     * Interface method to change the Sleeper Projector timer setting.
     *
     * @param settingTimerValue the sleeper projector timer setting
     * @return true for success
     */
    public boolean sendProjectorTimerRequest(final FPModel.TIMER_SETTING settingTimerValue) {
        return sendRequestToPeripheral(getProjectorTimerRequest(settingTimerValue));
    }

    /**
     * Method to get Sleeper Projector timer request.
     *
     * @param sleeperProjectorMode the sleeper projector timer setting
     * @return the Sleeper Projector timer request
     */
    public byte[] getProjectorTimerRequest(final FPModel.TIMER_SETTING sleeperProjectorMode) {
        final SLEEPER_PROJECTOR_TIMER_SETTING desiredState =
                SLEEPER_PROJECTOR_TIMER_SETTING.getSleeperProjectorTimerForTimer(sleeperProjectorMode);
        return FPUtilities.prepareData(CLIENT_SLEEPER_CONTROL_CHANGE.SLEEPER_PROJECTOR_TIMER_CHANGE.getValue(), desiredState.getValue());
    }

    /**
     * Method that determines which smart message to show based on model updates.
     *
     * @param serviceProfile the service profile with updated model data
     */
    @Override
    public void determineSmartMessages(final FPDeluxeSleeperServiceProfile serviceProfile) {
        super.determineSmartMessages(serviceProfile);

        final HashMap<FPUIConstants.ISMART_MESSAGE, Boolean> notificationState = new HashMap<>();

        switch (serviceProfile.getSleeperProjectorMode()) {
            case SLEEPER_PROJECTOR_OFF_EXPIRING:
                if (obSleeperProjectorMode.getValue() < SLEEPER_PROJECTOR.SLEEPER_PROJECTOR_OFF_EXPIRING.getValue()) {
                    notificationState.put(com.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.PROJECTOR_EXPIRING, false);
                }
                break;
            default:
                if (serviceProfile.getSleeperProjectorMode().getValue() < SLEEPER_PROJECTOR.SLEEPER_PROJECTOR_OFF_EXPIRING.getValue()
                        && obSleeperProjectorMode.getValue() >= SLEEPER_PROJECTOR.SLEEPER_PROJECTOR_OFF_EXPIRING.getValue()) {
                    notificationState.put(com.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.PROJECTOR_EXPIRING, true);
                }
                break;
        }
        checkForNotification(notificationState);
    }

    /**
     * Interface Method for retrieving the latest Firmware Version.
     *
     * @return the Latest Firmware Version for the peripheral Model
     */
    @Override
    public int getLatestFirmwareVersion() {
        return 3;
    }

    /**
     * Interface method that verifies if the peripheral data has changed.
     *
     * @param serviceProfile the service profile
     * @return true if peripheral data has changed, false otherwise
     */
    @Override
    protected boolean checkModelUpdated(final FPDeluxeSleeperServiceProfile serviceProfile) {
        boolean isUpdated = super.checkModelUpdated(serviceProfile);
        FPModel.TIMER_SETTING newSleeperTimerValue = serviceProfile.getSleeperProjectorTimer();
        if (newSleeperTimerValue != obSleeperProjectorTimer) {
            obSleeperProjectorTimer = newSleeperTimerValue;
            isUpdated = true;
        }

        SLEEPER_PROJECTOR newSleeperProjectorModeValue = serviceProfile.getSleeperProjectorMode();
        if (newSleeperProjectorModeValue != obSleeperProjectorMode) {
            obSleeperProjectorMode = newSleeperProjectorModeValue;
            isUpdated = true;
        }
        return (isUpdated);
    }

    /**
     * Interface method to send a preset set of commands to the device.
     *
     * @param presetModel the preset model instance
     */
    @Override
    public void sendPresetsForModel(final FPDeluxeSleeperModel presetModel) {
        FPLogFilter.v(TAG, String.format("Sent preset model with UUID %s as \n%s", obUUID, presetModel.toString()));

        // Each byte after the command byte packs two 4-bit settings (high nibble and low nibble).
        final byte[] presetRequest = new byte[5];
        presetRequest[0] = 16;
        presetRequest[1] = (byte) ((soundModeRequest(presetModel.obSoundMode)[1] << 4) |
                motionRequest(presetModel.obSleeperMotion)[1]);
        presetRequest[2] = (byte) ((vibrationFreqRequest(presetModel.obSleeperVibration)[1] << 4) |
                sleeperVolumeChangeRequest(presetModel.obVolumeLevel)[1]);
        presetRequest[3] = (byte) ((soundTimerSettingRequest(presetModel.obSoundTimerSetting)[1] << 4) |
                motionTimerRequest(presetModel.obSleeperMotionTimer)[1]);
        presetRequest[4] = (byte) ((getProjectorTimerRequest(presetModel.obSleeperProjectorTimer)[1] << 4) |
                getProjectorModeRequest(presetModel.obSleeperProjectorMode)[1]);

        sendRequestToPeripheral(presetRequest);
    }

    @Override
    public Type getType() {
        Type deluxeClass = new TypeToken<FPDeluxeSleeperModel>() {
        }.getType();

        return deluxeClass;
    }

    @Override
    public Type getTypeForHashMap() {
        Type hashMap = new TypeToken<HashMap<String, FPDeluxeSleeperModel>>() {
        }.getType();

        return hashMap;
    }


    @Override
    public boolean isPresetActiveForModel(FPDeluxeSleeperModel presetModel) {
        boolean isPresetActive = true;

        if ((obSleeperProjectorTimer != presetModel.getSleeperProjectorTimer()) ||
                (obSleeperProjectorMode != presetModel.getSleeperProjectorMode()))
            isPresetActive = false;

        return (isPresetActive && super.isPresetActiveForModel(presetModel));
    }

    @Override
    public FPDeluxeSleeperModel getPausedPreset() {
        FPDeluxeSleeperModel presetModel = new FPDeluxeSleeperModel("", "");

        presetModel.obSoundMode = SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF;
        presetModel.obSleeperMotionTimer = FPModel.TIMER_SETTING.TIMER_VALUE_CONTINUOUS;
        presetModel.obSleeperMotion = SLEEPER_MOTION.SLEEPER_MOTION_OFF;
        presetModel.obSleeperVibration = SLEEPER_VIBRATION.SLEEPER_VIBRATION_OFF;
        presetModel.obVolumeLevel = FPBLEConstants.VOLUME.LEVEL_0;
        presetModel.obSoundTimerSetting = FPModel.TIMER_SETTING.TIMER_VALUE_30_MIN;

        presetModel.obSleeperProjectorMode = SLEEPER_PROJECTOR.SLEEPER_PROJECTOR_OFF;
        presetModel.obSleeperProjectorTimer = FPModel.TIMER_SETTING.TIMER_VALUE_20_MIN;

        return presetModel;
    }

    /**
     * Override toString method of base class.
     *
     * @return String the string description of the deluxe sleeper
     */
    @Override
    public String toString() {

        return String.format("Deluxe Sleeper :\nProjector Timer: %s\nProjector Mode: %s\n%s",
                obSleeperProjectorTimer.toString(),
                obSleeperProjectorMode.toString(),
                super.toString());
    }

    @Override
    public void checkActiveFeaturesAfterModelUpdate(boolean isAnyFeatureActive) {

        isAnyFeatureActive = (obSleeperProjectorMode != SLEEPER_PROJECTOR.SLEEPER_PROJECTOR_OFF) || isAnyFeatureActive;

        super.checkActiveFeaturesAfterModelUpdate(isAnyFeatureActive);

    }
}
