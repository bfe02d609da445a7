/*
 * Drives the remove-ads path end to end under Robolectric. The completion screen's remove-ads
 * button starts the billing detail screen. That screen must clear a pro flag set beforehand and
 * list five products. It must also leave ads on after a cancelled purchase and after a purchase
 * result whose signature fails verification. PlayStore.install supplies the billing service the
 * screen binds to, and the @After hook resets that service and the static pro flag so later tests
 * start from a clean state.
 */
package app.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.android.vending.billing.InAppBillingService;
import com.app.batterysaver.R;
import com.app.batterysaver.activity.NotiClearComplete;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import app.ads2.AdDialog;
import app.prefs.AdConfig;
import billing.PlayStore;

@RunWith(RobolectricTestRunner.class)
public class BillingDetailActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void restore() {
        // Both the billing service fake and AdConfig keep static state within the test JVM, so
        // each is reset after every test.
        InAppBillingService.reset();
        AdConfig.proPurchased = false;
    }

    @Test
    public void removeAdsRestoresAndBuysOnlyWhatTheLicenceKeyVerifies() throws Exception {
        PlayStore.install(app);
        // Pro is set beforehand so the later assertFalse shows the billing screen's restore step
        // cleared it, rather than it never having been set.
        new PremiumPreferences(app).setPro(true);
        NotiClearComplete done = Robolectric.buildActivity(NotiClearComplete.class).setup().get();
        done.findViewById(R.id.remove_ads).performClick();
        // The click can queue other screens first, so intents are skipped until the billing
        // screen's. If none is queued, getNextStartedActivity returns null and the loop fails with
        // a NullPointerException.
        Intent next;
        do next = shadowOf(app).getNextStartedActivity();
        while (!next.getComponent().getClassName().equals(BillingDetailActivity.class.getName()));
        BillingDetailActivity screen = Robolectric.buildActivity(BillingDetailActivity.class, next).setup().get();
        // Restoring finishes asynchronously. This polls up to 100 times at 20 ms (about 2 s),
        // idling the main looper so posted callbacks run, and stops once pro is cleared.
        for (int i = 0; i < 100 && new PremiumPreferences(app).isPro(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(AdConfig.proPurchased || new PremiumPreferences(app).isPro());
        assertEquals(5, ((ViewGroup) screen.findViewById(R.id.products)).getChildCount());

        screen.findViewById(R.id.action).performClick();
        // The purchase flow is launched through an IntentSender, so its request code is read back
        // to deliver the cancel result to the same handler.
        ShadowActivity.IntentSenderRequest purchase = shadowOf(screen).getLastIntentSenderRequest();
        shadowOf(screen).callOnActivityResult(purchase.requestCode, Activity.RESULT_CANCELED, null);
        assertTrue(AdDialog.shouldShowAds(app));

        screen.findViewById(R.id.action).performClick();
        // The purchase error is only printed to standard output, so System.out is captured for the
        // check below and restored in finally even if the result handler throws.
        ByteArrayOutputStream heard = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(heard, true));
        try {
            shadowOf(screen).callOnActivityResult(74, Activity.RESULT_OK, InAppBillingService.pay());
        } finally {
            System.setOut(out);
        }
        assertTrue(heard.toString().contains("Error purchasing: IabResult: Signature verification failed"));
        assertFalse(AdConfig.proPurchased || new PremiumPreferences(app).isPro());
        assertTrue(AdDialog.shouldShowAds(app));
        // No dialog appears, so the failure is reported only through the printed line.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
