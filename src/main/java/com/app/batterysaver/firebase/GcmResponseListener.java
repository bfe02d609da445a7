/*
 * Handles a GCM request result for the messaging service. Success passes the response text and the
 * application context to the service handler; failure logs the error and sets the service's GCM
 * receiver inactive.
 */
package com.app.batterysaver.firebase;

import app.campaign.ResponseCallback;

class GcmResponseListener implements ResponseCallback {

    final MyFirebaseMessagingService service;

    GcmResponseListener(MyFirebaseMessagingService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(Object response, int dataType, boolean isCached) {
        service.mHandler.handleGcmResponse(service.getApplicationContext(), response.toString());
    }

    @Override
    public void onError(String error, int dataType) {
        System.out.println("response GCM Failed receiver " + error);
        service.gcmReceiver.setActive(false);
    }
}
