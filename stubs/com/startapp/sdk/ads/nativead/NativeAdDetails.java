// Stand-in for the StartApp SDK (com.startapp.sdk, 4.x API), not the real SDK: only the members the app calls.
// A request fills at once with a placeholder ad unless a test sets StartAppAd.failRequests.
package com.startapp.sdk.ads.nativead;

import android.view.View;

/** A placeholder native ad: a title and a description. */
public class NativeAdDetails {
    public String getTitle() {
        return "StartApp native ad";
    }

    public String getDescription() {
        return "Placeholder native ad";
    }

    /**
     * Ignored here; the real ad tracks impressions and clicks on the view.
     */
    public void registerViewForInteraction(View view) {
    }
}
