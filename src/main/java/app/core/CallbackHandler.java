/*
 * Android Handler that keeps a ResultCallback given at construction and returns it through
 * getListener.
 */
package app.core;

import android.os.Handler;

public final class CallbackHandler extends Handler {
    private ResultCallback listener;

    public CallbackHandler(ResultCallback callback) {
        this.listener = callback;
    }

    public final ResultCallback getListener() {
        return this.listener;
    }
}
