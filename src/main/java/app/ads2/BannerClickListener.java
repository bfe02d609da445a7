package app.ads2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the URL in bannerAds.bannerClickUrl. A null or empty value makes the click do nothing. Nothing
 * shown here sets that field.
 */
class BannerClickListener implements View.OnClickListener {
    final BannerAds bannerAds;
    final Context context;

    BannerClickListener(BannerAds bannerAds, Context context) {
        this.bannerAds = bannerAds;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The URL is read at click time, so a value stored after this listener was attached still
        // applies.
        if (bannerAds.bannerClickUrl != null && !bannerAds.bannerClickUrl.isEmpty()) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerAds.bannerClickUrl));
            // NEW_TASK lets startActivity work when context is not an Activity.
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(browserIntent);

        }
    }
}
