/*
 * Handles the spam-request action only when the handler was created after the stored last-run
 * time. It records a SPAM event with a UTC timestamp, the spam status and number, and a screen
 * type mapped from the "screen_type" extra. It then queues a spam-add request for SpamReceiver;
 * any other intent goes to the next handler.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calldorado.android.db.dao.EventDao;
import com.calldorado.android.db.dao.EventModel;
import com.calldorado.android.service.CalldoradoCommunicationService;

import java.util.Calendar;
import java.util.TimeZone;

public final class SpamHandler extends ActionHandler {

    public SpamHandler(Context context) {
        super(context);
    }

    @Override
    public final void handleIntent(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.SPAM_REQUEST") && isAfterLastRun) {
            currentIntent = intent;

            // An absent extra gives 0, which maps to COMPLETED below.
            int screenType = intent.getIntExtra("screen_type", 0);
            String spamNumber = intent.getStringExtra("spam-number");
            String spamStatusString = intent.getStringExtra("spam-status");

            // Sets the time zone on the shared static formatter, so every later use of
            // EventModel.dateFormat also formats in UTC.
            EventModel.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String start = EventModel.dateFormat.format(Calendar.getInstance().getTime());
            // COMPLETED is the default for 0, 2 and any unlisted value. For example, screen_type 4
            // gives REDIAL and 7 gives COMPLETED.
            EventModel.ScreenType searchOrigin = EventModel.ScreenType.COMPLETED;

            switch (screenType) {
                case 1:
                    searchOrigin = EventModel.ScreenType.SEARCH;
                    break;
                case 3:
                    searchOrigin = EventModel.ScreenType.MISSED;
                    break;
                case 4:
                    searchOrigin = EventModel.ScreenType.REDIAL;
                    break;
                case 5:
                    searchOrigin = EventModel.ScreenType.AUTOSUGGEST;
                    break;
                case 6:
                    searchOrigin = EventModel.ScreenType.UNKNOWN;
                    break;
            }
            // The event is stored before the request is queued, so a failed enqueue still leaves
            // the event recorded.
            EventDao.getInstance(context).addEvent(new EventModel(
                    searchOrigin,
                    false,
                    false,
                    false,
                    EventModel.EventType.SPAM,
                    start,
                    spamStatusString,
                    spamNumber));

            // The request carries only the extras of the spam-add bundle; the number and status
            // are not added to it here.
            Bundle bundle = getBundle("spam-add");
            Intent request = new Intent();
            request.putExtras(bundle);

            try {
                // An enqueue failure is printed and swallowed, so handleIntent returns normally.
                CalldoradoCommunicationService.enqueue(context, request, "SpamReceiver");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (nextHandler != null) {
            nextHandler.handleIntent(intent);
        }
    }
}
