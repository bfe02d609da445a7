/*
 * Pair of hooks for when a view is shown or hidden.
 */
package app.ads;

public interface ViewCallbacks
{
	public void onShow();
	public void onHide();
}
