/*
 * Opens the system screen where notification listener access is granted, then 1500 ms later posts
 * PermissionPromptRunnable to show the permission message over it.
 */
package com.app.batterysaver.noticleaner;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;

class NotificationSettingsClickListener implements DialogInterface.OnClickListener {
    final NotificationCleanerActivity activity;

    NotificationSettingsClickListener(NotificationCleanerActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        this.activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        // The Handler binds to the looper of the calling thread, which is the thread dispatching
        // the dialog click.
        new Handler().postDelayed(new PermissionPromptRunnable(this), 1500);
    }
}
