// Stand-in for the MoPub SDK's native ads (com.mopub.nativeads), not the real SDK: only the members the app calls.
// A request fills at once with a plain placeholder ad, drawn by the registered renderer, unless a test sets
// MoPubNative.failRequests.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd {
    private final MoPubStaticNativeAdRenderer renderer;
    private final String title;

    NativeAd(MoPubStaticNativeAdRenderer renderer, String title) {
        this.renderer = renderer;
        this.title = title;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    public void renderAdView(View view) {
        renderer.renderAdView(view, title);
    }
}
