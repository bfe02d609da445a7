package app.fcm;

import android.content.Context;
import android.content.SharedPreferences;

import app.prefs.AppConstants;

/**
 * What the push service keeps: the token (the last master config the back end sent, DEFAULT_TOKEN while
 * there is none) and whether the push registration stands.
 */
public class FcmPreferences {
    private final SharedPreferences prefs;

    public FcmPreferences(Context context) {
        prefs = context.getSharedPreferences("fcm_prefs", Context.MODE_PRIVATE);
    }

    public String getToken() {
        // DEFAULT_TOKEN until a config has been stored.
        return prefs.getString("token", AppConstants.DEFAULT_TOKEN);
    }

    public void setToken(String token) {
        // apply writes to disk in the background; reads in this process see the new value at once.
        prefs.edit().putString("token", token).apply();
    }

    public void setActive(boolean active) {
        prefs.edit().putBoolean("active", active).apply();
    }
}
