// Stand-in for Google Mobile Ads (com.google.android.gms.ads, 19.x API), not the real SDK: only the members
// the app calls. A request fills at once with a plain labelled placeholder unless a test sets MobileAds.failRequests.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The height is fixed at 50 here; the real size depends on the device.
        return new AdSize(width, 50);
    }
}
