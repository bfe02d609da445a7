/*
 * Starts GoogleSyncService when the PREMIUMUPDATE broadcast arrives while the inherited
 * isAfterLastRun flag is true; any other intent is passed to nextHandler when one is set. Calling
 * equals on the constant means an intent with a null action is forwarded instead of throwing.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.GoogleSyncService;

public class PremiumUpdateIntentHandler extends ActionHandler {

    private static final String TAG = "";

    public PremiumUpdateIntentHandler(Context context) {
        super(context);
    }

    @Override
    public final void handleIntent(Intent intent) {
        if (!"com.calldorado.android.intent.PREMIUMUPDATE".equals(intent.getAction()) || !this.isAfterLastRun) {
            if (this.nextHandler != null) {
                this.nextHandler.handleIntent(intent);
                return;
            }
            return;
        }
        this.currentIntent = intent;
        CalldoradoLog.debug(TAG, " processing intent ...");
        Intent syncIntent = new Intent(this.context, GoogleSyncService.class);
        // A failed start is only printed, and the matched intent is not forwarded.
        try {
            this.context.startService(syncIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
