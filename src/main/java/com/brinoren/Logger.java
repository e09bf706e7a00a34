package com.brinoren;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Process-wide singleton that holds a bounded list of timestamped log lines plus four header lines
 * (device UUID, OS version, build number, last crash) shown by LoggerActivity. Every static call
 * creates the instance on first use. Construction reads LoggerData, including its context, so
 * LoggerData must be set up before the first log call.
 */
public class Logger {

	/**
	 * Logger instance.
	 */
	public static Logger obLogger = null;
	/**
	 * Filter used to display logs in the Android Monitor
	 */
	private static final String LOG_FILTER = "Logger: ";
	/**
	 * The maximum length of the list of typed log messages.
	 */
	private static int obMaxCapacity = 1000;
	/**
	 * Enabled/disable whole logger.
	 */
	private static boolean ENABLED = true;

	/* View array colors */
	/**
	 * Color for verbose logs in the list.
	 */
	private static final int obVerboseColor = Color.parseColor("#000000");
	/**
	 * Color for debug logs in the list.
	 */
	private static final int obDebugColor = Color.parseColor("#0000FF");
	/**
	 * Color for information logs in the list.
	 */
	private static final int obInfoColor = Color.parseColor("#006633");
	/**
	 * Color for warning logs in the list.
	 */
	private static final int obWarningColor = Color.parseColor("#FF6600");
	/**
	 * Color for error logs in the list.
	 */
	private static final int obErrorColor = Color.parseColor("#FF0000");

	/**
	 * List of the level of logs that can be used.
	 *
	 */
	public enum LogLevels {
		/**
		 * These values set the order. A message is kept when the current level's value is no
		 * greater than the message's value: VERBOSE keeps everything and ERROR keeps only errors.
		 */
		VERBOSE(0),
		DEBUG(1),
		INFO(2),
		WARNING(3),
		ERROR(4);

		private int value;

		//Constructor for levels.
		LogLevels(int value) {
			this.value = value;
		}
	}

	/**
	 * Level log; it filters which logs can be logged into the list.
	 */
	private LogLevels obLogLevel = LogLevels.VERBOSE;

	//Device specific information saved with the logs.//
	/**
	 * Device build UUID is a key gotten from the LoggerData.
	 */
	private SpannableString obDeviceUUID;
	/**
	 * Android version of the device.
	 */
	private SpannableString obOSVersion;
	/**
	 * Build number of the app.
	 */
	private SpannableString obBuildNumber;
	/**
	 * Last crash saved by the ACRA reader.
	 */
	private SpannableString obLastCrash;
	
	//Format for the date time stamp.
	private SimpleDateFormat obSimpleDateFormat = new SimpleDateFormat("hh:mm:ss");
	/**
	 * List of all the logs in the list.
	 */
	private ArrayList<SpannableString> obLogList = new ArrayList<SpannableString>(obMaxCapacity);
	
	/**
	 * Private constructor for the singleton.
	 * Loads the log level from the LoggerData and sets up the device UUID, OS version and last crash lines.
	 */
	private Logger() {
		// The level is read once here; later changes in LoggerData take effect only through
		// setLogLevel.
		obLogLevel = LoggerData.getLoggerData().getLogLevel();
		setDeviceInfo();
		setOSVersion();
		setLastCrash();
	}

	/**
	 * Static constructor to initialize Logger instance.
	 * Once the instance is created it is used to save it for consecutive uses.
	 */
	public static void initLogger() {
		if (obLogger == null) {
			obLogger = new Logger();
		}
	}

	/**
	 * Getter method for Logger.
	 * @return
	 * 		Logger instance.
	 */
	public static Logger get() {
		if (obLogger == null) {
			obLogger = new Logger();
		}
		return obLogger;
	}

	/**
	 * Enabled/Disabled, this way the Logger can be completely enabled or disabled
	 *
	 * @param obEnabled
	 * 		Flag that implies if Logger is enable or not.
	 */
	public static void setLoggerEnabled(boolean obEnabled) {
		// Static and shared by all callers. The tagged overloads still write to the Android log
		// while this is false; only the in-memory list stops.
		ENABLED = obEnabled;
	}

	/**
	 * Verbose log type.
	 * @param obMessage
	 * 		Message to display.
	 */
	public static void v(String obMessage) {
		if (obLogger == null) {
			initLogger();
		}
		if (ENABLED) {
			// Filters on the instance level. The list is trimmed before adding, so its size never
			// grows past obMaxCapacity.
			if (obLogger.obLogLevel.value <= LogLevels.VERBOSE.value) {
				checkCapacity();
				addToLog(obMessage, obVerboseColor);
			}
		}
	}

	/**
	 * Verbose log type.
	 * @param obSourceTag
	 * 		Source class of the message so it can be useful to filter messages.
	 * @param obMessage
	 * 		Message to display.
	 */
	public static void v(String obSourceTag, String obMessage) {
		// Print message to normal Android log as well.
		Log.v(LOG_FILTER + obSourceTag, obMessage);
		// Android log gets the tag with the "Logger: " prefix; the list entry stores the message
		// without its tag.
		v(obMessage);
	}

	/**
	 * Debug log type.
	 * @param obMessage
	 * 		Message to display.
	 */
	public static void d(String obMessage) {
		if (obLogger == null) {
			initLogger();
		}
		if (ENABLED) {
			if (obLogger.obLogLevel.value <= LogLevels.DEBUG.value) {
				checkCapacity();
				addToLog(obMessage, obDebugColor);
			}
		}
	}

	/**
	 * Debug log type.
	 * @param obSourceTag
	 * 		Source class of the message so it can be useful to filter messages.
	 * @param obMessage
	 * 		Message to display.
	 */
	public static void d(String obSourceTag, String obMessage) {
		// Print message to normal Android log as well.
		Log.d(LOG_FILTER + obSourceTag, obMessage);
		d(obMessage);
	}

	/**
	 * Information log type.
	 * @param obMessage
	 * 		Message to display.
	 */
	public static void i(String obMessage) {
		if (obLogger == null) {
			initLogger();
		}
		if (ENABLED) {
			if (obLogger.obLogLevel.value <= LogLevels.INFO.value) {
				checkCapacity();
				addToLog(obMessage, obInfoColor);
			}
		}
	}

	/**
	 * Information log type.
	 * @param obSourceTag
	 * 		Source class of the message so it can be useful to filter messages.
	 * @param obMessage
	 * 		Message to display.
	 */
	public static void i(String obSourceTag, String obMessage) {
		// Print message to normal Android log as well.
		Log.i(LOG_FILTER + obSourceTag, obMessage);
		i(obMessage);
	}

	/**
	 * Warning log type.
	 * @param obMessage
	 * 		Message to display.
	 */
	public static void w(String obMessage) {
		if (obLogger == null) {
			initLogger();
		}
		if (ENABLED) {
			if (obLogger.obLogLevel.value <= LogLevels.WARNING.value) {
				checkCapacity();
				addToLog(obMessage, obWarningColor);
			}
		}
	}

	/**
	 * Warning log type.
	 * @param obSourceTag
	 * 		Source class of the message so it can be useful to filter messages.
	 * @param obMessage
	 * 		Message to display.
	 */
	public static void w(String obSourceTag, String obMessage) {
		// Print message to normal Android log as well.
		Log.w(LOG_FILTER + obSourceTag, obMessage);
		w(obMessage);
	}

	/**
	 * Error log type.
	 * @param obMessage
	 * 		Message to display.
	 */
	public static void e(String obMessage) {
		if (obLogger == null) {
			initLogger();
		}
		if (ENABLED) {
			if (obLogger.obLogLevel.value <= LogLevels.ERROR.value) {
				checkCapacity();
				addToLog(obMessage, obErrorColor);
			}
		}
	}

	/**
	 * Error log type.
	 * @param obSourceTag
	 * 		Source class of the message so it can be useful to filter messages.
	 * @param obMessage
	 * 		Message to display.
	 */
	public static void e(String obSourceTag, String obMessage) {
		// Print message to normal Android log as well.
		Log.e(LOG_FILTER + obSourceTag, obMessage);
		e(obMessage);
	}

	/**
	 * Method used to format the log to display with a corresponding color and add a dateStamp.
	 * @param obMessage
	 * 		Message to display.
	 * @param obLogColor
	 * 		Color of the line of the message.
	 */
	private static void addToLog(String obMessage, int obLogColor) {
		if (obLogger == null) {
			initLogger();
		}
		// Entry format is "hh:mm:ss", a tab, the message, then a blank line. For example, message
		// "Scan started" gives "02:15:07\tScan started\n\n". hh is a 12-hour clock with no AM/PM.
		SpannableString obLine = new SpannableString(obLogger.obSimpleDateFormat.format(new Date()) + "\t" + obMessage + "\n\n");
		obLine.setSpan(new ForegroundColorSpan(obLogColor), 0, obLine.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		obLogger.obLogList.add(obLine);
	}

	/**
	 * Helper to check if the current size of the list doesn't exceed its max capacity.
	 */
	private static void checkCapacity() {
		if (obLogger == null) {
			initLogger();
		}
		if (obLogger.obLogList.size() >= obMaxCapacity) {
			// Drops only the single oldest entry, so a size already above a lowered capacity is
			// not reduced here; resize does that.
			obLogger.obLogList.remove(0);
		}
	}

	/**
	 * @return obLogLevel
	 * 		Current log level from which the logs should be logged.
	 */
	public LogLevels getLogLevel() {
		return obLogLevel;
	}

	/**
	 * @param obLogLevel
	 * 		Current log level from which the logs should be logged.
	 */
	public void setLogLevel(LogLevels obLogLevel) {
		this.obLogLevel = obLogLevel;
	}

	/**
	 * @return obLogList
	 * 		List of logs to be displayed.
	 */
	public ArrayList<SpannableString> getLogList() {
		// Returns the live list, not a copy; clearing it clears the log. LoggerActivity copies it
		// before iterating.
		return obLogList;
	}

	/**
	 * @param obLogList
	 * 		List of logs to be displayed.
	 */
	public void setLogList(ArrayList<SpannableString> obLogList) {
		this.obLogList = obLogList;
	}

	/**
	 * @return obMaxCapacity
	 * 		Maximum length of the log list before starting to remove older logs.
	 */
	public int getMaxCapacity() {
		return obMaxCapacity;
	}

	/**
	 * @param obMaxCapacity
	 * 		Maximum length of the log list before starting to remove older logs.
	 */
	public void setMaxCapacity(int obMaxCapacity) {
		// Sets the shared static limit without trimming existing entries.
		Logger.obMaxCapacity = obMaxCapacity;
	}

	/**
	 * Method used in case the LoggerData changed while the log list was still active.
	 * Drops the oldest logs so that at most the new capacity remains.
	 */
	public void resize(int obNewCapacity) {
		if (obNewCapacity < obLogList.size()) {
			// Keeps the newest entries. For example, 1000 entries with a new capacity of 600 clear
			// the first 400. If the new capacity is at least the size, nothing is removed.
			obLogList.subList(0, obLogList.size() - obNewCapacity).clear();
		}
		obMaxCapacity = obNewCapacity;
	}

	/**
	 * @return obDeviceUUID
	 * 		Spannable string with the device UUID, first line of the list.
	 */
	public SpannableString getDeviceInfo() {
		return obDeviceUUID;
	}

	/**
	 * Refreshes the log with the most recent UUID of the device.
	 */
	public void setDeviceInfo() {
		//Get the most recent UUID.
		String loDeviceUUID = "Device UUID: " + LoggerData.getLoggerData().getUUID() + "\n";
		//Format the string.
		SpannableString nobDeviceUUID = new SpannableString(loDeviceUUID);
		// The whole line is colored; only the label is bold.
		nobDeviceUUID.setSpan(new ForegroundColorSpan(obErrorColor), 0, loDeviceUUID.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		nobDeviceUUID.setSpan(new StyleSpan(Typeface.BOLD), 0, "Device UUID: ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		//Update the current log string.
		obDeviceUUID = nobDeviceUUID;
	}

	/**
	 * @return obOSVersion
	 * 		Spannable string with the OS version, second line of the list.
	 */
	public SpannableString getOSVersion() {
		return obOSVersion;
	}

	/**
	 * @return obBuildNumber
	 * 		Spannable string with the build number of the app.
	 */
	public SpannableString getBuildNumber() {
		return obBuildNumber;
	}
	
	/**
	 * Refreshes the log with the most recent build number of the device.
	 * @param context
	 * 		Current application context.
	 */
	public void setBuildNumber(Context context) {
		
		String loBuildNumber;
		
		try {
			PackageInfo loPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// Uses versionCode. The line ends with a blank line so the next header is set apart.
			loBuildNumber = "Build number : " + Integer.toString(loPackageInfo.versionCode) + "\n\n";
		} catch (PackageManager.NameNotFoundException e) {
			loBuildNumber = "Build number : " + "Build number could not be found" + "\n\n";
			e.printStackTrace();
		}
		
		//Format the string.
		SpannableString loSpannableBuildNumber = new SpannableString(loBuildNumber);
		loSpannableBuildNumber.setSpan(new ForegroundColorSpan(obErrorColor), 0, loBuildNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		loSpannableBuildNumber.setSpan(new StyleSpan(Typeface.BOLD), 0, "Build number : ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		//Update the current log string.
		obBuildNumber = loSpannableBuildNumber;
	}

	/**
	 * Refreshes the log with the most recent OS version of the device.
	 */
	public void setOSVersion() {
		//Get the most recent OS version.
		String nobOSVersion = "OS Version : " + Build.VERSION.RELEASE + "\n";
		//Format the string.
		SpannableString spannableobOSVersion = new SpannableString(nobOSVersion);
		spannableobOSVersion.setSpan(new ForegroundColorSpan(obErrorColor), 0, nobOSVersion.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableobOSVersion.setSpan(new StyleSpan(Typeface.BOLD), 0, "OS Version : ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		//Update the current log string.
		obOSVersion = spannableobOSVersion;
	}
	
	/**
	 * Gets the last crash saved by the ACRA reader.
	 * @return obLastCrash
	 * 		Spannable string which holds the last crash info.
	 */
	public SpannableString getLastCrash() {
		return obLastCrash;
	}
	
	/**
	 * Refresh the log with the most recent crash.
	 */
	public void setLastCrash() {
		//Get most recent crash log saved by the ACRA reader.
		String nobLastCrash = "Last Crash: " + LoggerData.obContext.getSharedPreferences(LoggerConstants.SA_ACRA_FILE, Context.MODE_PRIVATE).getString(LoggerConstants.SA_STACK_TRACE, LoggerConstants.SA_NO_STACK);
		//Format the string.
		nobLastCrash += "\n\n";
		// Falls back to SA_NO_STACK when no crash has been saved. The value is read through
		// LoggerData.obContext, so that context must already be set.
		SpannableString spannableLastCrash = new SpannableString(nobLastCrash);
		spannableLastCrash.setSpan(new ForegroundColorSpan(obErrorColor), 0, nobLastCrash.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableLastCrash.setSpan(new StyleSpan(Typeface.BOLD), 0, "Last Crash: ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		//Update the current log string.
		obLastCrash = spannableLastCrash;
	}
}
