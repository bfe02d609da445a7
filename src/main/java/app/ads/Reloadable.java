package app.ads;

/**
 * Single-method contract for objects that can restart their own loading.
 */
public interface Reloadable
{
	public void reload();
}
