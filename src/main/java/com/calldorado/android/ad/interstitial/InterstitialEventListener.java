/*
 * Events an interstitial reports while displayed: shown, error with a code, and dismissed.
 */
package com.calldorado.android.ad.interstitial;

public interface InterstitialEventListener {
    void onInterstitialShown();
    void onInterstitialError(int errorCode);
    void onInterstitialDismissed();
}
