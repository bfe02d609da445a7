/*
 * Runs boot-time setup when the BOOT_COMPLETED broadcast arrives while the inherited
 * isAfterLastRun flag is true, and passes any other intent to nextHandler when one is set. Setup
 * reports the boot to StatsReceiver, then runs BootSetup. It starts ad loading only when the
 * client config's load type is 4, and finally schedules alarms through AlarmScheduler.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import core.BootSetup;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.analytics.alarm.AlarmScheduler;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ad.AdLoadingJobService;
import com.calldorado.android.ad.AdLoadingService;

public class BootCompletedIntentHandler extends ActionHandler {

    private static final String TAG = "";

    public BootCompletedIntentHandler(Context context) {
        super(context);
    }

    @Override
    public final void handleIntent(Intent intent) {
        if (!intent.getAction().equals("android.intent.action.BOOT_COMPLETED") || !this.isAfterLastRun) {
            if (this.nextHandler != null) {
                this.nextHandler.handleIntent(intent);
                return;
            }
            return;
        }
        CalldoradoLog.debug(TAG, " processing intent ...");
        this.currentIntent = intent;
        StatsReceiver.onBootCompleted(this.context);
        new BootSetup().run(this.context);
        if (CalldoradoApplication.getInstance(this.context).getClientConfig().getLoadType() == 4) {
            // Android 8.0 (API 26) restricts background service starts, so the job service is used
            // there and the plain service on older versions; both get the reason "REBOOT_INTENT".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AdLoadingJobService.start(this.context, "REBOOT_INTENT");
            } else {
                AdLoadingService.start(this.context, "REBOOT_INTENT");
            }
        }
        AlarmScheduler.schedule(this.context);
    }
}
