/*
 * Failure callback for rectangle native ad requests: it prints the error code and forwards it as
 * text to the listener.
 */
package app.ads2;

import com.google.android.gms.ads.AdListener;

import app.core.AdNetwork;
import app.ads.AppAdsListener;

class RectangleAdListener extends AdListener {

    final NativeAdLoader loader;
    final AppAdsListener listener;

    RectangleAdListener(NativeAdLoader loader, AppAdsListener listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        System.out.println("AdmobNativeAdvanced.onAdFailedToLoad getNativeRectangleAds " + errorCode);
        // A null listener marks the loader's background cache refresh, which reports nothing.
        if (listener != null) listener.onAdFailed(AdNetwork.ADS_ADMOB, String.valueOf(errorCode));
    }
}
