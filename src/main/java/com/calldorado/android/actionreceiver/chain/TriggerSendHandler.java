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
    public final void handleIntent(Intent intent) {
        // getAction is dereferenced directly, so an intent with no action throws
        // NullPointerException here.
        if (intent.getAction().equals("com.calldorado.android.intent.TRIGGER_SEND")) {
            if (isAfterLastRun) {
                CalldoradoLog.d(
                        logTag, " processing intent ...");
                currentIntent = intent;
                String from = intent.getStringExtra("from");
                triggerSend(from);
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
