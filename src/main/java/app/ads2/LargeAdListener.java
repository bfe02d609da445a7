/*
 * Failure callback attached to both large and medium native ad requests: it prints the error code
 * with the size flag and forwards the code as text to the listener.
 */
package app.ads2;

import app.core.AdNetwork;
import app.ads.AppAdsListener;

class LargeAdListener extends com.google.android.gms.ads.AdListener {

    final NativeAdLoader loader;
    final boolean large;
    final AppAdsListener listener;

    LargeAdListener(NativeAdLoader loader, boolean large, AppAdsListener listener) {
        this.loader = loader;
        this.large = large;
        this.listener = listener;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        System.out.println("AdmobNativeAdvanced.onAdFailedToLoad getNativeAdvancedAds " + errorCode + " " + large);
        // A null listener is how the loader's background cache refreshes avoid notifying anyone;
        // errorCode is passed on as its decimal string.
        if (listener != null) listener.onAdFailed(AdNetwork.ADS_ADMOB, String.valueOf(errorCode));
    }

}
