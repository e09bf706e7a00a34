/*
 * Presenter for the sleeper control screen. It turns view callbacks into rocking, vibration,
 * sound, volume and timer requests on the FPSleeperModel returned by getFPModel, and reads the
 * model back in updateUI to refresh the view. The last used controls, a power flag and the last
 * chosen sound mode are kept per device serial in one RNPGlobalItem in shared preferences. Up to
 * two presets are kept in the static mRNPPresetList, rebuilt from cached product settings by
 * loadServerPresetValues. Saving or resetting presets uploads to the backend, updates the local
 * AccountData cache and then reloads the list from that cache.
 */
package com.wellevex.selnotra.ui.presenter;

import static com.norbeza.brivono.api.models.FPSleeperModel.SLEEPER_PROJECTOR.SLEEPER_PROJECTOR_OFF;
import static com.norbeza.brivono.api.models.FPSleeperModel.SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF;

import com.norbeza.api.models.FPSmartModel.TIMER_SETTING;
import com.norbeza.brivono.api.constants.FPBLEConstants;
import com.norbeza.brivono.api.models.FPDeluxeSleeperModel;
import com.norbeza.brivono.api.models.FPSleeperModel;
import com.norbeza.brivono.api.models.FPSleeperModel.SLEEPER_MOTION;
import com.norbeza.brivono.api.models.FPSleeperModel.SLEEPER_VIBRATION;
import com.norbeza.brivono.api.models.FPSleeperModel.SOUND_MODE_SLEEPER;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.wellevex.selnotra.App;
import com.wellevex.selnotra.R;
import com.wellevex.selnotra.Utils;
import com.wellevex.selnotra.pojos.RNPDevicePreset;
import com.wellevex.selnotra.pojos.RNPGlobalItem;
import com.wellevex.selnotra.pojos.RNPPreset;
import com.wellevex.selnotra.pojos.RNPPresetItem;
import com.wellevex.selnotra.ui.fragments.interfaces.IRockNPlayControlFragmentView;
import com.wellevex.selnotra.ui.presenter.interfaces.IRNPFrgPresenter;
import com.wellevex.selnotra.util.SharedPrefManager;
import com.ellalin.api.EllalinApi;
import com.ellalin.common.app.BaseApplication;
import com.ellalin.common.utils.AccountData;
import com.ellalin.common.utils.AccountManagement;
import com.ellalin.common.utils.LogUtil;
import com.ellalin.events.ServiceNetworkEvent;
import com.ellalin.pojos.OtherSettings;
import com.ellalin.pojos.PresetSettings;
import com.ellalin.pojos.ProductSettings;
import com.ellalin.pojos.ProductSettingsRequestBody;
import com.ellalin.pojos.ProductSettingsResponseBody;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter bound to one control view. The three mCurrent* fields remember the last non-off sound,
 * vibration and motion values seen on the device, so that turning a toggle back on restores the
 * earlier level rather than a fixed one.
 */
public class RNPFrgPresenterImpl extends BaseControlFrgPresenterImpl implements IRNPFrgPresenter {
	private static final String TAG = "RNPFrgPresenter";

	// Maximum number of presets available for Rock N Play.
	private static final int PRESET_MAX = 2;
	/**
	 * Static, so it is shared by every instance of this presenter. It stays null until
	 * loadServerPresetValues runs, then holds only entries named 1 and 2. handleSavePreset and
	 * handlePresetOverride copy it, so it must be loaded before they are called.
	 */
	private static List<RNPPreset> mRNPPresetList;
	private static final int OFF = 0;
	/**
	 * Passed to the view as the selected-preset and preset-view value when no preset applies.
	 */
	private static final int PRESET_ZERO = 0;

	//RNP preset object
	private static String RNP_PRESET_OBJECT = "rnp_preset";
	//Premium RNP preset object
	private static String PRNP_PRESET_OBJECT = "premium_rnp_preset";
	private IRockNPlayControlFragmentView mRockNPlayControlFragmentView;
	/**
	 * Refreshed by updateUI whenever the device reports a sound mode that is not off.
	 * handlePlayPause uses it to resume the same track, and onPauseSaveControls persists it.
	 */
	private FPSleeperModel.SOUND_MODE_SLEEPER mCurrentUserSelectedSleeperSoundMode = FPSleeperModel.SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF;
	/**
	 * Set by updateUI from a non-off device vibration. handleVibrationToggle sends it when
	 * vibration is switched on, so the default LOW applies only before any vibration has been
	 * seen.
	 */
	private SLEEPER_VIBRATION mCurrentSelectedVibration = SLEEPER_VIBRATION.SLEEPER_VIBRATION_LOW;
	/**
	 * Set by updateUI from non-off device motion. handleRockingSpeedToggle sends it when rocking
	 * is switched on. SLOW applies until the device has reported a speed.
	 */
	private SLEEPER_MOTION mCurrentSelectedRockingSpeed = SLEEPER_MOTION.SLEEPER_MOTION_SLOW;
	/**
	 * Written to the server projection fields by getDevicePresetValues. loadPresetItemsFromServer
	 * reads them back with a case-insensitive compare against PROJECTION_ON.
	 */
	private static String PROJECTION_ON = "on";
	private static String PROJECTION_OFF = "off";

	/**
	 * Keeps a typed reference to the view, because the base class only needs the general view
	 * interface and this presenter calls view methods specific to the sleeper controls.
	 */
	public RNPFrgPresenterImpl(@NotNull IRockNPlayControlFragmentView view) {
		super(view);
		this.mRockNPlayControlFragmentView = view;
	}
	@Override
	public void handleGlobalPowerChange(Boolean powerOn) {
		LogUtil.info(TAG, "powerclick : " + powerOn);

		if (!getIsDeviceOn()) {
			setDeviceControlOn();
		} else {
			// Runs before the off commands because loadSelectedControls reads the live model, and
			// after switching off every value would read as zero.
			saveControls();
			setDeviceControlOff();
		}
	}

	/**
	 * Marks power on, then replays the saved controls. It falls back to slow rocking when there is
	 * no saved item, when the saved item has everything off and still shows the song-chooser
	 * placeholder, or when reading the item throws a NullPointerException. The fallback means the
	 * device never powers on with nothing active.
	 */
	public void setDeviceControlOn() {
		LogUtil.info(TAG, "power deviceOn ");
		savePowerStatus(true);
		RNPPresetItem recentControls = getControlSetting();
		if (recentControls != null) {
			try {
				// A null projection status means the saved item never carried projection data, so
				// only rocking, vibration and song decide whether there is anything to restore.
				if (recentControls.getmProjectionStatus() != null) {
					// Example: rocking false, vibration false, projection false and the title
					// equal to the device chooser string means nothing worth restoring, so slow
					// motion is sent. If any one of these differs, the item is replayed through
					// loadPresetView instead.
					if (!recentControls.getmRockingSpeedStatus() && !recentControls.getmVibrationStatus() && !recentControls.getmProjectionStatus() && recentControls.getmSelectedSongTitle().equals(App.instance().getString(R.string.device_chooser_title))) {
						FPSleeperModel sleeperModel = (FPSleeperModel) getFPModel();
						if (sleeperModel != null) {
							sleeperModel.sendMotionRequest(SLEEPER_MOTION.SLEEPER_MOTION_SLOW);
						}
					} else {
						loadPresetView(recentControls);
					}
				} else {
					if (!recentControls.getmRockingSpeedStatus() && !recentControls.getmVibrationStatus() && recentControls.getmSelectedSongTitle().equals(App.instance().getString(R.string.device_chooser_title))) {
						FPSleeperModel sleeperModel = (FPSleeperModel) getFPModel();
						if (sleeperModel != null) {
							sleeperModel.sendMotionRequest(SLEEPER_MOTION.SLEEPER_MOTION_SLOW);
						}
					} else {
						loadPresetView(recentControls);
					}
				}
			} catch (NullPointerException e) {
				LogUtil.error(TAG, e.getMessage());
				FPSleeperModel sleeperModel = (FPSleeperModel) getFPModel();
				if (sleeperModel != null) {
					sleeperModel.sendMotionRequest(SLEEPER_MOTION.SLEEPER_MOTION_SLOW);
				}
			}
		} else {
			FPSleeperModel sleeperModel = (FPSleeperModel) getFPModel();
			if (sleeperModel != null) {
				sleeperModel.sendMotionRequest(SLEEPER_MOTION.SLEEPER_MOTION_SLOW);
			}
		}
	}

	/**
	 * Persists power off and pushes that to the view, then sends off for motion, vibration and
	 * sound. Timers and volume are left unchanged.
	 */
	public void setDeviceControlOff() {
		LogUtil.info(TAG, "power deviceOff");
		savePowerStatus(false);
		FPSleeperModel sleeperModel = (FPSleeperModel) getFPModel();
		if (sleeperModel != null) {
			sleeperModel.sendMotionRequest(SLEEPER_MOTION.SLEEPER_MOTION_OFF);
			sleeperModel.sendVibrationFreqRequest(SLEEPER_VIBRATION.SLEEPER_VIBRATION_OFF);
			sleeperModel.sendSoundModeRequest(SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF);
		}
	}

	@Override
	public void onPauseSaveControls() {
		if (getPowerStatus()) {
			saveControls();
		}

		// Only a real track is remembered. This lets play resume the same mode later even if the
		// device has turned sound off meanwhile.
		if (mCurrentUserSelectedSleeperSoundMode != SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF) {
			saveSoundModeOnPause(mCurrentUserSelectedSleeperSoundMode);
		}
	}

	/**
	 * Captures the current device outputs and replaces the saved control item for this serial. The
	 * power flag and the remembered sound mode in the same record are kept.
	 */
	public void saveControls() {
		RNPPresetItem recentControlSetting = loadSelectedControls();
		saveControlSetting(recentControlSetting);
	}

	@Override
	public void handleRockingSpeedClick(int rockingClick) {
		LogUtil.info(TAG, " rocking speed click rockspeed " + rockingClick);
		FPSleeperModel sleeperModel = (FPSleeperModel) getFPModel();
		if (sleeperModel != null) {
			SLEEPER_MOTION sMotion = Utils.getSleeperMotionEnumValue(rockingClick);
			if (sMotion != null && sleeperModel.getSleeperMotion() != sMotion) {
				sleeperModel.sendMotionRequest(sMotion);
			}
		}
	}

	@Override
	public void handleRockingSpeedToggle(Boolean rockingToggle) {
		LogUtil.info(TAG, " rocking speed toggle " + rockingToggle + "rockspeed " + mCurrentSelectedRockingSpeed);
		RNPPresetItem recentControls = getControlSetting();
		if (recentControls != null) {
			recentControls.setmRockingSpeedStatus(rockingToggle);
			saveControlSetting(recentControls);
		}
		FPSleeperModel sleeperModel = (FPSleeperModel) getFPModel();
		if (sleeperModel != null) {
			SLEEPER_MOTION sMotion = SLEEPER_MOTION.SLEEPER_MOTION_OFF;
			if (rockingToggle) {
				sMotion = mCurrentSelectedRockingSpeed;
			}
			sleeperModel.sendMotionRequest(sMotion);
		}
	}

	@Override
	public void handleVibrationClick(int vibrationClick) {
		LogUtil.info(TAG, "vibration: click " + vibrationClick);
		FPSleeperModel sleeperModel = (FPSleeperModel) (getFPModel());
		if (sleeperModel != null) {
			SLEEPER_VIBRATION sVibration = Utils.getSleeperVibrationEnumValue(vibrationClick);
			if (sVibration != null && sleeperModel.getSleeperVibration() != sVibration) {
				sleeperModel.sendVibrationFreqRequest(sVibration);
			}
		}
	}

	@Override
	public void handleVibrationToggle(Boolean vibrationToggle) {
		LogUtil.info(TAG, "vibration:" + vibrationToggle + "vibration speed " + mCurrentSelectedVibration);
		RNPPresetItem recentControls = getControlSetting();
		if (recentControls != null) {
			recentControls.setmVibrationStatus(vibrationToggle);
			saveControlSetting(recentControls);
		}
		FPSleeperModel sleeperModel = (FPSleeperModel) (getFPModel());
		if (sleeperModel != null) {
			SLEEPER_VIBRATION sVibration = SLEEPER_VIBRATION.SLEEPER_VIBRATION_OFF;
			if (vibrationToggle) {
				sVibration = mCurrentSelectedVibration;
			}

			sleeperModel.sendVibrationFreqRequest(sVibration);
		}
	}

	@Override
	public void handleSelectedSong(String songTitle) {
		RNPPresetItem recentControls = getControlSetting();
		if (recentControls != null) {
			recentControls.setmSelectedSongTitle(songTitle);
			saveControlSetting(recentControls);
		}
		FPSleeperModel sleeperModel = (FPSleeperModel) (getFPModel());
		if (sleeperModel != null) {
			sleeperModel.sendSoundModeRequest(Utils.getSleeperSongEnumValue(songTitle));
		}
	}

	@Override
	public void handleMotionTimer(int motionTimer) {
		FPSleeperModel sleeperModel = (FPSleeperModel) (getFPModel());
		if (sleeperModel != null) {
			TIMER_SETTING motionTimerVal = Utils.getSleeperTimerEnumValue(motionTimer);
			if (motionTimerVal != null && sleeperModel.getSleeperMotionTimer() != motionTimerVal) {
				if (sleeperModel.getSleeperMotion() != SLEEPER_MOTION.SLEEPER_MOTION_OFF || sleeperModel.getSleeperVibration() != SLEEPER_VIBRATION.SLEEPER_VIBRATION_OFF) {
					sleeperModel.sendMotionTimerRequest(motionTimerVal);
				}
			}
		}
	}

	@Override
	public void handleMotionTimerReset() {

		FPSleeperModel sleeperModel = (FPSleeperModel) (getFPModel());
		if (sleeperModel != null) {
			sleeperModel.sendMotionTimerRequest(TIMER_SETTING.TIMER_VALUE_CONTINUOUS);
		}

	}

	@Override
	public void handleMusicTimer(int musicTimer) {
		FPSleeperModel sleeperModel = (FPSleeperModel) (getFPModel());
		if (sleeperModel != null) {
			TIMER_SETTING musicTimerVal = Utils.getSleeperTimerEnumValue(musicTimer);
			if (musicTimerVal != null && sleeperModel.getSoundTimerSetting() != musicTimerVal) {
				if (sleeperModel.getSoundMode() != SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF) {
					sleeperModel.sendSoundTimerSettingRequest(musicTimerVal);

				}
			}
		}
	}

	@Override
	public void handleMusicTimerReset() {
		FPSleeperModel sleeperModel = (FPSleeperModel) (getFPModel());
		if (sleeperModel != null) {
			sleeperModel.sendSoundTimerSettingRequest(TIMER_SETTING.TIMER_VALUE_CONTINUOUS);
		}

	}

	@Override
	public void handleResetSetting(Boolean resetDeviceSetting) {
		resetDevicePreset(RNP_PRESET_OBJECT);
	}

	@Override
	public void handlePlayPause(Boolean playPause) {
		FPSleeperModel sleeperModel = (FPSleeperModel) (getFPModel());
		RNPPresetItem recentControls = getControlSetting();
		if (recentControls != null) {
			if (sleeperModel != null) {
				if (sleeperModel.getSoundMode() == SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF) {
					recentControls.setmPlayMuscStatus(true);
				} else {
					recentControls.setmPlayMuscStatus(false);
				}
			}
			saveControlSetting(recentControls);
		}

		if (sleeperModel != null) {
			if (playPause) {
				if (mCurrentUserSelectedSleeperSoundMode != SLEEPER_MODE_SOUND_OFF) {
					sleeperModel.sendSoundModeRequest(mCurrentUserSelectedSleeperSoundMode);
				} else {
					if (getSongIfSoundModeIsOff() != null) {
						// Example: if the mode saved on pause is itself OFF, the ternary sends
						// MUSIC, so play never sends OFF.
						sleeperModel.sendSoundModeRequest(getSongIfSoundModeIsOff() != SLEEPER_MODE_SOUND_OFF ? getSongIfSoundModeIsOff() : SOUND_MODE_SLEEPER.SLEEPER_MODE_MUSIC);
					} else {
						sleeperModel.sendSoundModeRequest(SOUND_MODE_SLEEPER.SLEEPER_MODE_MUSIC);
					}
				}
			} else {
				sleeperModel.sendSoundModeRequest(SLEEPER_MODE_SOUND_OFF);
			}
		}
	}

	@Override
	public void handleVolumeChanged(int volume) {
		FPSleeperModel sleeperModel = (FPSleeperModel) (getFPModel());
		if (sleeperModel != null) {
			sleeperModel.sendSleeperVolumeChangeRequest(FPBLEConstants.VOLUME.get(volume));
		}
	}

	/**
	 * Read-modify-write of the per-serial record, so the power flag and the pause sound mode
	 * survive. With no record, a new one is created for the current serial. Passing null clears
	 * only the control item, which is how resetDevicePreset forgets the last controls.
	 */
	protected void saveControlSetting(RNPPresetItem recentControlSetting) {
		RNPGlobalItem rnpControlSetting = getSharedPrefControlSetting();
		mDeviceSerialID = getMDeviceSerialID();
		if (rnpControlSetting != null) {
			rnpControlSetting.setRnpPresetItem(recentControlSetting);
		} else {
			rnpControlSetting = new RNPGlobalItem();
			rnpControlSetting.setSerialId(mDeviceSerialID);
			rnpControlSetting.setRnpPresetItem(recentControlSetting);
		}
		saveSharedPrefControlSetting(rnpControlSetting);
	}

	/**
	 * Returns null both when no record exists and when the record has no control item. Callers
	 * that receive null skip updating the saved state.
	 */
	protected RNPPresetItem getControlSetting() {
		RNPGlobalItem rnpControlSetting = getSharedPrefControlSetting();
		if (rnpControlSetting != null) {
			return rnpControlSetting.getRnpPresetItem();
		}
		LogUtil.info(TAG, "recent control setting is null");
		return null;
	}

	/**
	 * Both branches push the status to the view, so the power indicator follows every call. A
	 * missing record is created holding only the serial and the flag.
	 */
	protected void savePowerStatus(boolean status) {
		RNPGlobalItem rnpControlSetting = getSharedPrefControlSetting();
		if (rnpControlSetting != null) {
			if (rnpControlSetting.getPowerStatus() != status) {
				rnpControlSetting.setPowerStatus(status);
			}
			mRockNPlayControlFragmentView.setDevicePowerStatus(status);
		} else {
			rnpControlSetting = new RNPGlobalItem();
			rnpControlSetting.setSerialId(mDeviceSerialID);
			rnpControlSetting.setPowerStatus(status);
			mRockNPlayControlFragmentView.setDevicePowerStatus(status);
		}
		saveSharedPrefControlSetting(rnpControlSetting);
	}

	/**
	 * Defaults to false when nothing is stored for this serial.
	 */
	protected boolean getPowerStatus() {
		Boolean powerEnabled = false;
		RNPGlobalItem item = getSharedPrefControlSetting();
		if (item != null) {
			return item.getPowerStatus();
		}

		return powerEnabled;
	}

	@NotNull
	@Override
	protected String getDeviceDefaultName() {
		return BaseApplication.instance().getString(R.string.device_settings_rock_n_play_placeholder);
	}

	@Override
	public void handleFirmwareUpdate(String firmwareUpdate) {
		LogUtil.debug(TAG, "firmware update");
	}

	/**
	 * Replays an item through the same handlers a user tap would use, so the device gets the
	 * commands and the saved item is updated as well. Each toggle is applied before its level,
	 * because the toggle sends the remembered level or OFF. The timers go last because their
	 * handlers drop a timer unless the model already reports motion or sound as active.
	 */
	protected void loadPresetView(RNPPresetItem rnpPresetItem) {
		if (rnpPresetItem == null) {
			return;
		}
		handleRockingSpeedToggle(rnpPresetItem.getmRockingSpeedStatus());
		if (rnpPresetItem.getmRockingSpeedStatus()) {
			handleRockingSpeedClick(rnpPresetItem.getmRockingSpeed());
		}
		handleVibrationToggle(rnpPresetItem.getmVibrationStatus());
		if (rnpPresetItem.getmVibrationStatus()) {
			handleVibrationClick(rnpPresetItem.getmVibrationLevel());
		}
		handleSelectedSong(rnpPresetItem.getmSelectedSongTitle());
		handleVolumeChanged(rnpPresetItem.getmVolumeLevel());
		handleMusicTimer(Utils.getTimerIntValue(rnpPresetItem.getmMusicSoundTimer()));
		handleMotionTimer(Utils.getTimerIntValue(rnpPresetItem.getmRockingVibrationTimer()));
	}

	@Override
	public void handlePresetSelect(int presetName) {
		LogUtil.info(TAG, "PresetSelect " + presetName);
		mRockNPlayControlFragmentView.setSelectedPresetView(presetName);
		if (mRNPPresetList != null) {
			for (int i = 0; i < mRNPPresetList.size(); i++) {
				if (mRNPPresetList.get(i).getmPresetName() == presetName) {
					loadPresetView(mRNPPresetList.get(i).getmRNPPresetItem());
				}
			}
		}
	}

	@Override
	public void handlePresetOverride(int presetName) {
		RNPPresetItem presetItem = loadSelectedControls();
		RNPPreset newPresetInstance = new RNPPreset();
		newPresetInstance.setmPresetName(presetName);
		newPresetInstance.setmRNPPresetItem(presetItem);
		ArrayList<RNPPreset> overriddenList = new ArrayList<>();
		overriddenList.addAll(mRNPPresetList);
		for (int i = 0; i < overriddenList.size(); i++) {
			if (overriddenList.get(i).getmPresetName() == presetName) {
				overriddenList.set(i, newPresetInstance);
			}
		}
		updatePresetSettingsToServer(overriddenList);
		if (overriddenList.size() > 1) {
			mRockNPlayControlFragmentView.setPresetView(3);
		} else {
			mRockNPlayControlFragmentView.setPresetView(1);
		}
		mRockNPlayControlFragmentView.setPresetBottomView(1);
		mRockNPlayControlFragmentView.setSelectedPresetView(presetName);

	}

	@Override
	public void handleSavePreset(int presetName) {
		Boolean isSingleSaveNotOverride = true;
		mRockNPlayControlFragmentView.setPresetBottomView(presetName);
		RNPPresetItem presetItem = loadSelectedControls();
		RNPPreset newPresetInstance = new RNPPreset();
		newPresetInstance.setmPresetName(presetName);
		newPresetInstance.setmRNPPresetItem(presetItem);
		ArrayList<RNPPreset> updatedPresetList = new ArrayList<>();
		updatedPresetList.addAll(mRNPPresetList);
		for (int i = 0; i < updatedPresetList.size(); i++) {
			if (presetItem.equals(updatedPresetList.get(i).getmRNPPresetItem())) {
				mRockNPlayControlFragmentView.setPresetMessageView(updatedPresetList.get(i).getmPresetName());
				isSingleSaveNotOverride = false;
			}
		}

		if (isSingleSaveNotOverride) {
			for (int i = 0; i < updatedPresetList.size(); i++) {
				if (updatedPresetList.get(i).getmPresetName() == presetName) {
					isSingleSaveNotOverride = false;
					mRockNPlayControlFragmentView.setPresetOverrideView(presetName);
				}
			}
		}
		if (isSingleSaveNotOverride) {
			updatedPresetList.add(newPresetInstance);
			updatePresetSettingsToServer(updatedPresetList);
			mRockNPlayControlFragmentView.setPresetView(3);
			mRockNPlayControlFragmentView.setPresetBottomView(1);
			mRockNPlayControlFragmentView.setSelectedPresetView(presetName);
		}
	}

	/**
	 * Builds an item from the live model. Each on/off flag comes from its integer level being
	 * non-zero, for example rocking speed 0 gives a false status. Timers are stored as display
	 * strings. With no model, an empty item is returned, and preset matching compares against
	 * that.
	 */
	public RNPPresetItem loadSelectedControls() {
		RNPPresetItem recentControls = new RNPPresetItem();
		FPSleeperModel sleeperModel = (FPSleeperModel) (getFPModel());
		if (sleeperModel != null) {
			int rockingspeed = Utils.getRockingSpeedIntValue(sleeperModel.getSleeperMotion());
			String songName = Utils.getSleeperSongName(sleeperModel.getSoundMode());
			String musicTimer = Utils.getTimerDisplayValue(sleeperModel.getSoundTimerSetting());
			int vibrationLevel = Utils.getVibrationIntValue(sleeperModel.getSleeperVibration());
			String rockingTimer = Utils.getTimerDisplayValue(sleeperModel.getSleeperMotionTimer());

			if (rockingspeed != 0) {
				recentControls.setmRockingSpeedStatus(true);
			} else {
				recentControls.setmRockingSpeedStatus(false);
			}

			if (vibrationLevel != 0) {
				recentControls.setmVibrationStatus(true);
			} else {
				recentControls.setmVibrationStatus(false);
			}
			recentControls.setmRockingSpeed(rockingspeed);
			recentControls.setmVibrationLevel(vibrationLevel);
			recentControls.setmSelectedSongTitle(songName);
			recentControls.setmVolumeLevel(sleeperModel.getVolumeLevel().getValue());
			recentControls.setmRockingVibrationTimer(rockingTimer);
			recentControls.setmMusicSoundTimer(musicTimer);
		}
		return recentControls;
	}

	@Override
	public void updateControlUI() {
		updateUI();
	}

	@Override
	protected void updateUI() {
		FPSleeperModel sleeperModel = (FPSleeperModel) (getFPModel());
		if (sleeperModel != null) {
			mRockNPlayControlFragmentView.setDisableControls(!sleeperModel.isConnected());

			// Title priority: the live sound mode, then the last mode seen this session, then the
			// mode saved on pause. This keeps a track name visible while playback is stopped.
			if (sleeperModel.getSoundMode() != FPSleeperModel.SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF) {
				mCurrentUserSelectedSleeperSoundMode = sleeperModel.getSoundMode();
				String musicName = Utils.getSleeperSongName(sleeperModel.getSoundMode());
				LogUtil.debug(TAG, "updateUI : Music Name : " + musicName);
				mRockNPlayControlFragmentView.setSongTitle(musicName);
			} else if (mCurrentUserSelectedSleeperSoundMode != FPSleeperModel.SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF) {
				String musicName = Utils.getSleeperSongName(mCurrentUserSelectedSleeperSoundMode);
				mRockNPlayControlFragmentView.setSongTitle(musicName);
			} else if (getSongIfSoundModeIsOff() != null) {
				String musicName = Utils.getSleeperSongName(getSongIfSoundModeIsOff());
				mRockNPlayControlFragmentView.setSongTitle(musicName);
			}
			boolean isMusicPlayable = sleeperModel.getSoundMode() != FPSleeperModel.SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF;
			LogUtil.debug(TAG, "updateUI : Play Status : " + isMusicPlayable);
			mRockNPlayControlFragmentView.setPlayMusicStatus(isMusicPlayable);

			// The music timer is enabled only while sound plays, matching the guard in
			// handleMusicTimer. A null timer setting is shown as reset.
			if (isMusicPlayable) {
				mRockNPlayControlFragmentView.enableMusicSoundTimer(true);
				if (sleeperModel.getSoundTimerSetting() != null) {
					String musicTimer = Utils.getTimerDisplayValue(sleeperModel.getSoundTimerSetting());
					LogUtil.debug(TAG, "updateUI : Music Timer Value : " + musicTimer);
					mRockNPlayControlFragmentView.setMusicSoundTimer(musicTimer);
				} else {
					LogUtil.debug(TAG, "updateUI : Music Timer Value : NO TIMER");
					mRockNPlayControlFragmentView.setMusicSoundTimerReset();
				}
			} else {
				LogUtil.debug(TAG, "updateUI : Music Timer Value : NO TIMER");
				mRockNPlayControlFragmentView.setMusicSoundTimerReset();
				mRockNPlayControlFragmentView.enableMusicSoundTimer(false);
			}

			LogUtil.debug(TAG, "updateUI : Volume Level : " + sleeperModel.getVolumeLevel().getValue());
			mRockNPlayControlFragmentView.setVolumeControl(sleeperModel.getVolumeLevel().getValue());

			int vibrationSpeed = Utils.getVibrationIntValue(sleeperModel.getSleeperVibration());
			LogUtil.debug(TAG, "updateUI : Vibration Value : " + vibrationSpeed);

			if (sleeperModel.getSleeperVibration() != FPSleeperModel.SLEEPER_VIBRATION.SLEEPER_VIBRATION_OFF) {
				mCurrentSelectedVibration = sleeperModel.getSleeperVibration();
				mRockNPlayControlFragmentView.setVibartion(vibrationSpeed);
			} else {
				mRockNPlayControlFragmentView.setVibartion(5);
			}

			boolean isVibrationEnabled = sleeperModel.getSleeperVibration() != FPSleeperModel.SLEEPER_VIBRATION.SLEEPER_VIBRATION_OFF;

			mRockNPlayControlFragmentView.setVibrationStatus(isVibrationEnabled);

			boolean isRockingSpeedEnabled = sleeperModel.getSleeperMotion() != FPSleeperModel.SLEEPER_MOTION.SLEEPER_MOTION_OFF;
			int rockingSpeed = Utils.getRockingSpeedIntValue(sleeperModel.getSleeperMotion());
			if (isRockingSpeedEnabled) {
				mCurrentSelectedRockingSpeed = sleeperModel.getSleeperMotion();
				mRockNPlayControlFragmentView.setRockingSpeed(rockingSpeed);
				LogUtil.debug(TAG, "updateUI : RockingSpeed Value : " + rockingSpeed);
			} else {
				LogUtil.debug(TAG, "updateUI : RockingSpeed Value : 0");
				mRockNPlayControlFragmentView.setRockingSpeed(0);
			}

			LogUtil.debug(TAG, "updateUI : is RockingSpeed Value : " + isRockingSpeedEnabled);
			mRockNPlayControlFragmentView.setRockingSpeedStatus(isRockingSpeedEnabled);

			// The shared motion indicator is on when either rocking or vibration runs.
			mRockNPlayControlFragmentView.setMotion(isRockingSpeedEnabled || isVibrationEnabled);

			// The motion timer is enabled only when rocking or vibration runs, the same condition
			// handleMotionTimer checks before sending a timer.
			if (sleeperModel.getSleeperMotion() == FPSleeperModel.SLEEPER_MOTION.SLEEPER_MOTION_OFF && sleeperModel.getSleeperVibration() == FPSleeperModel.SLEEPER_VIBRATION.SLEEPER_VIBRATION_OFF) {
				LogUtil.debug(TAG, "updateUI : Motion Timer Value : NO TIMER ");
				mRockNPlayControlFragmentView.setRockingVibrationTimerReset();
				mRockNPlayControlFragmentView.enableRockingVibrationTimer(false);
			} else {
				mRockNPlayControlFragmentView.enableRockingVibrationTimer(true);
				if (sleeperModel.getSleeperMotionTimer() != null) {
					String rockingTimer = Utils.getTimerDisplayValue(sleeperModel.getSleeperMotionTimer());
					LogUtil.debug(TAG, "updateUI : Motion Timer Value : " + rockingTimer);
					mRockNPlayControlFragmentView.setRockingVibrationTimer(rockingTimer);
				} else {
					LogUtil.debug(TAG, "updateUI : Motion Timer Value : NO TIMER ");
					mRockNPlayControlFragmentView.setRockingVibrationTimerReset();
				}
			}

			updatePowerStatusUI();
			updatePresetSelectionUI();

		} else {
			mRockNPlayControlFragmentView.setDisableControls(true);
		}
	}

	/**
	 * The device counts as on when any one of sound, vibration or motion is not off. With no model
	 * the result is true, so handleGlobalPowerChange goes down its power-off path.
	 */
	public boolean getIsDeviceOn() {
		Boolean isDeviceOn;
		FPSleeperModel sleeperModel = (FPSleeperModel) (getFPModel());
		if (sleeperModel != null) {
			boolean isRNPSoundOn = sleeperModel.getSoundMode() != FPSleeperModel.SOUND_MODE_SLEEPER.SLEEPER_MODE_SOUND_OFF;
			boolean isRNPVibrationOn = sleeperModel.getSleeperVibration() != FPSleeperModel.SLEEPER_VIBRATION.SLEEPER_VIBRATION_OFF;
			boolean isRNPRockingSpeedOn = sleeperModel.getSleeperMotion() != FPSleeperModel.SLEEPER_MOTION.SLEEPER_MOTION_OFF;
			LogUtil.debug(TAG, "RNP STATUS " + isRNPSoundOn + ":" + isRNPVibrationOn + ":" + isRNPRockingSpeedOn);
			isDeviceOn = isRNPSoundOn || isRNPVibrationOn || isRNPRockingSpeedOn;
		} else {
			// Without a model the device is treated as on.
			isDeviceOn = true;
		}
		return isDeviceOn;
	}

	/**
	 * Stores the given mode in the per-serial record, creating the record if needed, so
	 * handlePlayPause and updateUI can fall back to it after sound has been switched off.
	 */
	protected void saveSoundModeOnPause(SOUND_MODE_SLEEPER soundModeSleeper) {
		RNPGlobalItem rnpControlSetting = SharedPrefManager.getRNPControlSetting(App.instance(), mDeviceSerialID);
		if (rnpControlSetting != null) {
			rnpControlSetting.setmSongNameIfSoundModeOff(soundModeSleeper);
		} else {
			rnpControlSetting = new RNPGlobalItem();
			rnpControlSetting.setSerialId(mDeviceSerialID);
			rnpControlSetting.setmSongNameIfSoundModeOff(soundModeSleeper);
		}
		SharedPrefManager.saveRNPControlSetting(App.instance(), mDeviceSerialID, rnpControlSetting);
	}

	/**
	 * Null when nothing is stored for the serial. Callers then use MUSIC or leave the title
	 * unchanged.
	 */
	protected SOUND_MODE_SLEEPER getSongIfSoundModeIsOff() {
		RNPGlobalItem rnpControlSetting = SharedPrefManager.getRNPControlSetting(App.instance(), mDeviceSerialID);
		if (rnpControlSetting != null) {
			return rnpControlSetting.getmSongNameIfSoundModeOff();
		}
		return null;
	}

	/**
	 * Keeps the saved power flag and the view's power state in line with what the device reports
	 * on every refresh.
	 */
	private void updatePowerStatusUI() {
		final boolean isDeviceOn = getIsDeviceOn();
		LogUtil.debug(TAG, ":" + isDeviceOn);
		if (isDeviceOn) {
			savePowerStatus(true);
		} else {
			savePowerStatus(false);
		}
	}

	/**
	 * Needs cached product settings for this device; without them nothing is sent. If the cached
	 * settings lack an ID, it first fetches the settings for the device ID and uses the ID of the
	 * first result. Otherwise it uploads straight away with the cached ID.
	 */
	void updatePresetSettingsToServer(final ArrayList<RNPPreset> rnpPresetList) {

		// Get Device Settings.
		final ProductSettings productSetting = getCurrentProductSetting();
		String accessToken = AccountManagement.getInstance(App.instance()).getUserAccount().getAccessToken();
		if (null != productSetting) {
			LogUtil.debug(TAG, "response" + productSetting.getID());
			if (productSetting.getID() == null) {
				mRockNPlayControlFragmentView.showProgressBar(true);
				EllalinApi.getProductSettings(new Callback<ProductSettingsResponseBody>() {
					@Override
					public void onResponse(Call<ProductSettingsResponseBody> call, Response<ProductSettingsResponseBody> response) {
						// Success needs a body that is non-empty and has a non-null first element.
						// Anything else hides the spinner and shows the generic error.
						if (response.isSuccessful() && response.body() != null && !response.body().isEmpty() && response.body().get(0) != null) {
							ProductSettings productSettings = response.body().get(0);
							updatePresetToBackend(rnpPresetList, productSettings.getID());
						} else {
							mRockNPlayControlFragmentView.showProgressBar(false);
							mRockNPlayControlFragmentView.showGenericErrorDialog();
						}
					}

					@Override
					public void onFailure(Call<ProductSettingsResponseBody> call, Throwable t) {
						LogUtil.error(TAG, "Unable to fetch device settings for soother");
						mRockNPlayControlFragmentView.showProgressBar(false);
						// Only a failure with this exact message is reported as a connectivity
						// problem through the event bus. Other failures only hide the spinner.
						if ("No connectivity exception".equals(t.getMessage())) {
							EventBus.getDefault().post(new ServiceNetworkEvent(true));
						}
					}
				}, productSetting.getDeviceID(), accessToken);
			} else {
				updatePresetToBackend(rnpPresetList, productSetting.getID());
			}
		}
	}

	/**
	 * Builds the request from the cached settings, but replaces the other-settings block with the
	 * presets alone, the second part set to null. On success it writes the same block into the
	 * AccountData cache and reloads the preset list from it, so the static list matches what was
	 * sent. Gson is used only for the debug log.
	 */
	private void updatePresetToBackend(ArrayList<RNPPreset> rnpPresetList, String id) {
		// Get Device Settings.
		ProductSettings productSetting = getCurrentProductSetting();
		if (null != productSetting) {
			PresetSettings devicePresetList = getDevicePresetValues(rnpPresetList);
			Gson gson = new GsonBuilder().create();
			final OtherSettings devicePresetSettings = new OtherSettings(devicePresetList, null);
			LogUtil.debug(TAG, "device preset update" + gson.toJson(devicePresetList));
			ProductSettingsRequestBody productSettingsRequestBody = new ProductSettingsRequestBody(
					productSetting.getName(),
					productSetting.getUserID(),
					productSetting.getDeviceID(),
					productSetting.getProductID(),
					productSetting.getPushNotificationSettings(),
					devicePresetSettings,
					id);
			mRockNPlayControlFragmentView.showProgressBar(true);
			EllalinApi.updateProductSettings(productSettingsRequestBody, new Callback<ResponseBody>() {
				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
					mRockNPlayControlFragmentView.showProgressBar(false);
					if (response.isSuccessful()) {
						AccountData.INSTANCE.setDeviceSettingsPresets(devicePresetSettings, mDeviceSerialID);
						loadServerPresetValues();
						LogUtil.debug(TAG, "device preset settings updated successfully");
					} else {
						mRockNPlayControlFragmentView.showGenericErrorDialog();
						LogUtil.debug(TAG, "device preset settings update failed");
					}
				}

				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {
					mRockNPlayControlFragmentView.showProgressBar(false);
					// Connectivity failures are reported through the event bus. Any other failure
					// shows the generic error dialog.
					if ("No connectivity exception".equals(t.getMessage())) {
						EventBus.getDefault().post(new ServiceNetworkEvent(true));
					} else {
						mRockNPlayControlFragmentView.showGenericErrorDialog();
					}
				}
			}, AccountManagement.getInstance(App.instance()).getUserAccount().getAccessToken());
		}
	}

	/**
	 * Starts from an empty list and a view with no presets, then rebuilds both from the cached
	 * device settings.
	 */
	@Override
	public void loadServerPresetValues() {
		mRNPPresetList = new ArrayList<>();
		mRockNPlayControlFragmentView.setPresetBottomView(1);
		mRockNPlayControlFragmentView.setPresetView(0);
		Gson gson = new Gson();
		String preset = null;
		try {
			// The device setting is turned into RNPDevicePreset by a JSON round trip. Missing
			// product or other settings throw a NullPointerException here, which leaves preset
			// null and the list empty.
			preset = gson.toJson( getCurrentProductSetting().getOtherSettings().getDeviceSetting());
			LogUtil.info(TAG, "preset values from server device settings" +preset);
		} catch(NullPointerException e) {
			LogUtil.info(TAG,e.getMessage());
		}

		// A null device setting serializes to the JSON text "null", which parses back to null,
		// hence the second null check.
		if (preset != null) {
			RNPDevicePreset devicePreset = gson.fromJson(preset, RNPDevicePreset.class);
			if (devicePreset != null) {
				LogUtil.info(TAG, "preset values from server device settings" + devicePreset.toString());
				RNPPreset rnpPresetItem;
				// A slot becomes a preset only when both its music track and its rocking mode are
				// present. Partly filled slots are skipped.
				if (devicePreset.getRnpPreset1MusicTrack() != null && devicePreset.getRnpPreset1RockingMode() != null) {
					LogUtil.info(TAG, "preset values from server device settings 1");
					rnpPresetItem = new RNPPreset();
					rnpPresetItem.setmPresetName(1);
					rnpPresetItem.setmRNPPresetItem(loadPresetItemsFromServer(devicePreset, 1));
					mRNPPresetList.add(rnpPresetItem);
				}

				if (devicePreset.getRnpPreset2MusicTrack() != null && devicePreset.getRnpPreset2RockingMode() != null) {

					LogUtil.info(TAG, "preset values from server device settings 2");
					rnpPresetItem = new RNPPreset();
					rnpPresetItem.setmPresetName(2);
					rnpPresetItem.setmRNPPresetItem(loadPresetItemsFromServer(devicePreset, 2));
					mRNPPresetList.add(rnpPresetItem);

				}

				LogUtil.info(TAG, "presetlist from server " + mRNPPresetList.size());
			}
		}
		// Runs even when nothing was parsed, so the view's preset count and highlight are reset to
		// match the emptied list.
		updatePresetSelectionUI();
	}

	/**
	 * Converts one server slot into an item. A value of 1 reads slot 1 and any other value reads
	 * slot 2. Rocking and vibration flags are true only for non-zero mapped levels. Projection
	 * fields are set only when the slot has a projection mode, so otherwise they stay null.
	 */
	private RNPPresetItem loadPresetItemsFromServer(RNPDevicePreset devicePreset, int presetSelected) {
		RNPPresetItem rnpPresetItem = new RNPPresetItem();
		if (presetSelected == 1) {
			rnpPresetItem.setmSelectedSongTitle(Utils.getSleeperSongNameFromPreset(devicePreset.getRnpPreset1MusicTrack()));
			rnpPresetItem.setmRockingSpeed(Utils.getSleeperMotionFromPreset(devicePreset.getRnpPreset1RockingMode()));
			if (Utils.getSleeperMotionFromPreset(devicePreset.getRnpPreset1RockingMode()) == 0) {
				rnpPresetItem.setmRockingSpeedStatus(false);
			} else {
				rnpPresetItem.setmRockingSpeedStatus(true);
			}
			rnpPresetItem.setmVibrationLevel(Utils.getSleeperVibrationFromPreset(devicePreset.getRnpPreset1VibrationMode()));
			if (Utils.getSleeperVibrationFromPreset(devicePreset.getRnpPreset1VibrationMode()) == 0) {
				rnpPresetItem.setmVibrationStatus(false);
			} else {
				rnpPresetItem.setmVibrationStatus(true);
			}
			rnpPresetItem.setmMusicSoundTimer(Utils.getSleeperTimerFromPreset(devicePreset.getRnpPreset1SoundTimer()));
			rnpPresetItem.setmRockingVibrationTimer(Utils.getSleeperTimerFromPreset(devicePreset.getRnpPreset1MotionTimer()));

			if (devicePreset.getRnpPreset1ProjectionMode() != null) {
				if (devicePreset.getRnpPreset1ProjectionMode().equalsIgnoreCase(PROJECTION_ON)) {
					rnpPresetItem.setmProjectionStatus(true);
				} else {
					rnpPresetItem.setmProjectionStatus(false);
				}
				rnpPresetItem.setmProjectionTimer(Utils.getSleeperTimerFromPreset(devicePreset.getRnpPreset1ProjectionTimer()));
			}

			rnpPresetItem.setmVolumeLevel(devicePreset.getRnpPreset1SoundVolume());
		} else {
			rnpPresetItem.setmSelectedSongTitle(Utils.getSleeperSongNameFromPreset(devicePreset.getRnpPreset2MusicTrack()));
			rnpPresetItem.setmRockingSpeed(Utils.getSleeperMotionFromPreset(devicePreset.getRnpPreset2RockingMode()));
			if (Utils.getSleeperMotionFromPreset(devicePreset.getRnpPreset2RockingMode()) == 0) {
				rnpPresetItem.setmRockingSpeedStatus(false);
			} else {
				rnpPresetItem.setmRockingSpeedStatus(true);
			}
			rnpPresetItem.setmVibrationLevel(Utils.getSleeperVibrationFromPreset(devicePreset.getRnpPreset2VibrationMode()));
			if (Utils.getSleeperVibrationFromPreset(devicePreset.getRnpPreset2VibrationMode()) == 0) {
				rnpPresetItem.setmVibrationStatus(false);
			} else {
				rnpPresetItem.setmVibrationStatus(true);
			}
			rnpPresetItem.setmMusicSoundTimer(Utils.getSleeperTimerFromPreset(devicePreset.getRnpPreset2SoundTimer()));
			rnpPresetItem.setmRockingVibrationTimer(Utils.getSleeperTimerFromPreset(devicePreset.getRnpPreset2MotionTimer()));

			if (devicePreset.getRnpPreset2ProjectionMode() != null) {
				if (devicePreset.getRnpPreset2ProjectionMode().equalsIgnoreCase(PROJECTION_ON)) {
					rnpPresetItem.setmProjectionStatus(true);
				} else {
					rnpPresetItem.setmProjectionStatus(false);
				}
				rnpPresetItem.setmProjectionTimer(Utils.getSleeperTimerFromPreset(devicePreset.getRnpPreset2ProjectionTimer()));
			}

			rnpPresetItem.setmVolumeLevel(devicePreset.getRnpPreset2SoundVolume());
		}
		return rnpPresetItem;
	}

	/**
	 * Recomputes the serial as the hex form of the model's unique identifier and stores it in
	 * mDeviceSerialID as a side effect, then looks up cached settings by it. Returns null with no
	 * model or no serial.
	 */
	protected ProductSettings getCurrentProductSetting() {
		ProductSettings productSetting = null;
		FPSleeperModel sleeperModel = (FPSleeperModel) (getFPModel());

		if (sleeperModel != null) {
			mDeviceSerialID = com.ellalin.common.utils.Utils.byteArrayToHexWithNoSpaces(sleeperModel.getUniqueIdentifier());
			if (mDeviceSerialID != null) {
				productSetting = AccountData.INSTANCE.getDeviceSettings(mDeviceSerialID);
			}
		}
		return productSetting;
	}

	/**
	 * The inverse of loadPresetItemsFromServer. Presets named 1 or 2 fill the matching slot, and
	 * other names are ignored. The music track is written only for a non-null title, and
	 * projection fields only when the status is non-null. A null or empty list yields an empty
	 * PresetSettings, which clears every slot when uploaded.
	 */
	private PresetSettings getDevicePresetValues(ArrayList<RNPPreset> rnpPresetList) {
		PresetSettings devicePresetList = new PresetSettings();
		if (rnpPresetList != null) {
			for (int i = 0; i < rnpPresetList.size(); i++) {
				RNPPreset preset = rnpPresetList.get(i);
				if (preset.getmPresetName() == 1) {
					if (preset.getmRNPPresetItem().getmSelectedSongTitle() != null) {
						devicePresetList.setRnpPreset1MusicTrack(Utils.getSleeperSongPresetValue(preset.getmRNPPresetItem().getmSelectedSongTitle()));
					}
					devicePresetList.setRnpPreset1RockingMode(Utils.getSleeperMotionPresetValue(preset.getmRNPPresetItem().getmRockingSpeed()));
					devicePresetList.setRnpPreset1VibrationMode(Utils.getSleeperVibrationPresetValue(preset.getmRNPPresetItem().getmVibrationLevel()));
					devicePresetList.setRnpPreset1SoundTimer(Utils.getTimerIntValue(preset.getmRNPPresetItem().getmMusicSoundTimer()));
					devicePresetList.setRnpPreset1MotionTimer(Utils.getTimerIntValue(preset.getmRNPPresetItem().getmRockingVibrationTimer()));
					if (preset.getmRNPPresetItem().getmProjectionStatus() != null) {
						if (preset.getmRNPPresetItem().getmProjectionStatus()) {
							devicePresetList.setRnpPreset1ProjectionMode(PROJECTION_ON);
						} else {
							devicePresetList.setRnpPreset1ProjectionMode(PROJECTION_OFF);
						}
						devicePresetList.setRnpPreset1ProjectionTimer(Utils.getTimerIntValue(preset.getmRNPPresetItem().getmProjectionTimer()));
					}
					devicePresetList.setRnpPreset1SoundVolume(preset.getmRNPPresetItem().getmVolumeLevel());

				} else if (preset.getmPresetName() == 2) {
					if (preset.getmRNPPresetItem().getmSelectedSongTitle() != null) {
						devicePresetList.setRnpPreset2MusicTrack(Utils.getSleeperSongPresetValue(preset.getmRNPPresetItem().getmSelectedSongTitle()));
					}

					devicePresetList.setRnpPreset2RockingMode(Utils.getSleeperMotionPresetValue(preset.getmRNPPresetItem().getmRockingSpeed()));
					devicePresetList.setRnpPreset2VibrationMode(Utils.getSleeperVibrationPresetValue(preset.getmRNPPresetItem().getmVibrationLevel()));
					devicePresetList.setRnpPreset2SoundTimer(Utils.getTimerIntValue(preset.getmRNPPresetItem().getmMusicSoundTimer()));
					devicePresetList.setRnpPreset2MotionTimer(Utils.getTimerIntValue(preset.getmRNPPresetItem().getmRockingVibrationTimer()));

					if (preset.getmRNPPresetItem().getmProjectionStatus() != null) {
						if (preset.getmRNPPresetItem().getmProjectionStatus()) {
							devicePresetList.setRnpPreset2ProjectionMode(PROJECTION_ON);
						} else {
							devicePresetList.setRnpPreset2ProjectionMode(PROJECTION_OFF);
						}
						devicePresetList.setRnpPreset2ProjectionTimer(Utils.getTimerIntValue(preset.getmRNPPresetItem().getmProjectionTimer()));
					}

					devicePresetList.setRnpPreset2SoundVolume(preset.getmRNPPresetItem().getmVolumeLevel());

				}

			}
		}
		return devicePresetList;
	}

	/**
	 * Refreshes the serial before each read, so the record always belongs to the device currently
	 * shown.
	 */
	protected RNPGlobalItem getSharedPrefControlSetting() {
		mDeviceSerialID = getMDeviceSerialID();
		return SharedPrefManager.getRNPControlSetting(App.instance(), mDeviceSerialID);
	}

	/**
	 * Same serial refresh before writing, keeping reads and writes on one key.
	 */
	protected void saveSharedPrefControlSetting(RNPGlobalItem item) {
		mDeviceSerialID = getMDeviceSerialID();
		SharedPrefManager.saveRNPControlSetting(App.instance(), mDeviceSerialID, item);
	}

	/**
	 * Uploads settings with the preset block set to null, using the cached ID only; unlike a
	 * preset save, it never fetches a missing ID. On success it clears the saved control item,
	 * turns the outputs off and reloads the now-empty presets. The key picks the plain model or
	 * the deluxe model, and only the deluxe one also has its projector turned off.
	 */
	public void resetDevicePreset(final String sharedPrefObject) {
		// Get Device Settings.
		ProductSettings productSetting = getCurrentProductSetting();
		if (null != productSetting) {

			final OtherSettings devicePresetSettings = new OtherSettings(null, null);

			ProductSettingsRequestBody productSettingsRequestBody = new ProductSettingsRequestBody(
					productSetting.getName(),
					productSetting.getUserID(),
					productSetting.getDeviceID(),
					productSetting.getProductID(),
					productSetting.getPushNotificationSettings(), devicePresetSettings,
					productSetting.getID());
			mRockNPlayControlFragmentView.showProgressBar(true);
			EllalinApi.updateProductSettings(productSettingsRequestBody, new Callback<ResponseBody>() {
				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
					mRockNPlayControlFragmentView.showProgressBar(false);
					if (response.isSuccessful()) {
						saveControlSetting(null);
						if (sharedPrefObject.equals(RNP_PRESET_OBJECT)) {
							FPSleeperModel sleeperModel = (FPSleeperModel) (getFPModel());
							if (sleeperModel != null) {

								sleeperModel.sendMotionRequest(SLEEPER_MOTION.SLEEPER_MOTION_OFF);
								sleeperModel.sendVibrationFreqRequest(SLEEPER_VIBRATION.SLEEPER_VIBRATION_OFF);
								sleeperModel.sendSoundModeRequest(SLEEPER_MODE_SOUND_OFF);
							}
						}
						else if (sharedPrefObject.equals(PRNP_PRESET_OBJECT)){
							FPDeluxeSleeperModel deluxeSleeperModel = (FPDeluxeSleeperModel) getFPModel();
							if (deluxeSleeperModel != null) {

								deluxeSleeperModel.sendMotionRequest(SLEEPER_MOTION.SLEEPER_MOTION_OFF);
								deluxeSleeperModel.sendVibrationFreqRequest(SLEEPER_VIBRATION.SLEEPER_VIBRATION_OFF);
								deluxeSleeperModel.sendSoundModeRequest(SLEEPER_MODE_SOUND_OFF);
								deluxeSleeperModel.sendProjectorModeRequest(SLEEPER_PROJECTOR_OFF);
							}
						}
						AccountData.INSTANCE.setDeviceSettingsPresets(devicePresetSettings, mDeviceSerialID);
						loadServerPresetValues();
						LogUtil.debug(TAG, "device preset settings updated successfully");
					} else {
						mRockNPlayControlFragmentView.showGenericErrorDialog();
						LogUtil.debug(TAG, "device preset settings update failed");
					}
				}

				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {
					mRockNPlayControlFragmentView.showProgressBar(false);
					if ("No connectivity exception".equals(t.getMessage())) {
						EventBus.getDefault().post(new ServiceNetworkEvent(true));
					}
				}
			}, AccountManagement.getInstance(App.instance()).getUserAccount().getAccessToken());
		}
	}

	/**
	 * Sets the preset count code from the list size: 0 gives 0, 1 gives that preset's own name,
	 * and 2 gives 3. It then highlights any preset equal to the live snapshot, or 0 when none
	 * match. Example: a list holding only preset 2 that matches the device gives view code 2 and
	 * highlight 2.
	 */
	private void updatePresetSelectionUI() {
		Boolean matchedPreset = false;
		RNPPresetItem presetItem = loadSelectedControls();
		if (mRNPPresetList != null) {
			int size = mRNPPresetList.size();
			if (size == 0) {
				mRockNPlayControlFragmentView.setPresetView(0);
			} else if (size == 1) {
				mRockNPlayControlFragmentView.setPresetView(mRNPPresetList.get(0).getmPresetName());
			} else if (size == 2) {
				LogUtil.info(TAG, "load preset values size two");
				mRockNPlayControlFragmentView.setPresetView(3);
			}
			for (int i = 0; i < mRNPPresetList.size(); i++) {
				if (presetItem.equals(mRNPPresetList.get(i).getmRNPPresetItem())) {
					matchedPreset = true;
					mRockNPlayControlFragmentView.setSelectedPresetView(mRNPPresetList.get(i).getmPresetName());
				}
			}
			if (!matchedPreset) {
				mRockNPlayControlFragmentView.setSelectedPresetView(PRESET_ZERO);
			}
		} else {
			mRockNPlayControlFragmentView.setSelectedPresetView(PRESET_ZERO);
			mRockNPlayControlFragmentView.setPresetView(PRESET_ZERO);
		}
	}


	@Override
	public void loadValuesForControls() {

		loadServerPresetValues();
		checkForFirmwareUpdate();
		updateControlUI();

	}
}
