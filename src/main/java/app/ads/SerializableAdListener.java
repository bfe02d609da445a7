/*
 * Serializable ad event callback that reports a failure with its network, plus the ad opening and
 * closing.
 */
package app.ads;

import app.core.AdNetwork;
import java.io.Serializable;

public interface SerializableAdListener extends Serializable
{
	public void onAdFailed(AdNetwork network, String error);
	public void onAdClosed();
	public void onAdOpened();
}
