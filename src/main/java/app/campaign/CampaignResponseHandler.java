/*
 * Routes the campaign request result into CampaignManager: a success hands the response text to
 * parseCampaign, and an error parses the bundled value.txt instead.
 */
package app.campaign;

import app.Logger;

class CampaignResponseHandler implements ResponseCallback {
    final CampaignManager manager;

    CampaignResponseHandler(CampaignManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Object value, int requestId, boolean isCached) {
        Logger.print("response campaign OK " + value.toString());
        this.manager.parseCampaign(value.toString());
    }

    @Override
    public void onError(String message, int requestId) {
        Logger.print("response campaign ERROR " + message);
        // The cache is not consulted on error; the bundled asset is used directly.
        this.manager.parseCampaign(this.manager.fileStore.readAsset("value.txt"));
    }
}
