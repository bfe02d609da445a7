/*
 * Completes the notification token chain: a non-null token from InhouseAdLoader is saved through
 * the messaging service reached via the owning listener, and a null token is ignored.
 */
package com.app.batterysaver.firebase;

import app.prefs.InhouseAdLoader;

class TokenCallback implements InhouseAdLoader.LoadCallback {

    final NotificationResponseListener owner;

    TokenCallback(NotificationResponseListener listener) {
        owner = listener;
    }

    @Override
    public void onLoaded(String token) {
        if (token != null)
            owner.service.saveToken(token);
    }
}
