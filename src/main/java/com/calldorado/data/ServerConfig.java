/*
 * Holds one configuration from the caller-ID server as a flat set of fields read through getters,
 * with no setters. Most values are primitives that start at their Java default; a few have
 * explicit starting values. Override fields are boxed so that null can mean absent: most override
 * getters return the override when it is non-null and otherwise the paired base field, while
 * getLocationOverride and getPremiumOverride hand back the raw Boolean. As a ReplyItem, prepare
 * marks the object as forced.
 */
package com.calldorado.data;

import java.io.Serializable;

/**
 * The configuration that the caller-ID server sends, read from its reply JSON (keys are the field names). An override that the server leaves out keeps the base value.
 */
public class ServerConfig implements Serializable, ReplyItem {
    /**
     * Base value behind getAccountStatusOverride; as an int it starts at 0 when never set.
     */
    private int accountStatus;
    /**
     * Boxed so that null stands for no override; getAccountStatusOverride then falls back to
     * accountStatus.
     */
    private Integer accountStatusOverride;
    private String adNetworks;
    private int adRefreshInterval;
    /**
     * Falls back to adRefreshInterval. For example, with this null and adRefreshInterval 30 the
     * getter gives 30; with this 60 it gives 60.
     */
    private Integer adRefreshOverride;
    private int adRetries;
    private int adTimeout;
    private String adUnitConfig;
    private int aftercallDelay;
    private int aftercallLayout;
    /**
     * Null means getAftercallOverride uses aftercallEnabled instead.
     */
    private Boolean aftercallOverride;
    private int cacheSize;
    private String campaignId;
    private String campaignSource;
    /**
     * Null means getCardsOverride uses cardsEnabled.
     */
    private Boolean cardsOverride;
    private String colorScheme;
    private int completedCallSetting;
    private String configData;
    /**
     * Null means getDataCollectionOverride uses dataCollectionEnabled.
     */
    private Boolean dataCollectionOverride;
    private int defaultLevel;
    private int dialogStyle;
    private int dialogTimeout;
    private String displayName;
    private String errorMessage;
    private String eulaUrl;
    private int featureLevel;
    /**
     * Null means getFeatureLevelOverride uses featureLevel.
     */
    private Integer featureLevelOverride;
    private int gmsConfig;
    private int heartbeatInterval;
    private String installSource;
    private String language;
    private String levelSettings;
    private int loadType;
    /**
     * Unlike the other Boolean overrides, this one has no base field to fall back on, so its
     * getter can return null.
     */
    private Boolean locationOverride;
    private int logLevel;
    /**
     * Null means getLogLevelOverride uses logLevel.
     */
    private Integer logLevelOverride;
    private String logoUrl;
    private int missedCallSetting;
    private int noAnswerSetting;
    private int notificationDelay;
    /**
     * Starts false rather than null, so isOptInOverride has a value to unbox when optInOverride is
     * absent.
     */
    private Boolean optInRequired = false;
    private String optOutUrl;
    /**
     * Returned raw by getPremiumOverride, so callers get null when it is unset.
     */
    private Boolean premiumOverride;
    private String priorityPackage;
    private int priorityVersion;
    private String privacyUrl;
    private String region;
    private int reminderInterval;
    /**
     * Null means getReminderIntervalOverride uses reminderInterval.
     */
    private Integer reminderIntervalOverride;
    private int ret;
    /**
     * Starts at -1 instead of 0, so an object whose mode was never set reports a value apart from
     * mode 0.
     */
    private int searchMode = -1;
    private int searchRetries;
    private int searchTimeout;
    private String serverVersion;
    private int snoozeTime;
    private int statsBatchSize;
    private int statsInterval;
    private String supportEmail;
    private String targetingData;
    /**
     * Only null triggers the fallback to targetingData; an empty string is returned as it stands.
     */
    private String targetingDataOverride;
    private String themeColor;
    /**
     * Same rule as targetingDataOverride: only null falls back, here to themeColor.
     */
    private String themeColorOverride;
    private int thirdPartyInterval;
    private int thirdPartyLimit;
    private int thirdPartyMode;
    /**
     * Null means getThirdPartyOverride uses thirdPartyEnabled.
     */
    private Boolean thirdPartyOverride;
    private String token;
    /**
     * Boxed Long that starts at 0, so getTrialDays gives 0 rather than null unless something sets
     * it to null.
     */
    private Long trialDays = 0L;
    private int unknownCallerSetting;
    private int wicDelay;
    private int wicLayout;
    private int wicTimeout;
    private boolean adPreload;
    private boolean adsEnabled;
    private boolean aftercallEnabled;
    private boolean bannerEnabled;
    private boolean blockingEnabled;
    /**
     * The only primitive boolean here that starts true; all the others start false.
     */
    private boolean callerIdEnabled = true;
    private boolean cardsEnabled;
    private boolean contactViewEnabled;
    private boolean dataCollectionEnabled;
    /**
     * Starts false and, within this class, is set only by prepare.
     */
    private boolean forcedConfig;
    private boolean headerBiddingEnabled;
    private boolean interstitialEnabled;
    private boolean locationEnabled;
    private boolean nativeAdsEnabled;
    private boolean newsEnabled;
    private boolean notificationEnabled;
    /**
     * Boxed so that null lets isOptInOverride fall back to optInRequired.
     */
    private Boolean optInOverride;
    private boolean permissionScreenEnabled;
    /**
     * Boxed and starting false; isPremiumEnabled returns it without unboxing.
     */
    private Boolean premiumEnabled = false;
    private boolean ratingEnabled;
    private boolean redialEnabled;
    private boolean reminderEnabled;
    private boolean searchOnUnknownOnly;
    private boolean showAfterCall;
    private boolean smsEnabled;
    private boolean spamEnabled;
    private boolean statsEnabled;
    private boolean thirdPartyEnabled;
    private boolean upgradeEnabled;
    private boolean videoAdsEnabled;
    private boolean weatherEnabled;
    private boolean wicEnabled;

    public int getAccountStatus() {
        return accountStatus;
    }

    public String getAdNetworks() {
        return adNetworks;
    }

    public int getAdRefreshInterval() {
        return adRefreshInterval;
    }

    public int getAdRetries() {
        return adRetries;
    }

    public int getAdTimeout() {
        return adTimeout;
    }

    public String getAdUnitConfig() {
        return adUnitConfig;
    }

    public int getAftercallDelay() {
        return aftercallDelay;
    }

    public int getAftercallLayout() {
        return aftercallLayout;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getCampaignSource() {
        return campaignSource;
    }

    public String getColorScheme() {
        return colorScheme;
    }

    public int getCompletedCallSetting() {
        return completedCallSetting;
    }

    public String getConfigData() {
        return configData;
    }

    public int getDefaultLevel() {
        return defaultLevel;
    }

    public int getDialogStyle() {
        return dialogStyle;
    }

    public int getDialogTimeout() {
        return dialogTimeout;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getEulaUrl() {
        return eulaUrl;
    }

    public int getFeatureLevel() {
        return featureLevel;
    }

    public int getGmsConfig() {
        return gmsConfig;
    }

    public int getHeartbeatInterval() {
        return heartbeatInterval;
    }

    public String getInstallSource() {
        return installSource;
    }

    public String getLanguage() {
        return language;
    }

    public String getLevelSettings() {
        return levelSettings;
    }

    public int getLoadType() {
        return loadType;
    }

    /**
     * Returns the Boolean as stored, with no fallback, so it may be null.
     */
    public Boolean getLocationOverride() {
        return locationOverride;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getMissedCallSetting() {
        return missedCallSetting;
    }

    public int getNoAnswerSetting() {
        return noAnswerSetting;
    }

    public int getNotificationDelay() {
        return notificationDelay;
    }

    public Boolean getOptInRequired() {
        return optInRequired;
    }

    public String getOptOutUrl() {
        return optOutUrl;
    }

    /**
     * Returns the Boolean as stored, with no fallback, so it may be null.
     */
    public Boolean getPremiumOverride() {
        return premiumOverride;
    }

    public String getPriorityPackage() {
        return priorityPackage;
    }

    public int getPriorityVersion() {
        return priorityVersion;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getRegion() {
        return region;
    }

    public int getReminderInterval() {
        return reminderInterval;
    }

    public int getRet() {
        return ret;
    }

    public int getSearchMode() {
        return searchMode;
    }

    public int getSearchRetries() {
        return searchRetries;
    }

    public int getSearchTimeout() {
        return searchTimeout;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public int getSnoozeTime() {
        return snoozeTime;
    }

    public int getStatsBatchSize() {
        return statsBatchSize;
    }

    public int getStatsInterval() {
        return statsInterval;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public String getTargetingData() {
        return targetingData;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public int getThirdPartyInterval() {
        return thirdPartyInterval;
    }

    public int getThirdPartyLimit() {
        return thirdPartyLimit;
    }

    public int getThirdPartyMode() {
        return thirdPartyMode;
    }

    public String getToken() {
        return token;
    }

    public Long getTrialDays() {
        return trialDays;
    }

    public int getUnknownCallerSetting() {
        return unknownCallerSetting;
    }

    public int getWicDelay() {
        return wicDelay;
    }

    public int getWicLayout() {
        return wicLayout;
    }

    public int getWicTimeout() {
        return wicTimeout;
    }

    public boolean isAdPreload() {
        return adPreload;
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public boolean isAftercallEnabled() {
        return aftercallEnabled;
    }

    public boolean isBannerEnabled() {
        return bannerEnabled;
    }

    public boolean isBlockingEnabled() {
        return blockingEnabled;
    }

    public boolean isCallerIdEnabled() {
        return callerIdEnabled;
    }

    public boolean isCardsEnabled() {
        return cardsEnabled;
    }

    public boolean isContactViewEnabled() {
        return contactViewEnabled;
    }

    public boolean isDataCollectionEnabled() {
        return dataCollectionEnabled;
    }

    public boolean isForcedConfig() {
        return forcedConfig;
    }

    /**
     * A configuration from the debug console is applied even over an earlier debug config.
     */
    @Override
    public void prepare() {
        // After this, isForcedConfig reports true for this object; the call sets the flag and
        // never clears it.
        forcedConfig = true;
    }

    public boolean isHeaderBiddingEnabled() {
        return headerBiddingEnabled;
    }

    public boolean isInterstitialEnabled() {
        return interstitialEnabled;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public boolean isNativeAdsEnabled() {
        return nativeAdsEnabled;
    }

    public boolean isNewsEnabled() {
        return newsEnabled;
    }

    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public boolean isPermissionScreenEnabled() {
        return permissionScreenEnabled;
    }

    public boolean isRatingEnabled() {
        return ratingEnabled;
    }

    public boolean isRedialEnabled() {
        return redialEnabled;
    }

    public boolean isReminderEnabled() {
        return reminderEnabled;
    }

    public boolean isSearchOnUnknownOnly() {
        return searchOnUnknownOnly;
    }

    public boolean isShowAfterCall() {
        return showAfterCall;
    }

    public boolean isSmsEnabled() {
        return smsEnabled;
    }

    public boolean isSpamEnabled() {
        return spamEnabled;
    }

    public boolean isStatsEnabled() {
        return statsEnabled;
    }

    public boolean isThirdPartyEnabled() {
        return thirdPartyEnabled;
    }

    public boolean isUpgradeEnabled() {
        return upgradeEnabled;
    }

    public boolean isVideoAdsEnabled() {
        return videoAdsEnabled;
    }

    public boolean isWeatherEnabled() {
        return weatherEnabled;
    }

    public boolean isWicEnabled() {
        return wicEnabled;
    }

    /**
     * A non-null override is unboxed; for example, override null and accountStatus 2 give 2, while
     * override 5 gives 5 whatever accountStatus holds.
     */
    public int getAccountStatusOverride() {
        return accountStatusOverride != null ? accountStatusOverride : accountStatus;
    }

    public int getAdRefreshOverride() {
        return adRefreshOverride != null ? adRefreshOverride : adRefreshInterval;
    }

    /**
     * Unboxes the Boolean override when present; otherwise it returns aftercallEnabled. The other
     * Boolean override getters below follow the same pattern.
     */
    public boolean getAftercallOverride() {
        return aftercallOverride != null ? aftercallOverride : aftercallEnabled;
    }

    public boolean getCardsOverride() {
        return cardsOverride != null ? cardsOverride : cardsEnabled;
    }

    public boolean getDataCollectionOverride() {
        return dataCollectionOverride != null ? dataCollectionOverride : dataCollectionEnabled;
    }

    public int getFeatureLevelOverride() {
        return featureLevelOverride != null ? featureLevelOverride : featureLevel;
    }

    public int getLogLevelOverride() {
        return logLevelOverride != null ? logLevelOverride : logLevel;
    }

    public int getReminderIntervalOverride() {
        return reminderIntervalOverride != null ? reminderIntervalOverride : reminderInterval;
    }

    /**
     * Unlike the numeric overrides, the result may be null when both the override and
     * targetingData are null.
     */
    public String getTargetingDataOverride() {
        return targetingDataOverride != null ? targetingDataOverride : targetingData;
    }

    public String getThemeColorOverride() {
        return themeColorOverride != null ? themeColorOverride : themeColor;
    }

    public boolean getThirdPartyOverride() {
        return thirdPartyOverride != null ? thirdPartyOverride : thirdPartyEnabled;
    }

    /**
     * With optInOverride null this unboxes optInRequired, which starts false, so a fresh object
     * gives false.
     */
    public boolean isOptInOverride() {
        return optInOverride != null ? optInOverride : optInRequired;
    }

    /**
     * Returns the boxed field unchanged, so it gives false on a fresh object.
     */
    public Boolean isPremiumEnabled() {
        return premiumEnabled;
    }
}
