/*
 * Static helpers for the BLE library. They switch the Bluetooth adapter on or off and read its
 * state, turn GATT statuses, connection states and device error codes into readable text, show
 * alerts and toasts on the main thread, compute a CRC over packet bytes, and report device traits
 * such as emulator, TV mode, BLE support and network state. Every preference helper reads and
 * writes one private SharedPreferences file, so a key written by one helper is visible to the
 * others. The secure variants store only the string that KeystoreCipher produces and decrypt it
 * again on read. Many methods reach the application through FPApiApplication.instance(), so that
 * instance must exist before they run.
 */
package com.norbeza.api.utilities;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.UiModeManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.norbeza.api.FPApiApplication;
import com.norbeza.api.R;
import com.norbeza.api.ble.codec.KeystoreCipher;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.List;

@SuppressWarnings({"SameReturnValue", "unused"})
public class FPUtilities {

    /**
     * @param on - true to enable bluetooth. False otherwise.
     */
    public static boolean setBluetoothState(boolean on) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (on) {
            // enable() and disable() only start the change and report whether it began; the
            // adapter state changes later, which is why isBTEnabled treats STATE_TURNING_ON as
            // enabled.
            return bluetoothAdapter.enable();
        }

        return bluetoothAdapter.disable();
    }

    @SuppressWarnings("StringBufferMayBeStringBuilder")
    public static String getBLEStatusStr(int status) {
        StringBuilder str = new StringBuilder();

        // Only codes 0..17 and 128..142 have names; any other value, such as 18 or -1, falls
        // through to GATT_ERROR_UNKNOWN.
        switch (status) {
            case 0:
                str.append("GATT_SUCCESS");
                break;

            case 1:
                str.append("GATT_INVALID_HANDLE");
                break;

            case 2:
                str.append("GATT_READ_NOT_PERMIT");
                break;

            case 3:
                str.append("GATT_WRITE_NOT_PERMIT");
                break;

            case 4:
                str.append("GATT_INVALID_PDU");
                break;

            case 5:
                str.append("GATT_INSUF_AUTHENTICATION");
                break;

            case 6:
                str.append("GATT_REQ_NOT_SUPPORTED");
                break;

            case 7:
                str.append("GATT_INVALID_OFFSET");
                break;

            case 8:
                str.append("GATT_INSUF_AUTHORIZATION");
                break;

            case 9:
                str.append("GATT_PREPARE_Q_FULL");
                break;

            case 10:
                str.append("GATT_NOT_FOUND");
                break;

            case 11:
                str.append("GATT_NOT_LONG");
                break;

            case 12:
                str.append("GATT_INSUF_KEY_SIZE");
                break;

            case 13:
                str.append("GATT_INVALID_ATTR_LEN");
                break;

            case 14:
                str.append("GATT_ERR_UNLIKELY");
                break;

            case 15:
                str.append("GATT_INSUF_ENCRYPTION");
                break;

            case 16:
                str.append("GATT_UNSUPPORT_GRP_TYPE");
                break;

            case 17:
                str.append("GATT_INSUF_RESOURCE");
                break;

            case 128:
                str.append("GATT_NO_RESOURCES");
                break;

            case 129:
                str.append("GATT_INTERNAL_ERROR");
                break;

            case 130:
                str.append("GATT_WRONG_STATE");
                break;

            case 131:
                str.append("GATT_DB_FULL");
                break;

            case 132:
                str.append("GATT_BUSY");
                break;

            case 133:
                str.append("GATT_ERROR");
                break;

            case 134:
                str.append("GATT_CMD_STARTED");
                break;

            case 135:
                str.append("GATT_ILLEGAL_PARAMETER");
                break;

            case 136:
                str.append("GATT_PENDING");
                break;

            case 137:
                str.append("GATT_AUTH_FAIL");
                break;

            case 138:
                str.append("GATT_MORE");
                break;

            case 139:
                str.append("GATT_INVALID_CFG");
                break;

            case 140:
                str.append("GATT_SERVICE_STARTED");
                break;

            case 141:
                str.append("GATT_ENCRYPED_NO_MITM");
                break;

            case 142:
                str.append("GATT_NOT_ENCRYPTED");
                break;

            default:
                str.append("GATT_ERROR_UNKNOWN");
                break;
        }

        // The code is printed twice, in decimal and in three-digit upper-case hex, so 133 gives
        // "GATT_ERROR (133:0x085)"; a negative status prints its full two's-complement hex, such
        // as FFFFFFFF for -1.
        return String.format("%s (%d:0x%03X)", str.toString(),
                status,
                status);
    }

    public static String getStrForConnState(int state) {
        // Labels come from the app's string resources through the application instance, so they
        // follow the device locale; any value other than the four profile states gets the unknown
        // label.
        String connectState;
        switch (state) {
            case BluetoothProfile.STATE_CONNECTED:
                connectState = FPApiApplication.instance().getString(R.string.utils_connected);
                break;

            case BluetoothProfile.STATE_CONNECTING:
                connectState = FPApiApplication.instance().getString(R.string.utils_connecting);
                break;

            case BluetoothProfile.STATE_DISCONNECTED:
                connectState = FPApiApplication.instance().getString(R.string.utils_disconnected);
                break;

            case BluetoothProfile.STATE_DISCONNECTING:
                connectState = FPApiApplication.instance().getString(R.string.utils_disconnecting);
                break;

            default:
                connectState = FPApiApplication.instance().getString(R.string.utils_unknown);
        }

        return connectState;
    }

    public static void displayOKAlert(final Activity activity,
                                      String title,
                                      String message,
                                      final Intent intent) {
        // The dialog is not cancelable, so the back key and outside taps do nothing and only OK
        // closes it; the builder is configured on the calling thread, and only create and show are
        // posted to the UI thread.
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(FPApiApplication.instance()
                                .getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(@SuppressWarnings("UnusedParameters") DialogInterface dialog, @SuppressWarnings("UnusedParameters") int id) {
                                // With a null intent, OK just dismisses the dialog.
                                if (intent != null) {
                                    activity.startActivity(intent);
                                }
                            }
                        });

        // runOnUiThread runs the Runnable at once when already on the UI thread and queues it
        // otherwise, so this method can return before the dialog is visible.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

    }

    public static void displayOKCancelAlert(final Activity activity,
                                            String title,
                                            String message,
                                            String okButtonTitle,
                                            final Intent intent) {
        // This dialog is cancelable, and its Cancel button has a null listener, so that button
        // only dismisses; the positive button uses the caller's title and starts the intent when
        // one is given.
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setNegativeButton(FPApiApplication.instance().getString(android.R.string.cancel),
                        null)
                .setPositiveButton(okButtonTitle,
                        new DialogInterface.OnClickListener() {
                            public void onClick(@SuppressWarnings("UnusedParameters") DialogInterface dialog, @SuppressWarnings("UnusedParameters") int id) {
                                if (intent != null) {
                                    activity.startActivity(intent);
                                }
                            }
                        });

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    public static void displayOKCancelAlertAction(final Activity activity,
                                            String title,
                                            String message,
                                            String okButtonTitle,
                                            final Runnable onOk) {
        // Delegates with no cancel callback, so cancelling only closes the dialog.
        displayOKCancelAlertAction(activity, title, message, okButtonTitle, onOk, null);
    }

    public static void displayOKCancelAlertAction(final Activity activity,
                                            String title,
                                            String message,
                                            String okButtonTitle,
                                            final Runnable onOk,
                                            final Runnable onCancel) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setNegativeButton(FPApiApplication.instance().getString(android.R.string.cancel),
                        null)
                .setPositiveButton(okButtonTitle,
                        new DialogInterface.OnClickListener() {
                            public void onClick(@SuppressWarnings("UnusedParameters") DialogInterface dialog, @SuppressWarnings("UnusedParameters") int id) {
                                if (onOk == null) {
                                    return;
                                }

                                // Click callbacks arrive on the UI thread, so new Handler() binds
                                // to the main looper and onOk runs on a later pass of the loop,
                                // after the click handling and dismissal have finished.
                                new Handler().post(onOk);
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // This listener fires only when the dialog is cancelled, for example by
                        // the back key or an outside tap; pressing the Cancel button dismisses
                        // without cancelling, so onCancel does not run in that case.
                        if (onCancel == null) {
                            return;
                        }
                        new Handler().post(onCancel);
                    }
                });

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    public static String byteArrayToHex(byte[] bytes) {
        if (bytes == null) {
            // Null input returns this fixed text, not null and not an exception.
            return "byte array is null";
        }

        StringBuilder sb = new StringBuilder();

        for(byte byteChar : bytes) {
            // Masking with 0xff keeps negative bytes to two digits, so (byte)-1 prints "ff "; each
            // byte is followed by a space, so {0x0A, (byte)0xFF} gives "0a ff " and an empty array
            // gives "".
            sb.append(String.format("%02x ", byteChar & 0xff));
        }

        return sb.toString();
    }

    private static SharedPreferences getPreferences(Context context) {
        // Every preference helper in this class goes through this one file, so all keys share a
        // single namespace; MODE_PRIVATE limits access to this app.
        return context.getSharedPreferences("FP_PREF", Context.MODE_PRIVATE);
    }


    /**
     * This function erases a preference entry
     */
    public static boolean deletePreference(String key) {
        SharedPreferences preferences = FPUtilities.getPreferences(FPApiApplication.instance().getApplicationContext());
        // commit() writes synchronously and returns whether the write succeeded, unlike the save
        // helpers, which use apply() and return before the disk write.
        return preferences.edit()
                .remove(key)
                .commit();
    }

    public static void saveString(String key, String value) {
        SharedPreferences preferences = FPUtilities.getPreferences(FPApiApplication
                .instance().getApplicationContext());
        // apply() updates the in-memory map at once, so an immediate getString sees the new value,
        // while the disk write happens in the background.
        preferences.edit()
                .putString(key, value)
                .apply();
    }

    public static String getString(String key) {
        SharedPreferences preferences = getPreferences(FPApiApplication.instance().getApplicationContext());
        // A missing key returns "", so an absent key and a stored empty string look the same to
        // callers.
        return preferences.getString(key, "");
    }

    public static void saveSecureString(String key, byte[] value) {
        SharedPreferences preferences = FPUtilities.getPreferences(FPApiApplication
                .instance().getApplicationContext());
        // Only the cipher's output string is stored; getSecureString and getSecureBytes turn it
        // back into bytes with decryptString.
        String encryptedString = KeystoreCipher.encryptBytes(value);
        preferences.edit()
                .putString(key, encryptedString)
                .apply();
    }

    public static String getSecureString(String key) {
        SharedPreferences preferences = FPUtilities.getPreferences(FPApiApplication.
                instance().getApplicationContext());
        String resultString = preferences.getString(key, "");

        // An absent or empty entry skips decryption and is returned as "".
        if (!TextUtils.isEmpty(resultString)) {
            byte[] decryptedBytes = KeystoreCipher.decryptString(resultString);
            try {
                // The decrypted bytes are decoded as UTF-8; Java guarantees that charset is
                // present, so the catch branch that falls back to "" is not expected to run.
                resultString = new String(decryptedBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                resultString = "";
                e.printStackTrace();
            }
        }

        return resultString;
    }

    public static byte[] getSecureBytes(String key) {
        SharedPreferences preferences = FPUtilities.getPreferences(FPApiApplication.
                instance().getApplicationContext());
        String resultString = preferences.getString(key, "");
        // Unlike getSecureString, a missing or empty entry yields null here, so callers must check
        // for null.
        byte[] bytes = null;

        if (!TextUtils.isEmpty(resultString)) {
            bytes = KeystoreCipher.decryptString(resultString);
        }

        return bytes;
    }

    public static void saveBoolean(String key, boolean value) {
        SharedPreferences preferences = FPUtilities.getPreferences(FPApiApplication
                .instance().getApplicationContext());
        preferences.edit()
                .putBoolean(key, value)
                .apply();
    }

    public static boolean getBoolean(String key) {
        // A key that was never saved reads as false.
        return FPUtilities.getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences preferences = FPUtilities.getPreferences(FPApiApplication.
                instance().getApplicationContext());
        return preferences.getBoolean(key, defaultValue);
    }

    public static void saveInt(String key, int value) {
        SharedPreferences preferences = FPUtilities.getPreferences(FPApiApplication
                .instance().getApplicationContext());
        preferences.edit()
                .putInt(key, value)
                .apply();
    }

    public static int getInt(String key) {
        // A key that was never saved reads as 0.
        return FPUtilities.getInt(key, 0);
    }

    public static int getInt(String key, int defaultValue) {
        SharedPreferences preferences = FPUtilities.getPreferences(FPApiApplication.
                instance().getApplicationContext());
        return preferences.getInt(key, defaultValue);
    }

    /**
     * This will display a toast message while guaranteeing it is running on the UI thread.
     *
     * @param context - the context to run as.
     * @param message - the message to display.
     */
    public static void showToast(final Context context, final String message) {
        // A Handler on the context's main looper makes this callable from any thread; the toast
        // appears on a later pass of the main loop, after this method returns.
        new Handler(context.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * This method queries Android to determine if Bluetooth is currently on or turning on.
     * @return - true if BT is on or turning on, false otherwise.
     */
    public static boolean isBTEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // A null adapter means the device has no Bluetooth, which is reported as disabled.
        if (bluetoothAdapter == null) {
            return false;
        }

        try {
            int state = bluetoothAdapter.getState();
            // Both STATE_ON and STATE_TURNING_ON count as enabled, so an adapter that is still
            // starting up after enable() already reads as on; STATE_OFF and STATE_TURNING_OFF fall
            // through to false.
            if (state == BluetoothAdapter.STATE_ON) {
                return true;
            } else if (state == BluetoothAdapter.STATE_TURNING_ON) {
                return true;
            }
        } catch (Exception ex) {
            // Any exception from the adapter is logged and the adapter is reported as disabled.
            FPLogger.e("DeadObjectException", ex.getMessage());
        }

        return false;
    }

    /**
     * Calculates the CRC of the data, skipping its first four bytes.
     * @param data - incoming data to run through CRC calc algorithm.
     * @return - crc result.
     */
    public static byte[] calculateCrc16(byte[] data) {
        // The first four bytes are dropped before the CRC, so data must hold at least four bytes
        // or the array size is negative and allocation throws; a 6-byte packet gives a CRC over
        // bytes 4 and 5 only.
        byte[] packetMinusSyncBytes = new byte[data.length - 4];
        System.arraycopy(data, 4, packetMinusSyncBytes, 0, packetMinusSyncBytes.length);
        return FPUtilities.calculateCrc(packetMinusSyncBytes);
    }

    /**
     *
     * @param data - incoming data to run through CRC calc algorithm.
     * @return - crc result.
     */
    public static byte[] calculateCrc(byte[] data) {
        // 0x8005 is the CRC-16 generator polynomial; the register starts at 0 for each call, so
        // nothing carries over between packets.
        int gPolynomial = 0x8005;
        int crc = 0;

        // Number of passes through the following loop is based on data packet size.
        // For every byte of data in the packet
        // The CRC starts at zero for each data packet
        for (int byteCntr = 0; byteCntr < data.length; byteCntr++) {

            // We work through every bit
            // For every byte of data 8 bits in the byte are looked at
            // bitMask starts at 0x80 which is the most significant bit (msb)
            // The loop ends once the mask has been shifted right past the least significant bit.
            for (int bitMask = 0x80; bitMask != 0 ; bitMask >>= 1) {

                // The register shifts one step per message bit, and when bit 15 was set before the
                // shift the polynomial is folded in.
                if ((crc & 0x8000) != 0) {
                    crc <<= 1;
                    crc ^= gPolynomial;
                } else {
                    crc <<= 1;
                }

                // Each set message bit, taken from the most significant bit down, folds the
                // polynomial in again after the shift; for the single byte 0x01, the first seven
                // bits leave crc at 0 and the last bit makes it 0x8005.
                if ((data[byteCntr] & bitMask) != 0) {
                    crc ^= gPolynomial;
                }
            }
        }

        // The int is written big-endian into four bytes, so that example returns {0x00, 0x00,
        // 0x80, 0x05}, and empty input returns four zero bytes.
        return ByteBuffer.allocate(4).putInt(crc).array();
    }

    /**
     *
     * @param param - Data that sets the command
     * @param magnitude - Magnitude Data
     * @return - the two parameters as a byte array.
     */
    public static byte[] prepareData(int param, int magnitude) {
        // The casts keep only the low eight bits, so 300 becomes 44 and 255 becomes the signed
        // byte -1; the result is always two bytes with param first.
        byte paramLED = (byte) param;
        byte motorMagnitude = (byte) magnitude;
        return new byte[]{paramLED, motorMagnitude};
    }

    public static boolean compareStrings(String str1, String str2) {
        // If either is null, they are equal only if both are null
        if (str1 == null || str2 == null) {
            // When either string is null, reference equality is true only if both are null.
            return (str1 == str2);
        }

        return str1.equals(str2);
    }

    @SuppressWarnings({"SameParameterValue", "RedundantIfStatement"})
    public static boolean arraysEquals(byte[] a, byte[] a2, int count) {
        // Same instances are equal
        if (a == a2) {
            // The same reference, including two nulls, is equal without looking at the contents.
            return true;
        }

        // If one instance is null or length does not match, not equal
        if (a == null || a2 == null || a.length != a2.length) {
            return false;
        }

        // Compare at most count elements
        for (int i = 0; i < a.length && i < a2.length && i < count; i++) {
            if (a[i] != a2[i]) {
                return false;
            }
        }

        // Haven't found any differences inside of our range, consider them equal
        return true;
    }

    /**
     * Find out the foreground status of the application.
     *
     * @param context - context to use.
     * @return
     * <ul>
     *     <li>true if app is in the foreground</li>
     *     <li>false if app is in the background</li>
     * </ul>
     */
    @SuppressWarnings("deprecation")
    public static boolean foreground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        // When isAmazonDevice is true, the running process list decides the answer; on other
        // devices the top task decides it.
        if (FPUtilities.isAmazonDevice()) {
            // Amazon devices
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
                    manager.getRunningAppProcesses();
            if (runningAppProcesses == null) {
                return false;
            }

            boolean isForeground = false;
            for (ActivityManager.RunningAppProcessInfo appProcessInfo: runningAppProcesses) {
                // A match needs a process named exactly as the package with IMPORTANCE_FOREGROUND;
                // the loop keeps scanning after a match, but the result stays true.
                if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.
                            IMPORTANCE_FOREGROUND && appProcessInfo.processName.equals(packageName)) {
                    isForeground = true;
                }
            }

            return isForeground;
        }

        // Standard Android
        List<ActivityManager.RunningTaskInfo> taskInfo = manager.getRunningTasks(1);
        // getRunningTasks(1) returns at most the top task, and an empty list reads as background.
        if (taskInfo.isEmpty()) {
            return false;
        }

        // Owning the top activity is not enough by itself: the device must also be in television
        // UI mode or have its screen on.
        boolean isActivityFound = taskInfo.get(0).topActivity.getPackageName().equals(packageName);
        if (isActivityFound) {
            UiModeManager uiModeManager = (UiModeManager)context.getSystemService(Context.UI_MODE_SERVICE);
            // Television UI mode counts as foreground without the screen check.
            if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
                return true;
            }

            PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            // A top activity behind a screen that is off reads as background.
            boolean isScreenOn = powerManager.isScreenOn();
            if (isScreenOn) {
                return true;
            }
        }

        return false;
    }

    public static boolean isAmazonDevice() {
        // Case-insensitive match on Build.MANUFACTURER, so differences in capitalisation do not
        // matter.
        return android.os.Build.MANUFACTURER.equalsIgnoreCase("amazon");
    }

    public static boolean isNewGenerationFireTV() {
        // Exact, case-insensitive match on Build.MODEL against one fixed model string.
        return Build.MODEL.equalsIgnoreCase("AFTS");
    }

    /**
     * This function takes an array of signed bytes and turns them into an array of integers.
     * @param data - data to be converted.
     * @return the equivalent of the incoming data, with any negative numbers being converted
     * appropriately.
     */
    @SuppressWarnings("SameParameterValue")
    public static int[] toIntArray(byte[] data) {
        int[] integerData = new int[data.length];

        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF lifts negative bytes into 128..255, so (byte)0x80, which is -128,
            // becomes 128; the output always has the same length as the input.
            integerData[i] = data[i] & 0xFF;
        }

        return integerData;
    }

    /**
     * Returns the weekday with 0 being Sunday.
     * @return - the weekday with 0 being Sunday.
     */
    public static int getWeekday() {
        // The calendar uses the default time zone and locale, so the result is the device's local
        // weekday, ranging from 0 for Sunday to 6 for Saturday.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // Note: Calendar.DAY_OF_WEEK has 1 as Sunday; subtracting 1 makes Sunday 0.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * Returns the number of seconds since local time midnight.
     * @return - the number of seconds since midnight.
     */
    public static long getSecondsSinceMidnight() {
        Calendar calendar = Calendar.getInstance();
        // The current time must be captured before the fields are cleared below, because clearing
        // changes this same calendar.
        long seconds = calendar.getTimeInMillis();

        // Zeroing hour, minute, second and millisecond moves the calendar to local midnight of the
        // same day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The millisecond gap is truncated to whole seconds, so 01:02:03.500 gives 3723; because
        // it is elapsed time, on a daylight-saving change day it differs from the wall-clock
        // reading.
        return (seconds - calendar.getTimeInMillis())/1000;
    }

    /**
     * Helper function to return the integer value of a string.
     * @param stringResourceName - string id as a String value.
     * @return integer value for the string Id, or -1 if the name is null or empty.
     */
    public static int getStringId(String stringResourceName) {
        // -1 marks null or empty input, while getIdentifier returns 0 for a name with no string
        // resource, so callers can see two different failure values.
        int resourceId = -1;

        if (stringResourceName != null && !stringResourceName.isEmpty()) {
            // First we need to get a context.
            FPApiApplication fpApiApplication = FPApiApplication.instance();
            // Next we use the context to get the resources.
            Resources resources = fpApiApplication.getResources();
            // Finally we can get the string from the resources if we have the string resource name.
            resourceId = resources.getIdentifier(stringResourceName, "string",
                    fpApiApplication.getPackageName());
        }

        return resourceId;
    }

    /**
     * This function will check to see if the network is available.
     * @return - true if the network is available, false if it is not.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager)FPApiApplication.instance()
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means there is no network; a network that exists but is not
        // connected also returns false.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Determine if the device is a simulator
     * @return true if the app is running in an emulator for a phone/tablet; false otherwise.
     */
    public static boolean isEmulator() {
        // The leading and trailing .* and the optional underscores mean any PRODUCT containing
        // "sdk" matches, for example sdk_gphone_x86.
        return Build.PRODUCT.matches(".*_?sdk_?.*");
    }

    /**
     * This function will query the environment to determine if the app is running on a device that
     * supports BLE. Emulators are always reported as supporting BLE.
     * @return true if BLE is supported, false otherwise.
     */
    public static boolean supportBle() {
        boolean bleSupported;
        // Emulators report true without asking the package manager.
        if (FPUtilities.isEmulator()) {
            bleSupported = true;
        } else {
            Context context = FPApiApplication.instance();
            PackageManager packageManager = context.getPackageManager();
            // This checks a feature the device declares, which reflects hardware support rather
            // than whether Bluetooth is on; isBTEnabled reports the on state.
            bleSupported = packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        }
        return bleSupported;
    }

    /**
     * This function will return true if the application has permission to use BLE.
     * @return - true if the app has ACCESS_COARSE_LOCATION permission, or if the app is running on
     * Lollipop (API 21) or older.
     */
    public static boolean hasBLEPermissions() {
        // API 21 and below return true with no check; newer API levels need ACCESS_COARSE_LOCATION
        // granted to the application context.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP
                    || ContextCompat.checkSelfPermission(FPApiApplication.instance().getApplicationContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Converts a raw ADC value into a battery percentage clamped to 0..100.
     */
    public static int calculateBatteryPercentageFromAdcValue(int rawADCValue,
                                                             float slope,
                                                             float offset) {

        // The reading is mapped linearly: with slope 0.5 and offset 100, an ADC value of 250 gives
        // 75.
        float percentFloat = slope * (rawADCValue - offset);

        // The result is clamped to 0..100: a raw value of 400 gives 150, clamped to 100, and a raw
        // value of 50 gives -25, clamped to 0.
        if (percentFloat > 100.0f) {
            percentFloat = 100.0f;
        } else if (percentFloat < 0.0f) {
            percentFloat = 0.0f;
        }

        // The cast truncates toward zero, so 74.9 becomes 74; a NaN result fails both comparisons
        // above and casts to 0.
        return (int)percentFloat;
    }

    public static String getCc2541ErrorFromCode(int error) {
        String errorTxt = "Unknown";
        // Values 0..33 have names except 8; the value 8, negative values and anything above 33
        // return "Unknown".
        switch (error) {
            case 0:
                errorTxt = "FP_SMTCNT_ERROR_NO_ERROR";
                break;
            case 1:
                errorTxt = "FP_SMTCNT_ERROR_CANNOT_WRITE_SPI";
                break;
            case 2:
                errorTxt = "FP_SMTCNT_ERROR_INVALID_SPI_PAYLOAD";
                break;
            case 3:
                errorTxt = "FP_SMTCNT_ERROR_INVALID_SPI_MASTER_PRI_STATE_SIZE";
                break;
            case 4:
                errorTxt = "FP_SMTCNT_ERROR_BLE_DATA_TOO_BIG_0";
                break;
            case 5:
                errorTxt = "FP_SMTCNT_ERROR_BLE_DATA_TOO_BIG_1";
                break;
            case 6:
                errorTxt = "FP_SMTCNT_ERROR_BLE_DATA_TOO_BIG_2";
                break;
            case 7:
                errorTxt = "FP_SMTCNT_ERROR_UPDATE_ADVERT_FAILED";
                break;
            case 9:
                errorTxt = "FP_SMTCNT_ERROR_GAPROLE_UNKNOWN";
                break;
            case 10:
                errorTxt = "FP_SMTCNT_ERROR_CHANGE_CMD_AUTH_FAILED";
                break;
            case 11:
                errorTxt = "FP_SMTCNT_ERROR_LL_ENCRYPT_FAILED";
                break;
            case 12:
                errorTxt = "FP_SMTCNT_ERROR_LL_RANDOM_FAILED";
                break;
            case 13:
                errorTxt = "FP_SMTCNT_ERROR_LL_DECRYPT_FAILED";
                break;
            case 14:
                errorTxt = "FP_SMTCNT_ERROR_CHANGE_MSG_WRONG_SIZE";
                break;
            case 15:
                errorTxt = "FP_SMTCNT_ERROR_CHANGE_CMD_WRONG_SIZE";
                break;
            case 16:
                errorTxt = "FP_SMTCNT_ERROR_INVALID_CHANGE_CMD";
                break;
            case 17:
                errorTxt = "FP_SMTCNT_ERROR_FOAD_TIMEOUT";
                break;
            case 18:
                errorTxt = "FP_SMTCNT_ERROR_FOAD_TRANSFER_SIZE";
                break;
            case 19:
                errorTxt = "FP_SMTCNT_ERROR_FOAD_TRANSFER_CRC";
                break;
            case 20:
                errorTxt = "FP_SMTCNT_ERROR_FOAD_EEPROM_IMAGE_CRC";
                break;
            case 21:
                errorTxt = "FP_SMTCNT_ERROR_FOAD_DATA_OVERFLOW";
                break;
            case 22:
                errorTxt = "FP_SMTCNT_ERROR_FOAD_IMAGE_TOO_BIG";
                break;
            case 23:
                errorTxt = "FP_SMTCNT_ERROR_AUDIO_OVERFLOW";
                break;
            case 24:
                errorTxt = "FP_SMTCNT_ERROR_CANNOT_SPI_TX_QUEUE_FULL";
                break;
            case 25:
                errorTxt = "FP_SMTCNT_ERROR_FOAD_UNKNOWN_ERROR";
                break;
            case 26:
                errorTxt = "FP_SMTCNT_ERROR_SWRT_WRITE_FAILED";
                break;
            case 27:
                errorTxt = "FP_SMTCNT_ERROR_INVALID_SPI_MASTER_AUX_STATE_SIZE";
                break;
            case 28:
                errorTxt = "FP_SMTCNT_ERROR_INVALID_PRI_STATE_CHANGE_CMD_VAL_SIZE";
                break;
            case 29:
                errorTxt = "FP_SMTCNT_ERROR_INVALID_AUX_STATE_CHANGE_CMD_VAL_SIZE";
                break;
            case 30:
                errorTxt = "FP_SMTCNT_ERROR_SCHEDULE_INVALID_SLEEP_EVENT";
                break;
            case 31:
                errorTxt = "FP_SMTCNT_ERROR_EXECUTE_INVALID_SLEEP_EVENT";
                break;
            case 32:
                errorTxt = "FP_SMTCNT_ERROR_INVALID_SPI_PAYLOAD_TYPE";
                break;
            case 33:
                errorTxt = "FP_SMTCNT_ERROR_FOAD_TRANSFER_TOO_BIG";
                break;
        }
        return errorTxt;
    }
}
