/*
 * Reads and drains the counters that StatsReceiver writes to the same "cdo_stats" preferences. It
 * lists them sorted by name, packs as many as fit into a StatsPayload, and after a send subtracts
 * what was sent.
 */
package com.calldorado.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.calldorado.android.ui.debugDialogItems.DebugItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The stats that StatsReceiver counts on this device, per event name, until they are sent.
 */
public class StatsStore {
    private final SharedPreferences prefs;

    private StatsStore(Context context) {
        prefs = context.getSharedPreferences(StatsReceiver.PREFS, Context.MODE_PRIVATE);
    }

    public static StatsStore getInstance(Context context) {
        return new StatsStore(context);
    }

    public synchronized List<DebugItem> getAllStats() {
        List<DebugItem> stats = new ArrayList<>();
        // The TreeMap sorts by event name, so both lists and payloads come out in alphabetical
        // order.
        for (Map.Entry<String, ?> stat : new TreeMap<>(prefs.getAll()).entrySet()) {
            stats.add(new DebugItem(stat.getKey(), String.valueOf(stat.getValue())));
        }
        return stats;
    }

    public synchronized void addEvent(StatsEvent event) {
        prefs.edit().putInt(event.name, prefs.getInt(event.name, 0) + Integer.parseInt(event.value)).apply();
    }

    /**
     * At most rowLimit stats whose JSON stays within maxBytes.
     */
    public synchronized StatsPayload createPayload(long maxBytes, int rowLimit) {
        StatsPayload payload = new StatsPayload();
        long bytes = payload.toJson().length();
        for (DebugItem stat : getAllStats()) {
            // 22 counts the characters of {"event":"","count":} plus a comma. Example with
            // maxBytes 50: row "a"=3 gives 12+1+1+22=36 and goes in. The next row "bb"=10 brings
            // the total to 62, over 50, so the loop stops there and later rows are not tried.
            bytes += stat.getTitle().length() + stat.getValue().length() + 22;
            if (payload.size() >= rowLimit || bytes > maxBytes) {
                break;
            }
            // A stored value that is not an integer throws NumberFormatException here.
            payload.rows.put(stat.getTitle(), Integer.parseInt(stat.getValue()));
        }
        return payload;
    }

    /**
     * Takes sent counts off the store; counts that came in meanwhile stay.
     */
    synchronized void remove(StatsPayload payload) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, Integer> row : payload.rows.entrySet()) {
            // Example: 3 "call_started" were sent while the store now holds 5, which leaves 2. A
            // result of 0 or less removes the name entirely.
            int left = prefs.getInt(row.getKey(), 0) - row.getValue();
            if (left > 0) {
                editor.putInt(row.getKey(), left);
            } else {
                editor.remove(row.getKey());
            }
        }
        editor.apply();
    }
}
