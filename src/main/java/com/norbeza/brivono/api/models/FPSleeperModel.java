package com.norbeza.brivono.api.models;

import android.util.SparseArray;

import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.constants.FPUIConstants;
import com.norbeza.api.models.FPSmartModel;
import com.norbeza.api.utilities.FPLogger;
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
 * Keeps the sleeper's sound, motion, vibration, timer and soft-power state as last reported by the
 * service profile, and builds the control-change byte arrays sent to the peripheral.
 */
public class FPSleeperModel<T extends FPSleeperServiceProfile, U extends FPSleeperModel> extends FPConnectBaseModel<T, U> {
    // Private static final strings
    private static final String TAG = "FPSleeperModel";

    // Model state
    @Expose
    protected SLEEPER_MOTION obSleeperMotion;
    @Expose
    protected FPSmartModel.TIMER_SETTING obSleeperMotionTimer;
    @Expose
    protected SOUND_MODE_SLEEPER obSoundMode;
    @Expose
    protected SLEEPER_VIBRATION obSleeperVibration;
    @Expose
    protected SLEEPER_SOFT_POWER obSoftPower;
    protected boolean obNeedToSendSoftPowerOn;

    public FPSleeperModel(String uuid, String name) {
        this(uuid, name, FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_REQUESTED.getValue());
    }

    public FPSleeperModel(String uuid, String name, int pairingStatus) {
        super(uuid, name, pairingStatus, FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SLEEPER);
    }

    /**
     * Used for peripheral types other than SLEEPER, which changes the value returned by
     * getBleUuidPostfix.
     */
    public FPSleeperModel(String uuid, String name, int pairingStatus, FPBLEConstants.CONNECT_PERIPHERAL_TYPE peripheralType) {
        super(uuid, name, pairingStatus, peripheralType);
    }

    public FPSleeperModel(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
    }

    @Override
    protected float getBatterySlope() {
        return 0f;
    }

    @Override
    protected float getBatteryOffset() {
        return 0f;
    }

    @Override
    public void setDefaults() {
        super.setDefaults();

        // TIMER_VALUE_10_MIN has no case in getSleeperSootherTimerForTimer, so this default is
        // sent to the peripheral as the 30 minute setting.
        obSleeperMotionTimer = FPSmartModel.TIMER_SETTING.TIMER_VALUE_10_MIN;
        obSoundMode = SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF;
        obSleeperMotion = SLEEPER_MOTION.SLEEPER_MOTION_OFF;
        obSleeperVibration = SLEEPER_VIBRATION.SLEEPER_VIBRATION_OFF;
        obSoftPower = SLEEPER_SOFT_POWER.SLEEPER_SOFT_POWER_OFF;

        // Together with soft power OFF above, this makes the first command after defaults go out
        // behind a soft power on request.
        obNeedToSendSoftPowerOn = true;
    }

    /**
     * Returns an empty array rather than null.
     */
    @Override
    public byte[] getMovementTimerRequest(FPSmartModel.TIMER_SETTING timerSetting) {
        // NO-OP
        // Sleeper is not using the Movement Timer.
        return new byte[0];
    }

    @Override
    public int getVolumeChangeType() {
        return CLIENT_SLEEPER_CONTROL_CHANGE.SLEEPER_VOLUME_CHANGE.getValue();
    }

    /**
     * The type of control change for changing sound timer.
     *
     * @return
     */
    @Override
    public int getSoundTimerChangeValue() {
        return CLIENT_SLEEPER_CONTROL_CHANGE.SLEEPER_SOUND_TIMER_CHANGE.getValue();
    }

    /**
     * Returns the current Sleeper Vibration state
     *
     * @return sleeper vibration
     */
    public SLEEPER_VIBRATION getSleeperVibration() {
        return obSleeperVibration;
    }

    /**
     * Returns the current Sound Mode
     *
     * @return
     */
    public SOUND_MODE_SLEEPER getSoundMode() {
        return obSoundMode;
    }

    /**
     * Returns the current sleeper motion state
     *
     * @return
     */
    public SLEEPER_MOTION getSleeperMotion() {
        return obSleeperMotion;
    }

    /**
     * Returns the current sleeper motion timer
     *
     * @return
     */
    public FPSmartModel.TIMER_SETTING getSleeperMotionTimer() {
        return obSleeperMotionTimer;
    }

    /**
     * Returns the current sleeper soft Power state
     *
     * @return
     */
    public SLEEPER_SOFT_POWER getSoftPower() {
        return obSoftPower;
    }

    /**
     * Update the sleeper model with the sleeper service profile
     *
     * @param serviceProfile
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean updateModel(T serviceProfile) {
        // Get map of all the smartMessages to be shown to the user
        determineSmartMessages(serviceProfile);

        // Check if the app model needs updating.
        boolean updated = checkModelUpdated(serviceProfile);

        // Update model values and determine smart messages
        if ((updated |= super.updateModel(serviceProfile))) {
            if (ENABLE_LOGS) {
                // Sanity Check / Debug
                FPLogger.w(TAG, "%s", this.toString());
            }
            // Reached when either the sleeper fields or the base fields changed. The |= operator
            // does not short-circuit, so super.updateModel always runs, even when a sleeper field
            // already changed.
            modelUpdated();
        }
        return updated;
    }

    /**
     * Checks if the sleeper model needs to be updated
     *
     * @param sleeperServiceProfile
     * @return
     */
    protected boolean checkModelUpdated(T sleeperServiceProfile) {
        // Overwrites the ob fields with the profile values, so it must run after
        // determineSmartMessages, which compares the profile against the old values. Swapping the
        // two calls would make every comparison equal and raise no messages.
        boolean updated = false;

        SOUND_MODE_SLEEPER soundModeSleeper = sleeperServiceProfile.getSoundMode();
        if (soundModeSleeper != obSoundMode) {
            obSoundMode = soundModeSleeper;
            updated = true;
        }

        SLEEPER_MOTION sleeperMotion = sleeperServiceProfile.getSleeperMotion();
        if (sleeperMotion != obSleeperMotion) {
            obSleeperMotion = sleeperMotion;
            updated = true;
        }

        SLEEPER_VIBRATION sleeperVibration = sleeperServiceProfile.getSleeperVibration();
        if (sleeperVibration != obSleeperVibration) {
            obSleeperVibration = sleeperVibration;
            updated = true;
        }

        FPSmartModel.TIMER_SETTING sleeperMotionTimer = sleeperServiceProfile.getSleeperMotionTimer();
        if (sleeperMotionTimer != obSleeperMotionTimer) {
            obSleeperMotionTimer = sleeperMotionTimer;
            updated = true;
        }

        SLEEPER_SOFT_POWER sleeperSoftPower = sleeperServiceProfile.getSoftPower();
        if (sleeperSoftPower != obSoftPower) {
            obSoftPower = sleeperSoftPower;
            // Re-arms the automatic power on only when the reported state changes to OFF. A change
            // to ON clears it, so no extra power on is sent to a peripheral that is already on.
            obNeedToSendSoftPowerOn = obSoftPower == SLEEPER_SOFT_POWER.SLEEPER_SOFT_POWER_OFF;
            updated = true;
        }
        return updated;
    }

    /**
     * Determines if the peripheral changed any state, and therefore the app will need to trigger a smart message
     *
     * @param serviceProfile
     */
    @Override
    public void determineSmartMessages(T serviceProfile) {
        // Compares the incoming profile with the ob fields before checkModelUpdated replaces them.
        // Nothing is recorded while the mobile device is not connected, and the map passed on may
        // be empty.
        HashMap<FPUIConstants.ISMART_MESSAGE, Boolean> updateSmartMessageMap = new HashMap<>();

        boolean connected = serviceProfile.getMobileDeviceConnStatus() == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED;

        // Check if the sound mode has changed ***********************************************************
        SOUND_MODE_SLEEPER soundMode = serviceProfile.getSoundMode();
        if (connected && soundMode != obSoundMode) {
            // Expiring sound modes sit above SLEEPER_MODE_SOUND_OFF_EXP_30S (0x8) and normal ones
            // below it. Going from MUSIC (0x1) to MUSIC_EXP_30S (0x9) records MUSIC_EXPIRING as
            // false. Changes within one group, such as MUSIC to SFX_1, and changes to or from 0x8
            // itself record nothing.
            if (soundMode.getValue() > SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF_EXP_30S.getValue()
                    && obSoundMode.getValue() < SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF_EXP_30S.getValue()) {
                // SFX is Expiring
                SMART_CONNECT_MESSAGE expiringMessageType = SMART_CONNECT_MESSAGE.SFX_EXPIRING;
                // SFX_1 and SFX_2 expiring modes both fall through to SFX_EXPIRING.
                if (soundMode == SOUND_MODE_SLEEPER.SLEEPER_MODE_MUSIC_EXP_30S) {
                    // Music is expiring!
                    expiringMessageType = SMART_CONNECT_MESSAGE.MUSIC_EXPIRING;
                } else if (soundMode == SOUND_MODE_SLEEPER.SLEEPER_MODE_WHITE_NOISE_EXP_30S) {
                    // White Noise is Expiring!
                    expiringMessageType = SMART_CONNECT_MESSAGE.WHITE_NOISE_EXPIRING;
                }
                updateSmartMessageMap.put(expiringMessageType, false);
            } else if (soundMode.getValue() < SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF_EXP_30S.getValue()
                    && obSoundMode.getValue() > SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF_EXP_30S.getValue()) {
                // SFX Expiring is off
                SMART_CONNECT_MESSAGE expiringMessageType = SMART_CONNECT_MESSAGE.SFX_EXPIRING;
                // On leaving the expiring group the message type is chosen from the old mode,
                // because the new mode is no longer an expiring variant.
                if (obSoundMode == SOUND_MODE_SLEEPER.SLEEPER_MODE_MUSIC_EXP_30S) {
                    // Music Expiring is off
                    expiringMessageType = SMART_CONNECT_MESSAGE.MUSIC_EXPIRING;
                } else if (obSoundMode == SOUND_MODE_SLEEPER.SLEEPER_MODE_WHITE_NOISE_EXP_30S) {
                    // White noise Expiring is off
                    expiringMessageType = SMART_CONNECT_MESSAGE.WHITE_NOISE_EXPIRING;
                }
                updateSmartMessageMap.put(expiringMessageType, true);
            }
        }

        // Check if the Sleeper Motion has changed ************************************************
        SLEEPER_MOTION sleeperMotion = serviceProfile.getSleeperMotion();
        if (connected && sleeperMotion != obSleeperMotion) {
            // Same rule as sound, with SLEEPER_MOTION_OFF_EXP_30S (0x4) as the divider. FAST (0x1)
            // to FAST_EXP_30S (0x5) records MOBILE_MOTION_EXPIRING as false.
            if (sleeperMotion.getValue() > SLEEPER_MOTION.SLEEPER_MOTION_OFF_EXP_30S.getValue()
                    && obSleeperMotion.getValue() < SLEEPER_MOTION.SLEEPER_MOTION_OFF_EXP_30S.getValue()) {
                // Motion is expiring
                updateSmartMessageMap.put(SMART_CONNECT_MESSAGE.MOBILE_MOTION_EXPIRING, false);
            } else if (sleeperMotion.getValue() < SLEEPER_MOTION.SLEEPER_MOTION_OFF_EXP_30S.getValue()
                    && obSleeperMotion.getValue() > SLEEPER_MOTION.SLEEPER_MOTION_OFF_EXP_30S.getValue()) {
                // Motion expiring is off
                updateSmartMessageMap.put(SMART_CONNECT_MESSAGE.MOBILE_MOTION_EXPIRING, true);
            }
        }

        // Check if the Vibration has changed
        SLEEPER_VIBRATION sleeperVibration = serviceProfile.getSleeperVibration();
        if (connected && sleeperVibration != obSleeperVibration) {
            // Same rule again, with SLEEPER_VIBRATION_OFF_EXPIRING (0x8) as the divider.
            if (sleeperVibration.getValue() > SLEEPER_VIBRATION.SLEEPER_VIBRATION_OFF_EXPIRING.getValue()
                    && obSleeperVibration.getValue() < SLEEPER_VIBRATION.SLEEPER_VIBRATION_OFF_EXPIRING.getValue()) {
                // Vibration is expiring
                updateSmartMessageMap.put(SMART_CONNECT_MESSAGE.VIBRATION_EXPIRING, false);
            } else if (sleeperVibration.getValue() < SLEEPER_VIBRATION.SLEEPER_VIBRATION_OFF_EXPIRING.getValue()
                    && obSleeperVibration.getValue() > SLEEPER_VIBRATION.SLEEPER_VIBRATION_OFF_EXPIRING.getValue()) {
                // Vibration expiring is off
                updateSmartMessageMap.put(SMART_CONNECT_MESSAGE.VIBRATION_EXPIRING, true);
            }
        }

        checkForNotification(updateSmartMessageMap);
    }

    @Override
    public String toString() {
        String toReturn = "";

        // Returns an empty string until all five sleeper fields are set, for example before
        // setDefaults has run.
        if (obSleeperMotionTimer != null
                && obSoundMode != null
                && obSleeperMotion != null
                && obSleeperVibration != null
                && obSoftPower != null) {
            toReturn += String.format("Sleeper :%s%s%s%s%s%s%s", "\n",
                    "Motion Timer: " + obSleeperMotionTimer.toString() + "\n",
                    "Sound Mode: " + obSoundMode.toString() + "\n",
                    "Sleeper Motion: " + obSleeperMotion.toString() + "\n",
                    "Sleeper Vibration: " + obSleeperVibration.toString() + "\n",
                    "Power: " + obSoftPower.toString() + "\n",
                    super.toString());
        }
        return toReturn;
    }

    @Override
    protected boolean sendRequestToPeripheral(byte[] commandBytes) {
        // The flag is cleared before sending and whatever the result of the power on request, so
        // it is sent at most once until checkModelUpdated sees the power go OFF again. It calls
        // super directly, so it does not pass through this check a second time.
        if (obNeedToSendSoftPowerOn && obSoftPower == SLEEPER_SOFT_POWER.SLEEPER_SOFT_POWER_OFF) {
            // Send soft power on command
            obNeedToSendSoftPowerOn = false;
            super.sendRequestToPeripheral(softPowerRequest(SLEEPER_SOFT_POWER.SLEEPER_SOFT_POWER_ON));
        }

        // The caller only gets the result of its own command, not of the power on request.
        return super.sendRequestToPeripheral(commandBytes);
    }

    /**
     * Sends the timer change request to the peripheral
     *
     * @param timerSetting
     * @return true if the command was sent to the client
     */
    public boolean sendMotionTimerRequest(FPSmartModel.TIMER_SETTING timerSetting) {
        return sendRequestToPeripheral(motionTimerRequest(timerSetting));
    }

    /**
     * Motion timer values use the SLEEPER_SOOTHER_TIMER_SETTING encoding, sent under the
     * SLEEPER_MOTION_TIMER_CHANGE code.
     */
    public byte[] motionTimerRequest(FPSmartModel.TIMER_SETTING timerSetting) {
        // Sleeper motion timer is piped through sleeper soother timer
        SLEEPER_SOOTHER_TIMER_SETTING value = SLEEPER_SOOTHER_TIMER_SETTING.getSleeperSootherTimerForTimer(timerSetting);
        return value != null ?
                FPUtilities.prepareData(
                        CLIENT_SLEEPER_CONTROL_CHANGE.SLEEPER_MOTION_TIMER_CHANGE.getValue(),
                        value.getValue())
                : null;
    }

    /**
     * Convert the Timer setting control change for the sleeper-soother to a command byte array
     *
     * @param timerSetting
     * @return
     */
    @Override
    public byte[] soundTimerSettingRequest(FPSmartModel.TIMER_SETTING timerSetting) {
        // Sleeper sound timer is piped through sleeper soother timer
        SLEEPER_SOOTHER_TIMER_SETTING value = SLEEPER_SOOTHER_TIMER_SETTING.getSleeperSootherTimerForTimer(timerSetting);
        // Uses getSoundTimerChangeValue, so a subclass that overrides it changes the control code
        // sent here.
        return value != null ?
                FPUtilities.prepareData(
                        getSoundTimerChangeValue(),
                        value.getValue())
                : null;
    }

    /**
     * Sends a sound mode request to the peripheral
     *
     * @param soundModeSleeper
     * @return true if the command was sent to peripheral
     */
    public boolean sendSoundModeRequest(SOUND_MODE_SLEEPER soundModeSleeper) {
        return sendRequestToPeripheral(soundModeRequest(soundModeSleeper));
    }

    /**
     * Create a sleeper sound mode request
     *
     * @param soundModeSleeper
     * @return
     */
    public byte[] soundModeRequest(SOUND_MODE_SLEEPER soundModeSleeper) {
        return FPUtilities.prepareData(
                CLIENT_SLEEPER_CONTROL_CHANGE.SLEEPER_SOUND_MODE_CHANGE.getValue(),
                soundModeSleeper.getValue());
    }

    /**
     * Send a Sleeper Motion request to the peripheral
     *
     * @param sleeperMotion
     * @return true if message was sent.
     */
    public boolean sendMotionRequest(SLEEPER_MOTION sleeperMotion) {
        return sendRequestToPeripheral(motionRequest(sleeperMotion));
    }

    public byte[] motionRequest(SLEEPER_MOTION sleeperMotion) {
        return FPUtilities.prepareData(
                CLIENT_SLEEPER_CONTROL_CHANGE.SLEEPER_MOTION_CHANGE.getValue(),
                sleeperMotion.getValue());
    }

    /**
     * Send a sleeper vibration frequency request
     *
     * @param sleeperVibration
     * @return true if the command was sent
     */
    public boolean sendVibrationFreqRequest(SLEEPER_VIBRATION sleeperVibration) {
        return sendRequestToPeripheral(vibrationFreqRequest(sleeperVibration));
    }

    public byte[] vibrationFreqRequest(SLEEPER_VIBRATION sleeperVibration) {
        return FPUtilities.prepareData(
                CLIENT_SLEEPER_CONTROL_CHANGE.SLEEPER_VIBRATION_CHANGE.getValue(),
                sleeperVibration.getValue());
    }

    /**
     * Specialized request function to test different Sleeper Volumes over the entire volume range available
     *
     * @param volume
     * @return true if the command was sent out
     */
    public boolean sendSleeperVolumeChangeRequest(FPBLEConstants.VOLUME volume) {
        return sendRequestToPeripheral(sleeperVolumeChangeRequest(volume));
    }

    /**
     * Creates a sleeper volume request, clamped to the range LEVEL_0 to LEVEL_6
     *
     * @param volume
     * @return the command bytes
     */
    public byte[] sleeperVolumeChangeRequest(FPBLEConstants.VOLUME volume) {
        // Clamps out-of-range volumes rather than rejecting them, so a level above LEVEL_6 is sent
        // as LEVEL_6.
        if (volume.getValue() > FPBLEConstants.VOLUME.LEVEL_6.getValue()) {
            volume = FPBLEConstants.VOLUME.LEVEL_6;
        } else if (volume.getValue() < FPBLEConstants.VOLUME.LEVEL_0.getValue()) {
            volume = FPBLEConstants.VOLUME.LEVEL_0;
        }
        return FPUtilities.prepareData(
                CLIENT_SLEEPER_CONTROL_CHANGE.SLEEPER_VOLUME_CHANGE.getValue(),
                volume.getValue());
    }

    public byte[] volumeChangeRequest(FPConnectBaseModel.SOUND_VOLUME newState) {
        // Steps one level from the last known volume rather than from any pending request. Any
        // newState other than VOLUME_PLUS lowers it. At LEVEL_6, plus stays at LEVEL_6.
        int volume = obVolumeLevel.getValue();
        // Volume min/max
        if (newState == FPConnectBaseModel.SOUND_VOLUME.VOLUME_PLUS) {
            volume++;
            if (volume > FPBLEConstants.VOLUME.LEVEL_6.getValue()) {
                volume = FPBLEConstants.VOLUME.LEVEL_6.getValue();
            }
        } else {
            volume--;
            if (volume < FPBLEConstants.VOLUME.LEVEL_0.getValue()) {
                volume = FPBLEConstants.VOLUME.LEVEL_0.getValue();
            }
        }
        // sleeperVolumeChangeRequest clamps again, so this path stays within LEVEL_0 to LEVEL_6.
        return sleeperVolumeChangeRequest(FPBLEConstants.VOLUME.get(volume));
    }

    /**
     * Sends a request to change the sleeper soft power
     *
     * @param softPower
     * @return true if the message is sent.
     */
    public boolean sendSoftPowerRequest(SLEEPER_SOFT_POWER softPower) {
        return sendRequestToPeripheral(softPowerRequest(softPower));
    }

    public byte[] softPowerRequest(SLEEPER_SOFT_POWER softPower) {
        return FPUtilities.prepareData(
                CLIENT_SLEEPER_CONTROL_CHANGE.SLEEPER_SOFT_POWER_CHANGE.getValue(),
                softPower.getValue());
    }

    /**
     * Sends the preset to the Sleeper-Soother as a single control change message
     *
     * @param selectedPreset the model of the preset to send to the peripheral
     */
    @SuppressWarnings("unchecked")
    @Override
    public void sendPresetsForModel(U selectedPreset) {
        // Each byte packs two control change values, one per nibble
        int firstControlChange = (soundModeRequest(selectedPreset.obSoundMode)[1] << 4)
                | (motionRequest(selectedPreset.obSleeperMotion)[1]);

        // Takes index 1 of each request array as that setting's value. Each value must fit in 4
        // bits, or its high bits spill into the neighbouring nibble. If index 1 holds the value,
        // sound mode MUSIC (0x1) with motion SLOW (0x2) packs to 0x12.
        int secondControlChange = (vibrationFreqRequest(selectedPreset.obSleeperVibration)[1] << 4)
                | (sleeperVolumeChangeRequest(selectedPreset.obVolumeLevel)[1]);

        // A null timer setting throws in the enum switch inside getSleeperSootherTimerForTimer
        // before any bytes are built.
        int thirdControlChange = (soundTimerSettingRequest(selectedPreset.obSoundTimerSetting)[1] << 4)
                | (motionTimerRequest(selectedPreset.obSleeperMotionTimer)[1]);

        byte[] byteSleeperControlChanges = new byte[]{
                16, // First byte is the channel code
                (byte) firstControlChange,
                (byte) secondControlChange,
                (byte) thirdControlChange
        };

        // Goes through this class's sendRequestToPeripheral, so a soft power on may be sent ahead
        // of the preset. The result is not returned.
        sendRequestToPeripheral(byteSleeperControlChanges);
    }

    @Override
    public Type getType() {
        return new TypeToken<FPSleeperModel>() {
        }.getType();
    }

    @Override
    public Type getTypeForHashMap() {
        return new TypeToken<HashMap<String, FPSleeperModel>>() {
        }.getType();
    }

    /**
     * Determine if the preset that was send by the user matches the current Sleeper state.
     *
     * @param sentPreset to check if it was used.
     * @return true if the preset was active.
     */
    @Override
    public boolean isPresetActiveForModel(U sentPreset) {
        // Enum fields are compared by identity. Any difference means the preset is not active.
        // Soft power is not part of a preset, so it is not compared.
        if (obSleeperMotionTimer != sentPreset.obSleeperMotionTimer) {
            return false;
        }

        if (obSoundMode != sentPreset.obSoundMode) {
            return false;
        }

        if (obSleeperMotion != sentPreset.obSleeperMotion) {
            return false;
        }

        if (obSleeperVibration != sentPreset.obSleeperVibration) {
            return false;
        }

        // Sleeper preset and peripheral state matches, now to check all the other parts of the model
        return super.isPresetActiveForModel(sentPreset);
    }

    /**
     * Returns a preset that will be set as the active preset
     */
    @Override
    public U getPausedPreset() {
        // Always builds an FPSleeperModel, whatever U is, and leaves soft power at whatever the
        // constructor sets.
        FPSleeperModel pausedPreset = new FPSleeperModel("", "");
        pausedPreset.obSoundMode = SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF;
        pausedPreset.obSleeperMotionTimer = FPSmartModel.TIMER_SETTING.TIMER_VALUE_CONTINUOUS;
        pausedPreset.obSleeperMotion = SLEEPER_MOTION.SLEEPER_MOTION_OFF;
        pausedPreset.obSleeperVibration = SLEEPER_VIBRATION.SLEEPER_VIBRATION_OFF;
        pausedPreset.obVolumeLevel = FPBLEConstants.VOLUME.LEVEL_0;
        pausedPreset.obSoundTimerSetting = FPSmartModel.TIMER_SETTING.TIMER_VALUE_30_MIN;
        return (U) pausedPreset;
    }

    /**
     * Determine if the peripheral has activity that is needs to update the UI relative to a state of actively using the peripheral.
     *
     * @param oldModelStateActive
     */
    @Override
    public void checkActiveFeaturesAfterModelUpdate(boolean oldModelStateActive) {
        // Can only turn the active state on, never off. Only the plain OFF values count as
        // inactive, so expiring variants such as SLEEPER_MODE_SOUND_OFF_EXP_30S still mark the
        // sleeper active.
        boolean stillActive = oldModelStateActive;

        // If the sleeper has sound on, it's active
        if (obSoundMode != SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF) {
            stillActive = true;
        }

        // If the sleeper has motion on, it's active
        if (obSleeperMotion != SLEEPER_MOTION.SLEEPER_MOTION_OFF) {
            stillActive = true;
        }

        // If the sleeper has vibration on, it's active
        if (obSleeperVibration != SLEEPER_VIBRATION.SLEEPER_VIBRATION_OFF) {
            stillActive = true;
        }

        super.checkActiveFeaturesAfterModelUpdate(stillActive);
    }

    /**
     * Return the Sleeper postfix
     *
     * @return
     */
    @Override
    protected int getBleUuidPostfix() {
        // Only SLEEPER gets 0x51. Every other peripheral type built through the four-argument
        // constructor gets 0x53.
        return obPeripheralType == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SLEEPER ? 0x51 : 0x53;
    }

    /**
     * Constants that represent all possible control change states from the mobile device to the peripheral
     */
    public enum CLIENT_SLEEPER_CONTROL_CHANGE {
        /**
         * These values are the control codes passed as the first argument to
         * FPUtilities.prepareData.
         */
        SLEEPER_MOTION_CHANGE(0x0), // Fast, Slow, Off Motions to the Fast speed or the Slow speed
        SLEEPER_SOUND_MODE_CHANGE(0x1), // SFX*, Music, White Noise, Sound Off
        SLEEPER_VOLUME_CHANGE(0x2),
        SLEEPER_VIBRATION_CHANGE(0x3),
        SLEEPER_MOTION_TIMER_CHANGE(0x4),
        SLEEPER_SOUND_TIMER_CHANGE(0x5),
        SLEEPER_FIRMWARE_UPDATE_CHANGE(0x6),
        SLEEPER_SOFT_POWER_CHANGE(0x7),
        SLEEPER_PROJECTOR_CHANGE(0x8),
        SLEEPER_PROJECTOR_TIMER_CHANGE(0x9);

        /**
         * Keyed by each constant's wire value. SparseArray.get returns null for a key that is not
         * present, so get returns null for unknown codes.
         */
        private static final SparseArray<CLIENT_SLEEPER_CONTROL_CHANGE> obLookup = new SparseArray<>(CLIENT_SLEEPER_CONTROL_CHANGE.values().length);
        private int obClientSleeperControlChange;

        static {
            for (CLIENT_SLEEPER_CONTROL_CHANGE state : CLIENT_SLEEPER_CONTROL_CHANGE.values()) {
                // Values are declared in ascending order, which is the order SparseArray.append
                // expects for its fast path.
                obLookup.append(state.getValue(), state);
            }
        }

        CLIENT_SLEEPER_CONTROL_CHANGE(int state) {
            obClientSleeperControlChange = state;
        }

        public static CLIENT_SLEEPER_CONTROL_CHANGE get(int value) {
            return obLookup.get(value);
        }

        public final int getValue() {
            return obClientSleeperControlChange;
        }
    }

    /**
     * Constants that represent all possible sound modes
     */
    public enum SOUND_MODE_SLEEPER {
        SLEEPER_MODE_SOUND_OFF(0x0),
        SLEEPER_MODE_MUSIC(0x1),
        SLEEPER_MODE_SFX_1(0x2),
        SLEEPER_MODE_SFX_2(0x3),
        SLEEPER_MODE_WHITE_NOISE(0x4),
        /**
         * Each expiring variant is its base mode with 0x8 added. MUSIC 0x1 becomes 0x9, and
         * WHITE_NOISE 0x4 becomes 0xC.
         */
        SLEEPER_MODE_SOUND_OFF_EXP_30S(0x8),
        SLEEPER_MODE_MUSIC_EXP_30S(0x9),
        SLEEPER_MODE_SFX_1_EXP_30S(0xA),
        SLEEPER_MODE_SFX_2_EXP_30S(0xB),
        SLEEPER_MODE_WHITE_NOISE_EXP_30S(0xC);

        private static final SparseArray<SOUND_MODE_SLEEPER> obLookup = new SparseArray<>(SOUND_MODE_SLEEPER.values().length);
        private int obSoundModeSleeper;

        static {
            for (SOUND_MODE_SLEEPER state : SOUND_MODE_SLEEPER.values()) {
                obLookup.append(state.getValue(), state);
            }
        }

        SOUND_MODE_SLEEPER(int state) {
            obSoundModeSleeper = state;
        }

        public static SOUND_MODE_SLEEPER get(int value) {
            return obLookup.get(value);
        }

        public final int getValue() {
            return obSoundModeSleeper;
        }
    }

    /**
     * Constants that represent all possible sleeper motion states
     */
    public enum SLEEPER_MOTION {
        SLEEPER_MOTION_OFF(0x0),
        SLEEPER_MOTION_FAST(0x1),
        SLEEPER_MOTION_SLOW(0x2),
        /**
         * Here the expiring flag is 0x4. SLOW 0x2 becomes 0x6.
         */
        SLEEPER_MOTION_OFF_EXP_30S(0x4),
        SLEEPER_MOTION_FAST_EXP_30S(0x5),
        SLEEPER_MOTION_SLOW_EXP_30S(0x6);

        private static final SparseArray<SLEEPER_MOTION> obLookup = new SparseArray<>(SLEEPER_MOTION.values().length);
        private int obSleeperMotion;

        static {
            for (SLEEPER_MOTION state : SLEEPER_MOTION.values()) {
                obLookup.append(state.getValue(), state);
            }
        }

        SLEEPER_MOTION(int state) {
            obSleeperMotion = state;
        }

        public static SLEEPER_MOTION get(int value) {
            SLEEPER_MOTION sleeperMotion = obLookup.get(value);
            // Unlike most lookups here, an unknown code maps to SLEEPER_MOTION_OFF instead of
            // null.
            return sleeperMotion == null ? SLEEPER_MOTION_OFF : sleeperMotion;
        }

        public final int getValue() {
            return obSleeperMotion;
        }
    }

    /**
     * Constants that represent all possible sleeper vibration states
     */
    public enum SLEEPER_VIBRATION {
        SLEEPER_VIBRATION_OFF(0x0),
        SLEEPER_VIBRATION_LOW(0x1),
        SLEEPER_VIBRATION_HIGH(0x2),
        SLEEPER_VIBRATION_LOW_PULSE(0x3),
        SLEEPER_VIBRATION_HIGH_PULSE(0x4),
        /**
         * The expiring flag is 0x8, as with sound modes. HIGH_PULSE 0x4 becomes 0xC.
         */
        SLEEPER_VIBRATION_OFF_EXPIRING(0x8),
        SLEEPER_VIBRATION_LOW_EXPIRING(0x9),
        SLEEPER_VIBRATION_HIGH_EXPIRING(0xA),
        SLEEPER_VIBRATION_LOW_PULSE_EXPIRING(0xB),
        SLEEPER_VIBRATION_HIGH_PULSE_EXPIRING(0xC);

        private static final SparseArray<SLEEPER_VIBRATION> obLookup = new SparseArray<>(SLEEPER_VIBRATION.values().length);
        private int obSleeperVibration;

        static {
            for (SLEEPER_VIBRATION state : SLEEPER_VIBRATION.values()) {
                obLookup.append(state.getValue(), state);
            }
        }

        SLEEPER_VIBRATION(int state) {
            obSleeperVibration = state;
        }

        public static SLEEPER_VIBRATION get(int value) {
            return obLookup.get(value);
        }

        public final int getValue() {
            return obSleeperVibration;
        }
    }

    /**
     * Constants that represent all possible sleeper soft power states
     */
    public enum SLEEPER_SOFT_POWER {
        SLEEPER_SOFT_POWER_OFF(0x0),
        SLEEPER_SOFT_POWER_ON(0x1);

        private static final SparseArray<SLEEPER_SOFT_POWER> obLookup = new SparseArray<>(SLEEPER_SOFT_POWER.values().length);
        private int obSleeperSoftPower;

        static {
            for (SLEEPER_SOFT_POWER state : SLEEPER_SOFT_POWER.values()) {
                obLookup.append(state.getValue(), state);
            }
        }

        SLEEPER_SOFT_POWER(int state) {
            obSleeperSoftPower = state;
        }

        public static SLEEPER_SOFT_POWER get(int value) {
            return obLookup.get(value);
        }

        public final int getValue() {
            return obSleeperSoftPower;
        }
    }

    /**
     * Constants that represent the power state of the projector
     */
    public enum SLEEPER_PROJECTOR {
        SLEEPER_PROJECTOR_OFF(0x0),
        SLEEPER_PROJECTOR_ON(0x1),
        /**
         * The expiring variants add 0x2 to OFF (0x0) and ON (0x1).
         */
        SLEEPER_PROJECTOR_OFF_EXPIRING(0x2),
        SLEEPER_PROJECTOR_ON_EXPIRING(0x3);

        private static final SparseArray<SLEEPER_PROJECTOR> obLookup = new SparseArray<>(SLEEPER_PROJECTOR.values().length);
        private int obSleeperProjector;

        static {
            for (SLEEPER_PROJECTOR state : SLEEPER_PROJECTOR.values()) {
                obLookup.append(state.getValue(), state);
            }
        }

        SLEEPER_PROJECTOR(int state) {
            obSleeperProjector = state;
        }

        public static SLEEPER_PROJECTOR get(int value) {
            return obLookup.get(value);
        }

        public final int getValue() {
            return obSleeperProjector;
        }
    }

    /**
     * Constants that represent all different timer settings for the sleeper soother.
     */
    public enum SLEEPER_SOOTHER_TIMER_SETTING {
        /**
         * Wire values are not contiguous. Lookups that miss fall back to 30 minutes in get and in
         * both conversion methods.
         */
        SLEEPER_TIMER_SETTING_VALUE_30_MIN(0x5),
        SLEEPER_TIMER_SETTING_VALUE_60_MIN(0xA),
        SLEEPER_TIMER_SETTING_VALUE_120_MIN(0xB),
        SLEEPER_TIMER_SETTING_VALUE_240_MIN(0xC),
        SLEEPER_TIMER_SETTING_VALUE_360_MIN(0xD),
        SLEEPER_TIMER_SETTING_VALUE_CONTINUOUS(0xF);

        private static final SparseArray<SLEEPER_SOOTHER_TIMER_SETTING> obLookup = new SparseArray<>(SLEEPER_SOOTHER_TIMER_SETTING.values().length);
        private int obTimerSetting;

        static {
            for (SLEEPER_SOOTHER_TIMER_SETTING state : SLEEPER_SOOTHER_TIMER_SETTING.values()) {
                obLookup.append(state.getValue(), state);
            }
        }

        SLEEPER_SOOTHER_TIMER_SETTING(int state) {
            obTimerSetting = state;
        }

        public static SLEEPER_SOOTHER_TIMER_SETTING get(int value) {
            SLEEPER_SOOTHER_TIMER_SETTING timerSetting = obLookup.get(value);
            // An unknown code maps to the 30 minute setting instead of null.
            return timerSetting == null ? SLEEPER_TIMER_SETTING_VALUE_30_MIN : timerSetting;
        }

        public final int getValue() {
            return obTimerSetting;
        }

        public static SLEEPER_SOOTHER_TIMER_SETTING getSleeperSootherTimerForTimer(FPSmartModel.TIMER_SETTING timerSetting) {
            SLEEPER_SOOTHER_TIMER_SETTING sleeperSooterTimer;
            // Switching on a null enum throws NullPointerException. Any TIMER_SETTING without its
            // own case, including TIMER_VALUE_10_MIN, becomes 30 minutes.
            switch (timerSetting) {
                case TIMER_VALUE_60_MIN:
                    sleeperSooterTimer = SLEEPER_TIMER_SETTING_VALUE_60_MIN;
                    break;
                case TIMER_VALUE_120_MIN:
                    sleeperSooterTimer = SLEEPER_TIMER_SETTING_VALUE_120_MIN;
                    break;
                case TIMER_VALUE_240_MIN:
                    sleeperSooterTimer = SLEEPER_TIMER_SETTING_VALUE_240_MIN;
                    break;
                case TIMER_VALUE_360_MIN:
                    sleeperSooterTimer = SLEEPER_TIMER_SETTING_VALUE_360_MIN;
                    break;
                case TIMER_VALUE_CONTINUOUS:
                    sleeperSooterTimer = SLEEPER_TIMER_SETTING_VALUE_CONTINUOUS;
                    break;
                case TIMER_VALUE_30_MIN:
                default:
                    sleeperSooterTimer = SLEEPER_TIMER_SETTING_VALUE_30_MIN;
            }
            return sleeperSooterTimer;
        }

        /**
         * Not a full inverse. Settings that getSleeperSootherTimerForTimer folds into 30 minutes
         * come back as TIMER_VALUE_30_MIN.
         */
        public static FPSmartModel.TIMER_SETTING getTimerForSleeperSootherTimer(SLEEPER_SOOTHER_TIMER_SETTING sleeperSooterTimer) {
            FPSmartModel.TIMER_SETTING timerSetting;
            switch (sleeperSooterTimer) {
                case SLEEPER_TIMER_SETTING_VALUE_60_MIN:
                    timerSetting = FPSmartModel.TIMER_SETTING.TIMER_VALUE_60_MIN;
                    break;
                case SLEEPER_TIMER_SETTING_VALUE_120_MIN:
                    timerSetting = FPSmartModel.TIMER_SETTING.TIMER_VALUE_120_MIN;
                    break;
                case SLEEPER_TIMER_SETTING_VALUE_240_MIN:
                    timerSetting = FPSmartModel.TIMER_SETTING.TIMER_VALUE_240_MIN;
                    break;
                case SLEEPER_TIMER_SETTING_VALUE_360_MIN:
                    timerSetting = FPSmartModel.TIMER_SETTING.TIMER_VALUE_360_MIN;
                    break;
                case SLEEPER_TIMER_SETTING_VALUE_CONTINUOUS:
                    timerSetting = FPSmartModel.TIMER_SETTING.TIMER_VALUE_CONTINUOUS;
                    break;
                case SLEEPER_TIMER_SETTING_VALUE_30_MIN:
                default:
                    timerSetting = FPSmartModel.TIMER_SETTING.TIMER_VALUE_30_MIN;
            }
            return timerSetting;
        }
    }

    /**
     * Constants that represent all different timer settings for the sleeper projector.
     */
    public enum SLEEPER_PROJECTOR_TIMER_SETTING {
        SLEEPER_PROJECTOR_TIMER_SETTING_VALUE_5_MIN(0x0),
        SLEEPER_PROJECTOR_TIMER_SETTING_VALUE_10_MIN(0x1),
        SLEEPER_PROJECTOR_TIMER_SETTING_VALUE_20_MIN(0x3),
        SLEEPER_PROJECTOR_TIMER_SETTING_VALUE_30_MIN(0x5),
        SLEEPER_PROJECTOR_TIMER_SETTING_VALUE_40_MIN(0x7);

        private static final SparseArray<SLEEPER_PROJECTOR_TIMER_SETTING> obLookup = new SparseArray<>(SLEEPER_PROJECTOR_TIMER_SETTING.values().length);
        private int obTimerSetting;

        static {
            for (SLEEPER_PROJECTOR_TIMER_SETTING state : SLEEPER_PROJECTOR_TIMER_SETTING.values()) {
                obLookup.append(state.getValue(), state);
            }
        }

        SLEEPER_PROJECTOR_TIMER_SETTING(int state) {
            obTimerSetting = state;
        }

        public static SLEEPER_PROJECTOR_TIMER_SETTING get(int value) {
            SLEEPER_PROJECTOR_TIMER_SETTING sleeperProjectorTimerSetting = obLookup.get(value);
            // An unknown code maps to the 5 minute setting instead of null.
            return sleeperProjectorTimerSetting == null ? SLEEPER_PROJECTOR_TIMER_SETTING_VALUE_5_MIN : sleeperProjectorTimerSetting;
        }

        public final int getValue() {
            return obTimerSetting;
        }

        public static SLEEPER_PROJECTOR_TIMER_SETTING getSleeperProjectorTimerForTimer(FPSmartModel.TIMER_SETTING timerSetting) {
            // A null timer setting returns the 5 minute setting.
            SLEEPER_PROJECTOR_TIMER_SETTING sleeperProjectorTimer = SLEEPER_PROJECTOR_TIMER_SETTING_VALUE_5_MIN;
            if (timerSetting != null) {
                // Timer settings are matched by their position in TIMER_SETTING
                switch (timerSetting.ordinal()) {
                    // Matches on the declaration position in TIMER_SETTING, not on the constant.
                    // Reordering or inserting constants there changes what is sent. Positions 1,
                    // 3, 5 and 7 match the wire values 0x1, 0x3, 0x5 and 0x7, and every other
                    // position gives 5 minutes.
                    case 1:
                        sleeperProjectorTimer = SLEEPER_PROJECTOR_TIMER_SETTING_VALUE_10_MIN;
                        break;
                    case 3:
                        sleeperProjectorTimer = SLEEPER_PROJECTOR_TIMER_SETTING_VALUE_20_MIN;
                        break;
                    case 5:
                        sleeperProjectorTimer = SLEEPER_PROJECTOR_TIMER_SETTING_VALUE_30_MIN;
                        break;
                    case 7:
                        sleeperProjectorTimer = SLEEPER_PROJECTOR_TIMER_SETTING_VALUE_40_MIN;
                        break;
                    case 0:
                    default:
                        sleeperProjectorTimer = SLEEPER_PROJECTOR_TIMER_SETTING_VALUE_5_MIN;
                }
            }
            return sleeperProjectorTimer;
        }

        public static FPSmartModel.TIMER_SETTING getTimerForSleeperProjectorTimer(SLEEPER_PROJECTOR_TIMER_SETTING sleeperProjectorTimer) {
            // A null argument returns TIMER_VALUE_20_MIN, while a null in the opposite conversion
            // returns the 5 minute setting.
            FPSmartModel.TIMER_SETTING timerSetting = FPSmartModel.TIMER_SETTING.TIMER_VALUE_20_MIN;
            if (sleeperProjectorTimer != null) {
                switch (sleeperProjectorTimer) {
                    case SLEEPER_PROJECTOR_TIMER_SETTING_VALUE_5_MIN:
                        timerSetting = FPSmartModel.TIMER_SETTING.TIMER_VALUE_5_MIN;
                        break;
                    case SLEEPER_PROJECTOR_TIMER_SETTING_VALUE_10_MIN:
                        timerSetting = FPSmartModel.TIMER_SETTING.TIMER_VALUE_10_MIN;
                        break;
                    case SLEEPER_PROJECTOR_TIMER_SETTING_VALUE_20_MIN:
                        timerSetting = FPSmartModel.TIMER_SETTING.TIMER_VALUE_20_MIN;
                        break;
                    case SLEEPER_PROJECTOR_TIMER_SETTING_VALUE_30_MIN:
                        timerSetting = FPSmartModel.TIMER_SETTING.TIMER_VALUE_30_MIN;
                        break;
                    case SLEEPER_PROJECTOR_TIMER_SETTING_VALUE_40_MIN:
                        timerSetting = FPSmartModel.TIMER_SETTING.TIMER_VALUE_40_MIN;
                        break;
                    default:
                        break;
                }
            }
            return timerSetting;
        }
    }
}
