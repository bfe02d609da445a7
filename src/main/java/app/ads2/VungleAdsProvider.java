/*
 * Exposes a lazily created shared instance and three load entry points: full-screen ads,
 * full-screen ads with retry, and native ads. Each one calls onAdFailed on the given listener with
 * the same message. Full-screen requests report under FULL_ADS_VUNGLE and native requests under
 * ADS_VUNGLE, so listeners can tell the two kinds apart.
 */
package app.ads2;

import android.app.Activity;

import app.ads.AppAdsListener;
import app.ads.SerializableAdListener;
import app.core.AdNetwork;

// Vungle is not set up: every request reports a failure right away.
public class VungleAdsProvider  {
	
	private static VungleAdsProvider instance;

	public static VungleAdsProvider getInstance() {
		
		// The outer check skips locking once the instance exists. The inner check, inside the
		// lock, stops two threads that both saw null from each creating an instance.
		if (instance == null) {
			synchronized (VungleAdsProvider.class ) {
				if (instance == null) {
					instance = new VungleAdsProvider( );
				}
			}
		}

		return instance;
	}
	
	public VungleAdsProvider() { 
		
	}
	
	public void loadFullAd( Activity activity, String adId, 
		         SerializableAdListener	  listener ) {
		   	listener.onAdFailed( AdNetwork.FULL_ADS_VUNGLE	  , "Vungle ID blank"       );	
		
		
	}
	
	public void loadFullAdWithRetry( Activity activity, String adId,
	                               	         SerializableAdListener	  listener,
	                               	         boolean start) {
	    	listener.onAdFailed( AdNetwork.FULL_ADS_VUNGLE	  , "Vungle ID blank"       );	
		
		
	}

	public void loadNativeAd( Activity activity, String adId,
	 
	       AppAdsListener	  listener   ) {
		
	    	listener.onAdFailed( AdNetwork.ADS_VUNGLE	  , "Vungle ID blank"       );	
		
		
	}
	


	
 

}
