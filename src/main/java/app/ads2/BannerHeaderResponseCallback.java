/*
 * Puts a parsed InhouseAd into the container of the BannerHeaderLoadListener it was built with,
 * then reports to that listener's AppAdsListener. An html campaign, in any letter case, is shown
 * in an inflated layout through bannerAds.renderHtml. Every other campType becomes an ImageView
 * that Picasso fills.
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

/**
 * Renders the banner header in-house ad. Like the other banner callbacks, it reports a failure when
 * campType is missing. The click URL goes into bannerAds.headerBannerClickUrl.
 */
class BannerHeaderResponseCallback implements InhouseAdLoader.InhouseAdCallback {
    final BannerHeaderLoadListener loader;

    BannerHeaderResponseCallback(BannerHeaderLoadListener loader) {
        this.loader = loader;
    }

    @Override
    public void onResponse(InhouseAd ad) {
        if (ad.campType != null && !ad.campType.equals("")) {
            if (ad.campType.equalsIgnoreCase("html")) {
                // The container is passed as parent without attaching, so it supplies the layout
                // params, and the explicit addView below does the attaching.
                LinearLayout layout = (LinearLayout) LayoutInflater.from(loader.context).inflate(R.layout.ad_inhouse_web, loader.container, false);
                loader.bannerAds.renderHtml(layout, ad.html);
                loader.container.addView(layout);
                loader.listener.onAdLoaded(loader.container);
            } else {
                ImageView imageView = new ImageView(loader.context);
                imageView.setLayoutParams(loader.params);
                // The image view joins the container before src is checked, so it stays there,
                // empty, when the source is missing.
                loader.container.addView(imageView);
                if (ad.src == null || ad.src.isEmpty()) {
                    loader.listener.onAdFailed(AdNetwork.ADS_INHOUSE, " Inhouse src null ");
                } else {
                    // imageView has not been laid out, so its height is 0 here and Picasso scales
                    // the height from the given width to keep the image's aspect ratio. The memory
                    // cache is neither read nor written.
                    Picasso.get()
                            .load(ad.src)
                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .resize(loader.bannerAds.display.getWidth(), imageView.getHeight())
                            .placeholder(R.drawable.blank)
                            .into(imageView);
                    Drawable myDrawable = imageView.getDrawable();
                    loader.container.setOrientation(LinearLayout.HORIZONTAL);
                    loader.container.setBackground(myDrawable);
                    loader.listener.onAdLoaded(loader.container);
                }
                // The URL is set only in the image branch and only when it is non-empty; otherwise
                // the earlier value stays for BannerHeaderClickListener.
                if (ad.clickUrl != null && !ad.clickUrl.isEmpty()) {
                    loader.bannerAds.headerBannerClickUrl = ad.clickUrl;

                }
            }
        } else {
            loader.listener.onAdFailed(AdNetwork.ADS_INHOUSE, " Inhouse campType null or not valid ");
        }
    }
}
