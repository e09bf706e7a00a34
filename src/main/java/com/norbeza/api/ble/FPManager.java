package com.norbeza.api.ble;

import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.norbeza.api.FPApiApplication;
import com.norbeza.api.ble.gatt.operation.GattOperation;
import com.norbeza.api.ble.peripheral.FPBasePeripheral;
import com.norbeza.api.ble.peripheral.FPSmartPeripheral;
import com.norbeza.api.config.FPApplicationConfig;
import com.norbeza.api.config.FPModelHelper;
import com.norbeza.api.constants.FPBLEConstants;
import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.constants.FPUIConstants;
import com.norbeza.api.models.FPModel;
import com.norbeza.api.models.FPSmartModel;
import com.norbeza.api.utilities.FPLogger;
import com.norbeza.api.utilities.FPUtilities;
import com.norbeza.api.utilities.PeripheralStorage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;

/**
 * Singleton that manages all peripherals, their models and the BLE central service.
 */
public class FPManager {

    private static String logTag = FPManager.class.getSimpleName();
    private FPApplicationConfig appConfig;
    private FPModelHelper modelHelper;
    private PeripheralStorage modelStore;
    private LinkedHashMap<String, FPModel> models;
    private FPBLECentralService centralService;

    private static FPManager sharedInstance;
    private static int restartDelayMs = 3250;
    private HashMap<String, String> firmwareUpdateRecords = null;
    private boolean versionChanged = false;
    private boolean restartingScan = false;

    // This class is a singleton. Constructor is private.
    private FPManager() {
        // Set before the rest of the constructor runs, so an instance() call made during
        // startService or the version check returns this object instead of building a second one.
        sharedInstance = this;
        startService();
        registerForegroundReceiver();
        // Runs inside the constructor, before init() reaches initModelStore, so versionChanged is
        // already known when stored models are loaded.
        checkLibVersion();
    }

    // Initializes access to peripheral storage
    private void initModelStore(){
        modelStore = new PeripheralStorage(FPApiApplication.instance());
        // versionChanged is reset once storage is cleared, so later reloads here, including the one
        // after the service attaches, keep the stored models.
        if (versionChanged) {
            PeripheralStorage.clearPeripherals();
            versionChanged = false;
        }

        // A null result means nothing is stored; an empty map keeps later lookups from failing.
        models = PeripheralStorage.loadPeripherals();	// Load models from the persistent store
        if (models == null)
            models = new LinkedHashMap <String, FPModel> ();
    }

    /**
     * Initializes the manager and returns the device support status
     */
    public static FPUIConstants.DEVICE_SUPPORT init (Context context, FPApplicationConfig _config, FPModelHelper _modelHelper) {
        FPUIConstants.DEVICE_SUPPORT supportStatus = FPUIConstants.DEVICE_SUPPORT.SUPPORTED;

        // Null arguments return INVALID_ARGUMENT and leave the manager without config, helper or
        // loaded models.
        if (_config == null || _modelHelper == null) {
            supportStatus = FPUIConstants.DEVICE_SUPPORT.INVALID_ARGUMENT;
        } else {
            FPManager.instance().appConfig = _config;
            FPManager.instance().modelHelper = _modelHelper;
            instance().initModelStore();
            // Only Fire TV hardware is reported NOT_SUPPORTED, unless it is a newer generation.
            // The context is read only on Amazon devices.
            if (FPUtilities.isAmazonDevice()) {
                if (context.getPackageManager().hasSystemFeature("amazon.hardware.fire_tv")) {
                    // This is a FireTV device
                    supportStatus = FPUIConstants.DEVICE_SUPPORT.NOT_SUPPORTED;
                    // Exception TV boxes that are recognized to be supported
                    if (FPUtilities.isNewGenerationFireTV()) supportStatus = FPUIConstants.DEVICE_SUPPORT.SUPPORTED;
                }
            }
        }
        return supportStatus;
    }

    /**
     * singleton FPManager
     *
     * @return returns the shared instance of FPManager
     */
    public static FPManager instance() {
        if (sharedInstance == null) {
            sharedInstance = new FPManager();
        }

        return sharedInstance;
    }

    // Flags a library version change so that stored models get cleared
    private void checkLibVersion () {
        // Integer.MAX_VALUE marks a missing key, so a first install also counts as a version
        // change. Example: a stored version of 2 is below 3, so stored models get cleared.
        int savedVersion = FPUtilities.getInt("LIB_VERSION_KEY", Integer.MAX_VALUE);
        int savedBuild = FPUtilities.getInt("LIB_BUILD_KEY", Integer.MAX_VALUE);
        int currentBuild = 0;
        int currentMajorVersion = 3;

        if ((savedVersion == Integer.MAX_VALUE || savedVersion < currentMajorVersion) ||
            (savedBuild == Integer.MAX_VALUE || savedBuild < currentBuild)) {
            versionChanged = true;
        }

        // The current values are written at once, so the next process reads 3 and 0 and keeps its
        // models.
        FPUtilities.saveInt("LIB_VERSION_KEY", currentMajorVersion);
        FPUtilities.saveInt("LIB_BUILD_KEY", currentBuild);
    }

    /**
     * Start the BLE service if no reference to it is held.
     */
    public void startService() {

        // Only a null reference triggers a start; the service hands itself back through
        // setCentralService.
        if (centralService == null) {
            Context context = FPApiApplication.instance();

            Intent serviceIntent = new Intent (context, FPBLECentralService.class);
            // From Android O the service is started with startForegroundService, which obliges it
            // to call startForeground shortly after; startService is used before O.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
        }
    }

    // Callback from the BLE service with reference to saved pointer
    final void setCentralService(FPBLECentralService bleService) {

        centralService = bleService;

        // Without a service the loaded models are dropped
        if (centralService == null) {
            // getModelsArray, getModel and the type, name and rename lookups reload lazily from
            // storage. Other lookups here read models directly and need it non-null.
            models = null;
        } else {
            initModelStore();
        }
    }

    /**
     * Stop the BLE service.
     */
    public void stopService() {

        if (centralService != null) {
            Context context = FPApiApplication.instance();

            Intent serviceIntent = new Intent (context, FPBLECentralService.class);
            context.stopService(serviceIntent);
        }
    }

    public FPBLECentralService getCentralService(){
        return centralService;
    }

    /**
     * grabs the arraylist of all the peripherals
     *
     * @return returns the arraylist of all the peripherals
     */
    public ArrayList<FPModel> getModelsArray() {
        if (models == null) {
            initModelStore();
        }
        // Returns a copy, so callers can iterate while models changes.
        return new ArrayList<> (models.values());
    }

    /**
     * given an identifier, returns the peripheral that owns that id
     *
     * @return returns the peripheral of the id given
     */
    public FPModel getModel(String identifier) {
        if (models == null){
            initModelStore();
        }
        return models.get(identifier);
    }

    /**
     * Get a model by its identifier and check if its type is valid.
     * Create a new model with this type if needed
     * @param  dsid - Device Service ID
     * @param  pType    - Intended peripheral type
     */
    final FPModel getOrCreateModel(String dsid, FPBLEConstants.PERIPHERAL_TYPE pType)
    {
        // Reads models directly, so the store must already be loaded.
        FPModel model = models.get(dsid);

        if (model == null  || model.getPeripheralType() != pType) {
            String modelName = "";
            int pairingStatus = 0;
            boolean exists = (model != null);

            // Model types do not match, something odd has happened
            if (exists) {
                FPLogger.w(logTag, "Correcting incorrect peripheral type with UUID: " + dsid);
                // A replaced model keeps its user name and is treated as already paired. A new one
                // starts at PAIRING_REQUESTED.
                pairingStatus = FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_SUCCEEDED.getValue();
                modelName = model.getUserName();

            } else {
                // Create a new model
                pairingStatus = FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_REQUESTED.getValue();
                modelName = generateUserName(pType);
            }

            model = modelHelper.getNewModel(dsid, modelName, pairingStatus, pType);
            models.put(dsid, model);

            // Only replacements are saved here. A brand new model stays in memory until saveModels
            // is called.
            if (exists)
                // If we replaced a model, persist the change
                saveModels();
        }
        return model;
    }

    /**
     * Returns the correct model based on a given user name
     * @param name
     * @return	model corresponding to the given name. If found.
     */
    public FPModel getModelFromName(String name) {

        // Case-sensitive and returns the first match in insertion order; null when no model has
        // this name.
        if (models == null)
            initModelStore();
        for (FPModel model : models.values()){
            if (model.getUserName().equals(name)){
                return model;
            }
        }
        return null;
    }

    /**
     * Generate a user-friendly name for a new peripheral.
     * @param type - type of peripheral
     * @return A unique name to be used as the peripheral name
     */
    private String generateUserName (FPBLEConstants.PERIPHERAL_TYPE type) {
        Collection<FPModel> peripherals = models.values();
        ArrayList<Integer> usedNumbers = new ArrayList<Integer>();

        FPBLEConstants.PERIPHERAL_TYPE baseType = modelHelper.getBasePeripheralType(type);
        String baseName = baseType.toString();

        int count = 0;

        for (FPModel aPeripheral: peripherals) {
            // count covers only models of the same base type, but any name containing the base
            // name reserves its number.
            if (aPeripheral.getBasePeripheralType() == baseType)
                count++;

            // Check if name ends with a number and count it in usedNumbers, if its format is: <name in caps> <number>
            String otherName = aPeripheral.getUserName().toUpperCase();
            if (otherName.contains(baseName.toUpperCase())) {
                // All trailing digits are read. A name without them or with a value of 0 is
                // ignored, so "<BASE> 12" reserves 12.
                int start = otherName.length();
                while (start > 0 && Character.isDigit(otherName.charAt(start - 1)))
                    start--;
                int number = -1;
                try {
                    if (start < otherName.length())
                        number = Integer.parseInt(otherName.substring(start));
                } catch (NumberFormatException e) {
                    number = -1;
                }
                if (number > 0)
                    usedNumbers.add(number);
            }
        }

        // No other peripherals
        if (count == 0)
            return baseName;

        // Example: one peripheral named exactly baseName becomes "<BASE> 1" and the new one gets
        // "<BASE> 2". That rename is not saved here.
        if (count == 1) {
            // If first no suffix appears, add support suffix to the first model so that future ones work seamlessly
            FPModel mainModel = getModelFromName(baseName);
            if (mainModel != null && !usedNumbers.contains(1)) {
                mainModel.setUserName(baseName + " " + 1);
                usedNumbers.add(1);
            }
        }

        // Picks the lowest free positive number; with 1 and 3 taken this yields 2.
        int n = 1;
        while (usedNumbers.contains(n))
            n++;

        return baseName + " " + n;
    }

    /**
     * Get the string representation of the given peripheral type
     * @param dsid	Peripheral id
     * @return		A String containing the peripheral type
     */
    public String getModelTypeString(String dsid){
        if (models == null)
            initModelStore();
        FPModel model = models.get(dsid);
        if (model == null)
            return "";

        return model.getPeripheralType().toString();
    }

    public void saveModels(){
        PeripheralStorage.savePeripherals(models);
    }

    /**
     * Rename the given model.
     * @param aName - new name of the peripheral. Cannot be empty, or already in use
     * @param dsid - DSID of the model to rename
     * @return     - Status whether the rename succeeded
     */
    public boolean saveNameForModel (String aName, String dsid){
        if (models == null)
            initModelStore();
        FPModel model = models.get(dsid);
        if (model == null)
            return false;

        String oldUserName = model.getUserName();
        // Name cannot be empty nor equal to the current one.
        if (aName.replaceAll("\\s", "").isEmpty() || oldUserName.equalsIgnoreCase(aName)) {
            return false;
        }

        Collection<FPModel> collectionOfModels = models.values();
        // if there is only 1 model present, special case
        if (models.size() == 1) {
            FPBLEConstants.PERIPHERAL_TYPE pType = model.getPeripheralType();
            String modelName = modelHelper.getModelName(pType);

            if (modelName == null)
                return false;

            if (modelName.equalsIgnoreCase(aName)){
                return false;
            }
        }

        // Any model already using the name, in any case, rejects the rename. The current name was
        // checked above, so a match here is another model.
        for (FPModel m: collectionOfModels) {
            if (m.getUserName().equalsIgnoreCase(aName)) {
                return false;
            } else if (m.getUserName().equalsIgnoreCase(oldUserName)) {
                model = m;
            }
        }
        model.setUserName(aName);
        // Persists the whole map, including models not saved yet.
        saveModels();
        return true; //Saved successfully
    }

    /**
     * Read a characteristic from a peripheral given a characteristic UUID
     * @param dsid               - DSID of the peripheral
     * @param arCharacteristicUuid - UUID of the characteristic to be read
     * @param aListener          - Listener for the read operation.
     */
    public void readCharacteristicFromUuid(String dsid, UUID arCharacteristicUuid, GattOperation.OperationExecutedListener aListener) {
        // A missing BLE service or an unknown dsid is ignored.
        if (centralService == null) return;
        FPBasePeripheral peripheral = centralService.getPeripheral2(dsid);
        if (peripheral != null)
            peripheral.readCharacteristicWithUuid(arCharacteristicUuid, aListener);
    }

    /**
     * Writes data to a characteristic of the peripheral, if the BLE service knows the peripheral.
     *
     * @param dsid is uuid of the peripheral to be updated.
     * @param arCharacteristicUuid is the characteristicUUID
     * @param arDataToWrite is the byte array to be written to the characteristic.
     */
    public void writeRequestToPeripheral(String dsid, UUID arCharacteristicUuid, byte[] arDataToWrite){
        writeRequestToPeripheral(dsid, arCharacteristicUuid, arDataToWrite, null);
    }

    public void writeRequestToPeripheral(String dsid, UUID arCharacteristicUuid, byte[] arDataToWrite, GattOperation.OperationExecutedListener listener){
        if (centralService == null) return;
        FPBasePeripheral peripheral = centralService.getPeripheral2(dsid);
        if (peripheral != null)
            peripheral.writeRequestWithData(arDataToWrite, arCharacteristicUuid, listener);
    }

    /**
     * Request the Unique Identifier from the given peripheral
     *
     * @param dsid - DSID of the peripheral to request the UID from
     */
    public void requestUniqueIdentifier(String dsid){
        if (centralService == null) return;
        FPBasePeripheral peripheral = centralService.getPeripheral2(dsid);
        if (peripheral != null)
            peripheral.requestUniqueIdentifier();
    }

    /**
     * Connect to a known peripheral while the app is in the foreground
     * @param serviceIdentifier - DSID of the peripheral
     */
    public void connectToPeripheral (String serviceIdentifier) {
        if (centralService == null) {
            FPLogger.w (logTag, "Cannot connect to peripheral because BLE service is NULL");
            return;
        }
        FPModel model = models.get(serviceIdentifier);

        // Ignore requests for peripherals without a model
        if (model == null) {
            return;
        }

        // Requests made while in the background are dropped, even for known models.
        if (!FPApiApplication.instance().foreground()) {
            return;
        }
        centralService.connect2(model);
    }

    /**
     * Disconnect from the given peripheral
     *
     * @param dsid - DSID of the peripheral
     */
    public void disconnectFromPeripheral(String dsid){
        if (centralService == null) return;
        FPBasePeripheral peripheral = centralService.getPeripheral2(dsid);
        if (peripheral != null) {
            peripheral.userInvokedDisconnect();
        }
    }

    /**
     * Remove pairing status from flash for the given peripheral
     *
     * @param dsid - DSID of the peripheral
     */
    public void removePairedPeripheral(String dsid){
        if (centralService != null) {
            // Both calls apply only when the peripheral is known to the service.
            FPBasePeripheral peripheral = centralService.getPeripheral2(dsid);
            if (peripheral != null) {
                peripheral.updatePairingStatus(FPBLEPeripheralConstants.PAIRING_STATUS.PAIRING_REQUESTED);
                peripheral.allowPeripheralToConnect(true);
            }
        }
    }

    /**
     * Marks the peripheral as no longer in charge of a FW update
     *
     * @param dsid - DSID of the peripheral
     */
    public void markFirmwareUpdateFinished (String dsid) {
        FPBasePeripheral peripheral = centralService.getPeripheral2(dsid);
        if (peripheral != null)
            peripheral.setIsInChargeOfFWUpdate(false);
    }

    public void setWaitingFwCompletion (String dsid, boolean waitFWCompletion)
    {
        try
        {
            // A peripheral that is not an FPSmartPeripheral, or a missing service, throws here and
            // is only logged.
            FPSmartPeripheral smartPeripheral = (FPSmartPeripheral)centralService.getPeripheral2(dsid);
            if (smartPeripheral!=null)
                smartPeripheral.setWaitingFwCompletion(waitFWCompletion);
        }
        catch (Exception e)
        {
            FPLogger.w (logTag, "Error updating FW update state. " + e.getMessage());
        }
    }

    public boolean isWaitingForCompletion(String dsid)
    {
        boolean isWaiting = false;
        try
        {
            FPSmartPeripheral smartPeripheral = (FPSmartPeripheral)centralService.getPeripheral2(dsid);
            if (smartPeripheral!=null)
                isWaiting = smartPeripheral.isWaitingFWCompletion();
        }
        catch (Exception e)
        {
            FPLogger.w (logTag, "Error checking FW update state. " + e.getMessage());
        }
        return isWaiting;
    }

    public float getFwTransferProgess(String dsid) {
        // -1 signals that no progress could be read.
        float progress= -1;

        try {
            FPSmartPeripheral smartPeripheral = (FPSmartPeripheral)centralService.getPeripheral2(dsid);
            if (smartPeripheral!=null)
                progress = smartPeripheral.getFwTransferProgess();
        }
        catch (Exception e)
        {
            FPLogger.w (logTag, "Error checking FW update state. " + e.getMessage());
        }
        return  progress;
    }

    /**
     * Returns if the peripheral was in charge of the FW upgrade process
     *
     * @param dsid - DSID of the peripheral
     * @return true if the peripheral is in charge of the FW update
     */
    public boolean isInChargeOfFirmwareUpdate(String dsid){
        if (centralService == null) return false;
        FPBasePeripheral peripheral = centralService.getPeripheral2(dsid);
        return (peripheral != null ? peripheral.isInChargeOfFWUpdate() : false);
    }

    /**
     * Asks peripheral to start firmware upgrade
     *
     * @param threeSixByteArrayImage - Byte array containing the FW binary
     * @param dsid             - DSID of the peripheral
     * @return - Whether the update could be started. False if the service or the peripheral is missing
     */
    public boolean startFirmwareUpdateForPeripheral(String dsid, byte[] threeSixByteArrayImage) {
        if (centralService == null) return false;
        FPBasePeripheral peripheral = centralService.getPeripheral2(dsid);
        if (peripheral == null) return false;
        return peripheral.startFirmwareUpdate(threeSixByteArrayImage);
    }

    /**
     * Allows the app to abort/cancel the firmware upgrade
     *
     * @param dsid - DSID of the peripheral
     */
    public void cancelFirmwareUpgrade(String dsid) {
        if (centralService != null) {
            FPBasePeripheral peripheral = centralService.getPeripheral2(dsid);
            if (peripheral != null) peripheral.cancelFirmwareUpgrade(true);
        }
    }

    /**
     * Returns if the peripheral is currently in a firmware update flow
     *  @param dsid - DSID of the peripheral
     *
     */
    public boolean isUpgradingFirmware(String dsid){
        if (centralService == null) return false;
        FPBasePeripheral peripheral = centralService.getPeripheral2(dsid);
        if (peripheral == null) return false;
        return peripheral.isInFWUpgradeMode();
    }

    /**
     * Saves a record of firmware versions for the given peripheral.
     * When recording an update start, stores the information needed to determine if pass/fail condition detection.
     * When recording an update end, removes the record of update start
     * @param isUpdateStart    If true, this is a record of an update start. If false, this is a record of an update end
     * @param dsid             deviceServiceId of the peripheral
     */
    public synchronized void updateFwInfo (boolean isUpdateStart, String dsid) {
        try {
            FPSmartModel smartModel = (FPSmartModel) getModel(dsid);
            // The key is "<TYPE>_<dsid>" and must match wasUpdatingFirmware and didFwUpdateFailed.
            // The value is "<version>_<bank>": version 5 on bank 1 gives "5_1".
            String key = String.format("%s_%s",smartModel.getPeripheralType().toString(), dsid);

            if (isUpdateStart) {
                String recordValue = String.format("%d_%d",smartModel.getCurrentFirmwareVersion(), smartModel.getCurrentFirmwareBank());
                // Records are held only in this map and are lost with the process.
                if(firmwareUpdateRecords == null) firmwareUpdateRecords = new HashMap<>();
                firmwareUpdateRecords.put(key, recordValue);
            } else if (firmwareUpdateRecords != null){
                firmwareUpdateRecords.remove(key);
            }
        } catch (Exception e) {
            // An unknown dsid or a non-smart model ends here and leaves the records untouched.
            FPLogger.w(logTag, "Error updating FW info. " + e.getMessage());
        }
    }

    /**
     * Determines if the given peripheral's firmware is currently waiting on an update to complete.
     * Queries the firmwareUpdateRecords to check if there is a record of a firmware update for this peripheral.
     * @param dsid The peripheral to check
     * @return true if there is a record of a firmware update started that has not ended
     */
    public synchronized boolean wasUpdatingFirmware (String dsid) {
        try {
            FPSmartModel smartModel = (FPSmartModel) getModel(dsid);
            String key = String.format("%s_%s", smartModel.getPeripheralType().toString(), dsid);
            return firmwareUpdateRecords != null && firmwareUpdateRecords.containsKey(key);
        } catch (Exception e) {
            FPLogger.w(logTag,"Error checking FW update record. "+e.getMessage());
        }
        return false;
    }

    /**
     * Compares the saved record of a peripheral's firmware and checks if the firmware version increased and if the bank id changed.
     * These two conditions must be met in any successful peripheral update.
     * @param dsid The key for the firmware info to use
     * @return true if a record exists and the firmware version did not increase or the bank id did not change
     */
    public synchronized boolean didFwUpdateFailed(String dsid) {
        int previousFirmwareVersion, previousBankId;

        try {
            FPSmartModel smartModel = (FPSmartModel) getModel(dsid);
            String key = String.format("%s_%s",
                    smartModel.getPeripheralType().toString(), dsid);

            // No record means no update was in progress, which counts as not failed.
            if (firmwareUpdateRecords == null || !firmwareUpdateRecords.containsKey(key)) {
                return false;
            }

            String fwData = firmwareUpdateRecords.get(key);
            if (fwData == null || fwData.isEmpty()) {
                return false;
            }

            String[] splitArray = fwData.split("_");
            previousFirmwareVersion = Integer.parseInt(splitArray[0]);
            previousBankId = Integer.parseInt(splitArray[1]);

            boolean fwVersionUp = smartModel.getCurrentFirmwareVersion() > previousFirmwareVersion;
            boolean bankDiff = smartModel.getCurrentFirmwareBank() != previousBankId;

            // Success needs both a higher version and a changed bank. From "5_1": version 6 on
            // bank 2 passes, while 6 on bank 1 or 5 on bank 2 fails.
            return !(fwVersionUp && bankDiff);
        } catch (Exception e) {
            FPLogger.w(logTag, "[FW_PROCESS] Error checking FW info. " + e.getMessage());
        }
        return false;
    }

    public FPApplicationConfig getAppConfig() {
        return appConfig;
    }

    public FPModelHelper getModelHelper() {
        return modelHelper;
    }

    private void registerForegroundReceiver () {
        // Skip setting up BT listeners on emulator.
        if (FPUtilities.isEmulator())
            return;

        // The receiver is never unregistered and lives as long as this singleton.
        LocalBroadcastManager.getInstance(FPApiApplication.instance()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if (action.equals("FP_ENTERED_BACKGROUND")) {
                    FPManager.this.onEnteredBackground();
                } else if (action.equals("FP_ENTERED_FOREGROUND")) {
                    FPManager.this.onEnteredForeground();
                }
            }
        }, new IntentFilter () {
            {
                addAction("FP_ENTERED_BACKGROUND");
                addAction("FP_ENTERED_FOREGROUND");
            }
        });
    }

    public void checkIfForegroundServiceRequired () {

        if (centralService == null) return;

        boolean requiresForeground = modelHelper.requiresForegroundService();
        centralService.setRunInForeground(requiresForeground);
    }

    public boolean anyPeripheralsConnected () {
        if (centralService != null)
            return centralService.hasConnectedPeripheral();

        return false;
    }

    public boolean isPeripheralsConnected(String deviceServiceId){
        FPBasePeripheral peripheral = centralService.getPeripheral2(deviceServiceId);
        // Only BluetoothGatt.STATE_CONNECTED counts; other states return false. Requires the
        // service to be set.
        return peripheral != null && peripheral.getConnectionState() == BluetoothGatt.STATE_CONNECTED;

    }

    /**
     * Tells the BLE service whether Bluetooth should be re-enabled
     */
    public void setShouldReEnableBT (boolean arShouldReEnableBT) {

        if (centralService == null)
            return;

        centralService.setBluetoothResumePending(arShouldReEnableBT);
    }

    private void onEnteredBackground () {

        if (centralService != null) {
            // Models are notified only while the service exists, unlike on entering the
            // foreground.
            centralService.applyScanPolicy();

            // Notify every model that the app entered the background
            for (FPModel m : getModelsArray()) {
                m.enteredBackground();
            }
        }
    }

    private void onEnteredForeground () {
        if (centralService == null) {
            FPLogger.w (logTag, "Kick starting BLE service");
            startService();
        } else {
            centralService.resumeScanAfterTimeout();
        }

        // Runs even when the service was only just requested. getModelsArray reloads the models if
        // they were dropped.
        for (FPModel m : getModelsArray()) {
            m.enteredForeground();
        }
    }

    public boolean isScanning() {
        return (centralService != null) ? centralService.isScannerActive() : false;
    }

    public void startScanning() {
        if (centralService == null) {
            FPLogger.e(logTag, "Cannot START scanning because service is null");
        } else {
            centralService.resumeScan();
        }
    }

    public void stopScanning() {
        if (centralService == null) {
            FPLogger.e(logTag, "Cannot STOP scanning because service is null");
        } else {
            centralService.pauseScan();
        }
    }

    public boolean isRestartingScan() {
        return restartingScan;
    }

    public void resetScanning() {
        // Sequence: start now, stop after 3250 ms, start again after another 3250 ms, so
        // isRestartingScan reads true for about 6500 ms.
        restartingScan = true;
        startScanning();

        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one. A second call inside the window starts an overlapping sequence, and the first to
        // finish clears the flag.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable () {
            @Override
            public void run() {
                stopScanning();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startScanning();
                        restartingScan = false;
                    }
                }, restartDelayMs);
            }
        }, restartDelayMs);
    }
}
