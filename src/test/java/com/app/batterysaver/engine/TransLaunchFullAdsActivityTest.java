/*
 * Tests, under Robolectric, where the full-screen ad screen leads once it is done. A launch ad
 * that closes, or is skipped with back, goes to the onboarding permission screen until the
 * grant-permission default is stored, and after that to the main screen. Back on the main screen
 * starts the ad screen in exit mode, and that mode leads to the exit prompt in a cleared task.
 * Each check reads the next activity the application recorded as started.
 */
package com.app.batterysaver.engine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.app.batterysaver.activity.PermissionActivity;
import com.app.batterysaver.battery_module.New_MainAcitivity;
import com.app.batterysaver.util.NotiBlockerPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.ExitAdsActivity;

@RunWith(RobolectricTestRunner.class)
public class TransLaunchFullAdsActivityTest {

    /**
     * Builds the ad screen as a launch ad with a deeplink click and lets queued main-thread work
     * run. It then returns the oldest started activity not yet read, which is the screen the
     * closed ad led to.
     */
    private Intent launchAdClosed() {
        Robolectric.buildActivity(TransLaunchFullAdsActivity.class,
                new Intent().putExtra("full_ads_type", "Launch").putExtra("click_type", "deeplink").putExtra("click_value", "junkfile")).setup();
        // The next screen is read only after posted main-thread work has run, so work queued by
        // the ad's closing is included.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void launchAdClosedOpensOnboardingThenTheMainScreen() {
        Intent next = launchAdClosed();
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        // The deeplink's click value travels on with the onboarding intent.
        assertEquals("junkfile", next.getStringExtra("click_value"));

        // The stored default stays in the application for the rest of this test, so the second
        // launch skips onboarding.
        NotiBlockerPrefs.setGrantPermissionDefault(RuntimeEnvironment.getApplication(), true);
        assertEquals(New_MainAcitivity.class.getName(), launchAdClosed().getComponent().getClassName());
    }

    /** Back before the launch ad has closed takes the same way on as the closed ad. */
    @Test
    public void backDuringTheLaunchAdOpensOnboarding() {
        // This launch has no click extras and no looper idle, so back alone has to start
        // onboarding.
        TransLaunchFullAdsActivity screen = Robolectric.buildActivity(TransLaunchFullAdsActivity.class,
                new Intent().putExtra("full_ads_type", "Launch")).setup().get();
        screen.onBackPressed();
        assertEquals(PermissionActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnTheMainScreenShowsTheExitAdThenTheExitPrompt() {
        New_MainAcitivity main = Robolectric.buildActivity(New_MainAcitivity.class).setup().get();
        // Drops whatever the main screen started during setup, so the next read is the one caused
        // by back.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent exit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The back key starts the ad screen again, marked as the exit kind through full_ads_type.
        assertEquals("Exit", exit.getStringExtra("full_ads_type"));
        shadowOf(Looper.getMainLooper()).idle();

        // Building the ad screen from that same intent runs its exit branch.
        Robolectric.buildActivity(TransLaunchFullAdsActivity.class, exit).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent prompt = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExitAdsActivity.class.getName(), prompt.getComponent().getClassName());
        // Masking keeps only the clear-task bit, so any other flags on the intent do not affect
        // the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, prompt.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
