/*
 * Declares no methods; InterstitialSerialLoader keeps a field of this type but calls nothing on
 * it.
 */
package com.calldorado.android.ad.interstitial;

public interface InterstitialHook {
}
