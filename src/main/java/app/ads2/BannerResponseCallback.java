/*
 * Turns an in-house ad response into banner content inside the container held by the
 * BannerLoadListener, then reports success or failure to that object's listener. HTML campaigns
 * are inflated from a layout and rendered through bannerAds.renderHtml. Any other non-empty
 * campType is shown as an image that Picasso fetches, and the view's drawable is set as the
 * container's background. The callback reads context, container, params and bannerAds from the
 * BannerLoadListener and writes the click URL back into bannerAds.
 */
package app.ads2;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import app.core.AdNetwork;
import com.app.batterysaver.R;
import app.prefs.InhouseAd;
import app.prefs.InhouseAdLoader;

class BannerResponseCallback implements InhouseAdLoader.InhouseAdCallback {
    private final BannerLoadListener loadListener;

    BannerResponseCallback(BannerLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onResponse(InhouseAd inhouseAd) {
        // Null or empty campType is reported as a failure, so the listener always hears back.
        if (inhouseAd.campType != null && !inhouseAd.campType.equals("")) {

            // HTML ads return early, so their clickUrl is never stored.
            if (inhouseAd.campType.equalsIgnoreCase("html")) {
                LayoutInflater inflater = LayoutInflater.from(loadListener.context);
                // attachToRoot is false, so the container supplies layout params without the view
                // being attached; it is added explicitly below.
                LinearLayout view = (LinearLayout) inflater.inflate(R.layout.ad_inhouse_web, loadListener.container, false);
                loadListener.bannerAds.renderHtml(view, inhouseAd.html);
                loadListener.container.addView(view);
                loadListener.listener.onAdLoaded(loadListener.container);
                return;
            }
            ImageView imageView = new ImageView(loadListener.context);
            imageView.setLayoutParams(loadListener.params);
            // The ImageView joins the container before the src check, so it stays there even when
            // the failure branch runs.
            loadListener.container.addView(imageView);
            if (inhouseAd.src != null && !inhouseAd.src.isEmpty()) {

                // NO_CACHE and NO_STORE make Picasso skip the memory cache on lookup and not keep
                // the decoded image there; the width comes from the display, and the blank
                // drawable shows until the load finishes.
                Picasso.get().load(inhouseAd.src)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .resize(loadListener.bannerAds.display.getWidth(), imageView.getHeight())
                        .placeholder(R.drawable.blank)
                        .into(imageView);
                Drawable drawable = imageView.getDrawable();
                loadListener.container.setOrientation(LinearLayout.HORIZONTAL);
                loadListener.container.setBackground(drawable);
                loadListener.listener.onAdLoaded(loadListener.container);

            } else
                loadListener.listener.onAdFailed(AdNetwork.ADS_INHOUSE, " INHOUSE SRC NULL ");

            // Only a non-empty clickUrl replaces bannerClickUrl; otherwise the earlier value stays.
            if (inhouseAd.clickUrl != null && !inhouseAd.clickUrl.isEmpty()) {
                loadListener.bannerAds.bannerClickUrl = inhouseAd.clickUrl;
            }
        } else {
            loadListener.listener.onAdFailed(AdNetwork.ADS_INHOUSE, " Inhouse campType null or not valid ");
        }
    }
}
