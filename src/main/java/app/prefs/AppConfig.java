/*
 * Gson model of a remote app configuration: links, colors, texts, ad unit ids, launch settings,
 * and nested lists of ad providers, counts and billing products. Each field's JSON key comes from
 * @SerializedName, and @Expose keeps it when Gson is set to include only annotated fields. Almost
 * every scalar value arrives as a String, so any flag or number must be parsed by the code that
 * reads it. A String whose key is missing from the JSON stays null.
 */
package app.prefs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AppConfig {
	@Expose
	@SerializedName("ourapp")
	public String ourApp;
	@Expose
	@SerializedName("websitelink")
	public String websiteLink;
	@Expose
	@SerializedName("ppolicy")
	public String privacyPolicy;
	@Expose
	@SerializedName("tandc")
	public String termsAndConditions;
	@Expose
	@SerializedName("facebook")
	public String facebook;
	@Expose
	@SerializedName("instagram")
	public String instagram;
	@Expose
	@SerializedName("twitter")
	public String twitter;
	@Expose
	@SerializedName("headertext")
	public String headerText;
	@Expose
	@SerializedName("bgcolor")
	public String bgColor;
	@Expose
	@SerializedName("textcolor")
	public String textColor;
	@Expose
	@SerializedName("rate")
	public String rate;
	@Expose
	@SerializedName("full")
	public String full;
	@Expose
	@SerializedName("removeads")
	public String removeAds;
	/**
	 * launch_rate, launch_exit, launch_full and launch_removeads are separate keys from rate, full
	 * and removeads, so each can be present or null independently.
	 */
	@Expose
	@SerializedName("launch_rate")
	public String launchRate;

	@Expose
	@SerializedName("launch_exit")
	public String launchExit;

	@Expose
	@SerializedName("launch_full")
	public String launchFull;

	@Expose
	@SerializedName("launch_removeads")
	public String launchRemoveAds;

	@Expose
	@SerializedName("app_id")
	public String appId;
	@Expose
	@SerializedName("show_ad_on_exit_prompt")
	public String showAdOnExitPrompt;
	@Expose
	@SerializedName("show_native_ad_on_exit_prompt")
	public String showNativeAdOnExitPrompt;
	@Expose
	@SerializedName("faq")
	public String faq;
	@Expose
	@SerializedName("ads_status")
	public String adsStatus;
	@Expose
	@SerializedName("provider_id")
	public String providerId;
	@Expose
	@SerializedName("clicklink")
	public String clickLink;
	@Expose
	@SerializedName("start_date")
	public String startDate;
	@Expose
	@SerializedName("description")
	public String description;
	@Expose
	@SerializedName("ad_id")
	public String adId;
	@Expose
	@SerializedName("exit")
	public String exit;
	@Expose
	@SerializedName("call_native")
	public String callNative;
	@Expose
	@SerializedName("rateapptext")
	public String rateAppText;
	@Expose
	@SerializedName("rateurl")
	public String rateUrl;
	@Expose
	@SerializedName("email")
	public String email;
	@Expose
	@SerializedName("updatetype")
	public String updateType;
	@Expose
	@SerializedName("appurl")
	public String appUrl;
	@Expose
	@SerializedName("prompttext")
	public String promptText;
	@Expose
	@SerializedName("moreurl")
	public String moreUrl;
	/**
	 * etc1 to etc5, like the other free-form strings, are kept exactly as received, since this
	 * class does no parsing.
	 */
	@Expose
	@SerializedName("etc1")
	public String etc1;
	/**
	 * The JSON key is spelled "nevigation", and only that exact key fills this field.
	 */
	@Expose
	@SerializedName("nevigation")
	public String navigation;
	@Expose
	@SerializedName("etc2")
	public String etc2;
	@Expose
	@SerializedName("etc3")
	public String etc3;
	@Expose
	@SerializedName("etc4")
	public String etc4;
	@Expose
	@SerializedName("etc5")
	public String etc5;
	@Expose
	@SerializedName("shareurl")
	public String shareUrl;
	@Expose
	@SerializedName("src")
	public String src;
	@Expose
	@SerializedName("sharetext")
	public String shareText;
	@Expose
	@SerializedName("type")
	public String type;
	/**
	 * Each admob_* id is its own key, so any one of them can be null when the JSON leaves it out.
	 */
	@Expose
	@SerializedName("admob_banner_id")
	public String admobBannerId;
	@Expose
	@SerializedName("admob_bannerlarge_id")
	public String admobBannerLargeId;
	@Expose
	@SerializedName("version")
	public String version;
	@Expose
	@SerializedName("admob_bannerrect_id")
	public String admobBannerRectId;
	@Expose
	@SerializedName("admob_full_id")
	public String admobFullId;
	@Expose
	@SerializedName("admob_native_medium_id")
	public String admobNativeMediumId;
	@Expose
	@SerializedName("admob_native_large_id")
	public String admobNativeLargeId;
	/**
	 * Uses the fully qualified AdInfo from app.ads.model, so no import is needed, and each object
	 * in the providers array becomes one AdInfo.
	 */
	@Expose
	@SerializedName("providers")
	public List<app.ads.model.AdInfo> providers = new ArrayList<app.ads.model.AdInfo>();
	/**
	 * These lists start empty, so a key absent from the JSON leaves an empty list rather than
	 * null, and a present key makes Gson replace the list with a newly built one.
	 */
	@Expose
	@SerializedName("counts")
	public ArrayList<CountInfo> counts = new ArrayList<CountInfo>();
	@Expose
	@SerializedName("launch_counts")
	public ArrayList<LaunchCountInfo> launchCounts = new ArrayList<LaunchCountInfo>();
	@Expose
	@SerializedName("billing")
	public ArrayList<BillingInfo> billing = new ArrayList<BillingInfo>();
}
