/*
 * Receives the result of the master request for the messaging service. Every outcome ends by
 * passing some response text to the service handler's handleMasterResponse, with the context given
 * at construction.
 */
package com.app.batterysaver.firebase;

import android.content.Context;

import app.Logger;
import app.campaign.ResponseCallback;
import app.prefs.AppConstants;

class MasterResponseListener implements ResponseCallback {
    final MyFirebaseMessagingService service;
    final Context context;

    MasterResponseListener(MyFirebaseMessagingService service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override
    public void onSuccess(Object response, int dataType, boolean isCached) {
        // The response must be non-null, since its toString() is both logged and passed on.
        Logger.print("response master OK from firebase " + response.toString() + " :" + dataType);
        service.mHandler.handleMasterResponse(context, response.toString());
    }

    @Override
    public void onError(String error, int dataType) {
        Logger.print("response master Failed  from firebase " + error + " :type " + dataType);
        // fall back to the stored value, or to the default one if nothing was stored
        if (!service.preference.getToken().equalsIgnoreCase(AppConstants.DEFAULT_TOKEN)) {
            // Any stored token other than DEFAULT_TOKEN, compared without case, is passed on as
            // the response text.
            service.mHandler.handleMasterResponse(context, service.preference.getToken());
        } else {
            service.mHandler.handleMasterResponse(context, new AppConstants(context).getDefaultToken());
        }
    }
}
