/*
 * Covers the splash screen's two exits. On first run, with consent pending, it shows the terms
 * layout and a banner and waits for the start button. That button records acceptance of the
 * caller-ID terms and consent before opening the launch full-screen ad screen. On later runs it
 * hides the button and leaves once a launch ad is ready, or after six seconds when the launch ad
 * list is empty. The third test replaces the static AdConfig.launchFullAdsList, so the original is
 * captured when the test object is built and put back after each test.
 */
package com.app.batterysaver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.app.batterysaver.R;
import com.app.batterysaver.engine.TransLaunchFullAdsActivity;
import com.calldorado.util.ViewUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.fcm.DeviceIdentity;
import app.prefs.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityV3Test {
    private final java.util.ArrayList<app.ads.model.AdInfo> launchList = AdConfig.launchFullAdsList;

    @After
    public void restore() {
        AdConfig.launchFullAdsList = launchList;
    }

    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void firstRunWaitsForStartWhichAcceptsTheConditions() {
        SplashActivityV3 splash = Robolectric.buildActivity(SplashActivityV3.class).setup().get();
        // Seven seconds of looper time is past the six-second limit of later runs, so no start
        // here shows the first run does not leave on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNull(next());
        assertTrue(((ViewGroup) splash.findViewById(R.id.layout_tnc)).getChildCount() > 0);
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.adsbanner)).getChildCount());

        splash.findViewById(R.id.layoutStart).performClick();
        Intent started = next();
        assertEquals(TransLaunchFullAdsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Launch", started.getStringExtra("full_ads_type"));
        assertTrue(ViewUtils.isCalldoradoAccepted(splash));
        // assertEquals against false also fails if the call returns a null Boolean, which
        // assertFalse would not catch.
        assertEquals(false, new DeviceIdentity(splash).isConsentPending());
    }

    @Test
    public void laterRunLeavesOnceTheLaunchAdIsLoaded() {
        new DeviceIdentity(RuntimeEnvironment.getApplication()).setConsentPending(false);
        SplashActivityV3 splash = Robolectric.buildActivity(SplashActivityV3.class).setup().get();
        assertEquals(View.GONE, splash.findViewById(R.id.layoutStart).getVisibility());
        // A single idle is enough here, since with the default launch ad list the screen leaves
        // without waiting on any delay.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TransLaunchFullAdsActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void laterRunLeavesAfterSixSecondsWithoutAds() {
        AdConfig.launchFullAdsList = new java.util.ArrayList<>();
        new DeviceIdentity(RuntimeEnvironment.getApplication()).setConsentPending(false);
        Robolectric.buildActivity(SplashActivityV3.class).setup();
        // Five seconds is short of the limit and nothing starts; one more second reaches six
        // seconds and the screen leaves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(next());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(TransLaunchFullAdsActivity.class.getName(), next().getComponent().getClassName());
    }
}
