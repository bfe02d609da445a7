/*
 * Reads largeBannerClickUrl at click time rather than at construction, so a click opens the URL
 * that LargeBannerResponseCallback stored most recently.
 */
package app.ads2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the URL in bannerAds.largeBannerClickUrl. A null or empty value makes the click do nothing.
 */
class LargeBannerClickListener implements View.OnClickListener {
    final BannerAds bannerAds;
    final Context context;

    LargeBannerClickListener(BannerAds bannerAds, Context context) {
        this.bannerAds = bannerAds;
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        if (bannerAds.largeBannerClickUrl != null && !bannerAds.largeBannerClickUrl.isEmpty()) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerAds.largeBannerClickUrl));
            // This flag is needed because context need not be an Activity, and starting an
            // activity from another kind of context requires a new task.
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(browserIntent);

        }
    }
}
