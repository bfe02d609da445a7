/*
 * Turns outgoing-call and phone-state broadcasts into call-start and call-end actions, as one link
 * in a chain of handlers. handleIntent compares the state in each broadcast with previousState and
 * routes to onPhoneStateChanged. That method runs onCallStarted when a call rings or is dialled
 * from idle, and onCallEnded when the state returns to idle. onCallStarted resets the per-call
 * fields in the shared PhoneStateData and ClientConfig, starts number searches and builds the
 * in-call WIC; onCallEnded and handleSearchResult then use the stored search and the user's
 * settings to decide whether startAftercall opens CallerIdActivity. Background tasks kept in the
 * inherited pool copy search results onto the WIC on the main thread, and pending ones are removed
 * when a call starts or the aftercall starts. When the feature is disabled, not activated or not
 * accepted, only statistics and number blocking run and the intent is passed on.
 */
package com.calldorado.android.actionreceiver.chain;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.core.CallRecordingManager;
import app.core.CallbackHandler;
import app.core.BlockedPackages;
import app.core.NamedRunnable;
import app.core.PhoneStateData;
import app.core.ResourceStrings;
import app.core.ResultCallback;
import app.core.ThreadWorkResult;

import com.calldorado.analytics.AnalyticsTracker;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CallHistoryTracker;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.ad.AdLoadingState;
import com.calldorado.android.blocking.BlockingHandler;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.db.dao.EventDao;
import com.calldorado.android.db.dao.EventModel;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.wic.WICController;
import com.calldorado.data.Address;
import com.calldorado.data.BlockList;
import com.calldorado.data.Email;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;
import com.calldorado.data.Search;
import com.calldorado.data.Setting;
import com.calldorado.data.Url;
import com.calldorado.permissions.CalldoradoPermissionHandler;
import com.calldorado.util.ActivityBlockUtil;
import com.calldorado.util.PermissionUtil;
import com.calldorado.util.PhoneNumberUtil;
import com.calldorado.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Handles all the phone state interactions
 */
public class PhoneStateReceiver extends ActionHandler {
    private static int cipherSeed;
    /**
     * Byte table read by decode: from a start index, each following entry minus 8 is added to a
     * running byte value. Entries 8 and 38 also supply the keys handed to decode before each
     * reflective lookup.
     */
    private static byte[] cipherData;
    private static final String logTag = PhoneStateReceiver.class.getSimpleName();

    static {
        // Fills the table when the class loads, before any instance can reach decode through
        // handleIntent or onCallStarted.
        initCipherData();
    }

    /**
     * Per-call state shared through the service locator; number, direction, state, timings and
     * flags are written here and read by every later step of the same call.
     */
    private PhoneStateData phoneStateData;
    /**
     * Refreshed from the settings manager on each handleIntent call; onCallStarted, onCallEnded,
     * shouldShowUnknown and handleSearchResult read it, so they rely on handleIntent having set it
     * first.
     */
    private Setting currentSetting;

    /**
     * In-call overlay controller: created in onCallStarted, given search results during the call
     * and destroyed when the state returns to idle or the call ends.
     */
    private WICController wic;
    private ClientConfig clientConfig;
    /**
     * Given each valid, non-emergency number in onCallStarted once the handshake checks pass.
     */
    private CallHistoryTracker numberTracker;
    private Context context;
    /**
     * Call state before the current broadcast. It is seeded from PhoneStateData in the constructor
     * and reassigned only in the idle branch of onPhoneStateChanged, so during a call it keeps the
     * value it had when this handler was built or when the last call ended.
     */
    private int previousState;
    /**
     * Set in handleIntent when blocking is on but the feature is disabled, not activated or not
     * accepted. Nothing in this class sets it back to false, so once set it stays set for this
     * handler. It sends the inactive branch to the block check and makes onCallStarted return
     * right after its block check.
     */
    private boolean blockingNotActivated = false;

    /**
     * Pulls the shared config, WIC controller, phone-state data and call-history tracker from the
     * inherited service locator; previousState is copied from the stored phone state, so a handler
     * built during a call starts from the last recorded state.
     */
    public PhoneStateReceiver(Context context) {
        super(context);
        this.context = context;
        clientConfig = serviceLocator.getClientConfig();
        wic = serviceLocator.getWicController();
        phoneStateData = serviceLocator.getPhoneStateData();
        previousState = phoneStateData.getPhoneState();
        numberTracker = serviceLocator.getCallHistoryTracker();
    }

    /**
     * Assigns the table and seed used by decode; called once from the static initializer.
     */
    private static void initCipherData() {
        cipherData = new byte[]{24, 76, 65, -47, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7,
                27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
        cipherSeed = 70;
    }

    /**
     * Decodes an obfuscated string from the encoded table
     */
    private static String decode(byte first, byte second, byte third) {
        // Works on a local copy of the table reference. The three parameters set the starting byte
        // value, the table index just before the first delta, and the output length: second = 0
        // gives 14 bytes, and each step of second adds 9.
        byte[] data = PhoneStateReceiver.cipherData;
        int value = 103 - third * 6;
        int index = 25 - first * 22;
        int length = second * 9 + 14;
        byte[] out = new byte[length];
        int last = length - 1;
        int position;
        // When the table reference is missing, the start value is shifted by length - 9; both
        // branches start writing at position 0.
        if (data == null) {
            value = value + last - 8;
            position = 0;
        } else {
            position = 0;
        }
        // Writes the current value, then adds the next table entry minus 8 for the following byte.
        // The loop exits after filling the last slot, so exactly length bytes are written and the
        // table is read length - 1 times.
        while (true) {
            out[position] = (byte) value;
            index++;
            int next = position + 1;
            if (position == last) {
                // The hibyte constructor maps each byte to the char with that low byte and a zero
                // high byte, so the bytes are read as values 0 to 255 without any charset.
                return new String(out, 0);
            }
            value = value + data[index] - 8;
            position = next;
        }
    }

    /**
     * Stores the current wall-clock time under the given key in the private investigation_prefs
     * file, the same file that onCallStarted and onCallEnded use for their call start and end
     * times. apply changes the in-memory values at once and writes to disk in the background.
     */
    public static void saveInvestigationTime(Context context, String tag){
        SharedPreferences.Editor editor = context.getSharedPreferences("investigation_prefs", Context.MODE_PRIVATE).edit();
        editor.putLong(tag, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Used only in log lines before the WIC is created: true when the screen is interactive and
     * the keyguard is not locked.
     */
    private boolean isInteractiveAndUnlocked() {
        return isScreenOn() && !isKeyguardLocked();
    }

    private boolean isScreenOn() {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // isInteractive exists from KITKAT_WATCH on; older releases fall back to the deprecated
        // isScreenOn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            return powerManager.isInteractive();
        } else {
            return powerManager.isScreenOn();
        }
    }

    private boolean isKeyguardLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardLocked();
    }

    @Override
    public void handleIntent(Intent intent) {
        // Keeps the intent in the inherited field before any branch runs, so code reached from
        // here can see which broadcast is being handled.
        currentIntent = intent;

        // The blocked flag is reset on every broadcast, so isBlocked only reflects what is set
        // after this point while this broadcast is handled.
        if (phoneStateData != null) {
            phoneStateData.setBlocked(false);
        }

        ViewUtils.prepare(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CalldoradoLog.debug(logTag, "CanDrawOverlay=" + PermissionUtil.canDrawOverlay(context));
        }
        // A broadcast carrying this extra runs the call-end handling directly. Activation,
        // acceptance and call state are not checked, and the handler chain is not continued.
        if (intent.getBooleanExtra("shouldTriggerAcFromSms", false)) {
            CalldoradoLog.debug(logTag, "processIntent()   starting Aftercall after sending a sms");
            currentSetting = serviceLocator.getSettingsManager().getCurrentSetting();
            onCallEnded();
            return;
        }

        // Refreshes the recording state before settings are read; WIC creation later reads the
        // recording state and flags.
        CallRecordingManager crm = CallRecordingManager.getInstance(context);
        crm.refresh();

        // Settings are fetched fresh here, so every method reached below sees the values current
        // for this broadcast.
        currentSetting = serviceLocator.getSettingsManager().getCurrentSetting();
        CalldoradoLog.debug(logTag, "isDisabled = " + currentSetting.isDisabled()
                + ", isActivated = " + isActivated + ", blockActivated = " + clientConfig.isBlockActivated());

        boolean isDisabled = currentSetting.isDisabled();

        CalldoradoLog.debug(logTag, "Util.isCalldoradoAccepted(context) = " + ViewUtils.isCalldoradoAccepted(context));

        // Marks the case where blocking must still work although the caller-ID UI will not run.
        // Example: blocking on, not disabled, activated but not accepted gives true; blocking off
        // gives false whatever the other flags are.
        if (clientConfig.isBlockActivated() && (isDisabled || !isActivated || !ViewUtils.isCalldoradoAccepted(context))) {
            blockingNotActivated = true;
            CalldoradoLog.debug(logTag, "blockingButNotCdoActivated = " + blockingNotActivated);
        }

        AnalyticsTracker.trackEvent(context, "Phone State");
        // The disabled flag is read again for the gate below. The full call handling runs only
        // when the flag is false, the handler is activated and the terms are accepted; otherwise
        // the reduced branch at the end handles the intent.
        boolean isDisabledNow = currentSetting.isDisabled();
        //First broadcast: gets phoneState data, second broadcast: gets phone number (EXTRA_INCOMING_NUMBER)
        if (!isDisabledNow && isActivated && ViewUtils.isCalldoradoAccepted(context)) {

            //First. check for outgoing call
            if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
                // NEW_OUTGOING_CALL only records the dialled number and the outgoing direction;
                // the call itself starts when a phone-state broadcast reports OFFHOOK coming from
                // idle.
                CalldoradoLog.info(logTag, "ACTION NEW_OUTGOING_CALL");
                CalldoradoLog.debug(logTag, "Intent extra: " + PhoneNumberUtil.getExtrasAsString(intent));
                // If either flag shows the feature off, the broadcast is counted as not shown and
                // passed down the chain without touching the call data.
                if (isDisabled || !isActivated) {
                    CalldoradoLog.debug(logTag, "cdo deactivated2");
                    if (isDisabled) {
                        StatsReceiver.sendCalldoradoDisabled(context);
                    }
                    if (nextHandler != null) {
                        nextHandler.handleIntent(intent);
                    }
                    StatsReceiver.broadcastStats(context, "noshow", null);
                    ViewUtils.logEvent(context, "noshow", ViewUtils.LogTarget.crashlytics, "");
                    return;
                }
                // The standard extra wins; the resultData extra is used only when
                // EXTRA_PHONE_NUMBER is absent, and if both are missing, null is normalised and
                // stored.
                String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                CalldoradoLog.debug(logTag, "Previous saved number: " + phoneStateData.getPhoneNumber());

                String resultData = intent.getStringExtra("resultData");
                CalldoradoLog.debug(logTag, "Extra result data: " + resultData);

                if (phoneNumber != null) {
                    resultData = phoneNumber;
                }
                CalldoradoLog.debug(logTag, "EXTRA_PHONE_NUMBER: " + resultData);

                String trimmed = PhoneNumberUtil.normalize(resultData);
                CalldoradoLog.debug(logTag, "trimmed: " + trimmed);
                // The direction is set to outgoing here; onCallStarted later overwrites it with
                // the value passed from onPhoneStateChanged.
                phoneStateData.setPhoneNumber(trimmed);
                phoneStateData.setIncomingCall(false);

                // Resolves a value through reflection using encoded names
                String reflectionResult;
                // Both lookups take their keys from table entries 8 and 38 and pass the same value
                // for all three decode parameters. Any failure, including one thrown inside the
                // invoked method, aborts handleIntent: the cause is rethrown when there is one,
                // otherwise the throwable itself, both unchecked through sneakyThrow.
                try {
                    byte classKey = (byte) (cipherData[8] - 1);
                    byte classKeyCopy = (byte) classKey;
                    Class<?> targetClass = Class.forName(decode(classKey, classKeyCopy, (byte) classKeyCopy));
                    byte methodKey = (byte) cipherData[38];
                    byte methodKeyCopy = (byte) methodKey;
                    // The method is invoked with no arguments on the context. The result is cast
                    // to String and passed to BlockedPackages.
                    reflectionResult = (String) targetClass.getMethod(decode(methodKey, methodKeyCopy, (byte) methodKeyCopy), null).invoke(context, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw sneakyThrow(cause);
                    }
                    throw sneakyThrow(e);
                }

                // When the package check passes, the blocked flag is cleared, so nothing from this
                // outgoing broadcast is treated as blocked.
                if (BlockedPackages.isCallerIdPackage(reflectionResult)) {
                    CalldoradoLog.info(logTag, "!!!!!!!!!!!!IN CIAx2!!!!!!!!!!!");
                    if (phoneStateData.isBlocked()) {
                        phoneStateData.setBlocked(false);
                    }
                }

                // Returns without calling nextHandler, so while the feature is active, later
                // handlers in the chain never receive an outgoing-call broadcast.
                return;
            }

            //Phone State
            if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
                // One transition can arrive as several broadcasts, with and without the number.
                // The branches below compare previousState with the new state to tell apart a
                // first broadcast, a later one carrying the number, a return to idle and a repeat.
                CalldoradoLog.info(logTag, "ACTION PHONE_STATE");
                CalldoradoLog.debug(logTag, "Intent extra: " + PhoneNumberUtil.getExtrasAsString(intent));
                int currentState = PhoneNumberUtil.getCallState(intent);
                CalldoradoLog.debug(logTag, "currentState: " + PhoneNumberUtil.stateToString(currentState));

                // On a new state the stored number is cleared, so a number from the previous call
                // cannot be attached to this one; the state is stored at once so other readers of
                // PhoneStateData see it.
                if (PhoneNumberUtil.isNewState(previousState, currentState)) {
                    phoneStateData.setPhoneState(currentState);
                    //Always empty the phonenumber string when starting a new call
                    CalldoradoLog.debug(logTag, "First broadcast, resetting phonenumber");
                    phoneStateData.setPhoneNumber(null);
                }

                CalldoradoLog.debug(logTag, "phoneStateData.getRawPhoneNumber(): " + phoneStateData.getPhoneNumber());

                String phoneNumber = null;
                // The incoming-number extra is read only while no number is stored. Once a number
                // is known, phoneNumber stays null, which keeps the second-broadcast branch below
                // from running again.
                if (intent.getExtras() != null && TextUtils.isEmpty(phoneStateData.getPhoneNumber())) {
                    phoneNumber = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                }
                CalldoradoLog.info(logTag, "Phone number = " + phoneNumber);
                if (phoneNumber != null)
                    phoneStateData.setPhoneNumber(phoneNumber);

                // A first broadcast that already carries a number runs the full start or end
                // handling at once.
                if (PhoneNumberUtil.isFirstBroadcast(previousState, currentState)
                        && !TextUtils.isEmpty(phoneStateData.getPhoneNumber())) {
                    CalldoradoLog.debug(logTag, "Broadcast handling - got the number in the first broadcast");
                    phoneStateData.setPhoneState(currentState);
                    onPhoneStateChanged(currentState);

                } else if (PhoneNumberUtil.isIdleState(previousState, currentState)) {
                    //Second broadcast, changing the now idle state
                    //Third broadcast, hanging up after dialing
                    CalldoradoLog.debug(logTag, "Broadcast handling - is in idle state");
                    // A return to idle runs the end handling even when no number is known.
                    phoneStateData.setPhoneState(currentState);
                    onPhoneStateChanged(currentState);

                } else if (!PhoneNumberUtil.isStateChanged(previousState, currentState)
                        && phoneNumber != null && currentState != TelephonyManager.CALL_STATE_IDLE) {
                    //Second broadcast with phonenumber
                    CalldoradoLog.debug(logTag, "Broadcast handling - second broadcast with number " + phoneStateData.getPhoneNumber());
                    // The state is the same as before but a number has now arrived: the block
                    // check runs with it, and the WIC or a search is filled in for the call
                    // already in progress.
                    BlockingHandler.checkBlock(context, phoneStateData, phoneNumber);
                    //Prefer the formatted number when it is set
                    String finalNumber = PhoneNumberUtil.trimPrefix(phoneStateData.getPhoneNumber());

                    // A formatted number, when one is stored, replaces the trimmed raw number for
                    // the search.
                    if (!TextUtils.isEmpty(phoneStateData.getFormattedNumber())) {
                        finalNumber = phoneStateData.getFormattedNumber();
                    }

                    if (PhoneNumberUtil.isValidNumber(finalNumber)) {
                        CalldoradoApplication.getInstance(context);
                        if (!PhoneNumberUtil.isEmergencyNumber(CalldoradoApplication.getEmergencyNumbers(context), finalNumber)) {
                            // With the WIC enabled, the search also fills the WIC, but only if it
                            // is already showing. With it disabled, a search without a WIC update
                            // runs only when the missed-call setting is on, and incoming and
                            // outgoing calls are treated the same way here.
                            if (currentSetting.isWicEnabled()) {
                                if (wic.isShowing()) {
                                    startSearchFromPostPopulate(finalNumber, true);
                                }
                            } else if (phoneStateData.isIncomingCall()) {
                                if (currentSetting.isMissedCall()) {
                                    startSearchFromPostPopulate(finalNumber, false);
                                }

                            } else {
                                if (currentSetting.isMissedCall()) {
                                    startSearchFromPostPopulate(finalNumber, false);
                                }
                            }
                            return;
                        }
                        // Emergency and invalid numbers reach the end of handleIntent with no
                        // search and no further handler.
                        CalldoradoLog.debug(logTag, "postPopulateTheWic - emergency number!");
                    } else {
                        CalldoradoLog.debug(logTag, "postPopulateTheWic - Valid phonenumber");
                    }
                } else if (PhoneNumberUtil.isStateChanged(previousState, currentState)) {
                    // The state changed but no number came with it, so the start or end handling
                    // runs now; a later broadcast with the number takes the second-broadcast
                    // branch.
                    CalldoradoLog.debug(logTag, "Broadcast handling - no number in the first broadcast, changing state");
                    onPhoneStateChanged(currentState);
                } else {
                    // Same state and nothing new: a repeated broadcast, ignored.
                    CalldoradoLog.debug(logTag, "Broadcast handling - double broadcast...returning");
                }
            } else {
                // Any other action is passed on unchanged.
                CalldoradoLog.debug(logTag, "Next receiver");
                if (nextHandler != null) {
                    nextHandler.handleIntent(intent);
                }
            }
        } else {
            // Reduced handling while the feature is off: only the first broadcast of a new phone
            // state is used, for statistics and blocking.
            CalldoradoLog.debug(logTag, "cdo deactivated1");
            int currentState = PhoneNumberUtil.getCallState(intent);
            if (PhoneNumberUtil.isNewState(previousState, currentState)
                    && TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
                // A call starting from idle, ringing or dialled, is reported to ActivityBlockUtil
                // even while inactive.
                if (previousState == TelephonyManager.CALL_STATE_IDLE && (currentState == TelephonyManager.CALL_STATE_RINGING
                        || currentState == TelephonyManager.CALL_STATE_OFFHOOK)) {
                    ActivityBlockUtil.handleInactiveCall(context, logTag);
                }

                CalldoradoLog.debug(logTag, "sending noactivation stats");
                StatsReceiver.broadcastStats(context, "noshow_noactivation", null);
                ViewUtils.logEvent(context, "noshow_noactivation", ViewUtils.LogTarget.crashlytics, "");
                if (isDisabledNow) {
                    StatsReceiver.sendCalldoradoDisabled(context);
                }
                CalldoradoLog.debug(logTag, "blockingButNotCdoActivated = " + blockingNotActivated);
                // Only the blocking-without-activation case goes on to check the number.
                if (blockingNotActivated) {
                    StatsReceiver.broadcastStats(context, "noshow", null);
                    ViewUtils.logEvent(context, "noshow", ViewUtils.LogTarget.crashlytics, "");

                    int serverBlockControl = serviceLocator.getClientConfig().getServerBlockControl();
                    CalldoradoLog.debug(logTag, "serverBlockControl = " + serverBlockControl);

                    // Server block control: 0 turns the check off, 2 always checks, and 1 checks
                    // only while blocking is activated in the client config. Example: control 1
                    // with blocking off skips the check; control 2 checks even with blocking off.
                    if (serverBlockControl != 0 && (serverBlockControl == 2
                            || (serverBlockControl == 1 && serviceLocator.getClientConfig().isBlockActivated()))) {

                        String phoneNumber = null;
                        if (intent.getExtras() != null)
                            phoneNumber = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                        CalldoradoLog.debug(logTag, "number = " + phoneNumber);
                        // When the broadcast carries no incoming number there is nothing to check.
                        if (phoneNumber != null) {
                            CalldoradoLog.debug(logTag, "Checking block");
                            BlockingHandler.checkBlock(context, phoneStateData, phoneNumber);
                        }
                    }
                }
            }

            // In this branch the intent always continues down the chain, after any statistics and
            // block check.
            if (nextHandler != null) {
                nextHandler.handleIntent(intent);
            }
        }
    }

    /**
     * Handles a number that arrives after the call has already started. Contacts are resolved
     * locally and then shown on the WIC, or the WIC is removed; other numbers get a server search.
     * With shouldPopulate, the WIC shows the number and a background task later copies the stored
     * search onto it.
     */
    private void startSearchFromPostPopulate(final String number, boolean shouldPopulate) {
        boolean isContact = ContactApi.getApi().getContact(context, number) != null;

        if (isContact) {
            CalldoradoLog.debug(logTag, "startSearchFromPostPopulate: is contact!");
            // isWicInContacts decides whether a contact's call keeps the WIC; otherwise the WIC is
            // destroyed even if it is showing.
            if (currentSetting.isWicInContacts()) {

                CalldoradoLog.debug(logTag, "postPopulateTheWic - setting contact details on WIC");
                Search search = Search.createContactSearch(context, number, phoneStateData.getPhoneNumber(), false);
                wic.setSearch(search);

            } else {
                CalldoradoLog.debug(logTag, "postPopulateTheWic - WIC not enabled for contacts, destroying it if it exists");
                wic.destroy(true, logTag + " postPopulateTheWic()");
            }

            // The contact search is stored only if no search exists yet, and Search.onSearchReady
            // is called after storing it.
            if (clientConfig.getSearch() == null) {
                CalldoradoLog.debug(logTag, "startSearchFromPostPopulate: setting contact search");
                Search search = Search.createContactSearch(context, number, phoneStateData.getPhoneNumber(), false);
                clientConfig.setSearch(search, logTag + " 4");
                Search.onSearchReady(context);
            } else {
                CalldoradoLog.debug(logTag, "startSearchFromPostPopulate: contact search already set");
            }
        } else {

            CalldoradoLog.debug(logTag, "startSearchFromPostPopulate - generate search broadcast. With WIC = " + shouldPopulate);
            // A server search is started only when no search result is stored yet, which avoids
            // duplicate requests for the same call. It goes out before the WIC task starts, so
            // that the task waits for its answer.
            if (clientConfig.getSearch() == null) {
                CalldoradoLog.debug(logTag, "startSearchFromPostPopulate: cfg search is null");
                SearchLauncher.sendSearchRequest(context, number, !phoneStateData.isIncomingCall());
            } else {
                CalldoradoLog.debug(logTag, "startSearchFromPostPopulate: cfg search is NOT null");
            }
            if (shouldPopulate) {
                // Until a result arrives, the WIC shows the number as both name and number.
                wic.setNameAndNumber(number, number);

                // With recording enabled, the WIC also gets the raw stored number, not the
                // possibly formatted one, for the recording.
                CallRecordingManager crm = CallRecordingManager.getInstance(context);
                if (crm.isFeatureEnabled() && crm.isRecordingEnabled()) {
                    CalldoradoLog.debug(logTag, "postPopulateTheWic - setting data for Call recording feature");
                    wic.setRecordingNumber(phoneStateData.getPhoneNumber());
                }

                try {
                    // The task is added to the inherited pool before it starts, so startAftercall
                    // and onCallStarted can remove it; it removes itself when it finishes or is
                    // interrupted.
                    NamedRunnable showSearchInWic = new NamedRunnable("showServerSearchOnWicFromPostSearch") {
                        @Override
                        protected void onRun() {
                            CalldoradoLog.info(logTag, getTaskName() + " runner threadpool = " + pool.describe());
                            synchronized (lock) {
                                // Checked while holding the shared lock: if the call has ended by
                                // now the result is dropped, otherwise setSearchOnWic is posted to
                                // the main looper so the WIC is updated on the main thread.
                                if (phoneStateData.getPhoneState() != TelephonyManager.CALL_STATE_IDLE) {
                                    Handler handler = new Handler(context.getMainLooper());
                                    handler.post(PhoneStateReceiver.this::setSearchOnWic);
                                } else {
                                    CalldoradoLog.debug(logTag, "Not setting serverresponse on WIC since the phonestate is now IDLE");
                                }
                            }
                            pool.remove(this);
                        }

                        @Override
                        protected void onInterrupt() {
                            CalldoradoLog.info(logTag, getTaskName() + " interrupter threadpool = " + pool.describe());
                            pool.remove(this);
                        }
                    };

                    pool.add(showSearchInWic);
                    showSearchInWic.start();

                } catch (OutOfMemoryError e) {
                    // If the task cannot be built or started for lack of memory, the error is
                    // logged and the WIC keeps showing the number.
                    e.printStackTrace();
                    CalldoradoLog.error(logTag, "Exception e = " + e.getMessage());
                }

            }

        }
    }

    /**
     * Handles a change of the call state
     *
     * @param currentState current phone state
     */
    private void onPhoneStateChanged(int currentState) {
        // Prepares the aftercall manager before any branch. RINGING always starts an incoming
        // call. OFFHOOK starts an outgoing call only when coming from idle, otherwise it refreshes
        // the WIC. IDLE ends the call.
        serviceLocator.getAftercallManager().prepare(context);

        switch (currentState) {
            case TelephonyManager.CALL_STATE_RINGING:
                CalldoradoLog.debug(logTag, "CALL_STATE_RINGING 1");

                onCallStarted(true);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                CalldoradoLog.debug(logTag, "CALL_STATE_OFFHOOK 1");

                // From idle, OFFHOOK means the user dialled out; from any other state it only
                // refreshes the WIC, when the WIC is allowed and enabled.
                if (previousState == TelephonyManager.CALL_STATE_IDLE) {

                    //Called when an outgoing call is made successfully
                    onCallStarted(false);
                    return;
                }

                if (ViewUtils.isWicAllowed(context) && serviceLocator.getSettingsManager().getCurrentSetting().isWicEnabled()) {
                    wic.refresh(true, serviceLocator);
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                CalldoradoLog.debug(logTag, "Destroyed from CALL_STATE_IDLE");

                //Destroy the wic
                wic.destroy(true, "CALLSTATE IDLE");

                // The call length is measured from the start time stored by onCallStarted.
                // Example: started at 10 000 ms and hung up at 14 500 ms gives 4 500 ms.
                long callHangupTimeInMs = System.currentTimeMillis();
                long callLengthInMs = callHangupTimeInMs - phoneStateData.getTimeWhenCallWasInitiated();

                // Incoming: an answered call (previous state OFFHOOK) is successful and its length
                // is recorded. A call that never went OFFHOOK is unsuccessful, except that with no
                // number known, a call lasting at least the completed-call threshold counts as
                // successful.
                if (phoneStateData.isIncomingCall()) {
                    CalldoradoLog.debug(logTag, "CALL_STATE_IDLE 1");
                    if (previousState == TelephonyManager.CALL_STATE_OFFHOOK) {
                        CalldoradoLog.debug(logTag, "CALL_STATE_IDLE 2");
                        phoneStateData.setCurrentCallLength(callLengthInMs);
                        phoneStateData.setLastCallSuccessful(true);
                    } else {
                        CalldoradoLog.debug(logTag, "CALL_STATE_IDLE 3" + "      previousState = " + previousState + ",     callLengthInMs = " + callLengthInMs + ",   phoneNumber=" + phoneStateData.getPhoneNumber());
                        phoneStateData.setLastCallSuccessful(false);
                        if (TextUtils.isEmpty(phoneStateData.getPhoneNumber())) {
                            CalldoradoLog.debug(logTag, "CALL_STATE_IDLE 3 number is null or empty");
                            phoneStateData.setCurrentCallLength(callLengthInMs);
                            if (callLengthInMs >= clientConfig.getCompletedCallTimeConstantMs()) {
                                phoneStateData.setLastCallSuccessful(true);
                            }
                        }
                    }
                } else {
                    // Outgoing: only a call that reached OFFHOOK is judged, and it succeeds only
                    // when it lasted strictly longer than the threshold. Example: with a 3 000 ms
                    // threshold, a 3 000 ms call fails here, while an incoming call with no number
                    // succeeds at 3 000 ms. If the previous state was not OFFHOOK, the success
                    // flag keeps whatever value it had.
                    CalldoradoLog.debug(logTag, "CALL_STATE_IDLE 4");
                    if (previousState == TelephonyManager.CALL_STATE_OFFHOOK) {
                        CalldoradoLog.debug(logTag, "CALL_STATE_IDLE 5");

                        phoneStateData.setCurrentCallLength(callLengthInMs);
                        phoneStateData.setLastCallSuccessful(callLengthInMs > clientConfig.getCompletedCallTimeConstantMs());
                    }
                }

                // The formatter is used only to render the times in the log below.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);

                String custom = "";
                if (phoneStateData.isIncomingCall()) {
                    String reason = phoneStateData.isLastCallSuccessful() ? "call was picked up" : "call was refused";
                    custom = "incoming completed call: " + phoneStateData.isLastCallSuccessful() + " because " + reason;
                } else {
                    custom = "outgoing completed call: " + phoneStateData.isLastCallSuccessful() + " because " +
                            sdf.format(callLengthInMs) + " > " + sdf.format(clientConfig.getCompletedCallTimeConstantMs());
                }

                // After this log, a call event is stored only when the length exceeds the
                // call-history threshold, given in seconds and scaled to ms. With a threshold of
                // 5, a 5 000 ms call is not stored and a 5 001 ms call is.
                CalldoradoLog.info(logTag, "PhoneStateData.getTimeWhenCallWasInitiated(): " + sdf.format(phoneStateData.getTimeWhenCallWasInitiated())
                        + "\nPhoneStateReceiver callHangupTimeInMs: " + sdf.format(callHangupTimeInMs)
                        + "\nclientConfig.getCompletedCallTimeConstantMs(): " + sdf.format(clientConfig.getCompletedCallTimeConstantMs())
                        + "\nCallLength without reading the log: " + sdf.format(callLengthInMs)
                        + "\n" + custom);

                //Inserts a call event record

                if (callLengthInMs > clientConfig.getCallHistoryThresholdSeconds() * 1000)
                    insertCallEvent(phoneStateData.getPhoneNumber());

                CalldoradoLog.debug(logTag, "CALL_STATE_IDLE 6" + " previousState=" + previousState + ", state=" + currentState);
                // previousState is updated here and nowhere else, before onCallEnded runs, so the
                // end handling and the next call's start both see IDLE as the earlier state.
                previousState = currentState;
                phoneStateData.setPhoneState(currentState);
                onCallEnded();
                break;
        }
    }

    /**
     * Stores a phone call event for the number
     *
     * @param number
     */
    private void insertCallEvent(String number) {
        // The shared static formatter in EventModel is switched to UTC before use and stays that
        // way for any other user, so the event date is in UTC.
        EventModel.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = EventModel.dateFormat.format(Calendar.getInstance().getTime());
        // Recorded as a phone-call event with an unknown screen type and the number as given,
        // which can be null or empty when no number was received.
        EventModel model = new EventModel(EventModel.ScreenType.UNKNOWN,
                false, false, false, EventModel.EventType.PHONECALL, date, "unknown",
                number);

        // The event is handed to EventDao as is; no duplicate check happens here.
        EventDao.getInstance(context).addEvent(model);
    }

    /**
     * Single entry point to the aftercall screen; from only labels the caller in the log. It stops
     * early when the config waits for an SMS (wait value -1, the WIC is halted instead) or is not
     * initialised. Otherwise it removes pending WIC tasks and starts CallerIdActivity only if the
     * call state is idle.
     */
    private void startAftercall(String from) {
        //Check if there is a clientconfig
        CalldoradoLog.debug(logTag, "************clientConfig.getWaitForSms() = " + clientConfig.getWaitForSms());
        if (clientConfig != null) {
            if (clientConfig.getWaitForSms() == -1) {
                CalldoradoLog.debug(logTag, "halting aftercall for user to send sms");
                if (wic != null)
                    wic.haltForSms();

                return;
            }

            if (!clientConfig.isInitialized()) {
                CalldoradoLog.warn(logTag, "Calldorado not initialized yet ...");
                return;
            }

        }
        CalldoradoLog.debug(logTag, "generateIntentToActivity from = " + from);
        if (wic != null)
            wic.setAftercallStarting(true);

        // Pending WIC tasks are removed so none of them updates the WIC once the aftercall is
        // starting.
        if (!pool.isEmpty()) {
            CalldoradoLog.info(logTag, "Emptying pool 2 containing = " + pool.describe());
            pool.removeAll(pool);
        }

        Intent startIntent = new Intent(context, CallerIdActivity.class);
        startIntent.putExtra("from", "generateIntentToActivity");

        // NEW_TASK is required to start an activity from a non-activity context; CLEAR_TOP brings
        // an existing CallerIdActivity in the task to the top by clearing activities above it, and
        // EXCLUDE_FROM_RECENTS keeps it out of the recents list.
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_FROM_BACKGROUND);

        // The state is read through the application instance rather than the field. If a new call
        // has started in the meantime, the aftercall is skipped and counted as skipped.
        if (CalldoradoApplication.getInstance(context.getApplicationContext()).getPhoneStateData().getPhoneState() == TelephonyManager.CALL_STATE_IDLE) {
            try {
                CalldoradoLog.debug(logTag, "Starting calleridactivity");
                // The start is counted before startActivity, so the count includes starts that
                // then fail; the investigation key is saved only when startActivity returns
                // normally.
                StatsReceiver.sendAftercallStarted(context);
                context.startActivity(startIntent);
                ViewUtils.saveInvestigationKey(context, "INVESTIGATION_KEY_AFTERCALL_STARTED");
            } catch (ActivityNotFoundException e) {
                // Launch failures are printed and swallowed, so callers never see them.
                e.printStackTrace();
            } catch (IllegalArgumentException e) {

                e.printStackTrace();
            } catch (Exception e) {

                e.printStackTrace();
            }

        } else {
            StatsReceiver.sendAftercallSkipped(context);

            CalldoradoLog.debug(logTag, "Skipping start of activity");
        }
    }


    /**
     * Called only through main-looper posts from the WIC tasks. It copies the stored search onto
     * the WIC; without a display name, the WIC shows the no-result text with the raw number. A
     * null search leaves the WIC unchanged.
     */
    private void setSearchOnWic() {
        Search search = clientConfig.getSearch();

        if (search != null) {
            CalldoradoLog.info(logTag, "setSearchOnWic search = " + search.toString());
            if (Search.getDisplayName(search) == null) {
                wic.setNameAndNumber(ResourceStrings.getInstance(context).noResultText,
                        phoneStateData.getPhoneNumber());
            } else {
                wic.setSearch(search);
            }
            wic.refreshLayout();
            wic.refreshContent();
        }
    }

    /**
     * Gate for the unknown-caller aftercall. With the unknown-caller setting off, it counts noshow
     * and noshow_settings and returns false. With it on, it returns false only when the stored
     * number equals a no-show block-list entry, and true otherwise, including when no list exists.
     */
    private boolean shouldShowUnknown() {
        CalldoradoLog.debug(logTag, "shouldShowUnknown()");
        if (currentSetting.isUnknownCaller()) {
            BlockList blockList;
            blockList = clientConfig.getNoShowBlockList();
            if (blockList != null) {
                // check if the current number in the phoneStateData is in the no-show-blocklist
                List<String> noShowBlockList = blockList.getNumbers();
                // Whole-string match ignoring case: an entry written with a different prefix or
                // formatting than the stored number does not match.
                for (String numberFromNoShowBlocklist:noShowBlockList) {
                    if (numberFromNoShowBlocklist.equalsIgnoreCase(phoneStateData.getPhoneNumber())) {
                        CalldoradoLog.error(logTag, "Not starting activity since the number is in the no-show list...returning");
                        StatsReceiver.broadcastStats(context, "noshow", null);
                        ViewUtils.logEvent(context, "noshow", ViewUtils.LogTarget.crashlytics, "");
                        StatsReceiver.broadcastStats(context, "noshow_settings", null);
                        ViewUtils.logEvent(context, "noshow_settings", ViewUtils.LogTarget.crashlytics, "");
                        return false;
                    }
                }
            }
            return true;
        } else {
            StatsReceiver.broadcastStats(context, "noshow", null);
            ViewUtils.logEvent(context, "noshow", ViewUtils.LogTarget.crashlytics, "");
            StatsReceiver.broadcastStats(context, "noshow_settings", null);
            ViewUtils.logEvent(context, "noshow_settings", ViewUtils.LogTarget.crashlytics, "");
            return false;
        }
    }

    /**
     * tag only labels the log. When shouldShowUnknown allows it, an idle call with a search whose
     * response code is not 101 starts the aftercall; otherwise the aftercall starts only when the
     * stored number is not valid.
     */
    private void startUnknownSearch(String tag, Search search) {
        CalldoradoLog.debug(logTag, "startUnknown from: " + tag);
        if (shouldShowUnknown()) {
            // Example: a search with code 101 for a valid number starts nothing, while the same
            // search for a number that is not valid still starts the aftercall through the else
            // branch; a null search with a valid number also starts nothing.
            if (search != null && phoneStateData.getPhoneState() == TelephonyManager.CALL_STATE_IDLE && search.getResponseCode().intValue() != 101) {
                startAftercall("startUnknown");
            } else {
                if (!PhoneNumberUtil.isValidNumber(phoneStateData.getPhoneNumber()))
                    startAftercall("startUnknown");
            }
        } else {
            CalldoradoLog.error(logTag, "Not starting unknown activity...");
        }
    }

    /**
     * Triggers when callled has hungup.
     * It constructs an aftercall if the caller is unknown.
     */
    private void onCallEnded() {

        // Runs once the call is idle, or directly for the SMS extra. It records the hang-up, ends
        // recording, tears down the WIC and stops for emergency or blocked numbers. It then gets a
        // search result from the stored search, a new empty one or a delayed server search, and
        // hands the aftercall decision to handleSearchResult or startAftercall.
        CalldoradoLog.debug(logTag, " call ended");
        SharedPreferences.Editor editor = context.getSharedPreferences("investigation_prefs", Context.MODE_PRIVATE).edit();
        editor.putLong("INVESTIGATION_KEY_LATEST_CALL_END", System.currentTimeMillis());
        editor.apply();

        // The hang-up time goes both to the prefs file above and to PhoneStateData.
        phoneStateData.setTimeAtHangup(System.currentTimeMillis());
        CalldoradoLog.debug(logTag, "blocked " + phoneStateData.isBlocked());
        StatsReceiver.sendCallEnded(context);
        wic.endRecording();
        wic.destroy(true, "CALLSTATE onCallEnded");

        String phoneNumber = phoneStateData.getPhoneNumber();
        CalldoradoLog.debug(logTag, "PhoneStateData.phoneNumber: : " + phoneNumber);

        CalldoradoApplication.getInstance(context);
        // Emergency numbers never get an aftercall; the check uses the raw stored number.
        if (PhoneNumberUtil.isEmergencyNumber(CalldoradoApplication.getEmergencyNumbers(context), phoneNumber)) {
            //Emergency number
            CalldoradoLog.error(logTag, "Emergency number detected...returning");
            // The number-blocked flag is cleared here, so that it does not carry over to the
            // next call.
            serviceLocator.getClientConfig().setNumberBlocked(false);
            StatsReceiver.broadcastStats(context, "noshow", null);
            ViewUtils.logEvent(context, "noshow", ViewUtils.LogTarget.crashlytics, "");
            StatsReceiver.broadcastStats(context, "noshow_emergency", null);
            ViewUtils.logEvent(context, "noshow_emergency", ViewUtils.LogTarget.crashlytics, "");
            return;
        }

        // A blocked number also ends here, and the flag is cleared so it applies to one call only.
        if (clientConfig.isNumberBlocked()) {
            CalldoradoLog.debug(logTag, "Number is blocked in phoneStateData...returning");
            clientConfig.setNumberBlocked(false);
            StatsReceiver.broadcastStats(context, "noshow", null);
            ViewUtils.logEvent(context, "noshow", ViewUtils.LogTarget.crashlytics, "");
            StatsReceiver.broadcastStats(context, "noshow_blocked", null);
            ViewUtils.logEvent(context, "noshow_blocked", ViewUtils.LogTarget.crashlytics, "");
            return;
        }

        // A mute pressed during the call is undone on the recording manager and the flag cleared,
        // so the next call does not start muted.
        if (phoneStateData.isMutePressed()) {
            phoneStateData.setMutePressed(false);
            CallRecordingManager crm = CallRecordingManager.getInstance(context);
            crm.setMuted(false);
        }

        StatsReceiver.broadcastStats(context, "phone_calls", null);
        ViewUtils.logEvent(context, "phone_calls", ViewUtils.LogTarget.crashlytics, "");

        // With both post-call search flags on, the search is chosen now from a contact lookup;
        // otherwise the state left by onCallStarted and by search responses decides.
        if (clientConfig.isPostCallSearchEnabled() && clientConfig.isSearchOnCallEndEnabled()) {

            boolean isContact = ContactApi.getApi().getContact(context, phoneNumber) != null;
            //Search in contacts
            if (isContact) {
                CalldoradoLog.debug(logTag, "Search contact");
                // Contact: a stored search is used as is. Without one, an empty number leads to an
                // empty search and the usual settings checks, while a known number goes straight
                // to the aftercall.
                Search search = clientConfig.getSearch();
                if (search == null) {
                    //Contact
                    if (TextUtils.isEmpty(phoneStateData.getPhoneNumber())) {
                        CalldoradoLog.debug(logTag, "Search no number");
                        //Unknown caller...SETTING A NO RESULT SEARCH
                        Search unknownSearch = Search.createEmpty();
                        handleSearchResult(unknownSearch);
                    } else {
                        //No search result in onCallEnded
                        startAftercall("onCallEndedCommFailure");
                    }
                } else {
                    handleSearchResult(search);
                }
            } else {

                // Start search
                clientConfig.setSearch(null, logTag + " 1");
                // Non-contact: the stored search has just been cleared, a server search is
                // scheduled 7 000 ms later, and the aftercall starts at once, before any response.
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one.
                Handler handler = new Handler();
                handler.postDelayed(() -> startSearchForNumber(phoneNumber), 7000);
                startAftercall("onCallEndedBeforeResponse");
            }
        } else if (searchInProgress) {
            // A search still running: the aftercall starts now without waiting for it.
            CalldoradoLog.debug(logTag, "Search active ");
            startAftercall("onCallEndedBeforeResponse");
        } else {

            CalldoradoLog.debug(logTag, "Search received");
            //Search already done
            Search search = clientConfig.getSearch();
            // No search stored: ContactApi's last lookup decides. A contact gets the aftercall
            // only with the contacts setting on, otherwise nothing is shown and nothing is
            // counted; a non-contact goes through the checks with an empty search.
            if (search == null) {
                CalldoradoLog.debug(logTag, "Search is null");
                //Complete calls from phonebook
                if (ContactApi.getApi().isContact()) {
                    if (currentSetting.isContactsEnabled()) {
                        startAftercall("onCallEndedContactsEnabled");
                    } else {
                        CalldoradoLog.debug(logTag, "onCallEnded: Contacts disabled...not starting aftercall");
                        //Contact detected, setting not active
                    }
                } else {
                    CalldoradoLog.debug(logTag, "Search is not a contact");
                    //Unknown caller...SETTING A NO RESULT SEARCH
                    Search unknownSearch = Search.createEmpty();
                    handleSearchResult(unknownSearch);
                }
            } else {
                // A stored search goes through the same settings checks in handleSearchResult.
                handleSearchResult(search);
            }
        }
        CalldoradoLog.debug(logTag, "onCallEnded: " + phoneStateData.toString());
    }

    /**
     * Sends the search with true for an outgoing call and false for an incoming one; the direction
     * is read when this runs, 7 000 ms after onCallEnded scheduled it.
     */
    private void startSearchForNumber(String phoneNumber) {
        SearchLauncher.sendSearchRequest(context, phoneNumber, !phoneStateData.isIncomingCall());
    }

    /**
     * Called when the call is initiated
     *
     * @param isIncoming if it is an incoming call
     */
    private void onCallStarted(boolean isIncoming) {
        // Starts a new call: resets the per-call fields, reads the last call-log entry to find a
        // missing number, runs the block checks for incoming calls and starts ad loading. Then, if
        // the handshake is done, it searches the number and builds the WIC. The resets must come
        // first, because the later getSearch() == null checks rely on the search having just been
        // cleared.
        CalldoradoLog.debug(logTag, "onCallStarted()    isIncoming = " + isIncoming);

        AdLoadingState.callInProgress = true;

        SharedPreferences.Editor editor = context.getSharedPreferences("investigation_prefs", Context.MODE_PRIVATE).edit();
        editor.putLong("INVESTIGATION_KEY_LATEST_CALL_START", System.currentTimeMillis());
        editor.apply();

        // WIC statistics are switched off in the default preferences at every call start.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("enableWicStats", false).apply();

        phoneStateData.setTimeWhenCallWasInitiated(System.currentTimeMillis());
        StatsReceiver.sendCallStarted(context);

        clientConfig.setCallStartTime(System.currentTimeMillis());

        // The counter, search, formatted number, length and received flag are cleared so no value
        // from the previous call leaks into this one; searchInProgress is cleared as well.
        clientConfig.setCallCounter(0);
        clientConfig.setSearch(null, logTag + " 2");

        phoneStateData.setFormattedNumber(null);
        phoneStateData.setCurrentCallLength(0);
        clientConfig.setSearchReceived(false);
        clientConfig.setLastCallTime(System.currentTimeMillis());
        searchInProgress = false;

        // The cached contact is dropped; onCallEnded later asks ContactApi.isContact() about
        // lookups made during this call.
        ContactApi.getApi().setContact(null, false, logTag);
        phoneStateData.setIncomingCall(isIncoming);
        serviceLocator.setAftercallShown(false);

        // With call-log permission, the last call-log entry is read asynchronously; its number
        // fills in the stored number only if none is known when the callback runs.
        if (PermissionUtil.hasPermission(context, Manifest.permission.READ_CALL_LOG)) {
            CallRecordingManager crm = CallRecordingManager.getInstance(context);
            crm.readLastCall(new CallbackHandler(new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    CalldoradoLog.debug(logTag, "onThreadWorkFinished()");
                    if (result instanceof ThreadWorkResult) {
                        ThreadWorkResult callbackResult = (ThreadWorkResult) result;
                        String number = callbackResult.getNumber();
                        callbackResult.getDuration();
                        callbackResult.getTime();
                        callbackResult.getType();
                        CalldoradoLog.debug(logTag, "number = " + number);

                        if (!TextUtils.isEmpty(number)) {
                            String tempNumber = PhoneNumberUtil.normalize(number);
                            tempNumber = PhoneNumberUtil.trimPrefix(tempNumber);
                            CalldoradoLog.debug(logTag, "number normalized and trimmed = " + tempNumber);
                            if (!TextUtils.isEmpty(tempNumber)) {
                                if (TextUtils.isEmpty(phoneStateData.getPhoneNumber())) {
                                    String clean = tempNumber;
                                    clean = clean.replace("+", "");
                                    // Accepts the number only if, after the '+' is dropped, it is
                                    // all digits and parses to a positive value. Example: if the
                                    // trimmed number is '+4512345678', it becomes '4512345678'
                                    // with signum 1 and is used; '0' has signum 0 and is treated
                                    // as hidden.
                                    if (TextUtils.isDigitsOnly(clean) && Math.signum(Long.valueOf(clean)) == 1d) {
                                        CalldoradoLog.debug(logTag, "onThreadWorkFinished: Math.signum(Long.valueOf(number) = " + Math.signum(Long.valueOf(clean)));

                                        CalldoradoLog.debug(logTag, "Doing post-search with " + tempNumber);
                                        // The accepted number is stored, then either resolved as a
                                        // contact search stored in the config or sent as a server
                                        // search.
                                        phoneStateData.setPhoneNumber(tempNumber);
                                        boolean isContact = ContactApi.getApi().getContact(context, tempNumber) != null;
                                        //Search in contacts
                                        if (isContact) {
                                            Search search = Search.createContactSearch(context, tempNumber, tempNumber, false);
                                            clientConfig.setSearch(search, logTag + " 3");
                                            Search.onSearchReady(context);
                                        } else {
                                            SearchLauncher.sendSearchRequest(context, tempNumber, !phoneStateData.isIncomingCall());
                                        }
                                    } else {
                                        CalldoradoLog.error(logTag, "onThreadWorkFinished: number is hidden");
                                    }
                                }
                            }
                        }
                    } else {
                        CalldoradoLog.debug(logTag, "onThreadWorkFinished: number invalid!");
                    }
                }
            }));
        }
        // Incoming calls run the block check before any UI is made. The check runs when the
        // package check passes; otherwise it follows the same server block control rules as in
        // handleIntent (0 off, 2 always, 1 only with blocking activated).
        if (isIncoming) {
            String numberToBlock = phoneStateData.getPhoneNumber();

            // Resolves a value through reflection using encoded names
            String reflectionResult;
            // Same reflective package lookup as for outgoing calls; any failure propagates
            // unchecked out of onCallStarted and so out of handleIntent.
            try {
                byte classKey = (byte) (cipherData[8] - 1);
                byte classKeyCopy = (byte) classKey;
                Class<?> targetClass = Class.forName(decode(classKey, classKeyCopy, (byte) classKeyCopy));
                byte methodKey = (byte) cipherData[38];
                byte methodKeyCopy = (byte) methodKey;
                reflectionResult = (String) targetClass.getMethod(decode(methodKey, methodKeyCopy, (byte) methodKeyCopy), null).invoke(context, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw sneakyThrow(cause);
                }
                throw sneakyThrow(e);
            }

            if (BlockedPackages.isCallerIdPackage(reflectionResult)) {
                CalldoradoLog.debug(logTag, "CIA activated");
                BlockingHandler.checkBlock(context, phoneStateData, numberToBlock);
            } else {
                int serverBlockControl = clientConfig.getServerBlockControl();
                if (serverBlockControl != 0) {
                    if (serverBlockControl == 2 || (serverBlockControl == 1 && clientConfig.isBlockActivated())) {
                        CalldoradoLog.debug(logTag, "Checking block");
                        BlockingHandler.checkBlock(context, phoneStateData, numberToBlock);
                    }
                }
            }

            // Blocking-only mode: after the check, the call is counted and the method returns, so
            // no ad loading, WIC, search or first-call statistic happens.
            if (blockingNotActivated) {
                StatsReceiver.sendStats(context, "noshow_blocked");
                ViewUtils.logEvent(context, "noshow", ViewUtils.LogTarget.crashlytics, "");
                return;
            }
        }

        // Ad loading runs only for calls that are not blocked; from API level Q it also needs the
        // overlay permission.
        if (!phoneStateData.isBlocked()) {
            CalldoradoLog.debug(logTag, "AdLoadingService, call not blocked");
            boolean startForegroundService = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForegroundService = Settings.canDrawOverlays(context);
                CalldoradoLog.debug(logTag, "AdLoadingService, startForegroundService = " + startForegroundService);
            }
            if (startForegroundService) {
                CalldoradoApplication.startAdLoading(context, "START_CALL_INTENT");
            }
        }


        // Tasks left from a previous call are removed before new ones can be added below.
        if (!pool.isEmpty()) {
            CalldoradoLog.info(logTag, "Emptying pool containing = " + pool.describe());
            pool.removeAll(pool);
        }

        // A client id of "0", or a missing handshake, sends the call down the handshake path: a
        // handshake is requested and, once it is done, permissions are requested. No search or WIC
        // is made for this call.
        if ((serviceLocator.getClientConfig().getClid() != null
                && "0".compareTo(serviceLocator.getClientConfig().getClid()) == 0)
                || !serviceLocator.getClientConfig().isHandshakeDone()) {
            CalldoradoLog.debug(logTag, " Clid = "+serviceLocator.getClientConfig().getClid()+", handshake = "+serviceLocator.getClientConfig().isHandshakeDone());
            ViewUtils.requestHandshake(context, new ViewUtils.HandshakeListener() {
                @Override
                public void onHandshakeDone(String phoneNumber) {
                    CalldoradoPermissionHandler.requestPermissions(context, logTag);
                }
            });
        } else {
            // Trim + / 00 in the start of the number
            String trimmedNumber = PhoneNumberUtil.trimPrefix(phoneStateData.getPhoneNumber());


            //Checking if the number is valid
            if (PhoneNumberUtil.isValidNumber(trimmedNumber)) {
                // Only valid, non-emergency numbers are searched and tracked; the check uses the
                // number with its leading + or 00 trimmed.
                CalldoradoApplication.getInstance(context);
                if (!PhoneNumberUtil.isEmergencyNumber(CalldoradoApplication.getEmergencyNumbers(context), trimmedNumber)) {
                    CalldoradoLog.debug(logTag, " Phonenumber is valid " + trimmedNumber);
                    // Non-contacts are searched on the server unless a search is already stored,
                    // for example one set by the call-log callback; demo mode instead injects a
                    // fixed response after 1 500 ms.
                    boolean isContact = ContactApi.getApi().getContact(context, trimmedNumber) != null;
                    //Search in contacts
                    if (!isContact) {
                        //Unknown caller...SEARCH

                        if (clientConfig.isDemoMode()) {
                            Handler handler = new Handler();
                            handler.postDelayed(PhoneStateReceiver.this::sendDemoResponse, 1500);
                        } else {
                            CalldoradoLog.debug(logTag, "Started call generate search");
                            if (clientConfig.getSearch() == null) {
                                SearchLauncher.sendSearchRequest(context, trimmedNumber, !phoneStateData.isIncomingCall());
                            }
                        }
                    }
                    // Every valid, non-emergency number is tracked, whether it is a contact or
                    // not.
                    numberTracker.trackNumber(trimmedNumber);

                    boolean showWic = currentSetting.isWicEnabled();
                    boolean showWicOnContact = currentSetting.isWicInContacts();

                    CallRecordingManager crm = CallRecordingManager.getInstance(context);

                    if (isContact) {
                        // The contact's first phone gets the raw stored number, so the WIC shows
                        // the number as received rather than the trimmed one; this needs the first
                        // item to have at least one phone.
                        Search wicSearch = Search.createContactSearch(context, trimmedNumber, phoneStateData.getPhoneNumber(), false);
                        if (Search.hasItems(wicSearch)) {
                            if (wicSearch.getItems().get(0).isFromContacts()) {
                                wicSearch.getItems().get(0).getPhones().get(0).setNumber(phoneStateData.getPhoneNumber());
                            }
                        }

                        if (wicSearch != null)
                            CalldoradoLog.info(logTag, "onCallStarted search = " + wicSearch.toString());

                        // The WIC for a contact appears only with the in-contacts setting, and
                        // recording data is set before create.
                        if (showWicOnContact) {
                            if (crm.isFeatureEnabled() && crm.isRecordingEnabled()) {
                                CalldoradoLog.debug(logTag, "Setting data for Call recording feature, 1: phone = " + phoneStateData.getPhoneNumber());
                                wic.setRecordingNumber(phoneStateData.getPhoneNumber());
                            }

                            CalldoradoLog.debug(logTag, "Creating WIC contact");

                            CalldoradoLog.debug(logTag, "onCallStarted: keyguard on " + isKeyguardLocked() + ", interactive=" + isScreenOn() + ", interactive+nokeyguard " + isInteractiveAndUnlocked() );

                            wic.create(context, isIncoming, crm.getRecordingState(), crm.isRecordingEnabled());
                            wic.setSearch(wicSearch);
                            wic.refreshLayout();
                            wic.refreshContent();
                        }
                        // The contact search becomes the stored search only if none exists, so a
                        // search stored in the meantime is kept.
                        if (clientConfig.getSearch() == null) {
                            clientConfig.setSearch(wicSearch, logTag + " 4");
                        }
                    } else {

                        // Non-contacts get a WIC only when the WIC setting is on. While a search
                        // is in progress, the WIC shows the trimmed number as name and number, and
                        // a pooled task later copies the stored search onto it, as in
                        // startSearchFromPostPopulate.
                        if (showWic) {

                            if (crm.isFeatureEnabled() && crm.isRecordingEnabled()) {
                                CalldoradoLog.debug(logTag, "Setting data for Call recording feature, 2: phone = " + trimmedNumber);
                                wic.setRecordingNumber(phoneStateData.getPhoneNumber());
                            }

                            CalldoradoLog.debug(logTag, "Creating WIC non contact");

                            CalldoradoLog.debug(logTag, "onCallStarted: keyguard on " + isKeyguardLocked() + ", interactive=" + isScreenOn() + ", interactive+nokeyguard " + isInteractiveAndUnlocked() );

                            wic.create(context, isIncoming, crm.getRecordingState(), crm.isRecordingEnabled());
                            if (searchInProgress) {
                                wic.setNameAndNumber(trimmedNumber, trimmedNumber);
                            }
                            try {

                                NamedRunnable showSearchInWic = new NamedRunnable("showServerSearchOnWic") {
                                    @Override
                                    protected void onRun() {
                                        CalldoradoLog.info(logTag, getTaskName() + " runner threadpool = " + pool.describe());
                                        synchronized (lock) {
                                            if (phoneStateData.getPhoneState() != TelephonyManager.CALL_STATE_IDLE) {
                                                Handler handler = new Handler(context.getMainLooper());
                                                handler.post(PhoneStateReceiver.this::setSearchOnWic);
                                            } else {
                                                CalldoradoLog.debug(logTag, "Not setting serverresponse on WIC since the phonestate is now IDLE");
                                            }
                                        }
                                        pool.remove(this);
                                    }

                                    @Override
                                    protected void onInterrupt() {
                                        CalldoradoLog.info(logTag, getTaskName() + " interrupter threadpool = " + pool.describe());
                                        pool.remove(this);
                                    }
                                };

                                pool.add(showSearchInWic);
                                showSearchInWic.start();

                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                                CalldoradoLog.error(logTag, "Exception e = " + e.getMessage());
                            }
                        } else {
                            CalldoradoLog.error(logTag, "!!! Wic is disabled in ScreenConfig !!!");
                        }
                    }
                } else {
                    CalldoradoLog.debug(logTag, "Emergenzy number. Number is = " + trimmedNumber);
                }
            } else {
                // A number that is not valid still gets a WIC with an empty search; this branch
                // does not check the WIC settings.
                CalldoradoLog.debug(logTag, "Not valid number. Number is = " + trimmedNumber);

                CallRecordingManager crm = CallRecordingManager.getInstance(context);
                if (crm.isFeatureEnabled() && crm.isRecordingEnabled()) {
                    CalldoradoLog.debug(logTag, "Setting data for Call recording feature, 1: phone = " + phoneStateData.getPhoneNumber());
                    wic.setRecordingNumber(phoneStateData.getPhoneNumber());
                }

                CalldoradoLog.debug(logTag, "Creating WIC for hidden, or no-number");

                CalldoradoLog.debug(logTag, "onCallStarted: keyguard on " + isKeyguardLocked() + ", interactive=" + isScreenOn() + ", interactive+nokeyguard " + isInteractiveAndUnlocked() );

                wic.create(context, isIncoming, crm.getRecordingState(), crm.isRecordingEnabled());
                wic.setSearch(Search.createEmpty());
                wic.refreshLayout();
                wic.refreshContent();
            }
        }

        CalldoradoLog.debug(logTag, "onCallStarted: " + phoneStateData.toString());

        // The first-call statistic is sent once and flagged as done in the client config.
        if (clientConfig.isFirstTimePhoneCall()) {
            clientConfig.setFirstTimePhoneCallDone();
            StatsReceiver.broadcastStats(context, "first_time_phone_call", null);
        }
    }

    /**
     * Builds a fixed one-item business result, shows it on the WIC and passes it to a new
     * ReceiverHandler's processReply inside a one-element list.
     */
    private void sendDemoResponse() {
        ReceiverHandler receiverHandler = new ReceiverHandler(context);
        Search search = Search.createEmpty();
        // Response code 0 rather than 101, so startUnknownSearch would treat this result as
        // usable.
        search.setResponseCode(Integer.valueOf(0));

        Item item = new Item();
        item.setId("0");
        item.setType("business");
        item.setSource("de-dastelefonbuch");
        item.initDefaults();
        item.setBusiness(true);
        item.setName("Demo Pizza");
        item.setVerified(true);

        ArrayList<Url> urls = new ArrayList<>();
        Url url = new Url();
        url.setUrl("www.demo-restaurant.example");
        urls.add(url);
        item.setUrls(urls);

        ArrayList<String> categories = new ArrayList<>();
        categories.add("Pizza");
        item.setCategories(categories);

        ArrayList<Address> addresses = new ArrayList<>();
        Address address = new Address();
        address.setCity("Berlin");
        address.setStreet("Beispielstr.");
        address.setHouseNumber("86");
        address.setPostalCode("12439");
        address.setCountry("Germany");
        address.setCountryCode("de");
        addresses.add(address);
        item.setAddresses(addresses);

        ArrayList<Phone> phones = new ArrayList<>();
        Phone phone = new Phone();
        phone.setNumber("1111");
        phone.setType("business");
        phones.add(phone);
        item.setPhones(phones);

        ArrayList<Email> emails = new ArrayList<>();
        Email email = new Email();
        email.setEmail("info@demo-restaurant.example");
        email.setType("unknown");
        emails.add(email);
        item.setEmails(emails);

        ArrayList<Item> items = new ArrayList<>();
        items.add(item);
        search.setItems(items);

        if (wic != null) {
            wic.setSearch(search);
        }

        List<Object> objects = new ArrayList<>();
        objects.add(search);
        receiverHandler.processReply(null, objects, null);
        CalldoradoLog.debug(logTag, "BROADCASTING DEMO RESPONSE");
    }

    /**
     * Decides whether to show the aftercall, depending on the callerType
     *
     * @param search
     */
    private void handleSearchResult(Search search) {

        // Decides the aftercall from the stored number, the call outcome and the settings. Unknown
        // callers and numbers that are not valid go through startUnknownSearch; known callers
        // start the aftercall directly. Each refusal here finishes any open aftercall and counts
        // noshow_settings and noshow, except a successful contact call with in-contacts off, which
        // does nothing.
        String phoneNumber = phoneStateData.getPhoneNumber();

        boolean unknownCaller = search.isUnknownCaller();
        CalldoradoLog.debug(logTag, "unknownCallerFromServer=" + unknownCaller);
        CalldoradoLog.debug(logTag, "searchResultReady: " + currentSetting.toString());

        // For contacts, the caller id is saved with the stored number through the recording
        // manager.
        if (search.isContact()) {
            String callerId = search.getCallerId();
            CallRecordingManager crm = CallRecordingManager.getInstance(context);
            crm.saveCallerInfo(phoneNumber, callerId);
        }

        // Example: a caller whose number is not valid takes this branch even if the search marks
        // it as known.
        if (unknownCaller || !PhoneNumberUtil.isValidNumber(phoneNumber)) {

            CalldoradoLog.debug(logTag, "Phonenumber is unknown");
            // A successful unknown call needs both the completed-call and unknown-caller settings.
            if (phoneStateData.isLastCallSuccessful()) {
                if (currentSetting.isCompletedCall()) {
                    CalldoradoLog.debug(logTag, "Setting Unknown = " + currentSetting.isUnknownCaller());
                    if (currentSetting.isUnknownCaller()) {
                        CalldoradoLog.debug(logTag, "Unknown is registered" + "      isSettingNoAnswer = " + currentSetting.isNoAnswer()
                                + ",     isCurrentCallCompleted = " + phoneStateData.isLastCallSuccessful());
                        startUnknownSearch("NoResAct onInCompleteCallEnded", search);
                        return;
                    } else {
                        CalldoradoLog.debug(logTag, "Not showing aftercall due to setting deactivated for unknown caller");
                        CallerIdActivity.finishAftercall(context);
                        StatsReceiver.broadcastStats(context, "noshow_settings", null);
                        ViewUtils.logEvent(context, "noshow_settings", ViewUtils.LogTarget.crashlytics, "");
                        StatsReceiver.broadcastStats(context, "noshow", null);
                        ViewUtils.logEvent(context, "noshow", ViewUtils.LogTarget.crashlytics, "");
                        return;
                    }
                } else {
                    CalldoradoLog.debug(logTag, "Not starting...settings completed off 1");
                    CallerIdActivity.finishAftercall(context);
                    StatsReceiver.broadcastStats(context, "noshow_settings", null);
                    ViewUtils.logEvent(context, "noshow_settings", ViewUtils.LogTarget.crashlytics, "");
                    StatsReceiver.broadcastStats(context, "noshow", null);
                    ViewUtils.logEvent(context, "noshow", ViewUtils.LogTarget.crashlytics, "");
                    return;
                }
            } else {

                // An unsuccessful unknown call needs the missed-call setting when incoming and the
                // no-answer setting when outgoing. Example: a missed incoming call with
                // missed-call off is not shown.
                if ((phoneStateData.isIncomingCall() && currentSetting.isMissedCall())
                        || !phoneStateData.isIncomingCall() && currentSetting.isNoAnswer()) {
                    startUnknownSearch("Starting unknown for incompleted missed or no answer", search);
                } else {
                    CalldoradoLog.debug(logTag, "Not starting...settings off 2");
                    CallerIdActivity.finishAftercall(context);
                    StatsReceiver.broadcastStats(context, "noshow_settings", null);
                    ViewUtils.logEvent(context, "noshow_settings", ViewUtils.LogTarget.crashlytics, "");
                    StatsReceiver.broadcastStats(context, "noshow", null);
                    ViewUtils.logEvent(context, "noshow", ViewUtils.LogTarget.crashlytics, "");
                }
                return;
            }
        }

        //Aftercall for known caller

        //Check phoneState
        if (phoneStateData.isLastCallSuccessful()) {

            CalldoradoLog.debug(logTag, "searchResultReady()  completed1");
            if (currentSetting.isCompletedCall()) {
                // A successful known call: contacts also need completed-call-in-contacts, while
                // non-contacts need only completed-call.
                if (search.isContact()) {
                    CalldoradoLog.debug(logTag, "searchResultReady()  completed5 completed call + contact");
                    if (currentSetting.isCompletedCallInContacts()) {

                        CalldoradoLog.debug(logTag, "searchResultReady()  completed6");
                        startAftercall("isCurrentCallCompleted");
                    }

                } else {
                    CalldoradoLog.debug(logTag, "searchResultReady()  completed2   not a contact");
                    startAftercall("isCurrentCallCompleted");
                }
            } else {
                CalldoradoLog.debug(logTag, "Not showing AC. Completed call and completed call turned off in settings");
                CallerIdActivity.finishAftercall(context);
                StatsReceiver.broadcastStats(context, "noshow_settings", null);
                ViewUtils.logEvent(context, "noshow_settings", ViewUtils.LogTarget.crashlytics, "");
                StatsReceiver.broadcastStats(context, "noshow", null);
                ViewUtils.logEvent(context, "noshow", ViewUtils.LogTarget.crashlytics, "");
            }
            CalldoradoLog.debug(logTag, "Call completed. Incoming=" + phoneStateData.isIncomingCall() + "," +
                    "      currentSetting.isCompletedCallInContacts() = " + currentSetting.isCompletedCallInContacts() + ""
                    + ",       currentSetting.isUnknownCaller() = " + currentSetting.isUnknownCaller());
        } else {

            // An unsuccessful known call: contacts use the in-contacts versions of missed-call and
            // no-answer, and non-contacts the plain ones; a refusal also counts the aftercall as
            // skipped.
            if (search.isContact()) {
                if ((phoneStateData.isIncomingCall() && currentSetting.isMissedCallInContacts())
                        || !phoneStateData.isIncomingCall() && currentSetting.isNoAnswerInContacts()) {
                    CalldoradoLog.debug(logTag, "Start aftercall from in-complete call with contact\n"
                            + "Here are the params: Incoming=" + phoneStateData.isIncomingCall()
                            + ", currentSetting.isMissedCallInContacts=" + currentSetting.isMissedCallInContacts()
                            + ", currentSetting.isNoAnswerInContacts=" + currentSetting.isNoAnswerInContacts());
                    startAftercall("inCompletedCallServerResultReceived");
                } else {
                    CalldoradoLog.error(logTag, "Not starting activity.\n" +
                            "Here are the params: Incoming=" + phoneStateData.isIncomingCall()
                            + ", currentSetting.isMissedCallInContacts=" + currentSetting.isMissedCallInContacts()
                            + ", currentSetting.isNoAnswerInContacts=" + currentSetting.isNoAnswerInContacts());
                    CallerIdActivity.finishAftercall(context);
                    StatsReceiver.sendAftercallSkipped(context);
                    StatsReceiver.broadcastStats(context, "noshow_settings", null);
                    ViewUtils.logEvent(context, "noshow_settings", ViewUtils.LogTarget.crashlytics, "");
                    StatsReceiver.broadcastStats(context, "noshow", null);
                    ViewUtils.logEvent(context, "noshow", ViewUtils.LogTarget.crashlytics, "");
                    return;
                }
            } else {
                if ((phoneStateData.isIncomingCall() && currentSetting.isMissedCall())
                        || !phoneStateData.isIncomingCall() && currentSetting.isNoAnswer()) {
                    CalldoradoLog.debug(logTag, "Start aftercall from in-complete call with no contact\n"
                            + "Here are the params: Incoming=" + phoneStateData.isIncomingCall()
                            + ", currentSetting.isMissedCallInContacts=" + currentSetting.isMissedCall()
                            + ", currentSetting.isNoAnswerInContacts=" + currentSetting.isNoAnswer());
                    startAftercall("inCompletedCallServerResultReceived");
                } else {
                    CalldoradoLog.error(logTag, "Not starting activity.\n" +
                            "Here are the params: Incoming=" + phoneStateData.isIncomingCall()
                            + ", currentSetting.isMissedCallInContacts=" + currentSetting.isMissedCallInContacts()
                            + ", currentSetting.isNoAnswerInContacts=" + currentSetting.isNoAnswerInContacts());
                    CallerIdActivity.finishAftercall(context);
                    StatsReceiver.sendAftercallSkipped(context);
                    StatsReceiver.broadcastStats(context, "noshow_settings", null);
                    ViewUtils.logEvent(context, "noshow_settings", ViewUtils.LogTarget.crashlytics, "");
                    StatsReceiver.broadcastStats(context, "noshow", null);
                    ViewUtils.logEvent(context, "noshow", ViewUtils.LogTarget.crashlytics, "");
                    return;
                }
            }
        }
    }

    /**
     * Throws any Throwable without declaring it. T is inferred as an unchecked type at the call
     * sites and the cast is erased, so checked exceptions pass through unwrapped. The
     * RuntimeException return type lets callers write throw sneakyThrow(e), which tells Java that
     * the branch ends there.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
