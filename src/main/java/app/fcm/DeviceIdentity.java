package app.fcm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * First-run consent flag: hasConsent() is true while the consent (Start button) is still to be asked.
 */
public class DeviceIdentity {
    private final SharedPreferences prefs;

    public DeviceIdentity(Context context) {
        prefs = context.getSharedPreferences("device_identity", Context.MODE_PRIVATE);
    }

    public boolean hasConsent() {
        return prefs.getBoolean("consent", true);
    }

    public void setConsent(boolean consent) {
        prefs.edit().putBoolean("consent", consent).apply();
    }
}
