/*
 * Keeps the module's notification channel in step with the client config on Android 8 and later.
 * The channel gets default importance when notifications are enabled and none otherwise. It also
 * cancels notifications by id and stores text describing each notification under its id in private
 * preferences.
 */
package com.calldorado.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;

/**
 * The caller-ID module's notification channel, kept in line with the server configuration.
 */
public final class NotificationUtils {
    /**
     * Channel id that notifications of the module are posted to.
     */
    public static final String CHANNEL = "cdo_notifications";

    private NotificationUtils() {
    }

    public static void update(Context context) {
        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        // Channels exist only from Android 8, so on older versions nothing is done.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Caller ID",
                    config.isNotificationEnabled() ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_NONE));
        }
    }

    public static void removeNotification(Context context, int id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    /**
     * Remembers what the notification with this id shows ("none:0" once it is gone).
     */
    public static void saveNotificationState(Context context, String state, int id) {
        // The key is the id as text: id 7 is stored under "7".
        context.getSharedPreferences("cdo_notification_state", Context.MODE_PRIVATE).edit().putString(String.valueOf(id), state).apply();
    }

    public static void apply(ClientConfig config) {
        update(CalldoradoApplication.getContext());
    }
}
