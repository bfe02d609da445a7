/*
 * On success, hands the response text to InhouseAdLoader.parse, passing the promo screen as both
 * its first and last argument. Errors are only printed and leave the screen unchanged.
 */
package app.cyvabex;

import app.campaign.ResponseCallback;
import app.prefs.InhouseAdLoader;

class FullPagePromoLoadListener implements ResponseCallback {
    final FullPagePromo fullPagePromo;

    FullPagePromoLoadListener(FullPagePromo fullPagePromo) {
        this.fullPagePromo = fullPagePromo;
    }

    @Override
    public void onSuccess(Object response, int requestId, boolean isCached) {
        System.out.println("here is the response of INHOUSE " + response);
        new InhouseAdLoader().parse(fullPagePromo, response.toString(), fullPagePromo);
    }

    @Override
    public void onError(String err, int requestId) {
        System.out.println("here is the onerr " + err);
    }
}
