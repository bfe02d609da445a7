package app.ads;

/**
 * Single-method hook, so implementers can take the action when an ad is clicked.
 */
public interface Clickable
{
	public void onClick();
}
