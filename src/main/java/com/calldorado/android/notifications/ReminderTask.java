/*
 * Builds the reminder's broadcast intent on a background thread. If the search has no number, the
 * reminder number is filled in; the search and the current phone state are then serialised into
 * extras. On the main thread, an alarm at timeMs is set to fire that broadcast, and the
 * notification id doubles as the PendingIntent request code.
 */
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
public class ReminderTask extends AsyncTask<Void, Void, Intent> {
    private final Context context;
    private final String number;
    private final long timeMs;
    private final Search search;

    public ReminderTask(Context context, String number, long timeMs, Search search) {
        // The application context is kept because the task can outlive the screen that started it.
        this.context = context.getApplicationContext();
        this.number = number;
        this.timeMs = timeMs;
        // A null search is replaced here, so the getters and toJson in doInBackground need no null
        // checks.
        this.search = search == null ? Search.createEmpty() : search;
    }

    @Override
    protected Intent doInBackground(Void... params) {
        // Only a null or empty search number is overwritten; a number already in the search is
        // kept.
        if (search.getSearchNumber() == null || search.getSearchNumber().isEmpty()) {
            Search.setSearchNumber(number, search);
        }
        // The notification id is the alarm time in seconds, masked to its low 28 bits, so it is
        // never negative. For example, timeMs 90,000 gives 90 seconds and id 90; two reminders set
        // within the same second share an id.
        return new Intent(context, CallReminderNotificationReceiver.class)
                .setAction("com.calldorado.android.intent.NOTIFICATION_SHOW")
                .putExtra("notificationId", (int) (timeMs / 1000 & 0xfffffff))
                .putExtra("search", Search.toJson(search).toString())
                .putExtra("phoneStateData", CalldoradoApplication.getInstance(context).getPhoneStateData().toString())
                .putExtra("screenName", ResourceStrings.getInstance(context).primaryScreenName)
                .putExtra("screen_type", 1);
    }

    /**
     * RTC_WAKEUP counts wall-clock time and wakes the device. With FLAG_UPDATE_CURRENT and the
     * same request code, a second reminder of equal id replaces the first one's extras and alarm.
     */
    @Override
    protected void onPostExecute(Intent show) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, timeMs,
                PendingIntent.getBroadcast(context, show.getIntExtra("notificationId", 0), show, PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
