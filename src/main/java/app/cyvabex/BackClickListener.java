/*
 * Click handler that routes a view tap to the promo screen's back-press handling, so the view acts
 * like the system back key.
 */
package app.cyvabex;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final FullPagePromo fullPagePromo;

    BackClickListener(FullPagePromo fullPagePromo) {
        this.fullPagePromo = fullPagePromo;
    }

    @Override
    public void onClick(View v) {
        fullPagePromo.onBackPressed();
    }
}
