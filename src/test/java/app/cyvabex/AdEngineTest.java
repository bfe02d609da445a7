/*
 * Runs the ad engine inside MoreActivity under Robolectric and checks how banners and full-page
 * promos are chosen. One test makes MobileAds requests fail and expects the banner slot to fall
 * back to the Audience Network banner, which must stay the same view after a reload. The other
 * starts the local back end, switches both ad lists to in-house providers, and checks the ad
 * content and the link handling in the web views. After each test, restore puts back the saved
 * provider lists and clears the failure switch.
 */
package app.cyvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.batterysaver.R;
import com.app.batterysaver.battery_module.MoreActivity;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.ads.model.AdInfo;
import app.prefs.AdConfig;
import backend.AppBackend;

@RunWith(RobolectricTestRunner.class)
public class AdEngineTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Keeps the shared static lists as they were before the test, so that restore can put them
     * back.
     */
    private final ArrayList<AdInfo> banners = AdConfig.bannerAdsList, fullAds = AdConfig.fullAdsList;

    @After
    public void restore() {
        MobileAds.failRequests = false;
        AdConfig.bannerAdsList = banners;
        AdConfig.fullAdsList = fullAds;
    }

    /**
     * Polls up to 250 times at 20 ms each, about five seconds, running main-looper tasks between
     * checks. On time-out it returns quietly, and the assertion that follows then fails.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private View banner(MoreActivity screen) {
        ViewGroup holder = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.adsbanner)).getChildAt(0);
        // Returns null while no ad view has been added to the holder inside the adsbanner slot.
        return holder.getChildCount() == 0 ? null : holder.getChildAt(0);
    }

    @Test
    public void aFailedBannerHandsOnToTheNextProvider() {
        MobileAds.failRequests = true;
        MoreActivity screen = Robolectric.buildActivity(MoreActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The fallback banner holds a text view whose text names the provider and the ad unit.
        TextView placeholder = (TextView) ((ViewGroup) ((ViewGroup) banner(screen)).getChildAt(0)).getChildAt(0);
        assertEquals("Facebook banner facebook_banner", placeholder.getText().toString());

        // Audience Network refreshes the banner: the same view loads again and reports loaded once more.
        com.facebook.ads.AdView facebook = (com.facebook.ads.AdView) ((ViewGroup) banner(screen)).getChildAt(0);
        facebook.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(facebook, ((ViewGroup) banner(screen)).getChildAt(0));
    }

    @Test
    public void inHouseBannerAndFullPagePromoComeFromTheBackEnd() throws Exception {
        AppBackend.start();
        AdConfig.bannerAdsList = AdConfig.providers("banner", "inhouse");
        AdConfig.fullAdsList = AdConfig.providers("full", "inhouse");
        MoreActivity screen = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // The in-house banner arrives asynchronously, so the test polls until the slot holds a
        // view.
        await(() -> banner(screen) != null);
        WebView web = banner(screen).findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("Battery Saver Pro"));
        // A tap on a link in the ad: the web view asks its client, which opens the page in the same view.
        web.getWebViewClient().shouldOverrideUrlLoading(web, "https://batterysaver.example/pro");
        assertEquals("https://batterysaver.example/pro", shadowOf(web).getLastLoadedUrl());

        screen.findViewById(R.id.rl5).performClick();
        // The tap may start other activities first, so started intents are read until the promo's
        // one.
        Intent promo;
        do promo = shadowOf(app).getNextStartedActivity();
        while (!promo.getComponent().getClassName().equals(FullPagePromo.class.getName()));
        FullPagePromo page = Robolectric.buildActivity(FullPagePromo.class, promo).setup().get();
        // promoLink is set only once the back end has answered, so the test waits for it.
        await(() -> page.promoLink != null);
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadData().data.contains("No ads, ever"));
    }
}
