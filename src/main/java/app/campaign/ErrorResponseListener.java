/*
 * Turns a Volley error into the client's onError call with an empty message and the client's
 * request id; the error itself is only logged.
 */
package app.campaign;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.Logger;

class ErrorResponseListener implements Response.ErrorListener {
    final RequestClient client;

    ErrorResponseListener(RequestClient client) {
        this.client = client;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.print("response is here " + error);
        this.client.callback.onError("", this.client.requestId);
    }
}
