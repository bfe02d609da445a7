/*
 * Clears the stored junk notifications and then the on-screen list when the clean button is
 * tapped.
 */
package com.app.batterysaver.noticleaner;

import android.view.View;

/**
 * Clean all: empties the database, then the list.
 */
class CleanButtonListener implements View.OnClickListener {
    final JunkNotificationsActivity activity;
    final NotificationDatabase db;

    CleanButtonListener(JunkNotificationsActivity activity, NotificationDatabase db) {
        this.activity = activity;
        this.db = db;
    }

    @Override
    public void onClick(View v) {
        // The database goes first, and the list is emptied after.
        db.clearJunkNotifications();
        activity.cleanAllNotifications();
    }
}
