package com.startapp.sdk.adsbase.session;

import android.content.Context;

import com.startapp.sdk.adsbase.adrules.AdRulesManager;
import com.startapp.sdk.adsbase.model.AdPreferences;
import com.startapp.sdk.adsbase.remoteconfig.MetaData;
import com.startapp.sdk.adsbase.remoteconfig.MetaDataRequest;

import java.util.UUID;

/**
 * This class is responsible for the SDK internal session management
 * it starts a session and keeps the session ID, session start time and request reason
 *
 * it also resets the ad rules and requests MetaData when a session is started.
 */
public final class SessionManager {

    private static SessionManager instance = new SessionManager();

    /**
     * Empty until the first startSession call, so callers can see "" before any session exists.
     */
    private String sessionId = "";
    /**
     * Zero means no session has started yet; otherwise it holds wall-clock milliseconds.
     */
    private long sessionStartTime = 0;
    private MetaDataRequest.RequestReason requestReason = MetaDataRequest.RequestReason.LAUNCH;

    public static SessionManager getInstance() {
        return instance;
    }

    public final String getSessionId() {
        return sessionId;
    }

    // Synchronize start session
    public final synchronized void startSession(Context context, MetaDataRequest.RequestReason requestReason) {
        // A fresh random ID is made on every call, so a restart never reuses the previous
        // session's ID.
        this.sessionId = UUID.randomUUID().toString();
        this.sessionStartTime = System.currentTimeMillis();
        this.requestReason = requestReason;

        // The ID and start time are set before cleaning and ad rules run, so those steps already
        // see the new session.
        SessionCleaner.clean();

        AdRulesManager.getInstance().onSessionStart();

        //Reload metadata
        MetaData.getInstance().requestUpdate(context, new AdPreferences(), requestReason, false, null, true);
    }

    public final long getSessionStartTime() {
        return sessionStartTime;
    }

    public final MetaDataRequest.RequestReason getRequestReason() {
        return requestReason;
    }

}
