package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Cache of the last good campaign response ("NA" when there is none).
 */
public class SettingsStore {
    private final SharedPreferences prefs;

    public SettingsStore(Context context) {
        prefs = context.getSharedPreferences("settings_store", Context.MODE_PRIVATE);
    }

    public String getCachedValue() {
        // Returned until saveValue first runs; it matches AppConstants.DEFAULT_TOKEN.
        return prefs.getString("campaign", "NA");
    }

    public void saveValue(String value) {
        prefs.edit().putString("campaign", value).apply();
    }
}
