/*
 * Registers an inexact daily RTC alarm that broadcasts TRIGGER_SEND, tagged "from"="alarm", to
 * ActionReceiver. The first broadcast comes one day after the call.
 */
package com.calldorado.analytics.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.calldorado.android.actionreceiver.ActionReceiver;

/**
 * Schedules the daily TRIGGER_SEND broadcast that sends the module's collected data.
 */
public final class AlarmScheduler {

    private AlarmScheduler() {
    }

    public static void schedule(Context context) {
        Intent intent = new Intent(context, ActionReceiver.class)
                .setAction("com.calldorado.android.intent.TRIGGER_SEND").putExtra("from", "alarm");
        // The same request code and intent yield the same PendingIntent, so calling again replaces
        // the earlier alarm instead of adding one. RTC does not wake the device; the alarm fires
        // when the device is next awake.
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pending);
    }
}
