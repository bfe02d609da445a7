// Stand-in for the AppLovin SDK internals (com.applovin.impl, 9.x), not the real SDK: only the members the app calls.
// The fullscreen-ad presenter that the callbacks in this package belong to.
package com.applovin.impl.adview.activity.a;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.sdk.AppLovinBroadcastManager;
import com.applovin.impl.sdk.L;
import com.applovin.impl.sdk.u;

import java.util.concurrent.atomic.AtomicBoolean;

class l_2 {
    com.applovin.impl.sdk.ad.j_2 a;
    L b;
    L c_4;
    AppLovinFullscreenActivity d_3;
    AppLovinAdView f;
    int j = u.a;
    boolean k;
    AppLovinBroadcastManager.Receiver s_2;
    final AtomicBoolean v = new AtomicBoolean();

    void f() {
        d_3.finish();
    }
}
