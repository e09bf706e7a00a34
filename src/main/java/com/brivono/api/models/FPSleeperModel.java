/*
 * Holds the last reported state of a sleeper peripheral (motion, vibration, sound mode, motion
 * timer and soft power) and builds the byte commands that change it. Each nested enum maps one
 * setting to the integer the device uses and back, through a SparseArray lookup. Incoming data
 * arrives as a service profile in updateModel: determineSmartMessages compares it with the stored
 * fields to raise expiring-feature notifications, checkModelUpdated then copies the new values,
 * and the base class applies its own update. Outgoing commands are built by the *Request methods
 * and sent by the send* wrappers through sendRequestToPeripheral, which can first send a
 * soft-power-on command. Presets pack six settings into one four-byte packet, and preset matching
 * compares the stored fields with another model of type U.
 */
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
 * T is the service profile read by updateModel, determineSmartMessages and checkModelUpdated. U is
 * the model type used for presets; sendPresetsForModel and isPresetActiveForModel read its
 * protected fields directly, so those fields must be set on any model passed in.
 */
public class FPSleeperModel<T extends FPSleeperServiceProfile, U extends FPSleeperModel> extends FPConnectBaseModel<T, U>
{
    private static final String TAG = FPSleeperModel.class.getSimpleName();

    /**
     * Defines the different valid commands that a client (e.g., mobile device) can send to the Sleeper peripheral.
     */
    public enum CLIENT_SLEEPER_CONTROL_CHANGE
    {
        /**
         * Command codes 0 to 9. Each request builder below passes one of these through getValue()
         * as the first argument to FPUtilities.prepareData, followed by the setting value.
         */
        SLEEPER_MOTION_CHANGE (0), SLEEPER_SOUND_MODE_CHANGE (1),
        SLEEPER_VOLUME_CHANGE (2), SLEEPER_VIBRATION_CHANGE (3), SLEEPER_MOTION_TIMER_CHANGE (4),
        SLEEPER_SOUND_TIMER_CHANGE (5), SLEEPER_FIRMWARE_UPDATE_CHANGE (6), SLEEPER_SOFT_POWER_CHANGE (7),
        SLEEPER_PROJECTOR_CHANGE (8), SLEEPER_PROJECTOR_TIMER_CHANGE (9),
        ;

        private int obClientSleeperControlChange;

        CLIENT_SLEEPER_CONTROL_CHANGE(int pControlChange)
        {
            obClientSleeperControlChange = pControlChange;
        }

        public int getValue()
        {
            return obClientSleeperControlChange;
        }

        /**
         * Built once when the enum class loads. The codes are declared in ascending order, so each
         * append adds a larger key than the one before it, which is the case SparseArray.append is
         * optimized for.
         */
        private static final SparseArray<CLIENT_SLEEPER_CONTROL_CHANGE> obLookup = new SparseArray<>(values().length);
        static {
            for(CLIENT_SLEEPER_CONTROL_CHANGE ctrlChange : values())
            {
                obLookup.append(ctrlChange.getValue(), ctrlChange);
            }
        }

        /**
         * SparseArray.get returns null for a key it does not hold, so any code outside 0 to 9, for
         * example 10, yields null here.
         */
        public static CLIENT_SLEEPER_CONTROL_CHANGE get(int pChange)
        {
            return obLookup.get(pChange);
        }
    }

    /**
     * Defines the different possible sleeperMotions of the Sleeper.
     */
    public enum SLEEPER_MOTION
    {
        /**
         * Steady motions use 0 to 2, and each expiring variant is exactly 4 higher (OFF 0 and
         * OFF_EXP_30S 4, FAST 1 and 5, SLOW 2 and 6). determineSmartMessages relies on OFF_EXP_30S
         * (4) as the boundary between the two groups.
         */
        SLEEPER_MOTION_OFF (0), SLEEPER_MOTION_FAST (1),
        SLEEPER_MOTION_SLOW (2), SLEEPER_MOTION_OFF_EXP_30S (4),
        SLEEPER_MOTION_FAST_EXP_30S (5), SLEEPER_MOTION_SLOW_EXP_30S (6)
        ;

        private int obSleeperMotion;
        SLEEPER_MOTION(int pSleeperMotion)
        {
            obSleeperMotion = pSleeperMotion;
        }

        public int getValue()
        {
            return obSleeperMotion;
        }

        private static final SparseArray<SLEEPER_MOTION> obLookup = new SparseArray<>(values().length);
        static {
            for(SLEEPER_MOTION mtn : values())
            {
                obLookup.append(mtn.getValue(), mtn);
            }
        }

        /**
         * Unlike most lookups in this file, an unknown code falls back to SLEEPER_MOTION_OFF
         * instead of null; for example, get(3) returns OFF because no motion uses 3.
         */
        public static SLEEPER_MOTION get(int pSleeperMotion)
        {
            SLEEPER_MOTION result = obLookup.get(pSleeperMotion);
            if (result == null) {
                result = SLEEPER_MOTION_OFF;
            }
            return result;
        }
    }

    /**
     * Defines the different possible Sound Modes.
     */
    public enum SOUND_MODE_SLEEPER
    {
        /**
         * Steady modes use 0 to 4, and each expiring variant is exactly 8 higher, for example
         * MUSIC 1 and MUSIC_EXP_30S 9. SOUND_OFF_EXP_30S (8) is the boundary that
         * determineSmartMessages tests against.
         */
        SLEEPER_MODE_SOUND_OFF (0), SLEEPER_MODE_MUSIC (1),
        SLEEPER_MODE_SFX_1 (2), SLEEPER_MODE_SFX_2 (3),
        SLEEPER_MODE_WHITE_NOISE (4), SLEEPER_MODE_SOUND_OFF_EXP_30S (8),
        SLEEPER_MODE_MUSIC_EXP_30S (9), SLEEPER_MODE_SFX_1_EXP_30S (10),
        SLEEPER_MODE_SFX_2_EXP_30S (11), SLEEPER_MODE_WHITE_NOISE_EXP_30S (12)
        ;

        private int obSoundModeSleeper;
        SOUND_MODE_SLEEPER(int pSoundModeSleeper)
        {
            obSoundModeSleeper = pSoundModeSleeper;
        }

        public int getValue()
        {
            return obSoundModeSleeper;
        }

        private static final SparseArray<SOUND_MODE_SLEEPER> obLookup = new SparseArray<>(values().length);
        static {
            for(SOUND_MODE_SLEEPER mode : values())
            {
                obLookup.append(mode.getValue(), mode);
            }
        }

        /**
         * Returns null for codes that are not declared, for example 5 to 7 or 13, so callers must
         * handle a missing mode.
         */
        public static SOUND_MODE_SLEEPER get(int pSleeperSoundMode)
        {
            return obLookup.get(pSleeperSoundMode);
        }
    }

    /**
     * Defines the different possible vibration modes of Sleeper Vibration.
     */
    public enum SLEEPER_VIBRATION
    {
        /**
         * Same layout as the sound modes: steady levels 0 to 4, and expiring variants 8 to 12,
         * each 8 above its steady level. OFF_EXPIRING (8) is the boundary used by
         * determineSmartMessages.
         */
        SLEEPER_VIBRATION_OFF (0), SLEEPER_VIBRATION_LOW (1),
        SLEEPER_VIBRATION_HIGH (2), SLEEPER_VIBRATION_LOW_PULSE (3),
        SLEEPER_VIBRATION_HIGH_PULSE (4), SLEEPER_VIBRATION_OFF_EXPIRING (8),
        SLEEPER_VIBRATION_LOW_EXPIRING (9), SLEEPER_VIBRATION_HIGH_EXPIRING (10),
        SLEEPER_VIBRATION_LOW_PULSE_EXPIRING (11), SLEEPER_VIBRATION_HIGH_PULSE_EXPIRING (12)
        ;

        private int obSleeperVibration;
        SLEEPER_VIBRATION(int pSleeperVibration)
        {
            obSleeperVibration = pSleeperVibration;
        }

        public int getValue()
        {
            return obSleeperVibration;
        }

        private static final SparseArray<SLEEPER_VIBRATION> obLookup = new SparseArray<>(values().length);
        static {
            for(SLEEPER_VIBRATION vib : values())
            {
                obLookup.append(vib.getValue(), vib);
            }
        }

        /**
         * Returns null for any code that is not declared, for example 6.
         */
        public static SLEEPER_VIBRATION get(int pSleeperVibration)
        {
            return obLookup.get(pSleeperVibration);
        }
    }

    /**
     * Defines the different Timer Settings used for the Sleeper Motion and Sound Timers.
     */
    public enum SLEEPER_SOOTHER_TIMER_SETTING
    {
        /**
         * The device codes are not contiguous (5, 10, 11, 12, 13, 15). Each one fits in four bits,
         * which is what the nibble packing in sendPresetsForModel can carry.
         */
        SLEEPER_TIMER_SETTING_VALUE_30_MIN (5),
        SLEEPER_TIMER_SETTING_VALUE_60_MIN (10), SLEEPER_TIMER_SETTING_VALUE_120_MIN (11),
        SLEEPER_TIMER_SETTING_VALUE_240_MIN (12), SLEEPER_TIMER_SETTING_VALUE_360_MIN (13),
        SLEEPER_TIMER_SETTING_VALUE_CONTINUOUS (15)
        ;

        private int obTimerSetting;
        SLEEPER_SOOTHER_TIMER_SETTING(int pTimerSetting)
        {
            obTimerSetting = pTimerSetting;
        }

        public int getValue()
        {
            return obTimerSetting;
        }

        private static final SparseArray<SLEEPER_SOOTHER_TIMER_SETTING> obLookup = new SparseArray<>(values().length);
        static {
            for(SLEEPER_SOOTHER_TIMER_SETTING ti : values())
            {
                obLookup.append(ti.getValue(), ti);
            }
        }

        /**
         * An unknown device code, for example 14, falls back to the 30-minute setting (code 5)
         * rather than null.
         */
        public static SLEEPER_SOOTHER_TIMER_SETTING get(int pTimerSetting)
        {
            SLEEPER_SOOTHER_TIMER_SETTING result = obLookup.get(pTimerSetting);
            if (result == null) {
                result = SLEEPER_SOOTHER_TIMER_SETTING.SLEEPER_TIMER_SETTING_VALUE_30_MIN;
            }
            return result;
        }

        /**
         * Maps an app-level TIMER_SETTING to a device code. Null, and any TIMER_SETTING constant
         * without a case here, keep the 30-minute default. For example, TIMER_VALUE_10_MIN, which
         * setDefaults stores as the motion timer, maps to code 5.
         */
        public static SLEEPER_SOOTHER_TIMER_SETTING getSleeperSootherTimerForTimer(FPModel.TIMER_SETTING pTimerSetting)
        {
            SLEEPER_SOOTHER_TIMER_SETTING result = SLEEPER_SOOTHER_TIMER_SETTING.SLEEPER_TIMER_SETTING_VALUE_30_MIN;
            if (pTimerSetting != null)
            {
                switch(pTimerSetting)
                {
                    case TIMER_VALUE_360_MIN:
                        result = SLEEPER_TIMER_SETTING_VALUE_360_MIN;
                        break;
                    case TIMER_VALUE_CONTINUOUS:
                        result = SLEEPER_TIMER_SETTING_VALUE_CONTINUOUS;
                        break;
                    case TIMER_VALUE_120_MIN:
                        result = SLEEPER_TIMER_SETTING_VALUE_120_MIN;
                        break;
                    case TIMER_VALUE_240_MIN:
                        result = SLEEPER_TIMER_SETTING_VALUE_240_MIN;
                        break;
                    case TIMER_VALUE_60_MIN:
                        result = SLEEPER_TIMER_SETTING_VALUE_60_MIN;
                        break;
                    case TIMER_VALUE_30_MIN:
                        result = SLEEPER_TIMER_SETTING_VALUE_30_MIN;
                        break;
                }
            }

            return result;
        }

        /**
         * The reverse mapping has a case for every constant of this enum, so only a null argument
         * reaches the 30-minute default. A round trip keeps supported values: TIMER_VALUE_60_MIN
         * becomes code 10, which maps back to TIMER_VALUE_60_MIN.
         */
        public static FPModel.TIMER_SETTING getTimerForSleeperSootherTimer(SLEEPER_SOOTHER_TIMER_SETTING pTimerSetting)
        {
            FPModel.TIMER_SETTING result = FPModel.TIMER_SETTING.TIMER_VALUE_30_MIN;

            if (pTimerSetting != null)
            {
                switch(pTimerSetting)
                {
                    case SLEEPER_TIMER_SETTING_VALUE_30_MIN:
                        result = FPModel.TIMER_SETTING.TIMER_VALUE_30_MIN;
                        break;
                    case SLEEPER_TIMER_SETTING_VALUE_360_MIN:
                        result = FPModel.TIMER_SETTING.TIMER_VALUE_360_MIN;
                        break;
                    case SLEEPER_TIMER_SETTING_VALUE_120_MIN:
                        result = FPModel.TIMER_SETTING.TIMER_VALUE_120_MIN;
                        break;
                    case SLEEPER_TIMER_SETTING_VALUE_CONTINUOUS:
                        result = FPModel.TIMER_SETTING.TIMER_VALUE_CONTINUOUS;
                        break;
                    case SLEEPER_TIMER_SETTING_VALUE_60_MIN:
                        result = FPModel.TIMER_SETTING.TIMER_VALUE_60_MIN;
                        break;
                    case SLEEPER_TIMER_SETTING_VALUE_240_MIN:
                        result = FPModel.TIMER_SETTING.TIMER_VALUE_240_MIN;
                        break;
                }
            }

            return result;
        }
    }

    /**
     * Defines the different possible Timer Settings used for the Sleeper Projector Timer.
     */
    public enum SLEEPER_PROJECTOR_TIMER_SETTING
    {
        /**
         * Projector timer device codes are 0, 1, 3, 5 and 7 for 5, 10, 20, 30 and 40 minutes.
         */
        SLEEPER_PROJECTOR_TIMER_SETTING_VALUE_5_MIN (0), SLEEPER_PROJECTOR_TIMER_SETTING_VALUE_10_MIN (1),
        SLEEPER_PROJECTOR_TIMER_SETTING_VALUE_20_MIN (3), SLEEPER_PROJECTOR_TIMER_SETTING_VALUE_30_MIN (5),
        SLEEPER_PROJECTOR_TIMER_SETTING_VALUE_40_MIN (7)
        ;

        private int obTimerSetting;
        SLEEPER_PROJECTOR_TIMER_SETTING(int pTimerSetting)
        {
            obTimerSetting = pTimerSetting;
        }

        public int getValue()
        {
            return obTimerSetting;
        }

        private static final SparseArray<SLEEPER_PROJECTOR_TIMER_SETTING> obLookup = new SparseArray<>(values().length);
        static {
            for(SLEEPER_PROJECTOR_TIMER_SETTING ti : values())
            {
                obLookup.append(ti.getValue(), ti);
            }
        }
        /**
         * An unknown code, for example 2, falls back to the 5-minute setting (code 0).
         */
        public static SLEEPER_PROJECTOR_TIMER_SETTING get(int pTimerSetting)
        {
            SLEEPER_PROJECTOR_TIMER_SETTING result = obLookup.get(pTimerSetting);
            if (result == null) {
                result = SLEEPER_PROJECTOR_TIMER_SETTING.SLEEPER_PROJECTOR_TIMER_SETTING_VALUE_5_MIN;
            }
            return result;
        }

        /**
         * Null, and any TIMER_SETTING constant without a case here (for example
         * TIMER_VALUE_60_MIN), produce the 5-minute setting.
         */
        public static SLEEPER_PROJECTOR_TIMER_SETTING getSleeperProjectorTimerForTimer(FPModel.TIMER_SETTING pTimerSetting)
        {
            SLEEPER_PROJECTOR_TIMER_SETTING result = SLEEPER_PROJECTOR_TIMER_SETTING.SLEEPER_PROJECTOR_TIMER_SETTING_VALUE_5_MIN;
            if (pTimerSetting != null)
            {
                switch(pTimerSetting)
                {
                    case TIMER_VALUE_5_MIN:
                        result = SLEEPER_PROJECTOR_TIMER_SETTING_VALUE_5_MIN;
                        break;
                    case TIMER_VALUE_10_MIN:
                        result = SLEEPER_PROJECTOR_TIMER_SETTING_VALUE_10_MIN;
                        break;
                    case TIMER_VALUE_20_MIN:
                        result = SLEEPER_PROJECTOR_TIMER_SETTING_VALUE_20_MIN;
                        break;
                    case TIMER_VALUE_30_MIN:
                        result = SLEEPER_PROJECTOR_TIMER_SETTING_VALUE_30_MIN;
                        break;
                    case TIMER_VALUE_40_MIN:
                        result = SLEEPER_PROJECTOR_TIMER_SETTING_VALUE_40_MIN;
                        break;
                }
            }

            return result;
        }

        /**
         * A null argument yields TIMER_VALUE_20_MIN here, while the forward mapping above defaults
         * to 5 minutes; every non-null constant maps to its matching minute value.
         */
        public static FPModel.TIMER_SETTING getTimerForSleeperProjectorTimer(SLEEPER_PROJECTOR_TIMER_SETTING pTimerSetting)
        {
            FPModel.TIMER_SETTING result = FPModel.TIMER_SETTING.TIMER_VALUE_20_MIN;

            if (pTimerSetting != null)
            {
                switch(pTimerSetting)
                {
                    case SLEEPER_PROJECTOR_TIMER_SETTING_VALUE_5_MIN:
                        result = FPModel.TIMER_SETTING.TIMER_VALUE_5_MIN;
                        break;
                    case SLEEPER_PROJECTOR_TIMER_SETTING_VALUE_10_MIN:
                        result = FPModel.TIMER_SETTING.TIMER_VALUE_10_MIN;
                        break;
                    case SLEEPER_PROJECTOR_TIMER_SETTING_VALUE_20_MIN:
                        result = FPModel.TIMER_SETTING.TIMER_VALUE_20_MIN;
                        break;
                    case SLEEPER_PROJECTOR_TIMER_SETTING_VALUE_30_MIN:
                        result = FPModel.TIMER_SETTING.TIMER_VALUE_30_MIN;
                        break;
                    case SLEEPER_PROJECTOR_TIMER_SETTING_VALUE_40_MIN:
                        result = FPModel.TIMER_SETTING.TIMER_VALUE_40_MIN;
                        break;
                }
            }
            return result;
        }
    }

    /**
     * Defines the different possible soft power states of the Sleeper.
     */
    public enum SLEEPER_SOFT_POWER
    {
        /**
         * Soft power is a two-state setting: 0 for off and 1 for on.
         */
        SLEEPER_SOFT_POWER_OFF (0), SLEEPER_SOFT_POWER_ON (1);

        private int obSleeperSoftPower;
        SLEEPER_SOFT_POWER(int pSleeperSoftPower)
        {
            obSleeperSoftPower = pSleeperSoftPower;
        }

        public int getValue()
        {
            return obSleeperSoftPower;
        }

        private static final SparseArray<SLEEPER_SOFT_POWER> obLookup = new SparseArray<>(values().length);
        static {
            for(SLEEPER_SOFT_POWER sp : values())
            {
                obLookup.append(sp.getValue(), sp);
            }
        }

        /**
         * Returns null for any code other than 0 or 1.
         */
        public static SLEEPER_SOFT_POWER get(int pSleeperSoftPower)
        {
            return obLookup.get(pSleeperSoftPower);
        }
    }

    /**
     * Defines the different possible state changes for the Sleeper Projector.
     */
    public enum SLEEPER_PROJECTOR
    {
        /**
         * Codes 0 and 1 are steady states, and codes 2 and 3 are their expiring counterparts.
         */
        SLEEPER_PROJECTOR_OFF (0), SLEEPER_PROJECTOR_ON (1),
        SLEEPER_PROJECTOR_OFF_EXPIRING (2), SLEEPER_PROJECTOR_ON_EXPIRING (3)
        ;

        private int obSleeperProjector;
        SLEEPER_PROJECTOR(int pProjector)
        {
            obSleeperProjector = pProjector;
        }

        public int getValue()
        {
            return obSleeperProjector;
        }

        private static final SparseArray<SLEEPER_PROJECTOR> obLookup = new SparseArray<>(values().length);
        static {
            for(SLEEPER_PROJECTOR sp : values())
            {
                obLookup.append(sp.getValue(), sp);
            }
        }

        /**
         * Returns null for any code outside 0 to 3.
         */
        public static SLEEPER_PROJECTOR get(int pProjector)
        {
            return obLookup.get(pProjector);
        }
    }

    @Expose
    protected SLEEPER_MOTION obSleeperMotion;
    @Expose
    protected SLEEPER_VIBRATION obSleeperVibration;
    @Expose
    protected SOUND_MODE_SLEEPER obSoundMode;
    @Expose
    protected FPModel.TIMER_SETTING obSleeperMotionTimer;
    @Expose
    protected SLEEPER_SOFT_POWER obSoftPower;

    protected boolean obNeedToSendSoftPowerOn;

    /**
     * Uses the PAIRING_REQUESTED bond status value and the SLEEPER peripheral type.
     */
    public FPSleeperModel(String pUUID, String pName)
    {
        this(pUUID, pName, FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_REQUESTED.getValue());
    }

    public FPSleeperModel(String pUUID, String pName, int pBondStatus)
    {
        super(pUUID, pName, pBondStatus, FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SLEEPER);
    }

    /**
     * Lets the caller choose the peripheral type, which getLatestFirmwareVersion and
     * getFirmwareFileName switch on, for example DELUXE_SLEEPER.
     */
    public FPSleeperModel(String pUUID, String pName, int pBondStatus, FPBLEConstants.CONNECT_PERIPHERAL_TYPE pPeripType)
    {
        super(pUUID, pName, pBondStatus, pPeripType);
    }

    /**
     * Builds the model from JSON through the base class; this class adds no parsing of its own.
     */
    public FPSleeperModel(JSONObject pInitData) throws JSONException
    {
        super(pInitData);
    }

    @Override
    public void setDefaults()
    {
        // The base defaults are applied first, and then the sleeper fields are set on top of them.
        super.setDefaults();

        obSleeperMotionTimer = FPModel.TIMER_SETTING.TIMER_VALUE_10_MIN;
        obSoundMode = SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF;
        obSleeperMotion = SLEEPER_MOTION.SLEEPER_MOTION_OFF;
        obSleeperVibration = SLEEPER_VIBRATION.SLEEPER_VIBRATION_OFF;
        obSoftPower = SLEEPER_SOFT_POWER.SLEEPER_SOFT_POWER_OFF;
        // Because power starts as OFF and this flag starts as true, the first command sent after
        // defaults is preceded by a soft-power-on command.
        obNeedToSendSoftPowerOn = true;
    }

    @Override
    protected float getBatterySlope()
    {
        return 0;
    }

    @Override
    protected float getBatteryOffset()
    {
        return 0;
    }

    @Override
    public int getLatestFirmwareVersion()
    {
        // DELUXE_SLEEPER reports firmware version 3, and every other peripheral type reports 7.
        // The type comes from obPeripheralType, which the constructors pass to the base class.
        int version;
        FPBLEConstants.CONNECT_PERIPHERAL_TYPE peripType = (FPBLEConstants.CONNECT_PERIPHERAL_TYPE)obPeripheralType;
        switch(peripType)
        {
            case DELUXE_SLEEPER:
                version = 3;
                break;
            default:
                version = 7;
                break;
        }
        return version;
    }

    @Override
    public String getFirmwareFileName()
    {
        String fileName;
        FPBLEConstants.CONNECT_PERIPHERAL_TYPE peripType = (FPBLEConstants.CONNECT_PERIPHERAL_TYPE)obPeripheralType;
        switch(peripType)
        {
            case DELUXE_SLEEPER:
                // The result is a format pattern, not a final file name: %02d zero-pads a number
                // to two digits, for example 7 becomes "07", and %c takes a single character.
                // Callers must fill both in before use.
                fileName = "fp_ble_fpdpv51_v%02d_img%c_bin.bin";
                break;
            default:
                fileName = "fp_ble_fpcmp94_v%02d_img%c_bin.bin";
                break;
        }
        return fileName;
    }

    @Override
    public byte[] getMovementTimerRequest(FPModel.TIMER_SETTING pTimer)
    {
        // This override returns a zero-length array whatever pTimer is; motion-timer bytes are
        // built by motionTimerRequest.
        byte[] request = new byte[0];
        return request;
    }

    @Override
    public int getVolumeChangeType() {
        // Gives the base class command code 2 for volume changes.
        return CLIENT_SLEEPER_CONTROL_CHANGE.SLEEPER_VOLUME_CHANGE.getValue();
    }

    @Override
    public int getSoundTimerChangeValue() {
        // Command code 5. soundTimerSettingRequest reads the code through this method, so
        // overriding it changes the command that sound-timer requests carry.
        return CLIENT_SLEEPER_CONTROL_CHANGE.SLEEPER_SOUND_TIMER_CHANGE.getValue();
    }

    public SLEEPER_VIBRATION getSleeperVibration() {
        return obSleeperVibration;
    }

    public SOUND_MODE_SLEEPER getSoundMode() {
        return obSoundMode;
    }

    public SLEEPER_MOTION getSleeperMotion() {
        return obSleeperMotion;
    }

    public FPModel.TIMER_SETTING getSleeperMotionTimer() {
        return obSleeperMotionTimer;
    }

    public SLEEPER_SOFT_POWER getSoftPower() {
        return obSoftPower;
    }

    @Override
    public boolean updateModel(T pConnectServiceProfile)
    {
        // This call must come before checkModelUpdated. It compares the profile with the stored
        // fields, which checkModelUpdated then overwrites. In the reverse order, every comparison
        // would see equal values and no expiring notification would be raised.
        determineSmartMessages(pConnectServiceProfile);
        boolean modelUpdated = checkModelUpdated(pConnectServiceProfile);

        // The base update always runs. A true result from either this class or the base marks the
        // model as updated.
        if (super.updateModel(pConnectServiceProfile) == true) {
            modelUpdated = true;
        }

        // When anything changed, the state is logged and modelUpdated() is called once, however
        // many fields differed.
        if (modelUpdated == true)
        {
            FPLogFilter.d(TAG, this.toString());
            modelUpdated();
        }
        return modelUpdated;
    }

    /**
     * Copies sound mode, motion, vibration, motion timer and soft power from the profile.
     * Comparing with != is enough because each enum constant is a single instance. Returns true if
     * at least one of the five differed; for example, a profile that differs only in vibration
     * returns true after replacing obSleeperVibration.
     */
    protected boolean checkModelUpdated(T pConnectServiceProfile)
    {
        boolean modelUpdated = false;
        SOUND_MODE_SLEEPER newSMS = pConnectServiceProfile.getSoundMode();
        if (newSMS != obSoundMode)
        {
            obSoundMode = newSMS;
            modelUpdated = true;
        }

        SLEEPER_MOTION newSleeperMotion = pConnectServiceProfile.getSleeperMotion();
        if (newSleeperMotion != obSleeperMotion)
        {
            obSleeperMotion = newSleeperMotion;
            modelUpdated = true;
        }

        SLEEPER_VIBRATION newSleeperVibration = pConnectServiceProfile.getSleeperVibration();
        if (newSleeperVibration != obSleeperVibration)
        {
            obSleeperVibration = newSleeperVibration;
            modelUpdated = true;
        }

        FPModel.TIMER_SETTING newSleeperMotionTimer = pConnectServiceProfile.getSleeperMotionTimer();
        if (newSleeperMotionTimer != obSleeperMotionTimer)
        {
            obSleeperMotionTimer = newSleeperMotionTimer;
            modelUpdated = true;
        }

        SLEEPER_SOFT_POWER newSP = pConnectServiceProfile.getSoftPower();
        if (newSP != obSoftPower)
        {
            obSoftPower = newSP;
            // A change to OFF turns the flag on again, so the next command will be preceded by
            // power-on. A change to ON turns it off, so no power-on is sent while the device
            // reports that it is on.
            obNeedToSendSoftPowerOn = (obSoftPower == SLEEPER_SOFT_POWER.SLEEPER_SOFT_POWER_OFF);
            modelUpdated = true;
        }

        return modelUpdated;
    }

    @Override
    public void determineSmartMessages(T pConnectServiceProfile)
    {
        FPUIConstants.SMART_CONNECT_MESSAGE smartConnMessage;
        // Each of the three checks below adds at most one entry, so the map holds between zero and
        // three entries.
        HashMap<com.norbeza.api.constants.FPUIConstants.ISMART_MESSAGE, Boolean> messages = new HashMap<>(3);
        // Every check below requires CONNECTED. Otherwise the map stays empty, but
        // checkForNotification is still called with it.
        boolean isConnected = (pConnectServiceProfile.getMobileDeviceConnStatus() == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED);

        SOUND_MODE_SLEEPER newSMS = pConnectServiceProfile.getSoundMode();
        if ((isConnected == true) && (newSMS != obSoundMode))
        {
            smartConnMessage = null;
            // Entering the expiring group means the new mode is 9 to 12 and the old mode is 0 to
            // 4. For example, MUSIC (1) to MUSIC_EXP_30S (9) adds MUSIC_EXPIRING with false. The
            // strict comparisons leave out SOUND_OFF_EXP_30S (8), so moving to or from it adds
            // nothing. A change within one group, such as 1 to 2, also adds nothing.
            if ((newSMS.getValue() > SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF_EXP_30S.getValue()) &&
                    (obSoundMode.getValue() < SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF_EXP_30S.getValue()))
            {
                // The cases cover every value from 9 to 12, so smartConnMessage is set before it
                // is put into the map.
                switch (newSMS)
                {
                    case SLEEPER_MODE_MUSIC_EXP_30S:
                        smartConnMessage = FPUIConstants.SMART_CONNECT_MESSAGE.MUSIC_EXPIRING;
                        break;
                    case SLEEPER_MODE_SFX_1_EXP_30S:
                    case SLEEPER_MODE_SFX_2_EXP_30S:
                        smartConnMessage = FPUIConstants.SMART_CONNECT_MESSAGE.SFX_EXPIRING;
                        break;
                    case SLEEPER_MODE_WHITE_NOISE_EXP_30S:
                        smartConnMessage = FPUIConstants.SMART_CONNECT_MESSAGE.WHITE_NOISE_EXPIRING;
                        break;
                }
                messages.put(smartConnMessage, false);
            } else if ((newSMS.getValue() < SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF_EXP_30S.getValue()) &&
                    (obSoundMode.getValue() > SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF_EXP_30S.getValue()))
            {
                // Leaving the expiring group means the old mode is 9 to 12 and the new mode is 0
                // to 4. The message is chosen from the old mode and paired with true; for example,
                // SFX_2_EXP_30S (11) to SFX_2 (3) adds SFX_EXPIRING with true.
                switch (obSoundMode)
                {
                    case SLEEPER_MODE_MUSIC_EXP_30S:
                        smartConnMessage = FPUIConstants.SMART_CONNECT_MESSAGE.MUSIC_EXPIRING;
                        break;
                    case SLEEPER_MODE_SFX_1_EXP_30S:
                    case SLEEPER_MODE_SFX_2_EXP_30S:
                        smartConnMessage = FPUIConstants.SMART_CONNECT_MESSAGE.SFX_EXPIRING;
                        break;
                    case SLEEPER_MODE_WHITE_NOISE_EXP_30S:
                        smartConnMessage = FPUIConstants.SMART_CONNECT_MESSAGE.WHITE_NOISE_EXPIRING;
                        break;
                }
                messages.put(smartConnMessage, true);
            }
        }

        SLEEPER_MOTION newSleeperMotion = pConnectServiceProfile.getSleeperMotion();
        if ((isConnected == true) && (newSleeperMotion != obSleeperMotion))
        {
            // Same rule as for sound, with 4 as the boundary: SLOW (2) to SLOW_EXP_30S (6) adds
            // MOBILE_MOTION_EXPIRING with false, and the reverse change adds it with true.
            // OFF_EXP_30S (4) takes part in neither case.
            if ((newSleeperMotion.getValue() > SLEEPER_MOTION.SLEEPER_MOTION_OFF_EXP_30S.getValue()) &&
                    (obSleeperMotion.getValue() < SLEEPER_MOTION.SLEEPER_MOTION_OFF_EXP_30S.getValue()))
            {
                messages.put(FPUIConstants.SMART_CONNECT_MESSAGE.MOBILE_MOTION_EXPIRING, false);
            } else if ((newSleeperMotion.getValue() < SLEEPER_MOTION.SLEEPER_MOTION_OFF_EXP_30S.getValue()) &&
                    (obSleeperMotion.getValue() > SLEEPER_MOTION.SLEEPER_MOTION_OFF_EXP_30S.getValue()))
            {
                messages.put(FPUIConstants.SMART_CONNECT_MESSAGE.MOBILE_MOTION_EXPIRING, true);
            }
        }

        SLEEPER_VIBRATION newSleeperVibration = pConnectServiceProfile.getSleeperVibration();
        if ((isConnected == true) && (newSleeperVibration != obSleeperVibration))
        {
            // Boundary 8: a change from 0 to 4 into 9 to 12 adds VIBRATION_EXPIRING with false,
            // and a change back adds it with true. For example, LOW (1) to LOW_EXPIRING (9) gives
            // false.
            if ((newSleeperVibration.getValue() > SLEEPER_VIBRATION.SLEEPER_VIBRATION_OFF_EXPIRING.getValue()) &&
                    (obSleeperVibration.getValue() < SLEEPER_VIBRATION.SLEEPER_VIBRATION_OFF_EXPIRING.getValue()))
            {
                messages.put(FPUIConstants.SMART_CONNECT_MESSAGE.VIBRATION_EXPIRING, false);
            } else if ((newSleeperVibration.getValue() < SLEEPER_VIBRATION.SLEEPER_VIBRATION_OFF_EXPIRING.getValue()) &&
                    (obSleeperVibration.getValue() > SLEEPER_VIBRATION.SLEEPER_VIBRATION_OFF_EXPIRING.getValue()))
            {
                messages.put(FPUIConstants.SMART_CONNECT_MESSAGE.VIBRATION_EXPIRING, true);
            }
        }

        // The map is handed over even when it is empty.
        checkForNotification(messages);
    }

    @Override
    public String toString()
    {
        // Used by the logging in updateModel and sendPresetsForModel. The base class text comes
        // last.
        return String.format("Sleeper :\nMotion Timer: %s\nSound Mode: %s\nSleeper Motion: %s\nSleeper Vibration: %s\nPower: %s\n%s",
                obSleeperMotionTimer.toString(), obSoundMode.toString(), obSleeperMotion.toString(),
                obSleeperVibration.toString(), obSoftPower.toString(), super.toString());
    }

    /* -- Override Methods -- */
    @Override
    protected boolean sendRequestToPeripheral(byte[] pRequest)
    {
        // Both conditions must hold. If the flag is set but the stored power is already ON,
        // nothing extra is sent.
        if ((obNeedToSendSoftPowerOn == true) && (obSoftPower == SLEEPER_SOFT_POWER.SLEEPER_SOFT_POWER_OFF))
        {
            FPLogFilter.i(TAG, "Sending soft power on for " + obUUID);
            // The flag is cleared before sending, so this block runs once until checkModelUpdated
            // or setDefaults sets it again. The power-on command goes to super directly, so this
            // override is not entered again. Its result is ignored, and only the result of
            // pRequest is returned.
            obNeedToSendSoftPowerOn = false;
            byte[] request = softPowerRequest(SLEEPER_SOFT_POWER.SLEEPER_SOFT_POWER_ON);
            super.sendRequestToPeripheral(request);
        }
        return super.sendRequestToPeripheral(pRequest);
    }

    /**
     * Each send* wrapper builds bytes with the matching *Request method and sends them through the
     * override above, so the automatic power-on applies to all of them. The return value is
     * whatever the base send reports.
     */
    public boolean sendMotionTimerRequest(FPModel.TIMER_SETTING pTimer)
    {
        byte[] request = motionTimerRequest(pTimer);
        return sendRequestToPeripheral(request);
    }

    public byte[] motionTimerRequest(FPModel.TIMER_SETTING pTimer)
    {
        // Uses the soother timer table: for example, TIMER_VALUE_60_MIN becomes device code 10,
        // sent with command code 4. Unsupported settings become code 5.
        SLEEPER_SOOTHER_TIMER_SETTING timer = SLEEPER_SOOTHER_TIMER_SETTING.getSleeperSootherTimerForTimer(pTimer);
        byte[] request = FPUtilities.prepareData(CLIENT_SLEEPER_CONTROL_CHANGE.SLEEPER_MOTION_TIMER_CHANGE.getValue(), timer.getValue());
        return request;
    }

    @Override
    public byte[] soundTimerSettingRequest(FPModel.TIMER_SETTING pTimer)
    {
        // Same timer table as the motion timer; the command code comes from
        // getSoundTimerChangeValue (5 in this class).
        SLEEPER_SOOTHER_TIMER_SETTING timer = SLEEPER_SOOTHER_TIMER_SETTING.getSleeperSootherTimerForTimer(pTimer);
        byte[] request = FPUtilities.prepareData(getSoundTimerChangeValue(), timer.getValue());
        return request;
    }

    public boolean sendSoundModeRequest(SOUND_MODE_SLEEPER pMode)
    {
        byte[] request = soundModeRequest(pMode);
        return sendRequestToPeripheral(request);
    }

    public byte[] soundModeRequest(SOUND_MODE_SLEEPER pMode)
    {
        // The mode's code is sent unchanged, for example WHITE_NOISE gives command 1 with value 4.
        // A null pMode cannot be encoded here.
        byte[] request = FPUtilities.prepareData(CLIENT_SLEEPER_CONTROL_CHANGE.SLEEPER_SOUND_MODE_CHANGE.getValue(), pMode.getValue());
        return request;
    }

    public boolean sendMotionRequest(SLEEPER_MOTION pMotion)
    {
        byte[] request = motionRequest(pMotion);
        return sendRequestToPeripheral(request);
    }

    public byte[] motionRequest(SLEEPER_MOTION pMotion)
    {
        // Command 0 carries the motion code, for example SLOW_EXP_30S gives value 6.
        byte[] request = FPUtilities.prepareData(CLIENT_SLEEPER_CONTROL_CHANGE.SLEEPER_MOTION_CHANGE.getValue(), pMotion.getValue());
        return request;
    }

    public boolean sendVibrationFreqRequest(SLEEPER_VIBRATION pVibration)
    {
        byte[] request = vibrationFreqRequest(pVibration);
        return sendRequestToPeripheral(request);
    }

    public byte[] vibrationFreqRequest(SLEEPER_VIBRATION pVibration)
    {
        // Command 3 carries the vibration code, for example HIGH_PULSE gives value 4.
        byte[] request = FPUtilities.prepareData(CLIENT_SLEEPER_CONTROL_CHANGE.SLEEPER_VIBRATION_CHANGE.getValue(), pVibration.getValue());
        return request;
    }

    public boolean sendSleeperVolumeChangeRequest(FPBLEConstants.VOLUME pVolume)
    {
        byte[] request = sleeperVolumeChangeRequest(pVolume);
        return sendRequestToPeripheral(request);
    }

    public byte[] sleeperVolumeChangeRequest(FPBLEConstants.VOLUME pVolume)
    {
        // Limits the value to the LEVEL_0 to LEVEL_6 range by numeric value; levels already inside
        // the range pass through unchanged.
        FPBLEConstants.VOLUME volume = pVolume;
        if (volume.getValue() > FPBLEConstants.VOLUME.LEVEL_6.getValue())
        {
            volume = FPBLEConstants.VOLUME.LEVEL_6;
        } else if (volume.getValue() < FPBLEConstants.VOLUME.LEVEL_0.getValue())
        {
            volume = FPBLEConstants.VOLUME.LEVEL_0;
        }

        byte[] request = FPUtilities.prepareData(CLIENT_SLEEPER_CONTROL_CHANGE.SLEEPER_VOLUME_CHANGE.getValue(), volume.getValue());
        return request;
    }

    public byte[] volumeChangeRequest(FPConnectBaseModel.SOUND_VOLUME pVolume)
    {
        // Starts from the last known obVolumeLevel and moves one step. Any argument other than
        // VOLUME_PLUS, including null, moves down. Only bytes are built: nothing is sent and
        // obVolumeLevel is not changed. For example, a plus step at LEVEL_6 goes one above, and
        // the check brings it back to LEVEL_6.
        int volume = obVolumeLevel.getValue();
        if (pVolume == FPConnectBaseModel.SOUND_VOLUME.VOLUME_PLUS)
        {
            if (++volume > FPBLEConstants.VOLUME.LEVEL_6.getValue())
            {
                volume = FPBLEConstants.VOLUME.LEVEL_6.getValue();
            }
        } else
        {
            if (--volume < FPBLEConstants.VOLUME.LEVEL_0.getValue())
            {
                volume = FPBLEConstants.VOLUME.LEVEL_0.getValue();
            }
        }

        // Converts the number back to a VOLUME constant; sleeperVolumeChangeRequest then applies
        // the same range limit again.
        FPBLEConstants.VOLUME volLevel = FPBLEConstants.VOLUME.get(volume);
        return sleeperVolumeChangeRequest(volLevel);
    }

    public boolean sendSoftPowerRequest(SLEEPER_SOFT_POWER pPower)
    {
        byte[] request = softPowerRequest(pPower);
        return sendRequestToPeripheral(request);
    }

    public byte[] softPowerRequest(SLEEPER_SOFT_POWER pPower)
    {
        // sendRequestToPeripheral also calls this builder for its automatic power-on command.
        byte[] request = FPUtilities.prepareData(CLIENT_SLEEPER_CONTROL_CHANGE.SLEEPER_SOFT_POWER_CHANGE.getValue(), pPower.getValue());
        return request;
    }

    @Override
    public void sendPresetsForModel(U pModelForPreset)
    {
        FPLogFilter.v(TAG, "Will send presets for " + obUUID + " with " + pModelForPreset.toString());
        // Each single-setting request is built only for its byte at index 1; none of them is sent
        // on its own.
        byte[] motionRequest = motionRequest(pModelForPreset.obSleeperMotion);
        byte[] vibrationRequest = vibrationFreqRequest(pModelForPreset.obSleeperVibration);
        byte[] soundModeRequest = soundModeRequest(pModelForPreset.obSoundMode);
        byte[] volumeRequest = sleeperVolumeChangeRequest(pModelForPreset.obVolumeLevel);
        byte[] motionTimerRequest = motionTimerRequest(pModelForPreset.obSleeperMotionTimer);
        // Packed pairs, high nibble first: sound mode with motion, vibration with volume, and
        // sound timer with motion timer. For example, with 1 and 2 at index 1 the byte is (1<<4)|2
        // = 18, and with 10 and 15 it is 175, stored as -81. Soft power is not packed.
        byte[] soundTimerRequest = soundTimerSettingRequest(pModelForPreset.obSoundTimerSetting);

        // Preset packet: each byte packs two setting values as nibbles
        byte[] preset = {16,
                (byte)((soundModeRequest[1] << 4) | motionRequest[1]),
                (byte)((vibrationRequest[1] << 4) | volumeRequest[1]),
                (byte)((soundTimerRequest[1] << 4) | motionTimerRequest[1])};

        FPLogFilter.v(TAG, "Sent preset model with UUID " + obUUID + " as \n" + pModelForPreset.toString());
        // Only the packed packet is sent. It goes through the override, so a power-on command may
        // be sent first, and the result is discarded.
        sendRequestToPeripheral(preset);
    }

    @Override
    public Type getType()
    {
        // An anonymous TypeToken subclass records the generic type for Gson; here it is the raw
        // FPSleeperModel.
        Type type = new TypeToken<FPSleeperModel>(){}.getType();
        return type;
    }

    @Override
    public Type getTypeForHashMap()
    {
        // Describes a String-keyed map of sleeper models, so Gson can read a whole collection of
        // them at once.
        Type type = new TypeToken<HashMap<String, FPSleeperModel>>(){}.getType();
        return type;
    }

    @Override
    public boolean isPresetActiveForModel(U pModelForPreset)
    {
        boolean isPresetActive = false;
        // The four sleeper settings a preset carries must match before the base comparison is
        // consulted. Soft power is not part of a preset, so it is not compared.
        if ((obSleeperMotionTimer == pModelForPreset.obSleeperMotionTimer) && (obSoundMode == pModelForPreset.obSoundMode) &&
                (obSleeperMotion == pModelForPreset.obSleeperMotion) &&
                (obSleeperVibration == pModelForPreset.obSleeperVibration))
        {
            isPresetActive = super.isPresetActiveForModel(pModelForPreset);
        }
        return isPresetActive;
    }

    @Override
    public U getPausedPreset()
    {
        // Builds a new model through the two-argument constructor, so its type is SLEEPER. It has
        // sound, motion and vibration off, volume at LEVEL_0, a continuous motion timer and a
        // 30-minute sound timer; soft power is not set. The cast to U is unchecked.
        FPSleeperModel model = new FPSleeperModel("", "");
        model.obSoundMode = SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF;
        model.obSleeperMotionTimer = FPModel.TIMER_SETTING.TIMER_VALUE_CONTINUOUS;
        model.obSleeperMotion = SLEEPER_MOTION.SLEEPER_MOTION_OFF;
        model.obSleeperVibration = SLEEPER_VIBRATION.SLEEPER_VIBRATION_OFF;
        model.obVolumeLevel = FPBLEConstants.VOLUME.LEVEL_0;
        model.obSoundTimerSetting = FPModel.TIMER_SETTING.TIMER_VALUE_30_MIN;
        return (U)model;
    }

    @Override
    public void checkActiveFeaturesAfterModelUpdate(boolean isConnected)
    {
        // Any of the three values other than its plain OFF constant forces the flag to true. The
        // expiring-off variants also count: for example, SLEEPER_MOTION_OFF_EXP_30S is not
        // SLEEPER_MOTION_OFF. A false argument stays false only when all three are plain OFF.
        if (obSoundMode != SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF) {
            isConnected = true;
        }

        if (obSleeperMotion != SLEEPER_MOTION.SLEEPER_MOTION_OFF) {
            isConnected = true;
        }

        if (obSleeperVibration != SLEEPER_VIBRATION.SLEEPER_VIBRATION_OFF) {
            isConnected = true;
        }

        // The base receives the caller's flag, or true if any of the three features above is
        // active.
        super.checkActiveFeaturesAfterModelUpdate(isConnected);
    }
}
