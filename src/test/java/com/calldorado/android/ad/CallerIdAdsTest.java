/*
 * Tests the module's ads under Robolectric, with the local server sending the ad profiles.
 * callStarts turns caller ID on, rings a number, then runs by hand each pending job of
 * AdLoadingJobService, because Robolectric's scheduler only records jobs; it returns the
 * application's ad buffer. Tests then check which network filled a slot, that the after-call
 * screen reuses the loaded view, that an interstitial falls through to the next network, and that
 * disabling ads loads nothing. The ad libraries' failRequests switches are static, so tearDown
 * turns them off again.
 */
package com.calldorado.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import cdoserver.CallerIdServer;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.NewUser;
import com.calldorado.android.R;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.actionreceiver.chain.ActionHandler;
import com.calldorado.android.ad.interstitial.DfpInterstitial;
import com.calldorado.android.ad.interstitial.InterstitialController;
import com.calldorado.android.ad.interstitial.InterstitialHolderActivity;
import com.calldorado.android.ad.interstitial.InterstitialSerialLoader;
import com.calldorado.android.db.dao.EventDao;
import com.calldorado.android.service.JobHost;
import com.calldorado.android.ui.CallerIdActivity;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/**
 * The caller-ID module's ads, loaded from the ad profiles that the caller-ID server replacement sends
 * when a call starts, and shown in the after-call screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobHost.class)
public class CallerIdAdsTest {
    private Application app;
    private CallerIdServer server;

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(CalldoradoApplication.class, "instance", null);
        ReflectionHelpers.setStaticField(EventDao.class, "instance", null);
        ReflectionHelpers.setStaticField(XMLAttributes.class, "instance", null);
        // The interstitial controller is a process singleton too; its loaders would otherwise
        // carry over into the next test.
        ReflectionHelpers.setStaticField(InterstitialController.class, "instance", null);
        ActionHandler.searchInProgress = false;
        app = RuntimeEnvironment.getApplication();
        server = CallerIdServer.start(8418);
    }

    @After
    public void tearDown() {
        server.stop();
        // These switches are static, so one left on would make every later test lose that network.
        MobileAds.failRequests = false;
        AudienceNetworkAds.failRequests = false;
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A new user turns the module on, then a call starts; the host runs the ad job that it scheduled.
     */
    private ArrayList<AdResultSet> callStarts() {
        NewUser.turnsOnCallerId(app);
        send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+4533221100"));
        // Jobs of other services stay pending. Each ad job is started with its own id and extras,
        // in parameters built as the system would hand them.
        for (JobInfo job : app.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            if (job.getService().getClassName().equals(AdLoadingJobService.class.getName())) {
                Robolectric.buildService(AdLoadingJobService.class).create().get().onStartJob(
                        new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return CalldoradoApplication.getInstance(app).getAdBuffer();
    }

    @Test
    public void callStartLoadsTheAftercallAdOfTheFirstProfileAndTheAftercallShowsIt() {
        ArrayList<AdResultSet> buffer = callStarts();

        // One ad from the first profile. Its view's first child names the network, the banner kind
        // and the unit from the profile.
        assertEquals(1, buffer.size());
        ViewGroup adView = buffer.get(0).getAdProvider().getAdView();
        assertEquals("AdMob banner /6499/aftercall_native", ((TextView) adView.getChildAt(0)).getText().toString());
        send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        // The after-call screen is built from the very intent the app started, so it reads the
        // same application and buffer.
        Activity aftercall = Robolectric.buildActivity(CallerIdActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // assertSame proves the buffered view itself is placed in the ad container, not a newly
        // loaded one.
        assertSame(adView, ((ViewGroup) aftercall.findViewById(R.id.cdo_ad_container)).getChildAt(0));
    }

    @Test
    public void mopubDrawsTheAdWithItsRegisteredRendererWhenTheFirstNetworkHasNoFill() {
        // With the first network failing, the next network in the profile fills, and the renderer
        // registered for it draws a view that has native_title.
        MobileAds.failRequests = true;
        ArrayList<AdResultSet> buffer = callStarts();

        TextView title = buffer.get(0).getAdProvider().getAdView().findViewById(R.id.native_title);
        assertEquals("MoPub native aftercall-native", title.getText().toString());
    }

    @Test
    public void interstitialFallsThroughToTheNextNetworkAndTheHolderShowsItOnce() {
        // Here the first interstitial network fails, and the expected result is a DfpInterstitial
        // from the next one.
        AudienceNetworkAds.failRequests = true;
        NewUser.turnsOnCallerId(app);
        InterstitialController controller = InterstitialController.getInstance(app);
        // The load needs no call; it is started directly for the enter zone, and idling the looper
        // runs it.
        controller.loadInterstitial(AdZoneNames.AFTERCALL_ENTER_INTERSTITIAL, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The loader is kept now, because showing the interstitial removes it from the controller.
        InterstitialSerialLoader loader = controller.getLoader(AdZoneNames.AFTERCALL_ENTER_INTERSTITIAL);

        // The holder reads its zone from INTERSTITIAL_ZONE, shows that zone's interstitial and
        // finishes.
        Activity holder = Robolectric.buildActivity(InterstitialHolderActivity.class,
                new Intent().putExtra("INTERSTITIAL_ZONE", AdZoneNames.AFTERCALL_ENTER_INTERSTITIAL)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(loader.getInterstitial() instanceof DfpInterstitial);
        assertTrue(loader.getInterstitial().isShown());
        // With no loader left for the zone, the same interstitial cannot be shown a second time.
        assertNull(controller.getLoader(AdZoneNames.AFTERCALL_ENTER_INTERSTITIAL));
        assertTrue(holder.isFinishing());
    }

    @Test
    public void premiumLoadsNoAdsNorInterstitials() {
        // The server answers with ads off, as for a premium user.
        server.setAdsEnabled(false);

        assertTrue(callStarts().isEmpty());
        InterstitialController.getInstance(app).loadInterstitial(AdZoneNames.AFTERCALL_ENTER_INTERSTITIAL, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A loader still exists for the zone, but it holds no interstitial.
        assertNull(InterstitialController.getInstance(app).getLoader(AdZoneNames.AFTERCALL_ENTER_INTERSTITIAL).getInterstitial());
    }
}
