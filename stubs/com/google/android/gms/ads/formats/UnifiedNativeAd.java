// Stand-in for Google Mobile Ads (com.google.android.gms.ads, 19.x API), not the real SDK: only the members
// the app calls. A request fills at once with a plain labelled placeholder unless a test sets MobileAds.failRequests.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.ArrayList;
import java.util.List;

/** A placeholder native ad: a headline naming the ad unit, a body and a call to action. */
public class UnifiedNativeAd extends NativeAd {
    private final String adUnitId;

    public UnifiedNativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public VideoController getVideoController() {
        return new VideoController();
    }

    public String getHeadline() {
        return "AdMob native ad " + adUnitId;
    }

    public String getBody() {
        return "Placeholder native ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getAdvertiser() {
        return "AdMob";
    }

    /**
     * Always null here, as are price, store and rating; a real ad returns its asset when sent.
     */
    public NativeAd.Image getIcon() {
        return null;
    }

    public List<NativeAd.Image> getImages() {
        return new ArrayList<>();
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }
}
