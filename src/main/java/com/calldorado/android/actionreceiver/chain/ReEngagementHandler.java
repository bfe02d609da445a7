package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ui.views.reengagement.ReEngagement;

import java.util.Date;

public class ReEngagementHandler extends ActionHandler {
    private static final String logTag = "W7L";

    public ReEngagementHandler(Context context) {
        super(context);
    }

    @Override
    public final void handleIntent(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.DYNAMIC_RE_ENGAGEMENT")) {

            CalldoradoLog.d(
                    logTag, " processing intent ...");
            currentIntent = intent;

            CalldoradoLog.d(logTag, "Intent package: " + currentIntent.getPackage());
            if (currentIntent.getExtras() != null) {
                Bundle bundle = currentIntent.getExtras();
                String name = bundle.getString("name");
                String url = bundle.getString("url");
                String message = bundle.getString("message");
                // A missing image_id reads as 0, which means no image id; missing start_date or
                // end_date likewise read as 0.
                int imageId = bundle.getInt("image_id", 0);
                long fromValue = bundle.getLong("start_date");
                long toValue = bundle.getLong("end_date");

                byte[] resource = bundle.getByteArray("image");
                ReEngagement.Builder builder;

                builder = new ReEngagement.Builder(name);

                // A null url or message becomes an empty string, so the builder always gets a
                // value; name is passed as read and may be null.
                if (url != null) {
                    builder = builder.setUrl(url);
                } else {
                    builder = builder.setUrl("");
                }

                if (message != null) {
                    builder = builder.setMessage(message);
                } else {
                    builder = builder.setMessage("");
                }

                // Empty or missing image bytes are skipped; bytes and image id are set
                // independently, so both can be set on one builder.
                if (resource != null) {
                    if (resource.length > 0) {
                        builder = builder.setImage(resource);
                    }
                }
                if (imageId != 0) {
                    builder = builder.setImageId(imageId);
                }

                // Dates are set only when both are non-zero, so a single date is ignored; each
                // value is taken as epoch milliseconds by java.util.Date.
                if (fromValue != 0 && toValue != 0) {
                    Date from = new Date(fromValue);
                    Date to = new Date(toValue);
                    Date[] dates = new Date[] { from, to };
                    builder = builder.setDates(dates);
                }
                builder.build(context.getApplicationContext());

                // from is only logged and does not affect the result.
                String from = currentIntent.getExtras().getString("from");
                CalldoradoLog.i(logTag, "Comes from " + from);

            } else {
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
