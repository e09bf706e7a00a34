/*
 * Supplies the cycle-specific logic the shared BLE framework calls through FPModelHelper: creating
 * models, service profiles and peripherals, filtering stored models by type, restoring models from
 * JSON, and building names and messages for the user. Methods that switch on the type first cast
 * it to CYCLE_PERIPHERAL_TYPE, so a type from another enum throws ClassCastException there.
 * SMART_CYCLE is the only case handled, and any other case yields null.
 */
package com.sydevan.api.config;

import com.norbeza.api.FPApiApplication;
import com.norbeza.api.R;
import android.bluetooth.BluetoothDevice;

import com.norbeza.api.ble.FPManager;
import com.norbeza.api.ble.peripheral.FPBasePeripheral;
import com.norbeza.api.ble.peripheral.FPSmartPeripheral;
import com.norbeza.api.config.FPModelHelper;
import com.norbeza.api.constants.FPBLEConstants;
import com.norbeza.api.constants.FPUIConstants;
import com.norbeza.api.models.FPModel;
import com.norbeza.api.models.FPServiceProfile;
import com.sydevan.api.constants.FPBLEConstants.CYCLE_PERIPHERAL_TYPE;
import com.sydevan.api.models.FPCycleModel;
import com.sydevan.api.models.FPCycleServiceProfile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class FPCycleHelperImpl  implements FPModelHelper {

    /**
     * Created on the first instance() call and reused afterwards; the private constructor stops
     * any other code from creating another instance.
     */
    private static FPCycleHelperImpl sInstance;

    public static FPCycleHelperImpl instance(){
        if(sInstance == null){
            sInstance = new FPCycleHelperImpl();
        }

        return sInstance;
    }

    private FPCycleHelperImpl(){}

    @Override
    public FPModel getNewModel(String name, String address, int deviceFamily, FPBLEConstants.PERIPHERAL_TYPE peripheralType) {
        FPCycleModel model = null;

        // A type that matches no case leaves model null, so the caller receives null.
        switch((CYCLE_PERIPHERAL_TYPE)getBasePeripheralType(peripheralType)){
            case SMART_CYCLE:
                model = new FPCycleModel(name, address, deviceFamily);
                break;
            default:
                break;
        }

        return model;
    }

    @Override
    public FPServiceProfile getNewServiceProfile(FPModel model, FPBLEConstants.PERIPHERAL_TYPE peripheralType) {
        FPCycleServiceProfile serviceProfile = null;

        switch((CYCLE_PERIPHERAL_TYPE)getBasePeripheralType(peripheralType)){
            case SMART_CYCLE:
                // The cast requires the model created by getNewModel for the same type.
                serviceProfile = new FPCycleServiceProfile((FPCycleModel) model);
                break;
            default:
                break;
        }

        return serviceProfile;
    }

    @Override
    public List<FPModel> getModelsArray(FPBLEConstants.PERIPHERAL_TYPE peripheralType) {

        // Keeps the manager's models whose base type is the same reference as the argument, so an
        // unknown type gives an empty list.
        List<FPModel> models = FPManager.instance().getModelsArray();
        List<FPModel> retModels = new ArrayList<FPModel>();
        for(FPModel model : models){
            if(model.getBasePeripheralType() == peripheralType){
                retModels.add(model);
            }
        }

        return retModels;
    }

    @Override
    public CYCLE_PERIPHERAL_TYPE getBasePeripheralType(FPBLEConstants.PERIPHERAL_TYPE peripheralType) {
        // SMART_CYCLE maps to itself, so the argument is returned unchanged.
        CYCLE_PERIPHERAL_TYPE cyclePeripheralType = (CYCLE_PERIPHERAL_TYPE) peripheralType;
        switch(cyclePeripheralType){
            case SMART_CYCLE:
                cyclePeripheralType = (CYCLE_PERIPHERAL_TYPE.SMART_CYCLE);
                break;
        }

        return cyclePeripheralType;
    }

    @Override
    public String getProductCode(FPModel model) {
        // The code inside the cycle's firmware file name, fp_ble_fpdrp30_...
        return "drp30";
    }

    @Override
    public FPBasePeripheral getPeripheral(BluetoothDevice device, FPModel model, FPBLEConstants.PERIPHERAL_TYPE type) {
        return new FPSmartPeripheral(device, model, type);
    }

    @Override
    public short getApiLevel(FPBLEConstants.PERIPHERAL_TYPE type) {
        return 1;
    }

    @Override
    public boolean requiresForegroundService() {
        return false;
    }

    @Override
    public String getModelName(FPBLEConstants.PERIPHERAL_TYPE peripheralType){
        return null;
    }

    @Override
    public String getPeripheralName(FPUIConstants.ISMART_MESSAGE message, FPBLEConstants.PERIPHERAL_TYPE type, String model) {
        // Appends the localized type name unless the model string already contains it, ignoring
        // case. For example, with a type name "Cycle", "X" becomes "X Cycle" and "my cycle" is
        // left as is; message is unused.
        String peripheralName  = type.toString();

        if(!model.toUpperCase().contains(peripheralName.toUpperCase())){
            model += " " + peripheralName;
        }

        return model;
    }

    @Override
    public boolean mustProcessPayload(FPBLEConstants.PERIPHERAL_TYPE type) {
        return false;
    }

    @Override
    public FPModel deserializeModel(JSONObject modelAsJson) {
        FPModel model = null;
        try {
            // The stored type is used as an index into values(). A missing key throws
            // JSONException, which is logged, and null is returned; a bad index or a non-Integer
            // value is not caught.
            CYCLE_PERIPHERAL_TYPE type = CYCLE_PERIPHERAL_TYPE.values()[(Integer) modelAsJson.get(FPModel.PERIPHERAL_TYPE_KEY)];
            switch((CYCLE_PERIPHERAL_TYPE)getBasePeripheralType(type)) {
                case SMART_CYCLE:
                    model = new FPCycleModel(modelAsJson);
                    break;
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }

        return model;
    }

     @Override
    public CYCLE_PERIPHERAL_TYPE getPeripheralType(int type) {

         // Matches on the peripheral number rather than the ordinal, so 0 gives SMART_CYCLE and an
         // unknown number gives null.
         for (CYCLE_PERIPHERAL_TYPE peripheralType: CYCLE_PERIPHERAL_TYPE.values()) {
             if(peripheralType.getValue() == type){
                 return peripheralType;
             }
         }
         return null;
    }
    /**
     * Method to return string with peripheral the user must turn off.
     *
     * @return String with peripheral the user must turn off.
     */
    @Override
    public String getDeviceNotFoundMessage(FPBLEConstants.PERIPHERAL_TYPE peripheralType){
        // Puts the localized type name into the turned_off format string.
        return String.format(FPApiApplication.instance().getString(R.string.turned_off), peripheralType.toString());
    }

}
