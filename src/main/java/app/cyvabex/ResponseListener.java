/*
 * Relays a loaded payload to the engine handler, which it reaches through the FCM topic callback.
 */
package app.cyvabex;

import app.prefs.InhouseAdLoader;

class ResponseListener implements InhouseAdLoader.PayloadCallback {
    final FcmTopicCallback fcmCallback;

    ResponseListener(FcmTopicCallback fcmCallback) {
        this.fcmCallback = fcmCallback;
    }

    @Override
    public void onResponse(String encResponse) {
        // A null payload is ignored, so loadInhouseAds only receives a non-null string.
        if (encResponse == null) {
            return;
        }
        fcmCallback.engineHandler.loadInhouseAds(encResponse);
    }
}
