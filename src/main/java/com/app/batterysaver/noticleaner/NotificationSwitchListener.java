/*
 * Reacts to the cleaner's main switch by changing shared state in NotificationCleanerActivity.
 * Turning it on shows the junk list and broadcasts an "add_existing" command. Turning it off marks
 * the cleaner disabled, hides the list, empties the stored junk notifications and cancels the
 * notification with id 9090. Both paths then relabel the switch and save the new state through
 * NotificationPreferences.
 */
package com.app.batterysaver.noticleaner;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.app.batterysaver.R;
import com.app.batterysaver.util.AnalyticsLogger;

class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final NotificationCleanerActivity activity;
    final SwitchCompat switchCompat;

    NotificationSwitchListener(NotificationCleanerActivity activity, SwitchCompat switchCompat) {
        this.activity = activity;
        this.switchCompat = switchCompat;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            AnalyticsLogger.logAnalyticsEvent(this.activity, "AN_FIREBASE_NOTIFICATION_CLEAN_SWITCH_ON");
            this.activity.junkListLayout.setVisibility(View.VISIBLE);
            Intent intent = new Intent("com.quantum.android.NOTIFICATION_ACTION");
            intent.putExtra("command", "add_existing");
            this.activity.sendBroadcast(intent);
        } else {
            AnalyticsLogger.logAnalyticsEvent(this.activity, "AN_FIREBASE_NOTIFICATION_CLEAN_SWITCH_OFF");
            this.activity.cleanerDisabled = true;
            this.activity.junkListLayout.setVisibility(View.GONE);
            this.activity.database.clearJunkNotifications();
            ((NotificationManager) this.activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(9090);
        }
        this.switchCompat.setText(isChecked ? this.activity.getString(R.string.notification_enable) : this.activity.getString(R.string.notification_disable));
        // Saved after either branch, so the stored value always matches the switch the user left.
        this.activity.preferences.setNotificationEnabled(isChecked);
    }
}
