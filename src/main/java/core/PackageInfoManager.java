package core;

import android.content.Context;
import android.preference.PreferenceManager;

import com.calldorado.data.PackageEntry;
import com.calldorado.data.PackagesInfo;

/**
 * Notes whether apps that the server lists for this device have gone since.
 */
public class PackageInfoManager {

    public void process(Context context, PackagesInfo packages) {
        boolean removed = false;
        for (PackageEntry entry : packages.getPackages()) {
            // True if any listed package has no launch intent; an installed app without a launcher
            // activity counts too.
            removed |= context.getPackageManager().getLaunchIntentForPackage(entry.getId()) == null;
        }
        // An empty list stores false and overwrites any earlier true.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("packageRemovedOrCleared", removed).apply();
    }
}
