/*
 * Holds the caller-ID module's process-wide state in a lazily built singleton: the application
 * context, the loaded ClientConfig, phone-state data, the settings manager, per-process stores and
 * the host app's views. The helper classes at the end are inner classes created anew on each
 * getter call. They keep no fields of their own and act on this singleton's state, such as its
 * client config or after-call flag. initState, aftercallShown, the views and the ad buffer live
 * only in memory and start empty in each process.
 */
package com.calldorado.android;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.core.PhoneStateData;

import com.calldorado.android.ad.AdContainer;
import com.calldorado.android.ad.AdLoadingJobService;
import com.calldorado.android.ad.AdLoadingService;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.views.custom.CalldoradoCustomView;
import com.calldorado.android.ad.AdResultSet;
import com.calldorado.android.ui.wic.WICController;
import com.calldorado.data.ColorCustomization;
import com.calldorado.data.AppData;
import com.calldorado.data.BadgeConfig;
import com.calldorado.data.Demographics;
import com.calldorado.util.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import core.PackageStore;
import core.ScreenPriority;
import core.SpidStore;
import core.SyncTrigger;

/**
 * The caller-ID module's single holder of its state and helpers, one per process.
 */
public class CalldoradoApplication {
    private static final String CDO_VERSION = "5.0";
    /**
     * Arrays.asList gives a fixed-size list, and getEmergencyNumbers hands out this shared list,
     * so calling add or remove on it throws UnsupportedOperationException.
     */
    private static final List<String> EMERGENCY_NUMBERS = Arrays.asList("112", "911", "999", "000", "110", "118", "119", "08");
    /**
     * Set once by getInstance and never replaced; every later call returns it, whatever context is
     * passed.
     */
    private static CalldoradoApplication instance;
    /**
     * Null until the first getInstance call; from then on getContext returns the application
     * context.
     */
    private static Context appContext;

    private final ClientConfig clientConfig;
    private final PhoneStateData phoneStateData;
    private final SettingsManager settingsManager;
    private final WICController wicController = new WICController();
    private final CallHistoryTracker callHistoryTracker = new CallHistoryTracker();
    private final SpidStore spidStore = new SpidStore();
    private final PackageStore packageStore = new PackageStore();
    private final ScreenPriority screenPriority = new ScreenPriority();
    private final Targeting targeting = new Targeting();
    private final ColorCustomization colorCustomization = new ColorCustomization();
    private final BadgeConfig badgeConfig = new BadgeConfig();
    /**
     * Callers change this list in place through getAdBuffer, and this class adds no locking around
     * it.
     */
    private final ArrayList<AdResultSet> adBuffer = new ArrayList<>();
    private CalldoradoCustomView wicButtonView;
    private CalldoradoCustomView wicTopView;
    private CalldoradoCustomView aftercallCustomView;
    /**
     * Null until setInitState runs in this process; the value is not persisted.
     */
    private Long initState;
    /**
     * Cleared by AftercallManager.prepare and set through setAftercallShown; kept in memory only.
     */
    private boolean aftercallShown;

    private CalldoradoApplication(Context context) {
        clientConfig = ClientConfig.load(context);
        phoneStateData = new PhoneStateData(context);
        settingsManager = new SettingsManager(context);
    }

    /**
     * synchronized, so two threads arriving first at the same time build only one instance.
     */
    public static synchronized CalldoradoApplication getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, so a passed activity is
            // not held for the life of the process. It is stored before the constructor runs, so
            // getContext already works while the config loads.
            appContext = context.getApplicationContext();
            instance = new CalldoradoApplication(appContext);
        }
        return instance;
    }

    /**
     * The version of the caller-ID module, as the opt-in page's assets (optin16-cdo50) are made for it.
     */
    public static String getCdoVersion() {
        return CDO_VERSION;
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * The context plays no part: each call returns the same shared list.
     */
    public static List<String> getEmergencyNumbers(Context context) {
        return EMERGENCY_NUMBERS;
    }

    public static void startAdLoading(Context context, String reason) {
        // Android 8 (API 26) limits starting background services, so from there the job-service
        // route is taken; older versions start the plain service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AdLoadingJobService.start(context, reason);
        } else {
            AdLoadingService.start(context, reason);
        }
    }

    public ClientConfig getClientConfig() {
        return clientConfig;
    }

    /**
     * The ad zones that the server's ad profiles set, null before it sent any.
     */
    public AdContainer getAdContainer() {
        // The profile persists with the rest of ClientConfig, so it survives process restarts once
        // the server sets it.
        return clientConfig.getAdProfile();
    }

    /**
     * The ads loaded for the caller-ID screens, oldest first.
     */
    public ArrayList<AdResultSet> getAdBuffer() {
        return adBuffer;
    }

    /**
     * This app shows the standard opt-in.
     */
    public boolean usesAlternativeOptIn() {
        return false;
    }

    public PhoneStateData getPhoneStateData() {
        return phoneStateData;
    }

    public SettingsManager getSettingsManager() {
        return settingsManager;
    }

    public WICController getWicController() {
        return wicController;
    }

    public ColorCustomization getColorCustomization() {
        return colorCustomization;
    }

    /**
     * The host app's view for the in-call window's button slot, or null.
     */
    public CalldoradoCustomView getWicButtonView() {
        return wicButtonView;
    }

    /**
     * The host app's view above the in-call window's caller, or null.
     */
    public CalldoradoCustomView getWicTopView() {
        return wicTopView;
    }

    public void setWicButtonView(CalldoradoCustomView wicButtonView) {
        this.wicButtonView = wicButtonView;
    }

    /**
     * The host app's view in the after-call screen, or null.
     */
    public CalldoradoCustomView getAftercallCustomView() {
        return aftercallCustomView;
    }

    public void setAftercallCustomView(CalldoradoCustomView aftercallCustomView) {
        this.aftercallCustomView = aftercallCustomView;
    }

    public SearchHandler getSearchHandler() {
        // A new, stateless SearchHandler each call, so instances are interchangeable.
        return new SearchHandler();
    }

    public CallHistoryTracker getCallHistoryTracker() {
        return callHistoryTracker;
    }

    public SpidStore getSpidStore() {
        return spidStore;
    }

    public PackageStore getPackageStore() {
        return packageStore;
    }

    public ScreenPriority getScreenPriority() {
        return screenPriority;
    }

    public Targeting getTargeting() {
        return targeting;
    }

    public BadgeConfig getBadgeConfig() {
        return badgeConfig;
    }

    /**
     * The opt-in follows the EEA's terms when the SIM is of an EEA country.
     */
    public boolean isEeaMode() {
        return ViewUtils.isCountryInEea(appContext);
    }

    public SyncTrigger getSyncManager() {
        // A new SyncTrigger each call; nothing here keeps it.
        return new SyncTrigger();
    }

    /**
     * The time of this process's SDK init, null before it.
     */
    public Long getInitState(Context context) {
        return initState;
    }

    public void setInitState(long time) {
        initState = time;
    }

    public void setAftercallShown(boolean shown) {
        aftercallShown = shown;
    }

    public SearchListener getSearchListener() {
        return new SearchListener();
    }

    public GmsManager getGmsManager() {
        return new GmsManager();
    }

    public ReceiverManager getReceiverManager() {
        return new ReceiverManager();
    }

    public AftercallManager getAftercallManager() {
        return new AftercallManager();
    }

    public AppDataProvider getAppDataProvider() {
        return new AppDataProvider();
    }

    /**
     * Ad targeting data that the host app hands in.
     */
    public static class Targeting {
        /**
         * Kept only in the singleton's in-memory Targeting instance, so values the host app sets
         * are lost when the process ends.
         */
        private Demographics demographics;
        private String phoneNumbers;

        public Demographics getDemographics() {
            return demographics;
        }

        public void setDemographics(Demographics demographics) {
            this.demographics = demographics;
        }

        public String getPhoneNumbers() {
            return phoneNumbers;
        }

        public void setPhoneNumbers(String phoneNumbers) {
            this.phoneNumbers = phoneNumbers;
        }
    }

    public class SearchListener {
        public void onSearchReceived(Context context) {
            // Goes through ClientConfig.setSearchReceived, which saves the whole config at once.
            clientConfig.setSearchReceived(true);
        }
    }

    public class GmsManager {
        public void onConfigChanged(ClientConfig config) {
            // Only logs the gms config value; nothing is changed.
            CalldoradoLog.d("GmsManager", "gms config = " + config.getGmsConfig());
        }
    }

    public class ReceiverManager {
        public void onReceiverEnd(Context context, String tag) {
            // Stamps the current time in ms into the config, which saves it right away, then logs
            // the tag.
            clientConfig.setReceiverEndTime(System.currentTimeMillis());
            CalldoradoLog.d("ReceiverManager", tag);
        }
    }

    public class SearchHandler {
        /**
         * Opens the after-call screen's number search.
         */
        public void startCustomSearch() {
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context rather than from an activity.
            appContext.startActivity(new Intent(appContext, CallerIdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("searchFromWic", true).putExtra("manualSearch", true));
        }
    }

    public class AftercallManager {
        public void prepare(Context context) {
            // Clears the flag before a new after-call, so a value left from an earlier call does
            // not carry over.
            aftercallShown = false;
        }
    }

    public class AppDataProvider {
        public AppData getAppData() {
            // A fresh AppData on each call.
            return new AppData();
        }
    }
}
