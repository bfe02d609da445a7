package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.XMLAttributes;

public class CustomIconHandler extends ActionHandler {

    private static final String logTag = "Y5U";

    public CustomIconHandler(Context context) {
        super(context);
    }

    @Override
    public final void handleIntent(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.SET_CUSTOM_ICON")) {
            CalldoradoLog.d(
                    logTag, " processing intent ...");
            currentIntent = intent;
            CalldoradoLog.d(logTag, " processing intent ...");

            // A missing icon extra leaves the current custom icon unchanged, and the matching
            // intent still stops here.
            if(currentIntent.getStringExtra("icon") != null){
                XMLAttributes.getInstance(context).setCustomIcon(currentIntent.getStringExtra("icon"));
            }

        } else {
            // give control to the next handler
            if (nextHandler != null) {
                nextHandler.handleIntent(intent);
            }
        }
    }
}
