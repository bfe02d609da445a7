/*
 * Checks that two notification receivers post their notification, and that tapping it opens this
 * app's launcher activity with an extra naming the reason. setUp registers SplashActivityV3 with a
 * MAIN and LAUNCHER filter, since the tap's intent is expected to name that component. show hands
 * the broadcast straight to one receiver, reads notification 7 back and returns its content
 * intent.
 */
package com.calldorado.android.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.XMLAttributes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiversTest {
    /**
     * The component a tap must open; setUp makes it the package's launcher activity.
     */
    private static final ComponentName LAUNCHER = new ComponentName("com.app.batterysaver", "com.app.batterysaver.activity.SplashActivityV3");

    private Application app;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(CalldoradoApplication.class, "instance", null);
        ReflectionHelpers.setStaticField(XMLAttributes.class, "instance", null);
        app = RuntimeEnvironment.getApplication();
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The activity is added first, so the filter added next names a component the package
        // manager knows.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(LAUNCHER, launcher);
    }

    /**
     * Hands NOTIFICATION_SHOW to the receiver (Robolectric would also deliver this explicit broadcast
     * to the call reminder's receiver of the same action); returns the tap's intent.
     */
    private Intent show(BroadcastReceiver receiver, String title) {
        // The notification is posted with id 7 from the intent and read back under that id.
        receiver.onReceive(app, new Intent("com.calldorado.android.intent.NOTIFICATION_SHOW").setClass(app, receiver.getClass()).putExtra("notificationId", 7));
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(7);
        assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE));
        // The saved intent of the content PendingIntent is what a tap would start.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LAUNCHER, tap.getComponent());
        return tap;
    }

    @Test
    public void updateNotificationOpensTheApp() {
        // Each receiver sets its own extra: updateOptinFromNotification here,
        // reOptinFromNotification for the reoptin receiver.
        assertTrue(show(new UpdateNotificationReceiver(), "Caller ID has been updated").getBooleanExtra("updateOptinFromNotification", false));
    }

    @Test
    public void reoptinNotificationOpensTheAppToOptInAgain() {
        assertTrue(show(new ReoptinNotificationReceiver(), "Battery Saver caller ID is off").getBooleanExtra("reOptinFromNotification", false));
    }
}
