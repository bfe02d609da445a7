/*
 * Loads Google Mobile Ads native ads and renders each one into a large, medium or rectangle
 * layout. A single process-wide instance starts SDK initialization once. Each request builds an
 * AdLoader whose success listener caches the ad in nativeAd and whose failure listener reports to
 * the caller. Once an ad is cached, later load calls render it synchronously and then send a fresh
 * request with no listener, which only replaces the cache for the next call. The populate methods
 * bind the ad's assets to the inflated view's children and end by handing the ad to that view.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

import app.core.AdNetwork;
import app.ads.AppAdsListener;
import app.stats.AdSessionTracker;
import com.app.batterysaver.R;

public class NativeAdLoader {

    /**
     * Created lazily by getInstance; the Context passed on later calls is ignored.
     */
    private static NativeAdLoader instance = null;

    /**
     * Last loaded ad, written by all three loaded-listeners and shared by all three layouts, so an
     * ad fetched for one format can be shown in another; null until the first success.
     */
    UnifiedNativeAd nativeAd;

    /**
     * Runs only on the first getInstance call; SDK initialization is started here with an
     * InitListener bound to this loader.
     */
    private NativeAdLoader(Context context) {
        MobileAds.initialize(context, new InitListener(this));
    }

    /**
     * Sends one native request whose layout depends on large; results arrive asynchronously
     * through the listeners, and listener is null when the result should only refresh the cache.
     */
    private void requestNativeAd(Activity context, String adIdLarge, boolean large, final AppAdsListener listener) {
        // Null or empty ids fail at once, and nothing is requested or tracked.
        if (adIdLarge == null || adIdLarge.equals("")) {
            if (listener != null) listener.onAdFailed(AdNetwork.ADS_ADMOB, "NativeAdvancedAds Id null");
            return;
        }

        // The empty check runs before trimming, so an id made only of spaces reaches the builder
        // as an empty string.
        String ADS_ID = adIdLarge.trim();

        AdLoader.Builder builder = new AdLoader.Builder(context, ADS_ID);
        // Only the loaded-listener depends on size; the failure listener below is the same class
        // for both sizes, and large only appears in its log line.
        if (large) {
            builder.forUnifiedNativeAd(new LargeAdLoadedListener(this, context, listener));
        } else {
            builder.forUnifiedNativeAd(new MediumAdLoadedListener(this, context, listener));
        }

        // Video assets start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        // Each call uses a fresh AdRequest, and the tracker counts the request as soon as it is
        // sent, before any result.
        builder.withAdListener(new LargeAdListener(this, large, listener)).build().loadAd(new AdRequest.Builder().build());

        AdSessionTracker.trackAdRequest();
    }

    /**
     * Same flow as requestNativeAd, but always using the rectangle layout and the rectangle
     * listeners.
     */
    private void requestRectangleAd(Activity context, String adIdSingle, final AppAdsListener listener) {
        if (adIdSingle == null || adIdSingle.equals("")) {
            if (listener != null) listener.onAdFailed(AdNetwork.ADS_ADMOB, "NativeAdvancedAds Id null");
            return;
        }

        String ADS_ID = adIdSingle.trim();

        AdLoader.Builder builder = new AdLoader.Builder(context, ADS_ID);
        builder.forUnifiedNativeAd(new RectangleAdLoadedListener(this, context, listener));

        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        builder.withAdListener(new RectangleAdListener(this, listener)).build().loadAd(new AdRequest.Builder().build());

        AdSessionTracker.trackAdRequest();
    }

    /**
     * The instance is checked once without the class lock and once inside it before it is created.
     */
    public static NativeAdLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (NativeAdLoader.class) {
                if (instance == null) {
                    instance = new NativeAdLoader(context);
                }
            }
        }
        return instance;
    }

    /**
     * Delivers an ad to listener, from the cache when one exists, otherwise through a network
     * request.
     */
    public void loadNativeAd(Activity context, String adIdLarge, boolean large,
                             final AppAdsListener listener) {

        // With no cached ad, the caller's listener receives the request's own success or failure
        // later.
        if (nativeAd == null) {

            requestNativeAd(context, adIdLarge, large, listener);

        } else {
            // Cached path: the view is built and delivered before this method returns.
            LinearLayout linearLayout = new LinearLayout(context);

            if (large) {
                UnifiedNativeAdView adView = (UnifiedNativeAdView) context.getLayoutInflater().inflate(R.layout.ad_admob_native_large, linearLayout, false);
                populateLargeAdView(nativeAd, adView);
                linearLayout.addView(adView);
                // listener is called here without a null check, so it must be non-null on this
                // path.
                listener.onAdLoaded(linearLayout);
            } else {
                UnifiedNativeAdView adView = (UnifiedNativeAdView) context.getLayoutInflater().inflate(R.layout.ad_admob_native_medium, linearLayout, false);
                populateMediumAdView(nativeAd, adView);
                linearLayout.addView(adView);
                listener.onAdLoaded(linearLayout);
            }

            // Refreshes the cache for the next call; the null listener keeps the caller from being
            // notified a second time.
            requestNativeAd(context, adIdLarge, large, null);
        }
    }

    /**
     * Rectangle counterpart of loadNativeAd, with the same render-from-cache-then-refresh order.
     */
    public void loadRectangleAd(Activity context, String adIdSingle,
                                final AppAdsListener listener) {

        if (nativeAd == null) {

            requestRectangleAd(context, adIdSingle, listener);

        } else {
            LinearLayout linearLayout = new LinearLayout(context);

            UnifiedNativeAdView adView = (UnifiedNativeAdView) context.getLayoutInflater().inflate(R.layout.ad_admob_native_rectangle, linearLayout, false);
            populateRectangleAdView(nativeAd, adView);
            linearLayout.addView(adView);
            listener.onAdLoaded(linearLayout);

            requestRectangleAd(context, adIdSingle, null);
        }
    }

    /**
     * Populates a {@link UnifiedNativeAdView} object with data from a given
     * {@link UnifiedNativeAd}.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView   the view to be populated
     */
    final void populateLargeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Fills the large layout with the text assets, the optional icon, video or image, and the
        // optional price, store and rating, hiding each absent optional item with GONE.
        VideoController videoController = nativeAd.getVideoController();

        // A VideoEndCallback is set on this ad's controller each time the ad is rendered in the
        // large layout.
        videoController.setVideoLifecycleCallbacks(new VideoEndCallback(this));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        ((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());

        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // GONE removes the icon's space from the layout instead of leaving a blank slot.
        if (nativeAd.getIcon() != null) {
            adView.getIconView().setVisibility(View.VISIBLE);
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
        } else {
            adView.getIconView().setVisibility(View.GONE);
        }


        // The layout holds both media slots; only one is registered with adView and made visible.
        MediaView mediaView = adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = adView.findViewById(R.id.appinstall_image);
        // Apps can check the VideoController's hasVideoContent property to determine if the
        // NativeAd has a video asset.
        if (videoController.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mediaView.setVisibility(View.VISIBLE);
            mainImageView.setVisibility(View.GONE);
        } else {
            // Without video, the first image is shown; if the list is null or empty, the image
            // view stays visible but keeps its existing content.
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            mainImageView.setVisibility(View.VISIBLE);

            List<NativeAd.Image> images = nativeAd.getImages();
            if (images != null && images.size() > 0) {
                NativeAd.Image image = images.get(0);
                mainImageView.setImageDrawable(image.getDrawable());
            }
        }

        // Each optional field is shown only when the ad supplies a value.
        if (nativeAd.getPrice() != null) {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        } else {
            adView.getPriceView().setVisibility(View.GONE);
        }

        if (nativeAd.getStore() != null) {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        } else {
            adView.getStoreView().setVisibility(View.GONE);
        }

        // The rating is a Double; for example 4.5 is set on the RatingBar as 4.5f.
        if (nativeAd.getStarRating() != null) {
            adView.getStarRatingView().setVisibility(View.VISIBLE);
            ((RatingBar)adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
        } else {
            adView.getStarRatingView().setVisibility(View.GONE);
        }


        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Fills the medium layout. Unlike the other two layouts, it sets the advertiser and has no
     * price, store, rating or video slot.
     */
    final void populateMediumAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) {

        // The views must be registered first, because the casts below read them back through the
        // adView getters.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());

        List<NativeAd.Image> images = unifiedNativeAd.getImages();

        // Only the first image is used; there is no null check, so getImages must return a list
        // here.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image logoimage = unifiedNativeAd.getIcon();
        // INVISIBLE, unlike the GONE used elsewhere, keeps the logo's space so the layout does not
        // shift.
        if (logoimage == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(logoimage.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Called last, after every asset view is registered and filled.
        adView.setNativeAd(unifiedNativeAd);
    }

    /**
     * Same binding as populateLargeAdView but without video: no controller is read and the image
     * slot is always used.
     */
    final void populateRectangleAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        ((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView)adView.getBodyView()).setText(nativeAd.getBody());

        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        if (nativeAd.getIcon() != null) {
            adView.getIconView().setVisibility(View.VISIBLE);
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
        } else {
            adView.getIconView().setVisibility(View.GONE);
        }


        // The image slot is always registered and shown, whatever content the ad carries.
        ImageView mainImageView = adView.findViewById(R.id.appinstall_image);
        adView.setImageView(mainImageView);
        mainImageView.setVisibility(View.VISIBLE);

        List<NativeAd.Image> images = nativeAd.getImages();
        if (images != null && images.size() > 0) {
            NativeAd.Image image = images.get(0);
            mainImageView.setImageDrawable(image.getDrawable());
        }

        if (nativeAd.getPrice() != null) {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        } else {
            adView.getPriceView().setVisibility(View.GONE);
        }

        if (nativeAd.getStore() != null) {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        } else {
            adView.getStoreView().setVisibility(View.GONE);
        }

        if (nativeAd.getStarRating() != null) {
            adView.getStarRatingView().setVisibility(View.VISIBLE);
            ((RatingBar)adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
        } else {
            adView.getStarRatingView().setVisibility(View.GONE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }
}
