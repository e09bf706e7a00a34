/*
 * Keeps the app-side state of one BLE peripheral: battery level and low-battery lockout, firmware
 * bank, version and API level, file-transfer state, and the alerts currently posted for it.
 * updateModel and determineSmartMessages take each new service profile. determineSmartMessages
 * builds a map of message types to post (false) or remove (true), and checkForNotification applies
 * that map to obNotificationsMap and to FPNotificationManager on the main looper. Outgoing writes
 * go to characteristic UUIDs built from a fixed template and the subclass postfix.
 * sendUniqueIdentifier chains two writes, each started from the previous write's completion
 * callback.
 */
package com.norbeza.api.models;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.norbeza.api.FPApiApplication;
import com.norbeza.api.R;
import com.norbeza.api.ble.FPManager;
import com.norbeza.api.ble.gatt.operation.GattOperation;
import com.norbeza.api.constants.FPBLEConstants;
import com.norbeza.api.constants.FPBLEFileTransferConstants;
import com.norbeza.api.constants.FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS;
import com.norbeza.api.constants.FPUIConstants;
import com.norbeza.api.constants.FPUIConstants.ISMART_MESSAGE;
import com.norbeza.api.fw.FPFirmwareContent;
import com.norbeza.api.models.interfaces.FPModelListener;
import com.norbeza.api.notifications.FPNotification;
import com.norbeza.api.notifications.FPNotificationManager;
import com.norbeza.api.utilities.FPCommandPackager;
import com.norbeza.api.utilities.FPLogger;
import com.norbeza.api.utilities.FPUtilities;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the battery calibration (getBatterySlope, getBatteryOffset) and the UUID
 * postfix.
 */
public abstract class FPSmartModel<T extends FPSmartServiceProfile> extends FPModel<T> {
   public static String UUID_KEY = "UUID";
   public static String NAME_KEY = "NAME";
   public static String PAIRING_KEY = "PAIRING";
   public static String PERIPHERAL_TYPE_KEY = "PERIPHERAL_TYPE";
   public static String FP_SMART_MESSAGE_TYPE_KEY = "FP_SMART_MESSAGE_TYPE_KEY";
   public static final String FP_FIRMWARE_UPDATE_AVAILABLE_NOTIF = "FP_FIRMWARE_UPDATE_AVAILABLE_NOTIF";
   private FPBLEFileTransferConstants.PERIPHERAL_FILE_TRANSFER_CONN_STATE obFileTransferConnState;
   /**
    * Low flag recomputed in updateModel from the stored voltage; it is separate from
    * obIsBatteryLowInternal, which follows whether the low-level alert is posted.
    */
   private boolean obIsBatteryLow;
   private boolean obIsBatteryLowInternal;
   /**
    * While this is true and the peripheral is connected, updateModel keeps it as it is, whatever
    * the profile reports.
    */
   private boolean obLowBatteryLockout;
   private static final String TAG = "FPSmartModel";
   private static final int LOW_BATTERY_LEVEL_WARNING = 10;
   /**
    * Raw ADC reading; -1 until a profile reports one. The firmware fields below also use -1 for
    * unknown.
    */
   private int obBatteryVoltage;
   private int obCurrentFirmwareBank;
   private int obCurrentFirmwareVersion;
   private short obCurrentFirmwareApiLevel;
   /**
    * At most one alert per message type; checkForNotification adds and removes the entries and
    * clearNotificationsMap empties it.
    */
   protected HashMap<FPUIConstants.ISMART_MESSAGE, FPNotification> obNotificationsMap = new HashMap();

   /**
    * The notifications map is initialised after super returns and before setDefaults runs, so both
    * are ready once construction ends.
    */
   public FPSmartModel(String uuid, String deviceName, int status, FPBLEConstants.PERIPHERAL_TYPE type) {
      super(uuid, deviceName, status, type);
      this.setDefaults();
   }

   /**
    * JSONObject.getString and getInt throw JSONException when a key is missing. The stored integer
    * is mapped back to a PERIPHERAL_TYPE by the manager's model helper.
    */
   public FPSmartModel(JSONObject serializedModel) throws JSONException {
      this(serializedModel.getString(UUID_KEY), serializedModel.getString(NAME_KEY), serializedModel.getInt(PAIRING_KEY), FPManager.instance().getModelHelper().getPeripheralType(serializedModel.getInt(PERIPHERAL_TYPE_KEY)));
   }

   @Override
   public void setDefaults() {
      this.obBatteryVoltage = -1;
      this.obPeripheralConnStatus = PERIPHERAL_CONN_STATUS.NOT_CONNECTED_PERIPHERAL_NOT_FOUND;
      this.obCurrentFirmwareBank = -1;
      this.obCurrentFirmwareVersion = -1;
      this.obCurrentFirmwareApiLevel = (short)-1;
      this.obFileTransferConnState = FPBLEFileTransferConstants.PERIPHERAL_FILE_TRANSFER_CONN_STATE.NO_PENDING_FT;
   }

   public ArrayList<FPNotification> getNotifications() {
      return new ArrayList(this.obNotificationsMap.values());
   }

   public int getBatteryVoltage() {
      return this.obBatteryVoltage;
   }

   public boolean getLowBatteryLockout() {
      return this.obLowBatteryLockout;
   }

   public boolean isLowBatteryLow() {
      return this.obIsBatteryLow;
   }

   /**
    * Converts the raw ADC value with the subclass slope and offset, so the same voltage can give
    * different percentages on different models.
    */
   public int getBatteryLevel() {
      return FPUtilities.calculateBatteryPercentageFromAdcValue(this.obBatteryVoltage, this.getBatterySlope(), this.getBatteryOffset());
   }

   public int getCurrentFirmwareBank() {
      return this.obCurrentFirmwareBank;
   }

   public int getCurrentFirmwareVersion() {
      return this.obCurrentFirmwareVersion;
   }

   public short getCurrentFirmwareApiLevel() {
      return this.obCurrentFirmwareApiLevel;
   }

   public FPBLEFileTransferConstants.PERIPHERAL_FILE_TRANSFER_CONN_STATE getFileTransferConnState() {
      return this.obFileTransferConnState;
   }

   @Override
   public boolean updateModel(T serviceProfile) {
      // Only a voltage change or a lockout change, plus whatever super.updateModel reports, makes
      // the result true. An RSSI change alone does not.
      int batteryVoltage = serviceProfile.getBatteryVoltage();
      if (this.obRSSI != serviceProfile.getRSSI()) {
         this.obRSSI = serviceProfile.getRSSI();
      }

      boolean needsToNotifyListeners = false;
      if (this.obBatteryVoltage != batteryVoltage) {
         this.obBatteryVoltage = batteryVoltage;
         needsToNotifyListeners = true;
         // Re-evaluated only when the voltage changes, using the 10 percent threshold.
         this.obIsBatteryLow = this.getBatteryLevel() <= 10;
      }

      boolean lowBatteryLockout = serviceProfile.getLowBatteryLockout();
      // These two checks read the connection status as it stands before super.updateModel runs.
      // For example, if lockout is true, the status is CONNECTED and the profile reports false,
      // the lockout stays true. Once the peripheral is not connected, the profile value is copied
      // in again.
      if (!this.obLowBatteryLockout || this.obPeripheralConnStatus != PERIPHERAL_CONN_STATUS.CONNECTED) {
         if (lowBatteryLockout != this.obLowBatteryLockout) {
            needsToNotifyListeners = true;
         }

         this.obLowBatteryLockout = lowBatteryLockout;
         if (this.obLowBatteryLockout) {
            // Entering lockout drops every queued request so none is sent to a locked-out
            // peripheral.
            this.cancelAllRequestInQueue();
         }
      }

      if (this.obPeripheralConnStatus != PERIPHERAL_CONN_STATUS.CONNECTED) {
         // Posted to sHandler, so the alerts are removed later, not before this method returns.
         this.clearNotificationsMap();
      }

      if (super.updateModel(serviceProfile)) {
         needsToNotifyListeners = true;
      }

      String uuid = this.getUUID();
      // Runs after super.updateModel, so it sees the status that call leaves. If the manager is
      // waiting for completion but was not updating firmware, nothing is broadcast and the waiting
      // flag stays set.
      if (this.getPeripheralConnStatus() == PERIPHERAL_CONN_STATUS.CONNECTED && FPManager.instance().isWaitingForCompletion(uuid)) {
         String firmwareOperationBroadcast = null;
         if (FPManager.instance().wasUpdatingFirmware(uuid)) {
            if (FPManager.instance().didFwUpdateFailed(uuid)) {
               // The manager's failure flag picks RETRY over COMPLETION. The two calls below then
               // reset the firmware-update and waiting flags, so the broadcast is sent once per
               // finished update.
               firmwareOperationBroadcast = "FP_FIRMWARE_UPDATE_RETRY";
            } else {
               firmwareOperationBroadcast = "FP_FIRMWARE_UPDATE_COMPLETION";
            }

            FPManager.instance().updateFwInfo(false, uuid);
            FPManager.instance().setWaitingFwCompletion(uuid, false);
         }

         if (firmwareOperationBroadcast != null) {
            Intent intent = new Intent(firmwareOperationBroadcast);
            intent.putExtra(UUID_KEY, this.obUUID);
            FPApiApplication.instance().sendBroadcast(intent);
            Object[] broadcastArgs = {firmwareOperationBroadcast};
         }
      }

      return needsToNotifyListeners;
   }

   @Override
   public String toString() {
      PERIPHERAL_CONN_STATUS connectionStatus;
      if (this.obPeripheralConnStatus != null) {
         connectionStatus = this.obPeripheralConnStatus;
      } else {
         connectionStatus = PERIPHERAL_CONN_STATUS.NOT_CONNECTED_PERIPHERAL_NOT_FOUND;
      }

      String connStatus = connectionStatus != null ? connectionStatus.toString() : FPApiApplication.instance().getString(R.string.model_unknown);
      // Only the low byte of the voltage is printed. For example, 0x1A3 shows as 0xA3 and the
      // default -1 shows as 0xFF.
      return String.format("Conn Status: %s\nBattery Voltage: 0x%X\n\n ", connStatus, this.obBatteryVoltage & 255);
   }

   void updateFirmwareInformation(FPSmartServiceProfile serviceProfile) {
      this.obCurrentFirmwareBank = serviceProfile.getCurrentFirmwareBank();
      this.obCurrentFirmwareVersion = serviceProfile.getCurrentFirmwareVersion();
      // A profile reporting -1 leaves the last known API level in place, while bank and version
      // are always overwritten.
      if (serviceProfile.getCurrentFirmwareApiLevel() != -1) {
         this.obCurrentFirmwareApiLevel = serviceProfile.getCurrentFirmwareApiLevel();
      }

      this.obFileTransferConnState = serviceProfile.getFileTransferConnState();
      Object[] firmwareInfo = {this.obCurrentFirmwareVersion, this.obCurrentFirmwareBank, this.obCurrentFirmwareApiLevel};
      // Every call broadcasts and informs listeners, even when none of the values changed.
      this.notifyListenersFirmwareUpdateInfoChanged();
   }

   protected abstract float getBatterySlope();

   protected abstract float getBatteryOffset();

   @Override
   public void determineSmartMessages(T serviceProfile) {
      HashMap smartMessagesMap = new HashMap();
      // Uses the connection status carried by the profile rather than the model's stored status.
      boolean isPeripheralConnected = serviceProfile.getMobileDeviceConnStatus() == PERIPHERAL_CONN_STATUS.CONNECTED;
      boolean isLowBatteryLockout = serviceProfile.getLowBatteryLockout();
      // Acts only when the profile's lockout differs from the stored one. Lockout while connected
      // posts the alert, and any change while disconnected removes it. Lockout ending while
      // connected adds nothing to the map here.
      if (isLowBatteryLockout != this.getLowBatteryLockout()) {
         if (isLowBatteryLockout && isPeripheralConnected) {
            smartMessagesMap.put(FPUIConstants.SMART_MESSAGE.LOW_BATTERY_LOCKOUT, false);
         } else if (!isPeripheralConnected) {
            smartMessagesMap.put(FPUIConstants.SMART_MESSAGE.LOW_BATTERY_LOCKOUT, true);
         }
      }

      // The internal flag is set when a low-battery notification is posted and cleared otherwise.
      // Until then, each call whose value differs produces a removal entry.
      // The level the profile brings: this runs before updateModel stores it in obIsBatteryLow.
      boolean isBatteryLow = FPUtilities.calculateBatteryPercentageFromAdcValue(serviceProfile.getBatteryVoltage(), this.getBatterySlope(), this.getBatteryOffset()) <= LOW_BATTERY_LEVEL_WARNING;
      if (this.obIsBatteryLowInternal != isBatteryLow) {
         if (isBatteryLow && isPeripheralConnected) {
            this.obIsBatteryLowInternal = isBatteryLow;
            smartMessagesMap.put(FPUIConstants.SMART_MESSAGE.LOW_BATTERY_LEVEL, false);
         } else {
            this.obIsBatteryLowInternal = false;
            smartMessagesMap.put(FPUIConstants.SMART_MESSAGE.LOW_BATTERY_LEVEL, true);
         }
      }

      // In the map, false means post and true means remove, as checkForNotification reads it.
      this.checkForNotification(smartMessagesMap);
   }

   /**
    * Each stored type is first copied into a separate removal map, because checkForNotification
    * removes entries from obNotificationsMap. Removing them while iterating that same map would
    * throw ConcurrentModificationException. The final clear empties the map even if
    * checkForNotification did not.
    */
   private void clearNotificationsMap() {
      sHandler.post(new Runnable() {
         @Override
         public void run() {
            if (FPSmartModel.this.obNotificationsMap != null && !FPSmartModel.this.obNotificationsMap.isEmpty()) {
               HashMap smartMessagesMap = new HashMap();
               Iterator entryIterator = FPSmartModel.this.obNotificationsMap.entrySet().iterator();

               while(entryIterator.hasNext()) {
                  Entry<FPUIConstants.ISMART_MESSAGE, FPNotification> entry = (Entry)entryIterator.next();
                  smartMessagesMap.put((FPUIConstants.ISMART_MESSAGE)entry.getKey(), true);
               }

               FPSmartModel.this.checkForNotification(smartMessagesMap);
               FPSmartModel.this.obNotificationsMap.clear();
            }

         }
      });
   }

   @Override
   public void checkForNotification(HashMap<ISMART_MESSAGE, Boolean> inSmartMessagesMap) {
      if (inSmartMessagesMap != null && !inSmartMessagesMap.isEmpty()) {
         Iterator entryIterator = inSmartMessagesMap.entrySet().iterator();

         while(entryIterator.hasNext()) {
            Entry<ISMART_MESSAGE, Boolean> entry = (Entry)entryIterator.next();
            boolean shouldRemove = (Boolean)entry.getValue();
            ISMART_MESSAGE notificationType = (ISMART_MESSAGE)entry.getKey();
            if (shouldRemove) {
               (new StringBuilder("Removing notification of type ")).append(notificationType).append(" for ").append(this.obUUID);
               final FPNotification loFPNotification = (FPNotification)this.obNotificationsMap.remove(notificationType);
               // A removal for a type that has no stored alert is skipped, so repeated removals
               // are harmless.
               if (loFPNotification == null) {
                  continue;
               }

               Handler mainHandler = new Handler(Looper.getMainLooper());
               Runnable runnable = new Runnable() {
                  @Override
                  public void run() {
                     FPNotificationManager.instance().removeAlert(loFPNotification);
                  }
               };
               mainHandler.post(runnable);
            } else {
               (new StringBuilder("Posting notification of type ")).append(notificationType).append(" for ").append(this.obUUID);
               final FPNotification loFPNotification = new FPNotification(this.obUUID, notificationType);
               // A second post for the same type replaces the map entry with a new notification
               // object.
               this.obNotificationsMap.put(notificationType, loFPNotification);
               Handler mainHandler = new Handler(Looper.getMainLooper());
               Runnable runnable = new Runnable() {
                  @Override
                  public void run() {
                     FPNotificationManager.instance().addAlert(loFPNotification);
                  }
               };
               mainHandler.post(runnable);
            }
         }

      }
   }

   @Override
   protected void notifyListenersFirmwareUpdateInfoChanged() {
      // The broadcast goes out first, with the UUID extra, and each registered listener is told
      // afterwards. A null listener list skips only the listener step.
      this.sendBroadcast("FP_FIRMWARE_UPDATE_AVAILABLE_NOTIF");
      if (this.obModelListeners != null) {
         Iterator listenerIterator = this.obModelListeners.iterator();

         while(listenerIterator.hasNext()) {
            FPModelListener modelListener = (FPModelListener)listenerIterator.next();
            modelListener.notifyFirmwareUpdateAvailable();
         }

      }
   }

   public boolean valuesUnknown() {
      boolean valuesUnknown;
      // A switch on a null enum throws NullPointerException, so this relies on setDefaults having
      // set a status. Only these three states count as unknown; every other status, including
      // other not-connected ones, returns false.
      switch(this.obPeripheralConnStatus) {
      case NOT_CONNECTED_PERIPHERAL_NOT_FOUND:
      case NOT_CONNECTED_BT_TURNED_OFF:
      case NOT_CONNECTED_BT_RESET_REQUESTED:
         valuesUnknown = true;
         break;
      default:
         valuesUnknown = false;
      }

      return valuesUnknown;
   }

   public void startFirmwareUpdate(FPFirmwareContent inFirmwareContent) {
      // Starts the update only if the content, its image and a positive length are all present;
      // otherwise it only logs a warning.
      if (inFirmwareContent != null && inFirmwareContent.getFirmwareImage() != null && inFirmwareContent.getFirmwareImageLength() > 0L) {
         FPManager.instance().startFirmwareUpdateForPeripheral(this.obUUID, inFirmwareContent.getFirmwareImage());
      } else {
         FPLogger.w(TAG, "Firmware update can't be started for " + this.obUUID + ", invalid data.");
      }
   }

   @Override
   protected boolean canSendRequest() {
      boolean canSendRequest = true;
      // With power saving, every status except the not-paired, not-in-pairing-mode one is allowed.
      // Otherwise only CONNECTED is. Because supportsPowerSaving returns false here, a subclass
      // that does not override it can send only while connected.
      if (this.supportsPowerSaving() && this.getPeripheralConnStatus() != PERIPHERAL_CONN_STATUS.NOT_CONNECTED_NOT_PAIRED_PERIPHERAL_NOT_IN_PAIRING_MODE) {
         canSendRequest = true;
      } else if (this.obPeripheralConnStatus != PERIPHERAL_CONN_STATUS.CONNECTED) {
         canSendRequest = false;
      }

      return canSendRequest;
   }

   private void registerForBroadcast(BroadcastReceiver broadcastReceiver, String action) {
      IntentFilter intentFilter = new IntentFilter(action);
      FPApiApplication.instance().registerLocalReceiver(broadcastReceiver, intentFilter);
   }

   private void unregisterFromBroadcast(BroadcastReceiver broadcastReceiver) {
      FPApiApplication.instance().unregisterLocalReceiver(broadcastReceiver);
   }

   @Override
   protected void sendBroadcast(String intentAction) {
      Intent intent = new Intent(intentAction);
      // Every broadcast carries the peripheral UUID so receivers can tell which model sent it.
      intent.putExtra(UUID_KEY, this.obUUID);
      FPApiApplication.instance().sendBroadcast(intent);
   }

   @Override
   protected void sendBroadcast(String intentAction, String extraName, String extraValue) {
      Intent intent = new Intent(intentAction);
      intent.putExtra(UUID_KEY, this.obUUID);
      intent.putExtra(extraName, extraValue);
      FPApiApplication.instance().sendBroadcast(intent);
   }

   @Override
   public boolean sendUniqueIdentifier(final byte[] arUniqueIdentifier, final FPSmartModel.UniqueIdentifierCallback callback) {
      // arUniqueIdentifier must hold at least 16 bytes: bytes 0 to 7 go in this write and bytes 8
      // to 15 in the follow-up write. Each half is read as a little-endian long and packed into 64
      // bits.
      FPCommandPackager ucp = new FPCommandPackager(16);
      ucp.appendBits(ByteBuffer.wrap(arUniqueIdentifier, 0, 8).order(ByteOrder.LITTLE_ENDIAN).getLong(), 64);
      byte[] command = ucp.getCommandData();
      // The return value is only the result of this first write. The outcome of the second write
      // reaches the caller only through the callback.
      return this.sendRequestToPeripheral(this.getInfrastructureRequestWriteCharUuid(), command, new GattOperation.OperationExecutedListener() {
         @Override
         public void gattOperationExecuted(String uuid, String characteristicUuid, byte[] value, boolean isNotification, final int arGattOperationStatus) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable runnable = new Runnable() {
               @Override
               public void run() {
                  // Status 0 counts as success and starts the second half. Any other status goes
                  // to onError and stops the chain.
                  if (arGattOperationStatus == 0) {
                     FPCommandPackager ucp = new FPCommandPackager(17);
                     ucp.appendBits(ByteBuffer.wrap(arUniqueIdentifier, 8, 8).order(ByteOrder.LITTLE_ENDIAN).getLong(), 64);
                     byte[] command = ucp.getCommandData();
                     FPSmartModel.this.sendRequestToPeripheral(FPSmartModel.this.getInfrastructureRequestWriteCharUuid(), command, new GattOperation.OperationExecutedListener() {
                        @Override
                        public void gattOperationExecuted(String uuid, String characteristicUuid, byte[] value, boolean isNotification, final int arGattOperationStatus) {
                           Handler mainHandler = new Handler(Looper.getMainLooper());
                           Runnable runnable = new Runnable() {
                              @Override
                              public void run() {
                                 if (arGattOperationStatus == 0) {
                                    if (callback != null) {
                                       callback.onSent();
                                    }

                                    // The manager asks for the identifier to be read back only
                                    // after both writes succeed, and after onSent.
                                    FPManager.instance().requestUniqueIdentifier(FPSmartModel.this.obUUID);
                                 } else if (callback != null) {
                                    callback.onError(arGattOperationStatus);
                                 }

                              }
                           };
                           mainHandler.post(runnable);
                        }
                     });
                  } else if (callback != null) {
                     callback.onError(arGattOperationStatus);
                  }

               }
            };
            mainHandler.post(runnable);
         }
      });
   }

   protected boolean sendRequestToPeripheral(byte[] value) {
      // Writes to the state characteristic (FFF2) without a completion listener.
      return this.sendRequestToPeripheral(this.getStateRequestWriteCharUuid(), value, null);
   }

   protected boolean sendInfrastructureRequestToPeripheral(byte[] value) {
      // Writes to the infrastructure characteristic (FFF4) without a completion listener.
      // sendUniqueIdentifier uses the same characteristic.
      return this.sendRequestToPeripheral(this.getInfrastructureRequestWriteCharUuid(), value, null);
   }

   protected abstract int getBleUuidPostfix();

   @Override
   public boolean supportsPowerSaving() {
      return false;
   }

   public UUID getStateRequestReadCharUuid() {
      return this.get126BitCharacteristicUuid("FFF1");
   }

   public UUID getStateRequestWriteCharUuid() {
      return this.get126BitCharacteristicUuid("FFF2");
   }

   public UUID getInfrastructureRequestWriteCharUuid() {
      return this.get126BitCharacteristicUuid("FFF4");
   }

   private UUID get126BitCharacteristicUuid(String uuidHeader126Bit) {
      // The postfix is printed in hex and closes the last group. For example, header "FFF2" with
      // postfix 0x4a gives e2bcFFF2-39b2-a193-c63c-8ef1bb786d4a.
      String strUuid = String.format("e2bc%s-39b2-a193-c63c-8ef1bb786d%02x", uuidHeader126Bit, this.getBleUuidPostfix());
      return UUID.fromString(strUuid);
   }

   public interface UniqueIdentifierCallback {
      void onSent();

      void onError(int errorCode);
   }

   /**
    * Maps each timer choice to its wire code. The codes are not in minute order: continuous is 15,
    * 240 minutes is 16 and 360 minutes is 32.
    */
   public static enum TIMER_SETTING {
      TIMER_VALUE_5_MIN(0),
      TIMER_VALUE_10_MIN(1),
      TIMER_VALUE_15_MIN(2),
      TIMER_VALUE_20_MIN(3),
      TIMER_VALUE_25_MIN(4),
      TIMER_VALUE_30_MIN(5),
      TIMER_VALUE_35_MIN(6),
      TIMER_VALUE_40_MIN(7),
      TIMER_VALUE_45_MIN(8),
      TIMER_VALUE_50_MIN(9),
      TIMER_VALUE_60_MIN(10),
      TIMER_VALUE_90_MIN(11),
      TIMER_VALUE_120_MIN(12),
      TIMER_VALUE_150_MIN(13),
      TIMER_VALUE_180_MIN(14),
      TIMER_VALUE_CONTINUOUS(15),
      TIMER_VALUE_240_MIN(16),
      TIMER_VALUE_360_MIN(32);

      private static final SparseArray<FPSmartModel.TIMER_SETTING> obLookup = new SparseArray(values().length);
      private int obTimerSetting;

      static {
         FPSmartModel.TIMER_SETTING[] settings = values();
         int count = settings.length;

         for(int index = 0; index < count; ++index) {
            FPSmartModel.TIMER_SETTING type = settings[index];
            // values() lists the codes in ascending order, so append keeps the SparseArray sorted.
            obLookup.append(type.getValue(), type);
         }

      }

      private TIMER_SETTING(int arTimerSetting) {
         this.obTimerSetting = arTimerSetting;
      }

      public static FPSmartModel.TIMER_SETTING get(int inTimerSetting) {
         FPSmartModel.TIMER_SETTING timerSetting = (FPSmartModel.TIMER_SETTING)obLookup.get(inTimerSetting);
         // Any code without a constant, such as 20, falls back to TIMER_VALUE_10_MIN instead of
         // returning null.
         return timerSetting == null ? TIMER_VALUE_10_MIN : timerSetting;
      }

      public final int getValue() {
         return this.obTimerSetting;
      }
   }
}
