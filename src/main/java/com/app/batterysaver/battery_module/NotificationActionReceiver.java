package com.app.batterysaver.battery_module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.batterysaver.noticleaner.JunkNotificationsActivity;

/**
 * The notification listener has just been connected (access granted from the main screen): the user is
 * brought from the system settings to the captured notifications.
 */
class NotificationActionReceiver extends BroadcastReceiver {
    final New_MainAcitivity mainActivity;

    NotificationActionReceiver(New_MainAcitivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The held main activity starts the screen, not the receiving context, so no new-task flag
        // is needed; the intent's content is not read.
        mainActivity.startActivity(new Intent(mainActivity, JunkNotificationsActivity.class));
    }
}
