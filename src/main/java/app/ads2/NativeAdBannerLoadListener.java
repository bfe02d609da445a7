/*
 * Receives the outcome of an AppLovin native ad request meant for a banner. A load error goes
 * straight to the app listener under ADS_APPLOVIN, with the numeric code turned into text. A
 * loaded list goes to NativeAdBannerRunnable on the UI thread, because that step creates Android
 * views.
 */
package app.ads2;

import android.content.Context;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.sdk.AppLovinSdkUtils;

import app.ads.AppAdsListener;
import app.core.AdNetwork;

import java.util.List;

class NativeAdBannerLoadListener implements AppLovinNativeAdLoadListener {
	
final  AppLovinAdsProvider provider;
	
	final Context context;
	
	final AppAdsListener listener;
	
	NativeAdBannerLoadListener(AppLovinAdsProvider provider,     Context  context, AppAdsListener listener) {
		this.listener = listener;
		this.provider  = provider;
		this.context  = context;
	}

	@Override
	public void onNativeAdsFailedToLoad(int errorCode) {
		listener.onAdFailed( AdNetwork.ADS_APPLOVIN  , String.valueOf( errorCode)  ); 
	    
	}
	@Override	
	public void onNativeAdsLoaded(final List<AppLovinNativeAd> adList) {
		
		 AppLovinSdkUtils.runOnUiThread( new NativeAdBannerRunnable(this, adList)  );
            
       
    }
	
	
	
}
