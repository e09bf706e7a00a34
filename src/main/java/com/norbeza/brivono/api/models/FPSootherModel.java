package com.norbeza.brivono.api.models;

import android.util.SparseArray;

import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.constants.FPUIConstants;
import com.norbeza.api.models.FPSmartModel.TIMER_SETTING;
import com.norbeza.api.utilities.FPLogger;
import com.norbeza.api.utilities.FPUtilities;
import com.norbeza.brivono.api.constants.FPBLEConstants;
import com.norbeza.brivono.api.constants.FPBLEConstants.VOLUME;
import com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model class that provides access to the Soother's state & characteristics
 */

public class FPSootherModel extends FPConnectBaseModel<FPSootherServiceProfile, FPSootherModel> {

    static private final String TAG = "FPSootherModel";

    //Gson parsing
    @Expose
    private TIMER_SETTING obMotionTimerSetting;
    @Expose
    private SOUND_MODE_SOOTHER obSoundMode;
    @Expose
    private SOOTHER_BOUNCE_SPEED obBounceSpeed;
    @Expose
    private SOOTHER_SWAY_SPEED obSwaySpeed;
    @Expose
    private SOOTHER_VIBRATION_FREQ obVibrationFreq;

    /**
     * Sound mode states
     */
    public enum SOUND_MODE_SOOTHER {

        SOOTHER_MODE_SOUND_OFF(0x0),
        SOOTHER_MODE_MUSIC(0x1),
        SOOTHER_MODE_SFX_1(0x2),
        SOOTHER_MODE_SFX_2(0x3),
        /**
         * Each expiring mode is its plain mode plus 0x04, for example MUSIC (0x1) and
         * MUSIC_EXP_30S (0x5). determineSmartMessages depends on this split at 0x04.
         */
        SOOTHER_MODE_SOUND_OFF_EXP_30S(0x04),
        SOOTHER_MODE_MUSIC_EXP_30S(0x05),
        SOOTHER_MODE_SFX_1_EXP_30S(0x06),
        SOOTHER_MODE_SFX_2_EXP_30S(0x07),

        ;

        //allow for quick lookup
        private static final SparseArray<SOUND_MODE_SOOTHER> obLookup = new SparseArray<>(SOUND_MODE_SOOTHER.values().length);

        static {
            // Constants are declared in ascending value order, so each append lands after the last
            // key. If two constants ever shared a value, the later one would replace the earlier
            // in the lookup.
            for (SOUND_MODE_SOOTHER e : SOUND_MODE_SOOTHER.values()) {
                obLookup.append(e.getValue(), e);
            }
        }

        /**
         * Return the SOUND_MODE_SOOTHER for the given value. If the value is not found (outside the range of values of the enum)
         * then SOOTHER_MODE_SOUND_OFF is returned.
         * @param iValue        Value to get corresponding enum for.
         * @return SOUND_MODE_SOOTHER The corresponding enum
         */
        public static SOUND_MODE_SOOTHER get(int iValue) {
            // An unrecognised value reads as SOOTHER_MODE_SOUND_OFF, so callers never receive null
            // from this lookup.
            SOUND_MODE_SOOTHER soundMode = obLookup.get(iValue);
            //If the soundMode is null (i.e a value not associated with any SOUND_MODE_SOOTHER's value) default to SOOTHER_MODE_SOUND_OFF
            return (null == soundMode ? SOOTHER_MODE_SOUND_OFF : soundMode);
        }

        private int obSoundModeSoother;

        SOUND_MODE_SOOTHER(int soundModeSoother) {
            this.obSoundModeSoother = soundModeSoother;
        }

        public final int getValue() {
            return obSoundModeSoother;
        }
    }

    /**
     * Bounce speed states
     */
    public enum SOOTHER_BOUNCE_SPEED {

        SOOTHER_BOUNCE_SPEED_0(0x0),
        SOOTHER_BOUNCE_SPEED_1(0x1),
        SOOTHER_BOUNCE_SPEED_2(0x2),
        SOOTHER_BOUNCE_SPEED_3(0x3),
        SOOTHER_BOUNCE_SPEED_4(0x4),
        SOOTHER_BOUNCE_SPEED_5(0x5),
        SOOTHER_BOUNCE_SPEED_6(0x6),
        /**
         * Each expiring speed is its plain speed plus 0x08, for example SPEED_3 (0x3) and
         * SPEED_3_EXP_30S (0x0b). The values 0x07 and 0x0f have no constant.
         */
        SOOTHER_BOUNCE_SPEED_0_EXP_30S(0x08),
        SOOTHER_BOUNCE_SPEED_1_EXP_30S(0x09),
        SOOTHER_BOUNCE_SPEED_2_EXP_30S(0x0a),
        SOOTHER_BOUNCE_SPEED_3_EXP_30S(0x0b),
        SOOTHER_BOUNCE_SPEED_4_EXP_30S(0x0c),
        SOOTHER_BOUNCE_SPEED_5_EXP_30S(0x0d),
        SOOTHER_BOUNCE_SPEED_6_EXP_30S(0x0e),

        ;

        //allow for quick lookup
        private static final SparseArray<SOOTHER_BOUNCE_SPEED> obLookup = new SparseArray<>(SOOTHER_BOUNCE_SPEED.values().length);

        static {
            for (SOOTHER_BOUNCE_SPEED e : SOOTHER_BOUNCE_SPEED.values()) {
                obLookup.append(e.getValue(), e);
            }
        }

        /**
         * Return the SOOTHER_BOUNCE_SPEED for the given value. If the value is not found (outside the range of values of the enum)
         * then SOOTHER_BOUNCE_SPEED_0 is returned.
         * @param iValue        Value to get corresponding enum for.
         * @return SOOTHER_BOUNCE_SPEED The corresponding enum
         */
        public static SOOTHER_BOUNCE_SPEED get(int iValue) {
            // Unknown values, including 0x07 and 0x0f, fall back to SOOTHER_BOUNCE_SPEED_0 instead
            // of null.
            SOOTHER_BOUNCE_SPEED bounceSpeed = obLookup.get(iValue);
            //If the bounceSpeed is null (i.e. a value not associated with any SOOTHER_BOUNCE_SPEED's value) default to SOOTHER_BOUNCE_SPEED_0
            return (null == bounceSpeed ? SOOTHER_BOUNCE_SPEED_0 : bounceSpeed);
        }

        private int obSootherBounceSpeed;

        SOOTHER_BOUNCE_SPEED(int bounceSpeedSoother) {
            this.obSootherBounceSpeed = bounceSpeedSoother;
        }

        public final int getValue() {
            return obSootherBounceSpeed;
        }
    }

    /**
     * Sway speed states
     */
    public enum SOOTHER_SWAY_SPEED {

        SOOTHER_SWAY_SPEED_0(0x0),
        SOOTHER_SWAY_SPEED_1(0x1),
        SOOTHER_SWAY_SPEED_2(0x2),
        SOOTHER_SWAY_SPEED_3(0x3),
        SOOTHER_SWAY_SPEED_4(0x4),
        SOOTHER_SWAY_SPEED_5(0x5),
        SOOTHER_SWAY_SPEED_6(0x6),
        /**
         * This uses the same layout as SOOTHER_BOUNCE_SPEED: expiring equals plain plus 0x08, with
         * 0x07 and 0x0f unmapped.
         */
        SOOTHER_SWAY_SPEED_0_EXP_30S(0x08),
        SOOTHER_SWAY_SPEED_1_EXP_30S(0x09),
        SOOTHER_SWAY_SPEED_2_EXP_30S(0x0a),
        SOOTHER_SWAY_SPEED_3_EXP_30S(0x0b),
        SOOTHER_SWAY_SPEED_4_EXP_30S(0x0c),
        SOOTHER_SWAY_SPEED_5_EXP_30S(0x0d),
        SOOTHER_SWAY_SPEED_6_EXP_30S(0x0e),

        ;

        //allow for quick lookup
        private static final SparseArray<SOOTHER_SWAY_SPEED> obLookup = new SparseArray<>(SOOTHER_SWAY_SPEED.values().length);

        static {
            for (SOOTHER_SWAY_SPEED e : SOOTHER_SWAY_SPEED.values()) {
                obLookup.append(e.getValue(), e);
            }
        }

        /**
         * Return the SOOTHER_SWAY_SPEED for the given value. If the value is not found (outside the range of values of the enum)
         * then SOOTHER_SWAY_SPEED_0 is returned.
         * @param iValue        Value to get corresponding enum for.
         * @return SOOTHER_SWAY_SPEED The corresponding enum
         */
        public static SOOTHER_SWAY_SPEED get(int iValue) {
            SOOTHER_SWAY_SPEED swaySpeed = obLookup.get(iValue);
            //If the swaySpeed is null (i.e. a value not associated with any SOOTHER_SWAY_SPEED's value) default to SOOTHER_SWAY_SPEED_0
            return (null == swaySpeed ? SOOTHER_SWAY_SPEED_0 : swaySpeed);
        }

        private int obSootherSwaySpeed;

        SOOTHER_SWAY_SPEED(int swaySpeedSoother) {
            this.obSootherSwaySpeed = swaySpeedSoother;
        }

        public final int getValue() {
            return obSootherSwaySpeed;
        }
    }

    /**
     * Vibration frequency states
     */
    public enum SOOTHER_VIBRATION_FREQ {

        SOOTHER_VIBRATION_FREQ_0(0x0),
        SOOTHER_VIBRATION_FREQ_1(0x1),
        SOOTHER_VIBRATION_FREQ_2(0x2),
        SOOTHER_VIBRATION_FREQ_3(0x3),
        SOOTHER_VIBRATION_FREQ_4(0x4),
        SOOTHER_VIBRATION_FREQ_5(0x5),
        SOOTHER_VIBRATION_FREQ_6(0x6),
        /**
         * This uses the same layout as the speeds: expiring equals plain plus 0x08, with 0x07 and
         * 0x0f unmapped.
         */
        SOOTHER_VIBRATION_FREQ_0_EXP_30S(0x08),
        SOOTHER_VIBRATION_FREQ_1_EXP_30S(0x09),
        SOOTHER_VIBRATION_FREQ_2_EXP_30S(0x0a),
        SOOTHER_VIBRATION_FREQ_3_EXP_30S(0x0b),
        SOOTHER_VIBRATION_FREQ_4_EXP_30S(0x0c),
        SOOTHER_VIBRATION_FREQ_5_EXP_30S(0x0d),
        SOOTHER_VIBRATION_FREQ_6_EXP_30S(0x0e),

        ;

        //allow for quick lookup
        private static final SparseArray<SOOTHER_VIBRATION_FREQ> obLookup = new SparseArray<>(SOOTHER_VIBRATION_FREQ.values().length);

        static {
            for (SOOTHER_VIBRATION_FREQ e : SOOTHER_VIBRATION_FREQ.values()) {
                obLookup.append(e.getValue(), e);
            }
        }

        /**
         * Return the SOOTHER_VIBRATION_FREQ for the given value. If the value is not found (outside the range of values of the enum)
         * then SOOTHER_VIBRATION_FREQ_0 is returned.
         * @param iValue        Value to get corresponding enum for.
         * @return SOOTHER_VIBRATION_FREQ The corresponding enum
         */
        public static SOOTHER_VIBRATION_FREQ get(int iValue) {
            SOOTHER_VIBRATION_FREQ vibrationFreq = obLookup.get(iValue);
            //If the vibrationFreq is null (i.e. a value not associated with any SOOTHER_VIBRATION_FREQ's value) default to SOOTHER_VIBRATION_FREQ_0
            return (null == vibrationFreq ? SOOTHER_VIBRATION_FREQ_0 : vibrationFreq);
        }

        private int obSootherVibrationFreq;

        SOOTHER_VIBRATION_FREQ(int vibrationFreqSoother) {
            this.obSootherVibrationFreq = vibrationFreqSoother;
        }

        public final int getValue() {
            return obSootherVibrationFreq;
        }
    }
    /**
     * Used to determine what request needs to be fired to the peripheral
     */
    public enum CLIENT_SOOTHER_CONTROL_CHANGE {

        /**
         * These values are the opcodes passed as the first argument to FPUtilities.prepareData by
         * the request builders below.
         */
        SOOTHER_BOUNCE_SPEED_CHANGE(0x0),
        SOOTHER_SWAY_SPEED_CHANGE(0x1),
        SOOTHER_VOLUME_CHANGE(0x2),
        SOOTHER_SOUND_MODE_CHANGE(0x3),
        SOOTHER_VIBRATION_FREQ_CHANGE(0x4),
        SOOTHER_MOTION_TIMER_CHANGE(0x5),
        SOOTHER_SOUND_TIMER_CHANGE(0x6),

        ;
        //allow for quick lookup
        private static final SparseArray<CLIENT_SOOTHER_CONTROL_CHANGE> obLookup = new SparseArray<>(CLIENT_SOOTHER_CONTROL_CHANGE.values().length);

        static {
            for (CLIENT_SOOTHER_CONTROL_CHANGE e : CLIENT_SOOTHER_CONTROL_CHANGE.values()) {
                obLookup.append(e.getValue(), e);
            }
        }

        /**
         * Return the CLIENT_SOOTHER_CONTROL_CHANGE for the given value. If the value is not found (outside the range of values of the
         * enum), null is returned.
         * @param iValue        Value to get corresponding enum for.
         * @return CLIENT_SOOTHER_CONTROL_CHANGE The corresponding enum, or null
         */
        public static CLIENT_SOOTHER_CONTROL_CHANGE get(int iValue) {
            // Unlike the other lookups in this class, an unknown value returns null here, so
            // callers must check the result.
            return obLookup.get(iValue);
        }

        private int obClientSootherControlChange;

        CLIENT_SOOTHER_CONTROL_CHANGE(int clientSootherControlChange) {
            this.obClientSootherControlChange = clientSootherControlChange;
        }

        public final int getValue() {
            return obClientSootherControlChange;
        }
    }

    /**
     * Constructor
     * @param macAddr               Mac address of the device this represents
     * @param deviceName            The BLE device name
     * @param iPairingStatus        Pairing status, a PAIRING_STATUS value
     */
    public FPSootherModel(String macAddr, String deviceName, int iPairingStatus) {
        super(macAddr, deviceName, iPairingStatus, FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SOOTHER);
    }

    /**
     * Default constructor, used to build the paused preset
     */
    private FPSootherModel() {
        // Empty MAC and device name; since this constructor is private, the only caller is
        // getPausedPreset, which uses the instance as a value holder.
        this("", "", FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_REQUESTED.getValue());
    }

    /**
     * Constructor used to deserialize json
     * @param soother   JSON to parse/deserialize
     * @throws JSONException
     */
    public FPSootherModel(JSONObject soother) throws JSONException {
        super(soother);
    }

    @Override
    public void setDefaults() {
        // Super runs first, so the soother fields set below take precedence over anything super
        // assigns.
        super.setDefaults();

        //Set any values that need to have a default outside of super's defaults, timer setting is set to TIMER_VALUE_10_MIN
        obMotionTimerSetting = TIMER_SETTING.TIMER_VALUE_10_MIN;
        obSoundMode = SOUND_MODE_SOOTHER.SOOTHER_MODE_SOUND_OFF;
        obBounceSpeed = SOOTHER_BOUNCE_SPEED.SOOTHER_BOUNCE_SPEED_0;
        obSwaySpeed = SOOTHER_SWAY_SPEED.SOOTHER_SWAY_SPEED_0;
        obVibrationFreq = SOOTHER_VIBRATION_FREQ.SOOTHER_VIBRATION_FREQ_0;
    }

    /**
     * Get the current sound mode state
     * @return SOUND_MODE_SOOTHER   Sound mode state: Off, Music, or SFX
     */
    public SOUND_MODE_SOOTHER getSoundMode() {
        return obSoundMode;
    }

    /**
     * Get the movement timer setting
     * @return TIMER_SETTING Movement timer setting
     */
    public TIMER_SETTING getMotionTimerSetting() {
        return obMotionTimerSetting;
    }

    /**
     * Get the bounce speed
     * @return SOOTHER_BOUNCE_SPEED Bounce speed value: 0 - 6
     */
    public SOOTHER_BOUNCE_SPEED getBounceSpeed() {
        return obBounceSpeed;
    }

    /**
     * Get the sway speed
     * @return SOOTHER_SWAY_SPEED Sway speed value: 0 - 6
     */
    public SOOTHER_SWAY_SPEED getSwaySpeed() {
        return obSwaySpeed;
    }

    /**
     * Get vibration frequency level
     * @return SOOTHER_VIBRATION_FREQ   Vibration frequency value: 0 - 6
     */
    public SOOTHER_VIBRATION_FREQ getVibrationFreq() {
        return obVibrationFreq;
    }

    /**
     * This always returns an empty array; the soother's motion timer is requested through
     * motionTimerRequest instead.
     */
    @Override
    public byte[] getMovementTimerRequest(TIMER_SETTING timerSetting) {
        //Stub for Soother model since it does not use the movement request
        return new byte[0];
    }

    /**
     * Return the corresponding SOOTHER control change for CLIENT_CONTROL_CHANGE.VOLUME_CHANGE
     * @return int  VALUE for CLIENT_SOOTHER_CONTROL_CHANGE.SOOTHER_VOLUME_CHANGE
     */
    @Override
    public int getVolumeChangeType() {
        return CLIENT_SOOTHER_CONTROL_CHANGE.SOOTHER_VOLUME_CHANGE.getValue();
    }

    /**
     * Return the corresponding SOOTHER control change for CLIENT_CONTROL_CHANGE.SOUND_TIMER_CHANGE
     * @return int  VALUE for CLIENT_SOOTHER_CONTROL_CHANGE.SOUND_TIMER_CHANGE
     */
    @Override
    public int getSoundTimerChangeValue() {
        return CLIENT_SOOTHER_CONTROL_CHANGE.SOOTHER_SOUND_TIMER_CHANGE.getValue();
    }

    /**
     * Update the current model backing data based off info received from the Soother service
     * @param SootherServiceProfile  Data representing the Soother char data read from the peripheral
     * @return boolean, true if something was updated, false if nothing changed
     */
    @Override
    public boolean updateModel(FPSootherServiceProfile SootherServiceProfile) {

        //Determine if any smart messages are needed before updating any values
        determineSmartMessages(SootherServiceProfile);

        //Set a boolean to keep track if something changed to properly return when modelUpdated() is needed
        boolean bUpdated = false;

        // determineSmartMessages has already run at this point, so it saw the old field values;
        // every assignment from here on replaces them.
        SOUND_MODE_SOOTHER soundMode = SootherServiceProfile.getSoundMode();
        if (soundMode != obSoundMode) {
            obSoundMode = soundMode;
            bUpdated = true;
        }

        SOOTHER_BOUNCE_SPEED bounceSpeed = SootherServiceProfile.getBounceSpeed();
        if (bounceSpeed != obBounceSpeed) {
            obBounceSpeed = bounceSpeed;
            bUpdated = true;
        }

        SOOTHER_SWAY_SPEED swaySpeed = SootherServiceProfile.getSwaySpeed();
        if (swaySpeed != obSwaySpeed) {
            obSwaySpeed = swaySpeed;
            bUpdated = true;
        }

        SOOTHER_VIBRATION_FREQ vibrationFreq = SootherServiceProfile.getVibrationFreq();
        if (vibrationFreq != obVibrationFreq) {
            obVibrationFreq = vibrationFreq;
            bUpdated = true;
        }

        TIMER_SETTING timerSetting = SootherServiceProfile.getMotionTimerSetting();
        if (timerSetting != obMotionTimerSetting) {
            obMotionTimerSetting = timerSetting;
            bUpdated = true;
        }

        //Check to see if the soother characteristic updated anything
        if (super.updateModel(SootherServiceProfile)) {
            // A change reported by super alone is still enough to make the method return true and
            // fire modelUpdated.
            bUpdated = true;
        }

        // modelUpdated fires at most once per call, however many fields changed, and not at all
        // when nothing did.
        if (bUpdated) {
            if (ENABLE_LOGS) {
                FPLogger.w(TAG, "%s", toString());
            }
            modelUpdated();
        }
        return bUpdated;
    }

    @Override
    public void determineSmartMessages(FPSootherServiceProfile SootherServiceProfile) {
        //Keep track of what notifications need to be sent back
        HashMap<FPUIConstants.ISMART_MESSAGE, Boolean> notificationList = new HashMap<>(3);

        //Flag for readability
        boolean bPeripheralConnected = (SootherServiceProfile.getMobileDeviceConnStatus() == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED);

        //sound mode
        SOUND_MODE_SOOTHER soundMode = SootherServiceProfile.getSoundMode();
        // This has to run before updateModel overwrites obSoundMode, because each transition is
        // judged against the stored value. Messages are raised only while the profile reports
        // CONNECTED.
        if (bPeripheralConnected && soundMode != obSoundMode) {
            // Expiring sound modes are 0x04..0x07 and plain ones are 0x00..0x03. Both tests are
            // strict, so 0x04 (SOOTHER_MODE_SOUND_OFF_EXP_30S) matches neither branch, and moving
            // to or from it raises no message. False marks entering an expiring state and true
            // marks leaving it. For example, MUSIC (0x1) to MUSIC_EXP_30S (0x5) queues
            // MUSIC_EXPIRING with false.
            if (soundMode.getValue() > SOUND_MODE_SOOTHER.SOOTHER_MODE_SOUND_OFF_EXP_30S.getValue() && obSoundMode.getValue() < SOUND_MODE_SOOTHER.SOOTHER_MODE_SOUND_OFF_EXP_30S.getValue()) {
                //going from non-30 sec expiring state to a 30 second expiring state
                SMART_CONNECT_MESSAGE message = SMART_CONNECT_MESSAGE.SFX_EXPIRING;
                // Only music has a message of its own; both SFX expiring modes report
                // SFX_EXPIRING.
                if (soundMode == SOUND_MODE_SOOTHER.SOOTHER_MODE_MUSIC_EXP_30S) {
                    message = SMART_CONNECT_MESSAGE.MUSIC_EXPIRING;
                }
                notificationList.put(message, false);
            } else if (soundMode.getValue() < SOUND_MODE_SOOTHER.SOOTHER_MODE_SOUND_OFF_EXP_30S.getValue() && obSoundMode.getValue() > SOUND_MODE_SOOTHER.SOOTHER_MODE_SOUND_OFF_EXP_30S.getValue()) {
                //going from 30 sec expiring state to non-30 second expiring state
                SMART_CONNECT_MESSAGE message = SMART_CONNECT_MESSAGE.SFX_EXPIRING;
                // When leaving an expiring mode, the message follows the previous mode, because
                // the new one is no longer expiring.
                if (obSoundMode == SOUND_MODE_SOOTHER.SOOTHER_MODE_MUSIC_EXP_30S) {
                    message = SMART_CONNECT_MESSAGE.MUSIC_EXPIRING;
                }
                notificationList.put(message, true);
            }
        }

        //bounce speed
        SOOTHER_BOUNCE_SPEED bounceSpeed = SootherServiceProfile.getBounceSpeed();
        // Bounce, sway and vibration all write the same MOBILE_MOTION_EXPIRING key. When several
        // of them change in one update, the later check overwrites the earlier one: vibration wins
        // over sway, and sway wins over bounce.
        if (bPeripheralConnected && bounceSpeed != obBounceSpeed) {
            // Expiring speeds are 0x08..0x0e and plain speeds are 0x00..0x06. As with sound, the
            // boundary value 0x08 itself triggers nothing in either direction.
            if (bounceSpeed.getValue() > SOOTHER_BOUNCE_SPEED.SOOTHER_BOUNCE_SPEED_0_EXP_30S.getValue() && obBounceSpeed.getValue() < SOOTHER_BOUNCE_SPEED.SOOTHER_BOUNCE_SPEED_0_EXP_30S.getValue()) {
                //going from non-30 sec expiring state to a 30 second expiring state
                notificationList.put(SMART_CONNECT_MESSAGE.MOBILE_MOTION_EXPIRING, false);
            } else if (bounceSpeed.getValue() < SOOTHER_BOUNCE_SPEED.SOOTHER_BOUNCE_SPEED_0_EXP_30S.getValue() && obBounceSpeed.getValue() > SOOTHER_BOUNCE_SPEED.SOOTHER_BOUNCE_SPEED_0_EXP_30S.getValue()) {
                //going from 30 sec expiring state to non-30 second expiring state
                notificationList.put(SMART_CONNECT_MESSAGE.MOBILE_MOTION_EXPIRING, true);
            }
        }

        //sway speed
        SOOTHER_SWAY_SPEED swaySpeed = SootherServiceProfile.getSwaySpeed();
        if (bPeripheralConnected && swaySpeed != obSwaySpeed) {
            if (swaySpeed.getValue() > SOOTHER_SWAY_SPEED.SOOTHER_SWAY_SPEED_0_EXP_30S.getValue() && obSwaySpeed.getValue() < SOOTHER_SWAY_SPEED.SOOTHER_SWAY_SPEED_0_EXP_30S.getValue()) {
                //going from non-30 sec expiring state to a 30 second expiring state
                notificationList.put(SMART_CONNECT_MESSAGE.MOBILE_MOTION_EXPIRING, false);
            } else if (swaySpeed.getValue() < SOOTHER_SWAY_SPEED.SOOTHER_SWAY_SPEED_0_EXP_30S.getValue() && obSwaySpeed.getValue() > SOOTHER_SWAY_SPEED.SOOTHER_SWAY_SPEED_0_EXP_30S.getValue()) {
                //going from 30 sec expiring state to non-30 second expiring state
                notificationList.put(SMART_CONNECT_MESSAGE.MOBILE_MOTION_EXPIRING, true);
            }
        }

        //vibration frequency
        SOOTHER_VIBRATION_FREQ vibrationFreq = SootherServiceProfile.getVibrationFreq();
        if (bPeripheralConnected && vibrationFreq != obVibrationFreq) {
            if (vibrationFreq.getValue() > SOOTHER_VIBRATION_FREQ.SOOTHER_VIBRATION_FREQ_0_EXP_30S.getValue() && obVibrationFreq.getValue() < SOOTHER_VIBRATION_FREQ.SOOTHER_VIBRATION_FREQ_0_EXP_30S.getValue()) {
                //going from non-30 sec expiring state to a 30 second expiring state
                notificationList.put(SMART_CONNECT_MESSAGE.MOBILE_MOTION_EXPIRING, false);
            } else if (vibrationFreq.getValue() < SOOTHER_VIBRATION_FREQ.SOOTHER_VIBRATION_FREQ_0_EXP_30S.getValue() && obVibrationFreq.getValue() > SOOTHER_VIBRATION_FREQ.SOOTHER_VIBRATION_FREQ_0_EXP_30S.getValue()) {
                //going from 30 sec expiring state to non-30 second expiring state
                notificationList.put(SMART_CONNECT_MESSAGE.MOBILE_MOTION_EXPIRING, true);
            }

        }

        //Update any smart notifications that need to be sent back to the callback manager
        checkForNotification(notificationList);
    }

    @Override
    public String toString() {
        // This requires all five soother fields to be non-null, which setDefaults guarantees.
        return String.format("Soother :\nMotion Timer: %s\nSound Mode: %s\nBounce Speed: %s\nSway Speed: %s\nVibration Freq: %s\n%s",
                obMotionTimerSetting.toString(), obSoundMode.toString(), obBounceSpeed.toString(),
                obSwaySpeed.toString(), obVibrationFreq.toString(), super.toString());
    }

    /**
     * Request to change the Soother peripheral's timer for motion
     * @param timerSetting  The constant value selected by the user, should be the value after the most recent increase or decrease button
     *                      press
     * @return boolean  True on success
     */
    public boolean sendMotionTimerRequest(TIMER_SETTING timerSetting) {
        return sendRequestToPeripheral(motionTimerRequest(timerSetting));
    }

    /**
     * Generate and return the byte[] representing a request to change the Soother peripheral's timer for motion, but do not fire the request.
     * A typical use case would be trying to change several characteristics reducing the number of requests to only 1. This would be done
     * by prepping the multiple satellite characteristics with the proper parameters and then calling {@link #sendRequestToPeripheral(byte[])}
     * @param timerSetting The button the user is primarily interacting with
     * @return Bytes representing the motion timer request
     */
    public byte[] motionTimerRequest(TIMER_SETTING timerSetting) {
        //Get the hex command for the timer specified
        FPSleeperModel.SLEEPER_SOOTHER_TIMER_SETTING sootherTimerSetting = FPSleeperModel.SLEEPER_SOOTHER_TIMER_SETTING.getSleeperSootherTimerForTimer(timerSetting);
        // The motion timer reuses the FPSleeperModel timer mapping, so it differs from the sound
        // timer request only in its opcode.
        return FPUtilities.prepareData(CLIENT_SOOTHER_CONTROL_CHANGE.SOOTHER_MOTION_TIMER_CHANGE.getValue(), sootherTimerSetting.getValue());
    }

    /**
     * Generate and return the byte[] representing a request to change the Soother peripheral's timer for sound, but do not fire the request.
     * A typical use case would be trying to change several characteristics reducing the number of requests to only 1. This would be done
     * by prepping the multiple satellite characteristics with the proper parameters and then calling {@link #sendRequestToPeripheral(byte[])}
     * @param timerSetting The button the user is primarily interacting with
     * @return Bytes representing the sound timer request
     */
    @Override
    public byte[] soundTimerSettingRequest(TIMER_SETTING timerSetting) {
        //Get the hex command for the timer specified
        FPSleeperModel.SLEEPER_SOOTHER_TIMER_SETTING sootherTimerSettin = FPSleeperModel.SLEEPER_SOOTHER_TIMER_SETTING.getSleeperSootherTimerForTimer(timerSetting);
        // The opcode comes from getSoundTimerChangeValue, which is SOOTHER_SOUND_TIMER_CHANGE.
        return FPUtilities.prepareData(getSoundTimerChangeValue(), sootherTimerSettin.getValue());
    }

    /**
     * Request to change the Soother peripheral's Sound mode
     * @param soundModeSoother  The sound mode we are changing to
     * @return boolean  True on success
     */
    public boolean sendSoundModeRequest(SOUND_MODE_SOOTHER soundModeSoother) {
        return sendRequestToPeripheral(soundModeRequest(soundModeSoother));
    }

    /**
     * Generate and return the byte[] representing a request to change the Soother peripheral's sound mode, but do not fire the request.
     * A typical use case would be trying to change several characteristics reducing the number of requests to only 1. This would be done
     * by prepping the multiple satellite characteristics with the proper parameters and then calling {@link #sendRequestToPeripheral(byte[])}
     * @param soundModeSoother The sound mode desired to be set.
     * @return Bytes representing the sound mode
     */
    public byte[] soundModeRequest(SOUND_MODE_SOOTHER soundModeSoother) {
        return FPUtilities.prepareData(CLIENT_SOOTHER_CONTROL_CHANGE.SOOTHER_SOUND_MODE_CHANGE.getValue(), soundModeSoother.getValue());
    }

    /**
     * Request to change the Soother peripheral's bounce speed
     * @param speed The speed to set
     * @return boolean  True on success
     */
    public boolean sendBounceSpeedRequest(SOOTHER_BOUNCE_SPEED speed) {
        return sendRequestToPeripheral(bounceSpeedRequest(speed));
    }

    /**
     * Generate and return the byte[] representing a request to change the Soother peripheral's bounce speed, but do not fire the request. A typical use case would be
     * trying to change several characteristics reducing the number of requests to only 1. This would be done by prepping the multiple satellite characteristics with the
     * proper parameters and then calling {@link #sendRequestToPeripheral(byte[])}
     * @param speed The speed to set
     * @return Bytes representing the bounce speed
     */
    public byte[] bounceSpeedRequest(SOOTHER_BOUNCE_SPEED speed) {
        return FPUtilities.prepareData(CLIENT_SOOTHER_CONTROL_CHANGE.SOOTHER_BOUNCE_SPEED_CHANGE.getValue(), speed.getValue());
    }

    /**
     * Request to change the Soother peripheral's sway speed
     * @param speed The speed to set
     * @return boolean  True on success
     */
    public boolean sendSwaySpeedRequest(SOOTHER_SWAY_SPEED speed) {
        return sendRequestToPeripheral(swaySpeedRequest(speed));
    }

    /**
     * Generate and return the byte[] representing a request to change the Soother peripheral's sway speed, but do not fire the request. A typical use case would be
     * trying to change several characteristics reducing the number of requests to only 1. This would be done by prepping the multiple satellite characteristics with the
     * proper parameters and then calling {@link #sendRequestToPeripheral(byte[])}
     * @param speed The speed to set
     * @return Bytes representing the sway speed
     */
    public byte[] swaySpeedRequest(SOOTHER_SWAY_SPEED speed) {
        return FPUtilities.prepareData(CLIENT_SOOTHER_CONTROL_CHANGE.SOOTHER_SWAY_SPEED_CHANGE.getValue(), speed.getValue());
    }

    /**
     * Request to change the Soother peripheral's vibration frequency
     * @param freq The frequency to set
     * @return boolean  True on success
     */
    public boolean sendVibrationFreqRequest(SOOTHER_VIBRATION_FREQ freq) {
        return sendRequestToPeripheral(vibrationFreqRequest(freq));
    }

    /**
     * Generate and return the byte[] representing a request to change the Soother peripheral's vibration frequency, but do not fire the request. A typical use case would
     * be trying to change several characteristics reducing the number of requests to only 1. This would be done by prepping the multiple satellite characteristics with
     * the proper parameters and then calling {@link #sendRequestToPeripheral(byte[])}
     * @param freq The frequency to set
     * @return Bytes representing the vibration frequency
     */
    public byte[] vibrationFreqRequest(SOOTHER_VIBRATION_FREQ freq) {
        return FPUtilities.prepareData(CLIENT_SOOTHER_CONTROL_CHANGE.SOOTHER_VIBRATION_FREQ_CHANGE.getValue(), freq.getValue());
    }


    /**
     * Request to change the Soother peripheral's volume level
     * @param soootherSoundLevel    Sound level to change the Soother peripheral
     * @return boolean  True on success
     */
    public boolean sendSootherVolumeChangeRequest(VOLUME soootherSoundLevel) {
        return sendRequestToPeripheral(sootherVolumeChangeRequest(soootherSoundLevel));
    }

    /**
     * Generate and return the byte[] representing a request to change the Soother peripheral's volume, but do not fire the request. A typical use case would be
     * trying to change several characteristics reducing the number of requests to only 1. This would be done by prepping the multiple satellite characteristics with the
     * proper parameters and then calling {@link #sendRequestToPeripheral(byte[])}
     * Note, the volume is not represented by a SOUND_VOLUME, but rather as a VOLUME
     * @param soootherSoundLevel    Sound level to change the Soother peripheral
     * @return Bytes representing the different values possible for the volume change
     */
    public byte[] sootherVolumeChangeRequest(VOLUME soootherSoundLevel) {
        // The value sent is always within LEVEL_0..LEVEL_6; anything above LEVEL_6 is sent as
        // LEVEL_6, and anything below LEVEL_0 is sent as LEVEL_0.
        VOLUME desiredState = soootherSoundLevel;
        //Check state: is the value received greater than a max value, or does it represent a value not recognized given that sound level
        if (soootherSoundLevel.getValue() > VOLUME.LEVEL_6.getValue()) {
            //Sound level  received falls outside the range of values the Soother recognizes so set the desired value to the max
            desiredState = VOLUME.LEVEL_6;
        } else if (soootherSoundLevel.getValue() < VOLUME.LEVEL_0.getValue()) {
            //Sound level received falls outside the range of values the Soother recognizes, so set the desired value to the min
            desiredState = VOLUME.LEVEL_0;
        }
        return FPUtilities.prepareData(CLIENT_SOOTHER_CONTROL_CHANGE.SOOTHER_VOLUME_CHANGE.getValue(), desiredState.getValue());
    }

    /**
     * This steps one level from the model's current obVolumeLevel, not from a preset. Any value
     * other than VOLUME_PLUS is treated as a decrease. For example, at the LEVEL_6 value,
     * VOLUME_PLUS stays at LEVEL_6.
     */
    public byte[] volumeChangeRequest(SOUND_VOLUME soundVolume) {

        int iSootherSoundLevel = obVolumeLevel.getValue();

        //Depending on the request, determine what level to set the Soother's volume to
        if (soundVolume == SOUND_VOLUME.VOLUME_PLUS) {
            iSootherSoundLevel++;
            //Is the new desired state greater than a max value?
            if (iSootherSoundLevel > VOLUME.LEVEL_6.getValue()) {
                //New desired state falls outside the range of values the Soother recognizes so set the desired value to the max
                iSootherSoundLevel = VOLUME.LEVEL_6.getValue();
            }
        } else {
            iSootherSoundLevel--;
            //Is the new desired state less than the min value?
            if (iSootherSoundLevel < VOLUME.LEVEL_0.getValue()) {
                //New desired state falls outside the range of values the Soother recognizes, so set the desired value to the min
                iSootherSoundLevel = VOLUME.LEVEL_0.getValue();
            }
        }
        // The level is already clamped by this point, so VOLUME.get receives an in-range value;
        // sootherVolumeChangeRequest then clamps it once more.
        return sootherVolumeChangeRequest(VOLUME.get(iSootherSoundLevel));
    }


    @Override
    public void sendPresetsForModel(FPSootherModel preset) {
        // Builds a single five-byte write that carries the whole preset, instead of one request
        // per control. Byte 1 of each single-control request built below is taken as that
        // control's value. Every packed value has to fit in four bits: the high one is shifted
        // left by 4 and the low one is ORed in unmasked, so a low value above 0x0F would spill
        // into the high nibble. For example, sway 0x3 with bounce 0x5 packs to 0x35 in request[1].
        byte[] request = new byte[5];
        //Set the index in the proper order

        //request [0] is the preset command byte
        request[0] = (byte) 0x10;

        //Each following byte packs two values, one per nibble
        request[1] = (byte) ((swaySpeedRequest(preset.obSwaySpeed)[1] << 4) | (bounceSpeedRequest(preset.obBounceSpeed)[1]));

        // Sound mode goes in the high nibble and volume in the low nibble. The volume passes
        // through sootherVolumeChangeRequest, so it is clamped to LEVEL_0..LEVEL_6 before packing.
        // For example, SOOTHER_MODE_MUSIC (0x1) with a volume whose value is 3 gives 0x13.
        request[2] = (byte) ((soundModeRequest(preset.obSoundMode)[1] << 4) | (sootherVolumeChangeRequest(preset.obVolumeLevel)[1]));

        // Motion timer goes in the high nibble and vibration frequency in the low one. The timer
        // byte comes from the same FPSleeperModel timer mapping that the sound timer uses.
        request[3] = (byte) ((motionTimerRequest(preset.obMotionTimerSetting)[1]<<4) | (vibrationFreqRequest(preset.obVibrationFreq)[1]));
        // The sound timer gets a whole byte to itself, so it is the only value here that is not
        // limited to a nibble.
        request[4] = soundTimerSettingRequest(preset.obSoundTimerSetting)[1];

        Object[] replyObject = new Object[]{obUUID, preset.toString()};
        // The preset only goes to the peripheral; none of this model's fields are changed here.
        sendRequestToPeripheral(request);
    }

    @Override
    public Type getType() {
        // The anonymous TypeToken subclass is what lets Gson capture the full generic type.
        return new TypeToken<FPSootherModel>(){}.getType();
    }

    @Override
    public Type getTypeForHashMap() {
        // A plain class literal would lose the String and FPSootherModel type parameters of the
        // HashMap, so a TypeToken is used instead.
        return new TypeToken<HashMap<String, FPSootherModel>>(){}.getType();
    }

    @Override
    public boolean isPresetActiveForModel(FPSootherModel presetModel) {

        // Only the five soother-specific fields are compared here; all other preset fields are
        // left to super. Because these are enums, != is an exact comparison.
        if (this.obMotionTimerSetting != presetModel.obMotionTimerSetting)
            return false;

        if (this.obSoundMode != presetModel.obSoundMode)
            return false;

        if (this.obBounceSpeed != presetModel.obBounceSpeed)
            return false;

        if (this.obSwaySpeed != presetModel.obSwaySpeed)
            return false;

        if (this.obVibrationFreq != presetModel.obVibrationFreq)
            return false;

        return super.isPresetActiveForModel(presetModel);
    }

    @Override
    public FPSootherModel getPausedPreset() {
        // We want the Paused model to be all set to Zero
        FPSootherModel presetModel = new FPSootherModel();
        // The paused preset uses a continuous motion timer and a 30-minute sound timer, unlike
        // setDefaults, which sets a 10-minute motion timer.
        presetModel.obMotionTimerSetting = TIMER_SETTING.TIMER_VALUE_CONTINUOUS;
        presetModel.obSoundMode = SOUND_MODE_SOOTHER.SOOTHER_MODE_SOUND_OFF;
        presetModel.obBounceSpeed = SOOTHER_BOUNCE_SPEED.SOOTHER_BOUNCE_SPEED_0;
        presetModel.obSwaySpeed = SOOTHER_SWAY_SPEED.SOOTHER_SWAY_SPEED_0;
        presetModel.obVibrationFreq = SOOTHER_VIBRATION_FREQ.SOOTHER_VIBRATION_FREQ_0;
        presetModel.obVolumeLevel = VOLUME.LEVEL_0;
        presetModel.obSoundTimerSetting = TIMER_SETTING.TIMER_VALUE_30_MIN;
        return presetModel;
    }

    @Override
    public void checkActiveFeaturesAfterModelUpdate(boolean bFeatureActive) {
        // This can only raise the flag to true, never clear it, and the result reaches super only
        // through the argument. Any state other than off or zero counts as active, including the
        // 30-second expiring states.
        if (this.obSoundMode != SOUND_MODE_SOOTHER.SOOTHER_MODE_SOUND_OFF)
            bFeatureActive = true;

        if (this.obBounceSpeed != SOOTHER_BOUNCE_SPEED.SOOTHER_BOUNCE_SPEED_0)
            bFeatureActive = true;

        if (this.obSwaySpeed != SOOTHER_SWAY_SPEED.SOOTHER_SWAY_SPEED_0)
            bFeatureActive = true;

        if (this.obVibrationFreq != SOOTHER_VIBRATION_FREQ.SOOTHER_VIBRATION_FREQ_0)
            bFeatureActive = true;

        super.checkActiveFeaturesAfterModelUpdate(bFeatureActive);
    }

    @Override
    protected int getBleUuidPostfix() {
        return 0x0050;
    }
}
