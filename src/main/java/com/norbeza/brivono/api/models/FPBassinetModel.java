/*
 * Keeps the client-side state of a bassinet peripheral with four features (nightlight, projector,
 * vibration, sound), each with a mode, a timer and an expiring flag, and turns that state into
 * commands for the device. Incoming service profiles pass through updateModel, which first raises
 * expiry notifications by comparing old and new modes, then copies the changed values and signals
 * modelUpdated. Single-feature setters send one change code plus a value, while presets and resets
 * send the whole state packed as nine four-bit fields by getStateForMcu. Nested enums hold the
 * wire codes for change types, modes and timers.
 */
package com.norbeza.brivono.api.models;

import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.constants.FPUIConstants;
import com.norbeza.api.models.FPSmartModel;
import com.norbeza.api.utilities.FPCommandPackager;
import com.norbeza.api.utilities.FPLogger;
import com.norbeza.api.utilities.FPUtilities;
import com.norbeza.brivono.api.constants.FPBLEConstants;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bound to FPBassinetServiceProfile as the profile type and to itself as the preset type, so the
 * preset methods take and return FPBassinetModel.
 */
public class FPBassinetModel extends FPConnectBaseModel<FPBassinetServiceProfile, FPBassinetModel> {
    private static final String TAG = FPBassinetModel.class.getSimpleName();
    /**
     * Width in bits of each field packed by getStateForMcu; four bits hold codes 0 to 15, and here
     * the largest mode code is 8 and the largest timer code is 7.
     */
    private static final short COMMAND_BIT_SIZE = 4;
    @Expose protected NIGHTLIGHT_MODE_BASSINET nightlightMode;
    @Expose protected TIMER_BASSINET nightlightTimer;
    @Expose protected PROJECTION_MODE_BASSINET projectorMode;
    @Expose protected TIMER_BASSINET projectorTimer;
    @Expose protected VIBRATION_MODE_BASSINET vibrationMode;
    @Expose protected TIMER_BASSINET vibrationTimer;
    @Expose protected SOUND_MODE_BASSINET soundMode;
    @Expose protected TIMER_BASSINET soundTimer;
    /**
     * Expiring flags are copied from the profile and printed by toString, but are neither packed
     * by getStateForMcu nor compared by isPresetActiveForModel.
     */
    @Expose protected boolean nightlightExpiring;
    @Expose protected boolean projectorExpiring;
    @Expose protected boolean vibrationExpiring;
    @Expose protected boolean soundExpiring;

    /**
     * Called only by getPausedPreset, to build a model with empty address and name and a
     * pairing-requested status.
     */
    private FPBassinetModel() {
        this("", "", FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_REQUESTED.getValue());
    }

    /**
     * Builds from stored JSON; the parsing itself is done by the base class.
     */
    public FPBassinetModel(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
    }

    /**
     * Sets the peripheral type to BASSINET; the four-argument form lets a caller pass another
     * type.
     */
    public FPBassinetModel(String address, String name, int pairingStatus) {
        super(address, name, pairingStatus, FPBLEConstants.CONNECT_PERIPHERAL_TYPE.BASSINET);
    }

    public FPBassinetModel(String address, String name, int pairingStatus, FPBLEConstants.CONNECT_PERIPHERAL_TYPE peripheralType) {
        super(address, name, pairingStatus, peripheralType);
    }

    /**
     * Called with each fresh service profile; returns true when any field here or in the base
     * class changed. determineSmartMessages must run before the copies below, because it compares
     * the old modes still held in the fields with the incoming ones; after the copies every
     * comparison would be equal and no expiry notification would fire.
     */
    @Override
    public boolean updateModel(FPBassinetServiceProfile smartProfile) {
        this.determineSmartMessages(smartProfile);
        FPLogger.w(TAG, "Testing Warning");
        FPLogger.e(TAG, "Testing Error");
        // Enum constants compare by identity, which for enums is value equality; each differing
        // field is overwritten and marks the update as a change.
        boolean isChange = false;
        if (nightlightMode != smartProfile.nightlightMode) {
            nightlightMode = smartProfile.nightlightMode;
            isChange = true;
        }
        if (nightlightTimer != smartProfile.nightlightTimer) {
            nightlightTimer = smartProfile.nightlightTimer;
            isChange = true;
        }
        if (projectorMode != smartProfile.projectorMode) {
            projectorMode = smartProfile.projectorMode;
            isChange = true;
        }
        if (projectorTimer != smartProfile.projectorTimer) {
            projectorTimer = smartProfile.projectorTimer;
            isChange = true;
        }
        if (vibrationMode != smartProfile.vibrationMode) {
            vibrationMode = smartProfile.vibrationMode;
            isChange = true;
        }
        if (vibrationTimer != smartProfile.vibrationTimer) {
            vibrationTimer = smartProfile.vibrationTimer;
            isChange = true;
        }
        if (soundMode != smartProfile.soundMode) {
            soundMode = smartProfile.soundMode;
            isChange = true;
        }
        if (soundTimer != smartProfile.soundTimer) {
            soundTimer = smartProfile.soundTimer;
            isChange = true;
        }
        if (nightlightExpiring != smartProfile.nightlightExpiring) {
            nightlightExpiring = smartProfile.nightlightExpiring;
            isChange = true;
        }
        if (projectorExpiring != smartProfile.projectorExpiring) {
            projectorExpiring = smartProfile.projectorExpiring;
            isChange = true;
        }
        if (vibrationExpiring != smartProfile.vibrationExpiring) {
            vibrationExpiring = smartProfile.vibrationExpiring;
            isChange = true;
        }
        if (soundExpiring != smartProfile.soundExpiring) {
            soundExpiring = smartProfile.soundExpiring;
            isChange = true;
        }
        // The base class update runs even when nothing here changed, so its own fields stay
        // current and can on their own trigger the update below.
        if (super.updateModel(smartProfile)) {
            isChange = true;
        }
        // modelUpdated fires once per call however many fields changed, and not at all when the
        // profile matched.
        if (isChange) {
            if (ENABLE_LOGS) {
                FPLogger.w(TAG, "%s", toString());
            }
            modelUpdated();
        }
        return isChange;
    }

    /**
     * Builds a map from expiry message to a flag for each feature whose mode changed while the
     * device reports a connected state, and passes it to checkForNotification only if it is
     * non-empty. The flag is false when the new mode is an expiring one and the old mode was not,
     * and true otherwise.
     */
    @Override
    public void determineSmartMessages(FPBassinetServiceProfile smartServiceProfile) {
        super.determineSmartMessages(smartServiceProfile);
        HashMap<FPUIConstants.ISMART_MESSAGE, Boolean> map = new HashMap<>();
        if (smartServiceProfile.getMobileDeviceConnStatus() == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED) {
            if (nightlightMode != smartServiceProfile.nightlightMode) {
                // An ordinal above ON means EXPIRING, and an old ordinal below EXPIRING means OFF
                // or ON. Example: ON (1) to EXPIRING (2) gives 2 > 1 and 1 < 2, so the map gets
                // false; EXPIRING (2) to OFF (0) fails 0 > 1, so the map gets true.
                boolean notificationHandled = (smartServiceProfile.nightlightMode.ordinal() > NIGHTLIGHT_MODE_BASSINET.NIGHTLIGHT_ON.ordinal()
                    && nightlightMode.ordinal() < NIGHTLIGHT_MODE_BASSINET.NIGHTLIGHT_EXPIRING.ordinal());
                map.put(com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.NIGHT_LIGHT_EXPIRING, !notificationHandled);
            }
            if (projectorMode != smartServiceProfile.projectorMode) {
                boolean notificationHandled = (smartServiceProfile.projectorMode.ordinal() > PROJECTION_MODE_BASSINET.PROJECTION_ON.ordinal()
                        && projectorMode.ordinal() < PROJECTION_MODE_BASSINET.PROJECTION_EXPIRING.ordinal());
                map.put(com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.PROJECTOR_EXPIRING, !notificationHandled);
            }
            if (vibrationMode != smartServiceProfile.vibrationMode) {
                // Vibration and sound have four levels, so ordinals 5 to 8 are the expiring ones:
                // VIB_TWO (2) to VIB_TWO_EXPIRING (6) stores false, while VIB_TWO_EXPIRING (6) to
                // VIB_THREE_EXPIRING (7) stores true because the old mode was already expiring.
                boolean notificationHandled = (smartServiceProfile.vibrationMode.ordinal() > VIBRATION_MODE_BASSINET.VIB_FOUR.ordinal()
                        && vibrationMode.ordinal() < VIBRATION_MODE_BASSINET.VIB_ONE_EXPIRING.ordinal());
                map.put(com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.VIBRATION_EXPIRING, !notificationHandled);
            }
            if (soundMode != smartServiceProfile.soundMode) {
                boolean notificationHandled = (smartServiceProfile.soundMode.ordinal() > SOUND_MODE_BASSINET.SOUND_FOUR.ordinal()
                        && soundMode.ordinal() < SOUND_MODE_BASSINET.SOUND_ONE_EXPIRING.ordinal());
                map.put(com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.MUSIC_EXPIRING, !notificationHandled);
            }
        }
        // An empty map means no mode changed or the device was not connected, so no notification
        // check runs.
        if(!map.isEmpty()) {
            checkForNotification(map);
        }
    }

    /**
     * Sends the given preset's full packed state, not this model's.
     */
    @Override public void sendPresetsForModel(FPBassinetModel model) {
        sendRequestToPeripheral(model.getStateForMcu());
    }

    @Override protected float getBatteryOffset() {
        return 106.2f;
    }

    @Override protected float getBatterySlope() {
        return 1.054f;
    }

    @Override protected int getBleUuidPostfix() {
        return 0;
    }

    /**
     * The anonymous TypeToken subclass captures the full generic type for Gson, which a plain
     * class literal cannot express.
     */
    @Override
    public Type getType() {
        return new TypeToken<FPBassinetModel>() {}.getType();
    }

    /**
     * Same for a string-keyed map, HashMap<String, FPBassinetModel>.
     */
    @Override
    public Type getTypeForHashMap() {
        return new TypeToken<HashMap<String, FPBassinetModel>>() {}.getType();
    }

    /**
     * A preset counts as active only if all four modes, the volume and all four timers match this
     * model and the base class check passes; expiring flags are not compared.
     */
    @Override public boolean isPresetActiveForModel(FPBassinetModel peripheral) {
        if (projectorMode != peripheral.projectorMode) return false;
        if (nightlightMode != peripheral.nightlightMode) return false;
        if (vibrationMode != peripheral.vibrationMode) return false;
        if (soundMode != peripheral.soundMode) return false;
        if (obVolumeLevel != peripheral.obVolumeLevel) return false;
        if (soundTimer != peripheral.soundTimer) return false;
        if (vibrationTimer != peripheral.vibrationTimer) return false;
        if (projectorTimer != peripheral.projectorTimer) return false;
        if (nightlightTimer != peripheral.nightlightTimer) return false;
        return super.isPresetActiveForModel(peripheral);
    }

    /**
     * Widens the incoming flag: once true it stays true, otherwise it becomes true if any feature
     * is not OFF, checked in the order projector, nightlight, vibration, sound. An expiring mode
     * counts as active because it is not OFF.
     */
    @Override public void checkActiveFeaturesAfterModelUpdate(boolean isActive) {
        if (!isActive) {
            isActive = projectorMode != PROJECTION_MODE_BASSINET.PROJECTION_OFF;
        }
        if (!isActive) {
            isActive = nightlightMode != NIGHTLIGHT_MODE_BASSINET.NIGHTLIGHT_OFF;
        }
        if (!isActive) {
            isActive = vibrationMode != VIBRATION_MODE_BASSINET.VIB_OFF;
        }
        if (!isActive) {
            isActive = soundMode != SOUND_MODE_BASSINET.SOUND_OFF;
        }
        super.checkActiveFeaturesAfterModelUpdate(isActive);
    }

    /**
     * Returns a new model on each call, with every feature off, timers at their defaults and
     * volume at LEVEL_3.
     */
    @Override public FPBassinetModel getPausedPreset() {
        FPBassinetModel pausedModel = new FPBassinetModel();
        pausedModel.setDefaults();
        return pausedModel;
    }

    /**
     * Codes 2 and 7 from CLIENT_BASSINET_CHANGE, for sound volume and sound timer changes.
     */
    @Override public int getVolumeChangeType() {
        return CLIENT_BASSINET_CHANGE.SOUND_VOLUME_CHANGE.getValue();
    }

    @Override public int getSoundTimerChangeValue() {
        return CLIENT_BASSINET_CHANGE.SOUND_TIMER_CHANGE.getValue();
    }

    /**
     * Runs the base defaults first, then sets volume to LEVEL_3 and the per-feature values; the
     * timers differ per feature: nightlight 2 min, projector 20, vibration and sound 30.
     */
    @Override public void setDefaults() {
        super.setDefaults();
        nightlightMode = NIGHTLIGHT_MODE_BASSINET.NIGHTLIGHT_OFF;
        nightlightTimer = TIMER_BASSINET.TWO_MIN;
        projectorMode = PROJECTION_MODE_BASSINET.PROJECTION_OFF;
        projectorTimer = TIMER_BASSINET.TWENTY_MIN;
        vibrationMode = VIBRATION_MODE_BASSINET.VIB_OFF;
        vibrationTimer = TIMER_BASSINET.THIRTY_MIN;
        soundMode = SOUND_MODE_BASSINET.SOUND_OFF;
        soundTimer = TIMER_BASSINET.THIRTY_MIN;
        obVolumeLevel = FPBLEConstants.VOLUME.LEVEL_3;
        nightlightExpiring = false;
        projectorExpiring = false;
        vibrationExpiring = false;
        soundExpiring = false;
    }

    public NIGHTLIGHT_MODE_BASSINET getNightlightMode() {
        return nightlightMode;
    }

    public TIMER_BASSINET getNightlightTimer() {
        return nightlightTimer;
    }

    public PROJECTION_MODE_BASSINET getProjectorMode() {
        return projectorMode;
    }

    public TIMER_BASSINET getProjectorTimer() {
        return projectorTimer;
    }

    public VIBRATION_MODE_BASSINET getVibrationMode() {
        return vibrationMode;
    }

    public TIMER_BASSINET getVibrationTimer() {
        return vibrationTimer;
    }

    public SOUND_MODE_BASSINET getSoundMode() {
        return soundMode;
    }

    public TIMER_BASSINET getSoundTimer() {
        return soundTimer;
    }

    public boolean isNightlightExpiring() {
        return nightlightExpiring;
    }

    public boolean isProjectorExpiring() {
        return projectorExpiring;
    }

    public boolean isVibrationExpiring() {
        return vibrationExpiring;
    }

    public boolean isSoundExpiring() {
        return soundExpiring;
    }

    /**
     * Each single-feature request combines a CLIENT_BASSINET_CHANGE code with the enum's wire
     * value through FPUtilities.prepareData; for example a nightlight ON request combines code 0
     * with value 1. The result is whatever sendRequestToPeripheral reports, and the local fields
     * are not changed here.
     */
    public boolean sendNightlightRequest(NIGHTLIGHT_MODE_BASSINET nightlightMode) {
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_BASSINET_CHANGE.NIGHTLIGHT_CHANGE.getValue(), nightlightMode.getValue()));
    }

    public boolean sendProjectionRequest(PROJECTION_MODE_BASSINET projectionMode) {
        return sendRequestToPeripheral((FPUtilities.prepareData(CLIENT_BASSINET_CHANGE.PROJECTION_CHANGE.getValue(), projectionMode.getValue())));
    }

    public boolean sendVibrationRequest(VIBRATION_MODE_BASSINET vibrationMode) {
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_BASSINET_CHANGE.VIBRATION_CHANGE.getValue(), vibrationMode.getValue()));
    }

    public boolean sendSoundRequest(SOUND_MODE_BASSINET soundMode) {
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_BASSINET_CHANGE.SOUND_MODE_CHANGE.getValue(), soundMode.getValue()));
    }

    /**
     * Timer requests send the wire code, not minutes: TWENTY_MIN goes out as 3.
     */
    public boolean sendNightlightTimerRequest(TIMER_BASSINET nightlightTimer) {
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_BASSINET_CHANGE.NIGHTLIGHT_TIMER_CHANGE.getValue(), nightlightTimer.getValue()));
    }

    public boolean sendProjectionTimerRequest(TIMER_BASSINET projectionTimer) {
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_BASSINET_CHANGE.PROJECTION_TIMER_CHANGE.getValue(), projectionTimer.getValue()));
    }

    public boolean sendVibrationTimerRequest(TIMER_BASSINET vibrationTimer) {
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_BASSINET_CHANGE.VIBRATE_TIMER_CHANGE.getValue(), vibrationTimer.getValue()));
    }

    public boolean sendSoundTimerRequest(TIMER_BASSINET soundTimer) {
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_BASSINET_CHANGE.SOUND_TIMER_CHANGE.getValue(), soundTimer.getValue()));
    }

    /**
     * Sends the paused preset's packed state only when canSendRequest allows it; returns false
     * when it does not, or when building or sending throws, in which case the exception message is
     * logged.
     */
    public boolean sendResetAllSettingsRequest() {
        if (canSendRequest()) {
            try {
                return sendRequestToPeripheral(getPausedPreset().getStateForMcu());
            } catch (Exception ex) {
                FPLogger.w(TAG, "Error resetting settings. %s", ex.getMessage());
            }
        }
        return false;
    }

    @Override public byte[] getMovementTimerRequest(FPSmartModel.TIMER_SETTING movementTimer) {
        return null;
    }

    /**
     * Packs nine four-bit fields in the same order as change codes 0 to 8: nightlight mode, sound
     * mode, volume, vibration mode, projector mode, then the projector, nightlight, sound and
     * vibration timers, 36 bits in all. Any exception, such as one from a null field, is logged
     * and the method returns null.
     */
    private byte[] getStateForMcu() {
        byte[] data = null;
        try {
            FPCommandPackager commandPackager = new FPCommandPackager((byte) 16);
            // With setDefaults applied the fields come out as 0, 0, LEVEL_3's value, 0, 0, then
            // timers 3 (TWENTY_MIN), 0 (TWO_MIN), 4 and 4 (THIRTY_MIN).
            commandPackager.appendBits(getNightlightMode().getValue(), COMMAND_BIT_SIZE);
            commandPackager.appendBits(getSoundMode().getValue(), COMMAND_BIT_SIZE);
            commandPackager.appendBits(getVolumeLevel().getValue(), COMMAND_BIT_SIZE);
            commandPackager.appendBits(getVibrationMode().getValue(), COMMAND_BIT_SIZE);
            commandPackager.appendBits(getProjectorMode().getValue(), COMMAND_BIT_SIZE);
            commandPackager.appendBits(getProjectorTimer().getValue(), COMMAND_BIT_SIZE);
            commandPackager.appendBits(getNightlightTimer().getValue(), COMMAND_BIT_SIZE);
            commandPackager.appendBits(getSoundTimer().getValue(), COMMAND_BIT_SIZE);
            commandPackager.appendBits(getVibrationTimer().getValue(), COMMAND_BIT_SIZE);
            data = commandPackager.getCommandData();
        } catch (Exception ex) {
            FPLogger.w(TAG, "Error packaging model. %s", ex.getMessage());
        }
        return data;
    }

    /**
     * Multi-line dump printed by updateModel when logging is enabled, followed by the base class
     * text.
     */
    @Override public String toString() {
        return "Bassinet :\n" +
                "Nightlight mode : " + nightlightMode + "\n" +
                "Nightlight timer : " + nightlightTimer + "\n\n\n" +
                "Projection mode : " + projectorMode + "\n" +
                "Projection timer : " + projectorTimer + "\n\n\n" +
                "Vibration mode : " + vibrationMode + "\n" +
                "Vibration timer : " + vibrationTimer + "\n\n\n" +
                "Sound mode : " + soundMode + "\n" +
                "Sound timer : " + soundTimer + "\n\n\n" +
                "Nightlight expiring : " + nightlightExpiring + "\n" +
                "Projector expiring : " + projectorExpiring + "\n" +
                "Vibration expiring : " + vibrationExpiring + "\n" +
                "Sound expiring : " + soundExpiring + "\n\n\n" +
                super.toString();
    }

    /**
     * Change type codes sent with single-feature requests; codes 0 to 8 also fix the field order
     * in getStateForMcu. getValue widens the stored short to int, unlike the mode enums, which
     * return short.
     */
    public enum CLIENT_BASSINET_CHANGE {
        NIGHTLIGHT_CHANGE(0),
        SOUND_MODE_CHANGE(1),
        SOUND_VOLUME_CHANGE(2),
        VIBRATION_CHANGE(3),
        PROJECTION_CHANGE(4),
        PROJECTION_TIMER_CHANGE(5),
        NIGHTLIGHT_TIMER_CHANGE(6),
        SOUND_TIMER_CHANGE(7),
        VIBRATE_TIMER_CHANGE(8),
        FIRMWARE_UPGRADE_MODE_CHANGE(9),
        SOFT_POWER_MODE_CHANGE(10);
        private short obValue;

        CLIENT_BASSINET_CHANGE(int value) {
            obValue = (short) value;
        }

        public final int getValue() {
            return obValue;
        }
    }

    /**
     * Wire codes follow the declaration order, so ordinals and values coincide;
     * determineSmartMessages relies on ordinals and getStateForMcu on values.
     */
    public enum NIGHTLIGHT_MODE_BASSINET {
        NIGHTLIGHT_OFF(0), NIGHTLIGHT_ON(1), NIGHTLIGHT_EXPIRING(2);
        private short obValue;

        NIGHTLIGHT_MODE_BASSINET(int value) {
            obValue = (short) value;
        }

        public final short getValue() {
            return obValue;
        }
    }

    public enum PROJECTION_MODE_BASSINET {
        PROJECTION_OFF(0), PROJECTION_ON(1), PROJECTION_EXPIRING(2);
        private short obValue;

        PROJECTION_MODE_BASSINET(int value) {
            obValue = (short) value;
        }

        public final short getValue() {
            return obValue;
        }
    }

    /**
     * Levels one to four plus an expiring twin for each; a level's expiring code is its own code
     * plus four, e.g. VIB_TWO is 2 and VIB_TWO_EXPIRING is 6.
     */
    public enum VIBRATION_MODE_BASSINET {
        VIB_OFF(0), VIB_ONE(1), VIB_TWO(2), VIB_THREE(3), VIB_FOUR(4), VIB_ONE_EXPIRING(5), VIB_TWO_EXPIRING(6), VIB_THREE_EXPIRING(7), VIB_FOUR_EXPIRING(8);
        private short obValue;

        VIBRATION_MODE_BASSINET(int value) {
            obValue = (short) value;
        }

        public final short getValue() {
            return obValue;
        }
    }

    /**
     * Same layout as vibration: SOUND_THREE is 3 and SOUND_THREE_EXPIRING is 7.
     */
    public enum SOUND_MODE_BASSINET {
        SOUND_OFF(0),
        SOUND_ONE(1),
        SOUND_TWO(2),
        SOUND_THREE(3),
        SOUND_FOUR(4),
        SOUND_ONE_EXPIRING(5),
        SOUND_TWO_EXPIRING(6),
        SOUND_THREE_EXPIRING(7),
        SOUND_FOUR_EXPIRING(8);
        private short obValue;

        SOUND_MODE_BASSINET(int value) {
            obValue = (short) value;
        }

        public final short getValue() {
            return obValue;
        }
    }

    /**
     * Each timer pairs a wire code from 0 to 7, which is what requests send, with its length in
     * minutes; e.g. TWO_HOUR sends 7 and getMinutes returns 120.
     */
    public enum TIMER_BASSINET {
        TWO_MIN(0, 2),
        FIVE_MIN(1, 5),
        TEN_MIN(2, 10),
        TWENTY_MIN(3, 20),
        THIRTY_MIN(4, 30),
        FORTY_MIN(5, 40),
        SIXTY_MIN(6, 60),
        TWO_HOUR(7, 120);
        private short obValue;
        private short obMinutes;

        TIMER_BASSINET(int value, int minutes) {
            obValue = (short) value;
            obMinutes = (short) minutes;
        }

        public final short getValue() {
            return obValue;
        }

        public final short getMinutes() {
            return obMinutes;
        }
    }
}
