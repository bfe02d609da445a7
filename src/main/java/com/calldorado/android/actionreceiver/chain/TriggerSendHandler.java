package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.CalldoradoLog;

public class TriggerSendHandler extends ActionHandler {

    private static final String logTag = "DEJ";

    public TriggerSendHandler(Context context) {
        super(context);
    }

    @Override
    public final void handleIntent(Intent mIntent) {
        if (mIntent.getAction().equals("com.calldorado.android.intent.TRIGGER_SEND")) {
            if (isAfterLastRun) {
                CalldoradoLog.d(
                        logTag, " processing intent ...");
                currentIntent = mIntent;
                String from = mIntent.getStringExtra("from");
                triggerSend(from);
            } else {
                // give control to the next handler
                if (nextHandler != null) {
                    nextHandler.handleIntent(mIntent);
                }
            }

        } else {
            // give control to the next handler
            if (nextHandler != null) {
                nextHandler.handleIntent(mIntent);
            }
        }
    }
}
