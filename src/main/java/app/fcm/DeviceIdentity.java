package app.fcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * First-run consent flag: isConsentPending() is true while the consent (Start button) is still to be asked.
 * Also the ids the back end knows this install by, made once and kept.
 */
public class DeviceIdentity {
    private final SharedPreferences prefs;

    public DeviceIdentity(Context context) {
        prefs = context.getSharedPreferences("device_identity", Context.MODE_PRIVATE);
    }

    public boolean isConsentPending() {
        // Defaults to true, so a fresh install always asks for consent.
        return prefs.getBoolean("consent", true);
    }

    public String getUniqueId() {
        return id("unique_id");
    }

    public String getVirtualId() {
        return id("virtual_id");
    }

    private String id(String key) {
        String id = prefs.getString(key, null);
        // The first read creates and stores the id; apply updates memory at once, so later reads
        // in this process see the same value.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }

    public void setConsentPending(boolean pending) {
        prefs.edit().putBoolean("consent", pending).apply();
    }
}
