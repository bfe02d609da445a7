/*
 * Tests the junk-cleaning screen against a fixed set of files on external storage and one
 * installed app whose cache the storage statistics shadow reports. Each test opens the screen and
 * lets its scan finish on the main looper. It then reads the per-group labels and the total text,
 * or unticks groups and presses clean. The last test follows cleaning through the accessibility
 * service. Cleaning first opens the accessibility settings, then the cached app's details page,
 * and the service clicks Storage and the clear-cache button when a toast event arrives.
 */
package org.lordatro.cleanexpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.batterysaver.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lordatro.cleanexpert.ui.JunkCleanActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File root = Environment.getExternalStorageDirectory();

    @Before
    public void makeStorageAndCache() throws IOException {
        // Runs each AsyncTask's background work at once on the calling thread; what it posts back
        // still waits for the main looper, which start() idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These files give apk 3000, the two under cache/ 700 + 300 = 1000 for the tmp group, and
        // log 500; notes.txt falls in no group, so its 1000 bytes stay out of every total.
        write("Download/old.apk", 3000);
        write("cache/a.tmp", 700);
        write("cache/b.temp", 300);
        write("logs/x.log", 500);
        write("notes.txt", 1000);
        PackageInfo cached = new PackageInfo();
        cached.packageName = "com.example.cached";
        cached.applicationInfo = new android.content.pm.ApplicationInfo();
        cached.applicationInfo.packageName = cached.packageName;
        // Matches the volume under which the stats below are registered, so a lookup through this
        // app's storage volume reaches them.
        cached.applicationInfo.storageUuid = StorageManager.UUID_DEFAULT;
        shadowOf(app.getPackageManager()).installPackage(cached);
        StorageStats stats = new StorageStats();
        stats.cacheBytes = 2000;
        // Gives the app 2000 bytes of cache, which becomes the cache group's size.
        shadowOf(app.getSystemService(StorageStatsManager.class))
                .addStorageStats(StorageManager.UUID_DEFAULT, cached.packageName, Process.myUserHandle(), stats);
    }

    private void write(String path, int size) throws IOException {
        File file = new File(root, path);
        // Creates Download, cache and logs as needed; for notes.txt the parent is the root itself.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    private JunkCleanActivity start() {
        JunkCleanActivity screen = Robolectric.buildActivity(JunkCleanActivity.class,
                new Intent(app, JunkCleanActivity.class)).setup().get();
        // Lets the scan results that were posted to the main looper reach the views before the
        // test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Expected texts use the same formatter, so the asserts do not depend on its rounding or unit
     * labels.
     */
    private String size(long bytes) {
        return Formatter.formatShortFileSize(app, bytes);
    }

    /**
     * The int is the child's position in junk_groups; a child that is not a CheckBox throws
     * ClassCastException.
     */
    private CheckBox group(JunkCleanActivity screen, int type) {
        return (CheckBox) ((LinearLayout) screen.findViewById(R.id.junk_groups)).getChildAt(type);
    }

    @Test
    public void scanShowsGroupSizes() {
        JunkCleanActivity screen = start();
        // 6500 = 2000 app cache + 3000 apk + 1000 tmp + 500 log.
        assertEquals(app.getString(R.string.junk_found, size(6500)),
                ((TextView) screen.findViewById(R.id.junk_total)).getText().toString());
        // Each label is the group name, two spaces, then the formatted size.
        assertEquals(app.getString(R.string.cache_clean) + "  " + size(2000), group(screen, 1).getText().toString());
        assertEquals(app.getString(R.string.apk_clean) + "  " + size(3000), group(screen, 2).getText().toString());
        assertEquals(app.getString(R.string.tmp_clean) + "  " + size(1000), group(screen, 3).getText().toString());
        assertEquals(app.getString(R.string.log_clean) + "  " + size(500), group(screen, 4).getText().toString());
    }

    @Test
    public void cleanDeletesChosenFilesOnly() {
        JunkCleanActivity screen = start();
        // Unticks the app-cache and log groups, so clean should touch only the apk and tmp files.
        group(screen, 1).setChecked(false);
        group(screen, 4).setChecked(false);
        screen.findViewById(R.id.btn_clean).performClick();
        assertFalse(new File(root, "Download/old.apk").exists());
        assertFalse(new File(root, "cache/a.tmp").exists());
        assertFalse(new File(root, "cache/b.temp").exists());
        assertTrue(new File(root, "logs/x.log").exists());
        assertTrue(new File(root, "notes.txt").exists());
        // Freed 4000 = 3000 apk + 700 + 300 tmp; the unticked 2000 cache and 500 log bytes are not
        // counted.
        assertEquals(app.getString(R.string.junk_freed, size(4000)),
                ((TextView) screen.findViewById(R.id.junk_total)).getText().toString());
    }

    @Test
    public void accessServiceClearsChosenAppCache() {
        JunkCleanActivity screen = start();
        screen.findViewById(R.id.btn_clean).performClick();
        // With every group ticked and the service not yet set up, clean first sends the user to
        // the accessibility settings.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

        GlobalAccessService service = Robolectric.setupService(GlobalAccessService.class);
        // setupService only creates the service, so the connect callback that the system would
        // make is called here by hand.
        service.onServiceConnected();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The details page opened belongs to the package installed in setup, the one with cache to
        // clear.
        assertEquals("package:com.example.cached", settings.getDataString());

        // the app's settings page, as the service sees it when the toast shows
        AccessibilityNodeInfo storage = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo clearCache = AccessibilityNodeInfo.obtain();
        // Gives the node a Button class, as the clear-cache control on a settings page would have.
        clearCache.setClassName(Button.class.getName());
        shadowOf(service).setRootInActiveWindow(new AccessibilityNodeInfo() {
            @Override
            public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text) {
                // Any text other than Storage finds the clear-cache button, so the test does not
                // depend on which label the service searches for.
                return Collections.singletonList(text.equals("Storage") ? storage : clearCache);
            }
        });
        // Builds the notification event the system sends when a toast shows, from this app's
        // package and the toast window class.
        AccessibilityEvent toast = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        toast.setPackageName(app.getPackageName());
        toast.setClassName("android.widget.Toast$TN");
        // Carries the text of the last toast the app showed, which the service receives as the
        // event's text.
        toast.getText().add(ShadowToast.getTextOfLatestToast());
        service.onAccessibilityEvent(toast);
        // The Storage node and the clear-cache button must each be clicked exactly once.
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(storage).getPerformedActions());
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(clearCache).getPerformedActions());
    }
}
