package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.service.CalldoradoCommunicationService;

public class SendRatingReqHandler extends ActionHandler {

    private static final String logTag = "Apd";

    public SendRatingReqHandler(Context context) {
        super(context);
    }

    @Override
    public final void handleIntent(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.SEND_RATING_REQ")) {
            if (isAfterLastRun) {
                CalldoradoLog.d(
                        logTag, " processing intent ...");
                currentIntent = intent;
                // The new Intent carries only the bundle extras, with no action or component; the
                // name passed to enqueue is what selects the receiver.
                Intent request = new Intent();
                request.putExtras(getBundle("review"));
                // Enqueue failures are printed and swallowed, so handleIntent does not throw from
                // here.
                try {
                    CalldoradoCommunicationService.enqueue(context, request, "SendRatingReqReceiver");
                } catch (Exception e) {
                    e.printStackTrace();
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
