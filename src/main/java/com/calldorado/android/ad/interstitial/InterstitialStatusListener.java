/*
 * Told when a loader's chain of ad profiles succeeds or runs out.
 */
package com.calldorado.android.ad.interstitial;

public interface InterstitialStatusListener {
    void onLoadSuccess();
    void onLoadFailed();
}
