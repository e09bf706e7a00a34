/*
 * Holds the app-side state of a swing peripheral with motion, sound and mobile features, each with
 * a mode, a timer and an expiring flag, plus the command codes and wire values used to change
 * them. Incoming state arrives as a FPRevolveSwingServiceProfile. updateModel first raises
 * notifications by comparing the current fields with the profile, then copies each changed field
 * and calls modelUpdated if anything differed. Outgoing changes go either as single two-value
 * requests built by FPUtilities.prepareData or as a whole state packed by getStateForMcu into
 * 4-bit fields. Defaults, the paused preset and preset matching all work over the same set of
 * fields.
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

public class FPRevolveSwingModel extends FPConnectBaseModel<FPRevolveSwingServiceProfile, FPRevolveSwingModel> {
    private static final String TAG = FPRevolveSwingModel.class.getSimpleName();

    /**
     * Width in bits of every field packed by getStateForMcu; 4 bits hold codes 0 to 15, which
     * covers the largest code sent, 0x0F for TIMER_REVOLVE.CONTINUOUS.
     */
    private static final short COMMAND_BIT_SIZE = 0x4;

    /**
     * Declaration order must match the codes, because the service profile looks modes up by
     * ordinal while getStateForMcu sends getValue. Each expiring variant sits 6 above its base,
     * e.g. MOTION_TWO (2) + 6 = MOTION_TWO_EXPIRING (8).
     */
    public static enum MOTION_MODE_REVOLVE {
        MOTION_OFF (0x00),
        MOTION_ONE  (0x01),
        MOTION_TWO  (0x02),
        MOTION_THREE (0x03),
        MOTION_FOUR (0x04),
        MOTION_FIVE (0x05),
        MOTION_SIX (0x06),

        MOTION_ONE_EXPIRING (0x07),
        MOTION_TWO_EXPIRING (0x08),
        MOTION_THREE_EXPIRING (0x09),
        MOTION_FOUR_EXPIRING (0x0A),
        MOTION_FIVE_EXPIRING (0x0B),
        MOTION_SIX_EXPIRING (0x0C);

        private MOTION_MODE_REVOLVE(int value) {
            this.obValue = (short)value;
        }

        private short obValue;
        public final int getValue(){
            return obValue;
        }
    }

    /**
     * Timer choices shared by motion, sound and mobile. Each code equals its ordinal, so a decoded
     * 4-bit value from 0 to 15 indexes values() directly. getMinutes gives the length, with -1 for
     * CONTINUOUS.
     */
    public enum TIMER_REVOLVE {
        FIVE_MIN (0x00, 5),
        TEN_MIN (0x01, 10),
        FIFTEEN_MIN (0x02, 15),
        TWENTY_MIN (0x03, 20),
        TWENTY_FIVE_MIN (0x04, 25),
        THIRTY_MIN (0x05, 30),
        THIRTY_FIVE_MIN (0x06, 35),
        FORTY_MIN (0x07, 40),
        FORTY_FIVE_MIN (0x08, 45),
        FIFTY_MIN (0x09, 50),
        SIXTY_MIN (0x0A, 60),
        TWO_HOURS (0x0B, 120),
        FOUR_HOURS (0x0C, 240),
        SIX_HOURS (0x0D, 360),
        TWELVE_HOURS (0x0E, 720),
        CONTINUOUS (0x0F, -1);

        private short obValue;
        private short obMinutes;
        TIMER_REVOLVE(int value, int minutes) {
            this.obValue = (short)value;
            this.obMinutes = (short)minutes;
        }
        public final short getValue(){
            return obValue;
        }
        public final short getMinutes(){return obMinutes;}
    }

    /**
     * Each expiring variant is 4 above its base, e.g. REVOLVE_SOUND_THREE (3) + 4 =
     * REVOLVE_SOUND_THREE_EXPIRING (7).
     */
    public enum SOUND_MODE_REVOLVE {
        REVOLVE_SOUND_OFF (0x00),
        REVOLVE_SOUND_ONE (0x01),
        REVOLVE_SOUND_TWO (0x02),
        REVOLVE_SOUND_THREE (0x03),
        REVOLVE_SOUND_FOUR (0x04),

        REVOLVE_SOUND_ONE_EXPIRING (0x05),
        REVOLVE_SOUND_TWO_EXPIRING (0x06),
        REVOLVE_SOUND_THREE_EXPIRING (0x07),
        REVOLVE_SOUND_FOUR_EXPIRING (0x08);
        
        private SOUND_MODE_REVOLVE(int value) {
            this.obValue = (short)value;
        }

        private short obValue;
        public final int getValue(){
            return obValue;
        }
    }

    /**
     * MOBILE_EXPIRING is MOBILE_ON plus 1, which is the offset the profile applies when the mobile
     * expiring bit is set.
     */
    public static enum MOBILE_MODE_REVOLVE {
        MOBILE_OFF(0),
        MOBILE_ON(1),

        MOBILE_EXPIRING(2);

        private MOBILE_MODE_REVOLVE(int value) {
            this.obValue = (short)value;
        }

        private short obValue;
        public final int getValue(){
            return obValue;
        }
    }
    
    
    /**
     * 
     * Enum for sending commands to the MCU for the various 
     * changes which the app can request
     * 
     *
     */
    public enum CLIENT_REVOLVE_SWING_CHANGE {
        MOTION_CHANGE                   (0x00),
        SOUND_MODE_CHANGE               (0x01),
        MOBILE_CHANGE                   (0x02),
        SOUND_VOLUME_CHANGE             (0x03),
        MOTION_TIMER_CHANGE             (0x04),
        SOUND_TIMER_CHANGE              (0x05),
        MOBILE_TIMER_CHANGE             (0x06),
        FIRMWARE_UPGRADE_MODE_CHANGE    (0x07);
        
        private CLIENT_REVOLVE_SWING_CHANGE(int value) {
            this.obValue = (short)value;
        }

        private short obValue;

        public final int getValue(){
            return obValue;
        }
    }

    @Expose
    protected MOTION_MODE_REVOLVE motionSpeed;
    @Expose
    protected TIMER_REVOLVE motionTimer;
    @Expose
    protected MOBILE_MODE_REVOLVE mobileMode;
    @Expose
    protected TIMER_REVOLVE mobileTimer;
    @Expose
    protected SOUND_MODE_REVOLVE soundMode;
    @Expose
    protected TIMER_REVOLVE soundTimer;

    /**
     * Decoded separately from the mode bits. updateModel copies them, but isPresetActiveForModel
     * and getStateForMcu do not use them.
     */
    @Expose
    protected boolean motionExpiring;
    @Expose
    protected boolean mobileExpiring;
    @Expose
    protected boolean soundExpiring;

    /**
     * Used by getPausedPreset to build a detached model with empty id and name and a
     * pairing-requested status.
     */
    private FPRevolveSwingModel() {
        this("", "", FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_REQUESTED.getValue());
    }

    public FPRevolveSwingModel(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
    }

    public FPRevolveSwingModel(String id, String name, int status) {
        super(id, name, status, FPBLEConstants.CONNECT_PERIPHERAL_TYPE.REVOLVE_SWING);
    }

    public FPRevolveSwingModel(String id, String name, int status, FPBLEConstants.CONNECT_PERIPHERAL_TYPE topic){
        super(id, name, status, topic);
    }

    @Override
    public int getVolumeChangeType() {
        // Lets shared base logic build volume and sound-timer requests with this device's codes,
        // 0x03 and 0x05.
        return CLIENT_REVOLVE_SWING_CHANGE.SOUND_VOLUME_CHANGE.getValue();
    }

    @Override
    public int getSoundTimerChangeValue() {
        return CLIENT_REVOLVE_SWING_CHANGE.SOUND_TIMER_CHANGE.getValue();
    }

    @Override
    public void sendPresetsForModel(FPRevolveSwingModel m) {
        // Sends the whole state of m as one packed command rather than one request per feature.
        sendRequestToPeripheral(m.getStateForMcu());
    }

    @Override
    public boolean updateModel(FPRevolveSwingServiceProfile profile) {
        boolean isUpdated = false;

        // Must run before the fields below are overwritten, because it compares this model's
        // current values with the profile to decide which notifications to raise.
        determineSmartMessages(profile);

        // Enum constants are singletons, so comparing by identity is enough.
        if (motionSpeed != profile.motionSpeed) {
            isUpdated = true;
            this.motionSpeed = profile.motionSpeed;
        }

        if (motionTimer != profile.motionTimer) {
            isUpdated = true;
            this.motionTimer = profile.motionTimer;
        }

        if (motionExpiring != profile.motionExpiring) {
            isUpdated = true;
            this.motionExpiring = profile.motionExpiring;
        }

        if (mobileMode != profile.mobileMode) {
            isUpdated = true;
            this.mobileMode = profile.mobileMode;
        }

        if (mobileTimer != profile.mobileTimer) {
            isUpdated = true;
            this.mobileTimer = profile.mobileTimer;
        }

        if (mobileExpiring != profile.mobileExpiring) {
            isUpdated = true;
            this.mobileExpiring = profile.mobileExpiring;
        }

        if (soundMode != profile.soundMode) {
            isUpdated = true;
            this.soundMode = profile.soundMode;
        }

        if (soundTimer != profile.soundTimer) {
            isUpdated = true;
            this.soundTimer = profile.soundTimer;
        }

        if (soundExpiring != profile.soundExpiring) {
            isUpdated = true;
            this.soundExpiring = profile.soundExpiring;
        }

        // The base comparison runs even when a field here has already changed, so inherited fields
        // are refreshed too; its result is OR-ed into isUpdated.
        if (super.updateModel(profile)) {
            isUpdated = true;
        }

        // Logging and modelUpdated run only when something actually changed, so a repeated
        // identical payload triggers neither.
        if(isUpdated){
            if(ENABLE_LOGS) FPLogger.w(TAG, "%s", toString());

            modelUpdated();
        }

        return isUpdated;
    }

    @Override
    public void checkActiveFeaturesAfterModelUpdate(boolean isShutdownFeatureEnabled) {
        // The caller's flag is forced to true if any of the three features is not off. Otherwise
        // it is passed on unchanged, so a false result can only come from the caller.
        if(this.soundMode != SOUND_MODE_REVOLVE.REVOLVE_SOUND_OFF ||
                this.mobileMode != MOBILE_MODE_REVOLVE.MOBILE_OFF ||
                this.motionSpeed != MOTION_MODE_REVOLVE.MOTION_OFF) {
            isShutdownFeatureEnabled = true;
        }

        super.checkActiveFeaturesAfterModelUpdate(isShutdownFeatureEnabled);
    }

    @Override
    public void determineSmartMessages(FPRevolveSwingServiceProfile profile){
        super.determineSmartMessages(profile);

        HashMap<FPUIConstants.ISMART_MESSAGE, Boolean> messagesToSend = new HashMap<>();

        // Notifications are considered only when the profile reports the mobile device as
        // CONNECTED. Otherwise the map stays empty and checkForNotification is skipped.
        if(profile.getMobileDeviceConnStatus() == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED) {
            if (this.motionSpeed != profile.motionSpeed) {
                // expiring is true only for a move from a non-expiring mode into an expiring one.
                // From MOTION_TWO (ordinal 2) to MOTION_TWO_EXPIRING (8): 8 > 6 and 2 < 7, so
                // true. From MOTION_ONE_EXPIRING to MOTION_TWO_EXPIRING it is false, because 7 is
                // not below 7. The map stores the negation.
                boolean expiring = profile.motionSpeed.ordinal() > MOTION_MODE_REVOLVE.MOTION_SIX.ordinal() &&
                        this.motionSpeed.ordinal() < MOTION_MODE_REVOLVE.MOTION_ONE_EXPIRING.ordinal();

                messagesToSend.put(com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.SWING_EXPIRING, !expiring);
            }

            if (mobileMode != profile.mobileMode) {
                // For mobile only the new mode is checked, so any change into MOBILE_EXPIRING
                // counts, whatever the previous mode was.
                boolean expiring = profile.mobileMode == MOBILE_MODE_REVOLVE.MOBILE_EXPIRING;
                messagesToSend.put(com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.MOBILE_EXPIRING, !expiring);
            }

            if (soundMode != profile.soundMode) {
                // Same rule as motion with the sound bounds: the new ordinal must be above
                // REVOLVE_SOUND_FOUR (4), and the current one below REVOLVE_SOUND_ONE_EXPIRING
                // (5).
                boolean expiring = profile.soundMode.ordinal() > SOUND_MODE_REVOLVE.REVOLVE_SOUND_FOUR.ordinal() &&
                        this.soundMode.ordinal() < SOUND_MODE_REVOLVE.REVOLVE_SOUND_ONE_EXPIRING.ordinal();

                messagesToSend.put(com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.MUSIC_EXPIRING, !expiring);
            }
        }

        if(!messagesToSend.isEmpty()){
            checkForNotification(messagesToSend);
        }
    }

    @Override
    protected int getBleUuidPostfix() {
        return 0;
    }

    public MOTION_MODE_REVOLVE getMotionSpeed() {
        return motionSpeed;
    }

    public TIMER_REVOLVE getMotionTimer() {
        return motionTimer;
    }

    public MOBILE_MODE_REVOLVE getMobileMode() {
        return mobileMode;
    }

    public TIMER_REVOLVE getMobileTimer() {
        return mobileTimer;
    }

    public SOUND_MODE_REVOLVE getSoundMode() {
        return soundMode;
    }

    public TIMER_REVOLVE getSoundTimer() {
        return soundTimer;
    }

    public boolean isMotionExpiring() {
        return motionExpiring;
    }

    public boolean isMobileExpiring() {
        return mobileExpiring;
    }

    public boolean isSoundExpiring() {
        return soundExpiring;
    }

    @Override
    protected float getBatterySlope() {
        return 0.0F;
    }

    @Override
    protected float getBatteryOffset() {
        return 0.0F;
    }

    public boolean sendMotionSpeedRequest(MOTION_MODE_REVOLVE speed){
        // Builds a request from the change code and the mode code, e.g. MOTION_CHANGE 0x00 with
        // MOTION_THREE 0x03, and returns what sendRequestToPeripheral reports. The senders below
        // follow the same pattern with their own change codes.
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_REVOLVE_SWING_CHANGE.MOTION_CHANGE.getValue(),
                speed.getValue()));
    }

    public boolean sendMotionTimerRequest(TIMER_REVOLVE timer){
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_REVOLVE_SWING_CHANGE.MOTION_TIMER_CHANGE.getValue(),
                timer.getValue()));
    }

    @Override
    public byte[] getMovementTimerRequest(FPSmartModel.TIMER_SETTING setting) {
        // Returns null: no request is built from the generic FPSmartModel.TIMER_SETTING, and
        // timers are sent through the TIMER_REVOLVE senders in this class.
        return null;
    }

    public boolean sendMobileRequest(MOBILE_MODE_REVOLVE mode){
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_REVOLVE_SWING_CHANGE.MOBILE_CHANGE.getValue(),
                mode.getValue()));
    }

    public boolean sendMobileTimerRequest(TIMER_REVOLVE timer){
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_REVOLVE_SWING_CHANGE.MOBILE_TIMER_CHANGE.getValue(),
                timer.getValue()));
    }

    public boolean sendSoundRequest(SOUND_MODE_REVOLVE mode){
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_REVOLVE_SWING_CHANGE.SOUND_MODE_CHANGE.getValue(),
                mode.getValue()));
    }

    public boolean sendSoundTimerRequest(TIMER_REVOLVE timer){
        return sendRequestToPeripheral(FPUtilities.prepareData(CLIENT_REVOLVE_SWING_CHANGE.SOUND_TIMER_CHANGE.getValue(),
                timer.getValue()));
    }

    public boolean sendResetAllSettingsRequest(){
        // The method returns false when canSendRequest refuses or when building or sending throws;
        // the exception is only logged.
        if(canSendRequest()) {
            try {
                // The paused preset carries the setDefaults values, so the reset sends every
                // feature off, continuous motion and mobile timers, and a thirty-minute sound
                // timer.
                FPRevolveSwingModel model = getPausedPreset();
                return sendRequestToPeripheral(model.getStateForMcu());
            }catch (Exception e){
                FPLogger.w(TAG, "Error resetting settings. %s", e.getMessage());
            }
        }

        return false;
    }

    /**
     * Returns null when any getter yields null or packaging throws, because the exception is
     * caught and only logged.
     */
    private byte[] getStateForMcu(){
        byte[] stateCommand = null;

        try {
            FPCommandPackager commandPackager = new FPCommandPackager((byte) 16);

            // Fields are appended in a fixed order the receiver must match: motion, sound, mobile,
            // volume, then the motion, sound and mobile timers. With defaults the codes are 0, 0,
            // 0, the volume code, 15, 5 and 15.
            commandPackager.appendBits(getMotionSpeed().getValue(), COMMAND_BIT_SIZE);
            commandPackager.appendBits(getSoundMode().getValue(), COMMAND_BIT_SIZE);
            commandPackager.appendBits(getMobileMode().getValue(), COMMAND_BIT_SIZE);
            // Volume comes from the inherited getVolumeLevel, not from a field of this class.
            commandPackager.appendBits(getVolumeLevel().getValue(), COMMAND_BIT_SIZE);
            commandPackager.appendBits(getMotionTimer().getValue(), COMMAND_BIT_SIZE);
            commandPackager.appendBits(getSoundTimer().getValue(), COMMAND_BIT_SIZE);
            commandPackager.appendBits(getMobileTimer().getValue(), COMMAND_BIT_SIZE);

            stateCommand = commandPackager.getCommandData();
        } catch (Exception e) {
            FPLogger.w(TAG, "Error packaging model. %s", e.getMessage());
        }

        return stateCommand;
    }

    @Override
    public void setDefaults() {
        // Base defaults are set first. The sound timer defaults to THIRTY_MIN while motion and
        // mobile default to CONTINUOUS; these match FPRevolveSwingServiceProfile.setDefaults, so a
        // fresh model and a fresh profile show no differences in these fields.
        super.setDefaults();

        this.motionSpeed = FPRevolveSwingModel.MOTION_MODE_REVOLVE.MOTION_OFF;
        this.motionTimer = FPRevolveSwingModel.TIMER_REVOLVE.CONTINUOUS;
        this.motionExpiring = false;

        this.mobileMode = FPRevolveSwingModel.MOBILE_MODE_REVOLVE.MOBILE_OFF;
        this.mobileTimer = FPRevolveSwingModel.TIMER_REVOLVE.CONTINUOUS;
        this.mobileExpiring = false;

        this.soundMode = FPRevolveSwingModel.SOUND_MODE_REVOLVE.REVOLVE_SOUND_OFF;
        this.soundTimer = FPRevolveSwingModel.TIMER_REVOLVE.THIRTY_MIN;
        this.soundExpiring = false;
    }

    @Override
    public FPRevolveSwingModel getPausedPreset() {
        FPRevolveSwingModel pausedPreset = new FPRevolveSwingModel();
        pausedPreset.setDefaults();

        return pausedPreset;
    }

    @Override
    public boolean isPresetActiveForModel(FPRevolveSwingModel smartModel) {
        // Only modes and timers are compared here, not the expiring flags; the base class decides
        // the rest.
        if(this.soundMode != smartModel.soundMode) {
            return false;
        }
        if(this.mobileMode != smartModel.mobileMode) {
            return false;
        }
        if(this.motionSpeed != smartModel.motionSpeed) {
            return false;
        }

        if(this.soundTimer != smartModel.soundTimer) {
            return false;
        }
        if(this.mobileTimer != smartModel.mobileTimer) {
            return false;
        }
        if(this.motionTimer != smartModel.motionTimer) {
            return false;
        }

        return super.isPresetActiveForModel(smartModel);
    }

    @Override
    public String toString() {
        return
                "RevolveSwing :\n" +
                "Motion speed : " + motionSpeed + "\n" +
                "Motion timer : " + motionTimer + "\n" +
                "\n\n" +
                "Mobile mode : " + mobileMode + "\n" +
                "Mobile timer : " + mobileTimer + "\n" +
                "\n\n" +
                "Sound mode : " + soundMode + "\n" +
                "Sound timer : " + soundTimer +  "\n" +
                "\n\n" +
                "Motion expiring : " + motionExpiring + "\n" +
                "Mobile expiring : " + mobileExpiring + "\n" +
                "Sound expiring : " + soundExpiring + "\n" +
                "\n"
                ;
    }

    @Override
    public Type getType() {
        // The anonymous TypeToken subclass keeps the generic type at runtime for Gson;
        // getTypeForHashMap does the same for String-keyed maps of this model.
        return new TypeToken<FPRevolveSwingModel>(){}.getType();
    }

    @Override
    public Type getTypeForHashMap() {
        return new TypeToken<HashMap<String, FPRevolveSwingModel>>(){}.getType();
    }
}
