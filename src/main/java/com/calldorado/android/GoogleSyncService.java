package com.calldorado.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import core.SyncTrigger;

/**
 * After a premium change, fetches the configuration again: the server's reply carries the
 * premium state.
 */
public class GoogleSyncService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks for the configuration to be fetched again, then stops. The reply is what carries
        // the new premium state.
        new SyncTrigger().requestSync(this, GoogleSyncService.class.getSimpleName());
        // Stops only if no newer start has come in since. Not sticky, so a killed service is not
        // restarted without a new intent.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; it is only started.
        return null;
    }
}
