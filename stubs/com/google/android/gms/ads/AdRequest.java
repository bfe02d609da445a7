// Stand-in for Google Mobile Ads (com.google.android.gms.ads, 19.x API), not the real SDK: only the members
// the app calls. A request fills at once with a plain labelled placeholder unless a test sets MobileAds.failRequests.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
