/*
 * Runs the app's ads from the provider lists in AdConfig. Each request takes the provider at a
 * position and makes the matching provider call: full and native ads use an AdIndexTracker, and
 * banners use a plain index. fullAd both caches (show false) and shows (show true) ads for the
 * launch, exit and navigation lists, and each public entry point starts its walk from a new
 * tracker. Banner and native calls return an empty holder at once, and a provider fills it later.
 * The remaining methods open the app's loading, exit, about, campaign and billing screens.
 */
package app.cyvabex;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import app.ads.AppAdsListener;
import app.ads.Clickable;
import app.ads.Reloadable;
import app.ads.SerializableAdListener;
import app.ads.model.AdInfo;
import app.ads2.AdDialog;
import app.ads2.AdMobBannerManager;
import app.ads2.AppLovinAdsProvider;
import app.ads2.BannerAds;
import app.ads2.FacebookAdsProvider;
import app.ads2.NativeAdLoader;
import app.ads2.StartAppAdsProvider;
import app.ads2.UnityAdManager;
import app.ads2.VungleAdsProvider;
import app.core.AdIndexTracker;
import app.core.AdNetwork;
import app.inapp.BillingDetailActivity;
import app.prefs.AdConfig;
import app.ui.AboutUsActivityApps24;
import app.ui.AboutUsActivityLIV;
import app.ui.AboutUsActivityM24;
import app.ui.AboutUsActivityTechApp;
import app.ui.AboutUsActivityThinkCoders;
import app.ui.AdsLoadingActivity;
import app.ui.ExitAdsActivity;

import com.app.batterysaver.activity.CampaignAllActivity;

/**
 * The app's ad engine. Each kind of ad walks its provider list from AdConfig: a provider that fails hands
 * on to the next (the waterfall listeners move the AdIndexTracker), full ads are cached ahead and shown on
 * launch, exit and navigation.
 */
public class AdEngine {
    /**
     * The one engine, created lazily under the class lock by getInstance.
     */
    private static AdEngine instance;
    /**
     * The AdMob full-ad helper that fullAd uses for both the launch slot and the ordinary full-ad
     * slot.
     */
    private final app.ads2.CyvaBex adMob = new app.ads2.CyvaBex();

    public static synchronized AdEngine getInstance() {
        if (instance == null) instance = new AdEngine();
        return instance;
    }

    /**
     * Caches the launch ad (the listener hears reload() once it is ready) and the navigation ad.
     */
    public void loadAds(Activity activity, Reloadable listener) {
        // new Handler() binds to the calling thread's Looper, so loadAds must run on a thread that
        // has one, such as the main thread. The launch ad work is queued behind the current
        // message, while the navigation cache starts at once.
        new Handler().post(new ShowLaunchAdRunnable(this, activity, listener));
        loadNavigationCacheFullAds(activity, new AdIndexTracker());
    }

    public void loadAds(Activity activity) {
        // Passes an EmptyCompletionListener as the Reloadable when the caller gives none.
        loadAds(activity, new EmptyCompletionListener(this));
    }

    public void initForActivity(Activity activity) {
        // Queued on the calling thread's Looper, as in loadAds, so it runs after the current
        // message.
        new Handler().post(new LoadAdsRunnable(this, activity));
    }

    void showLaunchAd(Activity activity, Reloadable listener) {
        loadLaunchCacheFullAds(activity, new AdIndexTracker(), listener);
    }

    void loadLaunchCacheFullAds(Activity activity, AdIndexTracker tracker, Reloadable listener) {
        // Caching with launch true sends an AdMob entry to the launch slot. The listener carries
        // the caller's Reloadable.
        fullAd(activity, AdConfig.launchFullAdsList, tracker, new LaunchCacheFullAdsListener(this, listener, tracker, activity), false, true);
    }

    void loadExitCacheFullAds(Activity activity, AdIndexTracker tracker) {
        // The exit list is cached with launch false, so AdMob entries go to the ordinary full-ad
        // slot.
        fullAd(activity, AdConfig.exitFullAdsList, tracker, new ExitCacheFullAdsListener(this, tracker, activity), false, false);
    }

    void loadNavigationCacheFullAds(Activity activity, AdIndexTracker tracker) {
        fullAd(activity, AdConfig.fullAdsList, tracker, new NavigationFullAdsListener(this, tracker, activity), false, false);
    }

    void loadForceFullAds(Activity activity, AdIndexTracker tracker) {
        // Uses the same list and flags as the navigation cache, with a different listener.
        fullAd(activity, AdConfig.fullAdsList, tracker, new ForceFullAdsListener(this, tracker, activity), false, false);
    }

    public void showLaunchFullAds(Activity activity, Clickable listener) {
        loadFullAdsOnLaunch(activity, new AdIndexTracker(), listener);
    }

    void loadFullAdsOnLaunch(Activity activity, AdIndexTracker tracker, Clickable listener) {
        // fullAd returns false when the launch list is empty or used up. The caller's listener
        // then runs at once, so its flow goes on without an ad.
        if (!fullAd(activity, AdConfig.launchFullAdsList, tracker, new LaunchFullAdsListener(this, tracker, activity, listener), true, true))
            finishAds(activity, listener);
    }

    public void showExitFullAds(Activity activity, Clickable listener) {
        loadFullAdsOnExit(activity, new AdIndexTracker(), listener);
    }

    void loadFullAdsOnExit(Activity activity, AdIndexTracker tracker, Clickable listener) {
        // As on launch, an exhausted exit list runs the listener at once.
        if (!fullAd(activity, AdConfig.exitFullAdsList, tracker, new ExitFullAdsListener(this, tracker, activity, listener), true, false))
            finishAds(activity, listener);
    }

    /**
     * A full ad between screens, behind a short loading screen; force also loads the next one ahead.
     */
    public void showFullAds(Activity activity, boolean force) {
        // When AdDialog.shouldShowAds says no, neither the loading screen nor any ad is started.
        if (!AdDialog.shouldShowAds(activity)) return;
        // The loading screen is requested first; then the walk starts at the first provider of
        // fullAdsList.
        activity.startActivity(new Intent(activity, AdsLoadingActivity.class));
        showFullAds(activity, new AdIndexTracker());
        // With force, a second walk from position 0 caches the next navigation ad.
        if (force) loadForceFullAds(activity, new AdIndexTracker());
    }

    void showFullAds(Activity activity, AdIndexTracker tracker) {
        fullAd(activity, AdConfig.fullAdsList, tracker, new ShowFullAdsListener(this, tracker, activity), true, false);
    }

    void finishAds(Activity activity, Clickable listener) {
        // A null listener is allowed and is skipped.
        if (listener != null) listener.onClick();
    }

    /**
     * Loads (show false) or shows (show true) the full ad of the list's provider at the tracker's
     * position; false when the list is used up. The launch ad has its own AdMob slot.
     */
    private boolean fullAd(Activity activity, List<AdInfo> list, AdIndexTracker tracker, SerializableAdListener listener, boolean show, boolean launch) {
        // Example: with the list [admob, facebook], a tracker at 1 picks facebook, and a tracker
        // at 2 makes the method return false. The method returns true whenever a provider was
        // called, whatever that provider does afterwards.
        if (tracker.getPosition() >= list.size()) return false;
        AdInfo info = list.get(tracker.getPosition());
        switch (info.providerId) {
            case "admob":
                // The four AdMob calls cover show or cache, each for the launch slot or the
                // ordinary slot.
                if (show && launch) adMob.showLaunchAd(activity, info.adId, listener);
                else if (show) adMob.showAdMobFullAd(activity, info.adId, listener);
                else if (launch) adMob.loadLaunchAd(activity, info.adId, listener, true);
                else adMob.loadAdMobFullAd(activity, info.adId, listener, true);
                break;
            case "facebook":
                if (show) FacebookAdsProvider.getInstance().showFullAds(info.adId, activity, listener);
                else FacebookAdsProvider.getInstance().loadFullAds(info.adId, activity, listener, true);
                break;
            case "applovin":
                if (show) AppLovinAdsProvider.getInstance().showFullAd(activity, listener);
                else AppLovinAdsProvider.getInstance().loadFullAd(activity, listener, true);
                break;
            // For startapp and inhouse, a cache request only calls the listener's onAdOpened right
            // away. A show request loads through StartApp, or draws the in-house ad from info.src.
            case "startapp":
            case "inhouse":
                // These load when shown: there is nothing to cache ahead.
                if (!show) listener.onAdOpened();
                else if (info.providerId.equals("startapp")) StartAppAdsProvider.getInstance().loadFullAd(activity, listener);
                else new BannerAds().showFullAds(activity, info.src, null, null, listener);
                break;
            case "unity":
                // Unity is always asked to show, whatever the show flag says.
                UnityAdManager.getInstance().showFullAd(activity, info.adId, listener);
                break;
            default:
                // Any other provider id, including an unknown one, goes to Vungle's load call
                // whatever the show and launch flags are.
                VungleAdsProvider.getInstance().loadFullAd(activity, info.adId, listener);
        }
        return true;
    }

    /**
     * Returns the same kind of holder as getBannerView. Both ask the in-house provider for its
     * standard banner when that provider is reached.
     */
    public View getDefaultBanner(Activity activity) {
        return banner(activity, false);
    }

    public View getBannerView(Activity activity) {
        return banner(activity, false);
    }

    /**
     * Differs only in asking the in-house provider for its alternate banner layout.
     */
    public View getAlternateBanner(Activity activity) {
        return banner(activity, true);
    }

    /** An empty, full-width holder that the ad fills once a provider delivers. */
    private LinearLayout holder(Activity activity) {
        LinearLayout container = new LinearLayout(activity);
        // Full width and wrap-content height, so the holder takes no height until an ad view is
        // added.
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return container;
    }

    private View banner(Activity activity, boolean alternate) {
        LinearLayout container = holder(activity);
        // The holder is returned even when AdDialog.canShowBanner says no, in which case it stays
        // empty.
        if (AdDialog.canShowBanner(activity)) loadBanner(activity, 0, container, alternate);
        return container;
    }

    private void loadBanner(Activity activity, int position, LinearLayout container, boolean alternate) {
        // Past the end of bannerAdsList the walk stops and the holder stays empty.
        if (position >= AdConfig.bannerAdsList.size()) return;
        AdInfo info = AdConfig.bannerAdsList.get(position);
        AppAdsListener listener = new AppAdsListener() {
            @Override
            public void onAdFailed(AdNetwork network, String error) {
                // Each failure moves on to the next provider. With bannerAdsList [facebook,
                // admob], a Facebook failure at 0 calls loadBanner at 1 for AdMob.
                loadBanner(activity, position + 1, container, alternate);
            }

            @Override
            public void onAdLoaded(View view) {
                // A loaded view replaces whatever the holder shows.
                attachNativeAd(container, view);
            }
        };
        switch (info.providerId) {
            case "admob":
                AdMobBannerManager.getInstance(activity).loadBanner(activity, info.adId, listener);
                break;
            case "facebook":
                FacebookAdsProvider.getInstance().loadBanner(activity, info.adId, listener);
                break;
            case "startapp":
                StartAppAdsProvider.getInstance().loadBanner(activity, listener);
                break;
            case "applovin":
                AppLovinAdsProvider.getInstance().loadNativeBanner(activity, listener);
                break;
            case "inhouse":
                if (alternate) new BannerAds().showBannerAlt(activity, info.src, listener);
                else new BannerAds().showBanner(activity, info.src, listener);
                break;
            case "unity":
                UnityAdManager.getInstance().loadAd(activity, info.adId, listener);
                break;
            default:
                VungleAdsProvider.getInstance().loadNativeAd(activity, info.adId, listener);
        }
    }

    public View getNativeAd(Activity activity) {
        LinearLayout container = holder(activity);
        // Native ads walk nativeAdsList from position 0, with a NativeAdLoadListener that holds
        // the tracker and the holder.
        loadNativeAd(activity, new AdIndexTracker(), container);
        return container;
    }

    void loadNativeAd(Activity activity, AdIndexTracker tracker, ViewGroup container) {
        // Stops without a call once the tracker has moved past the last native provider.
        if (tracker.getPosition() >= AdConfig.nativeAdsList.size()) return;
        AdInfo info = AdConfig.nativeAdsList.get(tracker.getPosition());
        NativeAdLoadListener listener = new NativeAdLoadListener(this, container, tracker, activity);
        switch (info.providerId) {
            case "admob":
                NativeAdLoader.getInstance(activity).loadNativeAd(activity, info.adId, false, listener);
                break;
            case "facebook":
                FacebookAdsProvider.getInstance().loadNativeAd(activity, info.adId, false, listener);
                break;
            case "applovin":
                AppLovinAdsProvider.getInstance().loadNativeFull(activity, listener);
                break;
            case "startapp":
                StartAppAdsProvider.getInstance().loadNativeAd(activity, listener);
                break;
            case "inhouse":
                new BannerAds().showLargeBanner(activity, info.src, listener);
                break;
            case "unity":
                // Unity serves banners and native ads through the same loadAd call.
                UnityAdManager.getInstance().loadAd(activity, info.adId, listener);
                break;
            default:
                VungleAdsProvider.getInstance().loadNativeAd(activity, info.adId, listener);
        }
    }

    void attachNativeAd(ViewGroup container, View view) {
        // Removing the old views first keeps at most one ad in the holder.
        container.removeAllViews();
        container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /** Back on the main screen: the exit ad is loaded ahead of the exit screen. */
    public void onBackKeyPressed(Activity activity) {
        loadExitCacheFullAds(activity, new AdIndexTracker());
    }

    public void launchFullAdsActivity(Activity activity, Class<?> cls, String key, String value) {
        // Passes exactly one string extra under the given key.
        activity.startActivity(new Intent(activity, cls).putExtra(key, value));
    }

    /** After the exit ad: the exit prompt replaces the app's screens. */
    public void handleExit(Activity activity) {
        // NEW_TASK with CLEAR_TASK finishes every activity of the task, leaving the exit screen
        // alone in it.
        activity.startActivity(new Intent(activity, ExitAdsActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public void showAboutUs(Activity activity) {
        Class<?> screen;
        // aboutUsType must not be null, because a switch on a null String throws
        // NullPointerException. Any unlisted value opens AboutUsActivityLIV.
        switch (AdConfig.aboutUsType) {
            case "Apps24":
                screen = AboutUsActivityApps24.class;
                break;
            case "M24":
                screen = AboutUsActivityM24.class;
                break;
            case "TechApp":
                screen = AboutUsActivityTechApp.class;
                break;
            case "ThinkCoders":
                screen = AboutUsActivityThinkCoders.class;
                break;
            default:
                screen = AboutUsActivityLIV.class;
        }
        activity.startActivity(new Intent(activity, screen));
    }

    /** The pro apps are the campaigns of the feed. */
    public void showProApps(Activity activity) {
        activity.startActivity(new Intent(activity, CampaignAllActivity.class));
    }

    public void openRemoveAds(Activity activity) {
        activity.startActivity(new Intent(activity, BillingDetailActivity.class));
    }

    public void onActivityDestroyed() {
    }

    public void handleUpdateDismissed(Activity activity) {
    }
}
