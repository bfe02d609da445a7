/*
 * Drives three rows of MoreActivity. The caller-ID row opens that module's settings screen, whose
 * missed-call switch writes its state to the cdo_settings preferences. The about row opens the
 * about screen, where ten taps on the title bring up a value dialog that passes the entered number
 * to PrintActivity. The rate row opens a dialog whose rate button stays disabled until a rating is
 * set and then opens the store listing. Each lookup goes through next(), which skips the ad
 * loading screen queued before the target.
 */
package com.app.batterysaver.battery_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.widget.SwitchCompat;

import com.app.batterysaver.R;
import com.calldorado.android.ui.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ui.AboutUsActivityLIV;
import app.ui.PrintActivity;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The next screen started, passing over the ad engine's loading screen. */
    private Intent next() {
        Intent next;
        do next = shadowOf(app).getNextStartedActivity();
        while (next != null && next.getComponent() != null && next.getComponent().getClassName().endsWith("AdsLoadingActivity"));
        return next;
    }

    @Test
    public void callerIdRowOpensItsSettingsWhichStoreEachSwitch() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.rl7).performClick();
        Intent settings = next();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());

        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        // The switch is reached by position: the first child of the content frame, then its first
        // child, then index 4 of that group.
        ViewGroup list = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        SwitchCompat missedCall = (SwitchCompat) ((ViewGroup) list.getChildAt(0)).getChildAt(4);
        assertTrue(missedCall.isChecked());
        missedCall.performClick();
        // The default of true in getBoolean means the assertion passes only if false was actually
        // written.
        assertFalse(app.getSharedPreferences("cdo_settings", 0).getBoolean("missedCall", true));
    }

    @Test
    public void aboutUsOpensTheEngineChosenScreenWithItsTenTapValueScreen() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.rl4).performClick();
        Intent about = next();
        assertEquals(AboutUsActivityLIV.class.getName(), about.getComponent().getClassName());

        AboutUsActivityLIV screen = Robolectric.buildActivity(AboutUsActivityLIV.class, about).setup().get();
        for (int tap = 0; tap < 10; tap++) screen.findViewById(R.id.about_title).performClick();
        Dialog valueDialog = ShadowDialog.getLatestDialog();
        // The dialog form is reached by position: child 0 is the number field and child 1 the
        // confirm button.
        ViewGroup form = (ViewGroup) ((ViewGroup) valueDialog.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("42");
        form.getChildAt(1).performClick();
        Intent print = next();
        assertEquals(PrintActivity.class.getName(), print.getComponent().getClassName());
        // The typed text 42 must arrive parsed as an int; the default 0 would mean the extra is
        // missing.
        assertEquals(42, print.getIntExtra("show_value", 0));
    }

    @Test
    public void rateUsIsEnabledByARatingAndOpensTheStore() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.rl6).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        // The button starts disabled, and setting a rating of 4 enables it.
        assertFalse(rate.findViewById(R.id.btn_rate).isEnabled());
        ((RatingBar) rate.findViewById(R.id.rating_bar)).setRating(4);
        rate.findViewById(R.id.btn_rate).performClick();
        assertEquals("market://details?id=com.app.batterysaver", next().getDataString());
    }
}
