package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ClientConfig;
import com.calldorado.data.ClidTimestamp;
import com.calldorado.data.ClidTimestamps;

public class HeartbeatHandler extends ActionHandler {

    private static final String logTag = "bXR";

    public HeartbeatHandler(Context context) {
        super(context);
    }

    @Override
    public final void handleIntent(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.HEARTBEAT")) {
            if (isAfterLastRun) {
                CalldoradoLog.d(
                        logTag, " processing intent ...");
                currentIntent = intent;

                String clid = currentIntent.getStringExtra("clid");
                // No clid, no stored list or no entry for that clid: the intent is consumed
                // silently and no new entry is created.
                if (clid != null) {

                    ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
                    ClidTimestamps timestamps = config.getClidTimestamps();
                    if (timestamps != null) {
                        ClidTimestamp timestamp = timestamps.findByClid(clid);
                        if (timestamp != null) {
                            CalldoradoLog.i(logTag, "updating timestamp for clid = " + clid);
                            // The entry is changed in place, and only the following
                            // setClidTimestamps call hands the changed list back to the config.
                            timestamp.setTimestamp(System.currentTimeMillis());
                            config.setClidTimestamps(timestamps);
                        }

                    }
                }

            } else {
                // give control to the next handler
                if (nextHandler != null) {
                    nextHandler.handleIntent(intent);
                }
            }

        } else {
            // give control to the next handler
            if (nextHandler != null) {
                nextHandler.handleIntent(intent);
            }
        }
    }
}
