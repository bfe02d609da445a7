package app.ads2;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import app.Logger;
import app.core.AdNetwork;
import app.ads.SerializableAdListener;

/**
 * Shows the StartApp full ad as soon as it is received.
 */
class StartupFullAdListener implements AdEventListener {
    final SerializableAdListener val$listener;
    final StartupAdsProvider this$0;

    StartupFullAdListener(StartupAdsProvider this$0, SerializableAdListener serializableAdListener) {
        this.this$0 = this$0;
        this.val$listener = serializableAdListener;
    }

    public void onReceiveAd(Ad ad) {
        Logger.print("Startapp full ads on ads success");
        this.this$0.startAppAd.showAd(new StartupDisplayListener(this));
        // Opened is reported right after showAd is requested, before adDisplayed fires.
        this.val$listener.onAdOpened();
    }

    public void onFailedToReceiveAd(Ad ad) {
        Logger.print("Startapp full ads on ads failure");
        // Uses the SDK's error message as the failure reason.
        this.val$listener.onAdFailed(AdNetwork.FULL_ADS_STARTUP, ad.getErrorMessage());
    }
}
