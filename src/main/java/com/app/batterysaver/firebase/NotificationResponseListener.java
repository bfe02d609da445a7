package com.app.batterysaver.firebase;

import app.callback.AdResponseListener;
import app.prefs.InhouseAdLoader;

class NotificationResponseListener implements AdResponseListener {

    final MyFirebaseMessagingService service;

    NotificationResponseListener(MyFirebaseMessagingService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(Object response, int DataType, boolean isCached) {
        InhouseAdLoader loader = new InhouseAdLoader();
        loader.requestToken(response.toString(), new TokenCallback(this));
    }

    @Override
    public void onFailure(String error, int DataType) {
        System.out.println("response on notification ERROR " + error);
    }
}
