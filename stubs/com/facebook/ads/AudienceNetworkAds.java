// Stand-in for Facebook Audience Network (com.facebook.ads), not the real SDK: the ad service is not
// rebuilt here. It records that the SDK was initialized; ads come from the stand-in's placeholder classes.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }
}
