package com.calldorado.android.ad;

/**
 * Told when AdLoadingService puts a loaded ad in the ad buffer.
 */
public interface AdBufferListener {
    /**
     * Called only when an ad was filled, never on a miss.
     */
    void onBufferIncoming();
}
