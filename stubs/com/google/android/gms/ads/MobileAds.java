// Stand-in for Google Mobile Ads (com.google.android.gms.ads, 19.x API), not the real SDK: only the members
// the app calls. A request fills at once with a plain labelled placeholder unless a test sets MobileAds.failRequests.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Set by a test: every later request fails with ERROR_CODE_NO_FILL. */
    public static boolean failRequests;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The status is null here; the real SDK passes an InitializationStatus.
        post(() -> listener.onInitializationComplete(null));
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static TextView placeholder(Context context, String label) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(21, 101, 192));
        view.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        return view;
    }
}
