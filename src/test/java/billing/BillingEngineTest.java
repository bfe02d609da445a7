/*
 * Verifies that the billing engine started by the splash screen refuses a yearly subscription the
 * billing service reports as owned when its signature does not verify. The test polls the log for
 * the engine's verification failure. It then checks that neither the static flag nor the stored
 * preference marks yearly as bought, and that ads still show. The @After hook clears the service
 * fake and the static yearly flag.
 */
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
import org.robolectric.shadows.ShadowLog;

import app.ads2.AdDialog;
import app.inapp.PremiumPreferences;
import app.prefs.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class BillingEngineTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void restore() {
        InAppBillingService.reset();
        AdConfig.yearlyPurchased = false;
    }

    @Test
    public void startRefusesAnOwnedPurchaseThatTheLicenceKeyDoesNotVerify() throws Exception {
        PlayStore.install(app);
        // Registers the yearly subscription as owned for this app's package, giving the engine a
        // purchase to verify at start.
        InAppBillingService.own("subs", app.getPackageName(), "battery_saver_yearly");
        Robolectric.buildActivity(SplashActivityV3.class).setup();
        boolean refused = false;
        // Polls up to 100 times at 20 ms, idling the main looper each pass, and stops as soon as
        // the tagged log line appears; assertTrue below fails if it never does.
        for (int i = 0; i < 100 && !refused; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            refused = ShadowLog.getLogsForTag("Engine Billing Handler").stream().anyMatch(log -> log.msg.contains("verification failed"));
        }
        assertTrue(refused);
        assertFalse(AdConfig.yearlyPurchased || new PremiumPreferences(app).isYearly());
        assertTrue(AdDialog.shouldShowAds(app));
    }
}
