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
    public final void handleIntent(Intent mIntent) {
        if (mIntent.getAction().equals("com.calldorado.android.intent.SEND_RATING_REQ")) {
            if (isAfterLastRun) {
                CalldoradoLog.d(
                        logTag, " processing intent ...");
                currentIntent = mIntent;
                Intent s = new Intent();
                s.putExtras(getBundle("review"));
                try {
                    CalldoradoCommunicationService.enqueue(context, s, "SendRatingReqReceiver");
                } catch (Exception e) {
                    e.printStackTrace();
                }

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
