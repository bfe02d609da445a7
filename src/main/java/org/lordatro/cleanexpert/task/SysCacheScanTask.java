/*
 * Walks every installed app on a background thread and asks for the size of its cached data. Each
 * app with a non-zero cache goes to the callback. From Android 8 the size comes from
 * StorageStatsManager, before that from the package manager through reflection. Any exception in
 * the lookup counts as no cache, so that app is left out of the result.
 */
package org.lordatro.cleanexpert.task;

import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Process;

import org.lordatro.cleanexpert.callback.IScanCallback;
import org.lordatro.cleanexpert.model.JunkInfo;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Lists the installed apps that hold cached data, with the size of it. From Android 8 the sizes
 * come from StorageStatsManager (usage access), before that from the package manager.
 */
public class SysCacheScanTask extends AsyncTask<Void, JunkInfo, ArrayList<JunkInfo>> {
    private Context mContext;
    private IScanCallback mCallback;

    public SysCacheScanTask(Context context, IScanCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        mCallback.onBegin();
    }

    @Override
    protected ArrayList<JunkInfo> doInBackground(Void... params) {
        ArrayList<JunkInfo> result = new ArrayList<>();
        for (ApplicationInfo app : mContext.getPackageManager().getInstalledApplications(0)) {
            long cacheSize = getCacheSize(app);
            // Zero covers both an empty cache and a lookup that threw.
            if (cacheSize > 0) {
                JunkInfo info = new JunkInfo();
                info.mPackageName = app.packageName;
                info.mSize = cacheSize;
                result.add(info);
                publishProgress(info);
            }
        }
        return result;
    }

    private long getCacheSize(ApplicationInfo app) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                StorageStatsManager statsManager = (StorageStatsManager) mContext.getSystemService(Context.STORAGE_STATS_SERVICE);
                // Queries the current user's stats on the volume where the app is installed.
                // Without usage access this throws, and the catch below returns zero.
                return statsManager.queryStatsForPackage(app.storageUuid, app.packageName, Process.myUserHandle()).getCacheBytes();
            }
            // The observer is called on another thread, so the size passes through a one-element
            // array. The latch tells this thread when the size has been set.
            final long[] size = new long[1];
            final CountDownLatch done = new CountDownLatch(1);
            // getPackageSizeInfo is not in the public PackageManager API, so it is found and
            // called by reflection.
            PackageManager.class.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class)
                    .invoke(mContext.getPackageManager(), app.packageName, new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
                            // Adds the internal and external cache sizes: 300 KB plus 200 KB gives
                            // 500 KB.
                            size[0] = stats.cacheSize + stats.externalCacheSize;
                            done.countDown();
                        }
                    });
            // Blocks the background thread until the observer has stored the size, so each app is
            // measured before the next one.
            done.await();
            return size[0];
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    protected void onProgressUpdate(JunkInfo... values) {
        mCallback.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(ArrayList<JunkInfo> result) {
        mCallback.onFinish(result);
    }
}
