// Stand-in for Facebook Audience Network (com.facebook.ads), not the real SDK: the ad service is not
// rebuilt here. It records that the SDK was initialized; ads come from the stand-in's placeholder classes.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AudienceNetworkAds {
    private static boolean initialized;
    /** Set by a test: every later request fails with AdError.NO_FILL. */
    public static boolean failRequests;

    public static void initialize(Context context) {
        // This is marked done at once; the real SDK initializes in the background.
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static TextView placeholder(Context context, String label) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(59, 89, 152));
        view.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        return view;
    }
}
