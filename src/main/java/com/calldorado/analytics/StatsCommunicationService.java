/*
 * Sends the counted stats to the server in one POST under "stats", run either once through
 * startSending or on AnalyticsTracker's periodic schedule. It builds a StatsPayload from
 * StatsStore and adds the client id and package name. Only after the post succeeds are the sent
 * counts subtracted and the dispatch time recorded.
 */
package com.calldorado.analytics;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.service.CalldoradoCommunicationService;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the stored stats to the caller-ID server as WorkManager work ("stats_verifier" when a
 * send is asked for); sent counts leave the store.
 */
public class StatsCommunicationService extends Worker {
    private static final String TAG = StatsCommunicationService.class.getSimpleName();

    public StatsCommunicationService(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    public static void startSending(Context context, String from) {
        // REPLACE cancels a still-queued "stats_verifier" run, so only the newest request, with
        // its "from" label, goes out.
        WorkManager.getInstance(context).enqueueUniqueWork("stats_verifier", ExistingWorkPolicy.REPLACE,
                new OneTimeWorkRequest.Builder(StatsCommunicationService.class)
                        .setInputData(new Data.Builder().putString("from", from).build()).build());
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        long now = System.currentTimeMillis();
        // This reads as halted OR (no bypass AND too soon). Example: with lastDispatch at
        // 1,000,000 ms and now at 1,500,000 ms, the gap of 500,000 is under 900,000, so nothing is
        // sent. lastDispatch lives only in memory, so after a process restart it is 0 and the
        // first run passes.
        if (config.isHaltStats() || !config.isBypassTimeLimit() && now - StatsHelper.lastDispatch < StatsHelper.TIME_LIMIT_MS) {
            CalldoradoLog.d(TAG, "stats not sent: halted or within the time limit");
            return Result.success();
        }
        StatsStore store = StatsStore.getInstance(context);
        // Free heap bytes serve as the byte cap, and the config's row limit caps the number of
        // rows.
        StatsPayload payload = store.createPayload(Runtime.getRuntime().freeMemory(), config.getRowLimit());
        try {
            JSONObject body = payload.toJsonObject().put("clid", config.getClid()).put("packageName", context.getPackageName());
            CalldoradoCommunicationService.post(context, "stats", body);
        } catch (IOException | JSONException e) {
            CalldoradoLog.e(TAG, "stats not sent: " + e);
            // The store is left untouched, so the same counts go out in a later send.
            return Result.failure();
        }
        store.remove(payload);
        StatsHelper.lastDispatch = now;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("last_stats_dispatch", now)
                .putString("last_work_manager_activator", getInputData().getString("from")).apply();
        return Result.success();
    }
}
