package app.prefs;

/**
 * App constants: the action that opens the app through MapperActivity (category = the package name).
 */
public class AppConfig2 {
    public static final String OPEN_ACTION = "com.app.batterysaver.OPEN_APP";
}
