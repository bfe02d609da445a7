/*
 * Receives native ad load results for the full-view layout. A load error is reported under
 * ADS_APPLOVIN with the code as a string, so error code 5 reaches the listener as "5". A loaded
 * list goes to NativeAdFullRunnable through AppLovinSdkUtils.runOnUiThread, so that views are
 * built on the main thread.
 */
package app.ads2;

import android.content.Context;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.sdk.AppLovinSdkUtils;

import app.ads.AppAdsListener;
import app.core.AdNetwork;

import java.util.List;

/**
 * Full-view counterpart of NativeAdBannerLoadListener, with the same failure reporting.
 */
class NativeAdFullLoadListener implements AppLovinNativeAdLoadListener {
	
final  AppLovinAdsProvider provider;
	
	final Context context;
	
	final AppAdsListener listener;
	
	NativeAdFullLoadListener(AppLovinAdsProvider provider,     Context  context, AppAdsListener listener ) {
		this.listener = listener;
		this.provider  = provider;
		this.context  = context;
	}


	@Override
	public void onNativeAdsFailedToLoad(int errorCode  ) {
		listener.onAdFailed( AdNetwork.ADS_APPLOVIN  , String.valueOf( errorCode)  ); 
        
    }

	@Override	
	public void onNativeAdsLoaded(final List<AppLovinNativeAd> adList) {
		
		 AppLovinSdkUtils.runOnUiThread( new NativeAdFullRunnable(this, adList)  );
            
       
    }
}
