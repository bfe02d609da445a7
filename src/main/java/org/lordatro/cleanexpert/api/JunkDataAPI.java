/*
 * Gathers junk-scan results into five numbered groups and reports their sizes to a listener. The
 * constructor creates groups keyed 0 to 4 (process, system cache, apk, temp, log). getJunkSize
 * stores a listener and starts three asynchronous scan tasks. Each task's onFinish callback fills
 * its groups, sets its own finished flag and calls checkScanFinish, which reports only once all
 * three flags are set. getCacheSize runs just the system cache scan and reports that group's size
 * alone. Both paths write into the same group map, so results from repeated calls add to what is
 * already there.
 */
package org.lordatro.cleanexpert.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.app.batterysaver.R;
import com.app.batterysaver.permissionpromp.PermissionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.lordatro.cleanexpert.callback.IScanCallback;
import org.lordatro.cleanexpert.model.JunkGroup;
import org.lordatro.cleanexpert.model.JunkInfo;
import org.lordatro.cleanexpert.task.OverallScanTask;
import org.lordatro.cleanexpert.task.ProcessScanTask;
import org.lordatro.cleanexpert.task.SysCacheScanTask;
import org.lordatro.cleanexpert.util.CleanUtil;

public class JunkDataAPI {

    private Handler handler;
    /**
     * Set by getJunkSize before any scan starts and read only in checkScanFinish, so the full-scan
     * path never reaches onDone with this still null.
     */
    private IJunkSizeListener mIJunkSizeListener;
    private boolean mIsSysCacheScanFinish = false;
    private boolean mIsSysCacheCleanFinish = false;
    private boolean mIsProcessScanFinish = false;
    private boolean mIsProcessCleanFinish = false;
    private boolean mIsOverallScanFinish = false;
    private boolean mIsOverallCleanFinish  = false;
    private boolean mIsScanning = false;
    /**
     * Keyed by group type; each key equals the junkGroupType of the group stored under it.
     */
    private HashMap<Integer, JunkGroup> mJunkGroups = new HashMap<Integer, JunkGroup>();
    private Context mContext;

    /**
     * Each group starts with an empty child list so the scan callbacks can call addAll without
     * null checks; names come from string resources of the given context.
     */
    public JunkDataAPI(Context context) {
        mContext = context;
        // group types: 0 process, 1 system cache, 2 apk, 3 temp, 4 log
        JunkGroup junkGroup = new JunkGroup();
        junkGroup.junkGroupType = 1;
        junkGroup.mName = context.getString(R.string.cache_clean);
        junkGroup.mChildren = new ArrayList<JunkInfo>();
        mJunkGroups.put(1, junkGroup);
        junkGroup = new JunkGroup();
        junkGroup.junkGroupType = 0;
        junkGroup.mName = context.getString(R.string.process_clean);
        junkGroup.mChildren = new ArrayList<JunkInfo>();
        mJunkGroups.put(0, junkGroup);
        junkGroup = new JunkGroup();
        junkGroup.junkGroupType = 2;
        junkGroup.mName = context.getString(R.string.apk_clean);
        junkGroup.mChildren = new ArrayList<JunkInfo>();
        mJunkGroups.put(2, junkGroup);
        junkGroup = new JunkGroup();
        junkGroup.junkGroupType = 3;
        junkGroup.mName = context.getString(R.string.tmp_clean);
        junkGroup.mChildren = new ArrayList<JunkInfo>();
        mJunkGroups.put(3, junkGroup);
        junkGroup = new JunkGroup();
        junkGroup.junkGroupType = 4;
        junkGroup.mName = context.getString(R.string.log_clean);
        junkGroup.mChildren = new ArrayList<JunkInfo>();
        mJunkGroups.put(4, junkGroup);
    }

    private void checkCleanFinish() {
        if (mIsProcessCleanFinish && mIsSysCacheCleanFinish && mIsOverallCleanFinish) {
        }
    }

    /**
     * Called by each of the three scan callbacks, in whatever order they finish; only the call
     * that finds all three flags set goes on to report.
     */
    private void checkScanFinish() {

        Log.d("JunkDataAPI",  "Test checkScanFinish..." + mIsProcessScanFinish + "  "+mIsSysCacheScanFinish+ "  " + mIsOverallScanFinish);
        if (mIsProcessScanFinish  && mIsSysCacheScanFinish && mIsOverallScanFinish) {
            mIsScanning = false;
            // flatten the system cache entries together with their children
            JunkGroup group = mJunkGroups.get(1);
            ArrayList<JunkInfo> children = group.mChildren;
            group.mChildren = new ArrayList<JunkInfo>();
            for(JunkInfo info : children) {
                group.mChildren.add(info);
                ArrayList<JunkInfo> infos = info.mChildren;
                if(infos != null) {
                    group.mChildren.addAll(infos);
                }
            }
            group.childSelected = group.mChildren.size();
            // The cache group's mSize was summed from the top-level entries only, so flattening
            // their children in here does not change the total.
            long totalSize = getTotalSize();
            String totalSizeStr = CleanUtil.formatShortFileSize(mContext, totalSize);
            mIJunkSizeListener.onDone(totalSize, totalSizeStr);
        }
    }

    public HashMap<Integer, JunkGroup> getJunkGroups() {
        return mJunkGroups;
    }

    /**
     * Plain long sum over all five groups, e.g. 1000 + 2500 + 0 + 0 + 0 gives 3500.
     */
    private long getTotalSize() {
        long totalSize = 0;
        for(JunkGroup group : mJunkGroups.values()) {
            totalSize += group.mSize;
        }
        return totalSize;
    }

    /**
     * Used by getCacheSize for the cache-only size; same shape as IJunkSizeListener.
     */
    public interface ICacheSizeListener{
        void onDone(long totalSize,String totalSizeStr);
    }

    public interface IJunkSizeListener{
        void onDone(long totalSize,String totalSizeStr);
    }

    /**
     * Starts all three tasks back to back without waiting; completion is tracked only through the
     * finished flags.
     */
    private void startScan() {
        // process scan
        ProcessScanTask processScanTask = new ProcessScanTask(new IScanCallback() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onProgress(JunkInfo progressValue) {

            }

            @Override
            public void onFinish(ArrayList<JunkInfo> result) {
                JunkGroup group = mJunkGroups.get(0);
                group.mChildren.addAll(result);
                // childSelected is set to the full child count, including entries left from
                // earlier scans.
                group.childSelected = group.mChildren.size();
                for(JunkInfo info : result) {
                    group.mSize += info.mSize;
                }
                mIsProcessScanFinish = true;
                checkScanFinish();
            }
        });
        processScanTask.execute();

        // system cache scan
        SysCacheScanTask sysCacheScanTask = new SysCacheScanTask(mContext, new IScanCallback() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onProgress(JunkInfo progressValue) {

            }

            @Override
            public void onFinish(ArrayList<JunkInfo> result) {
                JunkGroup group = mJunkGroups.get(1);
                group.mChildren.addAll(result);
                group.childSelected = group.mChildren.size();
                System.out.println("JunkCleanActivity.onFinish " + group.mChildren.size() + " " + group.childSelected);
                // Sorting by JunkInfo's own ordering and then reversing puts the children in
                // descending order of that ordering, across the whole list, not just the new
                // results.
                Collections.sort(group.mChildren);
                Collections.reverse(group.mChildren);
                // Only the new results are added to the size, so entries kept from earlier calls
                // are not counted twice.
                for(JunkInfo info : result) {
                    group.mSize += info.mSize;
                }
                mIsSysCacheScanFinish = true;
                checkScanFinish();
            }
        });
        sysCacheScanTask.execute();

        // general scan
        OverallScanTask overallScanTask = new OverallScanTask(new IScanCallback() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onProgress(JunkInfo progressValue) {
                System.out.println("JunkCleanActivity.onProgress " + progressValue.mPath);
            }

            @Override
            public void onFinish(ArrayList<JunkInfo> result) {
                System.out.println("JunkCleanActivity.onFinish size " + result.size());
                for(JunkInfo info : result) {
                    // The group is chosen from the first child's file extension. For example,
                    // "x.temp" gives 3, "x.apk" gives 2 and "x.txt" falls through to 0, the
                    // process group. get(0) throws if an entry has no children.
                    String path = info.mChildren.get(0).mPath;
                    System.out.println("JunkCleanActivity.onFinish " + path);
                    int type = 0;
                    if(path.endsWith(".apk")) {
                        type = 2;
                    } else if(path.endsWith(".log")) {
                        type = 4;
                    } else if(path.endsWith(".tmp") || path.endsWith(".temp")) {
                        type = 3;
                    }
                    JunkGroup group = mJunkGroups.get(type);
                    group.mChildren.addAll(info.mChildren);
                    group.childSelected = group.mChildren.size();
                    // Adds the entry's own mSize, not a sum over its children.
                    group.mSize += info.mSize;
                    System.out.println("JunkCleanActivity.on " + group.junkGroupType + " " + group.mChildren.size());
                }
                mIsOverallScanFinish = true;
                checkScanFinish();
            }
        });
        overallScanTask.execute();
    }

    /**
     * Returns with no callback on Android O and later when usage-stats access is missing. It does
     * not touch the scan flags, but its results stay in the shared cache group.
     */
    public void getCacheSize(final ICacheSizeListener iCacheSizeListener) {

        Log.d("JunkDataAPI",  "Test getJunkSize111>>>>"+ PermissionUtils.hasUsageStatsAccess(mContext)  + "  " + Build.VERSION.SDK_INT + "  " + Build.VERSION_CODES.O);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!PermissionUtils.hasUsageStatsAccess(mContext)) {
                return;
            }
        }

        // system cache scan
        SysCacheScanTask sysCacheScanTask = new SysCacheScanTask(mContext, new IScanCallback() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onProgress(JunkInfo progressValue) {

            }

            @Override
            public void onFinish(ArrayList<JunkInfo> result) {
                JunkGroup group = mJunkGroups.get(1);
                group.mChildren.addAll(result);
                group.childSelected = group.mChildren.size();
                Collections.sort(group.mChildren);
                Collections.reverse(group.mChildren);
                for(JunkInfo info : result) {
                    group.mSize += info.mSize;
                }
                // Reports group 1's running size, which includes anything added to that group by
                // earlier scans.
                iCacheSizeListener.onDone(group.mSize,  CleanUtil.formatShortFileSize(mContext, group.mSize));
            }
        });
        sysCacheScanTask.execute();

    }


    /**
     * The listener is stored before the permission check, so when the check fails no scan starts
     * and onDone is never called.
     */
    public void getJunkSize(final IJunkSizeListener iJunkSizeListener) {
        mIJunkSizeListener = iJunkSizeListener;

        Log.d("JunkDataAPI",  "Test getJunkSize>>>>"+ PermissionUtils.hasUsageStatsAccess(mContext)  + "  " + Build.VERSION.SDK_INT + "  " + Build.VERSION_CODES.O);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            if (!PermissionUtils.hasUsageStatsAccess(mContext)) {
                return;
            }
        }
        // Every result from this run reaches the listener only through checkScanFinish.
        startScan();

    }


}
