/*
 * Sends app usage events to the TreasureData library and watches Bluetooth peripherals known to
 * FPManager so it can record first-time pairings. A single shared instance is created on first
 * request and reused. onResume sets up the library and starts a session, and onPause ends the
 * session and uploads queued events. Each event is built as a map whose optional keys are left out
 * when the caller passes the not-applicable marker or null. Events can also be delayed, and a
 * later request with the same identifier replaces a pending one. Connection-change notifications
 * rerun a scan of all models, which remembers unpaired peripherals and logs a paired event once
 * one of them connects.
 */
package com.dalvilor.model;

import android.content.Context;
import android.os.Handler;

import com.norbeza.api.ble.FPManager;
import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.constants.FPUIConstants;
import com.norbeza.api.models.FPModel;
import com.norbeza.api.models.interfaces.FPModelListener;
import com.norbeza.brivono.api.constants.FPBLEConstants;
import com.treasuredata.android.TDCallback;
import com.treasuredata.android.TreasureData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class AnalyticsSession implements FPModelListener
{
  private static AnalyticsSession sAnalyticsSession = null;
  private Context mContext = null;
  private static boolean sKontagentDidPerformInitialInfoSend = false;
  /**
   * Maps an event identifier to its pending Timer; read and changed only while holding this
   * instance's lock.
   */
  private HashMap<String, Timer> mTimersMap = new HashMap<String, Timer>();
  private static final int eAfterDelayMilliseconds = 5000; //5 Seconds
  /**
   * UUIDs of peripherals last seen unconnected, kept across scans; an entry is removed when that
   * peripheral is seen connected, which is what triggers its paired event.
   */
  private HashMap<String, FPModel> mPeripheralsToPairMap = new HashMap<String, FPModel>();
  
  /**
   * Passing this as value or level leaves that key out of the event, so Integer.MAX_VALUE itself
   * can never be recorded.
   */
  public static final int eValueNotApplicable = Integer.MAX_VALUE;
  public static final int eLevelNotApplicable = Integer.MAX_VALUE;

  /**
   * Values meant for the subFolder1 key of an event.
   */
  public static final String eSubFolderLampSoother = "lamp_soother";
  public static final String eSubFolderSleeper = "sleeper";
  public static final String eSubFolderSeahorse = "seahorse";
  public static final String eSubFolderSmartMessages = "smart_messages";
  public static final String eSubFolderMusicOnTheGo = "music_on_the_go";
  public static final String eSubFolderGlobal = "global";
  public static final String eSubFolderMenu = "menu";
  
  /**
   * Created on the first call with that call's context; later calls get the same instance and
   * their context is ignored.
   */
  public static AnalyticsSession sharedInstance(Context context)
  {
    if (sAnalyticsSession == null)
    {
      sAnalyticsSession = new AnalyticsSession(context);
    }
    return sAnalyticsSession;
  }
  
  public AnalyticsSession(Context context)
  {
    mContext = context;
  }
  
  @Override
  public void notifyFirmwareUpdateAvailable() {
  }

  @Override
  public void notifyConnectionChanged(String arg0)
  {
    // Whatever thread delivers the notification, the scan is posted to run on the stored context's
    // main looper.
    new Handler(mContext.getMainLooper()).post(new Runnable()
    {
      
      @Override
      public void run()
      {
        updateModels();
      }
    });
  }

  @Override
  public void notifyCharacteristicsChanged() {
  }

  @Override
  public void notifyExpiring(FPUIConstants.ISMART_MESSAGE arg0) {
  }

  @Override
  public void notifyExpired(FPUIConstants.ISMART_MESSAGE arg0) {
  }

  @Override
  public void notifyActivePresetChanged(String arg0)
  {
  }

  @Override
  public void notifyActiveFeaturesStateChanged() {
  }
  
  /**
   * Reconfigures the library and starts a session each time ActivityLifecycleTracker reports a
   * return from the background.
   */
  public void onResume(Context context)
  {
    TreasureData.initializeApiEndpoint("https://in.treasuredata.com");
    TreasureData.initializeEncryptionKey("YOUR_ENCRYPTION_KEY");
    TreasureData.disableLogging();
    TreasureData.initializeSharedInstance(context, "YOUR_TREASURE_DATA_API_KEY");
    TreasureData.sharedInstance().enableAutoAppendUniqId();
    TreasureData.sharedInstance().enableAutoAppendModelInformation();
    TreasureData.sharedInstance().enableAutoAppendAppInformation();
    TreasureData.sharedInstance().enableAutoAppendLocaleInformation();
    
    TreasureData.startSession(context);
    
    //Check for first run
    if (TreasureData.sharedInstance().isFirstRun(context))
    {
      HashMap<String, Object> appFirstRunMap = new HashMap<String, Object>();
      appFirstRunMap.put("name", "appFirstRun");
      
      TreasureData.sharedInstance().addEventWithCallback("fpsmartconnect", "sandbox", appFirstRunMap, new TDCallback()
      {
        @Override
        public void onSuccess()
        {
          TreasureData.sharedInstance().clearFirstRun(mContext);
          TreasureData.sharedInstance().uploadEvents();
        }
        
        @Override
        public void onError(String s, Exception e)
        {
          
        }
      });
    }
  }
  
  public void onPause()
  {
    TreasureData.endSession(mContext);
    TreasureData.sharedInstance().uploadEvents();
  }
  
  /**
   * The keys name, subFolder1 and source are always set; the others only when supplied. For
   * example, logValueEvent("seahorse_paired", 2, "global", id, src) yields name, value 2,
   * subFolder1, deviceIdentifier and source, with no level, metadata or further subfolders.
   */
  private void logEvent(String eventName, int value, int level, JSONObject metadataOrNull, String subFolder1, String subFolder2OrNull, String subFolder3OrNull, String deviceIdentifier, String source)
  {
    HashMap<String, Object> eventMap = new HashMap<String, Object>();
    eventMap.put("name", eventName);
    if (value != AnalyticsSession.eValueNotApplicable)
    {
      eventMap.put("value", value);
    }
    if (level != AnalyticsSession.eLevelNotApplicable)
    {
      eventMap.put("level", level);
    }
    if (metadataOrNull != null)
    {
      // Metadata is stored as its JSON text rather than as an object.
      eventMap.put("metadata", metadataOrNull.toString());
    }
    eventMap.put("subFolder1", subFolder1);
    if (subFolder2OrNull != null)
    {
      eventMap.put("subFolder2", subFolder2OrNull);
    }
    if (subFolder3OrNull != null)
    {
      eventMap.put("subFolder3", subFolder3OrNull);
    }
    if (deviceIdentifier != null)
    {
      eventMap.put("deviceIdentifier", deviceIdentifier);
    }
    eventMap.put("source", source);
    TreasureData.sharedInstance().addEvent("fpsmartconnect", "sandbox", eventMap);
  }
  
  public void logEvent(String eventName, String subFolder1, String deviceIdentifier, String source)
  {
    logEvent(eventName, eValueNotApplicable, eLevelNotApplicable, null, subFolder1, null, null, deviceIdentifier, source);
  }
  
  public void logValueEvent(String eventName, int value, String subFolder1, String deviceIdentifier, String source)
  {
    logEvent(eventName, value, eLevelNotApplicable, null, subFolder1, null, null, deviceIdentifier, source);
  }
  
  public void logLevelEvent(String eventName, int level, String subFolder1, String deviceIdentifier, String source)
  {
    logEvent(eventName, eValueNotApplicable, level, null, subFolder1, null, null, deviceIdentifier, source);
  }
  
  /**
   * Synchronized so that cancelling, scheduling and storing a timer happen as one step relative to
   * the task's own removal and to cancelLogEventAfterDelay.
   */
  private synchronized void logEventAfterDelay(final String eventName, final int value, final int level, final JSONObject metadataOrNull, final String subFolder1, final String subFolder2OrNull, final String subFolder3OrNull, final String deviceIdentifier, final String eventIdentifier, final String source)
  {
    //Check if we have a scheduled event for the same name
    if (mTimersMap.containsKey(eventIdentifier))
    {
      mTimersMap.get(eventIdentifier).cancel();
    }
    
    //Schedule the new event
    final Timer eventTimer = new Timer();
    // Each delayed event gets its own Timer and therefore its own background thread.
    eventTimer.schedule(new TimerTask()
    {
      @Override
      public void run()
      {
        AnalyticsSession.this.logEvent(eventName, value, level, metadataOrNull, subFolder1, subFolder2OrNull, subFolder3OrNull, deviceIdentifier, source);
        
        //Remove the stored event
        synchronized (AnalyticsSession.this)
        {
          // The entry is removed only if it still points to this timer; a newer request may have
          // replaced it, and removing that one would leave it impossible to cancel.
          if (mTimersMap.get(eventIdentifier) == eventTimer)
          {
            mTimersMap.remove(eventIdentifier);
          }
        }
        // Cancelling after the single run lets the Timer's thread end.
        eventTimer.cancel();
      }
    }, eAfterDelayMilliseconds);
    // Stored while still holding the lock, so the task's removal step cannot run before the entry
    // exists.
    mTimersMap.put(eventIdentifier, eventTimer);
  }
  
  public void logEventAfterDelay(final String eventName, final String subFolder1, final String deviceIdentifier, final String eventIdentifier, final String source)
  {
    logEventAfterDelay(eventName, eValueNotApplicable, eLevelNotApplicable, null, subFolder1, null, null, deviceIdentifier, eventIdentifier, source);
  }
  
  public void logLevelEventAfterDelay(final String eventName, final int level, final String subFolder1, final String deviceIdentifier, final String eventIdentifier, final String source)
  {
    logEventAfterDelay(eventName, eValueNotApplicable, level, null, subFolder1, null, null, deviceIdentifier, eventIdentifier, source);
  }
  
  /**
   * Does nothing if no event is pending under this identifier, for example after it has already
   * been sent.
   */
  public synchronized void cancelLogEventAfterDelay(final String eventIdentifier)
  {
    if (mTimersMap.containsKey(eventIdentifier))
    {
      mTimersMap.get(eventIdentifier).cancel();
      mTimersMap.remove(eventIdentifier);
    }
  }

  /**
   * Registering makes this instance's notifyConnectionChanged fire for that model; the scan also
   * runs at once, whether or not a model was found.
   */
  public void foundNewPeripheral(String newPeripheralUuid)
  {
    FPModel newModel = FPManager.instance().getModel(newPeripheralUuid);
    if (newModel != null)
    {
      newModel.registerAsListener(this);
    }
    
    updateModels();
  }

  /**
   * Walks every model on each call; the only state kept between calls is mPeripheralsToPairMap.
   */
  private void updateModels()
  {
    ArrayList<FPModel> models = FPManager.instance().getModelsArray();
    for (FPModel model : models)
    {
      FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS connectionStatus = model.getPeripheralConnStatus();
      switch (connectionStatus)
      {
        case CONNECTED:
        {
          //We were not connected before, we are now, is this the first time?
          if (mPeripheralsToPairMap.containsKey(model.getUUID()))
          {
            mPeripheralsToPairMap.remove(model.getUUID());
            
            // Counts every known model whose base type is lamp soother, seahorse or sleeper,
            // whatever its connection state. For example, two sleepers and one seahorse give a
            // value of 3.
            int totalInductionPeripherals = 0;
            for (FPModel fetchedModel : models)
            {
              if (    fetchedModel.getBasePeripheralType() == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER
                  ||  fetchedModel.getBasePeripheralType() == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SEAHORSE
                  ||  fetchedModel.getBasePeripheralType() == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SLEEPER)
              {
                totalInductionPeripherals++;
              }
            }
            
            //Value: total paired lamp, seahorse and sleeper peripherals
            switch ((FPBLEConstants.CONNECT_PERIPHERAL_TYPE) model.getPeripheralType())
            {
              case SEAHORSE:
              {
                logValueEvent("seahorse_paired", totalInductionPeripherals, eSubFolderGlobal, model.getUUID(), "Smart Connect Mobile App");
              } break;
              case LAMP_SOOTHER:
              {
                logValueEvent("lamp_soother_paired", totalInductionPeripherals, eSubFolderGlobal, model.getUUID(), "Smart Connect Mobile App");
              } break;
              case SLEEPER:
              {
                logValueEvent("sleeper_paired", totalInductionPeripherals, eSubFolderGlobal, model.getUUID(), "Smart Connect Mobile App");
              } break;
              default:
              {
                
              } break;
            }
          }
          
        } break;
        
        // Re-storing a UUID just replaces its entry; states not listed here leave the map
        // unchanged.
        case NOT_CONNECTED_NOT_PAIRED_NOT_IN_RANGE:
        case NOT_CONNECTED_NOT_PAIRED_PERIPHERAL_NOT_IN_PAIRING_MODE:
        case NOT_CONNECTED_READY_TO_PAIR:
        case NOT_CONNECTED_IN_PAIRING_BUTTON_TIMEOUT:
        {
          //Store that we saw this model but it wasn't paired
          mPeripheralsToPairMap.put(model.getUUID(), model);
        } break;
        
        default:
        {
          
        } break;
      }
    }
  }
}
