package app.ads;

/**
 * Single-method hook that the ad engine calls once its full ads are done (closed, or none to show),
 * so the caller can go on.
 */
public interface Clickable
{
	public void onClick();
}
