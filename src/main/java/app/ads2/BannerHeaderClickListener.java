package app.ads2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the URL stored in bannerAds.headerBannerClickUrl by BannerHeaderResponseCallback. A null or empty value
 * makes the click do nothing.
 */
class BannerHeaderClickListener implements View.OnClickListener {
    final BannerAds bannerAds;
    final Context context;

    BannerHeaderClickListener(BannerAds bannerAds, Context context) {
        this.bannerAds = bannerAds;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (bannerAds.headerBannerClickUrl != null && !bannerAds.headerBannerClickUrl.isEmpty()) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerAds.headerBannerClickUrl));
            // NEW_TASK lets startActivity work when context is not an Activity.
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(browserIntent);
        }
    }
}
