package app.core;

/**
 * Hears of each change of the caller-ID module's network log; called off the UI thread.
 */
public interface NetworkLogCallback {
    /**
     * Receives the log list itself. It runs off the UI thread, so view updates must be posted to
     * it.
     */
    void onNetworkLog(NetworkDebugEntry entry);
}
