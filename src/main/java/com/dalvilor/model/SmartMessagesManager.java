/*
 * Turns device alerts into user-visible messages, gated by a smart-messages setting kept in the
 * default shared preferences. addAlert drops everything when that setting is off. It then
 * throttles noise alerts per model, using an in-memory map of last-display times and counts, and
 * can upgrade a repeated noise alert to its continuous form. Next it builds the localized text
 * with getNotificationMessage, picks an icon and logs an analytics event by alert type. It
 * delivers the result as a local broadcast while the app is in the foreground, or otherwise as a
 * system notification with a sound. One instance is shared through sharedInstance.
 */
package com.dalvilor.model;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.Time;

import com.fisher_price.smart_connect_china.R;
import com.norbeza.api.FPApiApplication;
import com.norbeza.api.ble.FPManager;
import com.norbeza.api.constants.FPUIConstants;
import com.norbeza.api.models.FPModel;
import com.norbeza.api.notifications.FPNotification;
import com.norbeza.api.notifications.FPNotificationManager;
import com.dalvilor.activity.MainMenuActivity;

import java.util.HashMap;

public class SmartMessagesManager extends FPNotificationManager
{
    /**
     * Names the local broadcast action sent while the app is in the foreground. The two keys below
     * name its extras: the icon resource id and the message text.
     */
    public static final String SHOW_SMART_MESSAGES = "SHOW_SMART_MESSAGES";
    public static final String SMART_CONNECT_MESSAGE_DRAWABLE = "SMART_CONNECT_MESSAGE_DRAWABLE";
    public static final String SMART_CONNECT_MESSAGE_TEXT = "SMART_CONNECT_MESSAGE_TEXT";

    /**
     * These values are stored under the smart-messages preference key. addAlert treats both
     * non-off values alike and stops only on eSmartMessagesStateOff.
     */
    public static final int eSmartMessagesStateOff = 0;
    public static final int eSmartMessagesStateOn = 1;
    public static final int eSmartMessagesStateOnByNoiseSensorRequest = 2;

    /**
     * The first and third keys are used inside each per-model noise map. sSmartMessagesStateKey is
     * the shared-preferences key for the on/off state.
     */
    private static final String sLastMessageDisplayedMillisKey = "lastMessageDisplayedMillis";
    private static final String sSmartMessagesStateKey = "smartMessagesState";
    private static final String sTotalNoiseMessagesCountKey = "totalNoiseMessagesCount";

    private static final String sTAG = SmartMessagesManager.class.getSimpleName();
    private static SmartMessagesManager sSmartMessagesManager = null;

    private Context mContext;
    private NotificationManager mNotificationManager;
    /**
     * Maps each model UUID to the time in milliseconds the last noise message was shown and to how
     * many have been shown in the current run. It is held only in memory, so it starts empty for a
     * new instance; resetSettings drops one model's entry.
     */
    private HashMap<String, HashMap<String, Long>> mMobileNoiseInfoMap = new HashMap<String, HashMap<String, Long>>();
    /**
     * Holds the player for the alert sound in a field, so a sound that is still playing can be
     * stopped and released before the next one starts.
     */
    private MediaPlayer mMediaPlayer;

    private SmartMessagesManager(Context context)
    {
        mContext = context;
        mNotificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Looks up the model's user name by UUID and passes it as the single format argument to the
     * localized template for the alert type. Types with no case here fall out of the switch and
     * yield an empty string.
     */
    public static String getNotificationMessage(FPNotification notification)
    {
        String nickname = FPManager.instance().getModel(notification.getModelUUID()).getUserName();

        // Notification types come from two enums: the general smart-message enum for battery
        // alerts, and a second enum for all other alerts. Anything that is not of the first enum
        // is cast to the second.
        if (notification.getNotifType() instanceof FPUIConstants.SMART_MESSAGE)
        {
            switch ((FPUIConstants.SMART_MESSAGE)notification.getNotifType())
            {
                case LOW_BATTERY_LOCKOUT: return String.format(FPApiApplication.instance().getString(R.string.smartMessage_LowBatteryLockout), nickname);
                case LOW_BATTERY_LEVEL: return String.format(FPApiApplication.instance().getString(R.string.smartMessage_LowBatteryWarning), nickname);
            }
        }
        else
        {
            switch ((com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE)notification.getNotifType())
            {
                case MUSIC_EXPIRING:                    return String.format(FPApiApplication.instance().getString(R.string.smartMessage_MusicExpiring), nickname);
                case SFX_EXPIRING:                      return String.format(FPApiApplication.instance().getString(R.string.smartMessage_SFXExpiring), nickname);
                case SWING_EXPIRING:                    return String.format(FPApiApplication.instance().getString(R.string.smartMessage_SwingExpiring), nickname);
                case MOBILE_EXPIRING:                   return String.format(FPApiApplication.instance().getString(R.string.smartMessage_MobileExpiring), nickname);
                case WHITE_NOISE_EXPIRING:              return String.format(FPApiApplication.instance().getString(R.string.smartMessage_WhiteNoiseExpiring), nickname);
                case NATURE_EXPIRING:                   return String.format(FPApiApplication.instance().getString(R.string.smartMessage_NatureExpiring), nickname);
                case PROJECTOR_EXPIRING:                return String.format(FPApiApplication.instance().getString(R.string.smartMessage_ProjectorExpiring), nickname);
                case NOISE_DETECTED:                    return String.format(FPApiApplication.instance().getString(R.string.smartMessage_NoiseDetected), nickname);
                case NOISE_DETECTED_CONTINUOUSLY:       return String.format(FPApiApplication.instance().getString(R.string.smartMessage_NoiseDetectedContinuously), nickname);
                case NIGHT_LIGHT_EXPIRING:              return String.format(FPApiApplication.instance().getString(R.string.smartMessage_NightLightExpiring), nickname);
                case GOING_TO_SLEEP:                    return String.format(FPApiApplication.instance().getString(R.string.smartMessage_GoingToSleep), nickname);
                case MOBILE_MOTION_EXPIRING:            return String.format(FPApiApplication.instance().getString(R.string.smartMessage_MotionExpiring), nickname);
                case ANIMAL_PROJECTOR_EXPIRING:         return String.format(FPApiApplication.instance().getString(R.string.smartMessage_AnimalProjectorExpiring), nickname);
                case STAR_PROJECTOR_EXPIRING:           return String.format(FPApiApplication.instance().getString(R.string.smartMessage_StarProjectorExpiring), nickname);
                case VIBRATION_EXPIRING:                return String.format(FPApiApplication.instance().getString(R.string.smartMessage_VibrationExpiring), nickname);
            }
        }

        return "";
    }

    /**
     * Creates the instance on the first call only. The context from that call is kept, and the
     * arguments of later calls are ignored.
     */
    public static SmartMessagesManager sharedInstance(Context context)
    {
        if (sSmartMessagesManager == null)
        {
            sSmartMessagesManager = new SmartMessagesManager(context);
        }

        return (sSmartMessagesManager);
    }

    @Override
    public void addAlert(FPNotification notification)
    {
        // This call comes before any early return, so it runs for every alert, including alerts
        // dropped because messages are off or throttled.
        notification.messageDismissed();

        // only if SmartMessages are on
        if (getSmartMessagesState() == eSmartMessagesStateOff)
        {
            return;
        }

        FPModel model = FPManager.instance().getModel(notification.getModelUUID());

        // get mobile specific noise information
        if (notification.getNotifType() == com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.NOISE_DETECTED)
        {
            HashMap<String,Long> mobileNoiseInfo = mMobileNoiseInfoMap.get(model.getUUID());

            if (mobileNoiseInfo == null)
            {
                mobileNoiseInfo = new HashMap<String, Long>();
                mMobileNoiseInfoMap.put(model.getUUID(), mobileNoiseInfo);
            }

            // A model with no history reads as last shown at 0 with a count of 0, so its first
            // noise alert falls far outside both windows below.
            long lastMessageDisplayedMillis = mobileNoiseInfo.containsKey(sLastMessageDisplayedMillisKey) ? mobileNoiseInfo.get(sLastMessageDisplayedMillisKey) : 0;
            long totalNoiseMessagesCount = mobileNoiseInfo.containsKey(sTotalNoiseMessagesCountKey) ? mobileNoiseInfo.get(sTotalNoiseMessagesCountKey) : 0;

            Time now = new Time();
            now.setToNow();

            long nowMillis = now.toMillis(false);
            long timeDeltaMillis = nowMillis - lastMessageDisplayedMillis;

            // don't show two noise messages within 30 seconds
            if (timeDeltaMillis <= 30000L)
            {
                return;
            }

            // don't show more than 3 NOISE_DETECTED messages before displaying NOISE_DETECTED_CONTINUOUSLY
            if (timeDeltaMillis > 300000L)
            {
                totalNoiseMessagesCount = 0;
            }

            totalNoiseMessagesCount++;

            // Counts 1 to 3 leave the type as it is. A count of 4 or more switches the type, which
            // also changes the text, icon and analytics event chosen below.
            switch ((int)totalNoiseMessagesCount)
            {
                case 1: break;
                case 2: break;
                case 3: break;

                default:
                    notification.setNotifTYpe(com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE.NOISE_DETECTED_CONTINUOUSLY);
                    break;
            }

            // The time and count are recorded only for alerts that get past the 30-second check.
            mobileNoiseInfo.put(sLastMessageDisplayedMillisKey, nowMillis);
            mobileNoiseInfo.put(sTotalNoiseMessagesCountKey, totalNoiseMessagesCount);
        }

        // This runs after the throttling step, so an upgraded noise alert gets the continuous
        // message.
        String message = getNotificationMessage(notification);
        // The value stays 0 if the type has no case below, and in that case no analytics event is
        // logged either.
        int drawableResource = 0;

        if (notification.getNotifType() instanceof FPUIConstants.SMART_MESSAGE)
        {
            switch ((FPUIConstants.SMART_MESSAGE)notification.getNotifType())
            {
                case LOW_BATTERY_LOCKOUT:
                    drawableResource = R.drawable.smart_message_alert;
                    AnalyticsSession.sharedInstance(mContext).logEvent("low_battery_lockout", "smart_messages", null, "Smart Connect Mobile App");
                    break;

                case LOW_BATTERY_LEVEL:
                    drawableResource = R.drawable.smart_message_alert;
                    AnalyticsSession.sharedInstance(mContext).logEvent("low_battery_warning", "smart_messages", null, "Smart Connect Mobile App");
                    break;
            }
        }
        else
        {
            switch ((com.norbeza.brivono.api.constants.FPUIConstants.SMART_CONNECT_MESSAGE)notification.getNotifType())
            {
                case MUSIC_EXPIRING:
                    drawableResource = R.drawable.smart_message_alert;
                    AnalyticsSession.sharedInstance(mContext).logEvent("music_expiring", "smart_messages", null, "Smart Connect Mobile App");
                    break;

                case SFX_EXPIRING:
                    drawableResource = R.drawable.smart_message_alert;
                    AnalyticsSession.sharedInstance(mContext).logEvent("sfx_expiring", "smart_messages", null, "Smart Connect Mobile App");
                    break;

                case SWING_EXPIRING:
                    drawableResource = R.drawable.smart_message_alert;
                    AnalyticsSession.sharedInstance(mContext).logEvent("swing_expiring", "smart_messages", null, "Smart Connect Mobile App");
                    break;

                case MOBILE_EXPIRING:
                    drawableResource = R.drawable.smart_message_alert;
                    AnalyticsSession.sharedInstance(mContext).logEvent("mobile_expiring", "smart_messages", null, "Smart Connect Mobile App");
                    break;

                case WHITE_NOISE_EXPIRING:
                    drawableResource = R.drawable.smart_message_alert;
                    AnalyticsSession.sharedInstance(mContext).logEvent("white_noise_expiring", "smart_messages", null, "Smart Connect Mobile App");
                    break;

                case NATURE_EXPIRING:
                    drawableResource = R.drawable.smart_message_alert;
                    AnalyticsSession.sharedInstance(mContext).logEvent("nature_expiring", "smart_messages", null, "Smart Connect Mobile App");
                    break;

                case PROJECTOR_EXPIRING:
                    drawableResource = R.drawable.smart_message_alert;
                    AnalyticsSession.sharedInstance(mContext).logEvent("projector_expiring", "smart_messages", null, "Smart Connect Mobile App");
                    break;

                case NOISE_DETECTED:
                    // Noise and going-to-sleep alerts use the warning icon, while expiry and
                    // battery alerts use the alert icon.
                    drawableResource = R.drawable.smart_message_warning;
                    AnalyticsSession.sharedInstance(mContext).logEvent("noise_detected", "smart_messages", null, "Smart Connect Mobile App");
                    break;

                case NOISE_DETECTED_CONTINUOUSLY:
                    drawableResource = R.drawable.smart_message_warning;
                    // Logs the same event name as NOISE_DETECTED, so analytics counts both noise
                    // forms together.
                    AnalyticsSession.sharedInstance(mContext).logEvent("noise_detected", "smart_messages", null, "Smart Connect Mobile App");
                    break;

                case NIGHT_LIGHT_EXPIRING:
                    drawableResource = R.drawable.smart_message_alert;
                    AnalyticsSession.sharedInstance(mContext).logEvent("night_light_expiring", "smart_messages", null, "Smart Connect Mobile App");
                    break;

                case GOING_TO_SLEEP:
                    drawableResource = R.drawable.smart_message_warning;
                    AnalyticsSession.sharedInstance(mContext).logEvent("going_to_sleep", "smart_messages", null, "Smart Connect Mobile App");
                    break;

                case MOBILE_MOTION_EXPIRING:
                    drawableResource = R.drawable.smart_message_alert;
                    AnalyticsSession.sharedInstance(mContext).logEvent("motion_expiring", "smart_messages", null, "Smart Connect Mobile App");
                    break;

                case ANIMAL_PROJECTOR_EXPIRING:
                    drawableResource = R.drawable.smart_message_alert;
                    AnalyticsSession.sharedInstance(mContext).logEvent("animal_projector_expiring", "smart_messages", null, "Smart Connect Mobile App");
                    break;

                case STAR_PROJECTOR_EXPIRING:
                    drawableResource = R.drawable.smart_message_alert;
                    AnalyticsSession.sharedInstance(mContext).logEvent("star_projector_expiring", "smart_messages", null, "Smart Connect Mobile App");
                    break;

                case VIBRATION_EXPIRING:
                    drawableResource = R.drawable.smart_message_alert;
                    AnalyticsSession.sharedInstance(mContext).logEvent("vibration_expiring", "smart_messages", null, "Smart Connect Mobile App");
                    break;
            }
        }

        // In the foreground, the message goes to in-app receivers of SHOW_SMART_MESSAGES instead
        // of the system tray, and no sound is played.
        if (FPApiApplication.instance().foreground())
        {
            Intent intent = new Intent(SHOW_SMART_MESSAGES);
            intent.putExtra(SMART_CONNECT_MESSAGE_DRAWABLE, drawableResource);
            intent.putExtra(SMART_CONNECT_MESSAGE_TEXT, message);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
        else
        {
            // create a notification
            Intent intent = new Intent(mContext, MainMenuActivity.class);
            // Tapping the notification opens MainMenuActivity through this intent, and
            // setAutoCancel removes the notification on tap.
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);

            Notification notif = new NotificationCompat.Builder(mContext).setSmallIcon(drawableResource)
                                                                 .setContentTitle(mContext.getString(R.string.smartMessagesManager_notificationTitle))
                                                                 .setAutoCancel(true)
                                                                 .setContentText(message)
                                                                 .setContentIntent(pendingIntent)
                                                                 .build();

            // Posting again with the same notification ID replaces the earlier tray entry instead
            // of adding another.
            mNotificationManager.notify(notification.getNotificationID(), notif);

            // The notification is already posted at this point, so a failure to load or play the
            // sound is only printed and does not undo it.
            try
            {
                // stop and release an existing media player
                if (mMediaPlayer != null)
                {
                    // Without this step, overwriting the field would lose the only reference to a
                    // player that still holds its resources, and its sound would keep playing
                    // under the new one.
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                }

                // Reads the sound from the app's bundled assets. The descriptor's offset and
                // length select that file within the asset package.
                AssetFileDescriptor descriptor = mContext.getAssets().openFd("44k+Confirmation+SFX+01.m4a");
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                // prepare() loads synchronously, so start() can run straight after it.
                mMediaPlayer.prepare();
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                {
                    @Override
                    public void onCompletion(MediaPlayer mp)
                    {
                        mMediaPlayer.stop();
                        mMediaPlayer.release();

                        // Clearing the field lets the next alert skip the stop-and-release step
                        // for a player that has already been freed.
                        mMediaPlayer = null;
                    }
                });
                mMediaPlayer.start();
                descriptor.close();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    public int getSmartMessagesState()
    {
        // Defaults to off when nothing has been stored, so messages stay disabled until
        // setSmartMessagesState is called.
        return PreferenceManager.getDefaultSharedPreferences(mContext).getInt(SmartMessagesManager.sSmartMessagesStateKey, SmartMessagesManager.eSmartMessagesStateOff);
    }

    public void setSmartMessagesState(int smartMessagesState)
    {
        // commit() writes synchronously, so a following getSmartMessagesState call sees the new
        // value.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt(SmartMessagesManager.sSmartMessagesStateKey, smartMessagesState).commit();
    }

    public void resetSettings(FPModel model)
    {
        // Dropping the model's entry means its next noise alert starts a fresh run with a count of
        // 1 and no 30-second wait.
        mMobileNoiseInfoMap.remove(model.getUUID());
    }
}
