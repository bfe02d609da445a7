package com.calldorado.android.ad;

import android.content.Context;
import android.view.ViewGroup;

/**
 * An ad network's ad for a caller-ID screen, shown in its view once loaded.
 */
public abstract class AbstractNativeAd {
    protected Context context;
    /**
     * Null until the loader sets it. Only then does getAdView return a view.
     */
    protected ViewGroup adView;

    public AbstractNativeAd(Context context) {
        this.context = context;
    }

    /**
     * Tells the network how to lay out its native ad; a network that draws its own view has nothing to do.
     */
    public void registerRenderer(int id) {
    }

    /**
     * May be null before the ad is loaded.
     */
    public ViewGroup getAdView() {
        return adView;
    }
}
