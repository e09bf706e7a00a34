/*
 * Holds the logger's settings in memory as one lazily created shared instance, loaded once from
 * the default shared preferences when that instance is built. Stored preference values are small
 * list indexes, which the two private mappers turn into a log size in entries and an update
 * interval in milliseconds. setContext must run before the first getLoggerData call, because the
 * constructor reads the static context. Setters change only the in-memory values; setLogSize also
 * resizes the running Logger.
 */
package com.brinoren;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

public class LoggerData {

	// Preferences.
	public static final String DEFAULT_EMAIL_KEY = "default_email";
	public static final String DEFAULT_SUBJECT_KEY = "default_subject";
	public static final String DEFAULT_LOG_SIZE_KEY = "max_log_size";
	public static final String DEFAULT_UPDATE_INTERVAL_KEY = "update_interval";
	public static final String DEFAULT_LOG_LEVEL_KEY = "log_level";

	// Instance.
	public static LoggerData sSALoggerData;

	// Members.
	private SharedPreferences obSharedPreferences;
	private String obEmail;
	private String obSubject;
	private int obLogSize;
	private int obUpdateInterval;
	private Logger.LogLevels obLogLevel;
	public static Context obContext;

	protected LoggerData() {

		// Get default shared preferences.
		obSharedPreferences = PreferenceManager.getDefaultSharedPreferences(LoggerData.obContext);

		// Init.
		initValues();
	}

	// Get instance.
	public static LoggerData getLoggerData() {

		// Built on the first call only; later calls return the same object, so the values loaded
		// at that moment stay until a setter changes them.
		if (sSALoggerData == null)
			sSALoggerData = new LoggerData();

		return sSALoggerData;
	}

	// Init values.
	private void initValues() {

		// Init vars.
		obEmail = obSharedPreferences.getString(DEFAULT_EMAIL_KEY, "");
		obSubject = obSharedPreferences.getString(DEFAULT_SUBJECT_KEY, "");
		// 250 applies only when the size key has never been stored; a stored index outside 1 to 5
		// maps to 500 instead.
		obLogSize = 250; // Default.
		if (obSharedPreferences.contains(DEFAULT_LOG_SIZE_KEY))
			obLogSize = getLogSizeFromPref(Integer.parseInt(obSharedPreferences.getString(DEFAULT_LOG_SIZE_KEY, "0")));
		// A missing interval key falls back to the string "10", which no case matches, so it
		// yields 5000 ms; a non-numeric stored string throws NumberFormatException.
		obUpdateInterval = getUpdateIntervalFromPref(Integer.parseInt(obSharedPreferences.getString(DEFAULT_UPDATE_INTERVAL_KEY, "10")));
		// The stored value is an enum ordinal: "0" picks the first LogLevels constant, and a value
		// past the last constant throws ArrayIndexOutOfBoundsException.
		obLogLevel = Logger.LogLevels.values()[Integer.parseInt(obSharedPreferences.getString(DEFAULT_LOG_LEVEL_KEY, "0"))];
	}

	public String getEmail() {
		return obEmail;
	}
	public void setEmail(String obEmail) {
		this.obEmail = obEmail;
	}
	public String getSubject() {
		return obSubject;
	}
	public void setSubject(String obSubject) {
		this.obSubject = obSubject;
	}
	public int getLogSize() {
		return obLogSize;
	}
	/**
	 * Takes a preference index, not a size: setLogSize(2) stores 300 and resizes the Logger to
	 * 300.
	 */
	public void setLogSize(int logSize) {
		obLogSize = getLogSizeFromPref(logSize);
		
		Logger.get().resize(obLogSize);
	}
	public int getUpdateInterval() {
		return obUpdateInterval;
	}
	public void setUpdateInterval(int updateInterval) {
		obUpdateInterval = getUpdateIntervalFromPref(updateInterval);
	}
	public Logger.LogLevels getLogLevel() {
		return obLogLevel;
	}
	public void setLogLevel(Logger.LogLevels logLevel) {
		obLogLevel = logLevel;
	}
	public static void setContext(Context context) {
		obContext = context;
	}
	public String getUUID() {
		return Settings.Secure.getString(obContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Index 1 to 5 gives 100, 300, 500, 700 or 1000 entries; anything else gives 500.
	 */
	private int getLogSizeFromPref(int pref) {

		int nSize;

		switch (pref) {

		case 1:
			nSize = 100;
			break;

		case 2:
			nSize = 300;
			break;

		case 3:
			nSize = 500;
			break;

		case 4:
			nSize = 700;
			break;

		case 5:
			nSize = 1000;
			break;

		default:
			nSize = 500;
			break;
		}

		return nSize;
	}

	/**
	 * Index 1 to 6 gives 2000, 5000, 10000, 15000, 30000 or 60000 ms; anything else gives 5000,
	 * the same as index 2.
	 */
	private int getUpdateIntervalFromPref(int pref) {

		int nInterval;

		switch (pref) {

		case 1:
			nInterval = 2000;
			break;

		case 2:
			nInterval = 5000;
			break;

		case 3:
			nInterval = 10000;
			break;

		case 4:
			nInterval = 15000;
			break;

		case 5:
			nInterval = 30000;
			break;

		case 6:
			nInterval = 60000;
			break;

		default:
			nInterval = 5000;
			break;
		}

		return nInterval;
	}
}
