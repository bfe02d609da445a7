package com.calldorado.android.ad;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.core.NetworkDebugEntry;
import app.core.NetworkLogCallback;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ui.debugDialogItems.DebugConfigClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads the caller-ID ads before Android 8; started with the reason of the load. The loaded ad goes to
 * the ad buffer, for the after-call screen.
 */
public class AdLoadingService extends Service {
    private final List<NetworkLogCallback> networkLogListeners = new CopyOnWriteArrayList<>();

    public static void start(Context context, String reason) {
        context.startService(new Intent(context, AdLoadingService.class).putExtra("reason", reason));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        String reason = intent == null ? null : intent.getStringExtra("reason");
        CalldoradoLog.d("AdLoadingService", "load for " + reason);
        new AdLoader(this, new AdLoader.Callback() {
            @Override
            public void onAdLoaded(AdResultSet adResultSet) {
                if (adResultSet != null) {
                    CalldoradoApplication.getInstance(AdLoadingService.this).getAdBuffer().add(adResultSet);
                }
                stopSelf(startId);
            }
        }, AdResultSet.Trigger.of(reason));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new AdLoadingBinder(this);
    }

    public void addListener(NetworkLogCallback listener) {
        networkLogListeners.add(listener);
    }

    /**
     * Hands the network log to the listeners.
     */
    public void refresh() {
        NetworkDebugEntry entry = getDebugEntry();
        for (NetworkLogCallback listener : networkLogListeners) {
            listener.onNetworkLog(entry);
        }
    }

    public NetworkDebugEntry getDebugEntry() {
        return DebugConfigClient.loadNetworkList(this);
    }
}
