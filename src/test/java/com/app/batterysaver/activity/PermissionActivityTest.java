/*
 * Covers PermissionActivity's two permission routes. Continue sends the user to
 * notification-listener settings and, after a delay, starts a second permission screen. Once the
 * listener setting names NLService, resuming ticks the box without reopening settings, and skip
 * opens the main screen and stores the grant default. Ticking the overlay box asks for phone
 * state, and on grant opens draw-over-apps settings. A resume with overlay permission granted
 * re-checks the box and broadcasts the caller-ID module's init action.
 */
package com.app.batterysaver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;

import com.app.batterysaver.R;
import com.app.batterysaver.battery_module.New_MainAcitivity;
import com.app.batterysaver.noticleaner.NLService;
import com.app.batterysaver.util.NotiBlockerPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void continueAsksForListenerAccessAndSkipOpensTheMainScreen() {
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity screen = controller.get();
        screen.findViewById(R.id.button).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, next().getAction());
        // The second permission screen is posted with a delay; 500 ms of looper time is enough for
        // it to start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(com.app.batterysaver.permissionpromp.PermissionActivity.class.getName(), next().getComponent().getClassName());

        // The user allows access in settings and comes back: the box is checked, settings stay closed.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName() + "/" + NLService.class.getName());
        // Pausing and resuming runs the screen's onResume, where the listener setting is read
        // again.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(((CheckBox) screen.findViewById(R.id.cb_noti)).isChecked());
        // Null means nothing else was started, so the checked box did not send the user back to
        // settings.
        assertNull(next());

        screen.findViewById(R.id.skip).performClick();
        assertEquals(New_MainAcitivity.class.getName(), next().getComponent().getClassName());
        assertTrue(NotiBlockerPrefs.getGrantPermissionDefault(app));
    }

    /** The caller-ID module's overlay request: settings screen, then the result when the user is back. */
    @Test
    public void overlayBoxAsksPhoneStateThenDrawOverAppsThroughTheCallerIdModule() {
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity screen = controller.get();
        CheckBox overlay = screen.findViewById(R.id.cb_overlay);
        overlay.setChecked(true);
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Robolectric does not deliver permission results on its own, so the grant is fed straight
        // to the handler. grantPermissions first makes a permission check agree with it.
        screen.onRequestPermissionsResult(102, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, next().getAction());
        // The box is unchecked first, so the later isChecked passes only if resuming sets it
        // again.
        overlay.setChecked(false);

        ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume();
        assertTrue(overlay.isChecked());
        // Index 0 requires the init broadcast to be the first one sent during this test.
        assertEquals("com.calldorado.android.intent.INITSDK", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }
}
