// Stand-in for the StartApp SDK (com.startapp.sdk, 4.x API), not the real SDK: only the members the app calls.
// A request fills at once with a placeholder ad unless a test sets StartAppAd.failRequests.
package com.startapp.sdk.adsbase;

import android.content.Context;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppAd extends Ad {
    /** Set by a test: every later request fails with "No fill". */
    public static boolean failRequests;

    public StartAppAd(Context context) {
    }

    public void loadAd(AdEventListener listener) {
        boolean fail = failRequests;
        post(() -> {
            errorMessage = fail ? "No fill" : null;
            if (fail) listener.onFailedToReceiveAd(this);
            else listener.onReceiveAd(this);
        });
    }

    /** The placeholder interstitial reports displayed, then hidden. */
    public boolean showAd(AdDisplayListener listener) {
        post(() -> {
            listener.adDisplayed(this);
            listener.adHidden(this);
        });
        // True even when no ad was loaded or the load failed.
        return true;
    }
}
