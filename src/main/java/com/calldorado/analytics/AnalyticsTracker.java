/*
 * Counts named events through StatsReceiver. It also keeps a periodic WorkManager job that runs
 * StatsCommunicationService every 15 minutes, but only while the client config's dispatch flag is
 * on.
 */
package com.calldorado.analytics;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.calldorado.android.CalldoradoApplication;

import java.util.concurrent.TimeUnit;

/**
 * Tracks an event of the caller-ID module among its stats.
 */
public final class AnalyticsTracker {

    private AnalyticsTracker() {
    }

    public static void trackEvent(Context context, String event) {
        StatsReceiver.broadcastStats(context, event, null);
    }

    /**
     * Sends the stats every 15 minutes while dispatch is on in the debug console.
     */
    public static void scheduleDispatch(Context context) {
        WorkManager workManager = WorkManager.getInstance(context);
        if (CalldoradoApplication.getInstance(context).getClientConfig().isDispatchEnabled()) {
            // REPLACE swaps any earlier "stats_dispatch" job for this one, and 15 minutes is
            // WorkManager's shortest allowed period. The "from" value tells the worker what
            // started it.
            workManager.enqueueUniquePeriodicWork("stats_dispatch", ExistingPeriodicWorkPolicy.REPLACE,
                    new PeriodicWorkRequest.Builder(StatsCommunicationService.class, 15, TimeUnit.MINUTES)
                            .setInputData(new Data.Builder().putString("from", "Dispatch timer").build()).build());
        } else {
            // When dispatch is off, the job is cancelled by the same unique name.
            workManager.cancelUniqueWork("stats_dispatch");
        }
    }
}
