/*
 * Shares one instance across the app that holds a listener and the last error message.
 * onSearchSuccess and onSearchError pass the outcome to the listener when one is set.
 */
package com.calldorado.manual_search;

import android.content.Context;

/**
 * The state of a search that the user started by hand: running, answered or failed.
 */
public class ManualSearchManager {
    private static ManualSearchManager instance;

    private boolean running;
    private String error;
    private CDOSearchProcessListener listener;

    /**
     * Synchronized, so two threads calling this for the first time still get the same instance.
     */
    public static synchronized ManualSearchManager getInstance(Context context) {
        if (instance == null) {
            instance = new ManualSearchManager();
        }
        return instance;
    }

    public void reset() {
        error = null;
    }

    public void release() {
        running = true;
    }

    /**
     * Only one listener is kept; a new one replaces the old, and null stops the callbacks.
     */
    public void setListener(CDOSearchProcessListener listener) {
        this.listener = listener;
    }

    public void onSearchSuccess() {
        running = false;
        if (listener != null) {
            listener.onSearchSuccess();
        }
    }

    /**
     * The error stays stored until reset clears it.
     */
    public void onSearchError(String error) {
        running = false;
        this.error = error;
        if (listener != null) {
            listener.onSearchFailed(error);
        }
    }
}
