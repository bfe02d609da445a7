/*
 * Shows the notification-access permission prompt, reaching the activity through the listener that
 * scheduled it.
 */
package com.app.batterysaver.noticleaner;

import com.app.batterysaver.R;
import com.app.batterysaver.permissionpromp.PermissionUtils;

class PermissionPromptRunnable implements Runnable {
    final NotificationSettingsClickListener listener;

    PermissionPromptRunnable(NotificationSettingsClickListener notificationSettingsClickListener) {
        this.listener = notificationSettingsClickListener;
    }

    public void run() {
        // Runs 1500 ms after the settings screen opens, taking its message from the app's string
        // resources.
        PermissionUtils.launchPermissionPrompt(this.listener.activity, this.listener.activity.getResources().getString(R.string.junknotification_permission_msg));
    }
}
