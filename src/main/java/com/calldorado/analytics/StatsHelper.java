package com.calldorado.analytics;

/**
 * The stats time limit: stats go out at most once in it, unless the debug console bypasses it.
 */
public final class StatsHelper {
    /**
     * 15 * 60 * 1000 = 900000 ms.
     */
    static final long TIME_LIMIT_MS = 15 * 60 * 1000;
    /**
     * Held in memory only. It is 0 when the process starts, so the first send after a start
     * passes.
     */
    static long lastDispatch;

    private StatsHelper() {
    }

    /**
     * Lets the next doWork pass the time check.
     */
    public static void resetTimer() {
        lastDispatch = 0;
    }
}
