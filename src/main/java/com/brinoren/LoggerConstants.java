package com.brinoren;

/**
 * Helper to keep all the constants used by the Logger file.
 *
 */
public class LoggerConstants {
	
	/**
	 * Constant for the file where the ACRA report is saved.
	 */
	public static final String SA_ACRA_FILE = "SA_ACRA_FILE";
	/**
	 * Constant for the label of the ACRA report in the file SA_ACRA_FILE.
	 */
	public static final String SA_STACK_TRACE = "SA_STACK_TRACE";
	/**
	 * Constant for the filter that shows Log messages per tag.
	 */
	public static final String SA_LOG_TAG = "Prodigy";
	/**
	 * Constant for stack trace when none has been recorded.
	 */
	public static final String SA_NO_STACK = "No crash previously recorded.";
}
