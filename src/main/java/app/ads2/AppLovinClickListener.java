/*
 * AppLovin click callback that only prints a trace line to standard output when an ad is clicked,
 * keeping a reference to its provider.
 */
package app.ads2;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

class AppLovinClickListener implements AppLovinAdClickListener {

    private final AppLovinAdsProvider provider;

    AppLovinClickListener(AppLovinAdsProvider provider) {
        this.provider = provider;
    }

    @Override
    public void adClicked(AppLovinAd ad) {
        System.out.println("AppLovinAdsProvider.adClicked");
    }
}
