/*
 * Callback for one ad load, reporting either a network's failure text or the loaded view.
 */
package app.ads;

import android.view.View;
import app.core.AdNetwork;

public interface AppAdsListener
{
	public void onAdFailed(AdNetwork network, String error);

	public void onAdLoaded(View v);
}
