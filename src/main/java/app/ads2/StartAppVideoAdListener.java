/*
 * Handles the result of a StartApp video load. Receipt is only logged, and nothing is shown or
 * reported here. A failure reaches the listener as FULL_ADS_STARTUP with the fixed text "Video Ads
 * Failed" rather than the SDK's message.
 */
package app.ads2;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import app.core.AdNetwork;
import app.ads.SerializableAdListener;

class StartAppVideoAdListener implements AdEventListener {
    final SerializableAdListener listener;
    final StartAppAdsProvider provider;

    StartAppVideoAdListener(StartAppAdsProvider provider, SerializableAdListener serializableAdListener) {
        this.provider = provider;
        this.listener = serializableAdListener;
    }

    public void onReceiveAd(Ad ad) {
        System.out.println("StartAppAdsProvider.onReceiveAd ");
    }

    public void onFailedToReceiveAd(Ad ad) {
        System.out.println("StartAppAdsProvider.onFailedToReceiveAd ");
        this.listener.onAdFailed(AdNetwork.FULL_ADS_STARTUP, "Video Ads Failed");
    }
}
