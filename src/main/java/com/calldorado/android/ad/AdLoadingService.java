package com.calldorado.android.ad;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.calldorado.android.CalldoradoLog;

/**
 * Loads the caller-ID ads before Android 8; started with the reason of the load.
 */
public class AdLoadingService extends Service {

    public static void start(Context context, String reason) {
        context.startService(new Intent(context, AdLoadingService.class).putExtra("reason", reason));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CalldoradoLog.d("AdLoadingService", "load for " + (intent == null ? null : intent.getStringExtra("reason")));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
