package app.core;

import android.os.SystemClock;

/**
 * Marks when the caller-ID module's process session began.
 */
public final class SessionTimer {
    /**
     * Elapsed realtime counts from boot, including deep sleep, so wall-clock changes never shift
     * this mark.
     */
    private final long startedAt = SystemClock.elapsedRealtime();
}
