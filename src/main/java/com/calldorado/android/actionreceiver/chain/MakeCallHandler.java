/*
 * Handles the make-call action only when the handler was created after the stored last-run time.
 * It opens the dialer prefilled with the "phone" extra rather than placing the call; any other
 * intent goes down the chain.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calldorado.android.CalldoradoLog;

public class MakeCallHandler extends ActionHandler {

    private static final String TAG = "kdS";

    public MakeCallHandler(Context context) {
        super(context);
    }

    @Override
    public final void handleIntent(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.MAKE_CALL") && isAfterLastRun) {
            CalldoradoLog.debug(TAG, " processing intent ...");
            currentIntent = intent;

            // With no phone extra the intent is still consumed here and is not passed to the next
            // handler.
            String number = currentIntent.getStringExtra("phone");
            if (number != null) {
                CalldoradoLog.debug(TAG, "tel:" + number);
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse("tel:" + number));
                // NEW_TASK is set because the context here is not necessarily an Activity, and
                // starting an activity from a non-Activity context requires it.
                dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(dialIntent);
            }
        } else if (nextHandler != null) {
            nextHandler.handleIntent(intent);
        }
    }

}
