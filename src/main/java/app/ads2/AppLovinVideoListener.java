/*
 * AppLovin video playback callback that does nothing when playback begins and, when it ends,
 * prints whether the video was fully watched; percentViewed and the stored provider are not read.
 */
package app.ads2;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

class AppLovinVideoListener implements AppLovinAdVideoPlaybackListener {

    private final AppLovinAdsProvider provider;

    AppLovinVideoListener(AppLovinAdsProvider provider) {
        this.provider = provider;
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd ad) {

    }

    @Override
    public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
        System.out.println("AppLovinAdsProvider.videoPlaybackEnded " + fullyWatched);
    }
}
