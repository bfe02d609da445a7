/*
 * Looks up the interstitial class for an ad profile by its provider string and builds it with the
 * context, profile and load listener. The arguments are passed on unchanged.
 */
package com.calldorado.android.ad;

import android.content.Context;

import com.calldorado.android.ad.interfaces.AdLoadListener;
import com.calldorado.android.ad.interstitial.AbstractInterstitial;
import com.calldorado.android.ad.interstitial.DfpInterstitial;
import com.calldorado.android.ad.interstitial.FacebookInterstitial;
import com.calldorado.data.AdProfileModel;

/**
 * Makes the interstitial of a profile's ad network; null for a network without interstitials here.
 */
public final class InterstitialFactory {

    private InterstitialFactory() {
    }

    /**
     * Provider matching is exact and case-sensitive. A null provider fails both equals calls
     * without throwing and returns null, as does any value other than "dfp" or "facebook", so
     * callers must handle a null result.
     */
    public static AbstractInterstitial create(Context context, AdProfileModel adProfileModel, AdLoadListener loadListener) {
        if ("dfp".equals(adProfileModel.getProvider())) {
            return new DfpInterstitial(context, adProfileModel, loadListener);
        } else if ("facebook".equals(adProfileModel.getProvider())) {
            return new FacebookInterstitial(context, adProfileModel, loadListener);
        }
        return null;
    }
}
