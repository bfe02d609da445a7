/*
 * Base type for the provider-specific interstitials created by InterstitialFactory.
 * InterstitialSerialLoader drives each instance: it sets targeting and the event listener, calls
 * prepare, and later checks hasExpired and the shown flag before calling display.
 */
package com.calldorado.android.ad.interstitial;

import android.content.Context;

import com.calldorado.android.CallHistoryTracker;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.ad.AdContainer;
import com.calldorado.android.ad.interfaces.AdLoadListener;
import com.calldorado.data.AdProfileModel;

/**
 * Base class for provider interstitials. prepare() requests the ad, display() shows it,
 * hasExpired() tells show() when to request a new one, and destroy() lets the ad go.
 */
public abstract class AbstractInterstitial {

    /**
     * Set by the serial loader only for profiles whose provider is "dfp"; otherwise it stays null.
     */
    protected CallHistoryTracker targeting;
    /**
     * InterstitialSerialLoader.show reads and writes this field directly and sets it to true after
     * any display attempt, so each instance is displayed at most once.
     */
    protected boolean shown = false;
    protected Context context;
    /**
     * InterstitialHolderActivity supplies this listener, and its dismissal callback finishes that
     * activity.
     */
    protected InterstitialEventListener eventListener;
    protected AdLoadListener loadListener;
    protected CalldoradoApplication application = CalldoradoApplication.getInstance(context);
    protected ClientConfig config = application.getClientConfig();
    protected AdContainer adContainer;
    protected AdProfileModel adProfileModel;

    public abstract void destroy();

    public abstract boolean hasExpired();

    public abstract void prepare(Context context);

    public abstract boolean display();

    public final boolean isShown() {
        return shown;
    }
    public final void setTargeting(CallHistoryTracker callHistoryTracker) {
        this.targeting = callHistoryTracker;
    }
    public final void setEventListener(InterstitialEventListener interstitialEventListener) {
        this.eventListener = interstitialEventListener;
    }
}
