/*
 * Describes one named screen and its ordered list of ScreenAction entries, and converts both to
 * and from org.json objects. typeName maps an integer screen type to the name used for matching.
 * createDefault builds a fallback screen for a name: three identical placeholder actions for
 * "alternatives" and an empty list for any other name. fromJson is lenient, so a missing or
 * wrongly typed field leaves the constructor's default in place.
 */
package app.core;

import java.io.Serializable;
import java.util.ArrayList;

import com.calldorado.android.CalldoradoLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Screen implements Serializable {

    /**
     * Starts as "search", the same name as typeName(1), and fromJson keeps it when the JSON has no
     * "name".
     */
    private String name = "search";
    private ArrayList<ScreenAction> actions;

    public Screen() {
        actions = new ArrayList<>();
    }

    public static Screen createDefault(String type) {
        CalldoradoLog.debug(Screen.class.getSimpleName(), "Default List AND type = " + type);
        Screen output = new Screen();
        output.name = type;

        // A null type throws NullPointerException here, because equals is called on it.
        if (type.equals("alternatives")) {
            output.actions.add(new ScreenAction("action", "abentry"));
            output.actions.add(new ScreenAction("action", "abentry"));
            output.actions.add(new ScreenAction("action", "abentry"));
        }


        return output;
    }

    protected static Screen fromJson(JSONObject json) {
        Screen output = new Screen();

        try {
            output.name = json.getString("name");
        } catch (JSONException e) {
        }

        // The list is built separately and assigned only after every element has parsed, so a
        // JSONException partway through leaves actions as the constructor's empty list rather than
        // a partial one.
        try {
            JSONArray actionsJson = json.getJSONArray("actions");
            ArrayList<ScreenAction> list = new ArrayList<>();
            for (int i = 0; i < actionsJson.length(); i++) {
                list.add(ScreenAction.fromJson(actionsJson.getJSONObject(i)));
            }
            output.actions = list;
        } catch (JSONException e) {
        }

        return output;
    }

    /**
     * Returns null for a null screen; a failed put is printed and skipped, so a partly filled
     * object is still returned.
     */
    public static JSONObject toJson(Screen screen) {
        if (screen == null) {
            return null;
        }

        JSONObject screenJson = new JSONObject();
        try {
            screenJson.put("name", screen.name);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        JSONArray actions = new JSONArray();
        for (ScreenAction action : screen.actions) {
            actions.put(ScreenAction.toJson(action));
        }
        try {
            screenJson.put("actions", actions);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return screenJson;

    }

    /**
     * Any code outside 1 to 8, including 0 and negatives, maps to "default"; for example,
     * typeName(7) gives "alternatives", the only name for which createDefault adds actions.
     */
    public static String typeName(int type) {
        switch (type) {
            case 1:
                return "search";
            case 2:
                return "completed";
            case 3:
                return "missed";
            case 4:
                return "redial";
            case 5:
                return "autosuggest";
            case 6:
                return "unknown";
            case 7:
                return "alternatives";
            case 8:
                return "spam";

            default:
                return "default";
        }
    }

    public final String getName() {
        return name;
    }

    /**
     * Returns the field itself rather than a copy, so a caller's changes alter this screen.
     */
    public final ArrayList<ScreenAction> getActions() {
        return actions;
    }
}
