/*
 * Holds one action of a server-defined screen as a type and a value, and converts it to and from a
 * JSON object with the keys type and value.
 */
package app.core;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One action of a server-defined screen: its type and its value.
 */
public final class ScreenAction implements Serializable {
    private final String type;
    private final String value;

    public ScreenAction(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public static ScreenAction fromJson(JSONObject json) {
        // optString yields an empty string for a missing key, so a partial object still builds an
        // action.
        return new ScreenAction(json.optString("type"), json.optString("value"));
    }

    public static JSONObject toJson(ScreenAction action) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", action.type);
            json.put("value", action.value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
