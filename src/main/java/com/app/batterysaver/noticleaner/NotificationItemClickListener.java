package com.app.batterysaver.noticleaner;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * Opens a captured notification's stored intent and removes it from the database.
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
        NotificationItem item = items.remove(position);
        activity.adapter.notifyItemRemoved(position);
        db.deleteNotification(item.time);
        try {
            if (item.intent != null) activity.startActivity(ParcelUtils.parseFromBytes(item.intent, Intent.CREATOR));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
