/*
 * Opens the promo screen's promoLink with an ACTION_VIEW intent. A null or empty link makes the
 * click do nothing.
 */
package app.cyvabex;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class PromoLinkClickListener implements View.OnClickListener {
    final FullPagePromo fullPagePromo;

    PromoLinkClickListener(FullPagePromo fullPagePromo) {
        this.fullPagePromo = fullPagePromo;
    }

    @Override
    public void onClick(View v) {
        // Any exception is caught and ignored, for example when no app can handle the URI, so a
        // failed launch also does nothing.
        try {
            if (fullPagePromo.promoLink != null && !fullPagePromo.promoLink.isEmpty()) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(fullPagePromo.promoLink));
                fullPagePromo.startActivity(browserIntent);
            }
        } catch (Exception e) {

        }
    }
}
