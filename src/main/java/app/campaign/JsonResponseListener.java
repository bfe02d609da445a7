/*
 * Passes a Volley JSON response to the client's callback as a success, with the JSONObject as the
 * value and isCached always false.
 */
package app.campaign;

import com.android.volley.Response;

import org.json.JSONObject;

import app.Logger;

class JsonResponseListener implements Response.Listener<JSONObject> {
    final RequestClient client;

    JsonResponseListener(RequestClient client) {
        this.client = client;
    }

    @Override
    public void onResponse(JSONObject response) {
        Logger.print("7869 response obtained id " + response);
        this.client.callback.onSuccess(response, this.client.requestId, false);
    }
}
