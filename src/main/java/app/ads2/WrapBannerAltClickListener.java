package app.ads2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens bannerAds.wrapBannerAltClickUrl as a URI in an external activity.
 */
class WrapBannerAltClickListener implements View.OnClickListener {

    /**
     * The URL field is read on each click, not copied here.
     */
    private final BannerAds bannerAds;
    private final Context context;

    WrapBannerAltClickListener(BannerAds bannerAds, Context context) {
        this.bannerAds = bannerAds;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Null or empty wrapBannerAltClickUrl makes a click do nothing.
        if (bannerAds.wrapBannerAltClickUrl != null && !bannerAds.wrapBannerAltClickUrl.isEmpty()) {
            // If no app can handle the URI, startActivity throws ActivityNotFoundException, and it
            // is not caught here.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerAds.wrapBannerAltClickUrl));
            // NEW_TASK lets startActivity work when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
