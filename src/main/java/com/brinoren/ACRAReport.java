package com.brinoren;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableString;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;

/**
 * ReportSender that keeps only the latest crash: each report overwrites SA_STACK_TRACE in
 * SA_ACRA_FILE, and Logger.setLastCrash reads it back as a header line.
 */
public class ACRAReport implements ReportSender {

	/**
	 * Current context from which the application is running.
	 */
	private Context obContext;

	/**
	 * Constructor for the class.
	 * @param context
	 * 		Current application context.
	 */
	public ACRAReport(Context context) {
		obContext = context;
	}

	/**
	 * Saves the stack trace of the crash together with the last logs.
	 */
	@SuppressLint("SimpleDateFormat")
	public void send(Context context, CrashReportData errorContent) {
		//Get the stack trace from the report data passed by argument.
		String loStackTrace = errorContent.getProperty(ReportField.STACK_TRACE);
		//Format date to be used as a reference of the error.
		SimpleDateFormat loDateFormat = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a");
		// Local time, 12-hour clock with AM/PM. commit is synchronous, so the report is on disk
		// before the crashing process ends.
		String loDate = loDateFormat.format(new Date());
		//Share preferences where the crash report will be located.
		SharedPreferences loSharedPreferences = obContext.getSharedPreferences(LoggerConstants.SA_ACRA_FILE, Context.MODE_PRIVATE);
		//Save crash report.
		loSharedPreferences.edit().putString(LoggerConstants.SA_STACK_TRACE, loDate + " " + loStackTrace + "\n" + getLastLogs()).commit();
	}
	
	/**
	 * Gets all the entries from the Logger.
	 * @return Last logs from logger.
	 */
	private String getLastLogs() {
		
		// With no entries this returns an empty string, so neither marker line is written. Each
		// entry already ends with a blank line.
		int loSize = Logger.get().getLogList().size();
		List<SpannableString> loLogs = Logger.get().getLogList();
		
		StringBuilder loLogsString = new StringBuilder("Previous logs ----\n\n");
		
		String loReturnString = "";
		
		if (loSize != 0) {
			
			for (SpannableString loLog : loLogs) {
				loLogsString.append(loLog);
			}
			
			loLogsString.append("Previous logs ended ----");
			
			loReturnString = loLogsString.toString();
		}
		
		return loReturnString;
	}
	
	/**
	 * Clear file in shared preferences that holds the last crash report saved.
	 * @param context
	 * 		Current application context.
	 */
	public static void clearLastCrashLog(Context context) {
		//Share preferences where the crash report is located.
		SharedPreferences loSharedPreferences = context.getSharedPreferences(LoggerConstants.SA_ACRA_FILE, Context.MODE_PRIVATE);
		//Overwrite the saved crash report.
		loSharedPreferences.edit().putString(LoggerConstants.SA_STACK_TRACE, LoggerConstants.SA_NO_STACK).commit();
	}
}
