/*
 * A single shared instance keeps the last interstitial and native ad together with the context of
 * the latest load call. Loads hand the SDK a listener object built with this provider. The ad
 * fields are package-private and, inside this class, are only cleared, never filled, so they must
 * hold an ad before showFullAd or the view builders run. prepareNativeAd precaches nativeAd's
 * resources using the stored context.
 */
package app.ads2;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

import app.ads.AppAdsListener;
import app.ads.SerializableAdListener;
import app.core.AdNetwork;

/**
 * AppLovin interstitials and native ads shown as a banner or a full card.
 */
public class AppLovinAdsProvider {
    private static AppLovinAdsProvider instance;
    /**
     * Package-private so other classes in this package can store a received ad here; null means
     * nothing is ready to show.
     */
    AppLovinAd currentAd;
    AppLovinNativeAd nativeAd;
    /**
     * Replaced by each load call; prepareNativeAd reads this stored context, so a load must happen
     * first.
     */
    private Context context;

    public static synchronized AppLovinAdsProvider getInstance() {
        if (instance == null) instance = new AppLovinAdsProvider();
        return instance;
    }

    /** Loads the next interstitial; notify asks to hear onAdOpened (loaded) or onAdFailed. */
    public void loadFullAd(Context context, SerializableAdListener listener, boolean notify) {
        this.context = context;
        AppLovinSdk.getInstance(context).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinFullAdLoadListener(this, notify, listener));
    }

    /** Shows the loaded interstitial; when it is hidden the next one loads. */
    public void showFullAd(Context context, SerializableAdListener listener) {
        // With no loaded ad the listener hears a failure at once and nothing is shown.
        if (currentAd == null) {
            listener.onAdFailed(AdNetwork.FULL_ADS_APPLOVIN, "full ad not loaded");
            return;
        }
        AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(context), context);
        dialog.setAdDisplayListener(new AppLovinDisplayListener(this, listener, context));
        dialog.setAdClickListener(new AppLovinClickListener(this));
        dialog.setAdVideoPlaybackListener(new AppLovinVideoListener(this));
        dialog.showAndRender(currentAd);
        // Cleared right after rendering so the same ad is never shown twice; a new load must fill
        // it again.
        currentAd = null;
    }

    public void loadNativeBanner(Context context, AppAdsListener listener) {
        this.context = context;
        // Asks for exactly one native ad; the listener receives this provider and the context.
        AppLovinSdk.getInstance(context).getNativeAdService().loadNativeAds(1, new NativeAdBannerLoadListener(this, context, listener));
    }

    public void loadNativeFull(Context context, AppAdsListener listener) {
        this.context = context;
        AppLovinSdk.getInstance(context).getNativeAdService().loadNativeAds(1, new NativeAdFullLoadListener(this, context, listener));
    }

    void prepareNativeAd() {
        // Uses the context saved by the last load; if no load has run, the field is still null.
        AppLovinSdk.getInstance(context).getNativeAdService().precacheResources(nativeAd, new NativeAdPrecacheListener(this));
    }

    /**
     * Only the title is shown, and a tap on it goes to a click listener that holds this native ad.
     */
    View createBannerView(Context context) {
        TextView title = new TextView(context);
        title.setText(nativeAd.getTitle());
        title.setOnClickListener(new AppLovinNativeClickListener(this, nativeAd, context));
        return title;
    }

    /**
     * A vertical card of title, description and call-to-action button; only the button gets the
     * click listener.
     */
    View createFullView(Context context) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(nativeAd.getTitle());
        TextView description = new TextView(context);
        description.setText(nativeAd.getDescriptionText());
        Button callToAction = new Button(context);
        callToAction.setText(nativeAd.getCtaText());
        callToAction.setOnClickListener(new AppLovinNativeClickListener(this, nativeAd, context));
        card.addView(title);
        card.addView(description);
        card.addView(callToAction);
        return card;
    }
}
