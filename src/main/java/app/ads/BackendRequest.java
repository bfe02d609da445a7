package app.ads;

import android.content.Context;

import app.campaign.RequestClient;
import app.campaign.ResponseCallback;

/**
 * One request to the app's back end; the base URLs are the one setting for where the back end is.
 */
public class BackendRequest {
    public static String devBaseUrl = "http://127.0.0.1:8765/";
    public static String prodBaseUrl = "http://127.0.0.1:8765/";
    public static String engineVersion = "1";

    private final RequestClient client;
    private final int requestType;
    private String url;

    /**
     * Each instance wraps a new RequestClient built from this context and callback.
     */
    public BackendRequest(Context context, ResponseCallback listener, int requestType) {
        this.client = new RequestClient(context, listener);
        this.requestType = requestType;
    }

    public BackendRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * url stays null until setUrl is called, and execute passes it on unchanged.
     */
    public void execute(Object body) {
        client.request(url, body, requestType);
    }
}
