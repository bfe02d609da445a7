package com.app.batterysaver.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.Map;

import app.ads.BackendRequest;
import app.campaign.ResponseCallback;
import app.cyvabex.EngineHandler;
import app.fcm.FcmPreferences;
import app.fcm.NotificationContent;
import app.fcm.NotificationSender;
import app.request.GcmRegistrationRequest;
import app.request.RequestIdBody;

/**
 * The app's push service. A new token is registered with the back end; a push that carries a
 * "reqvalue" asks for the master config; any other push is a notification, shown and then reported to
 * the back end, whose reply is kept as the token (the master config to fall back on).
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    EngineHandler mHandler;
    FcmPreferences preference;
    FcmPreferences gcmReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        mHandler = new EngineHandler();
        preference = new FcmPreferences(this);
        // Both fields are the same preferences object, so the active flag and the saved token go
        // to one store.
        gcmReceiver = preference;
    }

    @Override
    public void onNewToken(String token) {
        gcmReceiver.setActive(true);
        // The last argument is the request type: 1 registration, 2 master config, 3 notification
        // report.
        send("gcm", new GcmRegistrationRequest(this, token), new GcmResponseListener(this), 1);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        if (data.containsKey("reqvalue")) {
            send("master", new RequestIdBody(data.get("reqvalue")), new MasterResponseListener(this, this), 2);
        } else {
            Gson gson = new Gson();
            // The data map goes through JSON so Gson can map its string keys onto
            // NotificationContent's fields; the sender object is not kept.
            new NotificationSender(this, gson.fromJson(gson.toJson(data), NotificationContent.class));
            // The report carries this push's message ID and goes out after the notification is
            // built.
            send("notification", new RequestIdBody(message.getMessageId()), new NotificationResponseListener(this), 3);
        }
    }

    void saveToken(String token) {
        preference.setToken(token);
    }

    private void send(String path, Object body, ResponseCallback listener, int type) {
        // Every request goes to the production base URL followed by the path.
        new BackendRequest(this, listener, type).setUrl(BackendRequest.prodBaseUrl + path).execute(body);
    }
}
