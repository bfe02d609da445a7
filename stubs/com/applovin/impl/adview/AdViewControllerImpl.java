// Stand-in for the AppLovin SDK internals (com.applovin.impl, 9.x), not the real SDK: only the members the app calls.
package com.applovin.impl.adview;

public class AdViewControllerImpl {
    private final D adWebView = new D();

    public D getAdWebView() {
        return adWebView;
    }
}
