/*
 * Holds the private preferences file "startup_prefs", opened once in the constructor. setEnabled
 * stores its "enabled" flag with apply, which writes to disk in the background.
 */
package data.startup.support.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Start-up flag kept in the "startup_prefs" preferences.
 */
public class StartupPrefs {
    private final SharedPreferences prefs;

    public StartupPrefs(Context context) {
        prefs = context.getSharedPreferences("startup_prefs", Context.MODE_PRIVATE);
    }

    public void setEnabled(boolean enabled) {
        prefs.edit().putBoolean("enabled", enabled).apply();
    }
}
