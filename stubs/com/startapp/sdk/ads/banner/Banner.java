// Stand-in for the StartApp SDK (com.startapp.sdk, 4.x API), not the real SDK: only the members the app calls.
// A request fills at once with a placeholder ad unless a test sets StartAppAd.failRequests.
package com.startapp.sdk.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.startapp.sdk.adsbase.StartAppAd;

/** The banner loads when its listener is set and shows a labelled placeholder once showBanner is called. */
public class Banner extends FrameLayout {
    public Banner(Activity activity) {
        super(activity);
        setVisibility(GONE);
    }

    public void setBannerListener(BannerListener listener) {
        boolean fail = StartAppAd.failRequests;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) listener.onFailedToReceiveAd(this);
            else listener.onReceiveAd(this);
        });
    }

    public void showBanner() {
        TextView view = new TextView(getContext());
        view.setText("StartApp banner");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0, 121, 107));
        view.setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setVisibility(VISIBLE);
    }
}
