/*
 * Logs whether the caller-ID module finished loading or failed, through CalldoradoLog under one
 * tag, using a single instance created eagerly when the class loads.
 */
package com.calldorado;

import android.content.Context;

import com.calldorado.android.CalldoradoLog;

/**
 * Reports when the caller-ID module has finished loading, or failed to.
 */
public final class CalldoradoEventsManager {
    private static final CalldoradoEventsManager instance = new CalldoradoEventsManager();
    private static final String TAG = "CalldoradoEvents";

    public static CalldoradoEventsManager getInstance() {
        return instance;
    }

    public void onLoadingFinished(Context context) {
        // The context only supplies the package name shown in the info line.
        CalldoradoLog.i(TAG, "caller ID loaded in " + context.getPackageName());
    }

    public void onLoadingError(String error, Context context) {
        CalldoradoLog.e(TAG, "caller ID loading failed: " + error);
    }
}
