/*
 * Receives the network result for the rectangle banner. onSuccess logs the raw response and turns
 * it into text for a new InhouseAdLoader. Rendering is left to a RectangleBannerResponseCallback
 * that reads bannerAds, context, container, listener and params back from this object. onError
 * passes just the message to the listener as an ADS_INHOUSE failure.
 */
package app.ads2;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ads.AppAdsListener;
import app.campaign.ResponseCallback;
import app.core.AdNetwork;
import app.prefs.InhouseAdLoader;

/**
 * Network listener for the rectangle banner. Parsing is delegated to RectangleBannerResponseCallback.
 */
class RectangleBannerLoadListener implements ResponseCallback {
    final BannerAds bannerAds;
    final Context context;
    final LinearLayout container;
    final AppAdsListener listener;
    final ViewGroup.LayoutParams params;

    RectangleBannerLoadListener(BannerAds bannerAds, Context context, LinearLayout container, AppAdsListener listener, ViewGroup.LayoutParams params) {
        this.bannerAds = bannerAds;
        this.context = context;
        this.container = container;
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void onSuccess(Object data, int code, boolean isCache) {
        System.out.println("here is the response of INHOUSE " + data);
        InhouseAdLoader inhouseAdLoader = new InhouseAdLoader();
        // data.toString() throws when data is null, before the loader sees anything.
        inhouseAdLoader.parse(context, data.toString(), new RectangleBannerResponseCallback(this));
    }

    @Override
    public void onError(String message, int code) {
        listener.onAdFailed(AdNetwork.ADS_INHOUSE, message);
    }
}
