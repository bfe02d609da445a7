/*
 * Holds a fuid string and a list of Screens that it reads from and writes to JSON, and picks a
 * screen by integer type. getScreen returns the first stored screen whose name equals
 * Screen.typeName(type) and that has at least one action. Otherwise it builds a fresh one with
 * Screen.createDefault, so it never returns null.
 */
package app.core;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ScreenSet implements Serializable {
    private static final String TAG = Screen.class.getSimpleName();
    private String fuid;
    private ArrayList<Screen> screens;

    public ScreenSet() {
        fuid = "";
        screens = new ArrayList<>();
    }

    public static ScreenSet fromJson(JSONObject json) {
        ScreenSet output = new ScreenSet();

        try {
            output.fuid = json.getString("fuid");
        } catch (JSONException e) {
        }

        // Unlike Screen.fromJson, screens are added straight to the live list, so a parse failure
        // at element i keeps the screens already read before it.
        try {

            JSONArray screensJson = json.getJSONArray("screens");
            for (int i = 0; i < screensJson.length(); i++) {
                output.screens.add(Screen.fromJson(screensJson.getJSONObject(i)));
            }
        } catch (JSONException e) {
        }

        return output;
    }

    /**
     * Null input gives null; each screen is written through Screen.toJson and a failed put is
     * printed and skipped.
     */
    public static JSONObject toJson(ScreenSet screenSet) {
        if (screenSet == null) {
            return null;
        }

        JSONObject screenSetJson = new JSONObject();
        try {
            screenSetJson.put("fuid", screenSet.fuid);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        JSONArray screens = new JSONArray();
        for (Screen scr : screenSet.screens) {
            screens.put(Screen.toJson(scr));
        }
        try {
            screenSetJson.put("screens", screens);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return screenSetJson;
    }

    public final Screen getScreen(int type) {
        for (Screen s : screens) {
            // A screen with an empty action list is skipped even when its name matches; for
            // example, a stored "missed" screen with no actions makes getScreen(3) fall through to
            // the default.
            if (s.getName().equals(Screen.typeName(type)) && !s.getActions().isEmpty()) {
                return s;
            }
        }
        return Screen.createDefault(Screen.typeName(type));
    }

    public final String getFuid() {
        return fuid;
    }
}
