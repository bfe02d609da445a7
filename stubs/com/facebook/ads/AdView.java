// Stand-in for Facebook Audience Network (com.facebook.ads), not the real SDK: only the members the app calls.
// A request fills at once with a plain labelled placeholder unless a test sets AudienceNetworkAds.failRequests.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        boolean fail = AudienceNetworkAds.failRequests;
        AudienceNetworkAds.post(() -> {
            if (fail) {
                listener.onError(this, AdError.NO_FILL);
            } else {
                // Each load adds another placeholder; the real AdView replaces its content.
                addView(AudienceNetworkAds.placeholder(getContext(), "Facebook banner " + placementId), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                listener.onAdLoaded(this);
            }
        });
    }
}
