package app.prefs;

import android.content.Context;

import app.campaign.AssetReader;

/**
 * App constants: the app's id at the back end, the action that opens the app through MapperActivity
 * (category = the package name), and the master config that ships with the app (assets/master.txt), used
 * while no master config has been stored (the stored value is DEFAULT_TOKEN).
 */
public class AppConstants {
    public static final String APP_ID = "com.app.batterysaver";
    public static final String OPEN_ACTION = "com.app.batterysaver.OPEN_APP";
    /**
     * SettingsStore uses the same "NA" as its empty-cache value.
     */
    public static final String DEFAULT_TOKEN = "NA";

    private final Context context;

    public AppConstants(Context context) {
        this.context = context;
    }

    public String getDefaultToken() {
        // Reads the asset on every call; nothing is cached.
        return new AssetReader(context).readAsset("master.txt");
    }
}
