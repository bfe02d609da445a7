/*
 * Connects a StartApp full-screen load to a SerializableAdListener. When the ad arrives, it is
 * shown through the provider's startAppAd with a StartAppDisplayListener, which reports the later
 * close. onAdOpened is sent right after that show call. A failure forwards the SDK's own error
 * message under FULL_ADS_STARTUP.
 */
package app.ads2;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import app.Logger;
import app.core.AdNetwork;
import app.ads.SerializableAdListener;

class StartAppFullAdListener implements AdEventListener {
    final SerializableAdListener listener;
    final StartAppAdsProvider provider;

    StartAppFullAdListener(StartAppAdsProvider provider, SerializableAdListener serializableAdListener) {
        this.provider = provider;
        this.listener = serializableAdListener;
    }

    public void onReceiveAd(Ad ad) {
        Logger.print("Startapp full ads on ads success");
        this.provider.startAppAd.showAd(new StartAppDisplayListener(this));
        this.listener.onAdOpened();
    }

    public void onFailedToReceiveAd(Ad ad) {
        Logger.print("Startapp full ads on ads failure");
        this.listener.onAdFailed(AdNetwork.FULL_ADS_STARTUP, ad.getErrorMessage());
    }
}
