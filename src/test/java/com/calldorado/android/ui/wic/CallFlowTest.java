/*
 * Robolectric tests send a call's phone-state broadcasts to the app and check the floating caller
 * window (WICLayoutA) and the after-call CallerIdActivity, with a local CallerIdServer answering
 * name searches. setUp clears four singletons, grants the SMS and call-answering permissions,
 * reattaches the Sim shadow, starts the server and turns the module on; tearDown stops the server.
 * ring() broadcasts RINGING and waits until the window shows the expected name, tap() presses a
 * quick action on it, and aftercall() builds the activity from the intent that the call's end
 * started. The tests then go on to search, SMS, block, reminder, mute and badge flows.
 */
package com.calldorado.android.ui.wic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cdoserver.CallerIdServer;

import com.app.batterysaver.R;
import com.app.batterysaver.activity.SplashActivityV3;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.NewUser;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.actionreceiver.chain.ActionHandler;
import com.calldorado.android.blocking.BlockDbHandler;
import com.calldorado.android.db.dao.EventDao;
import com.calldorado.android.service.JobHost;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.CardViews.NewsCardDbHelper;
import com.calldorado.android.ui.QuickActionItem;
import com.calldorado.permissions.PermissionCheckActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The call flow as a call's broadcasts (RINGING, OFFHOOK, IDLE) reach ActionReceiver, with the
 * caller-ID server replacement (and its news feed) on this machine, once a new user has turned the
 * module on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JobHost.class, CallFlowTest.Sim.class})
public class CallFlowTest {
    /** The device's SIM: SMS go out on its subscription. */
    @Implements(SmsManager.class)
    public static class Sim extends ShadowSmsManager {
        /**
         * Returns a fixed subscription id, so any SMS code that asks for one gets a value.
         */
        @Implementation
        protected int getSubscriptionId() {
            return 1;
        }
    }

    private Application app;
    private CallerIdServer server;

    @Before
    public void setUp() throws Exception {
        // These four classes keep static instances from test to test; nulling them makes each test
        // build them again against the new application.
        for (Class<?> singleton : new Class<?>[]{CalldoradoApplication.class, EventDao.class, XMLAttributes.class, NewsCardDbHelper.class}) {
            ReflectionHelpers.setStaticField(singleton, "instance", null);
        }
        ActionHandler.searchInProgress = false;
        app = RuntimeEnvironment.getApplication();
        // Granted before the module starts, so checks for these two permissions pass without a
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.ANSWER_PHONE_CALLS);
        // Robolectric's reset gives the default SmsManager a plain shadow after the first test of a run.
        ReflectionHelpers.setField(SmsManager.getDefault(), "__robo_data__", new Sim());
        server = CallerIdServer.start(8418);
        // Every test starts with the module on, as it is for a new user who has accepted.
        NewUser.turnsOnCallerId(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // Targets the app's own package, then drains the main looper so that everything the receiver
    // posted has run by the time send returns.
    private void send(Intent intent) {
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // A null number still puts the extra, with a null value; the tests use this for the state
    // broadcasts that carry no number.
    private void call(String state, String number) {
        send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
    }

    // Polls up to 1000 times, 10 ms apart (about 10 seconds), draining the looper each time; it
    // returns quietly when time runs out, so callers must check the outcome themselves.
    private void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private WICController wic() {
        return CalldoradoApplication.getInstance(app).getWicController();
    }

    /** Rings from the number and waits until the server's name is on the window. */
    private WICLayoutA ring(String number, String name) throws InterruptedException {
        call(TelephonyManager.EXTRA_STATE_RINGING, number);
        // The name only arrives after the server replies on another thread, so it is polled for
        // rather than checked after a single idle.
        await(() -> name.equals(wic().getName()));
        return wic().getLayout();
    }

    // Clicks every quick action item of the given type, then drains the looper so that the click's
    // dialog or effect is in place.
    private void tap(WICLayoutA layout, int action) {
        for (QuickActionItem item : layout.quickActionView.getItems()) {
            if (item.getType() == action) {
                item.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        // The cast to TextView is reached only when text is non-null, so a type that is not a
        // TextView must be searched with null text.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        // the first match, as the user reads the window from the top
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // setup runs create, start and resume, so the caller name and call status are filled in when
    // this returns.
    private CallerIdActivity aftercall(Intent intent) {
        return Robolectric.buildActivity(CallerIdActivity.class, intent).setup().get();
    }

    private static String text(CallerIdActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent awaitActivity() throws InterruptedException {
        Intent[] started = new Intent[1];
        // The one-element array keeps the intent the lambda took: getNextStartedActivity removes
        // it, so a second call would not return it again; the result is null if nothing starts
        // within await's limit.
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    private String callerName(CallerIdActivity activity) {
        return text(activity, R.id.contact_name_mini);
    }

    @Test
    public void callShowsTheWindowWithTheServersNameThenTheAftercallWithCallerAndNewsCards() throws Exception {
        WICLayoutA layout = ring("+4533221100", "Jensen Plumbing");

        assertTrue(layout.isAttachedToWindow());
        assertTrue(find(layout, TextView.class, "Jensen Plumbing") != null);
        // The window stays through OFFHOOK and is removed on IDLE, which also starts the
        // after-call activity.
        call(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        assertTrue(layout.isAttachedToWindow());
        call(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertFalse(layout.isAttachedToWindow());

        CallerIdActivity activity = aftercall(shadowOf(app).getNextStartedActivity());
        assertEquals("Jensen Plumbing", callerName(activity));
        TextView news = activity.findViewById(R.id.cdo_news);
        // News cards load from the server's feed after the activity is up, so their visibility is
        // polled.
        await(() -> news.getVisibility() == View.VISIBLE);
        assertTrue(news.getText().toString().startsWith("Harbour bridge opens\nTraffic flows again."));
    }

    /**
     * Each state of a call comes as Android broadcasts it: with the number in its first broadcast,
     * or in a second one after a broadcast without it. An outgoing call's number comes only before
     * it, and the end of a call carries none.
     */
    @Test
    public void aftercallTellsAnsweredMissedAndOutgoingCallsApartWhicheverBroadcastHoldsTheNumber() throws Exception {
        String ringing = TelephonyManager.EXTRA_STATE_RINGING, offhook = TelephonyManager.EXTRA_STATE_OFFHOOK, idle = TelephonyManager.EXTRA_STATE_IDLE;
        // Each row holds the expected status label, then the states of that call in order:
        // answered, missed, outgoing.
        String[][] calls = {{"Incoming call", ringing, offhook, idle}, {"Missed call", ringing, idle}, {"Outgoing call", offhook, idle}};
        // Every call type runs twice: with numberFirst the number comes in the state's only
        // broadcast, and without it a numberless broadcast is followed by a numbered one.
        for (boolean numberFirst : new boolean[]{true, false}) {
            for (String[] expected : calls) {
                boolean incoming = expected[1].equals(ringing);
                if (!incoming) {
                    // An outgoing call takes its number from ACTION_NEW_OUTGOING_CALL before any
                    // state, because its state broadcasts carry none.
                    send(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "+4533221100"));
                }
                for (int state = 1; state < expected.length; state++) {
                    // Only the RINGING and OFFHOOK broadcasts of an incoming call carry the
                    // number; e.g. a missed call with numberFirst false sends RINGING twice (null,
                    // then the number) and IDLE once with null.
                    boolean numbered = incoming && !expected[state].equals(idle);
                    if (!numberFirst || !numbered) {
                        call(expected[state], null);
                    }
                    if (numbered) {
                        call(expected[state], "+4533221100");
                    }
                    // Once the first state is sent, the window must show the looked-up name,
                    // whichever broadcast held the number.
                    if (state == 1) {
                        await(() -> "Jensen Plumbing".equals(wic().getName()));
                        assertEquals("Jensen Plumbing", wic().getName());
                    }
                }
                CallerIdActivity activity = aftercall(shadowOf(app).getNextStartedActivity());
                // The status line begins with the label and a space; the message names the case
                // that failed.
                assertTrue(expected[0] + " / " + numberFirst, text(activity, R.id.call_status).startsWith(expected[0] + " "));
                assertEquals("Jensen Plumbing", callerName(activity));
            }
        }

        // an emergency call, whose number comes in the second broadcast of each state
        for (String state : new String[]{ringing, idle}) {
            call(state, null);
            call(state, "112");
        }
        // Each earlier call's intent was taken off the queue by aftercall, so any intent here
        // could only come from the emergency call.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aftercallWithoutNotificationAccessShowsTheAppsViewWhoseJunkFileCardOpensTheSplash() throws Exception {
        app.onCreate(); // registers the app's views with the module that setUp made anew
        ring("+4533221100", "Jensen Plumbing");
        call(TelephonyManager.EXTRA_STATE_IDLE, null);
        CallerIdActivity activity = aftercall(shadowOf(app).getNextStartedActivity());

        // Without notification access, the no-apps view is shown and the app icon row is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_apps).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iconLL).getVisibility());
        // cv2 is the junk-file card; its click opens the splash with click_value "junkfile" and
        // finishes the after-call.
        activity.findViewById(R.id.cv2).performClick();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivityV3.class.getName(), splash.getComponent().getClassName());
        assertEquals("junkfile", splash.getStringExtra("click_value"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingTheAftercallLeavesTheBadgeThatGoesBackOnATapAndClosesOnHome() throws Exception {
        ring("+4533221100", "Jensen Plumbing");
        call(TelephonyManager.EXTRA_STATE_IDLE, null);
        ActivityController<CallerIdActivity> aftercall = Robolectric.buildActivity(CallerIdActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // pause, userLeaving and then stop follow the order the user's leaving produces, and this
        // is what leads to the badge.
        aftercall.pause().userLeaving().stop();
        // The badge starts after a delayed post; advancing the looper clock by one second lets it
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent badge = shadowOf(app).getNextStartedActivity();
        assertTrue(badge.getBooleanExtra("isBadge", false));
        WicDialogActivity window = Robolectric.buildActivity(WicDialogActivity.class, badge).setup().get();
        View layout = ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap, not a drag, so the badge reopens
        // the after-call.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(CallerIdActivity.class.getName(), shadowOf(window).getNextStartedActivity().getComponent().getClassName());
        // Showing the badge counts one aftercall_back_badge_shown in the stats preferences.
        assertEquals(1, app.getSharedPreferences(StatsReceiver.PREFS, 0).getInt("aftercall_back_badge_shown", 0));

        // The close-system-dialogs broadcast with reason homekey finishes the badge window.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(window.isFinishing());
    }

    @Test
    public void numberSearchedOnTheAftercallIsShownWithTheServersName() throws Exception {
        ring("+4533221100", "Jensen Plumbing");
        call(TelephonyManager.EXTRA_STATE_IDLE, null);
        EditText box = aftercall(shadowOf(app).getNextStartedActivity()).findViewById(R.id.number_edit_text);

        box.setText("4587654321");
        // Pressing Done starts a new after-call activity marked as a manual search once the server
        // has answered.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Intent result = awaitActivity();
        assertTrue(result.getBooleanExtra("manualSearch", false));
        assertEquals("Karen Holm", callerName(aftercall(result)));
    }

    @Test
    public void hiddenCallersNumberIsSearchedFromTheWindow() throws Exception {
        // A ringing call without a number still shows the window, whose first EditText takes a
        // number to search.
        call(TelephonyManager.EXTRA_STATE_RINGING, null);
        EditText box = find(wic().getLayout(), EditText.class, null);

        box.setText("4930123456");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Pizzeria Roma", callerName(aftercall(awaitActivity())));
    }

    @Test
    public void ownSmsReplyHoldsTheAftercallUntilItIsSent() throws Exception {
        WICLayoutA layout = ring("+4533221100", "Jensen Plumbing");
        tap(layout, QuickActionItem.SMS);
        // While the dialog's own text field is in use, IDLE starts no after-call.
        DialogLayout.getInstance().editText.performClick();
        call(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertNull(shadowOf(app).getNextStartedActivity());

        // The custom SMS dialog is a private field of the layout; its second child acts as the
        // send button.
        WICCustomSmsDialog dialog = ReflectionHelpers.getField(layout, "customSmsLayout");
        dialog.messageText.setText("Running late");
        dialog.getChildAt(1).performClick();
        // Sending goes through PermissionCheckActivity; creating it lets the SMS go to the
        // caller's number, and then the after-call starts.
        Robolectric.buildActivity(PermissionCheckActivity.class, shadowOf(app).getNextStartedActivity()).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+4533221100", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
        assertEquals(CallerIdActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void blockedCallerIsListedAndGetsNoAftercall() throws Exception {
        WICLayoutA layout = ring("+4587654321", "Karen Holm");
        tap(layout, QuickActionItem.BLOCK);
        call(TelephonyManager.EXTRA_STATE_IDLE, null);

        // The blocked number is stored split into its country code and the rest: +4587654321
        // becomes "45" and "87654321".
        assertTrue(new BlockDbHandler(app).isBlocked("45", "87654321"));
        // A blocked caller's call ends with no after-call queued.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void callBackReminderNotificationReopensTheAftercall() throws Exception {
        tap(ring("+4533221100", "Jensen Plumbing"), QuickActionItem.REMINDER);
        // Picking the dialog's first option schedules an alarm off the main thread, so the test
        // polls for it.
        DialogLayout.getInstance().getChildAt(0).performClick();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        await(() -> alarms.peekNextScheduledAlarm() != null);

        // Firing the alarm's PendingIntent by hand posts the notification, whose content intent
        // holds the after-call to reopen.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification reminder = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Jensen Plumbing", callerName(aftercall(shadowOf(reminder.contentIntent).getSavedIntent())));
    }

    @Test
    public void muteSilencesTheMicrophone() throws Exception {
        tap(ring("+4533221100", "Jensen Plumbing"), QuickActionItem.MUTE);

        // The mute action sets the AudioManager's microphone state and also records the press in
        // the module's phone-state data.
        assertTrue(app.getSystemService(AudioManager.class).isMicrophoneMute());
        assertTrue(CalldoradoApplication.getInstance(app).getPhoneStateData().isMutePressed());
    }
}
