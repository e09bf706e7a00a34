/*
 * Holds the app-side state of a swing peripheral (speed and sound mode, plus accessory state,
 * volume and timers from the parent) and builds the command bytes sent to it. Each request builder
 * pairs a change code from CLIENT_SWING_CONTROL_CHANGE with a value through
 * FPUtilities.prepareData, and each send method passes those bytes to sendRequestToPeripheral.
 * Incoming state arrives as an FPSwingServiceProfile. updateModel first derives expiring-mode
 * notifications by comparing that profile with the stored fields, then copies the changed fields
 * and lets the parent update its own. Several bytes pack two 4-bit fields, and the enums give the
 * wire codes, where an extra bit marks the _EXP_30S variants.
 */
package com.norbeza.brivono.api.models;

import android.util.SparseArray;

import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.constants.FPUIConstants;
import com.norbeza.api.models.FPSmartModel;
import com.norbeza.api.utilities.FPLogger;
import com.norbeza.api.utilities.FPUtilities;
import com.norbeza.brivono.api.constants.FPBLEConstants;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FPSwingModel extends FPMotorizedModel<FPSwingServiceProfile, FPSwingModel> {

    private static final String TAG = FPSwingModel.class.getSimpleName();

    /**
     * Keeps the low three bits of a speed code and drops the 0x08 bit that marks the _EXP_30S
     * variants, so SWING_SPEED_3_EXP_30S (0x0b) is sent as 3.
     */
    public static byte SPEED_EXPIRING_VALUE_MASK = 0x07;

    /**
     * Last speed reported by the peripheral; it may hold an _EXP_30S variant, and updateModel
     * replaces it whenever the profile differs.
     */
    @Expose
    private SWING_SPEED obSwingSpeed;

    @Expose
    private SOUND_MODE_SWING obSoundMode;

    /**
     * Models created this way start with a pairing-requested status.
     */
    public FPSwingModel(String pUUID, String pName, FPBLEConstants.CONNECT_PERIPHERAL_TYPE pBoardName) {
        this(pUUID, pName, FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_REQUESTED.getValue(), pBoardName);
    }

    public FPSwingModel(String pUUID, String pName, int pPairingStatus, FPBLEConstants.CONNECT_PERIPHERAL_TYPE pBoardName) {
        super(pUUID, pName, pPairingStatus, pBoardName);
    }

    /**
     * Restores a model from stored JSON; this class adds no parsing of its own.
     */
    public FPSwingModel(JSONObject data) throws JSONException {
        super(data);
    }

    @Override
    public void setDefaults() {
        // Parent defaults are applied first, then the swing fields take the idle values (speed 0,
        // no sound) that checkActiveFeaturesAfterModelUpdate counts as inactive.
        super.setDefaults();
        obSwingSpeed = SWING_SPEED.SWING_SPEED_0;
        obSoundMode = SOUND_MODE_SWING.MODE_NO_SOUND;
    }

    public SWING_SPEED getSwingSpeed() {
        return obSwingSpeed;
    }

    public SOUND_MODE_SWING getSoundMode() {
        return obSoundMode;
    }

    @Override
    public boolean isMuted() {
        // Both no-sound modes return false without consulting the parent; every other mode defers
        // to super.isMuted().
        if (obSoundMode == SOUND_MODE_SWING.MODE_NO_SOUND || obSoundMode == SOUND_MODE_SWING.MODE_NO_SOUND_EXP_30S) {
            return false;
        } else {
            return super.isMuted();
        }
    }

    public boolean sendSwingSpeedStateRequest(SWING_SPEED_CONTROL pAction) {
        return sendRequestToPeripheral(getSwingSpeedStateRequest(pAction, false));
    }

    /**
     * With pAbsoluteChange true, the action code itself is sent under code 0x00; with false, the
     * target speed is computed here from the stored speed and sent under code 0x05.
     */
    public byte[] getSwingSpeedStateRequest(SWING_SPEED_CONTROL pAction, boolean pAbsoluteChange) {
        int type;
        int value;

        if (pAbsoluteChange) {
            type = CLIENT_SWING_CONTROL_CHANGE.SWING_SPEED_CONTROL_CHANGE.getValue();
            value = pAction.getValue();
        } else {
            // step the current speed up or down and send it as an absolute value
            type = CLIENT_SWING_CONTROL_CHANGE.SWING_SPEED_ABSOLUTE_CHANGE.getValue();
            SWING_SPEED speed   = getSwingSpeed();
            int speedValue      = speed.getValue();

            SWING_SPEED newSpeed = null;
            // Any action other than SWING_SPEED_PLUS steps down. SWING_SPEED.get maps unknown
            // codes to SWING_SPEED_0, so 0 - 1 = -1 gives speed 0; stepping up past the top
            // keeps the current speed.
            if (pAction == SWING_SPEED_CONTROL.SWING_SPEED_PLUS) {
                speedValue++;
                newSpeed = SWING_SPEED.get(speedValue);
                if (newSpeed == SWING_SPEED.SWING_SPEED_0)
                    newSpeed = null;
            }
            else {
                speedValue--;
                newSpeed = SWING_SPEED.get(speedValue);
            }

            // Example: at SWING_SPEED_6 a plus gives 7, which get maps to SWING_SPEED_0, so
            // newSpeed is cleared and speed 6 is sent again.
            if (newSpeed == null)
                newSpeed = speed;

            // Example: from SWING_SPEED_2_EXP_30S (0x0a) a plus gives 0x0b, SWING_SPEED_3_EXP_30S,
            // and the mask sends 3; a minus from SWING_SPEED_0_EXP_30S (0x08) gives 7, which maps
            // to speed 0.
            value = (newSpeed.getValue() & SPEED_EXPIRING_VALUE_MASK);
        }

        return FPUtilities.prepareData(type, value);
    }

    /**
     * Builds and sends in one step and returns whatever sendRequestToPeripheral returns.
     */
    public boolean sendMusicRequest(SOUND_MODE_SWING pAction) {
        return sendRequestToPeripheral(getMusicRequest(pAction));
    }

    /**
     * The sound mode code (0 to 7) goes out unchanged under code 0x01, so an _EXP_30S mode can be
     * requested directly.
     */
    public byte[] getMusicRequest(SOUND_MODE_SWING pAction) {
        return FPUtilities.prepareData(CLIENT_SWING_CONTROL_CHANGE.SWING_SOUND_MODE_CHANGE.getValue(), pAction.getValue());
    }

    /**
     * Packs sound timer << 4 | movement timer under the timer-setting change type.
     * getSoundTimerSetting() must not be null here.
     */
    public byte[] getSwingTimerSettingRequest(FPSmartModel.TIMER_SETTING pAction) {
        // Example: a sound timer value of 2 and an action value of 3 give (2 << 4) | 3 = 0x23.
        int value = (getSoundTimerSetting().getValue() << 4) | pAction.getValue();
        return FPUtilities.prepareData(CLIENT_SWING_CONTROL_CHANGE.SWING_TIMER_SETTING_CHANGE.getValue(), value);
    }

    /**
     * Movement state is sent under code 0x03, with the ACCESSORY_STATE code as its value.
     */
    public boolean sendMobileStateRequest(FPConnectBaseModel.ACCESSORY_STATE pAction) {
        return sendRequestToPeripheral(getMovementRequest(pAction));
    }

    public byte[] getMovementRequest(FPConnectBaseModel.ACCESSORY_STATE pAction) {
        return FPUtilities.prepareData(CLIENT_SWING_CONTROL_CHANGE.SWING_MOBILE_STATE_CHANGE.getValue(), pAction.getValue());
    }

    @Override
    public byte[] getMovementTimerRequest(FPSmartModel.TIMER_SETTING pAction) {
        // The value stays 0 when no sound timer is stored, so the request then carries 0 rather
        // than the movement timer alone.
        byte value = 0;

        // sound timer in the high nibble, movement timer in the low nibble
        if (obSoundTimerSetting != null)
            value = (byte) ((obSoundTimerSetting.getValue() << 4) | pAction.getValue());
        return FPUtilities.prepareData(CLIENT_SWING_CONTROL_CHANGE.SWING_TIMER_SETTING_CHANGE.getValue(), value);
    }

    @Override
    public byte[] soundTimerSettingRequest(FPSmartModel.TIMER_SETTING pAction) {
        // Same packing as getMovementTimerRequest, but pAction fills the high nibble; with no
        // movement timer stored the value stays 0.
        byte value = 0;

        // sound timer in the high nibble, movement timer in the low nibble
        if (getMovementTimerSetting() != null)
            value = (byte) ((pAction.getValue() << 4) | getMovementTimerSetting().getValue());
        return FPUtilities.prepareData(CLIENT_SWING_CONTROL_CHANGE.SWING_TIMER_SETTING_CHANGE.getValue(), value);
    }

    @Override
    public int getVolumeChangeType() {
        // Volume changes go under code 0x06, not 0x02.
        return CLIENT_SWING_CONTROL_CHANGE.SWING_SOUND_ABSOLUTE_CHANGE.getValue();
    }

    @Override
    public int getSoundTimerChangeValue() {
        // Sound timer changes share code 0x04 with the movement timer requests, because both
        // timers travel in one packed byte.
        return CLIENT_SWING_CONTROL_CHANGE.SWING_TIMER_SETTING_CHANGE.getValue();
    }

    @Override
    public boolean updateModel(FPSwingServiceProfile pServiceProfile) {
        // This must run before the fields below are overwritten, because it compares the profile's
        // new values with the stored ones to detect expiring transitions.
        determineSmartMessages(pServiceProfile);
        boolean updated = false;

        // swing speed
        SWING_SPEED swingSpeed = pServiceProfile.getSwingSpeed();
        // Enum constants are compared by identity, so a repeated report of the same state leaves
        // updated false.
        if (obSwingSpeed != swingSpeed) {
            obSwingSpeed = swingSpeed;
            updated = true;
        }

        // sound mode
        SOUND_MODE_SWING soundMode = pServiceProfile.getSoundMode();
        if (obSoundMode != soundMode) {
            obSoundMode = soundMode;
            updated = true;
        }

        FPConnectBaseModel.ACCESSORY_STATE accessoryState = pServiceProfile.getAccessoryState();
        if (obAccessoryState != accessoryState) {
            obAccessoryState = accessoryState;
            updated = true;
        }

        // update parent super models
        if (super.updateModel(pServiceProfile))
            updated = true;

        // modelUpdated is called once here, however many fields changed, including the parent's;
        // if nothing changed, neither the log nor the callback runs.
        if (updated) {
            if (ENABLE_LOGS) {
                FPLogger.w(TAG, "%s", toString());
            }

            modelUpdated();
        }

        return updated;
    }

    @Override
    public void determineSmartMessages(FPSwingServiceProfile pServiceProfile) {
        super.determineSmartMessages(pServiceProfile);
        FPUIConstants.ISMART_MESSAGE smartMessage;
        // Keys are message kinds. A value is false when a field crossed from below its threshold
        // to above it, and true when it crossed back.
        HashMap<FPUIConstants.ISMART_MESSAGE, Boolean> smartMessages = new HashMap<>(3);

        SWING_SPEED swingSpeed = pServiceProfile.getSwingSpeed();
        // Only transitions seen while the mobile device is connected produce a message.
        if (swingSpeed != obSwingSpeed && pServiceProfile.getMobileDeviceConnStatus() == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED) {
            // The threshold is SWING_SPEED_0_EXP_30S (8): 2 to 0x0a adds false, 0x0a to 2 adds
            // true, and a move to or from 8 itself, or between two values on the same side, adds
            // nothing.
            if (swingSpeed.getValue() > SWING_SPEED.SWING_SPEED_0_EXP_30S.getValue() && obSwingSpeed.getValue() < SWING_SPEED.SWING_SPEED_0_EXP_30S.getValue()) {
                smartMessages.put(com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.SWING_EXPIRING, false);
            } else if (swingSpeed.getValue() < SWING_SPEED.SWING_SPEED_0_EXP_30S.getValue() && obSwingSpeed.getValue() > SWING_SPEED.SWING_SPEED_0_EXP_30S.getValue()) {
                smartMessages.put(com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.SWING_EXPIRING, true);
            }
        }


        SOUND_MODE_SWING soundMode = pServiceProfile.getSoundMode();
        if (soundMode != obSoundMode && pServiceProfile.getMobileDeviceConnStatus() == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED) {
            // The threshold is MODE_NO_SOUND_EXP_30S (4). A rise from 0–3 to 5–7 keys the message
            // on the new mode, and a fall keys it on the old one; for example, MODE_SFX_EXP_30S to
            // MODE_MUSIC_1 adds SFX_EXPIRING with true.
            if (soundMode.getValue() > SOUND_MODE_SWING.MODE_NO_SOUND_EXP_30S.getValue() && obSoundMode.getValue() < SOUND_MODE_SWING.MODE_NO_SOUND_EXP_30S.getValue()) {
                switch (soundMode) {
                    case MODE_MUSIC_1_EXP_30S:
                        smartMessage = com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.MUSIC_EXPIRING;
                        break;
                    case MODE_MUSIC_2_EXP_30S:
                        smartMessage = com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.MUSIC_EXPIRING;
                        break;
                    case MODE_SFX_EXP_30S:
                        smartMessage = com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.SFX_EXPIRING;
                        break;
                    default:
                        smartMessage = null;
                        break;
                }
                // Only codes 5 to 7 reach the switch above, and each has its own case, so the
                // default does not apply on this path.
                smartMessages.put(smartMessage, false);
            } else if (soundMode.getValue() < SOUND_MODE_SWING.MODE_NO_SOUND_EXP_30S.getValue() && obSoundMode.getValue() > SOUND_MODE_SWING.MODE_NO_SOUND_EXP_30S.getValue()) {
                // Likewise, only old modes with codes 5 to 7 reach this switch.
                switch (obSoundMode) {
                    case MODE_MUSIC_1_EXP_30S:
                        smartMessage = com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.MUSIC_EXPIRING;
                        break;
                    case MODE_MUSIC_2_EXP_30S:
                        smartMessage = com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.MUSIC_EXPIRING;
                        break;
                    case MODE_SFX_EXP_30S:
                        smartMessage = com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.SFX_EXPIRING;
                        break;
                    default:
                        smartMessage = null;
                        break;
                }
                smartMessages.put(smartMessage, true);
            }
        }


        FPConnectBaseModel.ACCESSORY_STATE aState = pServiceProfile.getAccessoryState();
        // Both accessory states must be non-null here, unlike the speed and sound checks above.
        if (aState != null && obAccessoryState != null && aState != obAccessoryState && pServiceProfile.getMobileDeviceConnStatus() == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED) {
            // Only transitions into or out of MOTOR_ON_LIGHTS_ON_EXP_30S are considered; other
            // accessory changes add no message.
            if (aState == FPConnectBaseModel.ACCESSORY_STATE.MOTOR_ON_LIGHTS_ON_EXP_30S || obAccessoryState == FPConnectBaseModel.ACCESSORY_STATE.MOTOR_ON_LIGHTS_ON_EXP_30S) {
                if (aState.getValue() > FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF_EXP_30S.getValue() && obAccessoryState.getValue() < FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF_EXP_30S.getValue()) {
                    smartMessages.put(com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.MOBILE_EXPIRING, false);
                } else if (aState.getValue() < FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF_EXP_30S.getValue() && obAccessoryState.getValue() > FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF_EXP_30S.getValue()) {
                    smartMessages.put(com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.MOBILE_EXPIRING, true);
                }
            }
        }

        // Runs after the parent's own determineSmartMessages and is called even when the map is
        // empty.
        checkForNotification(smartMessages);
    }

    @Override
    public void sendPresetsForModel(FPSwingModel pModel) {
        // sound mode in the high nibble, swing speed in the low nibble
        byte soundModeBits = (byte) (pModel.obSoundMode.getValue() << 4);
        // Example: MODE_SFX (3) and SWING_SPEED_2 give 0x32; an _EXP_30S speed keeps its 0x08 bit
        // here, because nothing masks it.
        byte modeAndSpeed = (byte) (soundModeBits | (pModel.obSwingSpeed.getValue()));
        // The array holds four bytes: a leading 16, sound mode/speed, accessory state/volume, then
        // the movement timer in the high nibble and the sound timer in the low one, the reverse of
        // the timer-setting requests. Every pModel field read here must be non-null.
        byte[] data = new byte[] {
                16,
                modeAndSpeed,
                (byte) ((pModel.obAccessoryState.getValue() << 4) | pModel.obVolumeLevel.getValue()),
                (byte) ((pModel.obMovementTimerSettings.getValue() << 4) | (pModel.obSoundTimerSetting.getValue()))
        };

        // The result of sendRequestToPeripheral is not passed back to the caller.
        sendRequestToPeripheral(data);
    }

    @Override
    public boolean isPresetActiveForModel(FPSwingModel pModel) {
        // The swing fields are compared first, so the parent's comparison runs only when speed and
        // sound mode both match.
        return obSwingSpeed == pModel.obSwingSpeed &&
                obSoundMode == pModel.obSoundMode &&
                super.isPresetActiveForModel(pModel);
    }

    @Override
    protected float getBatteryOffset() {
        return (float) 97;
    }

    @Override
    protected float getBatterySlope() {
        return (float) 1.071;
    }

    @Override
    public Type getType() {
        // The anonymous TypeToken subclass captures the full type for Gson.
        return new TypeToken<FPSwingModel>(){}.getType();
    }

    @Override
    public Type getTypeForHashMap() {
        // Keeps the map's value type, which a plain HashMap.class would lose to erasure.
        return new TypeToken<HashMap<String, FPSwingModel>>() {}.getType();
    }

    @Override
    public String toString() {
        // Both swing fields must be non-null; updateModel calls this when logging is enabled.
        return String.format("Swing Speed: %s\nSound Mode: %s\n" +
                "%s",
                obSwingSpeed.toString(),
                obSoundMode.toString(),
                super.toString());
    }

    @Override
    public FPSwingModel getPausedPreset() {
        // Sets every field that sendPresetsForModel reads, so this preset can be sent without
        // nulls. Every feature is off except the 30-minute sound timer and the continuous movement
        // timer. obPeripheralType must be a CONNECT_PERIPHERAL_TYPE for the cast.
        FPSwingModel swingModel = new FPSwingModel("", "",
                FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_NOT_REQUESTED.getValue(),
                (FPBLEConstants.CONNECT_PERIPHERAL_TYPE) obPeripheralType);
        swingModel.obAccessoryState = FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF;
        swingModel.obSoundTimerSetting = FPSmartModel.TIMER_SETTING.TIMER_VALUE_30_MIN;
        swingModel.obMovementTimerSettings = FPSmartModel.TIMER_SETTING.TIMER_VALUE_CONTINUOUS;
        swingModel.obSwingSpeed = SWING_SPEED.SWING_SPEED_0;
        swingModel.obVolumeLevel = FPBLEConstants.VOLUME.LEVEL_0;
        swingModel.obSoundMode = SOUND_MODE_SWING.MODE_NO_SOUND;
        return swingModel;
    }

    @Override
    public void checkActiveFeaturesAfterModelUpdate(boolean anyFeatureActive) {
        // Reassigning the parameter changes only this call's copy. A true passed in stays true,
        // and any non-idle field turns it true before the parent sees it, including _EXP_30S
        // variants such as SWING_SPEED_0_EXP_30S.
        if (obAccessoryState != FPConnectBaseModel.ACCESSORY_STATE.MOTOR_OFF_LIGHTS_OFF)
            anyFeatureActive = true;
        if (obSwingSpeed != SWING_SPEED.SWING_SPEED_0)
            anyFeatureActive = true;
        if (obVolumeLevel != FPBLEConstants.VOLUME.LEVEL_0)
            anyFeatureActive = true;
        if (obSoundMode != SOUND_MODE_SWING.MODE_NO_SOUND)
            anyFeatureActive = true;
        super.checkActiveFeaturesAfterModelUpdate(anyFeatureActive);
    }

    /**
     * Change codes passed as the first argument to prepareData; get returns null for a code
     * outside 0x00–0x06, as SparseArray does for a missing key.
     */
    public enum CLIENT_SWING_CONTROL_CHANGE {
        SWING_SPEED_CONTROL_CHANGE(0x00),
        SWING_SOUND_MODE_CHANGE(0x01),
        SWING_SOUND_VOLUME_CHANGE(0x02),
        SWING_MOBILE_STATE_CHANGE(0x03),
        SWING_TIMER_SETTING_CHANGE(0x04),
        SWING_SPEED_ABSOLUTE_CHANGE(0x05),
        SWING_SOUND_ABSOLUTE_CHANGE(0x06);

        /**
         * Filled once in the static block; the codes are in ascending order, which suits
         * SparseArray.append.
         */
        private static final SparseArray<CLIENT_SWING_CONTROL_CHANGE> obLookup = new SparseArray<>(CLIENT_SWING_CONTROL_CHANGE.values().length);
        static {
            for (CLIENT_SWING_CONTROL_CHANGE change : CLIENT_SWING_CONTROL_CHANGE.values()) {
                obLookup.append(change.getValue(), change);
            }
        }

        public static CLIENT_SWING_CONTROL_CHANGE get(int pValue) {
            return obLookup.get(pValue);
        }

        private int obSwingControlChange;
        CLIENT_SWING_CONTROL_CHANGE(int pControlChange) {
            obSwingControlChange = pControlChange;
        }

        public final int getValue() {
            return obSwingControlChange;
        }
    }

    /**
     * Codes 0x00–0x06 are plain speeds and 0x08–0x0e are the same speeds with the 0x08 bit set;
     * 0x07 has no constant.
     */
    public enum SWING_SPEED {
        SWING_SPEED_0(0x00),
        SWING_SPEED_1(0x01),
        SWING_SPEED_2(0x02),
        SWING_SPEED_3(0x03),
        SWING_SPEED_4(0x04),
        SWING_SPEED_5(0x05),
        SWING_SPEED_6(0x06),
        SWING_SPEED_0_EXP_30S(0x08),
        SWING_SPEED_1_EXP_30S(0x09),
        SWING_SPEED_2_EXP_30S(0x0a),
        SWING_SPEED_3_EXP_30S(0x0b),
        SWING_SPEED_4_EXP_30S(0x0c),
        SWING_SPEED_5_EXP_30S(0x0d),
        SWING_SPEED_6_EXP_30S(0x0e),
        SWING_TEST_MODE(0xff);

        private int obSwingSpeed;
        SWING_SPEED(int pSwingSpeed) {
            obSwingSpeed = pSwingSpeed;
        }

        public final int getValue() {
            return obSwingSpeed;
        }

        /**
         * Unknown codes, including 0x07 and negatives, map to SWING_SPEED_0 rather than null;
         * getSwingSpeedStateRequest depends on this when stepping past either end.
         */
        public static SWING_SPEED get(int pValue) {
            SWING_SPEED value;
            switch (pValue) {
                case 0x01:
                    value = SWING_SPEED_1;
                    break;
                case 0x02:
                    value = SWING_SPEED_2;
                    break;
                case 0x03:
                    value = SWING_SPEED_3;
                    break;
                case 0x04:
                    value = SWING_SPEED_4;
                    break;
                case 0x05:
                    value = SWING_SPEED_5;
                    break;
                case 0x06:
                    value = SWING_SPEED_6;
                    break;
                case 0x08:
                    value = SWING_SPEED_0_EXP_30S;
                    break;
                case 0x09:
                    value = SWING_SPEED_1_EXP_30S;
                    break;
                case 0x0a:
                    value = SWING_SPEED_2_EXP_30S;
                    break;
                case 0x0b:
                    value = SWING_SPEED_3_EXP_30S;
                    break;
                case 0x0c:
                    value = SWING_SPEED_4_EXP_30S;
                    break;
                case 0x0d:
                    value = SWING_SPEED_5_EXP_30S;
                    break;
                case 0x0e:
                    value = SWING_SPEED_6_EXP_30S;
                    break;
                case 0xff:
                    value = SWING_TEST_MODE;
                    break;
                default:
                    value = SWING_SPEED_0;
                    break;
            }

            return value;
        }
    }

    /**
     * Only SWING_SPEED_PLUS steps up in getSwingSpeedStateRequest; get returns null for any code
     * other than 0 or 1.
     */
    public enum SWING_SPEED_CONTROL {
        SWING_SPEED_PLUS(0x00),
        SWING_SPEED_MINUS(0x01);

        private static final SparseArray<SWING_SPEED_CONTROL> obLookup = new SparseArray<>(SWING_SPEED_CONTROL.values().length);
        static {
            for (SWING_SPEED_CONTROL control : SWING_SPEED_CONTROL.values()) {
                obLookup.append(control.getValue(), control);
            }
        }

        public static SWING_SPEED_CONTROL get(int pValue) {
            return obLookup.get(pValue);
        }

        private int obSwingSpeedControl;
        SWING_SPEED_CONTROL(int pSpeedControl) {
            obSwingSpeedControl = pSpeedControl;
        }

        public final int getValue() {
            return obSwingSpeedControl;
        }
    }

    /**
     * Codes 0x04–0x07 are the 0x00–0x03 modes with the 0x04 bit set.
     */
    public enum SOUND_MODE_SWING {
        MODE_NO_SOUND(0x00),
        MODE_MUSIC_1(0x01),
        MODE_MUSIC_2(0x02),
        MODE_SFX(0x03),
        MODE_NO_SOUND_EXP_30S(0x04),
        MODE_MUSIC_1_EXP_30S(0x05),
        MODE_MUSIC_2_EXP_30S(0x06),
        MODE_SFX_EXP_30S(0x07);

        private int obSoundModeSwing;

        SOUND_MODE_SWING(int pSoundModeSwing) {
            obSoundModeSwing = pSoundModeSwing;
        }

        public final int getValue() {
            return obSoundModeSwing;
        }

        /**
         * Out-of-range codes fall back to MODE_NO_SOUND; processPeripheralStatePayload masks its
         * input to three bits, so it passes only 0 to 7.
         */
        public static SOUND_MODE_SWING get(int pValue) {
            SOUND_MODE_SWING value;
            switch (pValue) {
                case 0:
                    value = MODE_NO_SOUND;
                    break;
                case 1:
                    value = MODE_MUSIC_1;
                    break;
                case 2:
                    value = MODE_MUSIC_2;
                    break;
                case 3:
                    value = MODE_SFX;
                    break;
                case 4:
                    value = MODE_NO_SOUND_EXP_30S;
                    break;
                case 5:
                    value = MODE_MUSIC_1_EXP_30S;
                    break;
                case 6:
                    value = MODE_MUSIC_2_EXP_30S;
                    break;
                case 7:
                    value = MODE_SFX_EXP_30S;
                    break;
                default:
                    value = SOUND_MODE_SWING.MODE_NO_SOUND;
                    break;
            }

            return value;
        }
    }

    @Override
    protected int getBleUuidPostfix() {
        // obPeripheralType must be a non-null CONNECT_PERIPHERAL_TYPE, or the cast or the switch
        // throws; every type except SWING_BABY gets 0x4a.
        FPBLEConstants.CONNECT_PERIPHERAL_TYPE boardName = (FPBLEConstants.CONNECT_PERIPHERAL_TYPE) obPeripheralType;
        int postfix = 0x4a;
        switch (boardName) {
            case SWING:
                break;
            case SWING_BABY:
                postfix = 0x4e;
                break;
        }

        return postfix;
    }
}
