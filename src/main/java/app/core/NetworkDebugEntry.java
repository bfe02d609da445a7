/*
 * The list round-trips through a JSON array of objects with four keys. fromString replaces the
 * contents, toString writes them back, and getLogText renders one line per item.
 */
package app.core;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The caller-ID module's network log: one item per network callback, kept as a JSON string.
 */
public class NetworkDebugEntry extends ArrayList<NetworkDebugEntry.Item> {

    /**
     * This log filled from its stored form; a missing or unreadable one leaves it empty.
     */
    public NetworkDebugEntry fromString(String stored) {
        // Cleared first, so a parse error partway keeps only the items read before it.
        clear();
        try {
            // Null is treated as an empty array.
            JSONArray items = new JSONArray(stored == null ? "[]" : stored);
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                // callback and timestamp become an empty string when absent, while the two info
                // fields stay null, so getLogText skips them.
                add(new Item(item.optString("callback"), item.optString("networkInfo", null),
                        item.optString("additionalInfo", null), item.optString("timestamp")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String toString() {
        JSONArray items = new JSONArray();
        try {
            for (Item item : this) {
                // JSONObject.put with a null value removes the key, so null info fields are
                // written as absent and read back as null.
                items.put(new JSONObject().put("callback", item.callback).put("networkInfo", item.networkInfo)
                        .put("additionalInfo", item.additionalInfo).put("timestamp", item.timestamp));
            }
        } catch (JSONException e) {
            // If a put fails, the array still holds the items written before it.
            e.printStackTrace();
        }
        return items.toString();
    }

    public String getLogText() {
        StringBuilder text = new StringBuilder();
        for (Item item : this) {
            // Timestamp t, callback onAvailable and network info wifi give the line "t
            // onAvailable, wifi".
            text.append(item.timestamp).append(' ').append(item.callback);
            if (item.networkInfo != null) {
                text.append(", ").append(item.networkInfo);
            }
            if (item.additionalInfo != null) {
                text.append(", ").append(item.additionalInfo);
            }
            text.append('\n');
        }
        return text.toString();
    }

    /**
     * An immutable entry: all four fields are final and set only by the constructor.
     */
    public static class Item {
        private final String callback;
        private final String networkInfo;
        private final String additionalInfo;
        private final String timestamp;

        public Item(String callback, String networkInfo, String additionalInfo, String timestamp) {
            this.callback = callback;
            this.networkInfo = networkInfo;
            this.additionalInfo = additionalInfo;
            this.timestamp = timestamp;
        }

        public String getCallback() {
            return callback;
        }

        public String getNetworkInfo() {
            return networkInfo;
        }

        public String getAdditionalInfo() {
            return additionalInfo;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
