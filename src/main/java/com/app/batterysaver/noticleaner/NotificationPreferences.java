/*
 * Stores the cleaner's on/off choice in the app's default shared preferences; both flags read
 * false until written.
 */
package com.app.batterysaver.noticleaner;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class NotificationPreferences {
    private SharedPreferences preferences;

    public NotificationPreferences(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public boolean isNotificationOnceEnabled() {
        return this.preferences.getBoolean("is_notification_once_enabled", false);
    }

    public boolean isNotificationEnabled() {
        return this.preferences.getBoolean("is_notification_enabled", false);
    }

    /**
     * Also sets the once flag, so isNotificationOnceEnabled turns true after the first call,
     * whatever value is given. apply writes the change in the background.
     */
    public void setNotificationEnabled(boolean enabled) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putBoolean("is_notification_enabled", enabled);
        edit.putBoolean("is_notification_once_enabled", true);
        edit.apply();
    }
}
