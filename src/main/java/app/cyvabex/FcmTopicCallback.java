/*
 * Receives the result of a topic request. On success, it passes the response text to
 * InhouseAdLoader.load with a ResponseListener that relays the loaded payload back to the engine
 * handler. On error, it sets topicState to false.
 */
package app.cyvabex;

import app.campaign.ResponseCallback;
import app.prefs.InhouseAdLoader;

class FcmTopicCallback implements ResponseCallback {
    final EngineHandler engineHandler;

    FcmTopicCallback(EngineHandler engineHandler) {
        this.engineHandler = engineHandler;
    }

    @Override
    public void onSuccess(Object response, int requestId, boolean isCached) {
        System.out.println("response FCM topic " + response);
        // The response must be non-null here, because toString is called on it.
        new InhouseAdLoader().load(response.toString(), new ResponseListener(this));
    }

    @Override
    public void onError(String err, int requestId) {
        System.out.println("response FCM topic Failed receiver " + err);
        engineHandler.topicState.setValue(false);
    }
}
