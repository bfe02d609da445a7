/*
 * Wraps android.util.Log. The long names (debug, log, info, warn, error) forward to the short
 * ones. Each call passes the message through String.valueOf, so a null message is logged as
 * "null".
 */
package com.calldorado.android;

import android.util.Log;

/**
 * Log facade of the caller-ID module; the levels map onto android.util.Log.
 */
public final class CalldoradoLog {

    private CalldoradoLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void log(String tag, String message) {
        d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable error) {
        Log.e(tag, String.valueOf(message), error);
    }

    public static void error(String tag, String message) {
        e(tag, message);
    }

    public static void v(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void trace(String tag) {
        // Frame 0 is trace itself, where the Throwable is made, so frame 1 is the method that
        // called trace; that name is logged at verbose level.
        Log.v(tag, new Throwable().getStackTrace()[1].getMethodName());
    }

    /**
     * Same as e with a Throwable, but accepts only an Exception.
     */
    public static void logException(String tag, String message, Exception e) {
        Log.e(tag, String.valueOf(message), e);
    }
}
