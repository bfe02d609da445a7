/*
 * Click handler for a native ad view: a tap asks the AppLovin native ad to open its click target,
 * using the context given at construction.
 */
package app.ads2;

import android.content.Context;
import android.view.View;

import com.applovin.nativeAds.AppLovinNativeAd;

class AppLovinNativeClickListener implements View.OnClickListener   {
final  AppLovinAdsProvider provider;
	
	final AppLovinNativeAd  nativeAd;
	
	final Context context;
	
	AppLovinNativeClickListener(AppLovinAdsProvider provider, AppLovinNativeAd  nativeAd,
       Context  context ) {
	
		this.nativeAd  = nativeAd;
		this.provider  = provider;
		this.context   = context;
		
	}

	@Override
	public void onClick(View view) {
		nativeAd.launchClickTarget( context  );
		
		
	}
}
