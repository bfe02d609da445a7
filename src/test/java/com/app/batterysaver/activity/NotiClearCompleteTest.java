/*
 * Checks the notification-clean completion screen. On creation it starts the ad loading screen and
 * puts one view into its banner container. Its remove-ads button opens the billing detail screen
 * and its back button finishes it.
 */
package com.app.batterysaver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.ViewGroup;

import com.app.batterysaver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.inapp.BillingDetailActivity;
import app.ui.AdsLoadingActivity;

@RunWith(RobolectricTestRunner.class)
public class NotiClearCompleteTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void completionScreenShowsAdsOffersRemoveAdsAndGoesBack() {
        NotiClearComplete done = Robolectric.buildActivity(NotiClearComplete.class).setup().get();
        assertEquals(AdsLoadingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, ((ViewGroup) done.findViewById(R.id.ll_banner_native_layout)).getChildCount());

        // Clears the queue so the next assertion sees only what the remove-ads click started, not
        // the ad screen started during setup.
        shadowOf(app).clearNextStartedActivities();
        done.findViewById(R.id.remove_ads).performClick();
        assertEquals(BillingDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        done.findViewById(R.id.back).performClick();
        assertTrue(done.isFinishing());
    }
}
