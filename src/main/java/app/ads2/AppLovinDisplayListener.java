/*
 * Handles AppLovin full-screen ad display events for AppLovinAdsProvider, logging each one. When
 * the ad is hidden, it first tells the app listener that the ad closed. It then asks the provider
 * for the next full-screen ad with the same context and listener, so another ad is being fetched
 * before the next show.
 */
package app.ads2;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

import app.ads.SerializableAdListener;

class AppLovinDisplayListener implements AppLovinAdDisplayListener {

	final AppLovinAdsProvider provider;
	
	final SerializableAdListener      listener;
	
	final Context                    context;
	
	 AppLovinDisplayListener(AppLovinAdsProvider  provider, SerializableAdListener     listener,   
			      Context context ) {
		this.provider = provider;
		this.listener = listener;
		this.context  = context;
		
	}

	@Override
	public void adDisplayed(AppLovinAd ad) {
		System.out.println( "AppLovinAdsProvider.adDisplayed"    );		
		
	}

	@Override
	public void adHidden( AppLovinAd      ad           ) {
		System.out.println( "AppLovinAdsProvider.adHidden"    );
		listener.onAdClosed();
		
		// load the next full-screen ad without notifying the listener
		provider.loadFullAd(context     , listener,    
				  false);	
	}

}
