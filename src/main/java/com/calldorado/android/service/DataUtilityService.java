/*
 * Each start command runs one lookup on a new thread. The extras become a JSON body with the
 * stored client id added, and post sends it to the "scrap" path. The unzipped reply's "search"
 * object is mapped by Gson into a Search, which goes into the broadcast; on failure, the error
 * text goes in its place. Each thread then stops only its own start id.
 */
package com.calldorado.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.data.Search;
import com.calldorado.util.CryptoUtil;
import com.google.gson.Gson;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks a number up in the directories that the caller-ID server scrapes, by country and calling
 * code, and broadcasts the result as SCRAPPING_COMM_END.
 */
public class DataUtilityService extends Service {

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // The command returns at once, so several lookups can run in parallel on separate threads.
        new Thread(() -> {
            String clid = CalldoradoApplication.getInstance(this).getClientConfig().getClid();
            Intent reply = new Intent("com.calldorado.android.intent.SCRAPPING_COMM_END").setPackage(getPackageName());
            try {
                // The id is read once and used both in the request and as senderClidInit in the
                // reply.
                JSONObject request = CalldoradoCommunicationService.toJson(intent.getExtras()).put("clid", clid);
                JSONObject json = new JSONObject(CryptoUtil.unzip(CalldoradoCommunicationService.post(this, "scrap", request)));
                // getJSONObject throws JSONException when "search" is missing, which ends up as
                // errorString.
                reply.putExtra("search", new Gson().fromJson(json.getJSONObject("search").toString(), Search.class));
            } catch (IOException | JSONException e) {
                reply.putExtra("errorString", e.toString());
            }
            reply.putExtra("senderClidInit", clid);
            sendBroadcast(reply);
            // stopSelf with a start id stops the service only if no newer start command has
            // arrived, so a finishing thread can't end a later lookup.
            stopSelf(startId);
        }).start();
        // START_NOT_STICKY means a killed process does not get this request redelivered.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
