/*
 * Each request intent is queued as work under one job id. onHandleWork turns all of its extras
 * into a JSON body and POSTs it to the configured base URL plus the "path" extra. It unzips the
 * reply only to pick up a client id, then broadcasts the result to this package together with the
 * request extras. toJson and post are static so that DataUtilityService reuses them for its own
 * lookup.
 */
package com.calldorado.android.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.batterysaver.R;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.util.Base64Util;
import com.calldorado.util.CryptoUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the caller-ID module's requests to its server, one at a time in the background, and
 * broadcasts each reply as COMM_END. A request's extras are its JSON body; "path" names the
 * server call. The server answers with gzipped JSON, which goes into the broadcast as Base64;
 * a "clid" in it is this client's id.
 */
public class CalldoradoCommunicationService extends JobIntentServiceCDO2 {
    /**
     * Every enqueue passes this same id and class.
     */
    private static final int JOB_ID = 8001;

    public static void enqueue(Context context, Intent request, String receiverTag) {
        // The tag is stored in the extras, so it is also sent to the server as a JSON field and
        // comes back inside requestBundle.
        request.putExtra("receiverTag", receiverTag);
        enqueueWork(context, CalldoradoCommunicationService.class, JOB_ID, request);
    }

    @Override
    protected void onHandleWork(Intent request) {
        Bundle extras = request.getExtras();
        ClientConfig config = CalldoradoApplication.getInstance(this).getClientConfig();
        Intent reply = new Intent("com.calldorado.android.intent.COMM_END").setPackage(getPackageName());
        try {
            // The whole extras bundle, including "path" and "receiverTag", becomes the request
            // body.
            byte[] zipped = post(this, extras.getString("path"), toJson(extras));
            // The reply is unzipped only to read clid; the broadcast carries the still-zipped
            // bytes. optString with a null fallback gives null when clid is absent, so the stored
            // id is then left alone.
            String clid = new JSONObject(CryptoUtil.unzip(zipped)).optString("clid", null);
            if (clid != null) {
                config.setClid(clid);
            }
            reply.putExtra("replyList", Base64Util.encode(zipped));
        } catch (IOException | JSONException e) {
            reply.putExtra("errorString", e.toString());
        }
        // This is read after any setClid above, so an id from this very reply is already included.
        reply.putExtra("senderClidInit", config.getClid());
        reply.putExtra("requestBundle", extras);
        reply.putExtra("searchFromWic", request.getBooleanExtra("searchFromWic", false));
        // The broadcast is sent on success and on error alike.
        sendBroadcast(reply);
    }

    /**
     * Each value is passed through JSONObject.wrap. Collections, maps and arrays become JSON
     * types, and a value that wrap returns as null is dropped, because put with null removes the
     * key.
     */
    static JSONObject toJson(Bundle extras) throws JSONException {
        JSONObject body = new JSONObject();
        for (String key : extras.keySet()) {
            body.put(key, JSONObject.wrap(extras.get(key)));
        }
        return body;
    }

    /**
     * POSTs the JSON body to the server path and returns the reply body.
     */
    public static byte[] post(Context context, String path, JSONObject body) throws IOException {
        // The path is appended directly to the base URL string, with no separator added.
        HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.cdo_server_url) + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            // setDoOutput lets the connection send a request body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, even another 2xx, becomes an IOException carrying the
            // code.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("server answered " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the copy loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toByteArray();
            }
        } finally {
            // The connection is disconnected on success and failure alike, after both streams have
            // closed.
            connection.disconnect();
        }
    }
}
