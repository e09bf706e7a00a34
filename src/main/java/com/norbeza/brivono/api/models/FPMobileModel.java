package com.norbeza.brivono.api.models;

import android.util.SparseArray;

import com.norbeza.api.ble.FPManager;
import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.constants.FPUIConstants;
import com.norbeza.api.models.FPSmartModel;
import com.norbeza.api.notifications.FPNotification;
import com.norbeza.api.utilities.FPUtilities;
import com.norbeza.brivono.api.constants.FPBLEConstants;
import com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class will inherit from the FPMotorizedModel class. This class contains all of the data for
 * the Aquarium Mobile device and various functions used for care & control of the Aquarium Mobile
 * device.
 *
 * @see FPMotorizedModel
 */
public class FPMobileModel
        extends FPMotorizedModel<FPMobileServiceProfile, FPMobileModel> {

    private static final String TAG = "FPMobileModel";

    @Expose private NIGHT_LIGHT_STATE obNightLightState;
    @Expose private MICROPHONE_STATE obMicrophoneState;
    @Expose private MICROPHONE_SENSITIVITY obMicrophoneSensitivity;
    @Expose private FPBLEPeripheralConstants.SLEEP_TIMER obSleepTimer;
    @Expose private SOUND_MODE_MOBILE obSoundMode;
    @Expose private NOISE_DETECTED obNoiseDetected;
    @Expose private FPBLEPeripheralConstants.SLEEP_STATE obSleepState;
    private boolean obShouldReEnableMicrophone;

    /**
     * This is the model class for an Aquarium Mobile device.
     *
     * @param vendorId         - the GATT device address
     * @param peripheralName   - the name of the discovered Peripheral. This is the advertised
     *                         name.
     * @param pairingStatus    - the pairing status of the discovered Peripheral
     * @param peripheralType   - the peripheral type of the discovered Peripheral. See
     *                         {@link FPBLEConstants.CONNECT_PERIPHERAL_TYPE} for the different peripheral types.
     */
    public FPMobileModel(String vendorId, String peripheralName, int pairingStatus, FPBLEConstants.CONNECT_PERIPHERAL_TYPE peripheralType) {
        super(vendorId, peripheralName, pairingStatus, peripheralType);
    }

    /**
     * This is the model class for an Aquarium Mobile device. This will create a
     * model out of a JSONObject
     *
     * @param jsonObject - JSONObject describing an Aquarium Mobile
     * @throws JSONException - if the parser is given a bad JSONObject
     * @see FPMobileModel
     */
    public FPMobileModel(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
    }

    /** Set the default values of the model */
    @Override
    public void setDefaults() {
        obNightLightState = NIGHT_LIGHT_STATE.NIGHT_LIGHT_OFF;
        obMicrophoneState = MICROPHONE_STATE.MICROPHONE_OFF;
        obSleepState = FPBLEPeripheralConstants.SLEEP_STATE.GOING_TO_SLEEP;
        obSoundMode = SOUND_MODE_MOBILE.INVALID;
        obSleepTimer = FPBLEPeripheralConstants.SLEEP_TIMER.SIX_HOURS;

        // obMicrophoneSensitivity, obNoiseDetected and obShouldReEnableMicrophone are not reset
        // here.
        super.setDefaults();
    }

    /**
     * Get the night light state
     *
     * @return Aquarium Mobile's night light state
     * @see NIGHT_LIGHT_STATE
     */
    public NIGHT_LIGHT_STATE getNightLightState() {
        return obNightLightState;
    }

    /**
     * Get the microphone state
     *
     * @return Aquarium Mobile's microphone state
     * @see MICROPHONE_STATE
     */
    public MICROPHONE_STATE getMicrophoneState() {
        return obMicrophoneState;
    }

    /**
     * Get the sound mode
     *
     * @return Aquarium Mobile's sound mode
     * @see SOUND_MODE_MOBILE
     */
    public SOUND_MODE_MOBILE getSoundMode() {
        return obSoundMode;
    }

    /**
     * Get the microphone sensitivity
     *
     * @return Aquarium Mobile's microphone sensitivity
     * @see MICROPHONE_SENSITIVITY
     */
    public MICROPHONE_SENSITIVITY getMicrophoneSensitivity() {
        return obMicrophoneSensitivity;
    }

    /**
     * Get the selected sleep timer
     *
     * @return Aquarium Mobile's selected sleep timer
     * @see FPBLEPeripheralConstants.SLEEP_TIMER
     */
    public FPBLEPeripheralConstants.SLEEP_TIMER getSleepTimer() {
        return obSleepTimer;
    }

    /**
     * Get the noise detected status
     *
     * @return Aquarium Mobile's noise detected status.
     * @see NOISE_DETECTED
     */
    public NOISE_DETECTED getNoiseDetected() {
        return obNoiseDetected;
    }

    /**
     * Get the sleep state
     *
     * @return Aquarium Mobile's sleep state
     * @see FPBLEPeripheralConstants.SLEEP_STATE
     */
    public FPBLEPeripheralConstants.SLEEP_STATE getSleepState() {
        return obSleepState;
    }

    public boolean shouldReEnableMicrophone() {
        return obShouldReEnableMicrophone;
    }

    public void setShouldReEnableMicrophone(boolean shouldReEnableMicrophone) {
        obShouldReEnableMicrophone = shouldReEnableMicrophone;
    }

    // #################################################################
    // Abstract Methods Required to be Defined By Subclasses
    // #################################################################

    /**
     * Update the FPMobileModel and notify any listeners if the model has changed
     *
     * @param profile - updated FPMobileServiceProfile from the Peripheral
     * @return true if the model changed, false otherwise
     * @see FPMobileServiceProfile
     */
    @Override
    public boolean updateModel(FPMobileServiceProfile profile) {
        // This must run before any field below is overwritten. determineSmartMessages finds
        // transitions by comparing the profile with the current ob* fields, so if it ran after the
        // updates every comparison would see equal values and no message would be raised.
        determineSmartMessages(profile);
        FPConnectBaseModel.ACCESSORY_STATE profileAccessoryState = profile.getAccessoryState();
        FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS profilePeripheralConnectionStatus = profile.getMobileDeviceConnStatus();
        boolean hasChanged = false;

        // Turn projector off if mobile is turned on from accessory
        if (profilePeripheralConnectionStatus == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED &&
                profileAccessoryState != obAccessoryState &&
                (profileAccessoryState == FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_ON ||
                        profileAccessoryState == FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_ON_EXP_30S)) {
            // obAccessoryState still holds the state from before this update. Coming from a
            // motor-on state, only the projector is switched off. Otherwise the mobile is asked
            // for MOTOR_OFF_LIGHTS_ON, which never triggers the extra projector request in
            // sendMobileStateRequest.
            if (obAccessoryState == FPConnectBaseModel.ACCESSORY_STATE.MOTOR_ON_LIGHTS_ON
                    || obAccessoryState == FPConnectBaseModel.ACCESSORY_STATE.MOTOR_ON_LIGHTS_ON_EXP_30S) {
                sendProjectorStateRequest(FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF);
            } else {
                sendMobileStateRequest(FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_ON);
            }
        }

        // Check if the Accessory state changed
        if (obAccessoryState != profileAccessoryState) {
            obAccessoryState = profileAccessoryState;
            hasChanged = true;
        }

        // Check for a Sound Mode State change
        SOUND_MODE_MOBILE profileSoundMode = profile.getSoundMode();
        if (obSoundMode != profileSoundMode) {
            obSoundMode = profileSoundMode;
            hasChanged = true;
        }

        // Check for a Noise Detected change
        NOISE_DETECTED profileNoiseDetected = profile.getNoiseDetected();
        if (obNoiseDetected != profileNoiseDetected) {
            obNoiseDetected = profileNoiseDetected;
            hasChanged = true;
        }

        // Check if the Sleep State changed
        FPBLEPeripheralConstants.SLEEP_STATE profileSleepState = profile.getSleepState();
        if (obSleepState != profileSleepState) {
            obSleepState = profileSleepState;
            hasChanged = true;
        }

        // Check if the sleep timer setting changed
        FPBLEPeripheralConstants.SLEEP_TIMER profileSleepTimer = profile.getSleepTimer();
        if (obSleepTimer != profileSleepTimer) {
            obSleepTimer = profileSleepTimer;
            hasChanged = true;
        }

        // Check if the night light state changed
        NIGHT_LIGHT_STATE profileNightLightState = profile.getNightLightState();
        if (obNightLightState != profileNightLightState) {
            obNightLightState = profileNightLightState;
            hasChanged = true;
        }

        // Check if the microphone sensitivity changed
        MICROPHONE_SENSITIVITY profileMicrophoneSensitivity = profile.getAmpLevel();
        if (obMicrophoneSensitivity != profileMicrophoneSensitivity) {
            obMicrophoneSensitivity = profileMicrophoneSensitivity;
            hasChanged = true;
        }

        // Check if the microphone state changed
        MICROPHONE_STATE prevMicrophoneState = obMicrophoneState;
        MICROPHONE_STATE profileMicrophoneState = profile.getMicrophoneState();
        if (obMicrophoneState != profileMicrophoneState) {
            obMicrophoneState = profileMicrophoneState;
            // A microphone change can change whether the foreground service is needed, so
            // FPManager rechecks it here and on connect.
            FPManager.instance().checkIfForegroundServiceRequired();
            hasChanged = true;
        }

        // This runs after the sleep state, sound mode and accessory state are stored, but it gets
        // the microphone state from before this update. A microphone that was on as the device
        // starts going to sleep is therefore remembered even if this same profile already reports
        // it off.
        enableOrDisableMicIfNeeded(obSleepState, prevMicrophoneState, obSoundMode, profile.getAccessoryState());

        // super.updateModel is always called, whatever the fields above did. modelUpdated then
        // fires at most once per profile.
        if (super.updateModel(profile)) {
            hasChanged = true;
        }

        if (hasChanged) {
            modelUpdated();
        }

        return hasChanged;
    }

    /**
     * This fills a map from message to boolean and passes it to checkForNotification. False is
     * used when a condition starts (expiring, noise detected, going to sleep) and true when it
     * ends. updateModel calls this before changing any field, so the ob* fields still hold the
     * previous state. A message only starts while the peripheral is connected, but it can end at
     * any time.
     */
    @Override
    public void determineSmartMessages(FPMobileServiceProfile profile) {
        super.determineSmartMessages(profile);

        HashMap<FPUIConstants.ISMART_MESSAGE, Boolean> smartMessageMap = new HashMap<>(3);
        boolean peripheralConnected = profile.getMobileDeviceConnStatus() ==
                FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED;
        FPConnectBaseModel.ACCESSORY_STATE profileAccessoryState = profile.getAccessoryState();

        // Check if the Accessory State changed before determining the Smart Message
        if (obAccessoryState != null && profileAccessoryState != null
                && profileAccessoryState != obAccessoryState) {
            // These comparisons treat values above MOTOR_OFF_LIGHTS_OFF_EXP_30S as the expiring
            // group and values below it as the rest. A state equal to it, or a move within one
            // group, matches neither branch.
            if (peripheralConnected && profileAccessoryState.getValue() > FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF_EXP_30S.getValue()
                    && obAccessoryState.getValue() < FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF_EXP_30S.getValue()) {

                switch (profileAccessoryState) {
                    case MOTOR_OFF_LIGHTS_ON_EXP_30S:
                    case MOTOR_ON_LIGHTS_OFF_EXP_30S:
                    case MOTOR_ON_LIGHTS_ON_EXP_30S:
                        smartMessageMap.put(SMART_CONNECT_MESSAGE.MOBILE_MOTION_EXPIRING, false);
                        break;
                }

            // Status changed from expiring soon to expired
            } else if (profileAccessoryState.getValue() < FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF_EXP_30S.getValue()
                    && obAccessoryState.getValue() > FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF_EXP_30S.getValue()) {

                switch (obAccessoryState) {
                    case MOTOR_OFF_LIGHTS_ON_EXP_30S:
                    case MOTOR_ON_LIGHTS_OFF_EXP_30S:
                    case MOTOR_ON_LIGHTS_ON_EXP_30S:
                        smartMessageMap.put(SMART_CONNECT_MESSAGE.MOBILE_MOTION_EXPIRING, true);
                        break;
                }
            }
        }

        // Check if the sound mode state changed before determining the Smart Message
        SOUND_MODE_MOBILE profileSoundMode = profile.getSoundMode();
        if (obSoundMode != null && profileSoundMode != null && profileSoundMode != obSoundMode) {
            SMART_CONNECT_MESSAGE smartMessage = null;

            // Smart Message is either expiring or expired
            if (peripheralConnected && profileSoundMode.getValue() > SOUND_MODE_MOBILE.INVALID_EXP_30S.getValue()
                    && obSoundMode.getValue() < SOUND_MODE_MOBILE.INVALID_EXP_30S.getValue()) {
                // INVALID_EXP_30S (4) is the pivot. A change from MUSIC (1) to MUSIC_EXP_30S (5)
                // passes 5 > 4 and 1 < 4, so MUSIC_EXPIRING is put with false. The later change
                // from MUSIC_EXP_30S (5) to INVALID (0) takes the branch below and puts true. A
                // move into or out of INVALID_EXP_30S itself raises nothing.
                switch (profileSoundMode) {
                    case MUSIC_EXP_30S:
                        smartMessage = SMART_CONNECT_MESSAGE.MUSIC_EXPIRING;
                        break;
                    case WHITE_NOISE_EXP_30S:
                        smartMessage = SMART_CONNECT_MESSAGE.WHITE_NOISE_EXPIRING;
                        break;
                    case NATURE_EXP_30S:
                        smartMessage = SMART_CONNECT_MESSAGE.SFX_EXPIRING;
                        break;
                }
                smartMessageMap.put(smartMessage, false);

                // Current Sound Mode expired
            } else if (profileSoundMode.getValue() < SOUND_MODE_MOBILE.INVALID_EXP_30S.getValue()
                    && obSoundMode.getValue() > SOUND_MODE_MOBILE.INVALID_EXP_30S.getValue()) {

                switch (obSoundMode) {
                    case MUSIC_EXP_30S:
                        smartMessage = SMART_CONNECT_MESSAGE.MUSIC_EXPIRING;
                        break;
                    case WHITE_NOISE_EXP_30S:
                        smartMessage = SMART_CONNECT_MESSAGE.WHITE_NOISE_EXPIRING;
                        break;
                    case NATURE_EXP_30S:
                        smartMessage = SMART_CONNECT_MESSAGE.SFX_EXPIRING;
                        break;
                }
                smartMessageMap.put(smartMessage, true);
            }
        }

        // Check if noise detected
        NOISE_DETECTED profileNoiseDetected = profile.getNoiseDetected();
        // While the peripheral is connected and noise is DETECTED, the message is put on every
        // update, not only when the value changes. NOT_DETECTED ends it only on an actual
        // transition.
        if (peripheralConnected && profileNoiseDetected == NOISE_DETECTED.DETECTED) {
            FPNotification noiseDetectedNotification =
                    obNotificationsMap.get(SMART_CONNECT_MESSAGE.NOISE_DETECTED);

            // The Noise Detected message is only raised when the notification is not shown in the foreground
            if (noiseDetectedNotification == null || !noiseDetectedNotification.getShowInForeground()) {
                smartMessageMap.put(SMART_CONNECT_MESSAGE.NOISE_DETECTED, false);
            }
        } else if (profileNoiseDetected == NOISE_DETECTED.NOT_DETECTED && obNoiseDetected != profileNoiseDetected){
            smartMessageMap.put(SMART_CONNECT_MESSAGE.NOISE_DETECTED, true);
        }

        // Check if going to sleep or waking up
        FPBLEPeripheralConstants.SLEEP_STATE profileSleepState = profile.getSleepState();
        // A change to any state other than GOING_TO_SLEEP, or to GOING_TO_SLEEP while
        // disconnected, is reported as ending the message.
        if (obSleepState != null && obSleepState != profileSleepState) {
            // Going to sleep is only reported while the peripheral is connected
            if (peripheralConnected && profileSleepState == FPBLEPeripheralConstants.SLEEP_STATE.GOING_TO_SLEEP) {
                smartMessageMap.put(SMART_CONNECT_MESSAGE.GOING_TO_SLEEP, false);
            } else {  // Woke up
                smartMessageMap.put(SMART_CONNECT_MESSAGE.GOING_TO_SLEEP, true);
            }
        }

        checkForNotification(smartMessageMap);
    }

    /**
     * On connect, the default sleep timer is pushed and the foreground service need is rechecked
     * before listeners are told.
     */
    @Override
    protected void notifyListenersOfConnectionChange() {
        if (obPeripheralConnStatus == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED) {
            setSleepTimerDefaultIfNeeded();
            FPManager.instance().checkIfForegroundServiceRequired();
        }

        super.notifyListenersOfConnectionChange();
    }

    /**
     * SLEEP_TIMER.getDefault() is sent only when the stored timer differs from it, and never while
     * FPManager reports a firmware upgrade for obUUID. A skipped send is tried again on the next
     * connection.
     */
    private void setSleepTimerDefaultIfNeeded() {
        FPBLEPeripheralConstants.SLEEP_TIMER timer = FPBLEPeripheralConstants.SLEEP_TIMER.getDefault();

        if (obSleepTimer == timer) {
            return;
        }

        // Don't change the timer while the firmware is being upgraded
        if (FPManager.instance().isUpgradingFirmware(obUUID)) {
            return;
        }

        sendSleepTimerRequest(timer);
    }


    /**
     * This keeps the microphone off while sound or motion is active and turns it back on once the
     * device is awake and idle. obShouldReEnableMicrophone remembers that the microphone was on
     * before sleep or this method took it away, and only that flag lets the last branch turn it
     * back on. The obSoundMode parameter shadows the field of the same name, and callers pass the
     * field.
     */
    private void enableOrDisableMicIfNeeded(FPBLEPeripheralConstants.SLEEP_STATE profileSleepState,
                                            MICROPHONE_STATE microphoneState,
                                            SOUND_MODE_MOBILE obSoundMode,
                                            FPConnectBaseModel.ACCESSORY_STATE accessoryState) {
        // When the device is going to sleep with the microphone on, only the flag is set and no
        // request is sent.
        if (profileSleepState == FPBLEPeripheralConstants.SLEEP_STATE.GOING_TO_SLEEP &&
                microphoneState == MICROPHONE_STATE.MICROPHONE_ON) {
            if (!obShouldReEnableMicrophone) {
                obShouldReEnableMicrophone = true;
            }
        } else if (obMicrophoneState == MICROPHONE_STATE.MICROPHONE_ON && !obShouldReEnableMicrophone &&
                (obSoundMode != SOUND_MODE_MOBILE.INVALID || accessoryState != FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF)) { // Sound or motion is active, turn the microphone off for now
            // Any sound mode other than INVALID, including INVALID_EXP_30S, counts as active here.
            // So does any accessory state other than MOTOR_OFF_LIGHTS_OFF. The flag check stops
            // this branch from sending the off request again on every later update.
            obShouldReEnableMicrophone = true;
            sendMicrophoneStateRequest(MICROPHONE_STATE.MICROPHONE_OFF);
        } else if (profileSleepState == FPBLEPeripheralConstants.SLEEP_STATE.AWAKE &&
                obShouldReEnableMicrophone &&
                obSoundMode == SOUND_MODE_MOBILE.INVALID &&
                accessoryState == FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF) { // It was in the sleep mode and the microphone was on before going to sleep
            // This needs AWAKE and exactly INVALID and MOTOR_OFF_LIGHTS_OFF, so an expiring sound
            // or motion state still keeps the microphone off. For example, music starting turns
            // the microphone off and sets the flag; once the music ends and the motor is off, the
            // microphone is turned on and the flag is cleared.
            obShouldReEnableMicrophone = false;
            sendMicrophoneStateRequest(MICROPHONE_STATE.MICROPHONE_ON);
        }
    }

    @Override
    public boolean isMuted() {
        // Without an active sound mode the model never reports muted, whatever the volume.
        if (obSoundMode == SOUND_MODE_MOBILE.INVALID || obSoundMode == SOUND_MODE_MOBILE.INVALID_EXP_30S)
            return false;

        return super.isMuted();
    }


    // #################################################################
    // Methods Needed to Send a Request to Mobile
    // #################################################################

    /**
     * Build a night light state change request for Aquarium Mobile.
     *
     * @param nightLightState - the desired state of the night light
     * @see NIGHT_LIGHT_STATE
     */
    public byte[] getNightLightStateRequest(NIGHT_LIGHT_STATE nightLightState) {
        // This sends 1 or 0, not the enum value. NIGHT_LIGHT_ON is 2 in NIGHT_LIGHT_STATE, and
        // that 2 is what sendPresetsForModel writes.
        int nightLightBit = nightLightState == NIGHT_LIGHT_STATE.NIGHT_LIGHT_ON ? 1 : 0;
        return FPUtilities.prepareData(CLIENT_MOBILE_CONTROL_CHANGE.NIGHT_LIGHT_STATE_CHANGE.getValue(), nightLightBit);
    }

    public boolean sendNightLightStateRequest(NIGHT_LIGHT_STATE nightLightState) {
         return sendRequestToPeripheral(getNightLightStateRequest(nightLightState));
    }

    /**
     * Send a microphone state change request to Aquarium Mobile.
     *
     * @param microphoneState - the desired state of the microphone
     * @see MICROPHONE_STATE
     */
    public boolean sendMicrophoneStateRequest(MICROPHONE_STATE microphoneState) {
        return sendRequestToPeripheral(getMicrophoneStateRequest(microphoneState));
    }

    public byte[] getMicrophoneStateRequest(MICROPHONE_STATE microphoneState) {
        return FPUtilities.prepareData(CLIENT_MOBILE_CONTROL_CHANGE.MICROPHONE_STATE_CHANGE.getValue(), microphoneState.getValue());
    }

    public boolean sendMicrophoneSensitivityStateRequest(int ampLevelPosition) {
        return sendRequestToPeripheral(getMicrophoneSensitivityStateRequest(ampLevelPosition));
    }

    public boolean sendMicrophoneSensitivityStateRequest(MICROPHONE_SENSITIVITY microphoneSensitivity) {
        return sendRequestToPeripheral(getMicrophoneSensitivityStateRequest(microphoneSensitivity));
    }

    public byte[] getMicrophoneSensitivityStateRequest(int ampLevelPosition) {
        // ampLevelPosition is a position in declaration order, not an amp value: position 3 gives
        // LEVEL_3, which sends 12. A position outside 0..7 throws ArrayIndexOutOfBoundsException.
        return getMicrophoneSensitivityStateRequest(MICROPHONE_SENSITIVITY.values()[ampLevelPosition]);
    }

    public byte[] getMicrophoneSensitivityStateRequest(MICROPHONE_SENSITIVITY microphoneSensitivity) {
        return FPUtilities.prepareData(CLIENT_MOBILE_CONTROL_CHANGE.MICROPHONE_SENSITIVITY_STATE_CHANGE.getValue(), microphoneSensitivity.getValue());
    }

    /**
     * Send a sleep timer change request to Aquarium Mobile.
     *
     * @param sleepTimer - the desired sleep timer setting
     * @see FPBLEPeripheralConstants.SLEEP_TIMER
     */
    public boolean sendSleepTimerRequest(FPBLEPeripheralConstants.SLEEP_TIMER sleepTimer) {
        return sendRequestToPeripheral(getSleepTimerRequest(sleepTimer));
    }

    public boolean sendSleepTimerRequest(int timerIndex) {
        return sendRequestToPeripheral(getSleepTimerRequest(timerIndex));
    }

    public byte[] getSleepTimerRequest(int timerIndex) {
        // timerIndex is a position in SLEEP_TIMER.values(); an index outside that array throws
        // ArrayIndexOutOfBoundsException.
        return getSleepTimerRequest(FPBLEPeripheralConstants.SLEEP_TIMER.values()[timerIndex]);
    }

    public byte[] getSleepTimerRequest(FPBLEPeripheralConstants.SLEEP_TIMER sleepTimer) {
        return FPUtilities.prepareData(CLIENT_MOBILE_CONTROL_CHANGE.SLEEP_TIMER_CHANGE.getValue(), sleepTimer.getValue());
    }

    /**
     * Send a mobile state change request to Aquarium Mobile.
     *
     * @param accessoryState - the desired state of the mobile device
     * @see FPConnectBaseModel.ACCESSORY_STATE
     */
    public boolean sendMobileStateRequest(FPConnectBaseModel.ACCESSORY_STATE accessoryState) {
        boolean sendSuccess = sendRequestToPeripheral(getMobileStateRequest(accessoryState));

        // Turning everything off from MOTOR_OFF_LIGHTS_ON also sends a projector-off request. The
        // returned value reflects only the first request.
        if (accessoryState == FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF && obAccessoryState == FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_ON) {
            sendProjectorStateRequest(FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF);
        }

        return  sendSuccess;
    }

    /**
     * Build a mobile state change request for Aquarium Mobile.
     *
     * @param accessoryState - the desired state of the mobile device
     */
    public byte[] getMobileStateRequest(FPConnectBaseModel.ACCESSORY_STATE accessoryState) {
        return FPUtilities.prepareData(CLIENT_MOBILE_CONTROL_CHANGE.MOBILE_MOTOR_STATE_CHANGE.getValue(), accessoryState.getValue());
    }

    /**
     * Send a projector state change request to Aquarium Mobile.
     *
     * @param accessoryState - the desired state of the projector
     */
    public boolean sendProjectorStateRequest(FPConnectBaseModel.ACCESSORY_STATE accessoryState) {
        return sendRequestToPeripheral(getProjectorStateRequest(accessoryState));
    }

    public byte[] getProjectorStateRequest(FPConnectBaseModel.ACCESSORY_STATE accessoryState) {
        // Only the two lights-off expiring states are mapped to their plain forms. Other states,
        // including the lights-on expiring ones, are sent unchanged.
        if (accessoryState == FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF_EXP_30S) {
            accessoryState = FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF;
        } else if (accessoryState == FPConnectBaseModel.ACCESSORY_STATE.MOTOR_ON_LIGHTS_OFF_EXP_30S){
            accessoryState = FPConnectBaseModel.ACCESSORY_STATE.MOTOR_ON_LIGHTS_OFF;
        }

        return FPUtilities.prepareData(CLIENT_MOBILE_CONTROL_CHANGE.MOBILE_PROJECTOR_STATE_CHANGE.getValue(), accessoryState.getValue());
    }

    /**
     * Build a movement timer change request for Aquarium Mobile.
     *
     * @param timerValue - the desired timer setting
     * @see FPSmartModel.TIMER_SETTING
     */
    @Override
    public byte[] getMovementTimerRequest(FPSmartModel.TIMER_SETTING timerValue) {
        return FPUtilities.prepareData(CLIENT_MOBILE_CONTROL_CHANGE.MOBILE_AND_PROJECTOR_TIMER_STATE_CHANGE.getValue(), timerValue.getValue());
    }

    /**
     * Send a music change request to Aquarium Mobile.
     *
     * @param soundModeMobile - the desired sound mode
     * @see SOUND_MODE_MOBILE
     */
    public boolean sendMusicChangeRequest(SOUND_MODE_MOBILE soundModeMobile) {
        return sendRequestToPeripheral(getMusicChangeRequest(soundModeMobile));
    }

    public byte[] getMusicChangeRequest(SOUND_MODE_MOBILE soundModeMobile) {
        return FPUtilities.prepareData(CLIENT_MOBILE_CONTROL_CHANGE.SOUND_MODE_STATE_CHANGE.getValue(), soundModeMobile.getValue());
    }

    /**
     * Build a sound timer setting change request for Aquarium Mobile.
     *
     * @param timerSetting - the desired sound timer value
     * @see FPSmartModel.TIMER_SETTING
     */
    @Override
    public byte[] soundTimerSettingRequest(FPSmartModel.TIMER_SETTING timerSetting) {
        byte soundAndMotionTimer;
        // The sound timer goes in the upper four bits and the movement timer in the lower four, as
        // in the state's byte 3. With no movement timer setting, a zero byte is sent.
        if (getMovementTimerSetting() != null) {
            soundAndMotionTimer = (byte) ((timerSetting.getValue() << 4) | obMovementTimerSettings.getValue());
        } else {
            soundAndMotionTimer = (byte) 0;
        }

        return FPUtilities.prepareData(CLIENT_MOBILE_CONTROL_CHANGE.SOUND_TIMER_SETTING_STATE_CHANGE.getValue(), soundAndMotionTimer);
    }

    @Override
    public int getVolumeChangeType() {
        return CLIENT_MOBILE_CONTROL_CHANGE.SOUND_VOLUME_ABSOLUTE_CHANGE.getValue();
    }

    @Override
    public int getSoundTimerChangeValue() {
        return CLIENT_MOBILE_CONTROL_CHANGE.SOUND_TIMER_SETTING_STATE_CHANGE.getValue();
    }

    @Override
    public void sendPresetsForModel(FPMobileModel mobileModel) {
        // This sends the fields of the given preset, not this model's, in one five-byte request.
        // Every field read here must be non-null, or a NullPointerException is thrown. The result
        // of the send is ignored.
        byte[] array = new byte[5];

        array[0] = 16;
        // The volume goes in the high nibble and the sound mode in the low nibble, so a volume
        // value of 3 with MUSIC (1) gives 0x31.
        array[1] = (byte)((mobileModel.obVolumeLevel.getValue() << 4) | (mobileModel.obSoundMode.getValue()));
        // Bit 0 of the accessory value moves to bit 4 and bit 1 moves to bit 0; higher bits are
        // dropped. A value of 3 gives 0x11, 2 gives 0x01 and 1 gives 0x10.
        array[2] = (byte)((mobileModel.obAccessoryState.getValue() & 0x1) << 4 | (mobileModel.obAccessoryState.getValue() & 0x2) >> 1);
        // The movement timer goes in the high nibble and the sound timer in the low nibble.
        array[3] = (byte)((mobileModel.obMovementTimerSettings.getValue() << 4) | (mobileModel.obSoundTimerSetting.getValue()));
        // The night light keeps its raw value (0 or 2) and the microphone value is shifted up four
        // bits (4 becomes 0x40), so both on gives 0x42.
        array[4] = (byte) ((mobileModel.obNightLightState.getValue()) | (mobileModel.obMicrophoneState.getValue() << 4));

        sendRequestToPeripheral(array);
    }

    @Override
    public Type getType() {
        return new TypeToken<FPMobileModel>() {}.getType();
    }

    @Override
    public Type getTypeForHashMap() {
        return new TypeToken<HashMap<String, FPMobileModel>>() {}.getType();
    }

    @Override
    public boolean isPresetActiveForModel(FPMobileModel presetModel) {
        // The sleep timer and noise state are not compared, so presets that differ only in those
        // still count as active.
        if (obNightLightState != presetModel.obNightLightState) {
            return false;
        }

        if (obMicrophoneState != presetModel.obMicrophoneState) {
            return false;
        }

        if (obSleepState != presetModel.obSleepState) {
            return false;
        }

        if (obSoundMode != presetModel.obSoundMode) {
            return false;
        }

        if (obMicrophoneSensitivity != presetModel.obMicrophoneSensitivity) {
            return false;
        }

        return super.isPresetActiveForModel(presetModel);
    }

    @Override
    public FPMobileModel getPausedPreset() {
        // This is a detached all-off template with an empty vendor and name, no pairing requested,
        // and the same peripheral type as this model.
        FPMobileModel offModel = new FPMobileModel("", "", FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_NOT_REQUESTED.getValue(), (FPBLEConstants.CONNECT_PERIPHERAL_TYPE)obPeripheralType);

        offModel.obAccessoryState = FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF;
        offModel.obSoundTimerSetting = FPSmartModel.TIMER_SETTING.TIMER_VALUE_30_MIN;
        offModel.obMovementTimerSettings = FPSmartModel.TIMER_SETTING.TIMER_VALUE_30_MIN;
        offModel.obNightLightState = NIGHT_LIGHT_STATE.NIGHT_LIGHT_OFF;
        offModel.obMicrophoneState = MICROPHONE_STATE.MICROPHONE_OFF;
        offModel.obVolumeLevel = FPBLEConstants.VOLUME.LEVEL_0;
        offModel.obSoundMode = SOUND_MODE_MOBILE.INVALID;

        return offModel;
    }

    @Override
    public void checkActiveFeaturesAfterModelUpdate(boolean activeFeatures) {

        // The sleep state, sleep timer and microphone sensitivity never mark the model as active.
        activeFeatures = activeFeatures || obAccessoryState != FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF;
        activeFeatures = activeFeatures || obNightLightState != NIGHT_LIGHT_STATE.NIGHT_LIGHT_OFF;
        activeFeatures = activeFeatures || obMicrophoneState != MICROPHONE_STATE.MICROPHONE_OFF;
        activeFeatures = activeFeatures || obVolumeLevel != FPBLEConstants.VOLUME.LEVEL_0;
        activeFeatures = activeFeatures || obSoundMode != SOUND_MODE_MOBILE.INVALID;

        super.checkActiveFeaturesAfterModelUpdate(activeFeatures);
    }

    @Override
    protected int getBleUuidPostfix() {
        // The cast requires obPeripheralType to be a CONNECT_PERIPHERAL_TYPE. Any type not listed
        // falls to the default postfix.
        FPBLEConstants.CONNECT_PERIPHERAL_TYPE peripheralType = (FPBLEConstants.CONNECT_PERIPHERAL_TYPE) this.obPeripheralType;

        int uuidPostFix;
        switch (peripheralType) {
            case MOBILE_BABY:
                uuidPostFix = 0x4C;
                break;
            case MOBILE_BABY_2:
                uuidPostFix = 0x52;
                break;
            case MOBILE_AUDIO:
                uuidPostFix = 0x4D;
                break;
            default:
                uuidPostFix = 0x4B;
        }

        return uuidPostFix;
    }

    @Override
    protected float getBatteryOffset() { return 106.2f; }

    @Override
    protected float getBatterySlope() { return 1.054f; }

    public enum NOISE_DETECTED {
        NOT_DETECTED(0), DETECTED(4);

        private static final SparseArray<NOISE_DETECTED> obLookup = new SparseArray<>(NOISE_DETECTED.values().length);

        static {
            for (NOISE_DETECTED noiseDetected : NOISE_DETECTED.values()) {
                obLookup.append(noiseDetected.getValue(), noiseDetected);
            }
        }

        private int obNoiseDetected;

        NOISE_DETECTED(int status) {
            this.obNoiseDetected = status;
        }

        /**
         * This returns null for a value with no entry.
         */
        public static NOISE_DETECTED get(int value) {
            return obLookup.get(value);
        }

        public final int getValue() {
            return obNoiseDetected;
        }
    }

    public enum NIGHT_LIGHT_STATE {
        NIGHT_LIGHT_OFF(0), NIGHT_LIGHT_ON(2);

        private static final SparseArray<NIGHT_LIGHT_STATE> obLookup = new SparseArray<>(NIGHT_LIGHT_STATE.values().length);

        static {
            for (NIGHT_LIGHT_STATE nightLightState : NIGHT_LIGHT_STATE.values()) {
                obLookup.append(nightLightState.getValue(), nightLightState);
            }
        }

        private int obNightLightState;

        NIGHT_LIGHT_STATE(int state) {
            obNightLightState = state;
        }

        public static NIGHT_LIGHT_STATE get(int value) {
            return obLookup.get(value);
        }

        public final int getValue() {
            return obNightLightState;
        }
    }

    public enum MICROPHONE_STATE {
        MICROPHONE_OFF(0), MICROPHONE_ON(4);

        private static final SparseArray<MICROPHONE_STATE> obLookup = new SparseArray<>(MICROPHONE_STATE.values().length);

        static {
            for (MICROPHONE_STATE microphoneState : MICROPHONE_STATE.values()) {
                obLookup.append(microphoneState.getValue(), microphoneState);
            }
        }

        private int obMicrophoneState;

        MICROPHONE_STATE(int state) {
            obMicrophoneState = state;
        }

        public static MICROPHONE_STATE get(int value) {
            return obLookup.get(value);
        }

        public final int getValue() {
            return obMicrophoneState;
        }
    }

    public enum SOUND_MODE_MOBILE {
        /**
         * Each _EXP_30S entry is its base mode plus 4 (MUSIC is 1, MUSIC_EXP_30S is 5).
         * determineSmartMessages relies on INVALID_EXP_30S splitting the two groups.
         */
        INVALID(0), MUSIC(1), WHITE_NOISE(2), NATURE(3), INVALID_EXP_30S(4), MUSIC_EXP_30S(5), WHITE_NOISE_EXP_30S(6), NATURE_EXP_30S(7);

        private static final SparseArray<SOUND_MODE_MOBILE> obLookup = new SparseArray<>(SOUND_MODE_MOBILE.values().length);

        static {
            for (SOUND_MODE_MOBILE soundModeMobile : SOUND_MODE_MOBILE.values()) {
                obLookup.append(soundModeMobile.getValue(), soundModeMobile);
            }
        }

        private int obSoundMode;

        SOUND_MODE_MOBILE(int mode) {
            obSoundMode = mode;
        }

        public static SOUND_MODE_MOBILE get(int value) {
            return obLookup.get(value);
        }

        public final int getValue() {
            return obSoundMode;
        }
    }

    public enum MICROPHONE_SENSITIVITY {
        /**
         * Declaration order matters here. The int overloads pick an entry by its position, so
         * reordering changes the amp value sent for a given position.
         */
        LEVEL_0(31), LEVEL_1(22), LEVEL_2(13), LEVEL_3(12), LEVEL_4(5), LEVEL_5(3), LEVEL_6(1), LEVEL_7(0);

        private static final SparseArray<MICROPHONE_SENSITIVITY> obLookup = new SparseArray<>(MICROPHONE_SENSITIVITY.values().length);

        static {
            for (MICROPHONE_SENSITIVITY microphoneSensitivity : MICROPHONE_SENSITIVITY.values()) {
                obLookup.append(microphoneSensitivity.getValue(), microphoneSensitivity);
            }
        }

        private int obAmpLevel;

        MICROPHONE_SENSITIVITY(int level) {
            obAmpLevel = level;
        }

        public static MICROPHONE_SENSITIVITY get(int value) {
            return obLookup.get(value);
        }

        public final int getValue() { // The ...AmpLevel values seem to be inversely related to the element index in the enum
            return obAmpLevel;
        }

        public static MICROPHONE_SENSITIVITY getDefault() {
            return LEVEL_3;
        }
    }

    public enum CLIENT_MOBILE_CONTROL_CHANGE {
        /**
         * The request builders above pass getValue as the first argument to
         * FPUtilities.prepareData.
         */
        NOT_USED(0x00), SOUND_MODE_STATE_CHANGE(0x01), SOUND_VOLUME_CONTROL_CHANGE(0x02),
        MOBILE_MOTOR_STATE_CHANGE(0x03), MOBILE_PROJECTOR_STATE_CHANGE(0x04),
        SOUND_TIMER_SETTING_STATE_CHANGE(0x05), MOBILE_AND_PROJECTOR_TIMER_STATE_CHANGE(0x06),
        NIGHT_LIGHT_STATE_CHANGE(0x07), MICROPHONE_STATE_CHANGE(0x08), SOUND_VOLUME_ABSOLUTE_CHANGE(0x11),
        SLEEP_TIMER_CHANGE(0xFD), MICROPHONE_SENSITIVITY_STATE_CHANGE(0xFC);

        private static final SparseArray<FPSwingModel.CLIENT_SWING_CONTROL_CHANGE> obLookup = new SparseArray<>(FPSwingModel.CLIENT_SWING_CONTROL_CHANGE.values().length);

        static {
            for (FPSwingModel.CLIENT_SWING_CONTROL_CHANGE client_mobile_controL_change: FPSwingModel.CLIENT_SWING_CONTROL_CHANGE.values()) {
                obLookup.append(client_mobile_controL_change.getValue(), client_mobile_controL_change);
            }
        }

        private int obMobileControlChange;

        CLIENT_MOBILE_CONTROL_CHANGE(int mobile_control_change) {
            obMobileControlChange = mobile_control_change;
        }

        public static FPSwingModel.CLIENT_SWING_CONTROL_CHANGE get(int value) {
            return obLookup.get(value);
        }

        public final int getValue() {
            return obMobileControlChange;
        }
    }
}
