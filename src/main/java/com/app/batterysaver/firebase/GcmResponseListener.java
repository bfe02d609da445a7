package com.app.batterysaver.firebase;

import app.callback.AdResponseListener;

class GcmResponseListener implements AdResponseListener {

    final MyFirebaseMessagingService service;

    GcmResponseListener(MyFirebaseMessagingService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(Object response, int DataType, boolean isCached) {
        service.mHandler.handleGcmResponse(service.getApplicationContext(), response.toString());
    }

    @Override
    public void onFailure(String error, int DataType) {
        System.out.println("response GCM Failed receiver " + error);
        service.gcmReceiver.setActive(false);
    }
}
