package billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.app.batterysaver.activity.SplashActivityV3;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.inapp.PremiumPreferences;
import app.prefs.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class BillingEngineTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void restore() {
        InAppBillingService.reset();
        AdConfig.proPurchased = AdConfig.yearlyPurchased = false;
    }

    @Test
    public void startRestoresWhatTheStoreSaysIsOwned() throws Exception {
        PlayStore.install(app);
        InAppBillingService.own("subs", app.getPackageName(), "battery_saver_yearly");
        new PremiumPreferences(app).setPro(true);
        Robolectric.buildActivity(SplashActivityV3.class).setup();
        for (int i = 0; i < 100 && !AdConfig.yearlyPurchased; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(AdConfig.yearlyPurchased && new PremiumPreferences(app).isYearly());
        assertFalse(AdConfig.proPurchased || new PremiumPreferences(app).isPro());
    }
}
