package app.prefs;

/**
 * An element of the master config's "launch_counts" list; the app reads none of its fields.
 */
public class LaunchCountInfo {
}
