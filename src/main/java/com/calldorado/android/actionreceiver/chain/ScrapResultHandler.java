/*
 * Receives the end-of-scraping result broadcast, whatever the last-run time. It accepts a result
 * only when the "senderClidInit" extra equals this client's clid. It then passes the serialized
 * Search to the client config's processSearch while holding the shared searchLock monitor.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.CalldoradoLog;
import com.calldorado.data.Search;

public class ScrapResultHandler extends ActionHandler {

    private static final String TAG = "lzl";

    public ScrapResultHandler(Context context) {
        super(context);
    }

    @Override
    public final void handleIntent(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.SCRAPPING_COMM_END")) {
            CalldoradoLog.debug(TAG, " processing intent ...");
            currentIntent = intent;

            Search search;
            String errors = null;
            String senderPid = null;
            try {
                // A missing extra gives null here, and a null sender is treated as a result from
                // another client.
                senderPid = intent.getStringExtra("senderClidInit");
            } catch (Exception e) {
                CalldoradoLog.debug(TAG, "No senderPid - old client");
            }
            // Results from another client, or from a sender that sets no id, are ignored but still
            // consumed, not forwarded.
            if (senderPid != null && senderPid.equals(serviceLocator.getClientConfig().getClid())) {
                errors = intent.getStringExtra("errorString");
                search = (Search) intent.getSerializableExtra("search");

                CalldoradoLog.debug(TAG, "search = " + search + ": errors = " + errors);

                // Serialises processSearch with any other code that synchronizes on the same
                // searchLock object.
                synchronized (searchLock) {
                    CalldoradoLog.debug(TAG, "Lock held by processSearch: " + searchLock.isHeldByCurrentThread());
                    // A null or missing "search" extra skips processing; the errors string is only
                    // logged.
                    if (search != null) {
                        serviceLocator.getClientConfig().processSearch(search, TAG);
                    }
                }
            }
        } else if (nextHandler != null) {
            nextHandler.handleIntent(intent);
        }
    }

}
