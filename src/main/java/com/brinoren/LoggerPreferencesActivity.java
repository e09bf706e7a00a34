/*
 * Shows the logger settings screen from the logger_preferences resource and pushes each edit into
 * the running logger state as the user makes it. onCreate inflates the resource first and only
 * then calls init, since init looks the preferences up by key and would find nothing before
 * inflation. Each listener forwards the new value to the LoggerData instance, except the log
 * level, which goes straight to Logger. Every listener returns true, so the framework also saves
 * the value to shared preferences, where LoggerData reads it the next time it is created.
 */
package com.brinoren;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * Logger preferences activity.
 *
 */

public class LoggerPreferencesActivity extends PreferenceActivity {
	
	// Preference keys.
	private static final String DEFAULT_EMAIL_KEY = "default_email";
	/**
	 * These keys must equal the ones LoggerData reads, or values saved from this screen are not
	 * the ones loaded there.
	 */
	private static final String DEFAULT_SUBJECT_KEY = "default_subject";
	private static final String DEFAULT_LOG_SIZE_KEY = "max_log_size";
	private static final String DEFAULT_UPDATE_INTERVAL_KEY = "update_interval";
	private static final String DEFAULT_LOG_LEVEL_KEY = "log_level";	

	// Preference objects.
	private EditTextPreference obEmailTextPreference;
	private EditTextPreference obSubjectTextPreference;
	private ListPreference obLogSizeListPreference;
	private ListPreference obUpdateIntervalListPreference;
	private ListPreference obLogLevelListPreference;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
	    super.onCreate(savedInstanceState);
	    addPreferencesFromResource(R.xml.logger_preferences);
	    
	    // Init.
	    init();
	  }
	
	/**
	 * Init.
	 */
	
	private void init() {
		
		// Get resources' preferences.
		obEmailTextPreference = (EditTextPreference) findPreference(DEFAULT_EMAIL_KEY);
		// Each cast assumes the resource declares that key with that preference type; a key that
		// is not found leaves the field null and setting its listener below throws.
		obSubjectTextPreference = (EditTextPreference) findPreference(DEFAULT_SUBJECT_KEY); 
		obLogSizeListPreference = (ListPreference) findPreference(DEFAULT_LOG_SIZE_KEY); 
		obUpdateIntervalListPreference = (ListPreference) findPreference(DEFAULT_UPDATE_INTERVAL_KEY); 
		obLogLevelListPreference = (ListPreference) findPreference(DEFAULT_LOG_LEVEL_KEY);
		
        // Email changes.
        obEmailTextPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                
                // Set data.
            	LoggerData.getLoggerData().setEmail(newValue.toString());
                
                // Returning true accepts the change, so the framework stores the new value after
                // this call returns.
                return true;
            }
        });
        
        // Subject changes.
        obSubjectTextPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                
                // Set data.
            	LoggerData.getLoggerData().setSubject(newValue.toString());
                
                return true;
            }
        });
        
        // Log Size changes.
        obLogSizeListPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                
            // newValue is the chosen list entry value as a string; it is parsed into an index,
            // which setLogSize maps to an entry count before resizing the log right away.
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                // Set data.
            	LoggerData.getLoggerData().setLogSize(Integer.parseInt(newValue.toString()));
                
                return true;
            }
        });
        
        // Update changes.
        obUpdateIntervalListPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                
            // Same index parsing as the log size; the interval is only stored in LoggerData and
            // nothing else is told of the change here.
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                
                // Set data.
            	LoggerData.getLoggerData().setUpdateInterval(Integer.parseInt(newValue.toString()));

                return true;
            }
        });
        
        // Level log changes.
        obLogLevelListPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                
            // The index is an ordinal into LogLevels and goes to Logger directly, not to
            // LoggerData; a non-numeric or out-of-range value throws.
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                // Set data.
            	Logger.get().setLogLevel(Logger.LogLevels.values()[Integer.parseInt(newValue.toString())]);
            	
                return true;
            }
        });
	}
}
