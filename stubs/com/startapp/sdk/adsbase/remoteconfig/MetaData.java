// Stand-in for the StartApp SDK (com.startapp.sdk, 4.x API), not the real SDK: only the members the app calls.
// There is no config server: an update request only records its reason and reports done at once.
package com.startapp.sdk.adsbase.remoteconfig;

import android.content.Context;

import com.startapp.sdk.adsbase.model.AdPreferences;

public class MetaData {
    private static final MetaData instance = new MetaData();

    private MetaDataRequest.RequestReason lastReason;

    public static MetaData getInstance() {
        return instance;
    }

    public synchronized void requestUpdate(Context context, AdPreferences adPreferences,
            MetaDataRequest.RequestReason reason, boolean force, Runnable onDone, boolean async) {
        lastReason = reason;
        if (onDone != null) {
            onDone.run();
        }
    }
}
