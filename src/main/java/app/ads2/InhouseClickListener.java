package app.ads2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens bannerAds.bannerId as a URI in an external activity.
 */
class InhouseClickListener implements View.OnClickListener {

    private final BannerAds bannerAds;
    private final Context context;

    InhouseClickListener(BannerAds bannerAds, Context context) {
        this.bannerAds = bannerAds;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Null or empty bannerId makes a click do nothing.
        if (bannerAds.bannerId != null && !bannerAds.bannerId.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerAds.bannerId));
            // NEW_TASK lets startActivity work when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
