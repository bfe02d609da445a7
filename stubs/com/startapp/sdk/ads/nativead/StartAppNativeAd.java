// Stand-in for the StartApp SDK (com.startapp.sdk, 4.x API), not the real SDK: only the members the app calls.
// A request fills at once with a placeholder ad unless a test sets StartAppAd.failRequests.
package com.startapp.sdk.ads.nativead;

import android.content.Context;

import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends StartAppAd {
    public StartAppNativeAd(Context context) {
        super(context);
    }

    /**
     * Always one ad here, even before loading or after a failed load.
     */
    public ArrayList<NativeAdDetails> getNativeAds() {
        ArrayList<NativeAdDetails> ads = new ArrayList<>();
        ads.add(new NativeAdDetails());
        return ads;
    }

    public void loadAd(NativeAdPreferences preferences, AdEventListener listener) {
        loadAd(listener);
    }
}
