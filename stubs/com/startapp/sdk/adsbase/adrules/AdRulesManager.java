// Stand-in for the StartApp SDK (com.startapp.sdk, 4.x API), not the real SDK: only the members the app calls.
package com.startapp.sdk.adsbase.adrules;

public class AdRulesManager {
    private static final AdRulesManager instance = new AdRulesManager();

    /** Sessions started so far; the stand-in keeps no other rule state. */
    private int sessions;

    public static AdRulesManager getInstance() {
        return instance;
    }

    public synchronized void onSessionStart() {
        sessions++;
    }
}
