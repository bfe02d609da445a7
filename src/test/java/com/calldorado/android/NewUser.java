package com.calldorado.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.app.batterysaver.R;
import com.app.batterysaver.activity.SplashActivityV3;
import com.app.batterysaver.battery_module.New_MainAcitivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

/**
 * A new user turns the caller-ID module on as the app leads them: Start on the splash accepts its
 * terms, then the main screen asks for the phone state and draw over apps, which the user grants
 * in the system's screens before coming back.
 */
public final class NewUser {
    private NewUser() {
    }

    /**
     * Leaves the module with its terms accepted and both permissions granted. It also empties the
     * started-activity queue, so callers see only what follows.
     */
    public static void turnsOnCallerId(Application app) {
        Robolectric.buildActivity(SplashActivityV3.class).setup().get().findViewById(R.id.layoutStart).performClick();
        ActivityController<New_MainAcitivity> main = Robolectric.buildActivity(New_MainAcitivity.class).setup();
        String[] phone = {Manifest.permission.READ_PHONE_STATE};
        // The grant is recorded before the callback, so any check made from the callback sees the
        // permission held.
        shadowOf(app).grantPermissions(phone);
        main.get().onRequestPermissionsResult(102, phone, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowSettings.setCanDrawOverlays(true);
        // The main screen checks draw-over-apps again when resumed, as after returning from the
        // system screen.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens the app opened on the way (ads, system settings) are behind the user now
        }
    }
}
