/*
 * Listens for local model-update broadcasts and keeps, for each device UUID, a map of extra values
 * that the device models do not hold themselves. Each update looks up the model by UUID and passes
 * it to notePropertiesChanged. For a lamp soother, that method saves a snapshot of its settings
 * while it is in its normal, non-sleep-stages mode. For a seahorse, it tracks the last sound and
 * light modes so that a lights-and-music timer starts when either turns on from fully off. store
 * and value let outside code read and write the same per-UUID maps.
 */
package com.dalvilor.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.norbeza.api.ble.FPManager;
import com.norbeza.api.constants.FPBLEConstants;
import com.norbeza.api.models.FPModel;
import com.norbeza.api.models.FPSmartModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norbeza.brivono.api.models.FPLampSootherModel;
import com.norbeza.brivono.api.models.FPSeahorseModel;

import java.util.Calendar;
import java.util.HashMap;

public class FPSCModelTracker {
	
	static FPSCModelTracker sFPSCModelTracker = null;
	/**
	 * The outer key is the device UUID; the inner key is a property name such as
	 * "normalModeProperties" or "lightsAndMusicTimerExpirationSeconds".
	 */
	private HashMap<String, HashMap<String, Object>> mPeripheralStoredPropertiesMap = new HashMap<String, HashMap<String, Object>>();
	private Receiver mReceiver;

	private class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ((action != null) && (action.equals(FPModel.FP_MODEL_UPDATED_NOTIF))) {
				String uuid = intent.getStringExtra(FPModel.UUID_KEY);
				if (uuid != null) {
					FPModel fpModel = FPManager.instance().getModel(uuid);
					if (fpModel != null) {
						notePropertiesChanged(fpModel);
					}
				}
			}
		}
	}

	/**
	 * The context of the first call registers the receiver; later contexts are ignored.
	 */
	public static FPSCModelTracker shared(Context context) {
		if (sFPSCModelTracker == null) {
			sFPSCModelTracker = new FPSCModelTracker(context);
		}
		return sFPSCModelTracker;
	}
	private FPSCModelTracker(Context context) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(FPModel.FP_MODEL_UPDATED_NOTIF);
		mReceiver = new Receiver();
		LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver, intentFilter);
	}

	/**
	 * A null object removes the key rather than storing null, so value returns null in both cases.
	 * The per-UUID map is created on first use.
	 */
	public void store(Object object, String key, String uuid) {
		HashMap<String, Object> storedPropertiesForUUIDHashMap = mPeripheralStoredPropertiesMap.get(uuid);
		if (storedPropertiesForUUIDHashMap == null) {
			storedPropertiesForUUIDHashMap = new HashMap<String, Object>();
		}
		if (object != null) {
			storedPropertiesForUUIDHashMap.put(key, object);
		} else {
			storedPropertiesForUUIDHashMap.remove(key);
		}
		mPeripheralStoredPropertiesMap.put(uuid, storedPropertiesForUUIDHashMap);
	}
	
	/**
	 * Returns null when nothing was stored for the UUID or for the key.
	 */
	public Object value(String key, String uuid) {
		HashMap<String, Object> storedPropertiesForUUIDHashMap = mPeripheralStoredPropertiesMap.get(uuid);
		return storedPropertiesForUUIDHashMap == null ? null : storedPropertiesForUUIDHashMap.get(key);
	}
	
	/**
	 * Stores an expiry time in whole seconds since the epoch: a 10-minute setting at 1000000 s
	 * stores 1000600, and 20 minutes adds 1200. Any other setting stores 0.
	 */
	public void seahorseRestartLightsAndMusicTimer(FPSeahorseModel fpSeahorseModel, FPSmartModel.TIMER_SETTING newSoundTimerSetting) {
		HashMap<String, Object> storedPropertiesForUUIDHashMap = mPeripheralStoredPropertiesMap.get(fpSeahorseModel.getUUID());
		if (storedPropertiesForUUIDHashMap == null) {
			storedPropertiesForUUIDHashMap = new HashMap<String, Object>();
		}
		int timerExpiresAtTimeTimestampSeconds = 0;
		switch (newSoundTimerSetting) {
			case TIMER_VALUE_10_MIN:
				timerExpiresAtTimeTimestampSeconds = (int) (Calendar.getInstance().getTimeInMillis() / 1000) + (60 * 10);
				break;
			case TIMER_VALUE_20_MIN:
				timerExpiresAtTimeTimestampSeconds = (int) (Calendar.getInstance().getTimeInMillis() / 1000) + (60 * 20);
				break;
		}
		storedPropertiesForUUIDHashMap.put("lightsAndMusicTimerExpirationSeconds", timerExpiresAtTimeTimestampSeconds);
		mPeripheralStoredPropertiesMap.put(fpSeahorseModel.getUUID(), storedPropertiesForUUIDHashMap);
	}
	
	private void notePropertiesChanged(FPModel fpModel) {
		FPBLEConstants.PERIPHERAL_TYPE peripheralType = fpModel.getBasePeripheralType();
		if (peripheralType == com.norbeza.brivono.api.constants.FPBLEConstants.CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER) {
			FPLampSootherModel lampSootherModel = (FPLampSootherModel)fpModel;
			// Only the normal mode is snapshotted, so while sleep stages run the stored copy keeps
			// the last normal settings.
			if (lampSootherModel.getSleepStagesMode() == FPLampSootherModel.SLEEP_STAGES_MODE.OFF) {
				// snapshot of the exposed properties, kept as the "normal mode" state
				Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
				// The Gson round trip builds a separate object holding only the @Expose fields, so
				// later changes to the live model do not alter the snapshot.
				FPLampSootherModel normalModeLampSootherModel = (FPLampSootherModel) gson.fromJson(gson.toJson(lampSootherModel, lampSootherModel.getClass()), lampSootherModel.getType());
				
				// A snapshot is kept only when at least one light or the sound is on, so turning
				// everything off does not overwrite the last settings that had something on.
				if (	   (normalModeLampSootherModel.getAnimalProjectionMode() != FPLampSootherModel.ANIMAL_PROJECTION_MODE.ALL_LEDS_OFF)
						|| (normalModeLampSootherModel.getStarProjectionSequenceMode() != FPLampSootherModel.STAR_PROJECTION_SEQUENCE_MODE.OFF)
						|| (normalModeLampSootherModel.getNightlightMode() != FPLampSootherModel.NIGHTLIGHT_MODE.OFF)
						|| (normalModeLampSootherModel.getSoundMode() != FPLampSootherModel.SOUND_MODE_LAMP_SOOTHER.OFF)
						) {
					store(normalModeLampSootherModel, "normalModeProperties", lampSootherModel.getUUID());
				}
			}
		} else if (peripheralType == com.norbeza.brivono.api.constants.FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SEAHORSE) {
			FPSeahorseModel seahorseModel = (FPSeahorseModel) fpModel;

			// The map is put in right away so that the timer restart below, which fetches the map
			// by UUID, writes into this same map.
			HashMap<String, Object> storedPropertiesForUUIDHashMap = mPeripheralStoredPropertiesMap.get(seahorseModel.getUUID());
			if (storedPropertiesForUUIDHashMap == null) {
				storedPropertiesForUUIDHashMap = new HashMap<String, Object>();
				mPeripheralStoredPropertiesMap.put(seahorseModel.getUUID(), storedPropertiesForUUIDHashMap);
			}
			// With both sound and lights off, the stored expiry is dropped.
			if ((seahorseModel.getSoundMode() == FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF)  && (seahorseModel.getLedProjectionMode() == FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_OFF)) {
				storedPropertiesForUUIDHashMap.remove("lightsAndMusicTimerExpirationSeconds");
			} else {
				// Modes are stored as their integer values and converted back. A missing record
				// counts as off, so the first update seen with something on starts the timer.
				FPSeahorseModel.SOUND_MODE_SEAHORSE previousSoundMode = storedPropertiesForUUIDHashMap.containsKey("previousSoundMode") ? FPSeahorseModel.SOUND_MODE_SEAHORSE.get((Integer) storedPropertiesForUUIDHashMap.get("previousSoundMode")) : FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF;
				FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE previousLEDProjectionMode = storedPropertiesForUUIDHashMap.containsKey("previousLedProjectionMode") ? FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.get((Integer) storedPropertiesForUUIDHashMap.get("previousLedProjectionMode")) : FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_OFF;
				// restart the timer only when turning on from a fully off state
				if ((previousSoundMode == FPSeahorseModel.SOUND_MODE_SEAHORSE.OFF) && (previousLEDProjectionMode == FPSeahorseModel.LED_LIGHT_MODE_SEQUENCE_MODE.LED_LIGHT_MODE_SEQUENCE_OFF)) {
					seahorseRestartLightsAndMusicTimer(seahorseModel, seahorseModel.getSoundTimerSetting());
				}
			}
			// Recording the current modes after the check makes the next update compare against
			// this one.
			storedPropertiesForUUIDHashMap.put("previousSoundMode", seahorseModel.getSoundMode().getValue());
			storedPropertiesForUUIDHashMap.put("previousLedProjectionMode", seahorseModel.getLedProjectionMode().getValue());
			mPeripheralStoredPropertiesMap.put(seahorseModel.getUUID(), storedPropertiesForUUIDHashMap);
		}
	}

}
