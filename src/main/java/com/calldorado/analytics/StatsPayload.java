/*
 * Holds event-name-to-count rows in insertion order and renders them as
 * {"stats":[{"event":…,"count":…},…]}. StatsStore fills the rows, and StatsCommunicationService
 * adds fields to the object before posting it.
 */
package com.calldorado.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stats that go out in one send: event names with their counts.
 */
public class StatsPayload {
    final Map<String, Integer> rows = new LinkedHashMap<>();

    public int size() {
        return rows.size();
    }

    /**
     * For an empty payload this is {"stats":[]}, 12 characters, which StatsStore uses as its
     * starting size.
     */
    public String toJson() {
        return toJsonObject().toString();
    }

    JSONObject toJsonObject() {
        JSONArray stats = new JSONArray();
        try {
            for (Map.Entry<String, Integer> row : rows.entrySet()) {
                stats.put(new JSONObject().put("event", row.getKey()).put("count", row.getValue()));
            }
            return new JSONObject().put("stats", stats);
        } catch (JSONException e) {
            // The checked JSONException becomes an unchecked one, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
