package com.norbeza.api.utilities;

/**
 * Holds the SDK's log level and passes each message on to {@link FPLogger} only when that level
 * lets it through: NONE passes nothing, WARN_ERRORS passes w and e, DEBUG passes everything.
 */
public final class FPLogFilter {

    public enum API_LOG_LEVEL {
        NONE,
        WARN_ERRORS,
        DEBUG
    }

    /** @brief Global level, read on every call. */
    public static API_LOG_LEVEL LOG_LEVEL = API_LOG_LEVEL.DEBUG;

    public static void e(String tag, String message) {
        if (LOG_LEVEL != API_LOG_LEVEL.NONE) {
            FPLogger.e(tag, message);
        }
    }

    public static void w(String tag, String message) {
        if (LOG_LEVEL != API_LOG_LEVEL.NONE) {
            FPLogger.w(tag, message);
        }
    }

    public static void i(String tag, String message) {
        if (LOG_LEVEL == API_LOG_LEVEL.DEBUG) {
            FPLogger.i(tag, message);
        }
    }

    public static void d(String tag, String message) {
        if (LOG_LEVEL == API_LOG_LEVEL.DEBUG) {
            FPLogger.d(tag, message);
        }
    }

    public static void v(String tag, String message) {
        if (LOG_LEVEL == API_LOG_LEVEL.DEBUG) {
            FPLogger.v(tag, message);
        }
    }
}
