/*
 * Exercises the campaign feed from fetch to display. The splash screen loads campaigns into the
 * CampaignManager singleton, either from the backend started by AppBackend or, when its requests
 * are set to fail, from a bundled feed. A row in MoreActivity then opens CampaignAllActivity
 * listing them. Rows of that list open a store page, a deep link back into the app and an info
 * screen. The @After hook clears AppBackend's static failure switch.
 */
package com.app.batterysaver.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.batterysaver.R;
import com.app.batterysaver.battery_module.MoreActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.campaign.CampaignManager;
import app.campaign.model.AdItem;
import app.prefs.AppConstants;
import backend.AppBackend;

@RunWith(RobolectricTestRunner.class)
public class CampaignAllActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void restore() {
        AppBackend.failRequests = false;
    }

    /**
     * Polls up to 250 times with 20 ms sleeps (about 5 s), idling the main looper each pass so
     * results posted from background work are delivered. On timeout it returns silently, leaving
     * the caller's assertions to fail.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Waits until the singleton holds exactly size campaigns headed by firstHeader, so a partly
     * loaded or different feed is not taken as the expected one. It returns that list, or whatever
     * is present on timeout.
     */
    private List<AdItem> feedFromTheSplash(String firstHeader, int size) throws Exception {
        AppBackend.start();
        Robolectric.buildActivity(SplashActivityV3.class).setup();
        await(() -> CampaignManager.getInstance().getCampaigns() != null && CampaignManager.getInstance().getCampaigns().size() == size
                && CampaignManager.getInstance().getCampaigns().get(0).headerText.equals(firstHeader));
        return CampaignManager.getInstance().getCampaigns();
    }

    private TextView header(ViewGroup row) {
        return row.findViewById(R.id.campaign_header);
    }

    @Test
    public void splashFetchesTheFeedThatProAppsListsInPriorityOrderAndOpens() throws Exception {
        // The fetched feed has three entries, while the bundled fallback in the other test has
        // two.
        feedFromTheSplash("Battery Saver Pro", 3);
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.rl1).performClick();
        Intent pro = shadowOf(app).getNextStartedActivity();
        CampaignAllActivity screen = Robolectric.buildActivity(CampaignAllActivity.class, pro).setup().get();
        ViewGroup list = screen.findViewById(R.id.campaign_list);
        // Row 0 is the first feed entry, and rows 1 and 2 check that the remaining entries follow
        // priority order.
        assertEquals("Notification Cleaner", header((ViewGroup) list.getChildAt(1)).getText().toString());
        assertEquals("Cleaner Lite", header((ViewGroup) list.getChildAt(2)).getText().toString());

        // Clicking a whole row opens the store page, while a row's button fires the app's open
        // action with the page id as click_value.
        list.getChildAt(0).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.app.batterysaver", shadowOf(app).getNextStartedActivity().getDataString());
        list.getChildAt(1).findViewById(R.id.campaign_button).performClick();
        Intent deepLink = shadowOf(app).getNextStartedActivity();
        assertEquals(AppConstants.OPEN_ACTION, deepLink.getAction());
        assertEquals("notificationcleaner", deepLink.getStringExtra("click_value"));

        // Clicking a header instead opens the info screen, built here from the intent that click
        // queued.
        header((ViewGroup) list.getChildAt(2)).performClick();
        FullAdsInfoActivity info = Robolectric.buildActivity(FullAdsInfoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("Cleaner Lite", ((TextView) info.findViewById(R.id.tv1)).getText().toString());
        assertEquals("From the makers of Battery Saver", ((TextView) info.findViewById(R.id.tv2)).getText().toString());
    }

    @Test
    public void aFailedFetchFallsBackToTheBundledFeed() throws Exception {
        AppBackend.failRequests = true;
        // With requests failing, the bundled feed still starts with the same header but holds two
        // entries, the second with page id junkfile.
        List<AdItem> campaigns = feedFromTheSplash("Battery Saver Pro", 2);
        assertEquals("junkfile", campaigns.get(1).pageId);
    }
}
