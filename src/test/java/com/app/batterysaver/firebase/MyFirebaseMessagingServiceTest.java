/*
 * Tests push-message handling and token registration against the in-process AppBackend, and
 * follows a notification tap through the app's screens. Before each test the backend is started
 * and then the service is set up. AdConfig's static fields are captured when the test instance is
 * built and put back after each test, because settings pushes overwrite them and the backend's
 * failure switch is static too. The service's results arrive asynchronously, so the tests poll
 * with await, which also idles the main looper.
 */
package com.app.batterysaver.firebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.app.batterysaver.R;
import com.app.batterysaver.activity.SplashActivityV3;
import com.app.batterysaver.battery_module.MoreActivity;
import com.app.batterysaver.mapper.MapperActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ads.BackendRequest;
import app.ads.model.AdInfo;
import app.cyvabex.FullPagePromo;
import app.fcm.DeviceIdentity;
import app.fcm.NotificationTypeFour;
import app.prefs.AdConfig;
import backend.AppBackend;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String moreApps = AdConfig.moreAppsUrl, website = AdConfig.websiteUrl, email = AdConfig.email, launchAd = AdConfig.launchAd;
    /**
     * These hold references to the current list objects, and restore assigns the same objects
     * back.
     */
    private final ArrayList<AdInfo> banners = AdConfig.bannerAdsList, natives = AdConfig.nativeAdsList,
            launch = AdConfig.launchFullAdsList, exit = AdConfig.exitFullAdsList, full = AdConfig.fullAdsList;
    private MyFirebaseMessagingService service;

    @Before
    public void start() throws Exception {
        // Starts the in-process backend that the assertions later read through delivered, tokens,
        // deviceTopics and master.
        AppBackend.start();
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    @After
    public void restore() {
        // The failure switch is static, so it is reset here to stop a failing-backend test from
        // affecting later ones.
        AppBackend.failRequests = false;
        AdConfig.moreAppsUrl = moreApps;
        AdConfig.websiteUrl = website;
        AdConfig.email = email;
        AdConfig.launchAd = launchAd;
        AdConfig.bannerAdsList = banners;
        AdConfig.nativeAdsList = natives;
        AdConfig.launchFullAdsList = launch;
        AdConfig.exitFullAdsList = exit;
        AdConfig.fullAdsList = full;
    }

    /**
     * Polls up to 250 times with a 20 ms sleep, about five seconds in all, and idles the main
     * looper each round so callbacks posted there run. On timeout it returns without error, and
     * the assertions that follow report the failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Builds a data message from alternating key and value arguments; for example,
     * push("reqvalue", "r-1") adds one entry. An odd count makes the last key read past the array
     * and throw. The fixed message id "m-1" is what the delivery check compares against.
     */
    private static RemoteMessage push(String... keyValues) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("100000000000@gcm.googleapis.com").setMessageId("m-1");
        for (int i = 0; i < keyValues.length; i += 2) message.addData(keyValues[i], keyValues[i + 1]);
        return message.build();
    }

    @Test
    public void pushIsShownAndItsTapOpensThePageThroughTheMapper() throws Exception {
        service.onMessageReceived(push("type", "1", "headertext", "Junk files found", "click_type", "8", "click_value", "junkfile"));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Waits for two things: the notification must be posted, and the service's stored token
        // must no longer be "NA".
        await(() -> shadowOf(manager).size() == 1 && !service.preference.getToken().equals("NA"));
        // The backend's most recent delivery record must be this message's id.
        assertEquals("m-1", AppBackend.delivered.get(AppBackend.delivered.size() - 1));
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        // The notification uses a custom RemoteViews layout, so it is inflated to read the header
        // text as it would be displayed.
        assertEquals("Junk files found", ((TextView) posted.contentView.apply(app, null).findViewById(R.id.push_header)).getText().toString());

        // Replays the tap by starting NotificationLauncher with the intent saved in the content
        // PendingIntent. The launcher hands over to MapperActivity, which passes the click value
        // on to the splash screen.
        Robolectric.buildActivity(NotificationLauncher.class, shadowOf(posted.contentIntent).getSavedIntent()).setup();
        Intent mapper = shadowOf(app).getNextStartedActivity();
        assertEquals(MapperActivity.class.getName(), mapper.getComponent().getClassName());
        Robolectric.buildActivity(MapperActivity.class, mapper).setup();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivityV3.class.getName(), splash.getComponent().getClassName());
        assertEquals("junkfile", splash.getStringExtra("click_value"));
    }

    @Test
    public void newTokenIsRegisteredAndItsTopicsBringTheLaunchAd() throws Exception {
        // Starts Firebase's init provider before the token arrives.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        // Clearing launchAd gives await a change to wait for.
        AdConfig.launchAd = null;
        service.onNewToken("token-1");
        await(() -> AdConfig.launchAd != null);
        String device = new DeviceIdentity(app).getUniqueId();
        assertEquals("token-1", AppBackend.tokens.get(device));
        // The device is registered under its unique id with exactly the topics "all" and "offers",
        // in that order.
        assertEquals(List.of("all", "offers"), AppBackend.deviceTopics.get(device));
        assertEquals(BackendRequest.prodBaseUrl + "inhouse/full", AdConfig.launchAd);
    }

    @Test
    public void settingsPushAppliesTheMasterConfigOrFallsBackToTheKeptOne() throws Exception {
        // A push carrying only reqvalue makes the service fetch the backend's master config and
        // apply it to AdConfig.
        service.onMessageReceived(push("reqvalue", "r-1"));
        // The applied config is detected by moreAppsUrl matching the backend's "moreurl" entry.
        await(() -> AdConfig.moreAppsUrl.equals(AppBackend.master.get("moreurl")));
        assertEquals("support@batterysaver.example", AdConfig.email);
        assertEquals("inhouse", AdConfig.bannerAdsList.get(0).providerId);
        assertEquals("admob", AdConfig.fullAdsList.get(1).providerId);

        // With requests failing, the r-2 push falls back to the kept config, and the next lines
        // check the values taken from it.
        AppBackend.failRequests = true;
        service.onMessageReceived(push("reqvalue", "r-2"));
        await(() -> AdConfig.moreAppsUrl.equals("https://play.google.com/store/apps"));
        assertEquals("facebook", AdConfig.bannerAdsList.get(1).providerId);
        // The payload given to saveToken is what the next failed request falls back to, so the
        // email checked below has to come from it.
        service.saveToken("{\"data\":\"eyJlbWFpbCI6ImtlcHRAYmF0dGVyeXNhdmVyLmV4YW1wbGUifQ==\"}");
        service.onMessageReceived(push("reqvalue", "r-3"));
        await(() -> AdConfig.email.equals("kept@batterysaver.example"));
        assertEquals("kept@batterysaver.example", AdConfig.email);
    }

    @Test
    public void typeFourIsAScreenAndTheLauncherOpensPromptsAndAds() throws Exception {
        // Type 4 starts a full screen directly instead of posting a notification.
        service.onMessageReceived(push("type", "4", "headertext", "Free up space", "click_type", "deeplink", "click_value", "junkfile"));
        Intent screen = shadowOf(app).getNextStartedActivity();
        NotificationTypeFour typeFour = Robolectric.buildActivity(NotificationTypeFour.class, screen).setup().get();
        assertEquals("Free up space", ((TextView) typeFour.findViewById(R.id.push_header)).getText().toString());
        typeFour.findViewById(R.id.push_open).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        // The open button's intent is checked by resolving it through the package manager, so it
        // passes even if the intent names no component.
        assertEquals(MapperActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        assertEquals("junkfile", open.getStringExtra("click_value"));

        // The type3 extra is a comma-separated pair of a URL and a class name. The launcher shows
        // InAppPrompt, and tapping the prompt's image opens the named class.
        Robolectric.buildActivity(NotificationLauncher.class, new Intent(app, NotificationLauncher.class)
                .putExtra("type3", BackendRequest.prodBaseUrl + "inhouse/none," + MoreActivity.class.getName())).setup();
        InAppPrompt prompt = Robolectric.buildActivity(InAppPrompt.class, shadowOf(app).getNextStartedActivity()).setup().get();
        prompt.findViewById(R.id.iv).performClick();
        assertEquals(MoreActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A type6 extra, even an empty one, shows a dialog. Its positive button leads to
        // FullPagePromo, which is given the current launch ad URL.
        Robolectric.buildActivity(NotificationLauncher.class, new Intent(app, NotificationLauncher.class).putExtra("type6", "")).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent promo = shadowOf(app).getNextStartedActivity();
        assertEquals(FullPagePromo.class.getName(), promo.getComponent().getClassName());
        assertEquals(AdConfig.launchAd, promo.getStringExtra("url"));
    }
}
