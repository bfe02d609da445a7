// Stand-in for Facebook Audience Network (com.facebook.ads), not the real SDK: only the members the app calls.
// A request fills at once with a plain labelled placeholder unless a test sets AudienceNetworkAds.failRequests.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A placeholder native ad: a headline naming the placement, a body and a call to action. */
public class NativeAd implements Ad {
    private final String placementId;
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        boolean fail = AudienceNetworkAds.failRequests;
        AudienceNetworkAds.post(() -> {
            if (fail) listener.onError(this, AdError.NO_FILL);
            else listener.onAdLoaded(this);
        });
    }

    public String getAdvertiserName() {
        return "Facebook native ad " + placementId;
    }

    public String getAdBodyText() {
        return "Placeholder native ad";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    /**
     * This does nothing here; the real one registers the view for clicks and impressions.
     */
    public void registerViewForInteraction(View view) {
    }
}
