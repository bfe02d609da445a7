/*
 * Checks the permission prompt that the first incoming call brings up when caller ID was turned on
 * with no caller-ID server running. The local server starts only after caller ID is on. A ringing
 * broadcast then leads to a PermissionCheckActivity, whose request must list contacts, coarse
 * location and call log in that order. Answering with only contacts granted must store that grant
 * and close the activity.
 */
package com.calldorado.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cdoserver.CallerIdServer;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.NewUser;
import com.calldorado.android.service.JobHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobHost.class)
public class PermissionCheckActivityTest {

    @Test
    public void firstCallAfterAFailedStartAsksForTheMissingPermissions() throws Exception {
        // Clears the static field named instance so that a value left by an earlier test in the
        // same JVM does not carry over.
        ReflectionHelpers.setStaticField(CalldoradoApplication.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        // the module's start finds no server: the handshake waits for the first call
        NewUser.turnsOnCallerId(app);
        CallerIdServer server = CallerIdServer.start(8418);
        try {
            app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).setPackage(app.getPackageName())
                    .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                    .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+4533221100"));
            // Runs the queued broadcast handling so that the activity it starts is recorded before
            // it is read below.
            shadowOf(Looper.getMainLooper()).idle();

            PermissionCheckActivity ask = Robolectric.buildActivity(PermissionCheckActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            String[] asked = shadowOf(ask).getLastRequestedPermission().requestedPermissions;
            assertEquals(List.of(Manifest.permission.READ_CONTACTS,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CALL_LOG), Arrays.asList(asked));
            // 0 grants and -1 denies, so only READ_CONTACTS is granted in this answer.
            ask.onRequestPermissionsResult(1, asked, new int[]{0, -1, -1});

            // The default of -1 tells a missing entry apart from the stored 0 the grant should
            // leave.
            assertEquals(0, app.getSharedPreferences(CalldoradoPermissionHandler.PREFS, 0).getInt(Manifest.permission.READ_CONTACTS, -1));
            assertTrue(ask.isFinishing());
        } finally {
            // Runs even when an assertion fails, so port 8418 is released for later tests.
            server.stop();
        }
    }
}
