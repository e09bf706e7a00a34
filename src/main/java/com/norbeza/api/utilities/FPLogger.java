package com.norbeza.api.utilities;

import android.util.Log;

import java.util.Locale;

/**
 * Only w and e reach Android's log; i, v and d discard their input. No method here consults the
 * level constants.
 */
public final class FPLogger {
    /** @brief Log level with no output. */
    public static final int NONE = 0;

    /** @brief Log level for high level errors. */
    public static final int ERROR = 1;

    /** @brief Log level for low level errors or warnings. */
    public static final int WARNING = 2;

    /** @brief Log level for information messages. */
    public static final int INFO = 3;

    /** @brief Log level for debugging messages. */
    public static final int DEBUG = 4;

    /** @brief Log level for verbose output. */
    public static final int VERBOSE = 5;

    /**
     * @fn w
     *
     * @brief Logs a message at WARNING level
     *
     * @param tag Tag to be used in the log
     * @param message The message that needs to be logged
     *
     * @return None
     ************************************************************************/
    public static final void w(String tag, String message) {
        Log.w(tag, message);
    }

    /**
     * The varargs form formats with Locale.ENGLISH. A format string that does not match its
     * arguments throws IllegalFormatException to the caller.
     */
    public static final void w(String tag, String message, Object... objects) {
        String formatted = String.format(Locale.ENGLISH, message, objects);
        Log.w(tag, formatted);
    }

    /**
     * @fn e
     *
     * @brief Logs a message at ERROR level
     *
     * @param tag Tag to be used in the log
     * @param message The message that needs to be logged
     *
     * @return None
     ************************************************************************/
    public static final void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static final void e(String tag, String message, Object... objects) {
        String formatted = String.format(Locale.ENGLISH, message, objects);
        Log.e(tag, formatted);
    }

    /**
     * @fn i
     *
     * @brief INFO level output is disabled; the message is discarded
     ************************************************************************/
    public static final void i(String tag, String message) {
    }

    /**
     * Callers still evaluate their arguments, including any string concatenation, before these
     * empty methods run.
     */
    public static final void i(String tag, String message, Object... objects) {
    }

    /**
     * @fn v
     *
     * @brief VERBOSE level output is disabled; the message is discarded
     ************************************************************************/
    public static final void v(String tag, String message) {
    }

    public static final void v(String tag, String message, Object... objects) {
    }

    /**
     * @fn d
     *
     * @brief DEBUG level output is disabled; the message is discarded
     ************************************************************************/
    public static final void d(String tag, String message) {
    }

    public static final void d(String tag, String message, Object... objects) {
    }

}
