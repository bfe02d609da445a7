/*
 * Drives the module's broadcast receiver end to end under Robolectric. Each test sends an intent
 * to this app's package, idles the main looper so the posted work runs, then checks what was left
 * behind: the server's recorded requests, the saved client config JSON, shared preferences, the
 * event database, or the activities and services the app started. setUp clears the static
 * instances of the application, the event DAO and the XML attributes, and resets the search flag,
 * so no test sees another's state. It also starts a fresh CallerIdServer, which tearDown stops.
 */
package com.calldorado.android.actionreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cdoserver.CallerIdServer;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.NewUser;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.GoogleSyncService;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.actionreceiver.chain.ActionHandler;
import com.calldorado.android.db.dao.EventDao;
import com.calldorado.android.service.DataUtilityService;
import com.calldorado.android.service.JobHost;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.data.ClidTimestamps;
import com.calldorado.data.Search;
import com.calldorado.data.Setting;

import com.google.gson.Gson;

import org.json.JSONObject;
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
import java.util.List;

/**
 * The caller-ID module's jobs, each started by the broadcast that Android delivers to
 * ActionReceiver, with the caller-ID server replacement running on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobHost.class)
public class ActionReceiverTest {
    /**
     * Prefix of the module's own intent actions; tests append the action's name, such as INITSDK,
     * and the same full name is expected in the alarm that boot schedules.
     */
    private static final String ACTION = "com.calldorado.android.intent.";

    private Application app;
    private CallerIdServer server;

    @Before
    public void setUp() throws Exception {
        // each test has a new Application: the module's process singletons start again with it
        ReflectionHelpers.setStaticField(CalldoradoApplication.class, "instance", null);
        ReflectionHelpers.setStaticField(EventDao.class, "instance", null);
        ReflectionHelpers.setStaticField(XMLAttributes.class, "instance", null);
        // This flag is a plain static field, not part of any cleared instance, so it is set back
        // by hand before each test.
        ActionHandler.searchInProgress = false;
        app = RuntimeEnvironment.getApplication();
        // A fresh server per test, so requests() holds only this test's traffic and index 0 is the
        // first request the test itself caused.
        server = CallerIdServer.start(8418);
    }

    @After
    public void tearDown() {
        // Runs after failed tests too, so the next setUp can start the server again with the same
        // 8418.
        server.stop();
    }

    private void send(Intent intent) {
        // setPackage makes the broadcast explicit to this app's own receivers. Idling the main
        // looper then runs the work the receiver posted, before any assert reads the results.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the system's phone-state broadcast; number may be null, as the IDLE sends pass it.
     */
    private Intent phoneState(String state, String number) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
    }

    private ClientConfig config() {
        return CalldoradoApplication.getInstance(app).getClientConfig();
    }

    /**
     * Lists the path field of each recorded request in arrival order; a request without one gives
     * an empty string, as optString does.
     */
    private List<String> paths() {
        List<String> paths = new ArrayList<>();
        for (JSONObject request : server.requests()) {
            paths.add(request.optString("path"));
        }
        return paths;
    }

    private JSONObject stored() throws Exception {
        // Reads the config stored under key config, or an empty object when nothing is saved yet,
        // so a missing section fails later at getJSONObject.
        return new JSONObject(app.getSharedPreferences("cdo_client_config", 0).getString("config", "{}"));
    }

    private int rows(String table) {
        // queryNumEntries returns a long; the tables here hold only a few rows, so the cast to int
        // loses nothing.
        return (int) DatabaseUtils.queryNumEntries(EventDao.getInstance(app).getReadableDatabase(), table);
    }

    @Test
    public void initSdkHandshakesWithTheManifestAccount() {
        // The first recorded request must carry the account id from the manifest metadata, and a
        // clid other than 0 shows the handshake's answer was stored.
        send(new Intent(ACTION + "INITSDK"));

        assertEquals("batterysaver-cdo-1", server.requests().get(0).optString("accountId"));
        assertTrue(config().isHandshakeDone());
        assertNotEquals("0", config().getClid());
    }

    @Test
    public void initSdkWithoutAnAccountInTheManifestStartsNothing() {
        // Removes the account id from the metadata Robolectric parsed from the manifest;
        // Robolectric rebuilds package state for each test, so others still see it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .remove("com.calldorado.AccountId");
        send(new Intent(ACTION + "INITSDK"));

        assertFalse(config().isInitialized());
        // An empty request list shows no handshake was even attempted.
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void incomingCallIsLookedUpOnTheServerAndEndsInTheAftercall() throws Exception {
        // Turns caller ID on as a new user would, so the ringing broadcast reaches the lookup.
        NewUser.turnsOnCallerId(app);

        send(phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+4533221100"));
        // The lookup's result is not there at once. The loop polls up to 200 times, sleeping 10 ms
        // and idling the looper each time (about two seconds at most), until the call window shows
        // the name.
        for (int i = 0; i < 200 && !"Jensen Plumbing".equals(CalldoradoApplication.getInstance(app).getWicController().getName()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Jensen Plumbing", CalldoradoApplication.getInstance(app).getWicController().getName());
        // The lookup is the second recorded request, and +4533221100 reaches the server as
        // 4533221100, without the plus sign.
        assertEquals("4533221100", server.requests().get(1).optString("phone"));

        // IDLE after RINGING ends the call: the next started activity must be the after-call
        // screen, and the found name stays in the stored search.
        send(phoneState(TelephonyManager.EXTRA_STATE_IDLE, null));
        assertEquals(CallerIdActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Jensen Plumbing", Search.getDisplayName(config().getSearch()));
    }

    @Test
    public void numberUnknownToTheServerIsScrapedForTheSimCountry() throws Exception {
        // The SIM country is set before caller ID is turned on, so every later read of it sees de.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("de");
        NewUser.turnsOnCallerId(app);
        send(phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+4940555666"));

        // The unknown number goes to a started service whose intent carries 49, the calling code
        // of the SIM country de.
        Intent scrap = shadowOf(app).getNextStartedService();
        assertEquals("49", scrap.getStringExtra("prefix"));
        // Robolectric only records started services, so the test builds this one from the recorded
        // intent and starts it itself, then polls as above until the search has a name.
        Robolectric.buildService(DataUtilityService.class, scrap).create().startCommand(0, 1);
        for (int i = 0; i < 200 && Search.getDisplayName(config().getSearch()) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Hafen Taxi", Search.getDisplayName(config().getSearch()));
    }

    @Test
    public void bootResetsTheCallStateCountsAndSchedulesTheDailySend() {
        // Starts from OFFHOOK, so reading IDLE afterwards proves the boot broadcast reset the
        // state.
        CalldoradoApplication.getInstance(app).getPhoneStateData().setPhoneState(TelephonyManager.CALL_STATE_OFFHOOK);
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertEquals(TelephonyManager.CALL_STATE_IDLE, CalldoradoApplication.getInstance(app).getPhoneStateData().getPhoneState());
        assertEquals(1, app.getSharedPreferences(StatsReceiver.PREFS, 0).getInt("boot_completed", 0));
        // The nested shadowOf calls reach the next scheduled alarm, then the broadcast intent its
        // PendingIntent saved.
        assertEquals(ACTION + "TRIGGER_SEND", shadowOf(shadowOf(app.getSystemService(AlarmManager.class))
                .getNextScheduledAlarm().operation).getSavedIntent().getAction());
    }

    @Test
    public void ownUpdateStartsTheModuleAgain() {
        // Delivered as after an update of this app; the handshake flag shows the module started
        // again without INITSDK.
        send(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));

        assertEquals(1, app.getSharedPreferences(StatsReceiver.PREFS, 0).getInt("sdk_upgraded", 0));
        assertTrue(config().isHandshakeDone());
    }

    @Test
    public void otherAppsDataClearedIsCountedAndPackagesSynced() throws Exception {
        // The module's own DATA_CLEARED action names the package in the packageName extra.
        send(new Intent(ACTION + "DATA_CLEARED").putExtra("packageName", "com.other"));
        // the system's broadcast names the package in its data; Robolectric registers the manifest's
        // receivers with their actions only, so it is handed to the receiver as Android delivers it
        new ActionReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_DATA_CLEARED, Uri.parse("package:com.cleared")));
        // onReceive was called directly, so its posted work runs only once the looper is idled
        // here.
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject cleared = stored().getJSONObject("dataClearedInfo");
        // Both broadcasts are counted, giving 2, and the package from the data URI is the second
        // name. Each one syncs packages, hence two packages requests.
        assertEquals(2, cleared.getInt("count"));
        assertEquals("com.cleared", cleared.getJSONArray("packageNames").getString(1));
        assertEquals(List.of("packages", "packages"), paths());
    }

    @Test
    public void heartbeatRefreshesThePeersTimestamp() throws Exception {
        // Gson reads this lenient JSON with unquoted names and single quotes, giving one entry,
        // clid peer with timestamp 1.
        config().setClidTimestamps(new Gson().fromJson("{entries:[{clid:'peer',timestamp:1}]}", ClidTimestamps.class));
        send(new Intent(ACTION + "HEARTBEAT").putExtra("clid", "peer"));

        // Any timestamp above 1 shows the heartbeat rewrote the peer's entry and the config was
        // saved.
        assertTrue(stored().getJSONObject("clidTimestamps").getJSONArray("entries").getJSONObject(0).getLong("timestamp") > 1);
    }

    @Test
    public void targetingStoresTheDemographics() {
        // targeting_info is itself a JSON string, and the age is read back as the string 30.
        send(new Intent(ACTION + "TARGETING").putExtra("targeting_info", "{\"age\":\"30\",\"gender\":\"f\"}"));

        assertEquals("30", CalldoradoApplication.getInstance(app).getTargeting().getDemographics().getAge());
    }

    @Test
    public void wicPositionAndCustomIconAreStored() throws Exception {
        // The position lands in the client config, while the icon goes to the separate
        // cdo_xml_attributes preferences.
        send(new Intent(ACTION + "WIC_POSITION").putExtra("wicPosition", 3));
        send(new Intent(ACTION + "SET_CUSTOM_ICON").putExtra("icon", "ic_phone"));

        assertEquals(3, stored().getInt("wicPosition"));
        assertEquals("ic_phone", app.getSharedPreferences("cdo_xml_attributes", 0).getString("customIcon", null));
    }

    @Test
    public void reEngagementIsStored() {
        send(new Intent(ACTION + "DYNAMIC_RE_ENGAGEMENT").putExtra("name", "come back").putExtra("url", "https://example.org"));

        assertEquals(1, rows("reengagements"));
    }

    @Test
    public void premiumUpdateStartsTheSync() {
        send(new Intent(ACTION + "PREMIUMUPDATE"));

        // The update only starts the sync service, which Robolectric records without running.
        assertEquals(GoogleSyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void spamRatingContactAndTriggerRequestsReachTheServer() throws Exception {
        // Each send idles the looper, so the expected paths follow the send order. The four
        // together leave one row in events.
        send(new Intent(ACTION + "SPAM_REQUEST").putExtra("screen_type", 3).putExtra("spam-number", "4587654321"));
        send(new Intent(ACTION + "SEND_RATING_REQ"));
        send(new Intent(ACTION + "CONTACT_MANUAL").putExtra("contact-manual-data", "{\"name\":\"Karen\"}"));
        send(new Intent(ACTION + "TRIGGER_SEND").putExtra("from", "test"));

        assertEquals(1, rows("events"));
        assertEquals(List.of("spam-add", "review", "contact-manual", "trigger-send"), paths());
        // The third request is the contact one, and its data reaches the server as the same JSON
        // string.
        assertEquals("{\"name\":\"Karen\"}", server.requests().get(2).getString("contact-manual-data"));
    }

    @Test
    public void makeCallOpensTheDialer() {
        send(new Intent(ACTION + "MAKE_CALL").putExtra("phone", "4533221100"));

        Intent dial = shadowOf(app).getNextStartedActivity();
        // A dial intent is started rather than a call, with the number as a tel URI.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4533221100", dial.getDataString());
    }

    @Test
    public void publicSettingsFromTheAppChangeTheSettingsScreensValues() {
        // Both public switches are set false. The current setting, the wic preference in
        // cdo_settings and a config request to the server must all reflect the change.
        send(new Intent(ACTION + "PRIORITY").putExtra("wic", false).putExtra("missed_call", false));

        Setting setting = CalldoradoApplication.getInstance(app).getSettingsManager().getCurrentSetting();
        assertFalse(setting.isWicEnabled());
        assertFalse(setting.isMissedCall());
        assertFalse(app.getSharedPreferences("cdo_settings", 0).getBoolean("wic", true));
        assertEquals("config", paths().get(0));
    }
}
