package com.calldorado.android.ad;

/**
 * Whether a call is running, for the caller-ID ad loading.
 */
public final class AdLoadingState {
    /**
     * volatile, so a write on one thread is seen at once by readers on other threads.
     */
    public static volatile boolean callInProgress;

    private AdLoadingState() {
    }
}
