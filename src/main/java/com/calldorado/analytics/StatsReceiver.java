/*
 * Keeps one integer counter per event name in the private "cdo_stats" preferences, which
 * StatsStore reads and drains after a send. Each named helper below is one increment of a fixed
 * event name.
 */
package com.calldorado.analytics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the caller-ID module's stat events on this device, per event name, until they are sent.
 */
public final class StatsReceiver {
    public static final String PREFS = "cdo_stats";

    private StatsReceiver() {
    }

    /**
     * Read, add one, write: the class lock serializes calls through this class, so two of them
     * never both read the same old count. apply() updates the in-memory preferences at once, and
     * the disk write follows later. A new event starts from 0, so its first call stores 1.
     */
    public static synchronized void broadcastStats(Context context, String event, String logLevel) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(event, prefs.getInt(event, 0) + 1).apply();
    }

    public static void sendStats(Context context, String event) {
        broadcastStats(context, event, null);
    }

    public static void onBootCompleted(Context context) {
        broadcastStats(context, "boot_completed", null);
    }

    public static void sendCalldoradoDisabled(Context context) {
        broadcastStats(context, "cdo_disabled", null);
    }

    public static void sendAftercallStarted(Context context) {
        broadcastStats(context, "aftercall_started", null);
    }

    public static void sendAftercallSkipped(Context context) {
        broadcastStats(context, "aftercall_skipped", null);
    }

    public static void sendCallEnded(Context context) {
        broadcastStats(context, "call_ended", null);
    }

    public static void sendCallStarted(Context context) {
        broadcastStats(context, "call_started", null);
    }
}
