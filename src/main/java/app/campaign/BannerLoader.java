/*
 * Sends one banner request through RequestClient to the dev or prod newbanners endpoint, chosen by
 * AppConfig.devMode. It relays the result to the caller's ResponseCallback and closes any progress
 * dialog it holds.
 */
package app.campaign;

import android.app.ProgressDialog;
import android.content.Context;

import java.lang.ref.WeakReference;

import app.ads.BackendRequest;
import app.prefs.config.AppConfig;

public class BannerLoader implements ResponseCallback {
    private WeakReference<Context> contextRef;
    private ResponseCallback callback;
    private int requestId;
    private boolean useCache = false;
    private boolean enabled = true;
    /**
     * Static, so each new loader overwrites it and all instances share the last URL built.
     */
    private static String bannersUrl = "";
    private static String devBaseUrl = BackendRequest.devBaseUrl;
    private static String prodBaseUrl = BackendRequest.prodBaseUrl;
    private static String engineVersion = BackendRequest.engineVersion;
    private RequestClient client;
    private ProgressDialog dialog;

    BannerLoader(Context context, ResponseCallback callback, int requestId) {
        this(context, callback, requestId, true);
    }

    private BannerLoader(Context context, ResponseCallback callback, int requestId, boolean useCache) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
        this.requestId = requestId;
        this.useCache = useCache;
        // The client reports back to this loader rather than to callback directly, so the dialog
        // cleanup in onSuccess and onError runs.
        this.client = new RequestClient(this.contextRef.get(), this);
        if (AppConfig.devMode)
            bannersUrl = devBaseUrl + "dashboard/newbanners?engv=" + engineVersion;
        else
            bannersUrl = prodBaseUrl + "dashboard/newbanners?engv=" + engineVersion;
    }



    /**
     * Does nothing when enabled is false; requestId is passed along so the result can be matched
     * to this request.
     */
    void send(Object requestBody) {
        if (this.enabled) {
            this.client.request(bannersUrl,requestBody, this.requestId);
        }
    }

    @Override
    public void onSuccess(Object value, int requestId, boolean isCached) {
        // The caller is notified before the dialog is cancelled; the field is nulled so a later
        // result skips the cancel.
        this.callback.onSuccess(value, requestId, isCached);
        if (this.dialog != null) {
            this.dialog.cancel();
            this.dialog = null;
        }
    }

    @Override
    public void onError(String message, int requestId) {
        this.callback.onError(message, requestId);
        if (this.dialog != null) {
            this.dialog.cancel();
            this.dialog = null;
        }
    }
}
