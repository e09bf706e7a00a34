package com.brivono.api.models;

import android.util.Log;
import android.util.SparseArray;

import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.models.FPModel;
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
 * Class
 * FPSwingModel represents the data associated with the Swing accessory.
 * We encapsulate the accessory state, sound mode and swing speed within this class.
 */
public class FPSwingModel
        extends FPMotorizedModel<FPSwingServiceProfile, FPSwingModel> {

    private static final String TAG = FPSwingModel.class.getSimpleName();

    @Expose
    private SWING_SPEED obSwingSpeed;
    @Expose
    private SOUND_MODE_SWING obSoundMode;

    /**
     * Clears the expiring bit of a speed value, so SWING_SPEED_3_EXP_30S (0x0B) is sent as 0x03.
     */
    public static byte SPEED_EXPIRING_VALUE_MASK = 0x07;

    /**
     * Enum
     * CLIENT_SWING_CONTROL_CHANGE
     * <p>
     * Lists the setting changes the client can request to the peripheral
     */
    public enum CLIENT_SWING_CONTROL_CHANGE {
        /**
         * Each value is the command type that FPUtilities.prepareData receives as its first
         * argument, ahead of the setting.
         */
        SWING_SPEED_CONTROL_CHANGE(0),
        SWING_SOUND_MODE_CHANGE(1),
        SWING_SOUND_VOLUME_CHANGE(2),
        SWING_MOBILE_STATE_CHANGE(3),
        SWING_TIMER_SETTING_CHANGE(4),
        SWING_SPEED_ABSOLUTE_CHANGE(5),
        SWING_SOUND_ABSOLUTE_CHANGE(6);

        private static final SparseArray<CLIENT_SWING_CONTROL_CHANGE> obLookup = new SparseArray<>(CLIENT_SWING_CONTROL_CHANGE.values().length);

        static {
            // Constants are declared in ascending value order, so each append adds its key at the
            // end of the SparseArray instead of searching for its slot.
            for (CLIENT_SWING_CONTROL_CHANGE opc : CLIENT_SWING_CONTROL_CHANGE.values()) {
                obLookup.append(opc.getValue(), opc);
            }
        }

        private int obSwingControlChange;

        CLIENT_SWING_CONTROL_CHANGE(int value) {
            this.obSwingControlChange = value;
        }

        /**
         * Function
         * get
         * <p>
         * Retrieves the CLIENT_SWING_CONTROL_CHANGE object for the associated int value
         */
        public static CLIENT_SWING_CONTROL_CHANGE get(int value) {
            // Returns null for a number with no matching constant.
            return obLookup.get(value);
        }

        /**
         * Function
         * getValue
         * <p>
         * Retrieves the enum value for the CLIENT_SWING_CONTROL_CHANGE enum
         */
        public int getValue() {
            return this.obSwingControlChange;
        }
    }

    /**
     * Enum
     * SOUND_MODE_SWING
     * <p>
     * Lists the sound options available for the Swing
     */
    public enum SOUND_MODE_SWING {
        /**
         * Plain modes run 0 to 3. Each expiring variant is its plain mode plus 0x04, so
         * MODE_MUSIC_1 (0x01) becomes MODE_MUSIC_1_EXP_30S (0x05).
         */
        MODE_NO_SOUND(0x00),
        MODE_MUSIC_1(0x01),
        MODE_MUSIC_2(0x02),
        MODE_SFX(0x03),

        //Expiring variants, used to determine mobile notifications
        MODE_NO_SOUND_EXP_30S(0x04),
        MODE_MUSIC_1_EXP_30S(0x05),
        MODE_MUSIC_2_EXP_30S(0x06),
        MODE_SFX_EXP_30S(0x07);

        private static final SparseArray<SOUND_MODE_SWING> obLookup = new SparseArray<>(SOUND_MODE_SWING.values().length);
        static {
            for (SOUND_MODE_SWING opc : SOUND_MODE_SWING.values()) {
                obLookup.append(opc.getValue(), opc);
            }
        }
        private int obSoundModeSwing;
        SOUND_MODE_SWING(int value) {
            this.obSoundModeSwing = value;
        }

        /**
         * Function
         * get
         * <p>
         * Retrieves the SOUND_MODE_SWING object for the associated int value
         */
        public static SOUND_MODE_SWING get(int value) {
            // Returns null for any value outside 0 to 7.
            return obLookup.get(value);
        }

        /**
         * Function
         * getValue
         * <p>
         * Retrieves the enum value for the SOUND_MODE_SWING enum
         */
        public int getValue() {
            return this.obSoundModeSwing;
        }
    }

    /**
     * Enum
     * SWING_SPEED
     * <p>
     * Lists the various speeds a Swing can be set to
     */
    public enum SWING_SPEED {
        /**
         * Plain speeds run 0 to 6. Each expiring variant adds 0x08, so SWING_SPEED_2 (0x02)
         * becomes SWING_SPEED_2_EXP_30S (0x0A). Value 7 has no constant.
         */
        SWING_SPEED_0(0x00),
        SWING_SPEED_1(0x01),
        SWING_SPEED_2(0x02),
        SWING_SPEED_3(0x03),
        SWING_SPEED_4(0x04),
        SWING_SPEED_5(0x05),
        SWING_SPEED_6(0x06),

        //Expiring variants, used to determine mobile notifications
        SWING_SPEED_0_EXP_30S(0x08),
        SWING_SPEED_1_EXP_30S(0x09),
        SWING_SPEED_2_EXP_30S(0x0A),
        SWING_SPEED_3_EXP_30S(0x0B),
        SWING_SPEED_4_EXP_30S(0x0C),
        SWING_SPEED_5_EXP_30S(0x0D),
        SWING_SPEED_6_EXP_30S(0x0E),

        //Swing test mode; the service profile reports it as speed 0
        SWING_TEST_MODE(0xFF);

        /**
         * Keys stay ascending through 0xFF for test mode, so append never has to search.
         */
        private static final SparseArray<SWING_SPEED> obLookup = new SparseArray<>(SWING_SPEED.values().length);
        static {
            for (SWING_SPEED opc : SWING_SPEED.values()) {
                obLookup.append(opc.getValue(), opc);
            }
        }
        private int obSwingSpeed;
        SWING_SPEED(int value) {
            this.obSwingSpeed = value;
        }

        /**
         * Function
         * get
         * <p>
         * Retrieves the SWING_SPEED object for the associated int value
         */
        public static SWING_SPEED get(int value) {
            // Returns null for the gap value 7 and for any value above 0x0E other than 0xFF.
            return obLookup.get(value);
        }

        /**
         * Function
         * getValue
         * <p>
         * Retrieves the value for the SWING_SPEED enum
         */
        public int getValue() {
            return this.obSwingSpeed;
        }
    }

    /**
     * Enum
     * SWING_SPEED_CONTROL
     * <p>
     * Lists the ways that the Swing speed can be controlled from the mobile app
     */
    public enum SWING_SPEED_CONTROL {
        /**
         * Used either as a step direction or sent as-is under SWING_SPEED_CONTROL_CHANGE.
         */
        SWING_SPEED_PLUS(0),
        SWING_SPEED_MINUS(1);

        private static final SparseArray<SWING_SPEED_CONTROL> obLookup = new SparseArray<>(SWING_SPEED_CONTROL.values().length);
        static {
            for (SWING_SPEED_CONTROL opc : SWING_SPEED_CONTROL.values()) {
                obLookup.append(opc.getValue(), opc);
            }
        }
        private int obSwingSpeedControl;
        SWING_SPEED_CONTROL(int value) {
            this.obSwingSpeedControl = value;
        }

        /**
         * Function
         * get
         * <p>
         * Retrieves the SWING_SPEED_CONTROL object for the associated int value
         */
        public static SWING_SPEED_CONTROL get(int value) {
            return obLookup.get(value);
        }

        public int getValue() {
            return this.obSwingSpeedControl;
        }
    }

    /**
     * Constructor
     * FPSwingModel
     * <p>
     * Creates the model with a pairing status of PAIRING_REQUESTED.
     *
     * @param name The name associated with the model
     */
    public FPSwingModel(String address, String name, FPBLEConstants.CONNECT_PERIPHERAL_TYPE deviceType) {
        this(address, name, FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_REQUESTED.getValue(), deviceType);
    }

    /**
     * Constructor
     * FPSwingModel
     * <p>
     * Creates the model with the given pairing status.
     *
     * @param name The name associated with the model
     */
    public FPSwingModel(String address, String name, int pairingStatus, FPBLEConstants.CONNECT_PERIPHERAL_TYPE deviceType) {
        super(address, name, pairingStatus, deviceType);
    }

    /**
     * Constructor
     * FPSwingModel
     * <p>
     * Allows for the creation of the model via a JSON payload.
     */
    public FPSwingModel(JSONObject encodedJson) throws JSONException {
        super(encodedJson);
    }

    @Override
    public void setDefaults() {
        super.setDefaults();
        //We will assume that the 'swing speed' and 'sound mode' will be set to 0 and none respectively by default.
        this.obSwingSpeed = SWING_SPEED.SWING_SPEED_0;
        this.obSoundMode = SOUND_MODE_SWING.MODE_NO_SOUND;
    }

    /**
     * Getter
     * <p>
     * Function
     * getSwingSpeed
     * <p>
     * Retrieves the SWING_SPEED enum that represents the current Swing speed
     *
     * @see SWING_SPEED
     */
    public SWING_SPEED getSwingSpeed() {
        return this.obSwingSpeed;
    }

    /**
     * Getter
     * <p>
     * Function
     * getSoundMode
     * <p>
     * Retrieves the current SOUND_MODE_SWING
     */
    public SOUND_MODE_SWING getSoundMode() {
        return this.obSoundMode;
    }

    @Override
    public int getLatestFirmwareVersion() {
        // The cast assumes obPeripheralType holds a CONNECT_PERIPHERAL_TYPE. SWING_BABY expects
        // version 1 and every other type expects version 19.
        switch ((FPBLEConstants.CONNECT_PERIPHERAL_TYPE) this.obPeripheralType) {
            case SWING_BABY:
                return 1;
            default:
                return 19;
        }
    }

    @Override
    public String getFirmwareFileName() {
        switch ((FPBLEConstants.CONNECT_PERIPHERAL_TYPE) this.obPeripheralType) {
            case SWING_BABY:
                // %02d takes the firmware version zero-padded to two digits and %c takes one
                // character. Version 1 with 'A' gives fp_ble_fpdkd85_v01_imgA_bin.bin.
                return "fp_ble_fpdkd85_v%02d_img%c_bin.bin";
            default:
                return "fp_ble_fpcbv76_v%02d_img%c_bin.bin";
        }
    }

    @Override
    public boolean isMuted() {
        // True only when a mode other than the two no-sound variants is selected and the base
        // class also reports muted. With no sound selected this is always false.
        return !(this.obSoundMode == SOUND_MODE_SWING.MODE_NO_SOUND
                || this.obSoundMode == SOUND_MODE_SWING.MODE_NO_SOUND_EXP_30S)
                && super.isMuted();
    }

    @Override
    protected float getBatteryOffset() {
        return 97.0f;
    }

    @Override
    protected float getBatterySlope() {
        return 1.071f;
    }

    /**
     * Function
     * sendSwingSpeedStateRequest
     * <p>
     * Sends a request to the peripheral that moves the Swing speed one step up or down.
     *
     * @see FPSwingModel#getSwingSpeedStateRequest(SWING_SPEED_CONTROL, boolean)
     */
    public boolean sendSwingSpeedStateRequest(SWING_SPEED_CONTROL swingSpeedControl) {
        // Passing false makes the request carry the target speed rather than the plus/minus code.
        byte[] request = getSwingSpeedStateRequest(swingSpeedControl, false);
        return sendRequestToPeripheral(request);
    }

    /**
     * Function
     * getSwingSpeedStateRequest
     * <p>
     * Provides the byte array that can be used within a GATT action to change the Swing speed.
     * When absoluteValue is true, the speed control itself is sent; otherwise the speed one step
     * above or below the current one is sent as an absolute value.
     */
    public byte[] getSwingSpeedStateRequest(SWING_SPEED_CONTROL swingSpeedControl, boolean absoluteValue) {
        byte payload[];
        // When true, the payload is the plus/minus code (0 or 1) under SWING_SPEED_CONTROL_CHANGE.
        // Otherwise the computed speed goes out under SWING_SPEED_ABSOLUTE_CHANGE.
        if (absoluteValue) {
            payload = FPUtilities.prepareData(CLIENT_SWING_CONTROL_CHANGE.SWING_SPEED_CONTROL_CHANGE.getValue(),
                    swingSpeedControl.getValue());

        } else {
            SWING_SPEED swingSpeed = getSwingSpeed();

            //Step the speed up or down; keep the current speed if there is no such step
            int potentialSwingSpeed = swingSpeed.getValue();
            // Steps work on raw values. SWING_SPEED_6 plus gives 7, which has no constant, so 6 is
            // kept. SWING_SPEED_0 minus gives -1 and stays at 0. SWING_SPEED_0_EXP_30S minus gives
            // 7 and stays at 0x08. SWING_SPEED_3_EXP_30S plus gives 0x0C.
            if (swingSpeedControl == SWING_SPEED_CONTROL.SWING_SPEED_PLUS) {
                ++potentialSwingSpeed;
                SWING_SPEED newSwingSpeed = SWING_SPEED.get(potentialSwingSpeed);
                swingSpeed = (newSwingSpeed != null) ? newSwingSpeed : swingSpeed;
            } else {
                --potentialSwingSpeed;
                SWING_SPEED newSwingSpeed = SWING_SPEED.get(potentialSwingSpeed);
                swingSpeed = (newSwingSpeed != null) ? newSwingSpeed : swingSpeed;
            }

            // The mask drops the expiring bit, so 0x0C is sent as 4 and 0x08 is sent as 0.
            payload = FPUtilities.prepareData(CLIENT_SWING_CONTROL_CHANGE.SWING_SPEED_ABSOLUTE_CHANGE.getValue(),
                    swingSpeed.getValue() & SPEED_EXPIRING_VALUE_MASK);
        }

        return payload;
    }

    /**
     * Function
     * sendMusicRequest
     * <p>
     * Sends a request to the peripheral that changes the sound mode.
     *
     * @see FPSwingModel#getMusicRequest(SOUND_MODE_SWING)
     */
    public boolean sendMusicRequest(SOUND_MODE_SWING soundMode) {
        byte[] request = getMusicRequest(soundMode);
        return sendRequestToPeripheral(request);
    }

    /**
     * Function
     * getMusicRequest
     * <p>
     * Provides the byte array that can be used within a GATT action
     * to update the sound mode.
     */
    public byte[] getMusicRequest(SOUND_MODE_SWING soundMode) {
        // The mode value is sent unmasked, so an expiring mode goes out with its 0x04 bit set.
        return FPUtilities.prepareData(CLIENT_SWING_CONTROL_CHANGE.SWING_SOUND_MODE_CHANGE.getValue(), soundMode.getValue());
    }

    /**
     * Function
     * getSwingTimerSettingRequest
     * <p>
     * Combines the given timer setting with the current sound timer setting.
     * This method provides you with the byte array that can be used within a GATT action
     * to update the timer settings state.
     */
    public byte[] getSwingTimerSettingRequest(FPModel.TIMER_SETTING timerSetting) {
        // The sound timer goes in the upper nibble and the given setting in the lower one, so 1 and 2 give 0x12.
        int newTimerSetting = (getSoundTimerSetting().getValue() << 4) | timerSetting.getValue();
        return FPUtilities.prepareData(CLIENT_SWING_CONTROL_CHANGE.SWING_TIMER_SETTING_CHANGE.getValue(), newTimerSetting);
    }

    /**
     * Function
     * sendMobileStateRequest
     * <p>
     * Sends a request to the peripheral that changes the accessory state.
     *
     * @see FPSwingModel#getMovementRequest(FPConnectBaseModel.ACCESSORY_STATE)
     */
    public boolean sendMobileStateRequest(FPConnectBaseModel.ACCESSORY_STATE accessoryState) {
        byte[] mobileState = getMovementRequest(accessoryState);
        return sendRequestToPeripheral(mobileState);
    }

    /**
     * Function
     * getMovementRequest
     * <p>
     * Provides the byte array that can be used
     * within a GATT action to update the accessory state.
     */
    @SuppressWarnings("SameParameterValue")
    public byte[] getMovementRequest(FPConnectBaseModel.ACCESSORY_STATE accessoryState) {
        byte payload[];

        payload = FPUtilities.prepareData(CLIENT_SWING_CONTROL_CHANGE.SWING_MOBILE_STATE_CHANGE.getValue(), accessoryState.getValue());

        return payload;
    }

    @Override
    public byte[] getMovementTimerRequest(FPModel.TIMER_SETTING movementTimer) {
        // The sound timer goes in the upper nibble and the movement timer in the lower one, so
        // sound 2 and movement 3 give 0x23. Each value must fit in four bits. With no sound timer
        // the whole byte is 0 and the movement timer is not sent.
        byte soundTimerSetting = (this.obSoundTimerSetting != null)
                ? (byte) ((this.obSoundTimerSetting.getValue() << 4) | movementTimer.getValue())
                : (byte) 0;

        return FPUtilities.prepareData(CLIENT_SWING_CONTROL_CHANGE.SWING_TIMER_SETTING_CHANGE.getValue(), soundTimerSetting);
    }

    @Override
    public byte[] soundTimerSettingRequest(FPModel.TIMER_SETTING soundTimer) {
        // This uses the same layout with the new sound timer high and the current movement timer
        // low. With no movement timer set the whole byte is 0.
        byte movementTimerSetting = (getMovementTimerSetting() != null)
                ? (byte) ((soundTimer.getValue() << 4) | (getMovementTimerSetting().getValue()))
                : (byte) 0;

        return FPUtilities.prepareData(CLIENT_SWING_CONTROL_CHANGE.SWING_TIMER_SETTING_CHANGE.getValue(), movementTimerSetting);
    }

    @Override
    public int getVolumeChangeType() {
        // Command type 6.
        return CLIENT_SWING_CONTROL_CHANGE.SWING_SOUND_ABSOLUTE_CHANGE.getValue();
    }

    @Override
    public int getSoundTimerChangeValue() {
        // Command type 4, the same type both timer requests use.
        return CLIENT_SWING_CONTROL_CHANGE.SWING_TIMER_SETTING_CHANGE.getValue();
    }

    @Override
    public boolean updateModel(FPSwingServiceProfile serviceProfile) {
        boolean modelUpdated = false;
        // This must run before the fields below are overwritten. It compares the profile with the
        // values still held here, and after the update they would be equal, so no notification
        // would fire.
        determineSmartMessages(serviceProfile);

        SWING_SPEED currentSwingSpeed = serviceProfile.getSwingSpeed();
        if (this.obSwingSpeed != currentSwingSpeed) {
            this.obSwingSpeed = currentSwingSpeed;
            modelUpdated = true;
        }

        SOUND_MODE_SWING modeSwing = serviceProfile.getSoundMode();
        if (this.obSoundMode != modeSwing) {
            this.obSoundMode = modeSwing;
            modelUpdated = true;
        }

        FPConnectBaseModel.ACCESSORY_STATE currentAccessoryState = serviceProfile.getAccessoryState();
        if (this.obAccessoryState != currentAccessoryState) {
            this.obAccessoryState = currentAccessoryState;
            modelUpdated = true;
        }

        // The base update runs after this class's fields and its result is ORed in, so
        // modelUpdated() and the log run once for any change.
        if (super.updateModel(serviceProfile)) {
            modelUpdated = true;
        }

        if (modelUpdated) {
            modelUpdated();
            Log.v(TAG, toString());
        }
        return modelUpdated;
    }

    @Override
    public void determineSmartMessages(FPSwingServiceProfile serviceProfile) {
        super.determineSmartMessages(serviceProfile);
        // Each section below adds at most one entry. false marks a notification to show and true
        // marks one to clear.
        HashMap<com.norbeza.api.constants.FPUIConstants.ISMART_MESSAGE, Boolean> serviceMessages = new HashMap<>(3);

        //First we'll handle the swing speed expiring notification
        SWING_SPEED eSpeed = serviceProfile.getSwingSpeed();
        // Speed notifications are only considered while the mobile device is connected and the
        // speed differs from the one held.
        if (eSpeed != this.obSwingSpeed
                && serviceProfile.getMobileDeviceConnStatus() == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED) {

            // Comparisons against 0x08 are strict. Moving from a plain speed (0 to 6) to 0x09
            // through 0x0E shows the notification, and the reverse clears it.
            // SWING_SPEED_0_EXP_30S triggers neither branch, and moves within one range add
            // nothing.
            if (eSpeed.getValue() > SWING_SPEED.SWING_SPEED_0_EXP_30S.getValue()
                    && this.obSwingSpeed.getValue() < SWING_SPEED.SWING_SPEED_0_EXP_30S.getValue()) {
                //Speed is expiring, send notification
                serviceMessages.put(FPUIConstants.SMART_CONNECT_MESSAGE.SWING_EXPIRING, false);
            } else if (eSpeed.getValue() < SWING_SPEED.SWING_SPEED_0_EXP_30S.getValue()
                    && this.obSwingSpeed.getValue() > SWING_SPEED.SWING_SPEED_0_EXP_30S.getValue()) {
                //Speed has expired, clear notification
                serviceMessages.put(FPUIConstants.SMART_CONNECT_MESSAGE.SWING_EXPIRING, true);
            }
        }

        //Now for the soundmode expiring notifications
        SOUND_MODE_SWING eSwingSoundMode = serviceProfile.getSoundMode();
        if (eSwingSoundMode != this.obSoundMode && serviceProfile.getMobileDeviceConnStatus() == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED) {
            // This follows the same rule with threshold 0x04. Entering MODE_MUSIC_1_EXP_30S to
            // MODE_SFX_EXP_30S from a plain mode shows a notification, while MODE_NO_SOUND_EXP_30S
            // never triggers one.
            if (eSwingSoundMode.getValue() > SOUND_MODE_SWING.MODE_NO_SOUND_EXP_30S.getValue()
                    && this.obSoundMode.getValue() < SOUND_MODE_SWING.MODE_NO_SOUND_EXP_30S.getValue()) {

                FPUIConstants.SMART_CONNECT_MESSAGE smartMessage = null;

                // The strict comparison leaves only the three expiring modes covered below, so
                // smartMessage is always set before the put.
                switch (eSwingSoundMode) {
                    case MODE_MUSIC_1_EXP_30S:
                    case MODE_MUSIC_2_EXP_30S:
                        smartMessage = FPUIConstants.SMART_CONNECT_MESSAGE.MUSIC_EXPIRING;
                        break;
                    case MODE_SFX_EXP_30S:
                        smartMessage = FPUIConstants.SMART_CONNECT_MESSAGE.SFX_EXPIRING;
                        break;
                }

                serviceMessages.put(smartMessage, false);
            } else if (eSwingSoundMode.getValue() < SOUND_MODE_SWING.MODE_NO_SOUND_EXP_30S.getValue()
                    && this.obSoundMode.getValue() > SOUND_MODE_SWING.MODE_NO_SOUND_EXP_30S.getValue()) {

                FPUIConstants.SMART_CONNECT_MESSAGE smartMessage = null;

                // Clearing switches on the mode held here, because the new mode is a plain one.
                switch (this.obSoundMode) {
                    case MODE_MUSIC_1_EXP_30S:
                    case MODE_MUSIC_2_EXP_30S:
                        smartMessage = FPUIConstants.SMART_CONNECT_MESSAGE.MUSIC_EXPIRING;
                        break;
                    case MODE_SFX_EXP_30S:
                        smartMessage = FPUIConstants.SMART_CONNECT_MESSAGE.SFX_EXPIRING;
                        break;
                }

                serviceMessages.put(smartMessage, true);
            }
        }

        //Finally, the mobile state notifications
        FPConnectBaseModel.ACCESSORY_STATE eAccessoryState = serviceProfile.getAccessoryState();
        if (eAccessoryState != this.obAccessoryState
                && serviceProfile.getMobileDeviceConnStatus() == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED) {
            // Only moves into or out of MOTOR_ON_LIGHTS_ON_EXP_30S are considered; other accessory
            // changes add nothing.
            if (eAccessoryState == FPConnectBaseModel.ACCESSORY_STATE.MOTOR_ON_LIGHTS_ON_EXP_30S
                    || this.obAccessoryState == FPConnectBaseModel.ACCESSORY_STATE.MOTOR_ON_LIGHTS_ON_EXP_30S) {
                // This uses the same strict threshold rule as the speed, measured against
                // MOTOR_OFF_LIGHTS_OFF_EXP_30S.
                if (eAccessoryState.getValue() > FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF_EXP_30S.getValue()
                        && this.obAccessoryState.getValue() < FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF_EXP_30S.getValue()) {
                    //Accessory state is expiring, send notification
                    serviceMessages.put(FPUIConstants.SMART_CONNECT_MESSAGE.MOBILE_EXPIRING, false);
                } else if (eAccessoryState.getValue() < FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF_EXP_30S.getValue()
                        && this.obAccessoryState.getValue() > FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF_EXP_30S.getValue()) {
                    //Accessory state has expired, clear notification
                    serviceMessages.put(FPUIConstants.SMART_CONNECT_MESSAGE.MOBILE_EXPIRING, true);
                }
            }
        }

        // Called even when the map is empty.
        checkForNotification(serviceMessages);
    }

    @Override
    public void sendPresetsForModel(FPSwingModel model) {
        FPLogFilter.v(TAG, "Will send presets for " + this.obUUID + " with " + model.toString());

        // The preset is four bytes: a fixed 0x10 first byte, then three bytes that each pack two
        // settings as high and low nibble. Every field of the preset model must be non-null.
        final int PRESET_LEN = 4;
        byte[] payload = new byte[PRESET_LEN];
        payload[0] = 0x10;
        // Sound mode goes high and speed goes low, so MODE_MUSIC_1 (1) with SWING_SPEED_3 (3)
        // gives 0x13.
        payload[1] = (byte) ((byte) (model.obSoundMode.getValue() << 4) | model.obSwingSpeed.getValue());
        payload[2] = (byte) ((byte) (model.obAccessoryState.getValue() << 4) | model.obVolumeLevel.getValue());
        // In this byte the movement timer takes the high nibble and the sound timer the low one.
        payload[3] = (byte) ((byte) (model.obMovementTimerSettings.getValue() << 4) | model.obSoundTimerSetting.getValue());

        FPLogFilter.v(TAG, "Sent preset model with UUID " + this.obUUID + " as \n" + model.toString());

        // The preset's values go to this model's peripheral.
        this.sendRequestToPeripheral(payload);
    }

    @Override
    public boolean isPresetActiveForModel(FPSwingModel preset) {
        // Enum identity is compared, so an expiring speed or sound mode does not match a preset
        // holding the plain one.
        if (this.obSwingSpeed == preset.obSwingSpeed
                && this.obSoundMode == preset.obSoundMode)
            return super.isPresetActiveForModel(preset);

        return false;
    }

    @Override
    public Type getType() {
        // The anonymous subclass keeps the generic type for Gson, which erasure would otherwise
        // lose.
        return new TypeToken<FPSwingModel>() {
        }.getType();
    }

    @Override
    public Type getTypeForHashMap() {
        return new TypeToken<HashMap<String, FPSwingModel>>() {
        }.getType();
    }

    @Override
    public String toString() {
        return String.format("Swing Speed: %s\nSound Mode: %s\n%s",
                this.obSwingSpeed.toString(),
                this.obSoundMode.toString(),
                super.toString());
    }

    @Override
    public FPSwingModel getPausedPreset() {
        // The preset gets an empty address and name and a status of pairing not requested. Every
        // field that sendPresetsForModel reads is set below.
        FPSwingModel pausedPreset =
                new FPSwingModel("",
                        "",
                        FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_NOT_REQUESTED.getValue(),
                        (FPBLEConstants.CONNECT_PERIPHERAL_TYPE) this.obPeripheralType);
        pausedPreset.obAccessoryState = FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF;
        pausedPreset.obSoundTimerSetting = FPModel.TIMER_SETTING.TIMER_VALUE_30_MIN;
        pausedPreset.obMovementTimerSettings = FPModel.TIMER_SETTING.TIMER_VALUE_CONTINUOUS;
        pausedPreset.obSwingSpeed = SWING_SPEED.SWING_SPEED_0;
        pausedPreset.obVolumeLevel = FPBLEConstants.VOLUME.LEVEL_0;
        pausedPreset.obSoundMode = SOUND_MODE_SWING.MODE_NO_SOUND;

        return pausedPreset;
    }

    @Override
    public void checkActiveFeaturesAfterModelUpdate(boolean activePresetFound) {
        boolean active = activePresetFound;

        // Any feature away from its idle value forces active. Expiring variants such as
        // MODE_NO_SOUND_EXP_30S count as active, and timers are not checked.
        if (this.obAccessoryState != FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF)
            active = true;

        if (this.obSwingSpeed != SWING_SPEED.SWING_SPEED_0)
            active = true;

        if (this.obVolumeLevel != FPBLEConstants.VOLUME.LEVEL_0)
            active = true;

        if (this.obSoundMode != SOUND_MODE_SWING.MODE_NO_SOUND)
            active = true;

        super.checkActiveFeaturesAfterModelUpdate(active);
    }
}
