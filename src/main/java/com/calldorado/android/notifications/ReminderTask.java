package com.calldorado.android.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import app.core.ResourceStrings;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.data.Search;

/**
 * Schedules a call-back reminder: at the chosen time CallReminderNotificationReceiver shows a
 * notification for the number, which opens the after-call screen.
 */
public class ReminderTask extends AsyncTask<Void, Void, Void> {
    private final Context context;
    private final String number;
    private final long timeMs;
    private final Search search;

    public ReminderTask(Context context, String number, long timeMs, Search search) {
        this.context = context.getApplicationContext();
        this.number = number;
        this.timeMs = timeMs;
        this.search = search == null ? Search.createEmpty() : search;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (search.getSearchNumber() == null || search.getSearchNumber().isEmpty()) {
            Search.setSearchNumber(number, search);
        }
        int notificationId = (int) (timeMs / 1000 & 0xfffffff);
        Intent show = new Intent(context, CallReminderNotificationReceiver.class)
                .setAction("com.calldorado.android.intent.NOTIFICATION_SHOW")
                .putExtra("notificationId", notificationId)
                .putExtra("search", Search.toJson(search).toString())
                .putExtra("phoneStateData", CalldoradoApplication.getInstance(context).getPhoneStateData().toString())
                .putExtra("screenName", ResourceStrings.getInstance(context).primaryScreenName)
                .putExtra("screen_type", 1);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, timeMs,
                PendingIntent.getBroadcast(context, notificationId, show, PendingIntent.FLAG_UPDATE_CURRENT));
        return null;
    }
}
