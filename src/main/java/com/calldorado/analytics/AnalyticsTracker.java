package com.calldorado.analytics;

import android.content.Context;

/**
 * Tracks an event of the caller-ID module among its stats.
 */
public final class AnalyticsTracker {

    private AnalyticsTracker() {
    }

    public static void trackEvent(Context context, String event) {
        StatsReceiver.broadcastStats(context, event, null);
    }
}
