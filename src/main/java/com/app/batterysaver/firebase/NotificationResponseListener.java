/*
 * Receives the notification request result for the messaging service. A successful response's text
 * is sent to InhouseAdLoader.requestToken, whose result reaches the service through TokenCallback;
 * an error is only printed.
 */
package com.app.batterysaver.firebase;

import app.campaign.ResponseCallback;
import app.prefs.InhouseAdLoader;

class NotificationResponseListener implements ResponseCallback {

    final MyFirebaseMessagingService service;

    NotificationResponseListener(MyFirebaseMessagingService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(Object response, int dataType, boolean isCached) {
        InhouseAdLoader loader = new InhouseAdLoader();
        loader.requestToken(response.toString(), new TokenCallback(this));
    }

    @Override
    public void onError(String error, int dataType) {
        System.out.println("response on notification ERROR " + error);
    }
}
