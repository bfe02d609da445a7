// Stand-in for Google Mobile Ads (com.google.android.gms.ads, 19.x API), not the real SDK: only the members
// the app calls. A request fills at once with a plain labelled placeholder unless a test sets MobileAds.failRequests.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    private View headline, body, callToAction, icon, price, starRating, store, advertiser, image;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View v) { headline = v; }
    public View getHeadlineView() { return headline; }
    public void setBodyView(View v) { body = v; }
    public View getBodyView() { return body; }
    public void setCallToActionView(View v) { callToAction = v; }
    public View getCallToActionView() { return callToAction; }
    public void setIconView(View v) { icon = v; }
    public View getIconView() { return icon; }
    public void setPriceView(View v) { price = v; }
    public View getPriceView() { return price; }
    public void setStarRatingView(View v) { starRating = v; }
    public View getStarRatingView() { return starRating; }
    public void setStoreView(View v) { store = v; }
    public View getStoreView() { return store; }
    public void setAdvertiserView(View v) { advertiser = v; }
    public View getAdvertiserView() { return advertiser; }
    public void setImageView(View v) { image = v; }
    public View getImageView() { return image; }
    public void setMediaView(MediaView v) {
    }
    /**
     * Ignored here; the real view registers the ad for impressions and clicks.
     */
    public void setNativeAd(UnifiedNativeAd ad) {
    }
}
