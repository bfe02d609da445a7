/*
 * Provides the helpers the notification-cleaner tests share and tests the listener itself. connect
 * grants listener access and binds NLService. hand installs an app and delivers its notification
 * the way the system would. settle waits for the listener's serial background parsing. summary and
 * summaryView read the app's summary notification, id 9090. The test shows that a notification
 * from an app not on the keep list is removed from the active list, stored with its title, text
 * and content intent, and counted in the summary with the app's icon.
 */
package com.app.batterysaver.noticleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.batterysaver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NLServiceTest.ShadowPendingIntentWithIntent.class)
public class NLServiceTest {
    /** The host's part: Android lets a listener read the intent behind a PendingIntent; Robolectric leaves that method empty. */
    @Implements(PendingIntent.class)
    public static class ShadowPendingIntentWithIntent extends ShadowPendingIntent {
        /**
         * Returns the intent saved when the PendingIntent was created, so the listener can store
         * the content intent of a captured notification.
         */
        @Implementation
        protected Intent getIntent() {
            return getSavedIntent();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** Android binds the listener once access is granted. */
    static NLService connect() {
        Application app = RuntimeEnvironment.getApplication();
        // Lists the listener as enabled in the secure setting, in the package/class form that
        // Android's enabled-listener setting uses.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName() + "/" + NLService.class.getName());
        NLService service = Robolectric.buildService(NLService.class).create().bind().get();
        // The system would call this on connection; here it is called directly so the service runs
        // its connect-time work.
        service.onListenerConnected();
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    /** An installed app posts a notification, and the listener's background work is let finish. */
    static void post(NLService service, String pkg, String title, String url) throws InterruptedException {
        hand(service, pkg, title, url);
        settle();
    }

    /** The system lists the notification as active and hands it to the listener. */
    static void hand(NLService service, String pkg, String title, String url) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The app's label is set to the notification title, so one string serves as both.
        info.applicationInfo.nonLocalizedLabel = title;
        shadowOf(app.getPackageManager()).installPackage(info);
        // An 8x8 bitmap icon gives the summary an app icon to show.
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new BitmapDrawable(app.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // The content intent views the given URL, and this is the intent the tests later expect to
        // be stored and reopened.
        Notification notification = new Notification.Builder(app, "news").setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title).setContentText("50% off").setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(app, 0, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 0)).build();
        // Registers the notification as active with id 1. The loop then finds it by the returned
        // key and hands it to the listener, as posting would.
        String key = shadowOf(service).addActiveNotification(pkg, 1, notification);
        for (StatusBarNotification posted : service.getActiveNotifications())
            if (posted.getKey().equals(key)) service.onNotificationPosted(posted);
    }

    /** The parse tasks run one after another, so a task queued behind them ends after theirs. */
    static void settle() throws InterruptedException {
        // Unlike the capped wait in JunkNotificationsActivityTest, this wait has no timeout, so a
        // stuck task blocks the test.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Notification summary() {
        Application app = RuntimeEnvironment.getApplication();
        // Returns null when no notification with id 9090 is showing.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(9090);
    }

    static View summaryView() {
        Application app = RuntimeEnvironment.getApplication();
        // Inflates the summary's custom view under a FrameLayout parent. If no summary exists,
        // this throws a NullPointerException.
        return summary().contentView.apply(app, new FrameLayout(app));
    }

    @Test
    public void capturesNotificationsOfAppsNotKeptAndSummarisesThem() throws InterruptedException {
        NLService service = connect();
        hand(service, "com.example.shop", "Sale", "https://shop.example/sale");
        // The listener returns at once: the main thread does not wait for the parsing.
        assertNull(summary());
        // After settling, the queued parse has finished and the summary exists.
        settle();
        post(service, "com.whatsapp", "Hi", "https://chat.example/hi");

        StatusBarNotification[] left = service.getActiveNotifications();
        // Only the second, kept package's notification remains active; the first one was cancelled
        // after capture.
        assertEquals(1, left.length);
        assertEquals("com.whatsapp", left[0].getPackageName());
        NotificationItem stored = new NotificationDatabase(app).getJunkNotifications().get(0);
        assertEquals("Sale", stored.title);
        assertEquals("50% off", stored.text);
        // The intent is stored as parcel bytes and rebuilt with Intent.CREATOR.
        assertEquals("https://shop.example/sale", ParcelUtils.parseFromBytes(stored.intent, Intent.CREATOR).getDataString());
        assertEquals(1, new NotificationDatabase(app).getJunkNotifications().size());
        View view = summaryView();
        assertEquals("Junk Notifications: 1", ((TextView) view.findViewById(R.id.contentTitle)).getText().toString());
        assertNotNull(((ImageView) view.findViewById(R.id.image1)).getDrawable());
        // Only one app was captured, so only the first icon slot is filled.
        assertNull(((ImageView) view.findViewById(R.id.image2)).getDrawable());
    }
}
