/*
 * Adds the deluxe sleeper's projector, a mode and a timer, to the sleeper model, so it is stored,
 * compared and sent alongside the inherited sound, motion, vibration and volume settings.
 * Single-setting requests are built with FPUtilities.prepareData from a control-change code and a
 * value, and sendPresetsForModel packs pairs of those values into one request. On the inbound
 * side, FPDeluxeSleeperServiceProfile parses the state read. checkModelUpdated copies its
 * projector fields here, determineSmartMessages flags the projector-expiring message, and
 * checkActiveFeaturesAfterModelUpdate counts a running projector as active. Preset comparison, the
 * paused preset and toString also cover both projector fields.
 */
package com.norbeza.brivono.api.models;

import com.norbeza.api.constants.FPUIConstants;
import com.norbeza.api.models.FPSmartModel;
import com.norbeza.api.utilities.FPUtilities;
import com.norbeza.brivono.api.constants.FPBLEConstants;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FPDeluxeSleeperModel extends FPSleeperModel<FPDeluxeSleeperServiceProfile, FPDeluxeSleeperModel> {
    private static final String TAG = FPDeluxeSleeperModel.class.getSimpleName();

    @Expose private SLEEPER_PROJECTOR obSleeperProjectorMode;
    @Expose private TIMER_SETTING obSleeperProjectorTimer;

    public FPDeluxeSleeperModel(String id, String deviceName) {
        super(id, deviceName);
    }

    /**
     * Unlike the two-argument constructor, this one passes DELUXE_SLEEPER as the peripheral type
     * to the parent.
     */
    public FPDeluxeSleeperModel(String id, String deviceName, int firmwareVersion) {
        super(id, deviceName, firmwareVersion, FPBLEConstants.CONNECT_PERIPHERAL_TYPE.DELUXE_SLEEPER);
    }

    public FPDeluxeSleeperModel(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
    }

    @Override
    public void setDefaults() {
        super.setDefaults();
        // These match FPDeluxeSleeperServiceProfile's defaults of 20 minutes and off, so
        // checkModelUpdated reports no projector change until a read carries different values.
        this.obSleeperProjectorTimer = TIMER_SETTING.TIMER_VALUE_20_MIN;
        this.obSleeperProjectorMode = SLEEPER_PROJECTOR.SLEEPER_PROJECTOR_OFF;
    }

    public TIMER_SETTING getSleeperProjectorTimer() {
        return obSleeperProjectorTimer;
    }

    public SLEEPER_PROJECTOR getSleeperProjectorMode() {
        return obSleeperProjectorMode;
    }

    public boolean sendProjectorModeRequest(SLEEPER_PROJECTOR eSleeperProjector) {
        return sendRequestToPeripheral(getProjectorModeRequest(eSleeperProjector));
    }

    public byte[] getProjectorModeRequest(SLEEPER_PROJECTOR eSleeperProjector) {
        // The projector mode value goes out as given; only the timer goes through an extra
        // mapping.
        byte[] request = FPUtilities.prepareData(CLIENT_SLEEPER_CONTROL_CHANGE.SLEEPER_PROJECTOR_CHANGE.getValue(), eSleeperProjector.getValue());
        return request;
    }

    public boolean sendProjectorTimerRequest(TIMER_SETTING eSleeperProjectorTimer) {
        return sendRequestToPeripheral(getProjectorTimerRequest(eSleeperProjectorTimer));
    }

    public byte[] getProjectorTimerRequest(TIMER_SETTING eSleeperProjectorTimer) {
        // Maps the generic TIMER_SETTING to its projector-specific
        // SLEEPER_PROJECTOR_TIMER_SETTING, so the request carries that setting's value rather than
        // the generic timer's.
        SLEEPER_PROJECTOR_TIMER_SETTING sleeperProjectorTimerSetting = SLEEPER_PROJECTOR_TIMER_SETTING.getSleeperProjectorTimerForTimer(eSleeperProjectorTimer);
        byte[] request = FPUtilities.prepareData(CLIENT_SLEEPER_CONTROL_CHANGE.SLEEPER_PROJECTOR_TIMER_CHANGE.getValue(), sleeperProjectorTimerSetting.getValue());
        return request;
    }

    @Override
    public void determineSmartMessages(FPDeluxeSleeperServiceProfile deluxeSleeperServiceProfile) {
        // The parent handles the inherited settings' messages first; this override only adds the
        // projector entry.
        super.determineSmartMessages(deluxeSleeperServiceProfile);

        boolean fAddMessage;

        final SLEEPER_PROJECTOR latestSleeperProjectorMode = deluxeSleeperServiceProfile.getSleeperProjectorMode();

        final HashMap<FPUIConstants.ISMART_MESSAGE, Boolean> smartMessages = new HashMap<>();

        // The message is set only when the mode crosses the SLEEPER_PROJECTOR_OFF_EXPIRING
        // threshold. It is put with false when the profile's mode value rises to or above it from
        // below in the stored mode, and with true when it drops below from at or above. If neither
        // case holds, checkForNotification receives an empty map.
        if ((latestSleeperProjectorMode.getValue() >= SLEEPER_PROJECTOR.SLEEPER_PROJECTOR_OFF_EXPIRING.getValue()) &&
                (this.obSleeperProjectorMode.getValue() < SLEEPER_PROJECTOR.SLEEPER_PROJECTOR_OFF_EXPIRING.getValue())) {
            fAddMessage = false;
            smartMessages.put(com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.PROJECTOR_EXPIRING, fAddMessage);
        } else if ((latestSleeperProjectorMode.getValue() < SLEEPER_PROJECTOR.SLEEPER_PROJECTOR_OFF_EXPIRING.getValue()) &&
                (this.obSleeperProjectorMode.getValue() >= SLEEPER_PROJECTOR.SLEEPER_PROJECTOR_OFF_EXPIRING.getValue())) {
            fAddMessage = true;
            smartMessages.put(com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.PROJECTOR_EXPIRING, fAddMessage);
        }

        checkForNotification(smartMessages);
    }

    @Override
    protected boolean checkModelUpdated(FPDeluxeSleeperServiceProfile deluxeSleeperServiceProfile) {
        // Both projector fields are always checked, with no early return, so each changed value is
        // copied even when the parent already reported an update.
        boolean fModelUpdated = super.checkModelUpdated(deluxeSleeperServiceProfile);

        final TIMER_SETTING latestSleeperProjectorTimer = deluxeSleeperServiceProfile.getSleeperProjectorTimer();
        // The enum values are compared by identity, and the stored value is overwritten only when
        // it differs.
        if (latestSleeperProjectorTimer != this.obSleeperProjectorTimer) {
            this.obSleeperProjectorTimer = latestSleeperProjectorTimer;
            fModelUpdated = true;
        }

        final SLEEPER_PROJECTOR latestSleeperProjectorMode = deluxeSleeperServiceProfile.getSleeperProjectorMode();
        if (latestSleeperProjectorMode != this.obSleeperProjectorMode) {
            this.obSleeperProjectorMode = latestSleeperProjectorMode;
            fModelUpdated = true;
        }

        return fModelUpdated;
    }

    @Override
    public void sendPresetsForModel(FPDeluxeSleeperModel deluxeSleeperModel) {
        // The packed preset is 5 bytes long and takes its values from the argument model, not this
        // one. Each byte after the leading 16 combines byte 1 of two single-setting requests: the
        // first is shifted into the upper nibble and the second is ORed into the lower. For
        // example, values 2 and 3 give (2<<4)|3 = 0x23. The second value must fit in 4 bits or it
        // overlaps the first.
        final byte[] aPeripheralRequest = {
                16,
                (byte) ((this.soundModeRequest(deluxeSleeperModel.obSoundMode)[1] << 4) | this.motionRequest(deluxeSleeperModel.obSleeperMotion)[1]),    // Sound mode and motion combined
                (byte) ((this.vibrationFreqRequest(deluxeSleeperModel.obSleeperVibration)[1] << 4) | this.sleeperVolumeChangeRequest(deluxeSleeperModel.obVolumeLevel)[1]),    // Vibration and volume combined
                (byte) ((this.soundTimerSettingRequest(deluxeSleeperModel.obSoundTimerSetting)[1] << 4) | this.motionTimerRequest(deluxeSleeperModel.obSleeperMotionTimer)[1]),    // Sound timer and motion timer combined
                (byte) ((this.getProjectorTimerRequest(deluxeSleeperModel.obSleeperProjectorTimer)[1] << 4) | this.getProjectorModeRequest(deluxeSleeperModel.obSleeperProjectorMode)[1])    // Projector timer and projector mode combined
        };

        sendRequestToPeripheral(aPeripheralRequest);
    }

    @Override
    public Type getType() {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can rebuild this
        // concrete class.
        return new TypeToken<FPDeluxeSleeperModel>() {}.getType();
    }

    @Override
    public Type getTypeForHashMap() {
        // This token is used to read or write a map of models keyed by string.
        return new TypeToken<HashMap<String, FPDeluxeSleeperModel>>() {}.getType();
    }

    @Override
    public boolean isPresetActiveForModel(FPDeluxeSleeperModel jliDeluxeSleeperModel) {
        // The projector fields are checked here before the parent compares the shared settings; a
        // single mismatch ends the check with false.
        if (obSleeperProjectorTimer != jliDeluxeSleeperModel.obSleeperProjectorTimer) {
            return false;
        }

        if (obSleeperProjectorMode != jliDeluxeSleeperModel.obSleeperProjectorMode) {
            return false;
        }

        return super.isPresetActiveForModel(jliDeluxeSleeperModel);
    }

    @Override
    public FPDeluxeSleeperModel getPausedPreset() {
        // The template has an empty id and name, and it sets every field that sendPresetsForModel
        // reads.
        FPDeluxeSleeperModel pausedPresetModel = new FPDeluxeSleeperModel("","");

        pausedPresetModel.obSoundMode = SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF;
        pausedPresetModel.obSleeperMotionTimer = TIMER_SETTING.TIMER_VALUE_CONTINUOUS;
        pausedPresetModel.obSleeperMotion = SLEEPER_MOTION.SLEEPER_MOTION_OFF;
        pausedPresetModel.obSleeperVibration = SLEEPER_VIBRATION.SLEEPER_VIBRATION_OFF;
        pausedPresetModel.obVolumeLevel = FPBLEConstants.VOLUME.LEVEL_0;
        pausedPresetModel.obSoundTimerSetting = TIMER_SETTING.TIMER_VALUE_30_MIN;
        pausedPresetModel.obSleeperProjectorMode = SLEEPER_PROJECTOR.SLEEPER_PROJECTOR_OFF;
        pausedPresetModel.obSleeperProjectorTimer = TIMER_SETTING.TIMER_VALUE_20_MIN;

        return pausedPresetModel;
    }

    @Override
    public String toString() {
        final String strSleeperFormat = "Deluxe Sleeper :\nProjector Timer: %s\nProjector Mode: %s\n%s";
        return String.format(strSleeperFormat, obSleeperProjectorTimer.toString(), obSleeperProjectorMode.toString(), super.toString());
    }

    /**
     * The projector counts as an active feature whenever it is not off
     */
    @Override
    public void checkActiveFeaturesAfterModelUpdate(boolean fActive) {
        // Because this is an OR, a true fActive from the caller passes through unchanged; the
        // projector can only raise the flag, never clear it.
        super.checkActiveFeaturesAfterModelUpdate((obSleeperProjectorMode != SLEEPER_PROJECTOR.SLEEPER_PROJECTOR_OFF) || fActive);
    }
}
