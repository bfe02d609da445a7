/*
 * A started service that runs one AdLoader for each start, with itself as the loader's context. It
 * counts the loads still running and puts each filled ad in the app's ad buffer, then tells the
 * buffer listener. A client that binds gets the service through AdLoadingBinder and can register
 * listeners. AdLoader's setResult calls refresh, which pushes the stored network log to those
 * listeners.
 */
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
    /**
     * Copy-on-write, so a listener can be added or removed while refresh is looping over the list.
     */
    private final List<NetworkLogCallback> networkLogListeners = new CopyOnWriteArrayList<>();
    private AdBufferListener bufferListener;
    /**
     * Raised on each start and lowered when that start's callback fires; it counts the waterfalls
     * still running.
     */
    private int activeWaterfallCount;
    /**
     * Only written into the start log here.
     */
    private long debugTimeout;

    public static void start(Context context, String reason) {
        context.startService(new Intent(context, AdLoadingService.class).putExtra("reason", reason));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent or a missing extra gives a null reason, which Trigger.of maps to
        // RECOVERED.
        String reason = intent == null ? null : intent.getStringExtra("reason");
        CalldoradoLog.d("AdLoadingService", "load for " + reason + ", debug timeout " + debugTimeout);
        // Raised before the AdLoader is built, because its callback can fire inside the
        // constructor and lower the count again.
        activeWaterfallCount++;
        new AdLoader(this, new AdLoader.Callback() {
            @Override
            public void onAdLoaded(AdResultSet adResultSet) {
                activeWaterfallCount--;
                if (adResultSet != null) {
                    CalldoradoApplication.getInstance(AdLoadingService.this).getAdBuffer().add(adResultSet);
                    if (bufferListener != null) {
                        bufferListener.onBufferIncoming();
                    }
                }
                // stopSelf(startId) stops the service only if no later start has come in, so an
                // older load that finishes does not end a newer one.
                stopSelf(startId);
            }
        }, AdResultSet.Trigger.of(reason));
        // If the process is killed, the service is not restarted and the unfinished load is lost.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder wrapping this same service.
        return new AdLoadingBinder(this);
    }

    public int getActiveWaterfallCount() {
        return activeWaterfallCount;
    }

    public void setBufferListener(AdBufferListener bufferListener) {
        this.bufferListener = bufferListener;
    }

    public void setDebugTimeout(long debugTimeout) {
        this.debugTimeout = debugTimeout;
    }

    public void addListener(NetworkLogCallback listener) {
        networkLogListeners.add(listener);
    }

    public void removeListener(NetworkLogCallback listener) {
        networkLogListeners.remove(listener);
    }

    /**
     * Hands the network log to the listeners.
     */
    public void refresh() {
        // The log is read once and the same entry goes to every listener.
        NetworkDebugEntry entry = getDebugEntry();
        for (NetworkLogCallback listener : networkLogListeners) {
            listener.onNetworkLog(entry);
        }
    }

    public NetworkDebugEntry getDebugEntry() {
        return DebugConfigClient.loadNetworkList(this);
    }
}
