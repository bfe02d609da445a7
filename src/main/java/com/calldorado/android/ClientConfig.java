/*
 * Holds the caller-ID module's server-driven and local configuration as one object. load parses
 * the JSON string stored under "config" in "cdo_client_config" with Gson, and save writes the
 * whole object back as JSON. Most setters assign one field and then call save, so each change
 * rewrites the full JSON, while getters only read the in-memory fields. A few methods reach
 * outside this object: the setting, opt-in and search calls go through CalldoradoApplication's
 * stored context, Setting, Search and ViewUtils. Fields with initializers keep those values
 * whenever the stored JSON lacks them.
 */
package com.calldorado.android;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.ScreenSet;

import com.calldorado.android.inapp.cdo.communication.HostAppDataConfig;
import com.calldorado.android.ui.CardList;
import com.calldorado.data.AdProfile;
import com.calldorado.data.AdProfileDetails;
import com.calldorado.data.BlockList;
import com.calldorado.data.ClidList;
import com.calldorado.data.ClidTimestamps;
import com.calldorado.data.ConfigData;
import com.calldorado.data.DataClearedInfo;
import com.calldorado.data.PackagesInfo;
import com.calldorado.data.PriorityConfig;
import com.calldorado.data.Search;
import com.calldorado.data.Setting;
import com.calldorado.util.ViewUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The caller-ID module's persistent configuration: kept as one JSON value in the
 * "cdo_client_config" preferences and written again on each change. The user's settings live
 * apart, in the settings screen's preferences (see Setting).
 */
public class ClientConfig {
    /**
     * transient keeps Gson from writing the preferences handle into the JSON. load sets it after
     * parsing, so save throws NullPointerException on an instance that did not come from load.
     */
    private transient SharedPreferences prefs;
    private CardList.AcList acList;
    private String accountId;
    private int accountStatus;
    private String adNetworks;
    private boolean adPreload;
    private AdProfile adProfile;
    private AdProfileDetails adProfileDetails;
    private int adProfileIndex;
    private int adRefreshInterval;
    private int adRetries;
    private int adTimeout;
    private String adUnitConfig;
    private boolean adsEnabled;
    private int aftercallDelay;
    private boolean aftercallEnabled;
    private int aftercallLayout;
    private String appId;
    private boolean bannerEnabled;
    private boolean bannerState;
    private boolean blockingEnabled;
    private int cacheSize;
    private int callCounter;
    private int callHistoryThresholdSeconds;
    private long callStartTime;
    /**
     * This and the other fields initialized to true stay true on a first run, because the initial
     * JSON "{}" carries no value to override them.
     */
    private boolean callerIdEnabled = true;
    private String campaignId;
    private String campaignSource;
    private boolean cardsEnabled;
    /**
     * The client id stays "0" until setClid stores the server's. The stats POST sends it as
     * "clid", and getCdoId returns it too.
     */
    private String clid = "0";
    private ClidList clidList;
    private ClidTimestamps clidTimestamps;
    private String colorScheme;
    private int communicationErrors;
    private int completedCallSetting;
    /**
     * 10000 ms, that is 10 seconds, unless the stored JSON holds another value; no method here
     * changes it.
     */
    private long completedCallTimeConstantMs = 10000;
    private String configData;
    private boolean contactViewEnabled;
    private DataClearedInfo dataClearedInfo;
    private boolean dataCollectionEnabled;
    private boolean debugConfigSet;
    private int defaultLevel;
    private boolean demoMode;
    private int dialogStyle;
    private int dialogTimeout;
    private String displayName;
    private String eulaUrl;
    /**
     * getEventQueue returns this very list, so items added through it reach disk only when a later
     * setter calls save.
     */
    private ArrayList<String> eventQueue = new ArrayList<>();
    private int eventRetryCount;
    /**
     * Long.MAX_VALUE milliseconds puts the default date millions of years ahead, after any real
     * time, until setExpiryDate stores one.
     */
    private Date expiryDate = new Date(Long.MAX_VALUE);
    private int featureLevel;
    private boolean firstHandshakeStatsEnabled = true;
    private String firstPackageName;
    private boolean firstTimePhoneCall = true;
    private int gmsConfig;
    private String guideStatus;
    private boolean guidesInitialized;
    private boolean handshakeDone;
    private boolean headerBiddingEnabled;
    private int heartbeatInterval;
    /**
     * Starts as an empty instance, while pendingHostAppDataConfig starts null.
     */
    private HostAppDataConfig hostAppDataConfig = new HostAppDataConfig();
    private boolean initDone;
    private boolean initEnabled = true;
    private long initReceiverTime;
    private long initStartTime;
    private String installSource;
    /**
     * isNewUser is true for this default; no method here assigns the field, so only the stored
     * JSON can change it.
     */
    private String installType = "install";
    private boolean interstitialEnabled;
    private int interstitialLoadCount;
    /**
     * Defaults to 5; only the stored JSON changes it.
     */
    private int interstitialMaxRetries = 5;
    private int interstitialTimeoutCount;
    private String language;
    private long lastCallTime;
    /**
     * Date(0) is the epoch, earlier than any real run; only the stored JSON changes it.
     */
    private Date lastRunTime = new Date(0);
    private int launchCount;
    private int loadType;
    private boolean locationEnabled;
    private int lockedLevel;
    private int logLevel;
    private String logoUrl;
    private boolean manualSearch;
    private int missedCallMode;
    private int missedCallSetting;
    private boolean nativeAdsEnabled;
    private boolean newsEnabled;
    private int noAnswerSetting;
    private BlockList noShowBlockList;
    private int notificationDelay;
    private boolean notificationEnabled = true;
    private boolean numberBlocked;
    private boolean optInRequired;
    private String optOutUrl;
    private String packageName;
    private String packageSettings;
    private PackagesInfo packages;
    private HostAppDataConfig pendingHostAppDataConfig;
    private String pendingNumber;
    private boolean permissionScreenEnabled;
    private boolean postCallSearchEnabled;
    private boolean premiumEnabled;
    private int priority;
    private PriorityConfig priorityConfig;
    private String priorityPackage;
    private int priorityVersion;
    private String privacyUrl;
    private int publicSettingsVersion;
    private boolean ratingEnabled;
    private long receiverEndTime;
    private long receiverStartTime;
    private boolean redialEnabled;
    private String referrer;
    private boolean referrerTracked;
    private String region;
    private boolean reminderEnabled;
    private int reminderInterval;
    private ScreenSet screenSet;
    private Search search;
    private boolean searchEnabled;
    private boolean searchOnCallEndEnabled;
    private boolean searchOnUnknownOnly;
    private boolean searchReceived;
    private int searchRetries;
    private int searchTimeout;
    private int serverBlockControl;
    private String serverVersion;
    private boolean showAfterCall;
    private boolean smsEnabled;
    private int snoozeTime;
    private boolean spamEnabled;
    private boolean stagingKilled;
    private int statsBatchSize;
    private boolean statsEnabled;
    private int statsInterval;
    private String storeId;
    private String supportEmail;
    private String targetingData;
    private String themeColor;
    private boolean thirdPartyEnabled;
    private boolean thirdPartyInitPending;
    private int thirdPartyInterval;
    private int thirdPartyLimit;
    private int thirdPartyMode;
    private String token;
    private int unknownCallerSetting;
    private boolean upgradeEnabled;
    private boolean videoAdsEnabled;
    private int waitForSms;
    private boolean weatherEnabled;
    private int wicDelay;
    private boolean wicEnabled;
    private int wicLayout;
    private int wicPosition;
    private Search wicSearch;
    private int wicTimeout;
    private boolean wsf;
    /**
     * AnalyticsTracker.scheduleDispatch reads this to start or cancel the periodic stats job.
     */
    private boolean dispatchEnabled;
    /**
     * While true, StatsCommunicationService sends nothing, even when bypassTimeLimit is set.
     */
    private boolean haltStats;
    private boolean showSentNotifications;
    /**
     * Lets StatsCommunicationService send within 15 minutes of its last send; it does not lift
     * haltStats.
     */
    private boolean bypassTimeLimit;
    /**
     * Empty strings rather than null, here and for lastAdLoadedTime, so readers get "" before the
     * first ad load.
     */
    private String waterfallStatus = "";
    private boolean waterfallRunning;
    private long waterfallStartTime;
    private long waterfallEndTime;
    private String lastAdLoadedTime = "";
    private int totalAdsLoaded;
    private int totalAftercallCounter;
    private int totalInterstitialDFPRequestCounter;
    private int totalInterstitialFailed;
    private int totalInterstitialSuccess;
    private int totalInterstitialsShown;
    private int totalLoadscreenStarted;
    private boolean useCustomWaterfall;
    private long adRequestDelay;
    private long debugAdTimeout;
    private int totalAftercallsWithAd;
    private boolean lastAftercallAdRendered;
    private int wicShownCount;
    /**
     * Integer.MAX_VALUE by default, so wicShownCount would have to reach 2,147,483,647 to meet it.
     */
    private int wicShownLimit = Integer.MAX_VALUE;
    private boolean wicMinimized;
    private boolean wicSearchEnabled = true;
    private boolean manualSearchEnabled = true;
    private boolean customLayout;
    /**
     * -1 by default; no method here assigns it.
     */
    private int logoResourceId = -1;
    private int smsPermissionStatus;
    private String customSmsText;
    private long newsTimestamp;
    private int newsIndex;
    private long lastCardShownTime;
    private int cardShownCount;
    private boolean cardTimeout;

    /**
     * With no stored key, the default "{}" parses to a fresh object whose fields keep their
     * initializers. Gson matches JSON keys to field names, so renaming a field drops its stored
     * value on the next load. Gson also leaves null fields out when writing, so a field set to
     * null reloads with its initializer, or as null when it has none.
     */
    static ClientConfig load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("cdo_client_config", Context.MODE_PRIVATE);
        // Malformed stored JSON makes fromJson throw JsonSyntaxException, which reaches
        // CalldoradoApplication's constructor.
        ClientConfig config = new Gson().fromJson(prefs.getString("config", "{}"), ClientConfig.class);
        // Must be set before any setter runs, since save writes through it.
        config.prefs = prefs;
        return config;
    }

    /**
     * synchronized, so two saves never serialize at once. Each call writes every non-transient
     * field, nested objects such as AdProfile and Search included, and apply() returns before the
     * disk write finishes.
     */
    private synchronized void save() {
        prefs.edit().putString("config", new Gson().toJson(this)).apply();
    }

    public boolean isInitialized() {
        // True once setInitDone(true) has been stored.
        return initDone;
    }

    /**
     * This module's id among the apps of the device is its client id.
     */
    public String getCdoId() {
        // Reads the same field as getClid.
        return clid;
    }

    public ConfigData getConfigData() {
        // Builds a new ConfigData from the stored string on each call; changing the result does
        // not touch configData until setConfigData stores a new string.
        return new ConfigData(configData);
    }

    public Setting getSetting() {
        // Read from the Setting store on each call, not from this JSON. CalldoradoApplication
        // stores its context before it loads this config, so getContext is not null here.
        return Setting.load(CalldoradoApplication.getContext());
    }

    public void setSetting(Setting setting, String from) {
        // Writes only the Setting store; this config is not saved.
        setting.save(CalldoradoApplication.getContext());
    }

    public void setSearch(Search search, String from) {
        this.search = search;
        save();
    }

    public void setWicSearch(Search search, String from) {
        this.wicSearch = search;
        save();
    }

    /**
     * A result found by scraping replaces the stored one.
     */
    public void processSearch(Search search, String from) {
        // The result is stored and saved first, so a getSearch call made during onSearchReady
        // already returns it.
        setSearch(search, from);
        Search.onSearchReady(CalldoradoApplication.getContext());
    }

    public void setFirstTimePhoneCallDone() {
        // Only this method changes the flag, and only from true to false.
        firstTimePhoneCall = false;
        save();
    }

    public void updatePriority(int priority, String from) {
        // Same as setPriority, which saves.
        setPriority(priority);
    }

    public void onCommunicationError() {
        // Counts failures since the last success: three failures then one success go 1, 2, 3, then
        // 0.
        communicationErrors++;
        save();
    }

    public void onCommunicationSuccess() {
        communicationErrors = 0;
        save();
    }

    public void onFirstHandshake() {
        // Hands the stored pending number to ViewUtils without changing or saving this config; the
        // number is null until setPendingNumber runs.
        ViewUtils.onHandshakeDone(pendingNumber);
    }

    public void onReferrerTracked() {
        // Only this method changes the flag, and only to true.
        referrerTracked = true;
        save();
    }

    public void setAcList(CardList.AcList acList) {
        this.acList = acList;
        save();
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        // Each setter like this one assigns its field and saves at once, so a run of N setters
        // writes the full JSON N times, and the last apply holds the final state.
        this.accountId = accountId;
        save();
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
        save();
    }

    public String getAdNetworks() {
        return adNetworks;
    }

    public void setAdNetworks(String adNetworks) {
        this.adNetworks = adNetworks;
        save();
    }

    public void setAdPreload(boolean adPreload) {
        this.adPreload = adPreload;
        save();
    }

    public AdProfile getAdProfile() {
        // CalldoradoApplication.getAdContainer returns this.
        return adProfile;
    }

    public void setAdProfile(AdProfile adProfile) {
        this.adProfile = adProfile;
        save();
    }

    public void setAdProfileDetails(AdProfileDetails adProfileDetails) {
        this.adProfileDetails = adProfileDetails;
        save();
    }

    public void setAdProfileIndex(int adProfileIndex) {
        this.adProfileIndex = adProfileIndex;
        save();
    }

    public void setAdRefreshInterval(int adRefreshInterval) {
        this.adRefreshInterval = adRefreshInterval;
        save();
    }

    public void setAdRetries(int adRetries) {
        this.adRetries = adRetries;
        save();
    }

    public void setAdTimeout(int adTimeout) {
        this.adTimeout = adTimeout;
        save();
    }

    public void setAdUnitConfig(String adUnitConfig) {
        this.adUnitConfig = adUnitConfig;
        save();
    }

    /**
     * False for a premium user: the server turned the ads off.
     */
    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public void setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
        save();
    }

    public void setAftercallDelay(int aftercallDelay) {
        this.aftercallDelay = aftercallDelay;
        save();
    }

    public void setAftercallEnabled(boolean aftercallEnabled) {
        this.aftercallEnabled = aftercallEnabled;
        save();
    }

    public void setAftercallLayout(int aftercallLayout) {
        this.aftercallLayout = aftercallLayout;
        save();
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
        save();
    }

    public void setBannerEnabled(boolean bannerEnabled) {
        this.bannerEnabled = bannerEnabled;
        save();
    }

    public void setBannerState(boolean bannerState) {
        this.bannerState = bannerState;
        save();
    }

    /**
     * Blocking is switched on by the server's configuration.
     */
    public boolean isBlockActivated() {
        return blockingEnabled;
    }

    public void setBlockingEnabled(boolean blockingEnabled) {
        // isBlockActivated reads this field.
        this.blockingEnabled = blockingEnabled;
        save();
    }

    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
        save();
    }

    public void setCallCounter(int callCounter) {
        this.callCounter = callCounter;
        save();
    }

    public int getCallHistoryThresholdSeconds() {
        // Only the stored JSON sets this; it is 0 when the key is absent.
        return callHistoryThresholdSeconds;
    }

    public void setCallStartTime(long callStartTime) {
        this.callStartTime = callStartTime;
        save();
    }

    public boolean isCallerIdEnabled() {
        return callerIdEnabled;
    }

    public void setCallerIdEnabled(boolean callerIdEnabled) {
        this.callerIdEnabled = callerIdEnabled;
        save();
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
        save();
    }

    public void setCampaignSource(String campaignSource) {
        this.campaignSource = campaignSource;
        save();
    }

    public void setCardsEnabled(boolean cardsEnabled) {
        this.cardsEnabled = cardsEnabled;
        save();
    }

    public String getClid() {
        return clid;
    }

    public void setClid(String clid) {
        // getCdoId returns the new id at once, and the stats POST picks it up on its next run.
        this.clid = clid;
        save();
    }

    public ClidList getClidList() {
        return clidList;
    }

    public void setClidList(ClidList clidList) {
        this.clidList = clidList;
        save();
    }

    public ClidTimestamps getClidTimestamps() {
        return clidTimestamps;
    }

    public void setClidTimestamps(ClidTimestamps clidTimestamps) {
        this.clidTimestamps = clidTimestamps;
        save();
    }

    public void setColorScheme(String colorScheme) {
        this.colorScheme = colorScheme;
        save();
    }

    public void setCompletedCallSetting(int completedCallSetting) {
        this.completedCallSetting = completedCallSetting;
        save();
    }

    public long getCompletedCallTimeConstantMs() {
        return completedCallTimeConstantMs;
    }

    public void setConfigData(String configData) {
        // getConfigData parses this string again on every read.
        this.configData = configData;
        save();
    }

    public void setContactViewEnabled(boolean contactViewEnabled) {
        this.contactViewEnabled = contactViewEnabled;
        save();
    }

    public DataClearedInfo getDataClearedInfo() {
        return dataClearedInfo;
    }

    public void setDataClearedInfo(DataClearedInfo dataClearedInfo) {
        this.dataClearedInfo = dataClearedInfo;
        save();
    }

    public void setDataCollectionEnabled(boolean dataCollectionEnabled) {
        this.dataCollectionEnabled = dataCollectionEnabled;
        save();
    }

    public boolean isDebugConfigSet() {
        // Only the stored JSON sets debugConfigSet and demoMode; both read false when absent.
        return debugConfigSet;
    }

    public void setDefaultLevel(int defaultLevel) {
        this.defaultLevel = defaultLevel;
        save();
    }

    public boolean isDemoMode() {
        return demoMode;
    }

    public void setDialogStyle(int dialogStyle) {
        this.dialogStyle = dialogStyle;
        save();
    }

    public void setDialogTimeout(int dialogTimeout) {
        this.dialogTimeout = dialogTimeout;
        save();
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
        save();
    }

    public void setEulaUrl(String eulaUrl) {
        this.eulaUrl = eulaUrl;
        save();
    }

    public List<String> getEventQueue() {
        return eventQueue;
    }

    public void setEventRetryCount(int eventRetryCount) {
        this.eventRetryCount = eventRetryCount;
        save();
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        // A null date is left out of the JSON, so after a reload the far-future default returns.
        this.expiryDate = expiryDate;
        save();
    }

    public void setFeatureLevel(int featureLevel) {
        this.featureLevel = featureLevel;
        save();
    }

    public boolean isFirstHandshakeStatsEnabled() {
        // True unless the stored JSON says otherwise; no method here assigns it.
        return firstHandshakeStatsEnabled;
    }

    public void setFirstPackageName(String firstPackageName) {
        this.firstPackageName = firstPackageName;
        save();
    }

    public boolean isFirstTimePhoneCall() {
        // True until setFirstTimePhoneCallDone runs.
        return firstTimePhoneCall;
    }

    public int getGmsConfig() {
        return gmsConfig;
    }

    public void setGmsConfig(int gmsConfig) {
        this.gmsConfig = gmsConfig;
        save();
    }

    public String getGuideStatus() {
        return guideStatus;
    }

    public void setGuideStatus(String guideStatus) {
        this.guideStatus = guideStatus;
        save();
    }

    public boolean isGuidesInitialized() {
        return guidesInitialized;
    }

    public void markGuidesInitialized() {
        // One-way: nothing here sets it back to false.
        guidesInitialized = true;
        save();
    }

    public boolean isHandshakeDone() {
        return handshakeDone;
    }

    public void setHandshakeDone(boolean handshakeDone) {
        // Separate from onFirstHandshake, which saves nothing.
        this.handshakeDone = handshakeDone;
        save();
    }

    public void setHeaderBiddingEnabled(boolean headerBiddingEnabled) {
        this.headerBiddingEnabled = headerBiddingEnabled;
        save();
    }

    public void setHeartbeatInterval(int heartbeatInterval) {
        this.heartbeatInterval = heartbeatInterval;
        save();
    }

    public HostAppDataConfig getHostAppDataConfig() {
        // Not null on a first run, since the field starts with an empty instance.
        return hostAppDataConfig;
    }

    public void setHostAppDataConfig(HostAppDataConfig hostAppDataConfig) {
        // Passing null leaves the key out of the JSON, so the next load restores an empty
        // instance.
        this.hostAppDataConfig = hostAppDataConfig;
        save();
    }

    public void setInitDone(boolean initDone) {
        this.initDone = initDone;
        save();
    }

    public boolean isInitEnabled() {
        // initEnabled and initStartTime come only from the stored JSON; their defaults are true
        // and 0.
        return initEnabled;
    }

    public long getInitReceiverTime() {
        return initReceiverTime;
    }

    public void setInitReceiverTime(long initReceiverTime) {
        this.initReceiverTime = initReceiverTime;
        save();
    }

    public long getInitStartTime() {
        return initStartTime;
    }

    public void setInstallSource(String installSource) {
        this.installSource = installSource;
        save();
    }

    public String getInstallType() {
        return installType;
    }

    public void setInterstitialEnabled(boolean interstitialEnabled) {
        this.interstitialEnabled = interstitialEnabled;
        save();
    }

    public int getInterstitialLoadCount() {
        return interstitialLoadCount;
    }

    public void setInterstitialLoadCount(int interstitialLoadCount) {
        // getTotalInterstitialControllerRequestCounter reads this same field.
        this.interstitialLoadCount = interstitialLoadCount;
        save();
    }

    /**
     * How many seconds a screen waits for its interstitial.
     */
    public int getInterstitialMaxRetries() {
        return interstitialMaxRetries;
    }

    public int getInterstitialTimeoutCount() {
        return interstitialTimeoutCount;
    }

    public void setInterstitialTimeoutCount(int interstitialTimeoutCount) {
        this.interstitialTimeoutCount = interstitialTimeoutCount;
        save();
    }

    public void setLanguage(String language) {
        this.language = language;
        save();
    }

    public void setLastCallTime(long lastCallTime) {
        this.lastCallTime = lastCallTime;
        save();
    }

    public Date getLastRunTime() {
        return lastRunTime;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    public void setLaunchCount(int launchCount) {
        // Stored as given; nothing here adds to it.
        this.launchCount = launchCount;
        save();
    }

    public int getLoadType() {
        return loadType;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
        save();
    }

    public void setLocationEnabled(boolean locationEnabled) {
        this.locationEnabled = locationEnabled;
        save();
    }

    public void setLockedLevel(int lockedLevel) {
        this.lockedLevel = lockedLevel;
        save();
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
        save();
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
        save();
    }

    public boolean isManualSearch() {
        // Separate from manualSearchEnabled, which only the stored JSON sets and which defaults to
        // true.
        return manualSearch;
    }

    public void setManualSearch(boolean manualSearch) {
        this.manualSearch = manualSearch;
        save();
    }

    public void setMissedCallMode(int missedCallMode) {
        this.missedCallMode = missedCallMode;
        save();
    }

    public void setMissedCallSetting(int missedCallSetting) {
        this.missedCallSetting = missedCallSetting;
        save();
    }

    public void setNativeAdsEnabled(boolean nativeAdsEnabled) {
        this.nativeAdsEnabled = nativeAdsEnabled;
        save();
    }

    public void setNewsEnabled(boolean newsEnabled) {
        this.newsEnabled = newsEnabled;
        save();
    }

    public void setNoAnswerSetting(int noAnswerSetting) {
        this.noAnswerSetting = noAnswerSetting;
        save();
    }

    public BlockList getNoShowBlockList() {
        // Only the stored JSON sets this list; it is null when absent.
        return noShowBlockList;
    }

    public void setNotificationDelay(int notificationDelay) {
        this.notificationDelay = notificationDelay;
        save();
    }

    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public void setNotificationEnabled(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
        save();
    }

    public boolean isNumberBlocked() {
        return numberBlocked;
    }

    public void setNumberBlocked(boolean numberBlocked) {
        this.numberBlocked = numberBlocked;
        save();
    }

    public boolean isOptInAccepted() {
        // Not part of this JSON: the answer is read through ViewUtils from the application context
        // on each call.
        return ViewUtils.isCalldoradoAccepted(CalldoradoApplication.getContext());
    }

    /**
     * The app has one opt-in, whichever flow shows it.
     */
    public boolean isAlternativeOptInAccepted() {
        return isOptInAccepted();
    }

    public void setOptInRequired(boolean optInRequired) {
        this.optInRequired = optInRequired;
        save();
    }

    public void setOptOutUrl(String optOutUrl) {
        this.optOutUrl = optOutUrl;
        save();
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
        save();
    }

    public void setPackageSettings(String packageSettings) {
        this.packageSettings = packageSettings;
        save();
    }

    public void setPackages(PackagesInfo packages) {
        this.packages = packages;
        save();
    }

    public HostAppDataConfig getPendingHostAppDataConfig() {
        // Null until setPendingHostAppDataConfig stores one, unlike getHostAppDataConfig.
        return pendingHostAppDataConfig;
    }

    public void setPendingHostAppDataConfig(HostAppDataConfig pendingHostAppDataConfig) {
        this.pendingHostAppDataConfig = pendingHostAppDataConfig;
        save();
    }

    public void setPendingNumber(String pendingNumber) {
        // onFirstHandshake later passes this number to ViewUtils.
        this.pendingNumber = pendingNumber;
        save();
    }

    public void setPermissionScreenEnabled(boolean permissionScreenEnabled) {
        this.permissionScreenEnabled = permissionScreenEnabled;
        save();
    }

    public boolean isPostCallSearchEnabled() {
        // Only the stored JSON sets this; false when absent.
        return postCallSearchEnabled;
    }

    public void setPremiumEnabled(boolean premiumEnabled) {
        this.premiumEnabled = premiumEnabled;
        save();
    }

    public void setPriority(int priority) {
        // updatePriority also ends up here.
        this.priority = priority;
        save();
    }

    public PriorityConfig getPriorityConfig() {
        return priorityConfig;
    }

    public void setPriorityConfig(PriorityConfig priorityConfig) {
        this.priorityConfig = priorityConfig;
        save();
    }

    public String getPriorityPackage() {
        return priorityPackage;
    }

    public void setPriorityPackage(String priorityPackage) {
        this.priorityPackage = priorityPackage;
        save();
    }

    public int getPriorityVersion() {
        return priorityVersion;
    }

    public void setPriorityVersion(int priorityVersion) {
        this.priorityVersion = priorityVersion;
        save();
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
        save();
    }

    public int getPublicSettingsVersion() {
        return publicSettingsVersion;
    }

    public void setPublicSettingsVersion(int publicSettingsVersion) {
        this.publicSettingsVersion = publicSettingsVersion;
        save();
    }

    public void setRatingEnabled(boolean ratingEnabled) {
        this.ratingEnabled = ratingEnabled;
        save();
    }

    public long getReceiverEndTime() {
        // ReceiverManager.onReceiverEnd stores the current time here, in ms since the epoch.
        return receiverEndTime;
    }

    public void setReceiverEndTime(long receiverEndTime) {
        this.receiverEndTime = receiverEndTime;
        save();
    }

    public long getReceiverStartTime() {
        // receiverStartTime, referrer, searchOnCallEndEnabled and serverBlockControl have no
        // setter here; the stored JSON alone sets them.
        return receiverStartTime;
    }

    public void setRedialEnabled(boolean redialEnabled) {
        this.redialEnabled = redialEnabled;
        save();
    }

    public String getReferrer() {
        return referrer;
    }

    public void setRegion(String region) {
        this.region = region;
        save();
    }

    public void setReminderEnabled(boolean reminderEnabled) {
        this.reminderEnabled = reminderEnabled;
        save();
    }

    public void setReminderInterval(int reminderInterval) {
        this.reminderInterval = reminderInterval;
        save();
    }

    public void setScreenSet(ScreenSet screenSet) {
        this.screenSet = screenSet;
        save();
    }

    public Search getSearch() {
        // The last result from setSearch or processSearch; null before the first.
        return search;
    }

    public void setSearchEnabled(boolean searchEnabled) {
        this.searchEnabled = searchEnabled;
        save();
    }

    public boolean isSearchOnCallEndEnabled() {
        return searchOnCallEndEnabled;
    }

    public void setSearchOnUnknownOnly(boolean searchOnUnknownOnly) {
        this.searchOnUnknownOnly = searchOnUnknownOnly;
        save();
    }

    public void setSearchReceived(boolean searchReceived) {
        // CalldoradoApplication.SearchListener.onSearchReceived sets this to true.
        this.searchReceived = searchReceived;
        save();
    }

    public void setSearchRetries(int searchRetries) {
        this.searchRetries = searchRetries;
        save();
    }

    public void setSearchTimeout(int searchTimeout) {
        this.searchTimeout = searchTimeout;
        save();
    }

    public int getServerBlockControl() {
        return serverBlockControl;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
        save();
    }

    public void setShowAfterCall(boolean showAfterCall) {
        this.showAfterCall = showAfterCall;
        save();
    }

    public void setSmsEnabled(boolean smsEnabled) {
        this.smsEnabled = smsEnabled;
        save();
    }

    public void setSnoozeTime(int snoozeTime) {
        this.snoozeTime = snoozeTime;
        save();
    }

    public void setSpamEnabled(boolean spamEnabled) {
        this.spamEnabled = spamEnabled;
        save();
    }

    public boolean isStagingKilled() {
        return stagingKilled;
    }

    public void setStagingKilled(boolean stagingKilled) {
        this.stagingKilled = stagingKilled;
        save();
    }

    public void setStatsBatchSize(int statsBatchSize) {
        // Read back through getRowLimit, which StatsStore uses as its row cap.
        this.statsBatchSize = statsBatchSize;
        save();
    }

    public void setStatsEnabled(boolean statsEnabled) {
        this.statsEnabled = statsEnabled;
        save();
    }

    public void setStatsInterval(int statsInterval) {
        this.statsInterval = statsInterval;
        save();
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
        save();
    }

    public void setSupportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
        save();
    }

    public void setTargetingData(String targetingData) {
        this.targetingData = targetingData;
        save();
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
        save();
    }

    public boolean isThirdPartyEnabled() {
        return thirdPartyEnabled;
    }

    public void setThirdPartyEnabled(boolean thirdPartyEnabled) {
        this.thirdPartyEnabled = thirdPartyEnabled;
        save();
    }

    public boolean isThirdPartyInitPending() {
        return thirdPartyInitPending;
    }

    public void setThirdPartyInitPending(boolean thirdPartyInitPending) {
        this.thirdPartyInitPending = thirdPartyInitPending;
        save();
    }

    public void setThirdPartyInterval(int thirdPartyInterval) {
        this.thirdPartyInterval = thirdPartyInterval;
        save();
    }

    public void setThirdPartyLimit(int thirdPartyLimit) {
        this.thirdPartyLimit = thirdPartyLimit;
        save();
    }

    public void setThirdPartyMode(int thirdPartyMode) {
        this.thirdPartyMode = thirdPartyMode;
        save();
    }

    public void setToken(String token) {
        this.token = token;
        save();
    }

    public void setUnknownCallerSetting(int unknownCallerSetting) {
        this.unknownCallerSetting = unknownCallerSetting;
        save();
    }

    public void setUpgradeEnabled(boolean upgradeEnabled) {
        this.upgradeEnabled = upgradeEnabled;
        save();
    }

    public void setVideoAdsEnabled(boolean videoAdsEnabled) {
        this.videoAdsEnabled = videoAdsEnabled;
        save();
    }

    public int getWaitForSms() {
        return waitForSms;
    }

    public void setWeatherEnabled(boolean weatherEnabled) {
        this.weatherEnabled = weatherEnabled;
        save();
    }

    public void setWicDelay(int wicDelay) {
        this.wicDelay = wicDelay;
        save();
    }

    public void setWicEnabled(boolean wicEnabled) {
        this.wicEnabled = wicEnabled;
        save();
    }

    public void setWicLayout(int wicLayout) {
        this.wicLayout = wicLayout;
        save();
    }

    public void setWicPosition(int wicPosition) {
        this.wicPosition = wicPosition;
        save();
    }

    public void setWicTimeout(int wicTimeout) {
        this.wicTimeout = wicTimeout;
        save();
    }

    public void setWsf(boolean wsf) {
        this.wsf = wsf;
        save();
    }

    // opt-in, re-opt-in and badge
    private int badgeX;
    private int badgeY;
    private boolean badgeEnabled = true;
    private boolean eeaTermsAccepted;
    private boolean firstCallLogShownSent;
    private boolean optinActive;
    private long optinCreatedTime;
    private boolean optinDeclined;
    private long pageLoadedTime;
    private boolean reoptinEnabled = true;

    public boolean isOptInRequired() {
        return optInRequired;
    }

    public boolean isPermissionScreenEnabled() {
        return permissionScreenEnabled;
    }

    /**
     * The module came with this install of the app, not with an update.
     */
    public boolean isNewUser() {
        // Compared with equals on the constant, so a null installType gives false rather than an
        // exception.
        return "install".equals(installType);
    }

    public int getBadgeX() {
        return badgeX;
    }

    public void setBadgeX(int badgeX) {
        this.badgeX = badgeX;
        save();
    }

    public int getBadgeY() {
        return badgeY;
    }

    public void setBadgeY(int badgeY) {
        this.badgeY = badgeY;
        save();
    }

    public boolean isBadgeEnabled() {
        // badgeEnabled and reoptinEnabled default to true, and only the stored JSON changes them.
        return badgeEnabled;
    }

    public boolean isEeaTermsAccepted() {
        return eeaTermsAccepted;
    }

    public void setEeaTermsAccepted(boolean eeaTermsAccepted) {
        // Stored in this JSON, apart from the opt-in answer that isOptInAccepted reads through
        // ViewUtils.
        this.eeaTermsAccepted = eeaTermsAccepted;
        save();
    }

    public boolean isFirstCallLogShownSent() {
        return firstCallLogShownSent;
    }

    public void setFirstCallLogShownSent() {
        // One-way, like markGuidesInitialized.
        firstCallLogShownSent = true;
        save();
    }

    public void setOptinActive(boolean optinActive) {
        this.optinActive = optinActive;
        save();
    }

    public long getOptinCreatedTime() {
        return optinCreatedTime;
    }

    public void setOptinCreatedTime(long optinCreatedTime) {
        this.optinCreatedTime = optinCreatedTime;
        save();
    }

    public boolean isOptinDeclined() {
        return optinDeclined;
    }

    public void setOptinDeclined(boolean optinDeclined) {
        // Stored here only; isOptInAccepted does not read it.
        this.optinDeclined = optinDeclined;
        save();
    }

    public long getPageLoadedTime() {
        return pageLoadedTime;
    }

    public void setPageLoadedTime(long pageLoadedTime) {
        this.pageLoadedTime = pageLoadedTime;
        save();
    }

    public boolean isReoptinEnabled() {
        return reoptinEnabled;
    }

    /**
     * The stats sent at most in one go, as the server's batch size sets it.
     */
    public int getRowLimit() {
        // Example: with a batch size of 2 and five stored stats, StatsStore packs the first two by
        // name. At the default of 0 the loop stops before the first row, so the POST carries an
        // empty stats array.
        return statsBatchSize;
    }

    public boolean isDispatchEnabled() {
        return dispatchEnabled;
    }

    public void setDispatchEnabled(boolean dispatchEnabled) {
        // Storing a new value does not by itself start or cancel the periodic job; that happens on
        // the next scheduleDispatch call.
        this.dispatchEnabled = dispatchEnabled;
        save();
    }

    public boolean isHaltStats() {
        return haltStats;
    }

    public void setHaltStats(boolean haltStats) {
        // Takes effect on the worker's next run, which reads the flag at its start.
        this.haltStats = haltStats;
        save();
    }

    public boolean isShowSentNotifications() {
        return showSentNotifications;
    }

    public void setShowSentNotifications(boolean showSentNotifications) {
        this.showSentNotifications = showSentNotifications;
        save();
    }

    public boolean isBypassTimeLimit() {
        return bypassTimeLimit;
    }

    public void setBypassTimeLimit(boolean bypassTimeLimit) {
        this.bypassTimeLimit = bypassTimeLimit;
        save();
    }

    public long getLastCallTime() {
        return lastCallTime;
    }

    public int getTotalAftercallCounter() {
        // The total counters read by these getters have no setters here; only the stored JSON sets
        // them, and they are 0 when absent.
        return totalAftercallCounter;
    }

    public int getTotalInterstitialControllerRequestCounter() {
        // Reads interstitialLoadCount, so it always equals getInterstitialLoadCount.
        return interstitialLoadCount;
    }

    public int getTotalInterstitialDFPRequestCounter() {
        return totalInterstitialDFPRequestCounter;
    }

    public int getTotalInterstitialFailed() {
        return totalInterstitialFailed;
    }

    public int getTotalInterstitialSuccess() {
        return totalInterstitialSuccess;
    }

    public int getTotalInterstitialsShown() {
        return totalInterstitialsShown;
    }

    public int getTotalLoadscreenStarted() {
        return totalLoadscreenStarted;
    }

    public void setUseCustomWaterfall(boolean useCustomWaterfall) {
        this.useCustomWaterfall = useCustomWaterfall;
        save();
    }

    /**
     * The debug console's wait, in ms, before an ad request; 0 for none.
     */
    public long getAdRequestDelay() {
        return adRequestDelay;
    }

    public void setAdRequestDelay(long adRequestDelay) {
        this.adRequestDelay = adRequestDelay;
        save();
    }

    public long getDebugAdTimeout() {
        return debugAdTimeout;
    }

    public void setDebugAdTimeout(long debugAdTimeout) {
        this.debugAdTimeout = debugAdTimeout;
        save();
    }

    /**
     * The aftercalls that showed an ad.
     */
    public int getTotalAftercallsWithAd() {
        return totalAftercallsWithAd;
    }

    /**
     * Whether the last aftercall rendered an ad.
     */
    public boolean isLastAftercallAdRendered() {
        return lastAftercallAdRendered;
    }

    /**
     * The ad waterfall's last status, e.g. "Error" or "Fill - dfp"; getWaterfallStatus() reads it.
     */
    public void setWaterfallStatus(String waterfallStatus) {
        this.waterfallStatus = waterfallStatus;
        save();
    }

    public String getWaterfallStatus() {
        return waterfallStatus;
    }

    /**
     * The number of ads the waterfall loaded; getTotalAdsLoaded() reads it.
     */
    public void setTotalAdsLoaded(int totalAdsLoaded) {
        this.totalAdsLoaded = totalAdsLoaded;
        save();
    }

    public int getTotalAdsLoaded() {
        return totalAdsLoaded;
    }

    /**
     * Whether the waterfall is running; isWaterfallRunning() reads it.
     */
    public void setWaterfallRunning(boolean waterfallRunning) {
        this.waterfallRunning = waterfallRunning;
        save();
    }

    public boolean isWaterfallRunning() {
        return waterfallRunning;
    }

    /**
     * When the waterfall started; getWaterfallStartTime() reads it.
     */
    public void setWaterfallStartTime(long waterfallStartTime) {
        this.waterfallStartTime = waterfallStartTime;
        save();
    }

    public long getWaterfallStartTime() {
        return waterfallStartTime;
    }

    /**
     * When the waterfall ended; getWaterfallEndTime() reads it.
     */
    public void setWaterfallEndTime(long waterfallEndTime) {
        this.waterfallEndTime = waterfallEndTime;
        save();
    }

    public long getWaterfallEndTime() {
        return waterfallEndTime;
    }

    /**
     * When the last ad loaded, in milliseconds as text; getLastAdLoadedTime() reads it.
     */
    public void setLastAdLoadedTime(String lastAdLoadedTime) {
        this.lastAdLoadedTime = lastAdLoadedTime;
        save();
    }

    public String getLastAdLoadedTime() {
        return lastAdLoadedTime;
    }

    public int getWicShownCount() {
        return wicShownCount;
    }

    public void setWicShownCount(int wicShownCount) {
        // Stored as given: nothing here caps it at getWicShownLimit.
        this.wicShownCount = wicShownCount;
        save();
    }

    public long getNewsTimestamp() {
        return newsTimestamp;
    }

    public void setNewsTimestamp(long newsTimestamp) {
        this.newsTimestamp = newsTimestamp;
        save();
    }

    public int getNewsIndex() {
        return newsIndex;
    }

    public void setNewsIndex(int newsIndex) {
        this.newsIndex = newsIndex;
        save();
    }

    public long getLastCardShownTime() {
        return lastCardShownTime;
    }

    public void setLastCardShownTime(long lastCardShownTime) {
        this.lastCardShownTime = lastCardShownTime;
        save();
    }

    public int getCardShownCount() {
        return cardShownCount;
    }

    public void setCardShownCount(int cardShownCount) {
        this.cardShownCount = cardShownCount;
        save();
    }

    public int getSmsPermissionStatus() {
        return smsPermissionStatus;
    }

    public void setSmsPermissionStatus(int smsPermissionStatus) {
        this.smsPermissionStatus = smsPermissionStatus;
        save();
    }

    public boolean isWicMinimized() {
        // wicMinimized, wicSearchEnabled, manualSearchEnabled and customLayout come only from the
        // stored JSON; the two search flags default to true.
        return wicMinimized;
    }

    public boolean isWicSearchEnabled() {
        return wicSearchEnabled;
    }

    public boolean isManualSearchEnabled() {
        return manualSearchEnabled;
    }

    public boolean isCustomLayout() {
        return customLayout;
    }

    public boolean isNewsEnabled() {
        return newsEnabled;
    }

    public boolean isCardsEnabled() {
        return cardsEnabled;
    }

    public boolean isCardTimeout() {
        return cardTimeout;
    }

    public void setCardTimeout(boolean cardTimeout) {
        this.cardTimeout = cardTimeout;
        save();
    }

    public int getWicShownLimit() {
        return wicShownLimit;
    }

    public int getLogoResourceId() {
        return logoResourceId;
    }

    public void setCustomSmsText(String customSmsText) {
        this.customSmsText = customSmsText;
        save();
    }

    /**
     * -1 holds the after-call screen back while the user answers by SMS from the in-call window.
     */
    public void setWait(int waitForSms) {
        // getWaitForSms returns this value; it is 0 until set.
        this.waitForSms = waitForSms;
        save();
    }

    public Search getWicSearch() {
        // Set only by setWicSearch, kept apart from getSearch.
        return wicSearch;
    }
}
