package com.brivono.api.models;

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
 * Model of a soother peripheral. It holds the last known sound mode, motion speeds, vibration
 * frequency and motion timer, updates them from service profile reports, and builds the command
 * bytes sent to the device.
 */
public class FPSootherModel extends FPConnectBaseModel<FPSootherServiceProfile, FPSootherModel> {

    private static final String TAG = FPSootherModel.class.getSimpleName();

    @Expose
    private FPModel.TIMER_SETTING obMotionTimerSetting;
    @Expose
    private SOUND_MODE_SOOTHER obSoundMode;
    @Expose
    private SOOTHER_BOUNCE_SPEED obBounceSpeed;
    @Expose
    private SOOTHER_SWAY_SPEED obSwaySpeed;
    @Expose
    private SOOTHER_VIBRATION_FREQ obVibrationFreq;

    /**
     * Enumeration of the possible sound modes
     */
    public enum SOUND_MODE_SOOTHER {
        /**
         * When Sound mode is changed to Off
         */
        SOOTHER_MODE_SOUND_OFF(0), SOOTHER_MODE_MUSIC(1), SOOTHER_MODE_SFX_1(2), SOOTHER_MODE_SFX_2(3), SOOTHER_MODE_SOUND_OFF_EXP_30S(4), SOOTHER_MODE_MUSIC_EXP_30S(5), SOOTHER_MODE_SFX_1_EXP_30S(6), SOOTHER_MODE_SFX_2_EXP_30S(7);

        //the value of the sound mode
        private int obSoundModeSoother;

        //used to retrieve an enum constant by it's int value
        private static final SparseArray<SOUND_MODE_SOOTHER> obLookup = new SparseArray<SOUND_MODE_SOOTHER>(SOUND_MODE_SOOTHER.values().length);

        //used to construct the look up table
        static {
            // SparseArray.append is cheapest when each key is larger than the last. The constants
            // are declared with increasing values, so keep new ones in that order.
            for (SOUND_MODE_SOOTHER soundModeSoother : SOUND_MODE_SOOTHER.values()) {
                obLookup.append(soundModeSoother.getValue(), soundModeSoother);
            }
        }

        private SOUND_MODE_SOOTHER(int value) {
            this.obSoundModeSoother = value;
        }

        /**
         * Sound mode constant value retrieve helper.
         *
         * @param value
         * @return
         */
        public static SOUND_MODE_SOOTHER get(int value) {
            // A value with no constant falls back to SOOTHER_MODE_SOUND_OFF, so this lookup never
            // returns null.
            SOUND_MODE_SOOTHER soundModeSoother = obLookup.get(value);
            return soundModeSoother == null ? SOOTHER_MODE_SOUND_OFF : soundModeSoother;
        }

        /**
         * Returns the integer value of the sound mode
         *
         * @return value
         */
        public int getValue() {
            return obSoundModeSoother;
        }
    }

    /**
     * Enumeration of the possible vibration frequencies for the Soother.
     * <p/>
     * There seems to be a mismatch of values and index in the FP Soothers.
     */
    public enum SOOTHER_VIBRATION_FREQ {
        SOOTHER_VIBRATION_FREQ_0(0), SOOTHER_VIBRATION_FREQ_1(1), SOOTHER_VIBRATION_FREQ_2(2), SOOTHER_VIBRATION_FREQ_3(3), SOOTHER_VIBRATION_FREQ_4(4), SOOTHER_VIBRATION_FREQ_5(5), SOOTHER_VIBRATION_FREQ_6(6),
        /**
         * Value 7 is skipped because the expiring forms start at 8, each being the normal value
         * plus 8. As a result, get(7) returns SOOTHER_VIBRATION_FREQ_0.
         */
        SOOTHER_VIBRATION_FREQ_0_EXP_30S(8), SOOTHER_VIBRATION_FREQ_1_EXP_30S(9), SOOTHER_VIBRATION_FREQ_2_EXP_30S(10), SOOTHER_VIBRATION_FREQ_3_EXP_30S(11),
        SOOTHER_VIBRATION_FREQ_4_EXP_30S(12), SOOTHER_VIBRATION_FREQ_5_EXP_30S(13), SOOTHER_VIBRATION_FREQ_6_EXP_30S(14);

        //the value of the vibration frequency
        private int obSootherVibrationFreq;

        //used to retrieve an enum constant by it's int value
        private static final SparseArray<SOOTHER_VIBRATION_FREQ> obLookup = new SparseArray<SOOTHER_VIBRATION_FREQ>(SOOTHER_VIBRATION_FREQ.values().length);

        //used to construct the look up table
        static {
            for (SOOTHER_VIBRATION_FREQ soootherVibrationFreq : SOOTHER_VIBRATION_FREQ.values()) {
                obLookup.append(soootherVibrationFreq.getValue(), soootherVibrationFreq);
            }
        }

        private SOOTHER_VIBRATION_FREQ(int value) {
            this.obSootherVibrationFreq = value;
        }

        /**
         * Vibration frequency constant value retrieve helper.
         *
         * @param value
         * @return
         */
        public static SOOTHER_VIBRATION_FREQ get(int value) {
            SOOTHER_VIBRATION_FREQ soootherVibrationFreq = obLookup.get(value);
            return soootherVibrationFreq == null ? SOOTHER_VIBRATION_FREQ_0 : soootherVibrationFreq;
        }

        /**
         * Returns the integer value of the vibration frequency
         *
         * @return value
         */
        public int getValue() {
            return obSootherVibrationFreq;
        }
    }

    /**
     * Enumeration of the possible sway speeds for the Soother.
     * <p/>
     * There seems to be a mismatch of values and index in the FP Soothers.
     */
    public enum SOOTHER_SWAY_SPEED {
        SOOTHER_SWAY_SPEED_0(0), SOOTHER_SWAY_SPEED_1(1), SOOTHER_SWAY_SPEED_2(2), SOOTHER_SWAY_SPEED_3(3), SOOTHER_SWAY_SPEED_4(4), SOOTHER_SWAY_SPEED_5(5), SOOTHER_SWAY_SPEED_6(6),
        /**
         * Same layout as the vibration frequencies: the expiring form is the normal value plus 8,
         * and 7 has no constant.
         */
        SOOTHER_SWAY_SPEED_0_EXP_30S(8), SOOTHER_SWAY_SPEED_1_EXP_30S(9), SOOTHER_SWAY_SPEED_2_EXP_30S(10), SOOTHER_SWAY_SPEED_3_EXP_30S(11),
        SOOTHER_SWAY_SPEED_4_EXP_30S(12), SOOTHER_SWAY_SPEED_5_EXP_30S(13), SOOTHER_SWAY_SPEED_6_EXP_30S(14);

        //the value of the sway speed
        private int obSootherSwaySpeed;

        //used to retrieve an enum constant by it's int value
        private static final SparseArray<SOOTHER_SWAY_SPEED> obLookup = new SparseArray<SOOTHER_SWAY_SPEED>(SOOTHER_SWAY_SPEED.values().length);

        //used to construct the look up table
        static {
            for (SOOTHER_SWAY_SPEED soootherSwaySpeed : SOOTHER_SWAY_SPEED.values()) {
                obLookup.append(soootherSwaySpeed.getValue(), soootherSwaySpeed);
            }
        }

        private SOOTHER_SWAY_SPEED(int value) {
            this.obSootherSwaySpeed = value;
        }

        /**
         * Sway speed constant value retrieve helper.
         *
         * @param value
         * @return
         */
        public static SOOTHER_SWAY_SPEED get(int value) {
            SOOTHER_SWAY_SPEED soootherSwaySpeed = obLookup.get(value);
            return soootherSwaySpeed == null ? SOOTHER_SWAY_SPEED_0 : soootherSwaySpeed;
        }

        /**
         * Returns the integer value of the sway speed
         *
         * @return value
         */
        public int getValue() {
            return obSootherSwaySpeed;
        }
    }

    /**
     * Enumeration of the possible bounce speeds for the Soother.
     */
    public enum SOOTHER_BOUNCE_SPEED {
        SOOTHER_BOUNCE_SPEED_0(0), SOOTHER_BOUNCE_SPEED_1(1), SOOTHER_BOUNCE_SPEED_2(2), SOOTHER_BOUNCE_SPEED_3(3), SOOTHER_BOUNCE_SPEED_4(4), SOOTHER_BOUNCE_SPEED_5(5), SOOTHER_BOUNCE_SPEED_6(6),
        /**
         * Same layout again: the expiring form is the normal value plus 8, and 7 falls back to
         * SOOTHER_BOUNCE_SPEED_0.
         */
        SOOTHER_BOUNCE_SPEED_0_EXP_30S(8), SOOTHER_BOUNCE_SPEED_1_EXP_30S(9), SOOTHER_BOUNCE_SPEED_2_EXP_30S(10), SOOTHER_BOUNCE_SPEED_3_EXP_30S(11),
        SOOTHER_BOUNCE_SPEED_4_EXP_30S(12), SOOTHER_BOUNCE_SPEED_5_EXP_30S(13), SOOTHER_BOUNCE_SPEED_6_EXP_30S(14);

        //the value of the bounce speed
        private int obSootherBounceSpeed;

        //used to retrieve an enum constant by it's int value 
        private static final SparseArray<SOOTHER_BOUNCE_SPEED> obLookup = new SparseArray<SOOTHER_BOUNCE_SPEED>(SOOTHER_BOUNCE_SPEED.values().length);

        //used to construct the look up table
        static {
            for (SOOTHER_BOUNCE_SPEED sootherBounceSpeed : SOOTHER_BOUNCE_SPEED.values()) {
                obLookup.append(sootherBounceSpeed.getValue(), sootherBounceSpeed);
            }
        }

        private SOOTHER_BOUNCE_SPEED(int value) {
            this.obSootherBounceSpeed = value;
        }

        /**
         * Bounce speed constant value retrieve helper.
         *
         * @param value
         * @return
         */
        public static SOOTHER_BOUNCE_SPEED get(int value) {
            SOOTHER_BOUNCE_SPEED sootherBounceSpeed = obLookup.get(value);
            return sootherBounceSpeed == null ? SOOTHER_BOUNCE_SPEED_0 : sootherBounceSpeed;
        }

        /**
         * Returns the integer value of the bounce speed
         *
         * @return value
         */
        public int getValue() {
            return obSootherBounceSpeed;
        }
    }

    public static enum CLIENT_SOOTHER_CONTROL_CHANGE {
        SOOTHER_BOUNCE_SPEED_CHANGE(0), SOOTHER_SWAY_SPEED_CHANGE(1), SOOTHER_VOLUME_CHANGE(2), SOOTHER_SOUND_MODE_CHANGE(3), SOOTHER_VIBRATION_FREQ_CHANGE(4), SOOTHER_MOTION_TIMER_CHANGE(5),
        SOOTHER_SOUND_TIMER_CHANGE(6);

        //the value of the client soother control change
        private int obClientSootherControlChange;

        //used to retrieve an enum constant by it's int value
        private static final SparseArray<CLIENT_SOOTHER_CONTROL_CHANGE> obLookup = new SparseArray<CLIENT_SOOTHER_CONTROL_CHANGE>(CLIENT_SOOTHER_CONTROL_CHANGE.values().length);

        //used to construct the look up table
        static {
            for (CLIENT_SOOTHER_CONTROL_CHANGE clientSootherControlChange : CLIENT_SOOTHER_CONTROL_CHANGE.values()) {
                obLookup.append(clientSootherControlChange.getValue(), clientSootherControlChange);
            }
        }

        private CLIENT_SOOTHER_CONTROL_CHANGE(int value) {
            this.obClientSootherControlChange = value;
        }

        /**
         * Client Soother Control Change enum constants value retrieve helper.
         *
         * @param value
         * @return
         */
        public static CLIENT_SOOTHER_CONTROL_CHANGE get(int value) {
            // Unlike the other lookups in this class, an unknown value returns null here.
            return obLookup.get(value);
        }

        /**
         * Returns the integer value of the client soother control change
         *
         * @return value
         */
        public int getValue() {
            return obClientSootherControlChange;
        }
    }

    public FPSootherModel(String peripheralUUID, String moniker, int pairingStatus) {
        super(peripheralUUID, moniker, pairingStatus, FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SOOTHER);
    }

    /**
     * Builds a model with an empty UUID and moniker and pairing requested, so it is bound to no
     * peripheral. getPausedPreset uses it, and Gson can use it as the no-argument constructor.
     */
    private FPSootherModel() {
        this("", "", FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_REQUESTED.getValue());
    }

    public FPSootherModel(JSONObject sootherModelJSONObject) throws JSONException {
        super(sootherModelJSONObject);
    }

    @Override
    public void setDefaults() {
        super.setDefaults();
        obMotionTimerSetting = FPModel.TIMER_SETTING.TIMER_VALUE_10_MIN;
        obSoundMode = SOUND_MODE_SOOTHER.SOOTHER_MODE_SOUND_OFF;
        obBounceSpeed = SOOTHER_BOUNCE_SPEED.SOOTHER_BOUNCE_SPEED_0;
        obSwaySpeed = SOOTHER_SWAY_SPEED.SOOTHER_SWAY_SPEED_0;
        obVibrationFreq = SOOTHER_VIBRATION_FREQ.SOOTHER_VIBRATION_FREQ_0;
    }

    public SOUND_MODE_SOOTHER getSoundMode() {
        return obSoundMode;
    }

    public FPModel.TIMER_SETTING getMotionTimerSetting() {
        return obMotionTimerSetting;
    }

    public SOOTHER_BOUNCE_SPEED getBounceSpeed() {
        return obBounceSpeed;
    }

    public SOOTHER_SWAY_SPEED getSwaySpeed() {
        return obSwaySpeed;
    }

    public SOOTHER_VIBRATION_FREQ getVibrationFreq() {
        return obVibrationFreq;
    }

    /**
     * Constant used internally to identify the current most recent version for the current product BrivoNo accessory.
     *
     * @return The active firmware version of the FP BrivoNo accessory
     */
    @Override
    public int getLatestFirmwareVersion() {
        return 4;
    }

    /**
     * Constant used internally to identify the use for the complete formatted firmware file name for the current product BrivoNo accessory.
     *
     * @return The active firmware file name to be used to load the binary file of the FP BrivoNo Accessory
     */
    @Override
    public String getFirmwareFileName() {
        // The format pattern takes a two-digit version and an image character. For example,
        // version 4 with 'A' gives "fp_ble_fpcmr35_v04_imgA_bin.bin".
        return "fp_ble_fpcmr35_v%02d_img%c_bin.bin";
    }

    /**
     * The Soother uses {@link #motionTimerRequest(FPModel.TIMER_SETTING)} instead, so this method returns an empty array
     *
     * @param soundTimerSetting
     * @return
     */
    @Override
    public byte[] getMovementTimerRequest(FPModel.TIMER_SETTING soundTimerSetting) {
        return new byte[]{};
    }

    /**
     * The Soothers command for volume change
     *
     * @return The int value of the control message volume change command
     */
    @Override
    public int getVolumeChangeType() {
        return CLIENT_SOOTHER_CONTROL_CHANGE.SOOTHER_VOLUME_CHANGE.getValue();
    }

    /**
     * The Soothers command for sound timer change
     *
     * @return The int value of the control message sound timer change command
     */
    @Override
    public int getSoundTimerChangeValue() {
        return CLIENT_SOOTHER_CONTROL_CHANGE.SOOTHER_SOUND_TIMER_CHANGE.getValue();
    }

    @Override
    public boolean updateModel(FPSootherServiceProfile fpSootherServiceProfile) {
        boolean modelUpdated = false;

        // This must run before the fields below are overwritten. It compares the incoming profile
        // against the values still held from the last update, so if it ran after them it would
        // never see a change.
        determineSmartMessages(fpSootherServiceProfile);

        SOUND_MODE_SOOTHER newSoundMode = fpSootherServiceProfile.getSoundMode();
        if (newSoundMode != obSoundMode) {
            obSoundMode = newSoundMode;
            modelUpdated = true;
        }

        SOOTHER_BOUNCE_SPEED newBounceSpeed = fpSootherServiceProfile.getBounceSpeed();
        if (newBounceSpeed != obBounceSpeed) {
            obBounceSpeed = newBounceSpeed;
            modelUpdated = true;
        }

        SOOTHER_SWAY_SPEED newSwaySpeed = fpSootherServiceProfile.getSwaySpeed();
        if (newSwaySpeed != obSwaySpeed) {
            obSwaySpeed = newSwaySpeed;
            modelUpdated = true;
        }

        SOOTHER_VIBRATION_FREQ newVibrationFreq = fpSootherServiceProfile.getVibrationFreq();
        if (newVibrationFreq != obVibrationFreq) {
            obVibrationFreq = newVibrationFreq;
            modelUpdated = true;
        }

        FPModel.TIMER_SETTING newMotionSetting = fpSootherServiceProfile.getMotionTimerSetting();
        if (newMotionSetting != obMotionTimerSetting) {
            obMotionTimerSetting = newMotionSetting;
            modelUpdated = true;
        }

        // The base class fields are checked after the soother fields, so modelUpdated() below
        // fires once for changes at either level.
        if (super.updateModel(fpSootherServiceProfile)) {
            modelUpdated = true;
        }

        // The log and modelUpdated() happen only when at least one field changed.
        if (modelUpdated) {
            FPLogFilter.d(TAG, this.toString());
            modelUpdated();
        }
        return modelUpdated;
    }

    @Override
    public void determineSmartMessages(FPSootherServiceProfile fpSootherServiceProfile) {
        // Capacity 3 matches the three messages this method can name: music, sound effects and
        // motion expiring.
        HashMap<com.norbeza.api.constants.FPUIConstants.ISMART_MESSAGE, Boolean> notifyMessages = new HashMap<com.norbeza.api.constants.FPUIConstants.ISMART_MESSAGE, Boolean>(3);
        //Note: only the messages that have changed from FALSE -> TRUE or TRUE -> FALSE need to be parsed.
        boolean mobileDeviceConnected = fpSootherServiceProfile.getMobileDeviceConnStatus() == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED;

        SOUND_MODE_SOOTHER newSoundMode = fpSootherServiceProfile.getSoundMode();
        // Sound modes 5 to 7 are named as the 30-second expiring forms of 1 to 3, so crossing
        // value 4 marks entering or leaving expiry. Value 4 itself matches neither branch.
        // Messages are only raised while the mobile device is connected.
        if (mobileDeviceConnected && newSoundMode != obSoundMode) {
            //Check if a sound has started timing out
            if (newSoundMode.getValue() > SOUND_MODE_SOOTHER.SOOTHER_MODE_SOUND_OFF_EXP_30S.getValue() && obSoundMode.getValue() < SOUND_MODE_SOOTHER.SOOTHER_MODE_SOUND_OFF_EXP_30S.getValue()) {
                FPUIConstants.SMART_CONNECT_MESSAGE connectMessage = null;
                switch (newSoundMode) {
                    case SOOTHER_MODE_MUSIC_EXP_30S:
                        connectMessage = FPUIConstants.SMART_CONNECT_MESSAGE.MUSIC_EXPIRING;
                        break;
                    case SOOTHER_MODE_SFX_1_EXP_30S:
                    case SOOTHER_MODE_SFX_2_EXP_30S:
                        connectMessage = FPUIConstants.SMART_CONNECT_MESSAGE.SFX_EXPIRING;
                        break;
                    default:
                        break;
                }
                // Going from a normal mode (0 to 3) to an expiring one (5 to 7) puts the message
                // with false. The reverse transition below puts it with true.
                notifyMessages.put(connectMessage, false);
            } else if (newSoundMode.getValue() < SOUND_MODE_SOOTHER.SOOTHER_MODE_SOUND_OFF_EXP_30S.getValue() && obSoundMode.getValue() > SOUND_MODE_SOOTHER.SOOTHER_MODE_SOUND_OFF_EXP_30S.getValue()) {
                FPUIConstants.SMART_CONNECT_MESSAGE connectMessage = null;
                switch (obSoundMode) {
                    case SOOTHER_MODE_MUSIC_EXP_30S:
                        connectMessage = FPUIConstants.SMART_CONNECT_MESSAGE.MUSIC_EXPIRING;
                        break;
                    case SOOTHER_MODE_SFX_1_EXP_30S:
                    case SOOTHER_MODE_SFX_2_EXP_30S:
                        connectMessage = FPUIConstants.SMART_CONNECT_MESSAGE.SFX_EXPIRING;
                        break;
                    default:
                        break;
                }
                notifyMessages.put(connectMessage, true);
            }
        }

        //Check if the Bounce Speed has changed
        SOOTHER_BOUNCE_SPEED newBounceSpeed = fpSootherServiceProfile.getBounceSpeed();
        // For motion, each expiring value is the normal value plus 8 (speed 3 becomes 11), so the
        // threshold is 8. A change to or from exactly 8 triggers nothing.
        if (mobileDeviceConnected && newBounceSpeed != obBounceSpeed) {
            if (newBounceSpeed.getValue() > SOOTHER_BOUNCE_SPEED.SOOTHER_BOUNCE_SPEED_0_EXP_30S.getValue() && obBounceSpeed.getValue() < SOOTHER_BOUNCE_SPEED.SOOTHER_BOUNCE_SPEED_0_EXP_30S.getValue()) {
                notifyMessages.put(FPUIConstants.SMART_CONNECT_MESSAGE.MOBILE_MOTION_EXPIRING, false);
            } else if (newBounceSpeed.getValue() < SOOTHER_BOUNCE_SPEED.SOOTHER_BOUNCE_SPEED_0_EXP_30S.getValue() && obBounceSpeed.getValue() > SOOTHER_BOUNCE_SPEED.SOOTHER_BOUNCE_SPEED_0_EXP_30S.getValue()) {
                notifyMessages.put(FPUIConstants.SMART_CONNECT_MESSAGE.MOBILE_MOTION_EXPIRING, true);
            }
        }

        //Check if the Sway Speed has changed
        SOOTHER_SWAY_SPEED newSwaySpeed = fpSootherServiceProfile.getSwaySpeed();
        // Bounce, sway and vibration all share the MOBILE_MOTION_EXPIRING key, so a later check
        // overwrites an earlier one in the map. Vibration is checked last and wins when they
        // disagree.
        if (mobileDeviceConnected && newSwaySpeed != obSwaySpeed) {
            if (newSwaySpeed.getValue() > SOOTHER_SWAY_SPEED.SOOTHER_SWAY_SPEED_0_EXP_30S.getValue() && obSwaySpeed.getValue() < SOOTHER_SWAY_SPEED.SOOTHER_SWAY_SPEED_0_EXP_30S.getValue()) {
                notifyMessages.put(FPUIConstants.SMART_CONNECT_MESSAGE.MOBILE_MOTION_EXPIRING, false);
            } else if (newSwaySpeed.getValue() < SOOTHER_SWAY_SPEED.SOOTHER_SWAY_SPEED_0_EXP_30S.getValue() && obSwaySpeed.getValue() > SOOTHER_SWAY_SPEED.SOOTHER_SWAY_SPEED_0_EXP_30S.getValue()) {
                notifyMessages.put(FPUIConstants.SMART_CONNECT_MESSAGE.MOBILE_MOTION_EXPIRING, true);
            }
        }

        SOOTHER_VIBRATION_FREQ newVibrationFrequency = fpSootherServiceProfile.getVibrationFreq();
        if (mobileDeviceConnected && newVibrationFrequency != obVibrationFreq) {
            if (newVibrationFrequency.getValue() > SOOTHER_VIBRATION_FREQ.SOOTHER_VIBRATION_FREQ_0_EXP_30S.getValue() && obVibrationFreq.getValue() < SOOTHER_VIBRATION_FREQ.SOOTHER_VIBRATION_FREQ_0_EXP_30S.getValue()) {
                notifyMessages.put(FPUIConstants.SMART_CONNECT_MESSAGE.MOBILE_MOTION_EXPIRING, false);
            } else if (newVibrationFrequency.getValue() < SOOTHER_VIBRATION_FREQ.SOOTHER_VIBRATION_FREQ_0_EXP_30S.getValue() && obVibrationFreq.getValue() > SOOTHER_VIBRATION_FREQ.SOOTHER_VIBRATION_FREQ_0_EXP_30S.getValue()) {
                notifyMessages.put(FPUIConstants.SMART_CONNECT_MESSAGE.MOBILE_MOTION_EXPIRING, true);
            }
        }

        // An empty map is passed when nothing crossed a threshold or the mobile device is not
        // connected.
        checkForNotification(notifyMessages);
    }

    @Override
    public String toString() {
        // Every soother field must be non-null here, since each one is dereferenced with
        // toString().
        return String.format("Soother :\nMotion Timer: %s\nSound Mode: %s\nBounce Speed: %s\nSway Speed: %s\nVibration Freq: %s\n%s", obMotionTimerSetting.toString(), obSoundMode.toString(), obBounceSpeed.toString(), obSwaySpeed.toString(), obVibrationFreq.toString(), super.toString());
    }

    /**
     * Sends a motion timer request to the Soother
     *
     * @param motionTimerSetting
     * @return
     */
    public boolean sendMotionTimerRequest(FPModel.TIMER_SETTING motionTimerSetting) {
        return sendRequestToPeripheral(motionTimerRequest(motionTimerSetting));
    }

    public byte[] motionTimerRequest(FPModel.TIMER_SETTING motionTimerSetting) {
        // The byte sent is the sleeper/soother timer value for this setting, not the TIMER_SETTING
        // value itself. The sound timer request uses the same mapping.
        FPSleeperModel.SLEEPER_SOOTHER_TIMER_SETTING sleeperSootherTimerSetting = FPSleeperModel.SLEEPER_SOOTHER_TIMER_SETTING.getSleeperSootherTimerForTimer(motionTimerSetting);

        return FPUtilities.prepareData(CLIENT_SOOTHER_CONTROL_CHANGE.SOOTHER_MOTION_TIMER_CHANGE.getValue(), sleeperSootherTimerSetting.getValue());
    }

    /**
     * Prepares the data to re-configure the sound timer
     *
     * @param soundTimerSetting The new setting for the soothers sound timer
     * @return The data of the request
     */
    @Override
    public byte[] soundTimerSettingRequest(FPModel.TIMER_SETTING soundTimerSetting) {
        FPSleeperModel.SLEEPER_SOOTHER_TIMER_SETTING sleeperSootherTimerSetting = FPSleeperModel.SLEEPER_SOOTHER_TIMER_SETTING.getSleeperSootherTimerForTimer(soundTimerSetting);

        return FPUtilities.prepareData(getSoundTimerChangeValue(), sleeperSootherTimerSetting.getValue());
    }

    /**
     * Changes the sound mode. Internally calls {@link #soundModeRequest(SOUND_MODE_SOOTHER)}  to prepare the send data
     *
     * @param soundMode
     * @return True if data is sent successfully or False if not
     */
    public boolean sendSoundModeRequest(SOUND_MODE_SOOTHER soundMode) {
        return sendRequestToPeripheral(soundModeRequest(soundMode));
    }

    public byte[] soundModeRequest(SOUND_MODE_SOOTHER soundMode) {
        return FPUtilities.prepareData(CLIENT_SOOTHER_CONTROL_CHANGE.SOOTHER_SOUND_MODE_CHANGE.getValue(), soundMode.getValue());
    }

    /**
     * Changes the bounce speed. Internally calls {@link #bounceSpeedRequest(SOOTHER_BOUNCE_SPEED)}
     * to prepare the send data
     *
     * @param bounceSpeed
     * @return True if data is sent successfully or False if not
     */
    public boolean sendBounceSpeedRequest(SOOTHER_BOUNCE_SPEED bounceSpeed) {
        return sendRequestToPeripheral(bounceSpeedRequest(bounceSpeed));
    }

    public byte[] bounceSpeedRequest(SOOTHER_BOUNCE_SPEED bounceSpeed) {
        return FPUtilities.prepareData(CLIENT_SOOTHER_CONTROL_CHANGE.SOOTHER_BOUNCE_SPEED_CHANGE.getValue(), bounceSpeed.getValue());
    }

    /**
     * Changes the sway speed. Internally calls {@link #swaySpeedRequest(SOOTHER_SWAY_SPEED)}
     * to prepare the send data
     *
     * @param swaySpeed
     * @return True if data is sent successfully or False if not
     */
    public boolean sendSwaySpeedRequest(SOOTHER_SWAY_SPEED swaySpeed) {
        return sendRequestToPeripheral(swaySpeedRequest(swaySpeed));
    }

    public byte[] swaySpeedRequest(SOOTHER_SWAY_SPEED swaySpeed) {
        return FPUtilities.prepareData(CLIENT_SOOTHER_CONTROL_CHANGE.SOOTHER_SWAY_SPEED_CHANGE.getValue(), swaySpeed.getValue());
    }

    /**
     * Changes the vibration frequency. Internally calls {@link #vibrationFreqRequest(SOOTHER_VIBRATION_FREQ)}  to prepare the send data
     *
     * @param vibrationFreq
     * @return True if data is sent successfully or False if not
     */
    public boolean sendVibrationFreqRequest(SOOTHER_VIBRATION_FREQ vibrationFreq) {
        return sendRequestToPeripheral(vibrationFreqRequest(vibrationFreq));
    }

    public byte[] vibrationFreqRequest(SOOTHER_VIBRATION_FREQ vibrationFreq) {
        return FPUtilities.prepareData(CLIENT_SOOTHER_CONTROL_CHANGE.SOOTHER_VIBRATION_FREQ_CHANGE.getValue(), vibrationFreq.getValue());
    }

    /**
     * Changes the volume level. Internally calls {@link #sootherVolumeChangeRequest(FPBLEConstants.VOLUME)} to prepare the send data
     *
     * @param soundVolume
     * @return True if data is sent successfully or False if not
     */
    public boolean sendSootherVolumeChangeRequest(FPBLEConstants.VOLUME soundVolume) {
        return sendRequestToPeripheral(sootherVolumeChangeRequest(soundVolume));
    }

    public byte[] sootherVolumeChangeRequest(FPBLEConstants.VOLUME volume) {
        // Clamps the volume to LEVEL_0..LEVEL_6 before building the request. The preset packing
        // relies on this to keep volume within four bits.
        if (volume.getValue() > FPBLEConstants.VOLUME.LEVEL_6.getValue()) {
            volume = FPBLEConstants.VOLUME.LEVEL_6;
        } else if (volume.getValue() < FPBLEConstants.VOLUME.LEVEL_0.getValue()) {
            volume = FPBLEConstants.VOLUME.LEVEL_0;
        }

        return FPUtilities.prepareData(CLIENT_SOOTHER_CONTROL_CHANGE.SOOTHER_VOLUME_CHANGE.getValue(), volume.getValue());
    }

    public byte[] volumeChangeRequest(FPConnectBaseModel.SOUND_VOLUME soundVolume) {
        int currentVolume = obVolumeLevel.getValue();
        // Steps one level from the stored volume, and any value other than VOLUME_PLUS counts as a
        // step down. At LEVEL_6 a plus stays at 6, and at LEVEL_0 a minus stays at 0.
        if (soundVolume == FPConnectBaseModel.SOUND_VOLUME.VOLUME_PLUS) {
            currentVolume++;
            if (currentVolume > FPBLEConstants.VOLUME.LEVEL_6.getValue()) {
                currentVolume = FPBLEConstants.VOLUME.LEVEL_6.getValue();
            }
        } else {
            currentVolume--;
            if (currentVolume < FPBLEConstants.VOLUME.LEVEL_0.getValue()) {
                currentVolume = FPBLEConstants.VOLUME.LEVEL_0.getValue();
            }
        }

        return sootherVolumeChangeRequest(FPBLEConstants.VOLUME.get(currentVolume));
    }

    /**
     * Compressed Soother commands
     * Byte 0   msg id (16)
     * Byte 1   Sway speed | 4 bits (bounce speed)
     * Byte 2   Sound mode | 4 bits (volume level)
     * Byte 3   Motion timer | 4 bits (vibration freq)
     * Byte 4   Sound timer
     */
    @Override
    public void sendPresetsForModel(FPSootherModel model) {
        //get the bounce and sway speed
        byte[] swaySpeedBytes = swaySpeedRequest(model.obSwaySpeed);
        // The setting byte sits at index 1 of each prepared request. Sway speed goes into the
        // upper four bits; its largest value is 14, so it fits the nibble and nothing spills past
        // the byte.
        byte swaySpeed = (byte) (swaySpeedBytes[1] << 4);

        byte[] bounceSpeedBytes = bounceSpeedRequest(model.obBounceSpeed);
        // Bounce speed fills the lower four bits. For example, sway 2 and bounce 5 give (2 << 4) |
        // 5 = 0x25. An expiring sway value such as 9 becomes 0x90, which is negative as a Java
        // byte but keeps the same bit pattern.
        swaySpeed |= bounceSpeedBytes[1];

        //next we need the sound mode and volume
        byte[] soundModeBytes = soundModeRequest(model.obSoundMode);
        // Same packing for the next byte: sound mode (0 to 7) goes in the upper four bits and
        // volume in the lower four. Mode 1 with volume 3 gives 0x13.
        byte soundModeWithVolume = (byte) (soundModeBytes[1] << 4);

        // Volume passes through the LEVEL_0 to LEVEL_6 clamp in sootherVolumeChangeRequest, so it
        // never needs more than the lower nibble.
        byte[] volumeBytes = sootherVolumeChangeRequest(model.obVolumeLevel);
        soundModeWithVolume |= volumeBytes[1];

        //next we need the motion timer and vibration frequency
        byte[] motionBytes = motionTimerRequest(model.obMotionTimerSetting);
        // Motion timer goes in the upper four bits and vibration frequency (up to 14) in the lower
        // four. The timer byte is the sleeper/soother timer value, not the TIMER_SETTING itself.
        byte motionWithVibFreq = (byte) (motionBytes[1] << 4);

        byte[] vibFreqBytes = vibrationFreqRequest(model.obVibrationFreq);
        motionWithVibFreq |= vibFreqBytes[1];

        // Sound timer keeps a whole byte of its own and is not packed.
        byte soundTimer = soundTimerSettingRequest(model.obSoundTimerSetting)[1];

        // Byte 0 is the preset message id 16. The five bytes must stay in the order given in the
        // layout above.
        byte[] presets = {16, swaySpeed, soundModeWithVolume, motionWithVibFreq, soundTimer};

        FPLogFilter.v(TAG, "Sent preset model with UUID " + obUUID + " as \n" + model.toString());
        sendRequestToPeripheral(presets);
    }

    @Override
    public Type getType() {
        // The anonymous subclass keeps the generic type argument that erasure would otherwise
        // drop, so Gson can rebuild FPSootherModel instances.
        return new TypeToken<FPSootherModel>() {
        }.getType();
    }

    @Override
    public Type getTypeForHashMap() {
        // Same technique for a map keyed by String whose values are soother models.
        return new TypeToken<HashMap<String, FPSootherModel>>() {
        }.getType();
    }

    @Override
    public boolean isPresetActiveForModel(FPSootherModel presetModel) {
        // A mismatch in any soother field settles the answer as false. Only a full match goes on
        // to the base class check.
        if (obMotionTimerSetting != presetModel.obMotionTimerSetting || obSoundMode != presetModel.obSoundMode || obBounceSpeed != presetModel.obBounceSpeed || obSwaySpeed != presetModel.obSwaySpeed || obVibrationFreq != presetModel.obVibrationFreq) {
            return false;
        }

        return super.isPresetActiveForModel(presetModel);
    }

    @Override
    public FPSootherModel getPausedPreset() {
        FPSootherModel pausedPreset = new FPSootherModel();
        // The paused preset turns off sound and all motion and sets volume to LEVEL_0. It sets the
        // motion timer to continuous and the sound timer to 30 minutes.
        pausedPreset.obMotionTimerSetting = FPModel.TIMER_SETTING.TIMER_VALUE_CONTINUOUS;
        pausedPreset.obSoundMode = SOUND_MODE_SOOTHER.SOOTHER_MODE_SOUND_OFF;
        pausedPreset.obBounceSpeed = SOOTHER_BOUNCE_SPEED.SOOTHER_BOUNCE_SPEED_0;
        pausedPreset.obSwaySpeed = SOOTHER_SWAY_SPEED.SOOTHER_SWAY_SPEED_0;
        pausedPreset.obVibrationFreq = SOOTHER_VIBRATION_FREQ.SOOTHER_VIBRATION_FREQ_0;
        pausedPreset.obVolumeLevel = FPBLEConstants.VOLUME.LEVEL_0;
        pausedPreset.obSoundTimerSetting = FPModel.TIMER_SETTING.TIMER_VALUE_30_MIN;
        return pausedPreset;
    }

    @Override
    public void checkActiveFeaturesAfterModelUpdate(boolean modelUpdated) {
        // Reassigning the parameter only changes what is passed to super. Super receives true
        // whenever any sound or motion feature is running, even if nothing changed.
        if (obSoundMode != SOUND_MODE_SOOTHER.SOOTHER_MODE_SOUND_OFF) {
            modelUpdated = true;
        }

        if (obBounceSpeed != SOOTHER_BOUNCE_SPEED.SOOTHER_BOUNCE_SPEED_0) {
            modelUpdated = true;
        }

        if (obSwaySpeed != SOOTHER_SWAY_SPEED.SOOTHER_SWAY_SPEED_0) {
            modelUpdated = true;
        }

        if (obVibrationFreq != SOOTHER_VIBRATION_FREQ.SOOTHER_VIBRATION_FREQ_0) {
            modelUpdated = true;
        }

        super.checkActiveFeaturesAfterModelUpdate(modelUpdated);
    }
}
