// Stand-in for the StartApp SDK (com.startapp.sdk, 4.x API), not the real SDK: only the members the app calls.
// The stand-in keeps no per-session caches, so there is nothing to clear.
package com.startapp.sdk.adsbase.session;

public final class SessionCleaner {
    private SessionCleaner() {
    }

    public static void clean() {
    }
}
