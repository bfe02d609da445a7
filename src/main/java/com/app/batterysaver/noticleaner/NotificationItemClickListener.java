package com.app.batterysaver.noticleaner;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * Opens a captured notification's stored intent and removes it from the list, the database and the
 * summary notification's count.
 */
class NotificationItemClickListener implements AdapterView.OnItemClickListener {
    final JunkNotificationsActivity activity;
    final List<NotificationItem> items;
    final NotificationDatabase db;

    NotificationItemClickListener(JunkNotificationsActivity activity, List<NotificationItem> items, NotificationDatabase db) {
        this.activity = activity;
        this.items = items;
        this.db = db;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Removed and announced first, so the row is gone even if opening the stored intent fails
        // below.
        NotificationItem item = items.remove(position);
        activity.adapter.notifyItemRemoved(position);
        // The time string serves as the row's key in the database.
        db.deleteNotification(item.time);
        // The service redraws its summary notification with the new count.
        activity.sendBroadcast(new Intent("com.quantum.android.NOTIFICATION_ACTION").putExtra("command", "update_notification"));
        try {
            if (item.intent != null) activity.startActivity(ParcelUtils.parseFromBytes(item.intent, Intent.CREATOR));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
