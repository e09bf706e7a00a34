/*
 * Builds and restores device models for the API, chosen by peripheral type. Each model-building
 * entry point first folds a variant type into its base type through getBasePeripheralType, so
 * SWING_BABY is handled as SWING and the three mobile variants as MOBILE, then picks the model or
 * service profile class for that base. Other methods filter the manager's models by base type,
 * decide on a foreground service from mobile model state, and build display names and messages.
 * The single instance is created on the first call to instance and shared from then on.
 */
package com.brivono.api.config;

import android.content.Context;

import com.norbeza.api.FPApiApplication;
import com.norbeza.api.R;
import com.norbeza.api.ble.FPManager;
import com.norbeza.api.config.FPModelHelper;
import com.norbeza.api.constants.FPBLEConstants.PERIPHERAL_TYPE;
import com.norbeza.api.constants.FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS;
import com.norbeza.api.constants.FPUIConstants.ISMART_MESSAGE;
import com.norbeza.api.models.FPModel;
import com.norbeza.api.models.FPServiceProfile;
import com.brivono.api.constants.FPBLEConstants.CONNECT_PERIPHERAL_TYPE;
import com.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE;
import com.brivono.api.models.FPConnectBaseModel;
import com.brivono.api.models.FPConnectBaseServiceProfile;
import com.brivono.api.models.FPDeluxeSleeperModel;
import com.brivono.api.models.FPDeluxeSleeperServiceProfile;
import com.brivono.api.models.FPLampSootherModel;
import com.brivono.api.models.FPLampSootherServiceProfile;
import com.brivono.api.models.FPMobileModel;
import com.brivono.api.models.FPMobileSeahorseModel;
import com.brivono.api.models.FPMobileSeahorseServiceProfile;
import com.brivono.api.models.FPMobileServiceProfile;
import com.brivono.api.models.FPSeahorseModel;
import com.brivono.api.models.FPSeahorseServiceProfile;
import com.brivono.api.models.FPSleeperModel;
import com.brivono.api.models.FPSleeperServiceProfile;
import com.brivono.api.models.FPSootherModel;
import com.brivono.api.models.FPSootherServiceProfile;
import com.brivono.api.models.FPSwingModel;
import com.brivono.api.models.FPSwingServiceProfile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class FPConnectHelperImpl implements FPModelHelper {

	private static FPConnectHelperImpl sInstance = null;

	private FPConnectHelperImpl() {}

	/**
	 * Built lazily; the private constructor leaves this method as the only way to get an instance.
	 */
	public static FPConnectHelperImpl instance() {

		if (sInstance == null) {
			sInstance = new FPConnectHelperImpl();
		}
		return sInstance;
	}

	@Override
	public FPModel getNewModel(String pName, String pAddress, int pVersion, PERIPHERAL_TYPE pType) {

		FPConnectBaseModel model = null;
		// Swing, mobile and seahorse models also receive the original type so a variant is kept,
		// for example MOBILE_AUDIO builds an FPMobileModel holding MOBILE_AUDIO; the other models
		// take no type. A base type without a case returns null.
		switch (this.getBasePeripheralType(pType)) {
			case SWING:
				model = new FPSwingModel(pName, pAddress, pVersion, (CONNECT_PERIPHERAL_TYPE) pType);
				break;
			case MOBILE:
				model = new FPMobileModel(pName, pAddress, pVersion, (CONNECT_PERIPHERAL_TYPE) pType);
				break;
            case MOBILE_SEAHORSE:
                model = new FPMobileSeahorseModel(pName, pAddress, pVersion, (CONNECT_PERIPHERAL_TYPE)pType);
                break;
			case SEAHORSE:
				model = new FPSeahorseModel(pName, pAddress, pVersion, (CONNECT_PERIPHERAL_TYPE)pType);
				break;
			case SOOTHER:
				model = new FPSootherModel(pName, pAddress, pVersion);
				break;
			case SLEEPER:
				model = new FPSleeperModel(pName, pAddress, pVersion);
				break;
			case DELUXE_SLEEPER:
				model = new FPDeluxeSleeperModel(pName, pAddress, pVersion);
				break;
			case LAMP_SOOTHER:
				model = new FPLampSootherModel(pName, pAddress, pVersion);
				break;
			default:
				break;
		}
		return model;
	}

	@Override
	public FPServiceProfile getNewServiceProfile(FPModel pModel, PERIPHERAL_TYPE pType) {

		FPConnectBaseServiceProfile profile = null;
		// pModel must be of the class the cast expects for this base type, or the cast throws
		// ClassCastException; a base type without a case returns null.
		switch (this.getBasePeripheralType(pType)) {
			case SWING:
				profile = new FPSwingServiceProfile((FPSwingModel)pModel);
				break;
			case MOBILE:
				profile = new FPMobileServiceProfile((FPMobileModel)pModel);
				break;
            case MOBILE_SEAHORSE:
                profile = new FPMobileSeahorseServiceProfile((FPMobileModel)pModel);
                break;
			case SEAHORSE:
				profile = new FPSeahorseServiceProfile((FPSeahorseModel)pModel);
				break;
			case SOOTHER:
				profile = new FPSootherServiceProfile((FPSootherModel)pModel);
				break;
			case SLEEPER:
				profile = new FPSleeperServiceProfile((FPSleeperModel)pModel);
				break;
			case LAMP_SOOTHER:
				profile = new FPLampSootherServiceProfile((FPLampSootherModel)pModel);
				break;
			case DELUXE_SLEEPER:
				profile = new FPDeluxeSleeperServiceProfile((FPDeluxeSleeperModel)pModel);
				break;
			default:
				break;
		}
		return profile;
	}

	@Override
	public List<FPModel> getModelsArray(PERIPHERAL_TYPE type) {

		// Returns a new list and only reads the manager's list; matching is by identity between
		// the given type and each model's base type.
		List<FPModel> models = FPManager.instance().getModelsArray();
		List<FPModel> filteredModels = new ArrayList<>();
		for (FPModel model: models) {
			if (model.getBasePeripheralType() == type) {
				filteredModels.add(model);
			}
		}
		return filteredModels;
	}

	@Override
	public CONNECT_PERIPHERAL_TYPE getBasePeripheralType(PERIPHERAL_TYPE pType) {

		// A type that is not a CONNECT_PERIPHERAL_TYPE throws ClassCastException here, and null
		// throws at the switch. Types without a case, base types included, come back unchanged.
		CONNECT_PERIPHERAL_TYPE baseType = (CONNECT_PERIPHERAL_TYPE)pType;
		switch(baseType) {
			case SWING_BABY:
				baseType = CONNECT_PERIPHERAL_TYPE.SWING;
				break;
			case MOBILE_BABY:
			case MOBILE_BABY_2:
            case MOBILE_AUDIO:
				baseType = CONNECT_PERIPHERAL_TYPE.MOBILE;
				break;
			default:
				break;
		}
		return baseType;
	}

	@Override
	public boolean requiresForegroundService() {

		// Each model whose base type is MOBILE is cast to FPMobileModel; the method returns true
		// as soon as one is connected with its microphone on, and false when there are no such
		// models.
		for (FPModel model: this.getModelsArray(CONNECT_PERIPHERAL_TYPE.MOBILE)) {
			final FPMobileModel mobileModel = (FPMobileModel) model;
			if (mobileModel.getPeripheralConnStatus() == PERIPHERAL_CONN_STATUS.CONNECTED &&
					mobileModel.getMicrophoneState() == FPMobileModel.MICROPHONE_STATE.MICROPHONE_ON) {
				return true;
			}
		}

		return false;
	}

	@Override
	public String getModelName(PERIPHERAL_TYPE pType) {

		String name = null;
		if (pType == CONNECT_PERIPHERAL_TYPE.SWING) {
			name = CONNECT_PERIPHERAL_TYPE.MOBILE.toString();
		} else if (pType == CONNECT_PERIPHERAL_TYPE.MOBILE ||
				pType == CONNECT_PERIPHERAL_TYPE.MOBILE_BABY) {
			name = CONNECT_PERIPHERAL_TYPE.SWING.toString();
		}
		return name;
	}

	@Override
	public String getPeripheralName(ISMART_MESSAGE message, PERIPHERAL_TYPE pType, String pName) {

		String modelBaseName = pType.toString();
		// Expiring messages lowercase the type name before it is compared and appended.
		if (message == SMART_CONNECT_MESSAGE.SWING_EXPIRING ||
				message == SMART_CONNECT_MESSAGE.MOBILE_MOTION_EXPIRING) {
			// Expiring messages format the terms as lowercase
			modelBaseName = modelBaseName.toLowerCase();
		}
		String modelName = pName;
		// The check ignores case, so the type name is added only when the given name lacks it:
		// name "Blue" with type text "Swing" gives "Blue Swing", or "Blue swing" for an expiring
		// message, while "my swing" stays as it is.
		if (!modelName.toUpperCase().contains(modelBaseName.toUpperCase())) {
			modelName += (" " + modelBaseName);
		}
		return modelName;
	}

	@Override
	public boolean mustProcessPayload(PERIPHERAL_TYPE peripheralType) {

		// Every payload is processed, whatever the type.
		return true;
	}

	@Override
	public FPModel deserializeModel(JSONObject json) {

		FPModel model = null;
		try {
			// The stored number is read as an ordinal into values(), unlike getPeripheralType,
			// which matches getValue(). A stored value that is not an Integer throws
			// ClassCastException and an ordinal past the end throws
			// ArrayIndexOutOfBoundsException; neither is caught here.
			CONNECT_PERIPHERAL_TYPE type = CONNECT_PERIPHERAL_TYPE.values()[(int)json.get(FPModel.PERIPHERAL_TYPE_KEY)];
			switch (this.getBasePeripheralType(type)) {
				case SWING:
					model = new FPSwingModel(json);
					break;
				case MOBILE:
					model = new FPMobileModel(json);
					break;
				case MOBILE_SEAHORSE:
					model = new FPMobileSeahorseModel(json);
					break;
				case SEAHORSE:
					model = new FPSeahorseModel(json);
					break;
				case SOOTHER:
					model = new FPSootherModel(json);
					break;
				case SLEEPER:
					model = new FPSleeperModel(json);
					break;
				case DELUXE_SLEEPER:
					model = new FPDeluxeSleeperModel(json);
					break;
				case LAMP_SOOTHER:
					model = new FPLampSootherModel(json);
					break;
				default:
					break;
			}
		} catch (JSONException e) {
			// A missing type key is only logged and gives null, as does a base type without a
			// case.
			e.printStackTrace();
		}
		return model;
	}

	@Override
	public CONNECT_PERIPHERAL_TYPE getPeripheralType(int value) {

		CONNECT_PERIPHERAL_TYPE result = null;
		// Linear search that returns the first type whose getValue equals value, or null when none
		// does.
		for (CONNECT_PERIPHERAL_TYPE type: CONNECT_PERIPHERAL_TYPE.values()) {
			if (type.getValue() == value) {
				result = type;
				break;
			}
		}
		return result;
	}

	@Override
	public String getDeviceNotFoundMessage(PERIPHERAL_TYPE peripheralType) {

		// Strings come from the application instance, so no caller context is needed.
		Context context = FPApiApplication.instance();
		// The type name fills the format argument; the four mobile-family types use the
		// turned_off_or_asleep text instead.
		String message = String.format(context.getString(R.string.turned_off), peripheralType.toString());
		if (peripheralType == CONNECT_PERIPHERAL_TYPE.MOBILE || peripheralType == CONNECT_PERIPHERAL_TYPE.MOBILE_BABY ||
				peripheralType == CONNECT_PERIPHERAL_TYPE.MOBILE_BABY_2 || peripheralType == CONNECT_PERIPHERAL_TYPE.MOBILE_AUDIO) {
			message = String.format(context.getString(R.string.turned_off_or_asleep), peripheralType.toString());
		}
		return message;
	}
}
