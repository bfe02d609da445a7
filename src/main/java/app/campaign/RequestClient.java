/*
 * The body is turned into a JSON object through Gson and posted on one Volley queue shared by all
 * clients in the process; replies and errors go to listener objects that hold this client.
 */
package app.campaign;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Posts a body as JSON to the back end and hands the JSON reply, or an error, to the callback.
 */
public class RequestClient {
    private static RequestQueue queue;
    private final Context context;
    ResponseCallback callback;
    /**
     * Set by each request call; the response listeners hold this client, so they read whatever id
     * was set last.
     */
    int requestId;

    public RequestClient(Context context, ResponseCallback callback) {
        // The application context is kept so the shared queue, created from it, does not hold an
        // activity.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    public void request(String url, Object body, int requestId) {
        this.requestId = requestId;
        try {
            if (queue == null) queue = Volley.newRequestQueue(context);
            queue.add(new JsonObjectRequest(Request.Method.POST, url, new JSONObject(new Gson().toJson(body)),
                    new JsonResponseListener(this), new ErrorResponseListener(this)));
        } catch (Exception e) {
            // Failures while building the request, such as a body whose JSON is not an object, go
            // to the callback with the same id.
            callback.onError(String.valueOf(e), requestId);
        }
    }
}
