package app.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import app.ads2.AdDialog;
import app.prefs.AdConfig;
import billing.PlayStore;

@RunWith(RobolectricTestRunner.class)
public class BillingDetailActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void restore() {
        InAppBillingService.reset();
        AdConfig.proPurchased = false;
    }

    @Test
    public void removeAdsBuysProOnlyOnceTheStoreIsPaid() throws Exception {
        PlayStore.install(app);
        NotiClearComplete done = Robolectric.buildActivity(NotiClearComplete.class).setup().get();
        done.findViewById(R.id.remove_ads).performClick();
        Intent next;
        do next = shadowOf(app).getNextStartedActivity();
        while (!next.getComponent().getClassName().equals(BillingDetailActivity.class.getName()));
        BillingDetailActivity screen = Robolectric.buildActivity(BillingDetailActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, ((ViewGroup) screen.findViewById(R.id.products)).getChildCount());

        screen.findViewById(R.id.action).performClick();
        ShadowActivity.IntentSenderRequest purchase = shadowOf(screen).getLastIntentSenderRequest();
        shadowOf(screen).callOnActivityResult(purchase.requestCode, Activity.RESULT_CANCELED, null);
        assertTrue(AdDialog.shouldShowAds(app));

        screen.findViewById(R.id.action).performClick();
        shadowOf(screen).callOnActivityResult(74, Activity.RESULT_OK, InAppBillingService.pay());
        assertTrue(AdConfig.proPurchased && new PremiumPreferences(app).isPro());
        assertFalse(AdDialog.shouldShowAds(app));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
