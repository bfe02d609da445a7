/*
 * Runs on the UI thread to build the full-view ad from the first native ad in the list. It sets
 * that ad on the provider, prepares it, puts the provider's full view inside a new LinearLayout
 * and hands that layout to listener.onAdLoaded.
 */
package app.ads2;

import android.widget.LinearLayout;

import com.applovin.nativeAds.AppLovinNativeAd;

import app.core.AdNetwork;

import java.util.List;

class NativeAdFullRunnable implements Runnable {
	final NativeAdFullLoadListener loader;
	
	final List<AppLovinNativeAd>                   adList;

	 NativeAdFullRunnable(NativeAdFullLoadListener loader, List<AppLovinNativeAd> adList) {
		this.loader = loader;
		this.adList = adList;
		
	}

	@Override
	public void run() {
		
		
		 try {
               

            
            
            // An empty list makes get(0) throw, and the catch turns that into onAdFailed with the
            // exception's message.
            loader.provider.nativeAd = adList.get( 0 );
          
	        loader.provider.prepareNativeAd();
	        LinearLayout layout = new LinearLayout(loader.context);
	
	        
	        layout.addView(loader.provider.createFullView(loader.context));
	        
	        loader.listener.onAdLoaded(layout);
        } catch ( Exception ex)  {
        
           loader.listener.onAdFailed( AdNetwork.ADS_APPLOVIN  , ex.getMessage()  ); 
		}
		
	}

}
