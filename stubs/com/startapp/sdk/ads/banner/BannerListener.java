// Stand-in for the StartApp SDK (com.startapp.sdk, 4.x API), not the real SDK: only the members the app calls.
// A request fills at once with a placeholder ad unless a test sets StartAppAd.failRequests.
package com.startapp.sdk.ads.banner;

import android.view.View;

public interface BannerListener {
    void onReceiveAd(View view);

    void onFailedToReceiveAd(View view);

    void onImpression(View view);

    void onClick(View view);
}
