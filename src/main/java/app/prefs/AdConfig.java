package app.prefs;

import android.content.Context;

import java.util.ArrayList;

import app.ads.BackendRequest;
import app.ads.model.AdInfo;

/**
 * The ad engine's settings: links, the provider lists each ad kind walks in order (a provider that fails
 * hands on to the next) and the purchase flags that make the app ad free.
 */
public class AdConfig {
    /**
     * Mutable statics; these are the values every new process starts with.
     */
    public static String bannerType = "0";
    /** Which about-us screen the engine opens: Apps24, LIV, M24, TechApp or ThinkCoders. */
    public static String aboutUsType = "LIV";

    public static String websiteUrl = "";
    public static String moreAppsUrl = "https://play.google.com/store/apps";
    public static String termsOfServiceUrl = "";
    public static String privacyPolicyUrl = "";
    public static String facebookUrl = "";
    public static String instagramUrl = "";
    public static String twitterUrl = "";
    public static String appLinkUrl = "https://play.google.com/store/apps/details?id=com.app.batterysaver";
    public static String email = "";
    public static String shareText = "Clean junk notifications and files with Battery Saver ";
    /** The splash terms links: terms of service and privacy policy. */
    public static String primaryLinkUrl = "";
    public static String secondaryLinkUrl = "";
    /** The in-house ad a type-6 push offers; the back end names it for the device's topics. */
    public static String launchAd = BackendRequest.prodBaseUrl + "inhouse/full";

    /**
     * List order is fallback order. For banners "admob" is tried first and "inhouse" last, which
     * differs from the native and full lists.
     */
    public static ArrayList<AdInfo> bannerAdsList = providers("banner", "admob", "facebook", "startapp", "applovin", "inhouse");
    public static ArrayList<AdInfo> nativeAdsList = providers("native", "admob", "facebook", "applovin", "startapp", "inhouse");
    public static ArrayList<AdInfo> launchFullAdsList = providers("full", "admob", "facebook", "applovin", "startapp", "inhouse");
    public static ArrayList<AdInfo> exitFullAdsList = providers("full", "admob", "facebook", "applovin", "startapp", "inhouse");
    public static ArrayList<AdInfo> fullAdsList = providers("full", "admob", "facebook", "applovin", "startapp", "inhouse");

    /**
     * False in every new process; the owned state that persists is kept in PremiumPreferences.
     */
    public static boolean proPurchased, weeklyPurchased, monthlyPurchased, halfYearPurchased, yearlyPurchased;

    /**
     * Each provider gets an ad unit id named after it and the format; in-house ads come from the back end.
     */
    public static ArrayList<AdInfo> providers(String format, String... providerIds) {
        ArrayList<AdInfo> list = new ArrayList<>();
        for (String providerId : providerIds) {
            AdInfo info = new AdInfo();
            info.providerId = providerId;
            // For example, providers("banner", "admob") gives adId "admob_banner" and src
            // prodBaseUrl + "inhouse/banner". Every entry gets the same src, whatever its
            // provider.
            info.adId = providerId + "_" + format;
            info.src = BackendRequest.prodBaseUrl + "inhouse/" + format;
            list.add(info);
        }
        return list;
    }

    public static boolean isAdsFree(Context context) {
        // Owning any one product is enough to make the app ad free.
        return proPurchased || weeklyPurchased || monthlyPurchased || halfYearPurchased || yearlyPurchased;
    }

    /** An ad-free user has no launch ad to wait for. */
    public static boolean shouldGoToMain(Context context) {
        return isAdsFree(context);
    }
}
