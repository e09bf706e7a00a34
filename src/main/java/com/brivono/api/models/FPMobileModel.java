/*
 * Tracks the app-side state of a motorized mobile peripheral (motor and lights, sound mode, night
 * light, microphone, noise detection, sleep state and sleep timer) and builds the byte commands
 * that change it. updateModel is the entry point for each incoming service profile. It first
 * derives smart notifications by comparing the profile with the still-unchanged stored fields,
 * then may send corrective commands, copies each changed value into the fields, adjusts the
 * microphone, and runs the superclass update before notifying listeners once. Most outgoing
 * commands are a get…Request method that packs a CLIENT_MOBILE_CONTROL_CHANGE code and a value
 * with FPUtilities.prepareData, paired with a send…Request wrapper that hands the bytes to
 * sendRequestToPeripheral. The nested enums map each state to the integer value it is sent as, and
 * back.
 */
package com.brivono.api.models;

import android.util.SparseArray;

import com.norbeza.api.ble.FPManager;
import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.models.FPModel;
import com.norbeza.api.notifications.FPNotification;
import com.norbeza.api.utilities.FPLogFilter;
import com.norbeza.api.utilities.FPUtilities;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.brivono.api.constants.FPBLEConstants;
import com.brivono.api.constants.FPUIConstants;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds FPMobileServiceProfile as the profile type and this class as the model type of
 * FPMotorizedModel, so overrides such as updateModel, sendPresetsForModel and
 * isPresetActiveForModel take these concrete types.
 */
public class FPMobileModel extends FPMotorizedModel<FPMobileServiceProfile, FPMobileModel> {

    /**
     * Log tag passed to FPLogFilter by this class.
     */
    private static final String TAG = FPMobileModel.class.getSimpleName();

    @Expose
    private NIGHT_LIGHT_STATE           obNightLightState;
    @Expose
    private MICROPHONE_STATE            obMicrophoneState;
    @Expose
    private FPBLEPeripheralConstants.SLEEP_STATE obSleepState;
    @Expose
    private SOUND_MODE_MOBILE           obSoundMode;
    @Expose
    private FPBLEPeripheralConstants.SLEEP_TIMER     obSleepTimer;
    @Expose
    private MICROPHONE_SENSITIVITY      obMicrophoneSensitivity;
    @Expose
    private NOISE_DETECTED              obNoiseDetected;

    // Flag to control re-enabling the mic when needed
    private boolean                     obShouldReEnableMicrophone;

    public FPMobileModel(String aName, String aUUID, int aPairingStatus, FPBLEConstants.CONNECT_PERIPHERAL_TYPE aPeripheralType) {
        super(aName, aUUID, aPairingStatus, aPeripheralType);
    }

    public FPMobileModel(JSONObject aJSONObject) throws JSONException {
        super(aJSONObject);
    }

    @Override
    public void setDefaults() {
        // Night light and microphone start off, with no sound mode and a six-hour sleep timer,
        // before the inherited defaults are applied. Microphone sensitivity and noise detection
        // get no default here.
        obNightLightState       = NIGHT_LIGHT_STATE.NIGHT_LIGHT_OFF;
        obMicrophoneState       = MICROPHONE_STATE.MICROPHONE_OFF;
        obSleepState            = FPBLEPeripheralConstants.SLEEP_STATE.GOING_TO_SLEEP;
        obSoundMode             = SOUND_MODE_MOBILE.INVALID;
        obSleepTimer            = FPBLEPeripheralConstants.SLEEP_TIMER.SIX_HOURS;

        super.setDefaults();
    }

    //---[ Accessor/Checker Methods ]---------------------------------------------------------------

    public NIGHT_LIGHT_STATE getNightLightState() {
        return obNightLightState;
    }

    public MICROPHONE_STATE getMicrophoneState() {
        return obMicrophoneState;
    }

    public SOUND_MODE_MOBILE getSoundMode() {
        return obSoundMode;
    }

    public MICROPHONE_SENSITIVITY getMicrophoneSensitivity() {
        return obMicrophoneSensitivity;
    }

    public FPBLEPeripheralConstants.SLEEP_TIMER getSleepTimer() {
        return obSleepTimer;
    }

    public NOISE_DETECTED getNoiseDetected() {
        return obNoiseDetected;
    }

    public FPBLEPeripheralConstants.SLEEP_STATE getSleepState() {
        return obSleepState;
    }

    /**
     * True while the microphone waits to be switched back on by enableOrDisableMicIfNeeded. It is
     * set when sleep or active sound or motion keeps the microphone off, and cleared when the on
     * command is sent.
     */
    public boolean shouldReEnableMicrophone() {
        return obShouldReEnableMicrophone;
    }

    /**
     * enableOrDisableMicIfNeeded reads this flag on the next update. Setting it true while the
     * device is AWAKE, sound mode is INVALID and motor and lights are off leads to a microphone-on
     * command on that update.
     */
    public void setShouldReEnableMicrophone(boolean aShouldReEnable) {
        obShouldReEnableMicrophone = aShouldReEnable;
    }

    @Override
    public int getLatestFirmwareVersion() {
        // The stored type is cast to this package's CONNECT_PERIPHERAL_TYPE. Any type not listed
        // falls to the default version 8.
        FPBLEConstants.CONNECT_PERIPHERAL_TYPE peripheralType = (FPBLEConstants.CONNECT_PERIPHERAL_TYPE) obPeripheralType;
        int latestFWVersion;

        switch (peripheralType) {
            case MOBILE_BABY:
                latestFWVersion = 15;
                break;
            case MOBILE_BABY_2:
                latestFWVersion = 2;
                break;
            case MOBILE_AUDIO:
                latestFWVersion = 1;
                break;
            default:
                latestFWVersion = 8;
                break;
        }

        return latestFWVersion;
    }

    @Override
    public String getFirmwareFileName() {
        FPBLEConstants.CONNECT_PERIPHERAL_TYPE peripheralType = (FPBLEConstants.CONNECT_PERIPHERAL_TYPE) obPeripheralType;
        String fwFileName;

        switch (peripheralType) {
            case MOBILE_BABY:
                // Each name is a format pattern with a zero-padded two-digit number (%02d) and one
                // character (%c) still to be filled in, so version 2 would appear as v02. The
                // default branch covers every type other than the three listed.
                fwFileName = "fp_ble_fpcmk04_v%02d_img%c_bin.bin";
                break;
            case MOBILE_BABY_2:
                fwFileName = "fp_ble_fpdfp73_v%02d_img%c_bin.bin";
                break;
            case MOBILE_AUDIO:
                fwFileName = "fp_ble_fpcmk05_v%02d_img%c_bin.bin";
                break;
            default:
                fwFileName = "fp_ble_fpcdm85_v%02d_img%c_bin.bin";
                break;
        }

        return fwFileName;
    }

    //---[ Update Methods ]-------------------------------------------------------------------------

    @Override
    public boolean updateModel(FPMobileServiceProfile aServiceProfile) {
        // Set by any field that changes below or by the superclass update. It decides both the
        // single modelUpdated() call and the return value.
        boolean                     shouldNotifyListeners = false;

        SOUND_MODE_MOBILE           mobileSoundMode = null;
        NIGHT_LIGHT_STATE           mobileNLState = null;
        MICROPHONE_STATE            mobileMicState = null;
        MICROPHONE_SENSITIVITY      mobileMicSensitivityState = null;
        NOISE_DETECTED              mobileNoiseDetected = null;
        FPBLEPeripheralConstants.SLEEP_STATE
                                    mobileSleepState = null;
        FPBLEPeripheralConstants.SLEEP_TIMER
                mobileSleepTimer = null;
        FPConnectBaseModel.ACCESSORY_STATE
                                    mobileAccessoryState = null;

        //Check the smart notifications, this is used to check trigger events
        determineSmartMessages(aServiceProfile);

        // The comparisons against obAccessoryState up to the assignment below still see the value
        // stored before this update, because the field is replaced only after the corrective
        // commands.
        mobileAccessoryState = aServiceProfile.getAccessoryState();

        // Corrective commands go out only while the profile reports the mobile device as
        // connected.
        if(aServiceProfile.getMobileDeviceConnStatus() == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED) {

            // The accessory state changed to motor off with lights on
            boolean turningProjectorOffTimerExpired = false;
            // This fires only on a change into MOTOR_OFF_LIGHTS_ON or its 30-second variant.
            // Staying in that state across later updates sends nothing more.
            if (mobileAccessoryState != obAccessoryState) {
                if (mobileAccessoryState == FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_ON
                    ||
                    mobileAccessoryState == FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_ON_EXP_30S) {
                    turningProjectorOffTimerExpired = true;
                }
            }

            // Moving from MOTOR_ON_LIGHTS_ON to MOTOR_OFF_LIGHTS_ON sends a projector request for
            // MOTOR_OFF_LIGHTS_OFF. Moving from any other state sends a mobile state request for
            // MOTOR_OFF_LIGHTS_ON, which skips the extra projector request in
            // sendMobileStateRequest because that needs MOTOR_OFF_LIGHTS_OFF.
            if (turningProjectorOffTimerExpired) {
                if (obAccessoryState == FPConnectBaseModel.ACCESSORY_STATE.MOTOR_ON_LIGHTS_ON
                    ||
                    obAccessoryState == FPConnectBaseModel.ACCESSORY_STATE.MOTOR_ON_LIGHTS_ON_EXP_30S) {
                    // Motor was on: turn the projector off
                    sendProjectorStateRequest(FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF);
                } else {
                    // Motor was off: send the accessory state for the lights only
                    sendMobileStateRequest(FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_ON);
                }
            }
        }

        // The accessory state is stored whether or not the device is connected, so the field
        // follows the profile even when no corrective command was sent.
        if (obAccessoryState != mobileAccessoryState) {
            obAccessoryState = mobileAccessoryState;
            shouldNotifyListeners = true;
        }

        // Enum fields are compared by identity. A null from the profile is stored like any other
        // value and counts as a change when the field held a constant.
        mobileSoundMode = aServiceProfile.getSoundMode();
        if (obSoundMode != mobileSoundMode) {
            obSoundMode = mobileSoundMode;
            shouldNotifyListeners = true;
        }

        mobileNoiseDetected = aServiceProfile.getNoiseDetected();
        if (obNoiseDetected != mobileNoiseDetected) {
            obNoiseDetected = mobileNoiseDetected;
            shouldNotifyListeners = true;
        }

        mobileSleepState = aServiceProfile.getSleepState();
        if (obSleepState != mobileSleepState) {
            obSleepState = mobileSleepState;
            shouldNotifyListeners = true;
        }

        mobileSleepTimer = aServiceProfile.getSleepTimer();
        if (obSleepTimer != mobileSleepTimer) {
            obSleepTimer = mobileSleepTimer;
            shouldNotifyListeners = true;
        }

        mobileNLState = aServiceProfile.getNightLightState();
        if (obNightLightState != mobileNLState) {
            obNightLightState = mobileNLState;
            shouldNotifyListeners = true;
        }

        mobileMicSensitivityState = aServiceProfile.getAmpLevel();
        if (obMicrophoneSensitivity != mobileMicSensitivityState) {
            obMicrophoneSensitivity = mobileMicSensitivityState;
            shouldNotifyListeners = true;
        }

        // Captured before the overwrite so enableOrDisableMicIfNeeded can tell whether the
        // microphone was on before this update.
        MICROPHONE_STATE prevMicState = obMicrophoneState;
        mobileMicState = aServiceProfile.getMicrophoneState();
        if (obMicrophoneState != mobileMicState) {
            obMicrophoneState = mobileMicState;
            // A microphone change may change whether the manager needs a foreground service, so
            // the manager re-checks on each change.
            FPManager.instance().checkIfForegroundServiceRequired();
            shouldNotifyListeners = true;
        }

        // Handle microphone state change
        enableOrDisableMicIfNeeded(obSleepState, prevMicState, obSoundMode, aServiceProfile.getAccessoryState());

        // Handle parent update
        if (super.updateModel(aServiceProfile)) {
            shouldNotifyListeners = true;
        }

        // Listeners get one modelUpdated() call per update, however many fields changed, including
        // changes found by the superclass.
        if (shouldNotifyListeners) {
            modelUpdated();
        }

        return shouldNotifyListeners;
    }

    @Override
    public void determineSmartMessages(FPMobileServiceProfile aServiceProfile) {
        // The inherited checks run first, then this model's messages are gathered into one map for
        // a single checkForNotification call. updateModel calls this before overwriting any field,
        // so each ob field still holds the previous state and every comparison below is old
        // against new.
        super.determineSmartMessages(aServiceProfile);
        HashMap<com.norbeza.api.constants.FPUIConstants.ISMART_MESSAGE, Boolean> messages;
        // Each message key appears once at most. False is put when a state is entered and true
        // when it is left, and checkForNotification decides what each flag means.
        messages = new HashMap<>(3);
        boolean                         isConnected;
        FPUIConstants.SMART_CONNECT_MESSAGE
                                        notification = null;
        SOUND_MODE_MOBILE               soundState = null;
        FPBLEPeripheralConstants.SLEEP_STATE
                                        sleepState = null;
        NOISE_DETECTED                  noiseDetected = null;
        FPConnectBaseModel.ACCESSORY_STATE
                                        accessoryState = null;

        // Only the entering branches require a connection, so a message can still be ended while
        // the device is disconnected.
        isConnected = aServiceProfile.getMobileDeviceConnStatus() == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED;

        // Mobile state (on, off, etc)
        accessoryState = aServiceProfile.getAccessoryState();
        // Both values must be non-null and different. Expiring states are told apart from plain
        // ones by comparing getValue() with MOTOR_OFF_LIGHTS_OFF_EXP_30S: a new value above it
        // with an old value below it is a move into an expiring state, and the reverse is a move
        // out of one.
        if (obAccessoryState != null && accessoryState != null && accessoryState != obAccessoryState) {
            if(isConnected && accessoryState.getValue() > FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF_EXP_30S.getValue() && obAccessoryState.getValue() < FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF_EXP_30S.getValue()) {
                // Only the three expiring variants with motor or lights on add
                // MOBILE_MOTION_EXPIRING; other states add nothing.
                switch (accessoryState) {
                    case MOTOR_OFF_LIGHTS_ON_EXP_30S:
                    case MOTOR_ON_LIGHTS_OFF_EXP_30S:
                    case MOTOR_ON_LIGHTS_ON_EXP_30S:
                        messages.put(FPUIConstants.SMART_CONNECT_MESSAGE.MOBILE_MOTION_EXPIRING, false);
                        break;
                    default:
                        break;
                }
            } else if (accessoryState.getValue() < FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF_EXP_30S.getValue() && obAccessoryState.getValue() > FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF_EXP_30S.getValue()) {
                // Switches on the old state, since that is the one that was expiring.
                switch (obAccessoryState) {
                    case MOTOR_OFF_LIGHTS_ON_EXP_30S:
                    case MOTOR_ON_LIGHTS_OFF_EXP_30S:
                    case MOTOR_ON_LIGHTS_ON_EXP_30S:
                        messages.put(FPUIConstants.SMART_CONNECT_MESSAGE.MOBILE_MOTION_EXPIRING, true);
                        break;
                    default:
                        break;
                }
            }
        }

        // Sound mode
        soundState = aServiceProfile.getSoundMode();
        // With INVALID_EXP_30S at 4, the plain modes are 0 to 3 and each expiring mode is its
        // plain mode plus 4. MUSIC (1) to MUSIC_EXP_30S (5) passes 5 > 4 and 1 < 4 and adds
        // MUSIC_EXPIRING with false, while MUSIC_EXP_30S back to MUSIC adds it with true. A move
        // such as MUSIC to WHITE_NOISE matches neither branch.
        if (obSoundMode != null && soundState != null && soundState != obSoundMode) {
            if (isConnected && soundState.getValue() > SOUND_MODE_MOBILE.INVALID_EXP_30S.getValue() && obSoundMode.getValue() < SOUND_MODE_MOBILE.INVALID_EXP_30S.getValue()) {
                // Only 5, 6 and 7 pass the test above and each has a case, so notification is set
                // before the put; the same holds for the old mode in the reverse branch.
                switch (soundState) {
                    case MUSIC_EXP_30S:
                        notification = FPUIConstants.SMART_CONNECT_MESSAGE.MUSIC_EXPIRING;
                        break;
                    case WHITE_NOISE_EXP_30S:
                        notification = FPUIConstants.SMART_CONNECT_MESSAGE.WHITE_NOISE_EXPIRING;
                        break;
                    case NATURE_EXP_30S:
                        notification = FPUIConstants.SMART_CONNECT_MESSAGE.SFX_EXPIRING;
                        break;
                    default:
                        break;
                }
                messages.put(notification, false);
            } else if (soundState.getValue() < SOUND_MODE_MOBILE.INVALID_EXP_30S.getValue() && obSoundMode.getValue() > SOUND_MODE_MOBILE.INVALID_EXP_30S.getValue()) {
                switch(obSoundMode) {
                    case MUSIC_EXP_30S:
                        notification = FPUIConstants.SMART_CONNECT_MESSAGE.MUSIC_EXPIRING;
                        break;
                    case WHITE_NOISE_EXP_30S:
                        notification = FPUIConstants.SMART_CONNECT_MESSAGE.WHITE_NOISE_EXPIRING;
                        break;
                    case NATURE_EXP_30S:
                        notification = FPUIConstants.SMART_CONNECT_MESSAGE.SFX_EXPIRING;
                        break;
                    default:
                        break;
                }
                messages.put(notification, true);
            }
        }

        // Noise detected
        noiseDetected = aServiceProfile.getNoiseDetected();
        // NOISE_DETECTED is added on each connected update that still reports DETECTED, unless the
        // existing NOISE_DETECTED entry in obNotificationsMap is shown in the foreground.
        if(isConnected && noiseDetected == NOISE_DETECTED.DETECTED) {
            FPNotification noiseNotification = obNotificationsMap.get(FPUIConstants.SMART_CONNECT_MESSAGE.NOISE_DETECTED);
            if(noiseNotification == null || noiseNotification.getShowInForeground() == false) {
                notification = FPUIConstants.SMART_CONNECT_MESSAGE.NOISE_DETECTED;
                messages.put(notification, false);
            }
        } else if(noiseDetected == NOISE_DETECTED.NOT_DETECTED && obNoiseDetected != noiseDetected) {
            // Ending the noise message needs an actual change to NOT_DETECTED, so repeated
            // NOT_DETECTED profiles add nothing.
            notification = FPUIConstants.SMART_CONNECT_MESSAGE.NOISE_DETECTED;
            messages.put(notification, true);
        }

        // Going to sleep start/stop
        sleepState = aServiceProfile.getSleepState();
        // Any change of sleep state adds GOING_TO_SLEEP. The flag is false when a connected device
        // moves into GOING_TO_SLEEP, and true for every other change, including a move into
        // GOING_TO_SLEEP while disconnected.
        if (obSleepState != null && obSleepState != sleepState) {
            if(isConnected && sleepState == FPBLEPeripheralConstants.SLEEP_STATE.GOING_TO_SLEEP) {
                notification = FPUIConstants.SMART_CONNECT_MESSAGE.GOING_TO_SLEEP;
                messages.put(notification, false);
            } else {
                notification = FPUIConstants.SMART_CONNECT_MESSAGE.GOING_TO_SLEEP;
                messages.put(notification, true);
            }
        }

        // Called even when no message was added and the map is empty.
        checkForNotification(messages);
    }

    //---[ State Change Methods ]-------------------------------------------------------------------

    @Override
    protected void notifyListenersOfConnectionChange() {
        // On connect, the sleep timer is reset and the foreground-service need is re-checked
        // before the superclass notifies listeners, so those steps have run by the time listeners
        // hear of the connection.
        if(obPeripheralConnStatus == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED) {
            setSleepTimerDefaultIfNeeded();
            FPManager.instance().checkIfForegroundServiceRequired();
        }

        super.notifyListenersOfConnectionChange();
    }

    private void setSleepTimerDefaultIfNeeded() {
        // Compared by identity with SLEEP_TIMER.getDefault(), so nothing is sent when the timer
        // already matches. While a firmware upgrade for this UUID is in progress the request is
        // held back, and the timer stays as reported until a later connect tries again.
        if (obSleepTimer != FPBLEPeripheralConstants.SLEEP_TIMER.getDefault()) {
            if(FPManager.instance().isUpgradingFirmware(obUUID)) {
                FPLogFilter.v(TAG, "Not sending microphone change because we are updating the FW for " + obUUID);
            }
            else {
                FPLogFilter.v(TAG, "Changing the sleep timer back to default");
                sendSleepTimerRequest(FPBLEPeripheralConstants.SLEEP_TIMER.getDefault());
            }
        }
    }

    /**
     * updateModel passes the sleep state and sound mode just stored from the profile, the
     * microphone state from before the update, and the profile's accessory state. The branches are
     * tried in order and at most one acts.
     */
    private void enableOrDisableMicIfNeeded(FPBLEPeripheralConstants.SLEEP_STATE prevSleepState,
                                            MICROPHONE_STATE prevMicState,
                                            SOUND_MODE_MOBILE prevSoundMode,
                                            FPConnectBaseModel.ACCESSORY_STATE prevAccesoryState) {
        // Branch one: when the device is going to sleep with the microphone on and no re-enable is
        // pending, it only records that the microphone should come back on. No command is sent.
        if (prevSleepState == FPBLEPeripheralConstants.SLEEP_STATE.GOING_TO_SLEEP &&
                prevMicState == MICROPHONE_STATE.MICROPHONE_ON &&
                !obShouldReEnableMicrophone) {
            // It has transitioned into going to sleep. If the mic is still on, tell
            // it to re-enable when awake.
            obShouldReEnableMicrophone = true;
        } else if (obMicrophoneState == MICROPHONE_STATE.MICROPHONE_ON &&
                    !obShouldReEnableMicrophone &&
                    (prevSoundMode != SOUND_MODE_MOBILE.INVALID ||
                            prevAccesoryState != FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF)) {
            // sound mode or motion is active. If mic is on, but not waiting to re-enable,
            // turn mic off until motion or sound mode goes off
            obShouldReEnableMicrophone = true;
            // Branch two treats any sound mode other than INVALID (INVALID_EXP_30S included) or
            // any accessory state other than MOTOR_OFF_LIGHTS_OFF as active. If the microphone is
            // on and MUSIC starts, this sends microphone off and sets the flag, and the branch
            // cannot repeat while the flag stays set.
            sendMicrophoneStateRequest(MICROPHONE_STATE.MICROPHONE_OFF);
        } else if (prevSleepState == FPBLEPeripheralConstants.SLEEP_STATE.AWAKE) {
            // change back to microphone on, if sound mode is off and motor and lights are off
            if (obShouldReEnableMicrophone &&
                    prevSoundMode == SOUND_MODE_MOBILE.INVALID &&
                    prevAccesoryState == FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF) {

                // Branch three re-enables only when AWAKE and fully idle. Continuing the example,
                // once sound returns to INVALID with motor and lights off, the flag is cleared and
                // microphone on is sent, whatever sendMicrophoneStateRequest returns. In any other
                // sleep state the flag stays set.
                obShouldReEnableMicrophone = false;
                sendMicrophoneStateRequest(MICROPHONE_STATE.MICROPHONE_ON);
            }
        }
    }

    @Override
    public boolean isMuted() {
        // Only a playing sound mode defers to the inherited muted check. With INVALID or
        // INVALID_EXP_30S this model reports not muted.
        return obSoundMode != SOUND_MODE_MOBILE.INVALID &&
                obSoundMode != SOUND_MODE_MOBILE.INVALID_EXP_30S
                ? super.isMuted()
                : false;
    }

    //---[ Helper Methods ]-------------------------------------------------------------------------

    @Override
    protected float getBatterySlope() {
        // Battery constants for this model, supplied to the superclass through these hooks.
        return 1.054f;
    }

    @Override
    protected float getBatteryOffset() {
        return 106.2f;
    }

    //---[ Sending Requests ]----------------------------------------------------------------------

    public byte[] getNightLightStateRequest(NIGHT_LIGHT_STATE aNLState) {
        int value;
        // The night light command carries 1 or 0, not the enum's own value (0x02 for on) that
        // sendPresetsForModel packs.
        value = aNLState == NIGHT_LIGHT_STATE.NIGHT_LIGHT_ON ? 1 : 0;
        return FPUtilities.prepareData(CLIENT_MOBILE_CONTROL_CHANGE.NIGHT_LIGHT_STATE_CHANGE.getValue(), value);
    }

    /**
     * Each send…Request builds its bytes with the matching get…Request and returns the result of
     * sendRequestToPeripheral.
     */
    public boolean sendNightLightStateRequest(NIGHT_LIGHT_STATE aNLState) {
        return sendRequestToPeripheral(getNightLightStateRequest(aNLState));
    }

    public boolean sendMicrophoneStateRequest(MICROPHONE_STATE aMicState) {
        return sendRequestToPeripheral(getMicrophoneStateRequest(aMicState));
    }

    public byte[] getMicrophoneStateRequest(MICROPHONE_STATE aMicState) {
        return FPUtilities.prepareData(CLIENT_MOBILE_CONTROL_CHANGE.MICROPHONE_STATE_CHANGE.getValue(), aMicState.getValue());
    }

    public boolean sendMicrophoneSensitivityStateRequest(int aMicValue) {
        return sendRequestToPeripheral(getMicrophoneSensitivityStateRequest(aMicValue));
    }

    public boolean sendMicrophoneSensitivityStateRequest(MICROPHONE_SENSITIVITY aMicValue) {
        return sendRequestToPeripheral(getMicrophoneSensitivityStateRequest(aMicValue));
    }

    public byte[] getMicrophoneSensitivityStateRequest(int aMicValue) {
        // The int is a position in values(), not a sent value: 3 selects LEVEL_3 and sends 0x0C,
        // and 7 selects LEVEL_7 and sends 0x00. An index outside 0 to 7 throws
        // ArrayIndexOutOfBoundsException.
        return getMicrophoneSensitivityStateRequest(MICROPHONE_SENSITIVITY.values()[aMicValue]);
    }

    public byte[] getMicrophoneSensitivityStateRequest(MICROPHONE_SENSITIVITY aMicValue) {
        return FPUtilities.prepareData(CLIENT_MOBILE_CONTROL_CHANGE.MICROPHONE_SENSITIVITY_STATE_CHANGE.getValue(), aMicValue.getValue());
    }

    public boolean sendSleepTimerRequest(FPBLEPeripheralConstants.SLEEP_TIMER aSleepTimer) {
        return sendRequestToPeripheral(getSleepTimerRequest(aSleepTimer));
    }

    public boolean sendSleepTimerRequest(int aSleepTimer) {
        return sendRequestToPeripheral(getSleepTimerRequest(aSleepTimer));
    }

    public byte[] getSleepTimerRequest(int aSleepTimer) {
        // As with the sensitivity overload, the int selects SLEEP_TIMER.values() by position, and
        // an out-of-range index throws ArrayIndexOutOfBoundsException.
        return getSleepTimerRequest(FPBLEPeripheralConstants.SLEEP_TIMER.values()[aSleepTimer]);
    }

    public byte[] getSleepTimerRequest(FPBLEPeripheralConstants.SLEEP_TIMER aSleepTimer) {
        return FPUtilities.prepareData(CLIENT_MOBILE_CONTROL_CHANGE.SLEEP_TIMER_CHANGE.getValue(), aSleepTimer.getValue());
    }

    public boolean sendMobileStateRequest(FPConnectBaseModel.ACCESSORY_STATE aState) {
        boolean                     returnValue;

        // First send mobile state change
        returnValue = sendRequestToPeripheral(getMobileStateRequest(aState));

        // If turning off lights
        if (aState == FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF
                &&
                obAccessoryState == FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_ON) {
            // The extra projector-off request goes out only when the lights are turned off from
            // the stored MOTOR_OFF_LIGHTS_ON. Its result is ignored, and the method returns the
            // result of the first send.
            sendProjectorStateRequest(FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF);
        }

        return returnValue;
    }

    public byte[] getMobileStateRequest(FPConnectBaseModel.ACCESSORY_STATE aState) {
        // The accessory state is encoded as given, 30-second variants included.
        return FPUtilities.prepareData(CLIENT_MOBILE_CONTROL_CHANGE.MOBILE_MOTOR_STATE_CHANGE.getValue(), aState.getValue());
    }

    public boolean sendProjectorStateRequest(FPConnectBaseModel.ACCESSORY_STATE aState) {
        boolean                     returnValue;

        returnValue = sendRequestToPeripheral(getProjectorStateRequest(aState));

        return returnValue;
    }

    public byte[] getProjectorStateRequest(FPConnectBaseModel.ACCESSORY_STATE aState) {
        // Only the two lights-off expiring variants are mapped to their plain states before
        // encoding. Every other state, including the lights-on expiring ones, is sent unchanged.
        if (aState == FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF_EXP_30S) {
            aState = FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF;
        } else if (aState == FPConnectBaseModel.ACCESSORY_STATE.MOTOR_ON_LIGHTS_OFF_EXP_30S) {
            aState = FPConnectBaseModel.ACCESSORY_STATE.MOTOR_ON_LIGHTS_OFF;
        }

        return FPUtilities.prepareData(CLIENT_MOBILE_CONTROL_CHANGE.MOBILE_PROJECTOR_STATE_CHANGE.getValue(), aState.getValue());
    }

    @Override
    public byte[] getMovementTimerRequest(FPModel.TIMER_SETTING timerSetting) {
        // Encodes the movement timer under MOBILE_AND_PROJECTOR_TIMER_STATE_CHANGE (0x06).
        return (FPUtilities.prepareData(CLIENT_MOBILE_CONTROL_CHANGE.MOBILE_AND_PROJECTOR_TIMER_STATE_CHANGE.getValue(), timerSetting.getValue()));
    }

    public boolean sendMusicChangeRequest(FPMobileModel.SOUND_MODE_MOBILE aSoundMode) {
        return sendRequestToPeripheral(getMusicChangeRequest(aSoundMode));
    }

    public byte[] getMusicChangeRequest(FPMobileModel.SOUND_MODE_MOBILE aSoundMode) {
        return FPUtilities.prepareData(CLIENT_MOBILE_CONTROL_CHANGE.SOUND_MODE_STATE_CHANGE.getValue(), aSoundMode.getValue());
    }

    @Override
    public byte[] soundTimerSettingRequest(FPModel.TIMER_SETTING aSoundTimerSetting) {
        byte                    data;

        // A sound setting value of 2 and a movement setting value of 1 give (2 << 4) | 1 = 0x21.
        // Both values must fit in four bits: the byte cast cuts higher sound bits, and higher
        // movement bits would land in the sound nibble.
        data = (byte) (aSoundTimerSetting.getValue() << 4);
        // The sound setting goes in the upper nibble, the movement setting in the lower one when it exists
        if(this.getMovementTimerSetting() != null) {
            data = (byte) (data | this.getMovementTimerSetting().getValue());
        }

        return (FPUtilities.prepareData(CLIENT_MOBILE_CONTROL_CHANGE.SOUND_TIMER_SETTING_STATE_CHANGE.getValue(), data));
    }

    @Override
    public int getVolumeChangeType() {
        // Volume changes use the absolute-volume code 0x11 rather than
        // SOUND_VOLUME_CONTROL_CHANGE.
        return CLIENT_MOBILE_CONTROL_CHANGE.SOUND_VOLUME_ABSOLUTE_CHANGE.getValue();
    }

    @Override
    public int getSoundTimerChangeValue() {
        return CLIENT_MOBILE_CONTROL_CHANGE.SOUND_TIMER_SETTING_STATE_CHANGE.getValue();
    }

    @Override
    public void sendPresetsForModel(FPMobileModel aMobileModel) {
        // Sends a fixed leading byte 16 followed by four bytes of two nibbles each. The values are
        // read from aMobileModel, not from this model, and the bytes go to this model's
        // peripheral.
        byte                    data1;
        byte                    data2;
        byte                    data3;
        byte                    data4;
        int                     value;

        FPLogFilter.v(TAG, "Will send presets for " + obUUID + " with " + aMobileModel.toString());

        // data1 holds the volume value in the upper nibble and the sound mode (0 to 7) in the
        // lower one.
        value  = (aMobileModel.obVolumeLevel.getValue() << 4);
        value |= aMobileModel.obSoundMode.getValue();
        data1 = (byte) value;

        // data2 moves bit 0 of the accessory value to bit 4 and bit 1 down to bit 0, so a value of
        // 3 gives 0x10 | 0x01 = 0x11 and a value of 2 gives 0x01. Higher bits are dropped.
        value  = (aMobileModel.obAccessoryState.getValue() & 0x01) << 4;
        value |= ((aMobileModel.obAccessoryState.getValue() & 0x02) >> 1);
        data2 = (byte) value;

        // data3 puts the movement timer in the upper nibble and the sound timer in the lower one,
        // the reverse of the nibble order in soundTimerSettingRequest.
        value  = (aMobileModel.obMovementTimerSettings.getValue() << 4);
        value |= aMobileModel.obSoundTimerSetting.getValue();
        data3 = (byte) value;

        // Microphone on (0x04) becomes 0x40 and night light on stays 0x02, so both on give 0x42.
        value  = aMobileModel.obMicrophoneState.getValue() << 4;
        value |= aMobileModel.obNightLightState.getValue();
        data4 = (byte) value;

        // None of the fields read above may be null, or getValue() throws NullPointerException.
        // The send result is not returned.
        sendRequestToPeripheral(new byte[]{16, data1, data2, data3, data4});
    }

    @Override
    public Type getType() {
        // An anonymous TypeToken subclass keeps the generic type at runtime so Gson can
        // deserialize into FPMobileModel.
        return new TypeToken<FPMobileModel>() {
        }.getType();
    }

    @Override
    public Type getTypeForHashMap() {
        // Same approach for a map from String keys to models.
        return new TypeToken<HashMap<String, FPMobileModel>>() {
        }.getType();
    }

    @Override
    public boolean isPresetActiveForModel(FPMobileModel aMobile) {
        boolean returnValue;
        returnValue = true;
        // Compares the five mobile-specific fields by identity and stops at the first mismatch;
        // sleep timer and noise detection are not compared. The inherited comparison runs only
        // when all five match.
        if(obNightLightState != aMobile.obNightLightState) {
            returnValue = false;
        }
        else if(obMicrophoneState != aMobile.obMicrophoneState) {
            returnValue = false;
        }
        else if(obSleepState != aMobile.obSleepState) {
            returnValue = false;
        }
        else if(obSoundMode != aMobile.obSoundMode) {
            returnValue = false;
        }
        else if(obMicrophoneSensitivity != aMobile.obMicrophoneSensitivity) {
            returnValue = false;
        }

        return returnValue ? super.isPresetActiveForModel(aMobile) : false;
    }

    @Override
    public FPMobileModel getPausedPreset() {
        FPBLEConstants.CONNECT_PERIPHERAL_TYPE pauseType = (FPBLEConstants.CONNECT_PERIPHERAL_TYPE) obPeripheralType;
        FPMobileModel                          audioModel;
        // The paused preset is a new model with empty name and UUID and this model's peripheral
        // type. Motor, lights, night light and microphone are off, volume is LEVEL_0, there is no
        // sound mode, and both timers are at 30 minutes.
        audioModel = new FPMobileModel("", "", FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_NOT_REQUESTED.getValue(), pauseType);

        audioModel.obAccessoryState         = FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF;
        audioModel.obSoundTimerSetting      = FPModel.TIMER_SETTING.TIMER_VALUE_30_MIN;
        audioModel.obMovementTimerSettings  = FPModel.TIMER_SETTING.TIMER_VALUE_30_MIN;

        audioModel.obNightLightState        = NIGHT_LIGHT_STATE.NIGHT_LIGHT_OFF;
        audioModel.obMicrophoneState        = MICROPHONE_STATE.MICROPHONE_OFF;
        audioModel.obVolumeLevel            = FPBLEConstants.VOLUME.LEVEL_0;
        audioModel.obSoundMode              = SOUND_MODE_MOBILE.INVALID;

        return audioModel;
    }

    @Override
    public void checkActiveFeaturesAfterModelUpdate(boolean aFeaturesActive) {
        // Accessory state, night light, microphone or volume away from its off value marks
        // features active. The final test leaves the flag false only when nothing else was active
        // and sound mode is INVALID. Any other sound mode, INVALID_EXP_30S included, makes it
        // true, so everything off with MUSIC playing passes true to the superclass.
        if(!aFeaturesActive && obAccessoryState != FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF) {
            aFeaturesActive = true;
        }
        if(!aFeaturesActive && obNightLightState != NIGHT_LIGHT_STATE.NIGHT_LIGHT_OFF) {
            aFeaturesActive = true;
        }
        if(!aFeaturesActive && obMicrophoneState != MICROPHONE_STATE.MICROPHONE_OFF) {
            aFeaturesActive = true;
        }
        if(!aFeaturesActive && obVolumeLevel != FPBLEConstants.VOLUME.LEVEL_0) {
            aFeaturesActive = true;
        }
        if(!aFeaturesActive && obSoundMode == SOUND_MODE_MOBILE.INVALID) {
            aFeaturesActive = false;
        } else {
            aFeaturesActive = true;
        }

        super.checkActiveFeaturesAfterModelUpdate(aFeaturesActive);
    }

    //---[ Mobile State Enums ]-------------------------------------------------------------------

    public enum NIGHT_LIGHT_STATE {
        NIGHT_LIGHT_OFF(0x00),
        NIGHT_LIGHT_ON(0x02);

        private int obNightLightState;

        /**
         * Each enum's SparseArray maps a sent value back to its constant. get returns null for a
         * value with no constant.
         */
        private static final SparseArray<NIGHT_LIGHT_STATE> obLookup = new SparseArray<>(NIGHT_LIGHT_STATE.values().length);

        static {
            for (NIGHT_LIGHT_STATE nl_state : NIGHT_LIGHT_STATE.values()) {
                obLookup.append(nl_state.getValue(), nl_state);
            }
        }

        private NIGHT_LIGHT_STATE(int aValue) {
            obNightLightState = aValue;
        }

        public static NIGHT_LIGHT_STATE get(int aValue) {
            return obLookup.get(aValue);
        }

        public int getValue() {
            return obNightLightState;
        }
    }

    public enum MICROPHONE_STATE {
        MICROPHONE_OFF(0x00),
        /**
         * MICROPHONE_ON is 0x04, which sendPresetsForModel shifts into the upper nibble as 0x40.
         */
        MICROPHONE_ON(0x04);

        private int obMicrophoneState;

        private static final SparseArray<MICROPHONE_STATE> obLookup = new SparseArray<>(MICROPHONE_STATE.values().length);

        static {
            for (MICROPHONE_STATE mic_state : MICROPHONE_STATE.values()) {
                obLookup.append(mic_state.getValue(), mic_state);
            }
        }

        private MICROPHONE_STATE(int aValue) {
            obMicrophoneState = aValue;
        }

        public static MICROPHONE_STATE get(int aValue) {
            return obLookup.get(aValue);
        }

        public int getValue() {
            return obMicrophoneState;
        }
    }

    public enum SOUND_MODE_MOBILE {
        /**
         * Values 0 to 3 are the plain modes and 4 to 7 their 30-second variants, each at its plain
         * value plus 4. determineSmartMessages relies on this order with INVALID_EXP_30S as the
         * boundary, and sendPresetsForModel on every value fitting in four bits.
         */
        INVALID(0x00),
        MUSIC(0x01),
        WHITE_NOISE(0x02),
        NATURE(0x03),
        INVALID_EXP_30S(0x04),
        MUSIC_EXP_30S(0x05),
        WHITE_NOISE_EXP_30S(0x06),
        NATURE_EXP_30S(0x07);

        private int                             obSoundMode;

        private static final SparseArray<SOUND_MODE_MOBILE> obLookup = new SparseArray<>(SOUND_MODE_MOBILE.values().length);

        static {
            for(SOUND_MODE_MOBILE soundMode : SOUND_MODE_MOBILE.values())
                obLookup.append(soundMode.getValue(), soundMode);
        }

        private SOUND_MODE_MOBILE(int aValue) {
            obSoundMode = aValue;
        }

        public static SOUND_MODE_MOBILE get(int aValue) {
            return obLookup.get(aValue);
        }

        public int getValue() {
            return obSoundMode;
        }
    }

    public enum NOISE_DETECTED {
        NOT_DETECTED(0x00),
        DETECTED(0x04);

        private int obNoiseDetected;

        private static final SparseArray<NOISE_DETECTED> obLookup = new SparseArray<>(NOISE_DETECTED.values().length);

        static {
            for (NOISE_DETECTED noise_state : NOISE_DETECTED.values()) {
                obLookup.append(noise_state.getValue(), noise_state);
            }
        }

        private NOISE_DETECTED(int aValue) {
            obNoiseDetected = aValue;
        }

        public static NOISE_DETECTED get(int aValue) {
            return obLookup.get(aValue);
        }

        public int getValue() {
            return obNoiseDetected;
        }
    }

    public enum MICROPHONE_SENSITIVITY {
        /**
         * The sent value falls as the level rises, from 0x1F at LEVEL_0 to 0x00 at LEVEL_7. The
         * int overloads of getMicrophoneSensitivityStateRequest select by this declaration order,
         * not by value.
         */
        LEVEL_0(0x1F),
        LEVEL_1(0x16),
        LEVEL_2(0x0D),
        LEVEL_3(0x0C),
        LEVEL_4(0x05),
        LEVEL_5(0x03),
        LEVEL_6(0x01),
        LEVEL_7(0x00);

        private int obAmpLevel;

        private static final SparseArray<MICROPHONE_SENSITIVITY> obLookup = new SparseArray<>(MICROPHONE_SENSITIVITY.values().length);

        static {
            for (MICROPHONE_SENSITIVITY mic_state : MICROPHONE_SENSITIVITY.values()) {
                obLookup.append(mic_state.getValue(), mic_state);
            }
        }

        private MICROPHONE_SENSITIVITY(int aValue) {
            obAmpLevel = aValue;
        }

        public static MICROPHONE_SENSITIVITY get(int aValue) {
            return obLookup.get(aValue);
        }

        public int getValue() {
            return obAmpLevel;
        }

        public static MICROPHONE_SENSITIVITY getDefault() {
            return LEVEL_3;
        }
    }

    public enum CLIENT_MOBILE_CONTROL_CHANGE {
        /**
         * Each get…Request above passes one of these codes as the first argument of
         * FPUtilities.prepareData, ahead of the state value.
         */
        NOT_USED(0x00),
        SOUND_MODE_STATE_CHANGE(0x01),
        SOUND_VOLUME_CONTROL_CHANGE(0x02),
        MOBILE_MOTOR_STATE_CHANGE(0x03),
        MOBILE_PROJECTOR_STATE_CHANGE(0x04),
        SOUND_TIMER_SETTING_STATE_CHANGE(0x05),
        MOBILE_AND_PROJECTOR_TIMER_STATE_CHANGE(0x06),
        NIGHT_LIGHT_STATE_CHANGE(0x07),
        MICROPHONE_STATE_CHANGE(0x08),
        SOUND_VOLUME_ABSOLUTE_CHANGE(0x11),
        SLEEP_TIMER_CHANGE(0xFD),
        MICROPHONE_SENSITIVITY_STATE_CHANGE(0xFC);

        private int obMobileControlChange;

        private static final SparseArray<FPSwingModel.CLIENT_SWING_CONTROL_CHANGE> obLookup = new SparseArray<>(FPSwingModel.CLIENT_SWING_CONTROL_CHANGE.values().length);

        static {
            for (FPSwingModel.CLIENT_SWING_CONTROL_CHANGE swingChange : FPSwingModel.CLIENT_SWING_CONTROL_CHANGE.values()) {
                obLookup.append(swingChange.getValue(), swingChange);
            }
        }

        private CLIENT_MOBILE_CONTROL_CHANGE(int aValue) {
            obMobileControlChange = aValue;
        }

        public static FPSwingModel.CLIENT_SWING_CONTROL_CHANGE get(int aValue) {
            return obLookup.get(aValue);
        }

        public int getValue() {
            return obMobileControlChange;
        }
    }
}
