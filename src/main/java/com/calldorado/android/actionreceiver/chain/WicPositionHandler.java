package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.CalldoradoLog;

public class WicPositionHandler extends ActionHandler {

    private static final String logTag = "TiM";

    public WicPositionHandler(Context context) {
        super(context);
    }

    @Override
    public final void handleIntent(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.WIC_POSITION")) {
            CalldoradoLog.d(logTag, " processing intent ...");
            currentIntent = intent;
            // A missing extra reads as 0 and is still stored, overwriting any earlier position.
            int wicPosition = currentIntent.getIntExtra("wicPosition", 0);
            serviceLocator.getClientConfig().setWicPosition(wicPosition);

        } else {
            // give control to the next handler
            if (nextHandler != null) {
                nextHandler.handleIntent(intent);
            }
        }
    }
}
