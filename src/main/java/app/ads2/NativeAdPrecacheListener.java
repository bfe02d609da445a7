/*
 * Receives AppLovin's callbacks for native ad image and video precaching, for both success and
 * failure. Every callback body is empty, so precaching outcomes change no provider or listener
 * state, and their error codes are not passed on.
 */
package app.ads2;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdPrecacheListener;

class NativeAdPrecacheListener implements AppLovinNativeAdPrecacheListener {
final  AppLovinAdsProvider provider;
	
	NativeAdPrecacheListener(AppLovinAdsProvider provider ) {
	
		this.provider  = provider;
		
	}

	@Override
    public void onNativeAdImagePrecachingFailed(AppLovinNativeAd ad, int errorCode) {
		
       
    }

    @Override
    public void onNativeAdImagesPrecached(AppLovinNativeAd ad) {
        
    }

    @Override
    public void onNativeAdVideoPrecachingFailed(AppLovinNativeAd ad, int errorCode) {
        
    }

    @Override
    public void onNativeAdVideoPreceached(AppLovinNativeAd ad) {
       
    }
}
