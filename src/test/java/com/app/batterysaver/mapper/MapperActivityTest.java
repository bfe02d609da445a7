/*
 * Checks that the app's open action, with the package name as its category, resolves to
 * MapperActivity. It also checks how the mapper routes a deeplink click: "notificationcleaner"
 * goes through the splash screen with its click value kept, and "gcm_applaunch" goes straight to
 * the main screen.
 */
package com.app.batterysaver.mapper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.app.batterysaver.activity.SplashActivityV3;
import com.app.batterysaver.battery_module.New_MainAcitivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class MapperActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Resolves the implicit intent the way the system would and asserts that the target is the
     * mapper. It then makes the intent explicit so the built activity receives it unchanged, and
     * returns the first screen the mapper started.
     */
    private Intent route(String clickValue) {
        Intent open = new Intent(AppConstants.OPEN_ACTION).addCategory(app.getPackageName())
                .putExtra("click_type", "deeplink").putExtra("click_value", clickValue);
        String target = app.getPackageManager().resolveActivity(open, 0).activityInfo.name;
        assertEquals(MapperActivity.class.getName(), target);
        Robolectric.buildActivity(MapperActivity.class, open.setClassName(app, target)).setup();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openAppActionRoutesThroughTheSplashOrStraightToMain() {
        Intent splash = route("notificationcleaner");
        assertEquals(SplashActivityV3.class.getName(), splash.getComponent().getClassName());
        assertEquals("notificationcleaner", splash.getStringExtra("click_value"));
        assertEquals(New_MainAcitivity.class.getName(), route("gcm_applaunch").getComponent().getClassName());
    }
}
