/*
 * Syncs the app cache with installed packages on a background thread. It first collects the
 * package names already cached. It then caches each installed package that is not a system app,
 * not yet cached and not this app.
 */
package com.app.batterysaver.noticleaner;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.app.batterysaver.util.AppCacheDbHelper;
import com.app.batterysaver.util.AppInfo;
import com.app.batterysaver.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds the installed user apps that are not cached yet to the app cache, which the main screen's icon
 * strip reads.
 */
public class NotificationScanTask extends AsyncTask<Void, Void, Void> {
    private final Context context;

    public NotificationScanTask(Context context) {
        // The application context keeps the task from holding the starting activity while it runs.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        AppCacheDbHelper cache = AppCacheDbHelper.getInstance(context);
        List<String> cached = new ArrayList<>();
        // Names are gathered first, so each package is checked against the cache as it stood
        // before this loop.
        for (AppInfo app : cache.getInstalledApps()) cached.add(app.getPackageName());
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
            // The app's own package is never cached.
            if (!AppUtils.isSystemApp(info) && !cached.contains(info.packageName) && !info.packageName.equals(context.getPackageName()))
                cache.cacheApp(info);
        }
        return null;
    }
}
