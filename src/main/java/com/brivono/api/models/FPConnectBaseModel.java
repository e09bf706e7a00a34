package com.brivono.api.models;

import android.util.Log;
import android.util.SparseArray;

import com.norbeza.api.FPApiApplication;
import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.models.FPModel;
import com.norbeza.api.models.interfaces.FPModelListener;
import com.norbeza.api.utilities.FPLogFilter;
import com.norbeza.api.utilities.FPUtilities;
import com.google.gson.annotations.Expose;
import com.brivono.api.constants.FPBLEConstants;
import com.brivono.api.models.interfaces.FPSCModelInterface;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The common base class for all devices in smart connect that provides common functionality to the models.
 *
 * @param <T> the generic parameter (class) the profile for the model
 * @param <U> the generic parameter (class) the model object. This is an object of the same class as the child.
 */
public abstract class FPConnectBaseModel<T extends FPConnectBaseServiceProfile, U extends FPConnectBaseModel>
                extends FPModel<T> implements FPSCModelInterface<U> {

	/**
	 * The Constant FP_ACTIVE_PRESET_CHANGED_NOTIF.
	 */
	public static final String FP_ACTIVE_PRESET_CHANGED_NOTIF = "FP_ACTIVE_PRESET_CHANGED_NOTIF";

	/**
	 * The Constant FP_ACTIVE_PRESET_NAME_KEY.
	 */
	public static final String FP_ACTIVE_PRESET_NAME_KEY = "FP_ACTIVE_PRESET_NAME_KEY";

    /**
     * Broadcast with no extras whenever obIsAnyFeatureActive flips.
     */
    public static final String FP_ACTIVE_FEATURES_STATE_CHANGED_NOTIF = "FP_ACTIVE_FEATURES_STATE_CHANGED_NOTIF";


	private static final String TAG = FPConnectBaseModel.class.getSimpleName();

	/**
	 * Storage key prefix. Presets are stored per device under PRESETS_KEY followed by the
	 * peripheral UUID.
	 */
	public static String PRESETS_KEY = "PRESETS_KEY";

	/**
	 * The PAUSE and PLAY presets are internal, and getActivePresetName never reports them.
	 */
	public static String PRESETS_PAUSE_KEY = "PRESETS_PAUSE_KEY";

	public static String PRESETS_PLAY_KEY = "PRESETS_PLAY_KEY";

	private static final int VOLUME_LEVEL_MASK_BITS = 3;

    @Expose
    protected FPBLEConstants.VOLUME obVolumeLevel;

    @Expose
    protected FPModel.TIMER_SETTING obSoundTimerSetting;

    protected boolean obIsAnyFeatureActive;

	protected HashMap<String, U> obPresetsMap;

	private String obActivePresetName;

    /**
     * Instantiates a new FPC base model.
     *
     * @param uuid           the peripheral UUID
     * @param name           the peripheral name
     * @param accessoryState the accessory state
     * @param peripheralType The peripheral type
     */
    public FPConnectBaseModel(String uuid, String name, int accessoryState, FPBLEConstants.CONNECT_PERIPHERAL_TYPE peripheralType) {
		super(uuid, name, accessoryState, peripheralType);
	}

    public FPConnectBaseModel(JSONObject json) throws JSONException {
        super(json);
    }

    @Override
	public void setDefaults() {
		obVolumeLevel = FPBLEConstants.VOLUME.LEVEL_0;
		obSoundTimerSetting = FPModel.TIMER_SETTING.TIMER_VALUE_30_MIN;
		super.setDefaults();
		// Presets are loaded only for a non-null UUID that does not contain "FAKE". Otherwise
		// obPresetsMap is not set here.
		if (this.obUUID != null && !this.obUUID.contains("FAKE")) {
			this.loadPresetsFromStorage();
		}
	}

    @Override
    public void modelUpdated() {
        super.modelUpdated();
        // The active preset is recomputed after the base update so it compares against the new
        // state.
        this.checkPresetsAfterModelUpdate();
        // This class passes false, so each update clears obIsAnyFeatureActive and notifies
        // listeners if it was true.
        this.checkActiveFeaturesAfterModelUpdate(false);
    }

    /**
     * Gets the sound timer setting.
     *
     * @return the current timer setting.
     */
    public FPModel.TIMER_SETTING getSoundTimerSetting() {
        return obSoundTimerSetting;
    }

    /**
     * Gets the volume level.
     *
     * @return the current volume level
     */
    public FPBLEConstants.VOLUME getVolumeLevel() {
        return obVolumeLevel;
    }

    @Override
    public boolean updateModel(T p) {
        boolean changed = false;

        // Update timer setting
        TIMER_SETTING timerSetting = p.getSoundTimerSettings();
        // A null timer from the profile is ignored and the previous setting is kept.
        if (obSoundTimerSetting != timerSetting) {
            if (timerSetting != null) {
                obSoundTimerSetting = timerSetting;
                changed = true;
            }
        }

        // Update Volume
        FPBLEConstants.VOLUME active_volume = p.getVolumeLevel();
        // Like the timer, a null volume from the profile is ignored and the previous level is kept.
        if (active_volume == null) {
            active_volume = this.obVolumeLevel;
        }
        if (this.obVolumeLevel != active_volume) {
            this.obVolumeLevel = active_volume;
            changed = true;
        }
        // super.updateModel is on the left so it always runs, even when changed is already true.
        return super.updateModel(p) || changed;
    }

	/**
	 * Checks if it's muted.
	 *
	 * @return true, if it's muted
	 */
	public boolean isMuted() {
		// A null level does not count as muted.
		return obVolumeLevel == FPBLEConstants.VOLUME.LEVEL_0;
	}

	/**
	 * Send volume change request.
	 *
	 * @param volumeChange the volume change direction [VOLUME_PLUS, VOLUME_MINUS]
	 * @return true, if sent the request successfully
	 */
	public boolean sendVolumeChangeRequest(SOUND_VOLUME volumeChange) {
		return sendRequestToPeripheral(getVolumeChangeRequest(volumeChange));
	}

	/**
	 * Get the change Volume Request byte array.
	 *
	 * @param volumeChange - the Volume change direction [ VOLUME_PLUS , VOLUME_MINUS ]
	 * @return byte[]
	 */
	public byte[] getVolumeChangeRequest(SOUND_VOLUME volumeChange) {
		// The payload is the direction code (0x00 plus, 0x01 minus), not a level.
		return FPUtilities.prepareData(getVolumeChangeType(), volumeChange.getValue());
	}

	/**
	 * Send volume change level request.
	 *
	 * @param plus_or_minus the plus or minus
	 */
	public boolean sendVolumeChangeLevelRequest(SOUND_VOLUME plus_or_minus) {
		FPBLEConstants.VOLUME current = getVolumeLevel();
		// Steps by declaration position and clamps at both ends. LEVEL_10 plus stays LEVEL_10, and
		// LEVEL_0 minus stays LEVEL_0. A null current level gives index -1, which ends at LEVEL_0
		// in either direction.
		int index = Arrays.asList(FPBLEConstants.VOLUME.values()).indexOf(current);
        // Any value other than VOLUME_PLUS, including null, lowers the level.
        if (plus_or_minus == SOUND_VOLUME.VOLUME_PLUS) {
            index += 1;
            index = Math.min(index, (FPBLEConstants.VOLUME.values().length - 1));
        } else {
            index -= 1;
            index = Math.max(index, 0);
        }
        return sendVolumeChangeLevelRequest(FPBLEConstants.VOLUME.values()[index]);
    }

    /**
     * Send volume change level request.
     *
     * @param volume the Volume
     * @return true, if sent the request successfully
     */
    public boolean sendVolumeChangeLevelRequest(FPBLEConstants.VOLUME volume) {
        return sendRequestToPeripheral(getVolumeChangeLevelRequest(volume));
    }


	/**
	 * Get request for change volume level.
	 *
	 * @param volume the Volume
	 * @return byte[]
	 */
	public byte[] getVolumeChangeLevelRequest(FPBLEConstants.VOLUME volume) {
		// Sends the absolute level, 0 to 10.
		return FPUtilities.prepareData(getVolumeChangeType(), volume.getValue());
	}

	/**
	 * Sending sound timer setting.
	 *
	 * @param setting the setting
	 */
	public boolean sendSoundTimerSettingRequest(TIMER_SETTING setting) {
		return sendRequestToPeripheral(this.soundTimerSettingRequest(setting));
	}

	/**
	 * Getting the sound timer setting request.
	 *
	 * @param setting timer setting to inspect
	 * @return byte[]
	 */
	public byte[] soundTimerSettingRequest(TIMER_SETTING setting) {
		byte[] bytes = FPUtilities.prepareData(getSoundTimerChangeValue(), setting.getValue());
		return bytes;
	}

	/**
	 * Sending the movement timer settings .
	 *
	 * @param setting - represents the movement timer setting interested in
	 */
	public boolean sendMovementTimerRequest(TIMER_SETTING setting) {
		return sendRequestToPeripheral(this.getMovementTimerRequest(setting));
	}

    @Override
    public boolean isPresetActiveForModel(U model) {
        // Compares only volume and timer, by identity. Subclasses with more state add their own
        // checks.
        return (obVolumeLevel == model.obVolumeLevel) && (obSoundTimerSetting == model.obSoundTimerSetting);
    }

    @Override
    public String toString() {
        return String.format("Volume: %s\nSound Timer: %s\n%s",
                (obVolumeLevel != null) ? obVolumeLevel.toString() : "Unknown",
                (obSoundTimerSetting != null) ? obSoundTimerSetting.toString() : "Unknown",
                super.toString());
    }

    private void loadPresetsFromStorage() {
        String json = FPUtilities.getString(FPApiApplication.instance(), PRESETS_KEY + obUUID);
		if (json != null && !json.isEmpty()) {
			this.obPresetsMap = sGson.fromJson(json, this.getTypeForHashMap());
		} else {
			// A missing or empty stored string starts an empty map.
			this.obPresetsMap = new HashMap<String, U>();
		}
	}

	private void savePresetsToStorage() {
        // Writes the whole map, then recomputes the active preset so a newly saved match is
        // announced.
        String json = sGson.toJson(this.obPresetsMap, this.getTypeForHashMap());
        FPUtilities.saveString(FPApiApplication.instance(), PRESETS_KEY + obUUID, json);
        this.checkPresetsAfterModelUpdate();
    }

	/**
	 * Save current state to the preset with the defined preset name.
	 *
	 * @param presetName the preset name to create
	 */
	public void savePreset(String presetName) {
		// The current state is captured as a separate object by serializing this model with Gson
		// and reading it back as U.
		this.savePreset(presetName, getSerializedModel());
	}

	/**
	 * Save preset with a model.
	 *
	 * @param presetName the preset name
	 * @param model      the model to store
	 */
	public void savePreset(String presetName, U model) {
		if (model == null) {
			// A null model is logged and dropped.
			Log.i(TAG, "Will not save preset because model is null for " + this.obUUID);
		} else {
			if (this.obPresetsMap == null) {
				this.obPresetsMap = new HashMap<String, U>();
			}
			// A preset with the same name is overwritten.
			this.obPresetsMap.put(presetName, model);
			this.savePresetsToStorage();
		}

	}

	/**
	 * Check if the model has some state stored for the preset name.
	 *
	 * @param presetNameKey the preset name
	 * @return true, if state was previously saved for the preset name
	 */
	public boolean hasPreset(String presetNameKey) {
        return obPresetsMap != null && obPresetsMap.containsKey(presetNameKey);
	}

	/**
	 * Retrieve preset state from internal storage.
	 *
	 * @param presetNameKey - the preset name to retrieve
	 * @return THE model if that preset is found, null otherwise
	 */
	public U getPreset(String presetNameKey) {
        return (obPresetsMap != null) ? obPresetsMap.get(presetNameKey) : null;
	}

	/**
	 * Send a preset to the peripheral.
	 * This method will retrieve the config stored if any for this preset
	 * and will send it to peripheral if we're connected.
	 *
	 * @param presetNameKey the preset name
	 * @return true, if it was sent successfully
	 */
	public boolean sendPreset(String presetNameKey) {
		// Create the pause preset the first time it is needed.
		if (PRESETS_PAUSE_KEY.equals(presetNameKey) && !this.hasPreset(PRESETS_PAUSE_KEY)) {
			// The pause preset is built from getPausedPreset once, stored, and reused after that.
			this.savePreset(PRESETS_PAUSE_KEY, (U) getPausedPreset());
		}

        boolean sent = false;
        // Returns false when the map or the preset is absent or
        // canSendRequest is false. True means only that sendPresetsForModel was called.
        if (hasPreset(presetNameKey) && this.canSendRequest()) {
            this.sendPresetsForModel(this.obPresetsMap.get(presetNameKey));
            sent = true;
        }
        return sent;
    }

	private U getSerializedModel() {
		String json = getModelPresetsAsString();
		return sGson.fromJson(json, this.getType());
	}

	private String getModelPresetsAsString() {
        String json = sGson.toJson(this, this.getClass());

		FPLogFilter.v(TAG, "Serialized model with UUID " + this.obUUID + " as \n" + json);
		return json;
	}

    /**
     * Get the active preset name
     *
     * @return the preset that current model matches, null otherwise
     */
    public String getActivePresetName() {
        String key;
        // Returns null when obPresetsMap is not set. If several presets match, the name returned depends on
        // HashMap iteration order.
        if (obPresetsMap == null) {
            return null;
        }
        for (Map.Entry<String, U> entry : obPresetsMap.entrySet()) {
            key = entry.getKey();
            U stored = entry.getValue();
            if (!key.equals(PRESETS_PLAY_KEY) && !key.equals(PRESETS_PAUSE_KEY) && isPresetActiveForModel(stored)) {
                return key;
            }
        }
        return null;
    }

	public boolean isAnyFeatureActive() {
		return obIsAnyFeatureActive;
	}

    private void checkPresetsAfterModelUpdate() {
        String preset = getActivePresetName();
        // Listeners are notified only when the matching name changes, including to or from null.
        if (!FPUtilities.compare(preset, obActivePresetName)) {
            this.obActivePresetName = preset;
            this.notifyListenersOfActivePresetChange(preset);
        }
    }

    public void sendPlayPausePresetModel() {
        // A missing PLAY preset is captured from the current state. A missing PAUSE preset comes
        // from getPausedPreset.
        if (!this.hasPreset(PRESETS_PLAY_KEY)) {
            this.savePreset(PRESETS_PLAY_KEY);
        }
        if (!this.hasPreset(PRESETS_PAUSE_KEY)) {
            this.savePreset(PRESETS_PAUSE_KEY, (U) getPausedPreset());
        }
        // Toggle: while any feature is active the pause preset is sent. Otherwise the play preset
        // restores the last saved active state.
        if (this.obIsAnyFeatureActive) {
            this.sendPreset(PRESETS_PAUSE_KEY);
        } else {
            this.sendPreset(PRESETS_PLAY_KEY);
        }
    }

    @Override
    public void checkActiveFeaturesAfterModelUpdate(boolean newState) {
        if (obIsAnyFeatureActive != newState) {
            obIsAnyFeatureActive = newState;
            activeFeaturesChanged();
        }
        // Only save the "PLAY" preset if we're connected, AND the new state is true
        if (obIsAnyFeatureActive && obPeripheralConnStatus == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.CONNECTED) {
            // Overwritten on every such call, so PLAY tracks the latest active state.
            savePreset(PRESETS_PLAY_KEY);
        }
    }

    private void activeFeaturesChanged() {
        notifyListenersOfActiveFeaturesStateChanged();
    }

    @Override
	protected float getBatterySlope() {
		return 0f;
	}

	@Override
	protected float getBatteryOffset() {
		return 0f;
	}

    private void notifyListenersOfActivePresetChange(String newPresetName) {
        // The broadcast goes out before direct listeners are called. newPresetName may be null.
        sendBroadcast(FP_ACTIVE_PRESET_CHANGED_NOTIF, FP_ACTIVE_PRESET_NAME_KEY, newPresetName);
        if (obModelListeners != null) {
            for (FPModelListener l : obModelListeners) {
                l.notifyActivePresetChanged(newPresetName);
            }
        }
    }

	private void notifyListenersOfActiveFeaturesStateChanged() {
        sendBroadcast(FP_ACTIVE_FEATURES_STATE_CHANGED_NOTIF);
        if (this.obModelListeners != null) {
            for (FPModelListener l : this.obModelListeners) {
                l.notifyActiveFeaturesStateChanged();
            }
        }
	}

	/**
	 * The Enum ACCESSORY_STATE.
	 */
	public enum ACCESSORY_STATE {
        /**
         * Values follow a bit pattern: 0x01 lights on, 0x02 motor on, 0x04 the _EXP_30S variants.
         * For example, 0x06 is MOTOR_ON_LIGHTS_OFF_EXP_30S.
         */
        MOTOR_OFF_LIGHTS_OFF(0x00),
        MOTOR_OFF_LIGHTS_ON(0x01),
        MOTOR_ON_LIGHTS_OFF(0x02),
        MOTOR_ON_LIGHTS_ON(0x03),
        MOTOR_OFF_LIGHTS_OFF_EXP_30S(0x04),
        MOTOR_OFF_LIGHTS_ON_EXP_30S(0x05),
        MOTOR_ON_LIGHTS_OFF_EXP_30S(0x06),
        MOTOR_ON_LIGHTS_ON_EXP_30S(0x07);

		/**
		 * Reverse-lookup map for getting a state by id
		 */
		private static final SparseArray<ACCESSORY_STATE> obLookup = new SparseArray<ACCESSORY_STATE>(values().length);

		static {
			for (ACCESSORY_STATE s : values()) {
                obLookup.append(s.getValue(), s);
			}
		}

		// Private members
		private int obMobileState = 0x00;

		private ACCESSORY_STATE(int mobileState) {
			obMobileState = mobileState;
		}

		/**
		 * get current state from the int value.
		 *
		 * @param mobileState the mobile state
		 * @return {@link ACCESSORY_STATE}
		 */
		public static ACCESSORY_STATE get(int mobileState) {
            ACCESSORY_STATE state = obLookup.get(mobileState);
            // Unknown values such as 0x08 fall back to MOTOR_OFF_LIGHTS_OFF.
            return (state != null) ? state : MOTOR_OFF_LIGHTS_OFF;
		}

		public int getValue() {
			return obMobileState;
		}
	}

	/**
	 * The Enum SOUND_VOLUME.
	 *
	 */
	public enum SOUND_VOLUME {
		VOLUME_PLUS(0x00), VOLUME_MINUS(0x01);

		/**
		 * Reverse-lookup map for getting a state by id
		 */
		private static final SparseArray<SOUND_VOLUME> obLookup = new SparseArray<SOUND_VOLUME>(values().length);

		static {
			for (SOUND_VOLUME s : values()) {
                obLookup.append(s.getValue(), s);
			}
		}

		private int obSoundVolume = 0;

		private SOUND_VOLUME(int soundVolume) {
			obSoundVolume = soundVolume;
		}

		/**
		 * Gets the {@link SOUND_VOLUME} value from int value.
		 *
		 * @param soundVolume the int sound volume
		 * @return the state
		 */
		public static SOUND_VOLUME get(int soundVolume) {
            SOUND_VOLUME volume = obLookup.get(soundVolume);
            // Unknown values fall back to VOLUME_PLUS.
            return (volume != null) ? volume : VOLUME_PLUS;
		}

		public int getValue() {
			return obSoundVolume;
		}
	}
}
