/*
 * Takes the result of an AppLovin full-screen ad load and stores a received ad in the provider's
 * currentAd, where later shows pick it up. The notifyListener flag decides whether the app
 * listener hears about the outcome. With true, success calls onAdOpened and a load error calls
 * onAdFailed with the error code as text. With false, a normal success or error stays silent.
 */
package app.ads2;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

import app.ads.SerializableAdListener;
import app.core.AdNetwork;

class AppLovinFullAdLoadListener implements AppLovinAdLoadListener {
	
	final AppLovinAdsProvider  provider;
	
	final boolean              notifyListener;
	
	final SerializableAdListener listener  ;
 
	
	AppLovinFullAdLoadListener(AppLovinAdsProvider provider,
			boolean                 notifyListener,
			SerializableAdListener listener ) {
		 
		this.provider        = provider;
		this.notifyListener  = notifyListener;
		this.listener        = listener;
		
		
	}

	@Override
	public void adReceived(AppLovinAd ad) {
		 try {
	            
	            
	            provider.currentAd = ad;
	            
	            if (notifyListener) {
		    		listener.onAdOpened();
		    		
		    		 
		    		
		    	}
	           
	            System.out.println( "AppLovinAdsProvider.adReceived"    );
	        } catch ( Exception ex)  {
	        
	           // Any exception while storing or notifying is reported as a failure, even when
	           // notifyListener is false.
	           listener.onAdFailed( AdNetwork.FULL_ADS_APPLOVIN , ex.getMessage()  ); 
			}
		
	}

	@Override
	public void failedToReceiveAd(  int        errorCode    ) {
		System.out.println( "AppLovinAdsProvider.failedToReceiveAd"    );	
		if (notifyListener) {
			
    		listener.onAdFailed( AdNetwork.FULL_ADS_APPLOVIN   , String.valueOf( errorCode)  ); 
    		
    		 
    		
    	}
			
	}}
