/*
 * Handles the broadcast that ends a server exchange and applies the server's reply to local state.
 * handleIntent accepts only the COMM_END action from a sender whose id matches this client, and
 * passes every other action to the next handler in the chain. processReply(Intent) turns the
 * Base64, gzip-compressed JSON payload into a list of typed objects and stores any tokens. The
 * public processReply then routes each object by type into client configuration, search results,
 * call history, ad profiles, re-engagement storage, overlays and priority data. Communication
 * errors and search results clear searchInProgress and call notifyAll on searchLock, which wakes
 * threads waiting for a search.
 */
package com.calldorado.android.actionreceiver.chain;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.calldorado.CalldoradoEventsManager;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.CallHistoryTracker;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ad.AdLoadingJobService;
import com.calldorado.android.ad.AdLoadingService;
import com.calldorado.android.ad.AdSettings;
import com.calldorado.android.db.dao.EventDao;
import com.calldorado.android.inapp.cdo.communication.HostAppData;
import com.calldorado.android.inapp.cdo.communication.HostAppDataConfig;
import com.calldorado.android.service.DataUtilityService;
import com.calldorado.data.AdProfileDetails;
import com.calldorado.data.ReEngagement;
import com.calldorado.data.Search;
import com.calldorado.data.UserInfo;
import com.calldorado.manual_search.ManualSearchManager;
import com.calldorado.util.Base64Util;
import com.calldorado.util.ConfigUtils;
import com.calldorado.util.Country;
import com.calldorado.util.CryptoUtil;
import com.calldorado.util.NotificationUtils;
import com.calldorado.util.ThirdPartyLibraries;
import com.calldorado.util.ViewUtils;

import core.PackageInfoManager;
import app.core.PriorityBroadcaster;
import core.ReplyBroadcaster;
import core.ScreenPriority;
import app.core.ScreenSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Link in a chain of intent handlers. It relies on the inherited context, serviceLocator,
 * searchLock, searchInProgress, waitingThreads, expiryDate, startTime, expired, currentIntent and
 * nextHandler members, because none of them is declared here.
 */
public class ReceiverHandler extends ActionHandler {
    private static final String TAG = ReceiverHandler.class.getSimpleName();
    /**
     * Byte table that decodeString reads from. The code also indexes it directly at positions 3
     * and 38 to get decodeString's arguments, so changing any entry changes both the arguments and
     * the decoded text.
     */
    private static byte[] lookupBytes;

    private static int lookupKey;

    //lookup table, cannot be changed without changing the decodeString method
    private static void initLookupData() {
        lookupBytes = new byte[]{21, 54, 42, 1, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29,
                -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
        lookupKey = 60;
    }

    static {
        // Fills the table when the class loads, so that it is ready before any static or instance
        // code calls decodeString.
        initLookupData();
    }

    /**
     * Decodes a string from the lookup table.
     */
    private static String decodeString(byte rndParam, byte offsetParam, short lenOffsetParam) {
        // Start index, output length and first byte each come from a linear formula on one
        // argument. Each unit of offsetParam moves the start back by 22 entries, each unit of
        // lenOffsetParam shortens the output by 9 bytes, and each unit of rndParam lowers the
        // first byte by 6.
        int index = 25 - offsetParam * 22;
        int length = 23 - lenOffsetParam * 9;
        int value = 103 - rndParam * 6;
        byte[] table = lookupBytes;
        byte[] output = new byte[length];
        int last = length - 1;
        int pos;
        if (table == null) {
            value = last + -index - 8;
            pos = 0;
        } else {
            pos = 0;
        }
        // Writes the current byte and moves the index on before the end check. Each following byte
        // is the previous byte minus the next table entry minus 8. String(byte[], 0) maps each
        // byte to the char with that low byte and a zero high byte.
        while (true) {
            output[pos] = (byte) value;
            int next = pos + 1;
            index++;
            if (pos == last) {
                return new String(output, 0);
            }
            value = value + -table[index] - 8;
            pos = next;
        }
    }

    public ReceiverHandler(Context context) {
        super(context);
    }

    /**
     * Entry point for an already-parsed reply list. A non-null errorString, or a null or empty
     * list, takes the error path. Otherwise each element is handled by its runtime type, and
     * elements of unknown types are skipped.
     */
    public final void processReply(String errorString, List<Object> complexList, Intent intent) {

        CalldoradoLog.trace(TAG);
        if (errorString != null || complexList == null || complexList.size() == 0) {

            if (complexList == null || complexList.size() == 0) {
                CalldoradoLog.d(TAG, "ERROR!!!!! reply list is empty or null!!");
            }
            CalldoradoLog.d(TAG, "ERROR!!!!! COMM_END COMMUNICATION ERROR: " + errorString);
            // The monitor must be held for notifyAll. searchInProgress is cleared before the
            // notify so that woken waiters see the search as finished rather than waiting again.
            synchronized (searchLock) {
                serviceLocator.getClientConfig().onCommunicationError();
                searchInProgress = false;
                CalldoradoEventsManager.getInstance().onLoadingError(errorString, this.context);
                searchLock.notifyAll();
            }
        } else {
            CalldoradoLog.d(TAG, "comm ok ");
            serviceLocator.getClientConfig().onCommunicationSuccess();

            for (Object reply : complexList) {

                if (reply instanceof com.calldorado.data.ServerConfig) {
                    com.calldorado.data.ServerConfig serverConfig = (com.calldorado.data.ServerConfig) reply;
                    CalldoradoLog.d(TAG, "return code: " + serverConfig.getRet());
                    String lookupResult;
                    try {
                        // Resolves a class and a no-argument method name with decodeString and
                        // invokes that method on context. Here the resulting string is only
                        // logged.
                        byte b = lookupBytes[3];
                        Class<?> targetClass = Class.forName(decodeString(b, b, lookupBytes[38]));
                        byte b1 = lookupBytes[38];
                        lookupResult = (String) targetClass.getMethod(decodeString(b1, b1, lookupBytes[3]), null).invoke(context, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw sneakyThrow(cause);
                        }
                        throw sneakyThrow(e);
                    }
                    CalldoradoLog.d(TAG, "package name: " + lookupResult);

                    // Return code 0 applies the configuration. Codes 11, 13, 14, 15 and 16 show
                    // fixed titled messages, 99 shows the server's own error text, and any other
                    // code shows a message with a null title and text.
                    switch (serverConfig.getRet()) {
                        case 0:
                            ClientConfig cfg = serviceLocator.getClientConfig();

                            cfg.setAccountStatus(serverConfig.getAccountStatus());
                            serviceLocator.getClientConfig().setServerVersion(serverConfig.getServerVersion());
                            // A debug configuration chosen locally wins over an unforced server
                            // configuration. The break ends case 0 here, so only account status
                            // and server version are stored.
                            if (cfg.isDebugConfigSet()) {
                                if (!serverConfig.isForcedConfig()) {
                                    CalldoradoLog.e(TAG, "Debug config is set in the debug dialog and a new conf is received from the server, the new conf is ignored");
                                    break;
                                }
                            }

                            // On a new priority version, the stored priority config is reset to an
                            // empty entry list if it is missing or its version differs. The
                            // packageRemovedOrCleared preference is also cleared;
                            // processInitializedApps reads that flag later.
                            if (serverConfig.getPriorityVersion() != cfg.getPriorityVersion()) {
                                cfg.setPriorityVersion(serverConfig.getPriorityVersion());
                                if (cfg.getPriorityConfig() == null || cfg.getPriorityVersion() != cfg.getPriorityConfig().getVersion()) {
                                    com.calldorado.data.PriorityConfig priorityConfig = new com.calldorado.data.PriorityConfig();
                                    priorityConfig.setEntries(new ArrayList<>());
                                    cfg.setPriorityConfig(priorityConfig);
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                                    prefs.edit().putBoolean("packageRemovedOrCleared", false).apply();

                                }

                            }

                            // Several settings are set more than once in this case, and the later
                            // call wins. For example, the feature level set here is replaced by
                            // getFeatureLevelOverride below, and locationEnabled is replaced when
                            // a location override is present.
                            cfg.setFeatureLevel(serverConfig.getFeatureLevel());
                            cfg.setCallerIdEnabled(serverConfig.isCallerIdEnabled());
                            cfg.setPermissionScreenEnabled(serverConfig.isPermissionScreenEnabled());
                            cfg.setSearchOnUnknownOnly(serverConfig.isSearchOnUnknownOnly());
                            cfg.setShowAfterCall(serverConfig.isShowAfterCall());
                            cfg.setMissedCallSetting(serverConfig.getMissedCallSetting());
                            cfg.setCompletedCallSetting(serverConfig.getCompletedCallSetting());
                            cfg.setNoAnswerSetting(serverConfig.getNoAnswerSetting());
                            cfg.setUnknownCallerSetting(serverConfig.getUnknownCallerSetting());
                            cfg.setLocationEnabled(serverConfig.isLocationEnabled());
                            cfg.setWicEnabled(serverConfig.isWicEnabled());
                            cfg.setAftercallEnabled(serverConfig.isAftercallEnabled());
                            cfg.setNotificationEnabled(serverConfig.isNotificationEnabled());
                            cfg.setThirdPartyEnabled(serverConfig.isThirdPartyEnabled());
                            cfg.setRedialEnabled(serverConfig.isRedialEnabled());
                            cfg.setMissedCallMode(serverConfig.getMissedCallSetting());
                            cfg.setContactViewEnabled(serverConfig.isContactViewEnabled());
                            cfg.setSpamEnabled(serverConfig.isSpamEnabled());
                            cfg.setBlockingEnabled(serverConfig.isBlockingEnabled());
                            cfg.setAdsEnabled(serverConfig.isAdsEnabled());
                            cfg.setSmsEnabled(serverConfig.isSmsEnabled());
                            cfg.setReminderEnabled(serverConfig.isReminderEnabled());
                            cfg.setNativeAdsEnabled(serverConfig.isNativeAdsEnabled());
                            cfg.setBannerEnabled(serverConfig.isBannerEnabled());
                            cfg.setInterstitialEnabled(serverConfig.isInterstitialEnabled());
                            cfg.setVideoAdsEnabled(serverConfig.isVideoAdsEnabled());
                            cfg.setCardsEnabled(serverConfig.isCardsEnabled());
                            cfg.setWeatherEnabled(serverConfig.isWeatherEnabled());
                            cfg.setNewsEnabled(serverConfig.isNewsEnabled());
                            cfg.setHeaderBiddingEnabled(serverConfig.isHeaderBiddingEnabled());
                            cfg.setTargetingData(serverConfig.getTargetingData());
                            cfg.setStatsEnabled(serverConfig.isStatsEnabled());
                            cfg.setDataCollectionEnabled(serverConfig.isDataCollectionEnabled());
                            cfg.setDefaultLevel(serverConfig.getDefaultLevel());

                            if (serverConfig.getTargetingData() != null) {
                                cfg.setTargetingData(serverConfig.getTargetingData());
                            }

                            // Pending queued events get their retry counter reset to 0 once the
                            // server answers.
                            if (!cfg.getEventQueue().isEmpty()) {
                                cfg.setEventRetryCount(0);
                            }

                            // Applied only when the override is present. The unconditional
                            // setPremiumEnabled call further down still replaces this value.
                            if (serverConfig.getPremiumOverride() != null) {
                                cfg.setPremiumEnabled(serverConfig.getPremiumOverride());
                            }

                            // A value of -1 leaves the search setting untouched, 0 disables
                            // search, and every other value, including 1, enables it.
                            if (serverConfig.getSearchMode() != -1) {
                                switch (serverConfig.getSearchMode()) {
                                    case 0:
                                        cfg.setSearchEnabled(false);
                                        break;
                                    case 1:
                                        cfg.setSearchEnabled(true);
                                        break;
                                    default:
                                        cfg.setSearchEnabled(true);
                                        break;
                                }
                            }

                            if (serviceLocator.getClientConfig().getLaunchCount() == 0) {
                                serviceLocator.getClientConfig().setLaunchCount(1);
                            }

                            // These Boolean getters are unboxed with booleanValue(), so a null
                            // from the server would throw NullPointerException here.
                            cfg.setOptInRequired(serverConfig.getOptInRequired().booleanValue());
                            cfg.setPremiumEnabled(serverConfig.isPremiumEnabled().booleanValue());
                            cfg.setRegion(serverConfig.getRegion());
                            cfg.setLanguage(serverConfig.getLanguage());
                            if (serverConfig.getAdUnitConfig() != null) {
                                cfg.setAdUnitConfig(serverConfig.getAdUnitConfig());
                            }
                            if (serverConfig.getLocationOverride() != null) {
                                cfg.setLocationEnabled(serverConfig.getLocationOverride().booleanValue());
                            }

                            // Long.MAX_VALUE marks an expiry that has not been set yet, so the
                            // trial length is applied only once. For example, 30 trial days add 30
                            // × 86,400,000 = 2,592,000,000 ms to startTime.
                            if (expiryDate.getTime() == Long.MAX_VALUE) {
                                cfg.setExpiryDate(new Date(startTime.getTime() + TimeUnit.MILLISECONDS.convert(serverConfig.getTrialDays().longValue(), TimeUnit.DAYS)));

                            }
                            cfg.setUpgradeEnabled(serverConfig.isUpgradeEnabled());
                            cfg.setRatingEnabled(serverConfig.isRatingEnabled());
                            Calendar now = Calendar.getInstance(TimeZone.getDefault());
                            // expired becomes true only when the current time is strictly after
                            // the stored expiry date.
                            expired = now.getTime().after(cfg.getExpiryDate());
                            cfg.setReceiverEndTime(System.currentTimeMillis());
                            CalldoradoLog.d("timing", "end receiver " + (cfg.getReceiverEndTime() - cfg.getReceiverStartTime()));

                            CalldoradoLog.d(TAG, "procesConfig() serverConfig.getRet() = " + serverConfig.getRet() + ", getCfgSrvHandshake() = " + serviceLocator.getClientConfig().isHandshakeDone());
                            if (serverConfig.getRet() == 0) {
                                // Runs once, on the first successful handshake. It marks the
                                // handshake as done and then fires onFirstHandshake and the
                                // loading-finished event.
                                if (!serviceLocator.getClientConfig().isHandshakeDone()) {
                                    serviceLocator.getClientConfig().setHandshakeDone(true);

                                    cfg.onFirstHandshake();
                                    CalldoradoEventsManager.getInstance().onLoadingFinished(context);

                                    SharedPreferences prefs = context.getSharedPreferences("conversion_prefs", Context.MODE_PRIVATE);

                                    // The conversion_prefs flag keeps the first-handshake stats to
                                    // a single send. It is written only when those stats are
                                    // enabled, and commit() writes it synchronously. A non-organic
                                    // install also gets the campaign event.
                                    if (!prefs.getBoolean("firstHandshakeSent", false)) {
                                        if (cfg.isFirstHandshakeStatsEnabled()) {
                                            if (!ViewUtils.isOrganicInstall(context)) {
                                                StatsReceiver.broadcastStats(context, "sdk_first_handshake_campaign", null);
                                            }
                                            StatsReceiver.broadcastStats(context, "sdk_first_handshake", null);
                                            prefs.edit().putBoolean("firstHandshakeSent", true).commit();
                                        }
                                    }
                                }
                            }

                            cfg.setAdNetworks(serverConfig.getAdNetworks());

                            AdSettings.update(context);

                            cfg.setAdTimeout(serverConfig.getAdTimeout());
                            cfg.setDataCollectionEnabled(serverConfig.getDataCollectionOverride());
                            cfg.setAdRetries(serverConfig.getAdRetries());
                            cfg.setAdRefreshInterval(serverConfig.getAdRefreshInterval());
                            cfg.setAdPreload(serverConfig.isAdPreload());

                            // Compares the load type before overwriting it. An ad-loading worker
                            // starts only when the type changes to 4. The job-service variant is
                            // used on Android 8.0 and later, where background services are
                            // restricted, and the plain service is used before that.
                            boolean loadTypeChanged = cfg.getLoadType() != serverConfig.getLoadType();
                            cfg.setLoadType(serverConfig.getLoadType());
                            CalldoradoLog.d(TAG, "SDK loadtype=" + cfg.getLoadType() + ", new loadtype=" + loadTypeChanged);

                            if (loadTypeChanged && cfg.getLoadType() == 4) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    AdLoadingJobService.start(context, "INIT_SDK_INTENT");
                                } else {
                                    AdLoadingService.start(context, "INIT_SDK_INTENT");
                                }

                            }

                            // Compared before replacement, so the GMS manager is notified only
                            // when the value differs.
                            boolean gmsConfigChanged = serverConfig.getGmsConfig() != cfg.getGmsConfig();
                            cfg.setGmsConfig(serverConfig.getGmsConfig());
                            if (gmsConfigChanged) {
                                serviceLocator.getGmsManager().onConfigChanged(cfg);
                            }

                            cfg.setAccountStatus(serverConfig.getAccountStatusOverride());
                            cfg.setAdRefreshInterval(serverConfig.getAdRefreshOverride());
                            cfg.setCacheSize(serverConfig.getCacheSize());
                            cfg.setSearchTimeout(serverConfig.getSearchTimeout());
                            cfg.setSearchRetries(serverConfig.getSearchRetries());

                            cfg.setAftercallDelay(serverConfig.getAftercallDelay());
                            cfg.setWicDelay(serverConfig.getWicDelay());
                            cfg.setWicTimeout(serverConfig.getWicTimeout());
                            cfg.setWicLayout(serverConfig.getWicLayout());
                            cfg.setAftercallLayout(serverConfig.getAftercallLayout());
                            cfg.setAftercallEnabled(serverConfig.getAftercallOverride());
                            cfg.setConfigData(serverConfig.getConfigData());
                            cfg.setColorScheme(serverConfig.getColorScheme());
                            cfg.setCardsEnabled(serverConfig.getCardsOverride());

                            cfg.setThemeColor(serverConfig.getThemeColor());

                            cfg.setLogoUrl(serverConfig.getLogoUrl());
                            cfg.setDisplayName(serverConfig.getDisplayName());
                            cfg.setSupportEmail(serverConfig.getSupportEmail());
                            cfg.setPrivacyUrl(serverConfig.getPrivacyUrl());

                            cfg.setOptInRequired(serverConfig.isOptInOverride());

                            cfg.setEulaUrl(serverConfig.getEulaUrl());
                            cfg.setOptOutUrl(serverConfig.getOptOutUrl());
                            cfg.setStatsInterval(serverConfig.getStatsInterval());
                            cfg.setStatsBatchSize(serverConfig.getStatsBatchSize());
                            cfg.setLogLevel(serverConfig.getLogLevel());
                            cfg.setHeartbeatInterval(serverConfig.getHeartbeatInterval());
                            cfg.setFeatureLevel(serverConfig.getFeatureLevelOverride());
                            cfg.setReminderInterval(serverConfig.getReminderInterval());
                            cfg.setThemeColor(serverConfig.getThemeColorOverride());
                            cfg.setReminderInterval(serverConfig.getReminderIntervalOverride());
                            cfg.setSnoozeTime(serverConfig.getSnoozeTime());
                            cfg.setNotificationDelay(serverConfig.getNotificationDelay());
                            cfg.setDialogStyle(serverConfig.getDialogStyle());
                            cfg.setDialogTimeout(serverConfig.getDialogTimeout());
                            cfg.setPriorityPackage(serverConfig.getPriorityPackage());
                            cfg.setCampaignId(serverConfig.getCampaignId());
                            cfg.setCampaignSource(serverConfig.getCampaignSource());
                            cfg.setInstallSource(serverConfig.getInstallSource());
                            cfg.setLogLevel(serverConfig.getLogLevelOverride());

                            cfg.setTargetingData(serverConfig.getTargetingDataOverride());
                            // Third-party settings are applied only while their initialization is
                            // pending and the libraries are available. Clearing the pending flag
                            // afterwards makes later configurations skip this block.
                            if (ThirdPartyLibraries.isAvailable(context) && cfg.isThirdPartyInitPending()) {
                                cfg.setThirdPartyMode(serverConfig.getThirdPartyMode());
                                cfg.setThirdPartyInterval(serverConfig.getThirdPartyInterval());
                                cfg.setThirdPartyEnabled(serverConfig.getThirdPartyOverride());
                                cfg.setThirdPartyLimit(serverConfig.getThirdPartyLimit());

                                ConfigUtils.initialize(context);
                                ConfigUtils.refresh(context);

                                cfg.setThirdPartyInitPending(false);
                            }
                            // For an install type of "install", the referrer is tracked once;
                            // ViewUtils.isReferrerTracked guards against repeats.
                            if (cfg.getInstallType().equals("install")) {
                                if (!ViewUtils.isReferrerTracked(context)) {
                                    ViewUtils.trackReferrer(context, cfg.getReferrer());
                                }
                            }

                            // Expects "key=value" pairs separated by ';'. For example,
                            // "default=2;locked=5" sets default level 2 and locked level 5. A pair
                            // holding neither word is parsed but ignored. A pair without '=' or
                            // with a non-numeric value throws, and the catch logs it, so the pairs
                            // before it stay applied.
                            if (!TextUtils.isEmpty(serverConfig.getLevelSettings())) {
                                try {
                                    String levelSettings = serverConfig.getLevelSettings();
                                    String[] splitOne = levelSettings.split(";");
                                    int value = 0;

                                    for (String line : splitOne) {
                                        String[] splitTwo = line.split("=");
                                        value = Integer.valueOf(splitTwo[1]);
                                        if (line.contains("default")) {
                                            cfg.setDefaultLevel(value);
                                        } else if (line.contains("locked")) {
                                            cfg.setLockedLevel(value);
                                        }
                                    }
                                } catch (Exception e) {
                                    CalldoradoLog.e(TAG, e.getMessage());
                                }
                            }
                            // Refreshes notifications from the new config, signals the end of the
                            // config receiver, and clears the pending number.
                            NotificationUtils.update(context);
                            NotificationUtils.apply(cfg);
                            serviceLocator.getReceiverManager().onReceiverEnd(context, "endreceiver config");
                            cfg.setPendingNumber("");
                            break;
                        case 16:
                            toast(context, "Calldorado", "Tampering detected!");
                            break;
                        case 13:
                            toast(context, "Calldorado", "Package name already in use by another calldorado account!");
                            break;

                        case 14:
                            toast(context, "Calldorado", "Invalid account id");
                            break;
                        case 15:
                            toast(context, "Calldorado", "Invalid distributor id");
                            break;


                        case 11:
                            toast(context, "Calldorado", "Invalid binary id");
                            break;
                        case 99:
                            toast(context, "Calldorado", serverConfig.getErrorMessage());
                            break;
                        default:
                            // Unknown return codes still produce a message, with null title and
                            // text, which the toast form shows as "null - null".
                            toast(context, null, null);
                            break;

                    }
                } else if (reply instanceof Search) {
                    CalldoradoLog.d(TAG, "reply = " + complexList);
                    Search search = (Search) reply;
                    boolean isAbSearch = false;
                    // searchFromWic selects where the result is stored. The optional requestBundle
                    // holds the isAb flag, which is only logged.
                    boolean searchFromWic = intent.getBooleanExtra("searchFromWic", false);
                    if (intent.getBundleExtra("requestBundle") != null) {
                        isAbSearch = intent.getBundleExtra("requestBundle").getBoolean("isAb", false);
                    }
                    CalldoradoLog.d(TAG, "search obj = " + search.toString() + " return val : " + search.getResponseCode() + ", isAbSearch:" + isAbSearch);
                    CalldoradoApplication instance = CalldoradoApplication.getInstance(context);
                    // The previous phone number is read into the search before the phone state is
                    // overwritten with the formatted number. Swapping these two lines would lose
                    // the original number.
                    Search.setSearchNumber(instance.getPhoneStateData().getPhoneNumber(), search);
                    instance.getPhoneStateData().setPhoneNumber(search.getFormattedNumber());
                    instance.getSearchListener().onSearchReceived(context);
                    ClientConfig cfg = instance.getClientConfig();
                    CalldoradoLog.d(TAG, "cfg.isManualSearch()=" + cfg.isManualSearch());

                    // Manual searches do not wait on searchLock. The result is stored,
                    // searchInProgress is cleared, and ManualSearchManager gets success for
                    // response code 0 or "ERROR_SERVER_NO_RESULT" for any other code.
                    if (cfg.isManualSearch()) {
                        search.setManualSearch(true);
                        if (search != null) {
                            // Falls back to the formatted number when the search carries no search
                            // number, so the stored result always has one to show.
                            if (search.getSearchNumber() == null || search.getSearchNumber().isEmpty()) {
                                Search.setSearchNumber(search.getFormattedNumber(), search);
                            }
                        }
                        // WIC searches and regular searches are kept in separate config slots.
                        if (searchFromWic) {
                            CalldoradoLog.d(TAG, "searchFromWic=true");
                            cfg.setWicSearch(search, TAG + " 1");
                        } else {
                            cfg.setSearch(search, TAG + " 1");
                        }
                        searchInProgress = false;

                        if (search.getResponseCode() == 0) {
                            CalldoradoLog.d(TAG, "search.getRet() == 0");
                            ManualSearchManager.getInstance(context).onSearchSuccess();
                        } else {
                            ManualSearchManager.getInstance(context).onSearchError("ERROR_SERVER_NO_RESULT");
                        }
                    } else {
                        // Automatic searches are handled under searchLock. The result is always
                        // stored, but waiters are released only if a search is still marked in
                        // progress, which ignores late replies after a timeout or an error.
                        synchronized (searchLock) {
                            CalldoradoLog.d(TAG, "Lock held by processSearch: " + searchLock.isHeldByCurrentThread());
                            if (search != null) {
                                if (search.getSearchNumber() == null || search.getSearchNumber().isEmpty()) {
                                    Search.setSearchNumber(search.getFormattedNumber(), search);
                                }
                            }
                            if (searchFromWic) {
                                cfg.setWicSearch(search, TAG + " 2");
                            } else {
                                cfg.setSearch(search, TAG + " 2");
                            }
                            if (searchInProgress) {
                                // Number lookup runs only when scraping is enabled and either the
                                // server returned a non-zero code or the first item has type
                                // "zx-phone". For example, code 0 with a "zx-phone" first item
                                // qualifies, while code 0 with any other first item does not.
                                if (search.isScrapEnabled() && (search.getResponseCode() != 0 || (search.getItems().size() > 0 && search.getItems().get(0).getType().equals("zx-phone")))) {
                                    CalldoradoLog.d(TAG, "seach = " + search.isScrapEnabled());
                                    String fullNumber = CalldoradoApplication.getInstance(context).getPhoneStateData().getPhoneNumber();
                                    CalldoradoLog.d(TAG, "Scrapping number: " + fullNumber);
                                    // No service is started when no country can be resolved for
                                    // the number.
                                    Country country = ViewUtils.getCountry(context, search, fullNumber);
                                    if (country != null) {
                                        CalldoradoLog.d(TAG, "Scrapping Country: " + country.toString());
                                        Intent dataUtilIntent = new Intent(context, DataUtilityService.class);
                                        dataUtilIntent.putExtra("country", country.getCode());
                                        dataUtilIntent.putExtra("prefix", country.getPrefix());
                                        dataUtilIntent.putExtra("number", fullNumber);
                                        // startService can throw, for example
                                        // IllegalStateException when the app is in the background
                                        // on Android 8.0 and later. The catch keeps
                                        // notifySearchReady reachable.
                                        try {
                                            context.startService(dataUtilIntent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // Called while searchLock is still held, which notifyAll inside
                                // notifySearchReady requires.
                                notifySearchReady();
                            }
                        }
                    }

                } else if (reply instanceof UserInfo) {
                    UserInfo userInfo = (UserInfo) reply;

                    CallHistoryTracker tracker = serviceLocator.getCallHistoryTracker();

                    tracker.setUserInfo(userInfo);

                } else if (reply instanceof com.calldorado.data.CallLogInfo) {
                    com.calldorado.data.CallLogInfo callLogInfo = (com.calldorado.data.CallLogInfo) reply;

                    CallHistoryTracker tracker = serviceLocator.getCallHistoryTracker();
                    tracker.setCallLogInfo(callLogInfo);
                    // The received flag is set after the call log info is stored, so a reader that
                    // sees the flag also finds the data.
                    tracker.setCallLogReceived(true);
                } else if (reply instanceof com.calldorado.data.FirstCallHistory) {
                    com.calldorado.data.FirstCallHistory firstCallHistory = (com.calldorado.data.FirstCallHistory) reply;
                    CallHistoryTracker tracker = serviceLocator.getCallHistoryTracker();
                    tracker.setFirstCallHistory(firstCallHistory);

                } else if (reply instanceof com.calldorado.data.AdProfile) {
                    com.calldorado.data.AdProfile adProfile = (com.calldorado.data.AdProfile) reply;

                    ClientConfig config = serviceLocator.getClientConfig();

                    if (adProfile != null) {
                        // A profile list that is missing or empty turns ads off. Otherwise the
                        // profile is stored and the index is reset to 0, so the first profile is
                        // used.
                        if (adProfile.getProfiles() == null || adProfile.getProfiles().size() == 0) {
                            config.setAdsEnabled(false);
                        } else {
                            config.setAdProfile(adProfile);
                            config.setAdProfileIndex(0);
                        }
                    } else {
                        config.setAdsEnabled(false);
                    }
                } else if (reply instanceof AdProfileDetails) {
                    AdProfileDetails adProfileDetails = (AdProfileDetails) reply;
                    ClientConfig config = serviceLocator.getClientConfig();
                    config.setAdProfileDetails(adProfileDetails);
                } else if (reply instanceof com.calldorado.data.ReEngagementReply) {
                    com.calldorado.data.ReEngagementReply engine = (com.calldorado.data.ReEngagementReply) reply;
                    handleReEngagements(engine);
                } else if (reply instanceof com.calldorado.data.OverlayResult) {
                    com.calldorado.data.OverlayResult overlayRes = (com.calldorado.data.OverlayResult) reply;
                    CalldoradoLog.d(TAG, "return code: " + overlayRes.getReturnCode());
                    // Only return code 0 is acted on: the overlay is applied to the current XML
                    // attributes and then persisted. Other codes are only logged.
                    switch (overlayRes.getReturnCode()) {
                        case 0:
                            overlayRes.getOverlay();
                            overlayRes.getVersion();
                            XMLAttributes xmlAttrs = XMLAttributes.getInstance(context);
                            xmlAttrs.applyOverlay(overlayRes);
                            xmlAttrs.storeOverlay(overlayRes);
                            break;
                    }

                } else if (reply instanceof com.calldorado.data.PackagesInfo) {
                    com.calldorado.data.PackagesInfo packageObj = (com.calldorado.data.PackagesInfo) reply;
                    processPackageInfo(packageObj);

                } else if (reply instanceof com.calldorado.data.InitializedApps) {
                    com.calldorado.data.InitializedApps initializedApps = (com.calldorado.data.InitializedApps) reply;
                    processInitializedApps(initializedApps);
                } else if (reply instanceof ScreenSet) {
                    ScreenSet screenSet = (ScreenSet) reply;
                    ClientConfig cfg = serviceLocator.getClientConfig();
                    cfg.setScreenSet(screenSet);
                } else if (reply instanceof com.calldorado.android.ui.CardList.AcList) {
                    com.calldorado.android.ui.CardList.AcList acList = (com.calldorado.android.ui.CardList.AcList) reply;
                    ClientConfig cfg = serviceLocator.getClientConfig();
                    CalldoradoLog.d(TAG, "acList=" + com.calldorado.android.ui.CardList.AcList.toJson(acList).toString());
                    cfg.setAcList(acList);

                } else if (reply instanceof HostAppDataConfig) {
                    HostAppDataConfig hostAppDataConfig = (HostAppDataConfig) reply;
                    if (HostAppDataConfig.toJson(hostAppDataConfig) != null) {
                        CalldoradoLog.d(TAG, "processGetHostAppData = " + HostAppDataConfig.toJson(hostAppDataConfig).toString());
                    }
                    ClientConfig config = serviceLocator.getClientConfig();
                    config.setHostAppDataConfig(hostAppDataConfig);

                } else if (reply instanceof String) {
                    String text = (String) reply;

                    // String replies are command words. "referral" and "kill-staging" match in any
                    // case, while "dynamic-config-put" must match exactly. "kill-staging" toggles
                    // the flag, so receiving it twice restores the original state.
                    if ("referral".equalsIgnoreCase(text)) {
                        ClientConfig cfg = serviceLocator.getClientConfig();
                        cfg.onReferrerTracked();
                        CalldoradoLog.d(TAG, "ReferrerTrack = received by server");
                    }


                    if ("kill-staging".equalsIgnoreCase(text)) {
                        ClientConfig configuration = serviceLocator.getClientConfig();
                        configuration.setStagingKilled(!configuration.isStagingKilled());
                    }

                    if ("dynamic-config-put".equals(text)) {
                        putHostAppData();
                    }

                }

            }

            // Sent once, after every reply object in the list has been handled.
            ReplyBroadcaster.send(context, TAG);
        }

    }

    /**
     * Rebuilds the reply list from the intent extras. If decoding fails at any step the list stays
     * empty, so the public overload takes its error path even when errorString is null.
     */
    private void processReply(Intent intent) {
        String errorString = intent.getStringExtra("errorString");
        String replyList = intent.getStringExtra("replyList");

        CalldoradoLog.d(TAG, "processReply()     errorString = " + errorString);

        ArrayList<Object> complexList = new ArrayList<Object>();

        // Decodes only when there is no error and a payload exists. An empty payload also yields
        // an empty list.
        if (errorString == null && replyList != null) {
            try {
                if (!replyList.isEmpty()) {
                    // Pipeline: payload text to UTF-8 bytes, Base64 decode to gzip bytes, unzip to
                    // JSON text, then parse into objects.
                    byte[] gzipRes = Base64Util.decode(replyList.getBytes("UTF-8"));

                    String jsonZip = CryptoUtil.unzip(gzipRes);

                    if (jsonZip != null) {
                        JSONObject json = null;
                        try {
                            json = new JSONObject(jsonZip);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (json != null) {
                            // print the full json
                            CalldoradoLog.v(TAG + " res", json.toString(4));
                        }

                        complexList = com.calldorado.util.ReplyParser.parse(context, json);
                        // Tokens are stored before the full reply is processed, so the new token
                        // is already in place when the config case runs.
                        processTokens(complexList);
                        CalldoradoApplication instance = CalldoradoApplication.getInstance(context);
                        // Stores the raw JSON text. When a return-code-0 server config is applied
                        // afterwards, it replaces this with the server config's own config data.
                        instance.getClientConfig().setConfigData(jsonZip);
                    }
                }
            } catch (IOException ex) {

                ex.printStackTrace();
            } catch (Exception ex) {

                ex.printStackTrace();
            }
        }

        processReply(errorString, complexList, intent);
    }

    /**
     * Merges the pending host app data into the client config's host app data.
     */
    private void putHostAppData() {
        // Merges the pending host app data into the current data by key. For example, current
        // [a=1, b=2] and pending [b=3, c=4] give [a=1, b=3, c=4]. The pending config is then
        // cleared. Any exception, such as a null config, is logged and skips the remaining steps,
        // including the clear.
        ClientConfig config = serviceLocator.getClientConfig();
        try {
            HostAppDataConfig currentHostAppDataConfig = config.getHostAppDataConfig();
            HostAppDataConfig newHostAppDataConfig = config.getPendingHostAppDataConfig();

            // a key that already exists gets the new value, other entries are appended
            for (int newConfigIndex = 0; newConfigIndex < newHostAppDataConfig.getList().size(); newConfigIndex++) {
                HostAppData newConfigHostAppData = newHostAppDataConfig.getList().get(newConfigIndex);

                int duplicateKeyIndex = -1;
                // Linear search that stops at the first matching key, so a duplicate key already
                // in the current list has only its first entry updated.
                for (int i = 0; i < currentHostAppDataConfig.getList().size(); i++) {

                    if (currentHostAppDataConfig.getList().get(i).getKey().equals(newConfigHostAppData.getKey())) {
                        duplicateKeyIndex = i;
                        break;
                    }
                }
                if (duplicateKeyIndex != -1) {
                    currentHostAppDataConfig.getList().get(duplicateKeyIndex).setValue(newConfigHostAppData.getValue());
                } else {
                    currentHostAppDataConfig.getList().add(newConfigHostAppData);
                }
            }

            config.setHostAppDataConfig(currentHostAppDataConfig);
            config.setPendingHostAppDataConfig(null);
            CalldoradoLog.d(TAG, "processPutHostAppData = " + HostAppDataConfig.toJson(currentHostAppDataConfig).toString());

        } catch (Exception ex) {
            CalldoradoLog.e(TAG, ex.getMessage());
        }
    }

    /**
     * Copies each non-null server-config token into the client config. When several server configs
     * carry a token, the last one in the list wins.
     */
    private void processTokens(ArrayList<Object> repList) {
        if (repList != null) {
            for (Object repObj : repList) {
                if (repObj instanceof com.calldorado.data.ServerConfig) {
                    com.calldorado.data.ServerConfig serverConfig = (com.calldorado.data.ServerConfig) repObj;
                    if (serverConfig.getToken() != null) {
                        CalldoradoApplication instance = CalldoradoApplication.getInstance(context);
                        ClientConfig cfg = instance.getClientConfig();
                        cfg.setToken(serverConfig.getToken());
                    }
                }
            }
        }
    }

    /**
     * The caller must hold the searchLock monitor, or notifyAll throws
     * IllegalMonitorStateException. The loop over waitingThreads only logs their names. The flag
     * is cleared and onSearchReady fires before waiters wake, so they see the finished state.
     */
    private void notifySearchReady() {
        if (searchInProgress) {
            CalldoradoLog.d("ReceiverThread", "Search ready. Notifying threads.");

            for (Thread thread : waitingThreads) {
                CalldoradoLog.d("ReceiverThread", "Notifying " + thread.getName());
            }

            searchInProgress = false;

            Search.onSearchReady(context);

            searchLock.notifyAll();
        } else {
            CalldoradoLog.w("ReceiverThread", "searchInProgress was already false when the reply arrived...");
        }
    }

    /**
     * Shows a system overlay dialog unless ViewUtils.useToast() asks for a toast. The window type
     * depends on the API level: TYPE_APPLICATION_OVERLAY from Android 8.0, TYPE_SYSTEM_ALERT
     * before that. Both require overlay permission. The message is logged first in either case.
     */
    private void toast(Context context, String title, String message) {
        CalldoradoLog.e(TAG, message);
        if (!ViewUtils.useToast()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message).setTitle(title);
            Dialog dialog = builder.create();
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

            dialog.show();
        } else {
            Toast.makeText(context, title + " - " + message, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * A non-empty list replaces all stored re-engagements, and an empty list clears them. A status
     * of "0" clears storage regardless, so three entries received with status "0" are inserted and
     * then deleted at once.
     */
    private void handleReEngagements(com.calldorado.data.ReEngagementReply engine) {
        List<ReEngagement> engagementList = engine.getReEngagements();

        CalldoradoLog.d(TAG, "reEngagements.size(): " + engagementList.size());

        EventDao dao = EventDao.getInstance(context);

        if (!engagementList.isEmpty()) {
            CalldoradoLog.d(TAG, "Nr of re-engagements removed: " + dao.deleteAllReEngagements());

            for (ReEngagement reEngagement : engagementList) {
                CalldoradoLog.d(TAG, "Inserting re-engagement : " + reEngagement.toString());
                dao.insertReEngagement(reEngagement);
            }
        } else {
            dao.deleteAllReEngagements();
        }

        if (engine.getStatus().equals("0")) {
            dao.deleteAllReEngagements();
        }
    }


    /**
     * Stores the package info in the client config, logs each entry's ids, and hands the info to a
     * new PackageInfoManager.
     */
    private void processPackageInfo(com.calldorado.data.PackagesInfo packageObj) {
        ClientConfig cfg = serviceLocator.getClientConfig();
        cfg.setPackages(packageObj);
        CalldoradoLog.d(TAG, "processPackageInfo" + packageObj.getSummary());
        for (com.calldorado.data.PackageEntry packageEntry : packageObj.getPackages()) {
            CalldoradoLog.d(TAG, "processPackageInfo packag.getId(): " + packageEntry.getId());
            CalldoradoLog.d(TAG, "processPackageInfo  packag.getClid(): " + packageEntry.getClid());
            CalldoradoLog.d(TAG, "processPackageInfo packag.getApid():" + packageEntry.getApid());
        }

        PackageInfoManager packageInfoManager = new PackageInfoManager();
        packageInfoManager.process(context, packageObj);

    }

    private void processInitializedApps(com.calldorado.data.InitializedApps initializedApps) {
        CalldoradoApplication applicationInstance = CalldoradoApplication.getInstance(context);

        ScreenPriority localScreenPriority = applicationInstance.getScreenPriority();

        // Defaults to 1 when no app list is present. This count decides below whether the stored
        // priority is re-applied.
        int numberOfInitializedApps = 1;

        if (initializedApps != null) {
            if (initializedApps.getApps() != null) {
                numberOfInitializedApps = initializedApps.getApps().size();
                CalldoradoLog.d(TAG, "numberOfInitializedApps" + ": " + numberOfInitializedApps);
            }
        }

        // The reply is accepted only when nothing is stored yet or its timestamp is strictly later
        // than the stored one. An equal timestamp is rejected.
        if (localScreenPriority.getInitializedApps() == null || initializedApps.getTimestamp().after(localScreenPriority.getInitializedApps().getTimestamp())) {
            com.calldorado.data.InitializedApps localIni = localScreenPriority.getInitializedApps();

            if (localIni != null && localIni.getApps() != null) {
                for (com.calldorado.data.InitializedApp iaObject : localIni.getApps()) {
                    CalldoradoLog.d(TAG, "localScreenPriority getPackageName: " + iaObject.getPackageName());
                }
            }

            applicationInstance.getScreenPriority().setInitializedApps(initializedApps);

            boolean first = true;

            // A null app list becomes an empty one, so the loop is skipped but the broadcaster
            // below is still created.
            for (com.calldorado.data.InitializedApp ia : initializedApps.getApps() != null ? initializedApps.getApps() : new ArrayList<com.calldorado.data.InitializedApp>()) {

                String lookupResult;
                // The same reflective lookup as in the config case runs for each app. Its result
                // is compared case-insensitively with the app's package name.
                try {
                    byte b = lookupBytes[3];
                    Class<?> targetClass = Class.forName(decodeString(b, b, lookupBytes[38]));
                    byte b1 = lookupBytes[38];
                    lookupResult = (String) targetClass.getMethod(decodeString(b1, b1, lookupBytes[3]), null).invoke(context, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw sneakyThrow(cause);
                    }
                    throw sneakyThrow(e);
                }

                if (lookupResult.equalsIgnoreCase(ia.getPackageName())) {
                    applicationInstance.getClientConfig().setPriority(ia.getPriority());
                    CalldoradoLog.d(TAG, "Found prio " + ia.getPriority());

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

                    boolean packageRemovedOrCleared = prefs.getBoolean("packageRemovedOrCleared", false);
                    // The current screen priority is pushed again only when the
                    // packageRemovedOrCleared preference is set and exactly one app is
                    // initialized.
                    if (packageRemovedOrCleared && numberOfInitializedApps == 1) {
                        applicationInstance.getClientConfig().updatePriority(serviceLocator.getScreenPriority().getCurrentPriority(), "prio");
                    }


                }

                // The first app in the reply becomes the priority package, and the priority
                // receiver is ended exactly once per accepted reply.
                if (first) {
                    applicationInstance.getClientConfig().setPriorityPackage(ia.getPackageName());

                    applicationInstance.getReceiverManager().onReceiverEnd(context, "endreceiver prio");
                }

                first = false;
            }

            // Created for every accepted reply, after the priority and priority package have been
            // updated.
            new PriorityBroadcaster(context, TAG);

        }
    }

    @Override
    public final void handleIntent(Intent intent) {

        // Stores currentIntent before the sender check. The reply is processed only when the
        // senderClidInit extra equals this client's clid, so a reply that has a missing or
        // different sender id is dropped without processing.
        if (intent.getAction().equals("com.calldorado.android.intent.COMM_END")) {
            CalldoradoLog.d(TAG, " processing intent ...");
            currentIntent = intent;
            String senderPid = null;
            try {
                // A failure to read the extra is treated like a missing sender id.
                senderPid = intent.getStringExtra("senderClidInit");
            } catch (Exception e) {
                CalldoradoLog.d(TAG, "No senderPid - old client");
            }

            if (senderPid != null && senderPid.equals(serviceLocator.getClientConfig().getClid())) {
                // our original client. proceed
                processReply(intent);
            } else {
                CalldoradoLog.d(TAG, "SenderGuidInit (" + senderPid + ") != Application bndi (" + serviceLocator.getClientConfig().getClid() + "). Ignore");
                return;
            }

        } else {
            // Actions other than COMM_END pass down the chain; at the end of the chain they are
            // dropped.
            if (nextHandler != null) {
                nextHandler.handleIntent(intent);
            }
        }


    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(e), which tells the
        // compiler that control ends there.
        throw (T) thrown;
    }

}
