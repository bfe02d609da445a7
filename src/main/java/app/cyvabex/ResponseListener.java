package app.cyvabex;

import app.prefs.InhouseAdLoader;

/**
 * Passes a decoded response on to the engine handler.
 */
class ResponseListener implements InhouseAdLoader.ResponseCallback {
    final FcmTopicCallback fcmCallback;

    ResponseListener(FcmTopicCallback fcmCallback) {
        this.fcmCallback = fcmCallback;
    }

    @Override
    public void onResponse(String enc_response) {
        // A null response is dropped silently, so nothing is loaded.
        if (enc_response == null) {
            return;
        }
        fcmCallback.engineHandler.loadInhouseAds(enc_response);
    }
}
