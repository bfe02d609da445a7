package com.calldorado.android.ad.interfaces;

/**
 * The outcome of one ad network's request.
 */
public interface AdLoadListener {
    /**
     * Each network's load callbacks come down to one of these two.
     */
    void onSuccess();

    void onFailed(String error);
}
