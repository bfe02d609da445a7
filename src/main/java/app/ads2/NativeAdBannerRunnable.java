/*
 * Runs on the UI thread to turn a loaded native ad list into a banner. It stores the first ad on
 * the provider, has the provider prepare it and build the banner view, then wraps that view in a
 * LinearLayout for listener.onAdLoaded.
 */
package app.ads2;

import android.widget.LinearLayout;

import com.applovin.nativeAds.AppLovinNativeAd;

import app.core.AdNetwork;

import java.util.List;

class NativeAdBannerRunnable implements Runnable {
	final NativeAdBannerLoadListener loader;
	
	final List<AppLovinNativeAd>                    adList;

	 NativeAdBannerRunnable(NativeAdBannerLoadListener loader, List<AppLovinNativeAd> adList) {
		this.loader = loader;
		this.adList = adList;
		
	}

	@Override
	public void run() {
		
		
		 try {
               

            
            
            // Only the first ad is used; an empty list makes get(0) throw, and the catch below
            // reports that as onAdFailed with the exception message.
            loader.provider.nativeAd         = adList.get( 0 );
          
	        loader.provider.prepareNativeAd();
	        LinearLayout layout = new LinearLayout(loader.context);
	
	        
	        layout.addView(loader.provider.createBannerView(loader.context));
	        
	        loader.listener.onAdLoaded(layout);
        } catch ( Exception ex)  {
        
           loader.listener.onAdFailed( AdNetwork.ADS_APPLOVIN  , ex.getMessage()  ); 
		}
		
	}

}
