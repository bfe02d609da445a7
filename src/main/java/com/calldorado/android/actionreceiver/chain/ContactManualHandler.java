/*
 * Handles one link of a chain of intent handlers. A CONTACT_MANUAL intent has its
 * contact-manual-data string copied into a bundle, which is enqueued on the communication service.
 * Any other action, or any intent while isAfterLastRun is false, is handed to nextHandler.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.service.CalldoradoCommunicationService;

public class ContactManualHandler extends ActionHandler {

    private static final String logTag = "Xme";

    public ContactManualHandler(Context context) {
        super(context);
    }

    @Override
    public final void handleIntent(Intent intent) {
        // getAction is dereferenced directly, so an intent with no action throws
        // NullPointerException here instead of reaching the chain.
        if (intent.getAction().equals("com.calldorado.android.intent.CONTACT_MANUAL")) {
            // isAfterLastRun is inherited state; when it is false the matching intent is passed
            // down the chain rather than dropped.
            if (isAfterLastRun) {
                CalldoradoLog.d(
                        logTag, " processing intent ...");
                currentIntent = intent;

                String data = currentIntent.getStringExtra("contact-manual-data");

                CalldoradoLog.d(logTag, "Contact manual json: " + data);

                // With no data extra the intent is consumed: nothing is enqueued and it is not
                // passed to nextHandler either.
                if (data != null) {
                    Bundle bundle = getBundle("contact-manual");
                    bundle.putString("contact-manual-data", data);

                    Intent request = new Intent();
                    request.putExtras(bundle);
                    try {
                        // Any exception from enqueue is printed and swallowed, so handleIntent
                        // does not throw from this step.
                        CalldoradoCommunicationService.enqueue(context, request, "ContactManualReceiver");

                    } catch (Exception e) {
                        e.printStackTrace();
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
