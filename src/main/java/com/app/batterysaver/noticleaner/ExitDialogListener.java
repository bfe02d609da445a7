/*
 * Handles the dialog button by dismissing the dialog first and then finishing
 * NotificationCleanerActivity, so choosing it closes the screen.
 */
package com.app.batterysaver.noticleaner;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final NotificationCleanerActivity activity;

    ExitDialogListener(NotificationCleanerActivity notificationCleanerActivity) {
        this.activity = notificationCleanerActivity;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        this.activity.finish();
    }
}
