/*
 * Maps each CONNECT_PERIPHERAL_TYPE to what the shared BLE layer asks for: product codes, API
 * level, messages, new or JSON-restored models, service profiles and peripherals. Variant types
 * are first folded onto a base type by toConnectType, so MOBILE_AUDIO, for example, gets an
 * FPMobileModel and an FPMobileServiceProfile. getNewModel still passes the exact variant to the
 * constructors that take a type. A single lazily created instance is shared, and its model
 * filtering reads the list held by FPManager.instance().
 */
package com.norbeza.brivono.api.factory;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.norbeza.api.FPApiApplication;
import com.norbeza.api.R;
import com.norbeza.api.ble.FPManager;
import com.norbeza.api.ble.peripheral.FPBasePeripheral;
import com.norbeza.api.ble.peripheral.FPSmartPeripheral;
import com.norbeza.api.config.FPModelHelper;
import com.norbeza.api.constants.FPBLEConstants;
import com.norbeza.api.constants.FPBLEConstants.PERIPHERAL_TYPE;
import com.norbeza.api.constants.FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS;
import com.norbeza.api.constants.FPUIConstants.ISMART_MESSAGE;
import com.norbeza.api.models.FPModel;
import com.norbeza.api.models.FPServiceProfile;
import com.norbeza.brivono.api.constants.FPBLEConstants.CONNECT_PERIPHERAL_TYPE;
import com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE;
import com.norbeza.brivono.api.models.FPBassinetModel;
import com.norbeza.brivono.api.models.FPBassinetServiceProfile;
import com.norbeza.brivono.api.models.FPDeluxeSleeperModel;
import com.norbeza.brivono.api.models.FPDeluxeSleeperServiceProfile;
import com.norbeza.brivono.api.models.FPLampSootherModel;
import com.norbeza.brivono.api.models.FPLampSootherServiceProfile;
import com.norbeza.brivono.api.models.FPMobileModel;
import com.norbeza.brivono.api.models.FPMobileSeahorseModel;
import com.norbeza.brivono.api.models.FPMobileSeahorseServiceProfile;
import com.norbeza.brivono.api.models.FPMobileServiceProfile;
import com.norbeza.brivono.api.models.FPRevolveSwingModel;
import com.norbeza.brivono.api.models.FPRevolveSwingServiceProfile;
import com.norbeza.brivono.api.models.FPSeahorseModel;
import com.norbeza.brivono.api.models.FPSeahorseServiceProfile;
import com.norbeza.brivono.api.models.FPSleeperModel;
import com.norbeza.brivono.api.models.FPSleeperServiceProfile;
import com.norbeza.brivono.api.models.FPSootherModel;
import com.norbeza.brivono.api.models.FPSootherServiceProfile;
import com.norbeza.brivono.api.models.FPSwingModel;
import com.norbeza.brivono.api.models.FPSwingServiceProfile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SmartModelHelper implements FPModelHelper {

  private SmartModelHelper() {
  }

  /**
   * Created by the first getInstance call and reused for every later call.
   */
  private static SmartModelHelper INSTANCE;

  public static SmartModelHelper getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new SmartModelHelper();
    }
    return INSTANCE;
  }

  @Override
  public final String getProductCode(final FPModel fpModel) {
    // Any type without a case would return this empty string; each of the fourteen types listed in
    // the application config has a case.
    String productCode = "";
    // The cast throws ClassCastException for a PERIPHERAL_TYPE from another enum, and a null type
    // makes the switch throw NullPointerException.
    switch ((CONNECT_PERIPHERAL_TYPE)fpModel.getPeripheralType()) {
      case SWING:
        productCode = "cbv76";
        break;
      case MOBILE:
        productCode = "cdm85";
        break;
      case MOBILE_AUDIO:
        productCode = "cmk05";
        break;
      case MOBILE_BABY:
        productCode = "cmk04";
        break;
      case MOBILE_SEAHORSE:
        productCode = "cmk06";
        break;
      case SOOTHER:
        productCode = "cmr35";
        break;
      case SLEEPER:
        productCode = "cmp94";
        break;
      case DELUXE_SLEEPER:
        productCode = "dpv51";
        break;
      case LAMP_SOOTHER:
        productCode = "dyw47";
        break;
      case BASSINET:
        productCode = "dpv70";
        break;
      case REVOLVE_SWING:
        productCode = "ffh99";
        break;
      case MOBILE_BABY_2:
        productCode = "dfp73";
        break;
      case SWING_BABY:
        productCode = "dkd85";
        break;
      case SEAHORSE:
        productCode = "fhc95";
        break;
    }
    return productCode;
  }

  @Override
  public final short getApiLevel(final PERIPHERAL_TYPE peripheralType) {
    // Every listed type, variants included, reports level 1; any other value falls through to -1.
    short level;
    switch ((CONNECT_PERIPHERAL_TYPE)peripheralType) {
      case SWING:
      case MOBILE:
      case MOBILE_BABY:
      case MOBILE_AUDIO:
      case MOBILE_BABY_2:
      case SWING_BABY:
      case MOBILE_SEAHORSE:
      case SOOTHER:
      case SLEEPER:
      case DELUXE_SLEEPER:
      case LAMP_SOOTHER:
      case BASSINET:
      case REVOLVE_SWING:
      case SEAHORSE:
        level = 1;
        break;
      default:
        level = -1;
        break;
    }
    return level;
  }

  @Override
  public final boolean requiresForegroundService() {
    // An empty model list leaves this false; the loop returns true as soon as one model meets both
    // conditions.
    boolean shouldStartService = false;
    // Only models whose base type is MOBILE are fetched; the filter compares each model's own base
    // type with MOBILE.
    List<FPModel> models = getModelsArray(CONNECT_PERIPHERAL_TYPE.MOBILE);
    // loop through all the mobiles
    for (FPModel model : models) {
      FPMobileModel mobileModel = (FPMobileModel) model;
      // Both conditions must hold, so a mobile with its microphone on but not connected does not
      // require the service.
      if (mobileModel.getPeripheralConnStatus() == PERIPHERAL_CONN_STATUS.CONNECTED
          && mobileModel.getMicrophoneState() == FPMobileModel.MICROPHONE_STATE.MICROPHONE_ON) {
        // a connected mobile has its microphone on, start the service and break
        shouldStartService = true;
        break;
      }
    }
    return shouldStartService;
  }

  @Override
  public final String getModelName(final PERIPHERAL_TYPE peripheralType) {
    // SWING yields the text of MOBILE, and MOBILE or MOBILE_BABY yield the text of SWING; every
    // other type, MOBILE_BABY_2 and MOBILE_AUDIO included, gets null.
    if (peripheralType == CONNECT_PERIPHERAL_TYPE.SWING) {
      return  CONNECT_PERIPHERAL_TYPE.MOBILE.toString();
    } else if (peripheralType == CONNECT_PERIPHERAL_TYPE.MOBILE || peripheralType == CONNECT_PERIPHERAL_TYPE.MOBILE_BABY) {
      return CONNECT_PERIPHERAL_TYPE.SWING.toString();
    }
    return null;
  }

  @Override
  public final String getDeviceNotFoundMessage(final PERIPHERAL_TYPE peripheralType) {
    Context context = FPApiApplication.instance();
    // The type's toString fills the format resource. The four mobile types listed below switch to
    // the turned_off_or_asleep resource, and every other type keeps turned_off.
    String message = String.format(context.getString(R.string.turned_off), peripheralType.toString());
    if(peripheralType == CONNECT_PERIPHERAL_TYPE.MOBILE || peripheralType == CONNECT_PERIPHERAL_TYPE.MOBILE_BABY || peripheralType == CONNECT_PERIPHERAL_TYPE.MOBILE_BABY_2 || peripheralType == CONNECT_PERIPHERAL_TYPE.MOBILE_AUDIO) {
      message = String.format(context.getString(R.string.turned_off_or_asleep), peripheralType.toString());
    }
    return message;
  }

  /**
   * Linear search that matches getValue() rather than the ordinal; it returns null when no type
   * has that value.
   */
  private static CONNECT_PERIPHERAL_TYPE fromValue(final int value) {
    for (CONNECT_PERIPHERAL_TYPE type : CONNECT_PERIPHERAL_TYPE.values()) {
      if (type.getValue() == value) {
        return type;
      }
    }
    return null;
  }

  // maps the variant types onto the base swing or mobile type
  private static CONNECT_PERIPHERAL_TYPE toConnectType(final FPBLEConstants.PERIPHERAL_TYPE peripheralType) {
    // The cast throws ClassCastException for a type from another enum. Types without a case,
    // MOBILE_SEAHORSE among them, come back unchanged.
    CONNECT_PERIPHERAL_TYPE type = (CONNECT_PERIPHERAL_TYPE) peripheralType;
    switch (type) {
      case MOBILE_BABY:
      case MOBILE_BABY_2:
      case MOBILE_AUDIO:
        type = CONNECT_PERIPHERAL_TYPE.MOBILE;
        break;
      case SWING_BABY:
        type = CONNECT_PERIPHERAL_TYPE.SWING;
        break;
    }
    return type;
  }

  @Override
  public final FPModel deserializeModel(final JSONObject model) {
    FPModel fpModel = null;
    try {
      // A missing key throws JSONException, caught below, so the result is null. A non-Integer
      // value throws ClassCastException, which is not caught.
      int peripheralType = (Integer) model.get(FPModel.PERIPHERAL_TYPE_KEY);
      // The stored number is used as an index into values(), so a number outside the array throws
      // ArrayIndexOutOfBoundsException.
      CONNECT_PERIPHERAL_TYPE type = CONNECT_PERIPHERAL_TYPE.values()[peripheralType];
      // Variants fall into their base case, so a stored MOBILE_BABY_2 builds an FPMobileModel from
      // the same JSON.
      switch (toConnectType(type)) {
        case SWING:
          fpModel = new FPSwingModel(model);
          break;
        case MOBILE:
          fpModel = new FPMobileModel(model);
          break;
        case MOBILE_SEAHORSE:
          fpModel = new FPMobileSeahorseModel(model);
          break;
        case SOOTHER:
          fpModel = new FPSootherModel(model);
          break;
        case SLEEPER:
          fpModel = new FPSleeperModel(model);
          break;
        case DELUXE_SLEEPER:
          fpModel = new FPDeluxeSleeperModel(model);
          break;
        case LAMP_SOOTHER:
          fpModel = new FPLampSootherModel(model);
          break;
        case BASSINET:
          fpModel = new FPBassinetModel(model);
          break;
        case REVOLVE_SWING:
          fpModel = new FPRevolveSwingModel(model);
          break;
        case SEAHORSE:
          fpModel = new FPSeahorseModel(model);
          break;
      }
    } catch (JSONException e) {
      // After a JSONException the stack trace is printed and the caller receives null.
      e.printStackTrace();
    }
    return fpModel;
  }

  @Override
  public final FPBLEConstants.PERIPHERAL_TYPE getBasePeripheralType(final FPBLEConstants.PERIPHERAL_TYPE type) {
    return toConnectType(type);
  }

  @Override
  public final FPBLEConstants.PERIPHERAL_TYPE getPeripheralType(final int value) {
    return fromValue(value);
  }

  @Override
  public final FPModel getNewModel(final String name, final String identifier, int version, final FPBLEConstants.PERIPHERAL_TYPE type) {
    // Stays null for any type no case covers.
    FPModel model = null;
    switch (toConnectType(type)) {
      case SWING:
        // The SWING, MOBILE, MOBILE_SEAHORSE and SEAHORSE constructors receive the original type,
        // so a SWING_BABY builds an FPSwingModel that carries SWING_BABY; the other constructors
        // take no type.
        model = new FPSwingModel(name, identifier, version, (CONNECT_PERIPHERAL_TYPE) type);
        break;
      case MOBILE:
        model = new FPMobileModel(name, identifier, version, (CONNECT_PERIPHERAL_TYPE) type);
        break;
      case MOBILE_SEAHORSE:
        model = new FPMobileSeahorseModel(name, identifier, version, (CONNECT_PERIPHERAL_TYPE) type);
        break;
      case SOOTHER:
        model = new FPSootherModel(name, identifier, version);
        break;
      case SLEEPER:
        model = new FPSleeperModel(name, identifier, version);
        break;
      case DELUXE_SLEEPER:
        model = new FPDeluxeSleeperModel(name, identifier, version);
        break;
      case LAMP_SOOTHER:
        model = new FPLampSootherModel(name, identifier, version);
        break;
      case BASSINET:
        model = new FPBassinetModel(name, identifier, version);
        break;
      case REVOLVE_SWING:
        model = new FPRevolveSwingModel(name, identifier, version);
        break;
      case SEAHORSE:
        model = new FPSeahorseModel(name, identifier, version, (CONNECT_PERIPHERAL_TYPE) type);
        break;
    }
    return model;
  }

  @Override
  public final FPBasePeripheral getPeripheral(final BluetoothDevice device, final FPModel model, final FPBLEConstants.PERIPHERAL_TYPE type) {
    // Every type shares the single FPSmartPeripheral class, told apart only by the type argument.
    return new FPSmartPeripheral(device, model, type);
  }

  @Override
  public final FPServiceProfile getNewServiceProfile(final FPModel model, final FPBLEConstants.PERIPHERAL_TYPE type) {
    FPServiceProfile serviceProfile = null;
    // The model is cast to the class that matches the base type, so a model of another class
    // throws ClassCastException. MOBILE_SEAHORSE casts to FPMobileModel, not to its own model
    // class.
    switch (toConnectType(type)) {
      case SWING:
        serviceProfile = new FPSwingServiceProfile((FPSwingModel)model);
        break;
      case MOBILE:
        serviceProfile = new FPMobileServiceProfile((FPMobileModel)model);
        break;
      case MOBILE_SEAHORSE:
        serviceProfile = new FPMobileSeahorseServiceProfile((FPMobileModel)model);
        break;
      case SOOTHER:
        serviceProfile = new FPSootherServiceProfile((FPSootherModel) model);
        break;
      case SLEEPER:
        serviceProfile = new FPSleeperServiceProfile((FPSleeperModel) model);
        break;
      case DELUXE_SLEEPER:
        serviceProfile = new FPDeluxeSleeperServiceProfile((FPDeluxeSleeperModel) model);
        break;
      case LAMP_SOOTHER:
        serviceProfile = new FPLampSootherServiceProfile((FPLampSootherModel) model);
        break;
      case BASSINET:
        serviceProfile = new FPBassinetServiceProfile((FPBassinetModel) model);
        break;
      case REVOLVE_SWING:
        serviceProfile = new FPRevolveSwingServiceProfile((FPRevolveSwingModel) model);
        break;
      case SEAHORSE:
        serviceProfile = new FPSeahorseServiceProfile((FPSeahorseModel)model);
        break;

    }
    return serviceProfile;
  }

  @Override
  public final List<FPModel> getModelsArray(final FPBLEConstants.PERIPHERAL_TYPE peripheralType) {

    // Matching models are gathered into a new list, and the manager's list is not changed. The
    // comparison is by reference against the model's base type, so callers pass a base type such
    // as MOBILE rather than a variant.
    List<FPModel> models = FPManager.instance().getModelsArray();
    List<FPModel> newModels = new ArrayList<>();
    for (FPModel model : models)
    {
      if (model.getBasePeripheralType() == peripheralType)
      {
        newModels.add(model);
      }
    }
    return newModels;
  }

  @Override
  public final String getPeripheralName(final ISMART_MESSAGE smartMessage,
      final FPBLEConstants.PERIPHERAL_TYPE peripheralType, final String peripheralName) {

    // Lowercasing changes only the text appended below, because the containment check compares
    // upper-cased strings.
    String typeString = peripheralType.toString();
    if (smartMessage == SMART_CONNECT_MESSAGE.SWING_EXPIRING || smartMessage == SMART_CONNECT_MESSAGE.MOBILE_MOTION_EXPIRING) {
      typeString = typeString.toLowerCase();
    }
    String peripheralFriendlyName = peripheralName;
    // Example: the name "Nursery" with type text "Swing" becomes "Nursery Swing", while "my swing"
    // already contains the type and is returned unchanged. A null name throws
    // NullPointerException.
    if (!peripheralFriendlyName.toUpperCase().contains(typeString.toUpperCase())) {
      peripheralFriendlyName = peripheralFriendlyName + " " + typeString;
    }
    return peripheralFriendlyName;
  }

  @Override
  public final boolean mustProcessPayload(final FPBLEConstants.PERIPHERAL_TYPE peripheralType) {
    // The result is true for every type, including null.
    return true;
  }
}
