// Stand-in for Google Mobile Ads (com.google.android.gms.ads, 19.x API), not the real SDK: only the members
// the app calls. A request fills at once with a plain labelled placeholder unless a test sets MobileAds.failRequests.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener listener = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The size is ignored; the real AdView needs one set before loadAd.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        boolean fail = MobileAds.failRequests;
        MobileAds.post(() -> {
            if (fail) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            } else {
                removeAllViews();
                addView(MobileAds.placeholder(getContext(), "AdMob banner " + adUnitId), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                listener.onAdLoaded();
            }
        });
    }
}
