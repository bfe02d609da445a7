/*
 * Tests the cleaner settings screen. Switching it off empties the captured data and the summary,
 * the list screen then leads to completion, and later opens redirect to the settings screen.
 * Switching it on sweeps the notifications that arrived while it was off. The per-app switches
 * edit the excluded packages, and search filters the app list without regard to case. Without
 * listener access, a dialog either sends the user to the system settings and then the permission
 * prompt, or finishes the screen.
 */
package com.app.batterysaver.noticleaner;

import static com.app.batterysaver.noticleaner.NLServiceTest.connect;
import static com.app.batterysaver.noticleaner.NLServiceTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Checkable;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.batterysaver.R;
import com.app.batterysaver.activity.NotiClearComplete;
import com.app.batterysaver.permissionpromp.PermissionActivity;
import com.app.batterysaver.util.AppCacheDbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NotificationCleanerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The app cache is a process-wide singleton; each test here is a new process. */
    @Before
    @After
    public void forgetAppCache() {
        ReflectionHelpers.setStaticField(AppCacheDbHelper.class, "instance", null);
    }

    /**
     * Polls up to 100 times at 10 ms while idling the main looper, then asserts the count so that
     * a timeout fails with the actual number.
     */
    private void waitForFilter(AppListAdapter adapter, int count) throws InterruptedException {
        for (int i = 0; i < 100 && adapter.getItemCount() != count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, adapter.getItemCount());
    }

    @Test
    public void switchingTheCleanerOffEmptiesItTheListCleansUpAndThenLeadsToTheSwitch() throws Exception {
        NLService service = connect();
        post(service, "com.example.shop", "Sale", "https://shop.example/sale");
        JunkNotificationsActivity list = Robolectric.buildActivity(JunkNotificationsActivity.class).setup().get();
        list.findViewById(R.id.manage_app).performClick();
        // The manage button starts the cleaner for a result, and that request is captured so it
        // can be answered by hand.
        ShadowActivity.IntentForResult settings = shadowOf(list).getNextStartedActivityForResult();
        NotificationCleanerActivity cleaner = Robolectric.buildActivity(NotificationCleanerActivity.class, settings.intent).setup().get();

        cleaner.findViewById(R.id.cleaner_switch).performClick();
        assertFalse(new NotificationPreferences(app).isNotificationEnabled());
        assertEquals(View.GONE, cleaner.findViewById(R.id.junk_list_layout).getVisibility());
        assertEquals(0, new NotificationDatabase(app).getJunkNotifications().size());
        assertNull(NLServiceTest.summary());
        cleaner.finish();
        // The cleaner's result code and intent are passed back to the list manually, as the
        // finished screen's answer.
        shadowOf(list).receiveResult(settings.intent, shadowOf(cleaner).getResultCode(), shadowOf(cleaner).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(NotiClearComplete.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Only create is run: with the cleaner switched off, the list immediately redirects to the
        // cleaner screen.
        Robolectric.buildActivity(JunkNotificationsActivity.class).create();
        assertEquals(NotificationCleanerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchingTheCleanerOnSweepsWhatArrivedWhileItWasOff() throws Exception {
        NLService service = connect();
        // The cleaner is off before posting, so the notification stays active, as the next
        // assertion shows.
        new NotificationPreferences(app).setNotificationEnabled(false);
        post(service, "com.example.shop", "Sale", "https://shop.example/sale");
        assertEquals(1, service.getActiveNotifications().length);

        NotificationCleanerActivity cleaner = Robolectric.buildActivity(NotificationCleanerActivity.class).setup().get();
        cleaner.findViewById(R.id.cleaner_switch).performClick();
        NotificationDatabase database = new NotificationDatabase(app);
        // Polls up to 500 times at 10 ms until the active notification is gone and a captured row
        // exists.
        for (int i = 0; i < 500 && (service.getActiveNotifications().length > 0 || database.getJunkNotifications().isEmpty()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, service.getActiveNotifications().length);
        assertEquals("Sale", database.getJunkNotifications().get(0).title);
    }

    @Test
    public void keepListSwitchesAndSearch() throws Exception {
        // Access is granted only through the setting; no listener is bound in this test.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName() + "/" + NLService.class.getName());
        new NotificationPreferences(app).setNotificationEnabled(true);
        for (String name : new String[]{"Shop", "Chat"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.example." + name.toLowerCase();
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = name;
            info.applicationInfo.publicSourceDir = "/data/app/" + info.packageName + ".apk";
            shadowOf(app.getPackageManager()).installPackage(info);
            // Each app is both installed and put into the app cache that the screen lists from.
            AppCacheDbHelper.getInstance(app).cacheApp(info);
        }
        new NotificationDatabase(app).addExcludedPackage("com.example.chat");
        NotificationCleanerActivity cleaner = Robolectric.buildActivity(NotificationCleanerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView apps = cleaner.findViewById(R.id.app_list);
        // Chat sits at position 0 and Shop at position 1, the order in which the screen lists
        // them.
        Checkable chat = apps.getChildAt(0).findViewById(R.id.enable);
        Checkable shop = apps.getChildAt(1).findViewById(R.id.enable);
        // An excluded package shows its switch unchecked, and any other package shows it checked.
        assertFalse(chat.isChecked());
        assertTrue(shop.isChecked());

        ((View) shop).performClick();
        ((View) chat).performClick();
        // A click toggles each app: Shop becomes excluded and Chat is no longer excluded.
        assertTrue(new NotificationDatabase(app).getExcludedPackages().contains("com.example.shop"));
        assertFalse(new NotificationDatabase(app).getExcludedPackages().contains("com.example.chat"));

        AppListAdapter adapter = (AppListAdapter) apps.getAdapter();
        cleaner.searchItem.expandActionView();
        // An uppercase query still matches Shop, so the filter ignores case. Passing false sets
        // the query without submitting it.
        cleaner.searchView.setQuery("SHO", false);
        waitForFilter(adapter, 1);
        assertEquals("com.example.shop", adapter.apps.get(0).getPackageName());
        cleaner.searchView.findViewById(R.id.search_close_btn).performClick();
        // The close button clears the query, which brings both apps back.
        waitForFilter(adapter, 2);
    }

    @Test
    public void withoutListenerAccessItAsksForItOrLeaves() {
        NotificationCleanerActivity cleaner = Robolectric.buildActivity(NotificationCleanerActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(PermissionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(cleaner.isFinishing());

        Activity other = Robolectric.buildActivity(NotificationCleanerActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.isFinishing());
    }
}
