package app.prefs.config;

/**
 * Build-wide switch: true sends requests to the development back end.
 */
public class AppConfig {
    /**
     * Not final, so it can be changed at run time; false selects the production back end.
     */
    public static boolean devMode = false;
}
