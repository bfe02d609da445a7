// Stand-in for Google Mobile Ads (com.google.android.gms.ads, 19.x API), not the real SDK: only the members
// the app calls. A request fills at once with a plain labelled placeholder unless a test sets MobileAds.failRequests.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        boolean fail = MobileAds.failRequests;
        MobileAds.post(() -> {
            if (fail) builder.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            else builder.nativeListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd(builder.adUnitId));
        });
    }

    public static class Builder {
        final String adUnitId;
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        AdListener adListener = new AdListener() {
        };

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            // The options are dropped here; the real builder applies them to the loaded ads.
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
