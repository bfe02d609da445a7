/*
 * Runs the junk-clean screen. Once usage access is there (or not needed, before Android 8), it
 * asks JunkDataAPI for the scan and adds one checked box per junk group. The clean button then
 * removes what the checked groups hold. Files are deleted and processes stopped at once. App
 * caches are queued in pendingCaches and cleared one app per step by opening that app's settings
 * page. The receiver and onResume each take the next app from the queue, so every return to this
 * screen moves on.
 */
package org.lordatro.cleanexpert.ui;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.batterysaver.R;
import com.app.batterysaver.permissionpromp.PermissionUtils;

import org.lordatro.cleanexpert.GlobalAccessService;
import org.lordatro.cleanexpert.api.JunkDataAPI;
import org.lordatro.cleanexpert.model.JunkGroup;
import org.lordatro.cleanexpert.model.JunkInfo;
import org.lordatro.cleanexpert.util.CleanUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Junk files: scans through JunkDataAPI, shows the five groups with their sizes, cleans the chosen
 * ones and shows what was freed. App caches are cleared one app at a time in the system's app
 * settings, where GlobalAccessService presses Clear Cache on this screen's toast.
 */
public class JunkCleanActivity extends AppCompatActivity {
    private JunkDataAPI junkDataAPI;
    private TextView junkTotal;
    private LinearLayout junkGroups;
    /**
     * Cache entries still to clear. clean adds to the end and clearNextCache takes from the front,
     * one per call.
     */
    private ArrayList<JunkInfo> pendingCaches = new ArrayList<>();

    /**
     * GlobalAccessService sends this once the user has turned it on: the cache clearing can start.
     */
    private BroadcastReceiver junkCleanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            clearNextCache();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_clean);
        junkTotal = findViewById(R.id.junk_total);
        junkGroups = findViewById(R.id.junk_groups);
        findViewById(R.id.btn_clean).setOnClickListener(v -> clean());
        registerReceiver(junkCleanReceiver, new IntentFilter("com.quantum.settings.junk_clean.action"));
        // From Android 8 the cache sizes need usage access. Without it, the user is sent to that
        // settings page with an explaining prompt, and the scan waits for onResume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !PermissionUtils.hasUsageStatsAccess(this)) {
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
            PermissionUtils.launchPermissionPrompt(this, getString(R.string.junk_usage_access_msg));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null junkDataAPI means no scan has started yet. The scan starts at most once per
        // screen, and only when the permission is there.
        if (junkDataAPI == null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || PermissionUtils.hasUsageStatsAccess(this)) {
                junkDataAPI = new JunkDataAPI(this);
                junkDataAPI.getJunkSize(this::showGroups);
            }
        } else if (isAccessServiceEnabled()) {
            clearNextCache();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(junkCleanReceiver);
        super.onDestroy();
    }

    private void showGroups(long totalSize, String totalSizeStr) {
        junkTotal.setText(getString(R.string.junk_found, totalSizeStr));
        // Reads groups 0 to 4 in type order. Each box keeps its group as its tag so that clean can
        // find the group again.
        for (int type = 0; type < 5; type++) {
            JunkGroup group = junkDataAPI.getJunkGroups().get(type);
            CheckBox box = new CheckBox(this);
            box.setText(group.mName + "  " + CleanUtil.formatShortFileSize(this, group.mSize));
            box.setChecked(true);
            box.setTag(group);
            junkGroups.addView(box);
        }
    }

    private void clean() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        long freed = 0;
        for (int i = 0; i < junkGroups.getChildCount(); i++) {
            CheckBox box = (CheckBox) junkGroups.getChildAt(i);
            JunkGroup group = (JunkGroup) box.getTag();
            if (!box.isChecked()) {
                continue;
            }
            for (JunkInfo info : group.mChildren) {
                // Type 1 is system cache. It counts as freed now but is only queued, to be cleared
                // later through the settings page.
                if (group.junkGroupType == 1) {
                    pendingCaches.add(info);
                    freed += info.mSize;
                } else if (info.mPath != null) {
                    if (new File(info.mPath).delete()) {
                        freed += info.mSize;
                    }
                } else {
                    // The remaining entries are processes, stopped by package name. Their size
                    // counts as freed whatever the call achieves.
                    am.killBackgroundProcesses(info.mPackageName);
                    freed += info.mSize;
                }
            }
            // Each checked group is emptied and shown as zero, even where a deletion failed, so a
            // second clean finds nothing in it.
            group.mChildren.clear();
            group.mSize = 0;
            box.setText(group.mName + "  " + CleanUtil.formatShortFileSize(this, 0));
        }
        junkTotal.setText(getString(R.string.junk_freed, CleanUtil.formatShortFileSize(this, freed)));
        if (pendingCaches.isEmpty()) {
            return;
        }
        // Without the accessibility service, the user is sent to turn it on. The receiver or
        // onResume starts the queue afterwards.
        if (isAccessServiceEnabled()) {
            clearNextCache();
        } else {
            startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        }
    }

    private boolean isAccessServiceEnabled() {
        // The setting holds colon-separated flattened component names. A substring match on this
        // service's flattened name decides.
        String services = Settings.Secure.getString(getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return services != null && services.contains(new ComponentName(this, GlobalAccessService.class).flattenToString());
    }

    /**
     * Opens the next app's settings page and shows the toast that GlobalAccessService answers.
     */
    private void clearNextCache() {
        if (pendingCaches.isEmpty()) {
            return;
        }
        // Removed before the page opens, so each app is visited once even if its cache is not
        // cleared.
        JunkInfo info = pendingCaches.remove(0);
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + info.mPackageName)));
        Toast.makeText(this, R.string.clear_cache_m, Toast.LENGTH_SHORT).show();
    }
}
