/*
 * Tests the main screen. With listener access enabled and rows for two apps in the
 * junk_notifications table, the screen shows a count of two and an app strip with its second icon
 * visible and its third gone. A deeplink extra and the cards start their screens or settings. The
 * phone-state request made on creation stops after two denials. started() drains Robolectric's
 * started-activity queue between steps so each assertion sees only what the preceding action
 * launched.
 */
package com.app.batterysaver.battery_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.app.batterysaver.R;
import com.app.batterysaver.noticleaner.NotificationDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lordatro.cleanexpert.ui.JunkCleanActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class New_MainAcitivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** What the app started since the last call: screens by class name, others by action. */
    private java.util.List<String> started() {
        java.util.List<String> started = new java.util.ArrayList<>();
        // Draining until null keeps one step's intents out of the next; intents without a
        // component, such as settings actions, are recorded by their action.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
            started.add(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
        return started;
    }

    private void waitForBackgroundWork() throws InterruptedException {
        // Waits a fixed 50 passes of 20 ms (about 1 s) rather than polling a condition, idling the
        // main looper each pass so results from background threads reach the views.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void countAndAppStripShowWhatTheCleanerHolds() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName() + "/NLService");
        for (String pkg : new String[]{"com.example.chat", "com.example.game"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.publicSourceDir = "/data/app/" + pkg + ".apk";
            // Each app is installed so the strip can resolve it, and a row naming it is written to
            // the cleaner's table; noti_time just reuses the package string.
            shadowOf(app.getPackageManager()).installPackage(info);
            ContentValues row = new ContentValues();
            row.put("package_name", pkg);
            row.put("noti_time", pkg);
            new NotificationDatabase(app).getWritableDatabase().insert("junk_notifications", null, row);
        }
        ActivityController<New_MainAcitivity> controller = Robolectric.buildActivity(New_MainAcitivity.class).setup();
        waitForBackgroundWork();
        // The second wait, after pause and resume, lets any refresh done on resume finish before
        // the views are read.
        controller.pause().resume();
        waitForBackgroundWork();
        New_MainAcitivity main = controller.get();
        assertEquals("2 Notification Found", ((TextView) main.findViewById(R.id.noti_count)).getText().toString());
        // With two apps, the second icon slot shows and the third stays hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.image2).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.image3).getVisibility());
    }

    @Test
    public void cardsAndDeepLinkOpenTheirScreens() {
        New_MainAcitivity main = Robolectric.buildActivity(New_MainAcitivity.class,
                new Intent().putExtra("click_type", "deeplink").putExtra("click_value", "junkfile")).setup().get();
        // click_type deeplink with click_value junkfile makes the main screen open the junk
        // cleaner as soon as it is created.
        assertTrue(started().contains(JunkCleanActivity.class.getName()));
        main.findViewById(R.id.cv1).performClick();
        assertTrue(started().contains(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        main.findViewById(R.id.cv3).performClick();
        assertTrue(started().contains(MoreActivity.class.getName()));
    }

    @Test
    public void callerIdPermissionIsAskedAtMostTwice() {
        String[] phone = {Manifest.permission.READ_PHONE_STATE};
        // Each pass builds a new main screen, which requests phone state on creation, and feeds a
        // denial back with request code 102.
        for (int ask = 0; ask < 2; ask++) {
            New_MainAcitivity main = Robolectric.buildActivity(New_MainAcitivity.class).setup().get();
            assertEquals(phone[0], shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
            main.onRequestPermissionsResult(102, phone, new int[]{PackageManager.PERMISSION_DENIED});
        }
        // The third build requests nothing, so the denial count must be kept across separate
        // activity instances.
        assertNull(shadowOf(Robolectric.buildActivity(New_MainAcitivity.class).setup().get()).getLastRequestedPermission());
    }
}
