package app.ads;

/**
 * Single-method hook that the ad engine calls once the launch ad has loaded.
 */
public interface Reloadable
{
	public void reload();
}
