/*
 * Packs a server path together with the app's identifiers from the client config into a request
 * Bundle. It also restarts the module through AdRequestChain's init broadcast, after an upgrade
 * stat where that applies. It logs whether ViewUtils finds an action left to another package. It
 * can rebroadcast an intent to the same action's receivers in other apps. Apart from the Bundle,
 * everything works through broadcasts and logging, and no state is kept between calls.
 */
package com.calldorado.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.actionreceiver.chain.AdRequestChain;

/**
 * Requests to the caller-ID server and the module's part among the apps of the device that
 * carry it.
 */
public final class ActivityBlockUtil {
    /**
     * Default log tag used when runActivityBlock is called without one.
     */
    private static final String TAG = ActivityBlockUtil.class.getSimpleName();

    private ActivityBlockUtil() {
    }

    /**
     * The request for one server path, with this app's identity.
     */
    public static Bundle buildBundle(Context context, String path) {
        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        Bundle bundle = new Bundle();
        // The path names the server endpoint; the following keys carry the client config's
        // identifiers, the package name and the device's API level.
        bundle.putString("path", path);
        bundle.putString("clid", config.getClid());
        bundle.putString("accountId", config.getAccountId());
        bundle.putString("appId", config.getAppId());
        bundle.putString("packageName", context.getPackageName());
        bundle.putInt("sdkInt", Build.VERSION.SDK_INT);
        return bundle;
    }

    /**
     * Starts the module again, as after an update.
     */
    public static void setup(Context context, String tag) {
        // Restart is only the init broadcast; the tag is passed on for logging by the receiver.
        AdRequestChain.sendInitBroadcast(context, tag);
    }

    public static void handleUpgrade(Context context, String tag) {
        // The upgrade stat is broadcast before the init broadcast that setup sends.
        StatsReceiver.broadcastStats(context, "sdk_upgraded", null);
        setup(context, tag);
    }

    public static void handleInactiveCall(Context context, String tag) {
        // Only a stat is sent; the module is not restarted here.
        StatsReceiver.broadcastStats(context, "call_while_inactive", null);
    }

    public static void runActivityBlock(Context context) {
        runActivityBlockWithTag(context, TAG);
    }

    public static void runActivityBlockWithTag(Context context, String tag) {
        // Only logs the result of ViewUtils.isActionBlocked; nothing is blocked or changed here.
        CalldoradoLog.d(tag, "action blocked: " + ViewUtils.isActionBlocked(context, tag));
    }

    /**
     * Hands the intent on to the other apps that receive its action.
     */
    public static void forwardIntent(Context context, Intent intent, boolean enabled) {
        // Disabled forwarding and a null intent both return without sending anything.
        if (!enabled || intent == null) {
            return;
        }
        // Receivers are looked up by the action alone, without the original's data or categories.
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(new Intent(intent.getAction()), 0)) {
            String packageName = info.activityInfo.packageName;
            // This app's own receivers are skipped, so the intent is not delivered back to it.
            if (!packageName.equals(context.getPackageName())) {
                // Each copy keeps the original's extras and data but is made explicit with
                // setComponent, so it reaches only that one receiver.
                context.sendBroadcast(new Intent(intent).setComponent(new ComponentName(packageName, info.activityInfo.name)));
            }
        }
    }
}
