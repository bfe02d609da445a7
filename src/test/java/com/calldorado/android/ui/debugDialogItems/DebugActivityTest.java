/*
 * Robolectric tests open DebugActivity on one tab at a time while a local CallerIdServer records
 * requests and answers them. setUp clears the module's static singletons and WorkManager's
 * instances, installs WorkManager's initializer provider and starts the server; tearDown stops the
 * server and resets MobileAds.failRequests. Each test first sets up state (client config,
 * preferences, stats, or a whole call through call()), then opens a tab with open(). It then reads
 * the rendered views through views(), text() and labelled(), and checks preferences, toasts and
 * the server's requests filtered by requests(). idle() lays the window out before draining the
 * main looper, and waitFor() polls for work that finishes off the main thread.
 */
package com.calldorado.android.ui.debugDialogItems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerInitializer;

import cdoserver.CallerIdServer;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.analytics.StatsStore;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.NewUser;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.R;
import com.calldorado.android.actionreceiver.chain.ActionHandler;
import com.calldorado.android.ad.AdLoadingJobService;
import com.calldorado.android.ad.interstitial.InterstitialController;
import com.calldorado.android.service.JobHost;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.debugDialogItems.debugFragments.OverviewCalldoradoFragment;
import com.calldorado.data.Search;
import com.google.android.gms.ads.MobileAds;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The caller-ID debug console, opened by its intent on the tab that the extra names, with the
 * caller-ID server replacement running on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobHost.class)
public class DebugActivityTest {
    private Application app;
    /**
     * Started anew for each test in setUp and stopped in tearDown, so requests() sees only the
     * current test's traffic.
     */
    private CallerIdServer server;
    /**
     * Set by open() or directly by a test; idle() reads its window, so it must be set before
     * idle() runs.
     */
    private DebugActivity activity;

    @Before
    public void setUp() throws Exception {
        // a new process: the module's singletons start again, and Android installs WorkManager's provider
        ReflectionHelpers.setStaticField(CalldoradoApplication.class, "instance", null);
        // Both WorkManager statics are cleared so that the provider installed below builds a new
        // instance rather than reusing one from an earlier test.
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        // Reset with the other singletons so each test builds its own controller.
        ReflectionHelpers.setStaticField(InterstitialController.class, "instance", null);
        // A static flag keeps its value from test to test, so it is cleared to keep an earlier
        // search from looking as if it is still running.
        ActionHandler.searchInProgress = false;
        app = RuntimeEnvironment.getApplication();
        // Runs WorkManager's initializer as Android would at process start, which is needed
        // because the instances were cleared above; the authority carries the app's package name.
        Robolectric.setupContentProvider(WorkManagerInitializer.class, "com.app.batterysaver.workmanager-init");
        server = CallerIdServer.start(8418);
    }

    @After
    public void tearDown() {
        server.stop();
        // failRequests is static and is set by networkLogOfACallIsListedAndCleared, so it is put
        // back here to keep ad requests from failing in later tests.
        MobileAds.failRequests = false;
    }

    /**
     * A call comes and ends: the host runs the ad job that it scheduled, and the after-call screen opens.
     */
    private void call() {
        // Turned on first so that the phone-state broadcasts below are handled.
        NewUser.turnsOnCallerId(app);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).setPackage(app.getPackageName())
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+4533221100"));
        // Draining the looper lets the receiver handle RINGING and schedule its ad job before the
        // pending jobs are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's JobScheduler only records jobs, so each pending ad-loading job is run by
        // hand; jobs for other services are skipped.
        for (JobInfo job : app.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            if (job.getService().getClassName().equals(AdLoadingJobService.class.getName())) {
                // The JobParameters constructor is hidden API; only the job id and extras are
                // filled in, and the other arguments are null, false or zero.
                Robolectric.buildService(AdLoadingJobService.class).create().get().onStartJob(
                        new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null));
            }
        }
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).setPackage(app.getPackageName())
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        // IDLE ends the call; once the looper drains, the after-call activity's start intent waits
        // in the shadow application.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so later checks of started
        // activities see only newer ones.
        Robolectric.buildActivity(CallerIdActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds DebugActivity with the tab index as its deep-link extra, then returns the root view
     * of the same tab's fragment, taken from the pager adapter.
     */
    private View open(int tab) {
        Intent intent = new Intent(app, DebugActivity.class).putExtra("DEEPLINK_TAB_KEY", tab);
        activity = Robolectric.buildActivity(DebugActivity.class, intent).setup().get();
        // Layout runs before the fragment's view is read, so lists and the pager have a size and
        // have bound their children.
        idle();
        return activity.pagerAdapter.getOrCreateFragment(tab).getView();
    }

    /**
     * Measures and lays out the whole window at a fixed 720x1280, so RecyclerViews and the pager
     * get real bounds before the looper is drained; the ads test needs view holders that exist.
     */
    private void idle() {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 500 times, 20 ms apart (about 10 seconds), and drains the main looper each time
     * so that callbacks posted by server replies run; the assertion fails if the condition still
     * does not hold.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Walks the tree depth-first and adds each view before its children, so the list follows the
     * tree from top to bottom; the caller's list is filled and then returned.
     */
    private static List<View> views(View root, List<View> found) {
        found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views(((ViewGroup) root).getChildAt(i), found);
            }
        }
        return found;
    }

    /**
     * Joins the text of every TextView, one per line; Buttons and EditTexts are TextViews too, so
     * a test can look for any substring on a whole tab.
     */
    private static String text(View root) {
        StringBuilder text = new StringBuilder();
        for (View view : views(root, new ArrayList<>())) {
            if (view instanceof TextView) {
                text.append(((TextView) view).getText()).append('\n');
            }
        }
        return text.toString();
    }

    /**
     * Returns the first TextView, in tree order, whose text starts with the label, so a prefix
     * such as "Current local stats" still matches when a value follows it; throws AssertionError
     * when no view matches.
     */
    private static TextView labelled(View root, String label) {
        for (View view : views(root, new ArrayList<>())) {
            if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(label)) {
                return (TextView) view;
            }
        }
        throw new AssertionError("no view " + label);
    }

    /**
     * Read from the application singleton on each call, so it reflects any changes the activity
     * has saved.
     */
    private ClientConfig config() {
        return CalldoradoApplication.getInstance(app).getClientConfig();
    }

    /**
     * Keeps the server's recorded requests whose path field equals the given path, in the order
     * they arrived; a request without a path reads as an empty string.
     */
    private List<JSONObject> requests(String path) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject request : server.requests()) {
            if (path.equals(request.optString("path"))) {
                found.add(request);
            }
        }
        return found;
    }

    @Test
    public void intentOpensTheTabAndToastsTheFailedProvider() {
        Intent intent = new Intent(app, DebugActivity.class).putExtra("DEEPLINK_TAB_KEY", 3)
                .putExtra("DEEPLINK_PROVIDER_FAIL_KEY", "dfp").putExtra("DEEPLINK_TIMESTAMP_KEY", 0L);
        activity = Robolectric.buildActivity(DebugActivity.class, intent).setup().get();

        ActionBar actionBar = activity.getSupportActionBar();
        // Six tabs are expected; index 3 must be both the selected action-bar tab and the pager's
        // current item, and the extras for provider and timestamp only feed the toast.
        assertEquals(6, actionBar.getTabCount());
        assertEquals("Stats", actionBar.getTabAt(3).getText());
        assertEquals(3, actionBar.getSelectedNavigationIndex());
        // The pager is reached as the first child of the content view's first child, so a change
        // to the activity's layout nesting breaks this cast.
        assertEquals(3, ((ViewPager) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getCurrentItem());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Network error from dfp at "));
    }

    @Test
    public void overviewShowsTheRecordedWaterfallAndTiming() {
        // Records one fill by the named network, which gives both the last known status and a
        // total of one loaded ad.
        OverviewCalldoradoFragment.markFillSuccess(config(), "dfp");
        // The overview's " (+250 ms)" comes from these two timestamps: 1250 - 1000 = 250.
        app.getSharedPreferences("investigation_prefs", 0).edit().putLong("INVESTIGATION_KEY_LATEST_CALL_START", 1000)
                .putLong("INVESTIGATION_KEY_WIC_STARTED", 1250).apply();

        String overview = text(open(0));

        assertTrue(overview, overview.contains("Waterfall last known status: Fill - dfp"));
        assertTrue(overview.contains("Waterfall running: No"));
        assertTrue(overview.contains("Total ads loaded: 1"));
        assertTrue(overview.contains("Package name: com.app.batterysaver"));
        assertTrue(overview.contains(" (+250 ms)"));
    }

    @Test
    public void overviewSearchAsksTheServerForTheTypedNumber() {
        View overview = open(0);
        EditText number = null;
        // The first EditText in tree order is taken as the search number box.
        for (View view : views(overview, new ArrayList<>())) {
            if (view instanceof EditText && number == null) {
                number = (EditText) view;
            }
        }
        number.setText("4533221100");
        // SEARCH1 is the label prefix of the first search button; the click saves the typed number
        // under searchNumber1 and sends it to the server's search path.
        labelled(overview, "SEARCH1").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("4533221100", app.getSharedPreferences("debugPref", 0).getString("searchNumber1", null));
        assertEquals("4533221100", requests("search").get(0).optString("phone"));
        // The display name comes from the server's reply, which the client config now holds as its
        // search.
        assertEquals("Jensen Plumbing", Search.getDisplayName(config().getSearch()));
    }

    @Test
    public void adsTabShowsTheAdConfigAndSavesAReorderedWaterfall() {
        // A whole call runs first so that the ads tab has a zone and interstitial counters to
        // show.
        call();
        View ads = open(1);

        String shown = text(ads);
        assertTrue(shown, shown.contains("Zone=aftercall_default"));
        assertTrue(shown.contains("DFP"));
        // the after-call screen's enter and exit interstitials
        assertTrue(shown.contains("TotalInterstitialControllerRequestCounter=2"));
        RecyclerView waterfall = null;
        for (View view : views(ads, new ArrayList<>())) {
            if (view instanceof RecyclerView) {
                waterfall = (RecyclerView) view;
            }
        }
        // The fragment's ItemTouchHelper is private, so its callback is read by reflection;
        // calling onMove directly moves the first row onto the second as a drag would.
        ItemTouchHelper.Callback drag = ReflectionHelpers.getField(
                ReflectionHelpers.getField(activity.pagerAdapter.getOrCreateFragment(1), "touchHelper"), "mCallback");
        // Both view holders exist only because open() has already laid out the RecyclerView.
        drag.onMove(waterfall, waterfall.findViewHolderForAdapterPosition(0), waterfall.findViewHolderForAdapterPosition(1));

        // No save button is pressed, so the move alone must have written the client config JSON to
        // this preference.
        String saved = app.getSharedPreferences("cdo_client_config", 0).getString("config", "");
        assertTrue(saved.contains("\"useCustomWaterfall\":true"));
        // the spinner's first zone, its two networks swapped
        assertTrue(saved.indexOf("/6499/aftercall_enter\"") < saved.indexOf("aftercall_enter_fb"));
    }

    @Test
    public void statsAreListedSummedAndSentToTheServer() throws Exception {
        NewUser.turnsOnCallerId(app);
        StatsReceiver.broadcastStats(app, "call_started", null);
        StatsReceiver.broadcastStats(app, "call_started", null);
        // The expected total is summed from the store before the tab opens, so it counts every
        // stored stat, not just the two broadcasts.
        int sum = 0;
        for (DebugItem stat : StatsStore.getInstance(app).getAllStats()) {
            sum += Integer.parseInt(stat.getValue());
        }
        View stats = open(3);

        // The order matters: list the stats, then set the bypass flag so that the send that
        // follows ignores the time limit.
        labelled(stats, "Get all stats").performClick();
        labelled(stats, "Bypass stat time limit").performClick();
        labelled(stats, "Send Stats").performClick();
        // Sending happens off the main thread; the wait ends once the server has a stats request
        // and the dispatch time is stored.
        waitFor(() -> !requests("stats").isEmpty() && PreferenceManager.getDefaultSharedPreferences(app).contains("last_stats_dispatch"));

        assertTrue(text(stats).contains("call_started 2"));
        assertEquals("Current local stats: " + sum, labelled(stats, "Current local stats").getText().toString());
        assertTrue(config().isBypassTimeLimit());
        assertTrue(requests("stats").get(0).toString().contains("{\"event\":\"call_started\",\"count\":2}"));
        // After the send, call_started reads 0 in the stats preferences.
        assertEquals(0, app.getSharedPreferences(StatsReceiver.PREFS, 0).getInt("call_started", 0));
        // The send is recorded as started from this screen.
        assertEquals("Debug dialog", PreferenceManager.getDefaultSharedPreferences(app).getString("last_work_manager_activator", null));
    }

    @Test
    public void networkLogOfACallIsListedAndCleared() {
        // Makes the ad requests fail so that the call's waterfall logs a failed network before one
        // that fills.
        MobileAds.failRequests = true;
        call();
        View network = open(5);

        RecyclerView list = network.findViewById(R.id.fragment_debug_network_rv);
        // each network's request and outcome: dfp fails, mopub fills
        assertEquals(4, list.getAdapter().getItemCount());
        String shown = text(list);
        assertTrue(shown, shown.contains("Network info: dfp") && shown.contains("Callback: FAILED="));
        assertTrue(shown.contains("Network info: mopub") && shown.contains("Callback: SUCCESS"));
        // The clear button opens a dialog of choices; clicking row 0 empties both the shown list
        // and the stored network list.
        network.findViewById(R.id.fab_clear).performClick();
        ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.listView1);
        shadowOf(rows).performItemClick(0);

        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, DebugConfigClient.loadNetworkList(app).size());
    }

    @Test
    public void serverTabSendsTheSnapshotAndAppliesTheDebugConfig() throws Exception {
        View serverTab = open(2);

        labelled(serverTab, "Send debug object").performClick();
        // Each button's result arrives off the main thread, so the test waits for the status text
        // before it presses the next button.
        waitFor(() -> text(serverTab).contains("Debug object sent"));
        labelled(serverTab, "Get debug config").performClick();
        waitFor(() -> text(serverTab).contains("Debug config applied"));

        // The debug object sent to the server carries the app's package name.
        assertEquals("com.app.batterysaver", requests("api/rootObject").get(0).optString("packageName"));
        assertEquals("Calldorado - Invalid account id", ShadowToast.getTextOfLatestToast());
    }
}
