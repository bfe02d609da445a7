// Stand-in for the AppLovin SDK internals (com.applovin.impl, 9.x), not the real SDK: only the members the app calls.
package com.applovin.adview;

import com.applovin.impl.adview.AdViewControllerImpl;

public class AppLovinAdView {
    private final AdViewControllerImpl adViewController = new AdViewControllerImpl();

    public AdViewControllerImpl getAdViewController() {
        return adViewController;
    }
}
