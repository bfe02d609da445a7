/*
 * Receives the completion callback of MobileAds.initialize. AdMobBannerManager's constructor
 * creates it with a reference to the manager being built and passes it to the SDK.
 */
package app.ads2;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

class AdInitializationListener implements OnInitializationCompleteListener {
    final AdMobBannerManager manager;

    AdInitializationListener(AdMobBannerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
