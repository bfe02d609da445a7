// Stand-in for the AppLovin SDK internals (com.applovin.impl, 9.x), not the real SDK: only the members the app calls.
package com.applovin.impl.sdk;

import android.util.Log;

import com.applovin.sdk.AppLovinAdService;

public class L {
    private final AppLovinAdService adService = new AppLovinAdService();
    private final AppLovinBroadcastManager broadcastManager = new AppLovinBroadcastManager();
    private final s$S taskManager = new s$S();

    public AppLovinAdService o() {
        return adService;
    }

    public AppLovinBroadcastManager ag() {
        return broadcastManager;
    }

    public s$S M() {
        return taskManager;
    }

    public void b(String tag, String message) {
        Log.d(tag, message);
    }
}
