/*
 * Tests the junk-notification list end to end with NLServiceTest's helpers. Tapping the summary
 * notification walks through the app's screens to the list, and tapping an item opens its captured
 * intent and removes it. Clean-all empties the list, a capture while the list is open shows up at
 * once, and the main screen's card asks for listener access first. The registered PendingIntent
 * shadow lets the app read captured intents. Around each test, the serial AsyncTask queue is
 * drained and the AppCacheDbHelper singleton is dropped.
 */
package com.app.batterysaver.noticleaner;

import static com.app.batterysaver.noticleaner.NLServiceTest.connect;
import static com.app.batterysaver.noticleaner.NLServiceTest.post;
import static com.app.batterysaver.noticleaner.NLServiceTest.summaryView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.batterysaver.R;
import com.app.batterysaver.activity.NotiClearComplete;
import com.app.batterysaver.battery_module.New_MainAcitivity;
import com.app.batterysaver.util.AppCacheDbHelper;
import com.app.batterysaver.util.NotiBlockerPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.fcm.DeviceIdentity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NLServiceTest.ShadowPendingIntentWithIntent.class)
public class JunkNotificationsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs both before and after each test, so tasks left by one test cannot leak into the next.
     */
    @Before
    @After
    public void forgetAppCache() throws InterruptedException {
        // The main screen's background tasks end within the test that started them.
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks in order, so the latch counts down only after every task
        // queued earlier has finished. The wait is capped at 10 seconds and a timeout is ignored.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // The singleton is static, so it is cleared to make the next test's application build a
        // new helper.
        ReflectionHelpers.setStaticField(AppCacheDbHelper.class, "instance", null);
    }

    /** What the app started since the last call: screens by class name, others by action. */
    private List<String> started() {
        // Drains every started intent. Intents without a component, such as a system settings
        // action, are recorded by their action.
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
            started.add(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
        return started;
    }

    /** Opens the screens that the app starts on the click's way (those carrying click_value) until the list. */
    @SuppressWarnings("unchecked")
    private JunkNotificationsActivity follow(Intent intent) throws Exception {
        // Walks the started intents in order. The first one that resolves to the list screen is
        // built and returned. Intents that carry click_value are built and idled so they can start
        // the next step, and all others are passed over. If the queue runs out first, the test
        // fails.
        for (; intent != null; intent = shadowOf(app).getNextStartedActivity()) {
            ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
            // continue still runs the loop's update, so an unresolvable intent moves on to the
            // next started one.
            if (target == null) continue;
            String screen = target.activityInfo.name;
            if (screen.equals(JunkNotificationsActivity.class.getName()))
                return Robolectric.buildActivity(JunkNotificationsActivity.class, intent).setup().get();
            if (intent.hasExtra("click_value")) {
                // The class name comes from the package manager's resolution, which makes the
                // unchecked cast to an Activity class hold.
                Robolectric.buildActivity((Class<Activity>) Class.forName(screen), intent).setup();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        fail("the list was not opened");
        // fail throws, so this return only satisfies Java's rule that the method must return a
        // value.
        return null;
    }

    @Test
    public void summaryNotificationOpensTheListWhereATapOpensTheStoredIntent() throws Exception {
        NLService service = connect();
        post(service, "com.example.shop", "Sale", "https://shop.example/sale");
        // Consent and the permission default are settled first, so the click's way leads on to the
        // list.
        new DeviceIdentity(app).setConsentPending(false);
        NotiBlockerPrefs.setGrantPermissionDefault(app, true);

        JunkNotificationsActivity list = follow(shadowOf(NLServiceTest.summary().contentIntent).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // Drains what the list started when it opened, so the next read is the one caused by the
        // item tap.
        started();
        ((RecyclerView) list.findViewById(R.id.junk_list)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The opened intent carries the posted notification's URL as its data, taken from the
        // stored PendingIntent.
        assertEquals("https://shop.example/sale", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(0, list.adapter.getItemCount());
        assertEquals(0, new NotificationDatabase(app).getJunkNotifications().size());
        // The summary is redrawn with the new count of zero.
        assertEquals("Junk Notifications: 0", ((TextView) summaryView().findViewById(R.id.contentTitle)).getText().toString());
    }

    @Test
    public void cleanAllEmptiesListAndDatabaseThenOpensTheCompletionScreen() throws Exception {
        NLService service = connect();
        post(service, "com.example.shop", "Sale", "https://shop.example/sale");
        post(service, "com.example.game", "Lives", "https://game.example/lives");
        JunkNotificationsActivity list = Robolectric.buildActivity(JunkNotificationsActivity.class).setup().get();
        assertEquals(2, list.adapter.getItemCount());

        list.findViewById(R.id.btn_clean).performClick();
        // Runs main-thread work scheduled up to one second ahead, which covers the start of the
        // completion screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(started().contains(NotiClearComplete.class.getName()));
        assertEquals(0, list.adapter.getItemCount());
        assertEquals(0, new NotificationDatabase(app).getJunkNotifications().size());
        // With nothing left, the summary notification is removed entirely rather than showing
        // zero.
        assertNull(NLServiceTest.summary());
    }

    @Test
    public void notificationCapturedWhileTheEmptyListIsOpenShowsInIt() throws Exception {
        NLService service = connect();
        JunkNotificationsActivity list = Robolectric.buildActivity(JunkNotificationsActivity.class).setup().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.txt_nodata).getVisibility());

        post(service, "com.example.shop", "Sale", "https://shop.example/sale");
        // The same adapter stays attached, so the capture updated the open list in place.
        assertSame(list.adapter, ((RecyclerView) list.findViewById(R.id.junk_list)).getAdapter());
        assertEquals(1, list.adapter.getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.txt_nodata).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.btn_clean).getVisibility());
    }

    @Test
    public void mainCardAsksForListenerAccessThenOpensTheList() throws Exception {
        // With no listener access yet, the card sends the user to the system's listener settings.
        ActivityController<New_MainAcitivity> main = Robolectric.buildActivity(New_MainAcitivity.class).setup();
        main.get().findViewById(R.id.cv1).performClick();
        assertTrue(started().contains(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));

        NLService service = connect();
        // Connecting the listener after that request opens the list without any further tap.
        assertTrue(started().contains(JunkNotificationsActivity.class.getName()));
        post(service, "com.example.shop", "Sale", "https://shop.example/sale");
        // Pausing and resuming makes the main screen refresh its count of captured notifications.
        main.pause().resume();
        assertEquals("1 Notification Found", ((TextView) main.get().findViewById(R.id.noti_count)).getText().toString());
        main.get().findViewById(R.id.cv1).performClick();
        assertTrue(started().contains(JunkNotificationsActivity.class.getName()));
    }
}
